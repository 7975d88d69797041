package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The <code>MaximizeViewAction</code> is an action that maximizes the view or
 * restores the maximized view when executed.
 * 
 *
 */
public final class MaximizeViewAction extends DockAction {

	/**
	 * The dock manager.
	 */
	private final DockManager dock;

	/**
	 * Creates a new maximize view action.
	 */
	public MaximizeViewAction(@NotNull DockManager dock) {
		this.dock = dock;
		this.setChangeKind(ChangeKind.changing);

		// The label follows the maximize state through super.setName, because this class's setName
		// discards every other name.
		dock.addMaximizeListener(() -> MaximizeViewAction.super.setName(dock.isMaximized()
				? "Restore Maximized View"
				: "Maximize View")
		);
	}

	/**
	 * External renames are ignored so the label stays driven by the maximize state.
	 */
	@Override
	public void setName(@Nullable String name) {
		// IGNORE
	}

	@Override
	protected void perform() {
		this.dock.toggleMaximized();
	}
}
