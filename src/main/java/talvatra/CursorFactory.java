package talvatra;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Cursors and display-thread checks.
 */
final class CursorFactory {
    private CursorFactory() {
    }

    /**
     * The current display's system cursor for an SWT.CURSOR_* style; the display owns it.
     */
    @NotNull
    static Cursor getCursor(int style) {
        return Display.getCurrent().getSystemCursor(style);
    }

    /**
     * Throws IllegalStateException unless called on the SWT display thread.
     */
    static void assertEventThread() {
        if (Display.getCurrent() == null) {
            throw new IllegalStateException("Not on the SWT event thread");
        }
    }
}
