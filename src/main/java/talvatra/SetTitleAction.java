package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The <code>SetTitleAction</code> is an action that passes its title to the
 * dock manager when executed.
 * 
 *
 */
public final class SetTitleAction extends DockAction {

	/**
	 * The new title.
	 */
	private final String title;

	/**
	 * The dock manager.
	 */
	private final DockManager dock;

	/**
	 * Creates a new action for the given title.
	 */
	public SetTitleAction(@NotNull String title, @NotNull DockManager dock) {
		this.title = title;
		this.dock = dock;
	}

	@Override
	protected void perform() {
		// The title is fixed at construction, so every execution sets the same title.
		this.dock.setTitle(this.title);
	}
}
