package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The <code>DropPreview</code> is a simple helper class that displays the drop
 * target outline of a drag and drop operation.
 * 
 *
 */
final class DropPreview {

	/**
	 * The preview shell.
	 */
	private Shell shell;

	/**
	 * The transparency region.
	 */
	private Region region;

	/**
	 * The "outer" handler.
	 */
	final DockDragHandler owner;

	/**
	 * Creates a new drop preview instance for the given drag handler.
	 * 
	 * @param owner The drag handler.
	 */
	DropPreview(DockDragHandler owner) {
		this.owner = owner;
	}

	/**
	 * Disposing runs the shell's dispose listener, which frees the region and nulls the shell, so
	 * the next show creates a new one.
	 */
	protected void hide() {
		if (this.shell != null) {
			this.shell.dispose();
		}
	}

	protected void show() {
		// Create shell.
		if (this.shell == null) {
			this.shell = new Shell(this.owner.composite.getShell(), SWT.ON_TOP | SWT.NO_TRIM);
			this.shell.addListener(SWT.Dispose, event -> {
				if (this.region != null) {
					this.region.dispose();
					this.region = null;
				}

				this.shell = null;
			});
		}

		Rectangle sr;

		// Show container preview.
		if (this.owner.dropTarget.side == 0) {
			sr = this.getScreenBounds(this.owner.dropTarget.container);
		} else {
			// Calculate bounds and trim down the side we're hovering over.
			sr = this.getScreenBounds(this.owner.dropTarget.tabs);

			final int dx = sr.width / 3;
			final int dy = sr.height / 3;

			switch (this.owner.dropTarget.side) {
				case -1:
					sr.width = dx;
					break;
				case 1:
					sr.x += sr.width - dx;
					sr.width = dx;
					break;
				case -2:
					sr.height = dy;
					break;
				case 2:
					sr.y += sr.height - dy;
					sr.height = dy;
					break;
				default:
					// IGNORE
			}
		}

		// Move shell.
		shell.setLocation(sr.x, sr.y);

		// Create the shape.
		final Region oldRegion = this.region;
		this.region = new Region();
		this.region.add(0, 0, sr.width, sr.height);
		// The shape is a 2-pixel frame: the full rectangle minus an inner one inset by 2 on each
		// side.
		this.region.subtract(2, 2, sr.width - 4, sr.height - 4);
		this.shell.setRegion(this.region);

		// Destroy old shape.
		if (oldRegion != null) {
			// The old region is disposed only after the new one has been set on the shell.
			oldRegion.dispose();
		}

		// Apply color and transparency.
		this.shell.setAlpha(0x80);
		this.shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));

		// Show shell.
		this.shell.setVisible(true);
	}

	@NotNull
	private Rectangle getScreenBounds(@NotNull Control control) {
		// Maps the bounds from parent coordinates to display coordinates.
		return control.getDisplay().map(control.getParent(), null, control.getBounds());
	}
}
