package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Display filters for the mouse and key events of a drag.
 */
final class EventFilters {

	/** The filtered event types. */
	private static final int[] TYPES = {SWT.MouseDown, SWT.MouseMove, SWT.MouseUp, SWT.KeyDown};

	private EventFilters() {
	}

	/** Adds the listener as the display's filter for the types. */
	static void addFilter(@NotNull Listener listener, @NotNull Display display) {
		for (int type : TYPES) {
			display.addFilter(type, listener);
		}
	}

	/** Removes the listener's filters. */
	static void removeFilter(@NotNull Listener listener, @NotNull Display display) {
		for (int type : TYPES) {
			display.removeFilter(type, listener);
		}
	}
}
