package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The <code>ToggleDockAction</code> is an action that toggles the dock when
 * executed.
 * 
 *
 */
public final class ToggleDockAction extends DockAction {

	/**
	 * The dock manager.
	 */
	private final DockManager dock;

	/**
	 * Creates a new toggle dock action.
	 */
	public ToggleDockAction(@NotNull DockManager dock) {
		this.dock = dock;
	}

	@Override
	protected void perform() {
		// Each execution flips the dock state, and the action keeps no state of its own.
		this.dock.toggleDock();
	}
}
