package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The <code>DropTarget</code> is a value object that keeps information about the
 * target (used internally by <code>DockDragHandler</code>).
 * 
 *
 */
final class DropTarget {

	/**
	 * The target container.
	 */
	final Composite container;

	/**
	 * The target tabs.
	 */
	final DockTabFolder tabs;

	/**
	 * The side.
	 */
	final int side;


	/**
	 * Creates a new target instance.
	 */
	protected DropTarget(@NotNull DockComposite container, @NotNull DockTabFolder tabs, int side) {
		// Side is ±1 for left/right or ±2 for top/bottom. The value 0 is reserved for the
		// folder-only constructor.
		Check.isTrue(side != 0);
		Check.isTrue(Math.abs(side) < 3);

		this.container = container;
		this.tabs = tabs;
		this.side = side;
	}

	/**
	 * A drop into the folder's centre, with no split: tabs is null and side is 0.
	 */
	protected DropTarget(@NotNull DockTabFolder container) {
		this.container = container;
		this.tabs = null;
		this.side = 0;
	}
}
