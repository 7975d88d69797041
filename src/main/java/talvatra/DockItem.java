package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One tab of a DockTabFolder: what the folder keeps to draw it and show its control.
 */
final class DockItem {

	/** The folder. */
	private final DockTabFolder folder;

	/** The title. */
	final String title;

	/** The control shown below the strip while selected. */
	final Control control;

	/** The control shown in the strip while selected, or null. */
	@Nullable
	final Control header;

	/** Whether the item may move. */
	final boolean movable;

	/** Whether the item shows the close symbol. */
	final boolean closable;

	/** The image, or null. */
	@Nullable
	Image image;

	/** The tab's bounds, set by the folder's layout. */
	Rectangle bounds = new Rectangle(0, 0, 0, 0);

	/** The close symbol's bounds, or null. */
	@Nullable
	Rectangle closeBounds;

	/** Creates it; the folder keeps it. */
	DockItem(@NotNull DockTabFolder folder, @NotNull String title, @NotNull Control control,
			@Nullable Control header, boolean movable, boolean closable) {
		this.folder = folder;
		this.title = title;
		this.control = control;
		this.header = header;
		this.movable = movable;
		this.closable = closable;
	}

	/** The folder. */
	@NotNull
	DockTabFolder getFolder() {
		return this.folder;
	}

	/** Sets the image and redraws. */
	void setImage(@Nullable Image image) {
		this.image = image;
		this.folder.layout();
		this.folder.redraw();
	}
}
