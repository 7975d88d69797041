package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;
import org.jetbrains.annotations.NotNull;

/**
 * A split of the dock: folders and nested DockComposites side by side.
 */
final class DockComposite extends SashForm {

	/** Creates it with SWT.HORIZONTAL or SWT.VERTICAL. */
	DockComposite(@NotNull Composite parent, int orientation) {
		super(parent, orientation);
	}

	/** Its children without the sashes; with onlyVisible, the visible ones. */
	@NotNull
	List<Control> getControls(boolean onlyVisible) {
		List<Control> controls = new ArrayList<>();
		for (Control child : getChildren()) {
			if (!(child instanceof Sash) && (!onlyVisible || child.getVisible())) {
				controls.add(child);
			}
		}
		return controls;
	}
}
