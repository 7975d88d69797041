/*
 * Shows the update checks' messages from any thread in non-modal shells, moving to the default
 * display before it touches any widget. Each message is written to the update logger and then
 * shown with an icon, its text, an optional detail and an OK button, centred over the active shell
 * or, when there is none, over the whole display.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the update messages in small non-modal shells.
 */
final class Notifier {
    private static final Logger log = LoggerFactory.getLogger("q.application.update");

    private Notifier() {
    }

    /**
     * On the display thread (asyncExec from others): ends the progress, logs the message and opens
     * a shell over the active one with title, message, detail, an icon and OK; id is its data.
     */
    static void showMessage(@NotNull String id, @NotNull String title, @NotNull String message, @Nullable String detail, boolean error, @Nullable ProgressIndicator progress) {
        Display display = Display.getDefault();
        // Widgets may only be created on the display's thread, so a call from any other thread
        // reposts itself with the same arguments and returns at once.
        if (Display.getCurrent() != display) {
            display.asyncExec(() -> showMessage(id, title, message, detail, error, progress));
            return;
        }
        // The progress ends before the shell opens, so the indicator does not stay running behind
        // the message.
        if (progress != null) {
            progress.done();
        }
        String text = title + ": " + message + (detail == null ? "" : " " + detail);
        if (error) {
            log.error(text);
        } else {
            log.info(text);
        }
        Shell parent = display.getActiveShell();
        Shell shell = parent == null ? new Shell(display, SWT.DIALOG_TRIM) : new Shell(parent, SWT.DIALOG_TRIM);
        shell.setText(title);
        shell.setData(id);
        shell.setLayout(new GridLayout(2, false));
        Label icon = new Label(shell, SWT.NONE);
        icon.setImage(display.getSystemImage(error ? SWT.ICON_ERROR : SWT.ICON_INFORMATION));
        // The icon spans two rows when a detail label follows, so the message and the detail stack
        // in the second column.
        icon.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false, 1, detail == null ? 1 : 2));
        label(shell, message);
        if (detail != null) {
            label(shell, detail);
        }
        Button ok = new Button(shell, SWT.PUSH);
        ok.setText("OK");
        // Spanning both columns puts OK on its own row, aligned to the right.
        ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
        ok.addListener(SWT.Selection, e -> shell.close());
        shell.setDefaultButton(ok);
        shell.pack();
        Rectangle over = parent == null ? display.getBounds() : parent.getBounds();
        Point size = shell.getSize();
        // For example, a parent at x 100 with width 800 and a shell of width 400 gives x = 100 +
        // (800 - 400) / 2 = 300.
        shell.setLocation(over.x + (over.width - size.x) / 2, over.y + (over.height - size.y) / 2);
        shell.open();
    }

    private static void label(Shell shell, String text) {
        Label label = new Label(shell, SWT.WRAP);
        label.setText(text.replace("&", "&&")); // no mnemonics
        GridData data = new GridData();
        // The fixed wrap width keeps a long message from widening the shell.
        data.widthHint = 360;
        label.setLayoutData(data);
    }
}
