// Stand-in for the host program's theme library (com.syntevo.q.gui.theme), which no registry
// serves: only what DockTab and DockTabFolder call.
package com.syntevo.q.gui.theme;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The style class of a control, which its painting follows.
 */
public final class ThemeStyle {

	/**
	 * The control's data key for the style class.
	 */
	private static final String KEY = "theme.styleClass";

	private ThemeStyle() {
	}

	/**
	 * Keeps the style class for the control (null removes it) and redraws it.
	 */
	public static void setStyleClass(@Nullable String styleClass, @NotNull Control control) {
		control.setData(KEY, styleClass);
		control.redraw();
	}

	/**
	 * The control's style class, or null.
	 */
	@Nullable
	public static String getStyleClass(@NotNull Control control) {
		return (String) control.getData(KEY);
	}
}
