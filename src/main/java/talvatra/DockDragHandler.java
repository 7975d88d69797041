package talvatra;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The <code>DockDragHandler</code> is an event handler that introduces the
 * drag&drop support for the docking framework.
 * 
 *
 */
final class DockDragHandler {

	/**
	 * The dock manager.
	 */
	private final DockManager dock;

	/**
	 * The "outer" composite.
	 */
	final Composite composite;

	/**
	 * The display.
	 */
	private final Display display;

	/**
	 * The event listener.
	 */
	private final Listener mouseListener;

	/**
	 * The drop preview.
	 */
	private final DropPreview dropPreview;

	/**
	 * The current cursor state.
	 */
	private int cursorMode;

	/**
	 * The point where the drag originated.
	 */
	private Point dragStart;

	/**
	 * The tab item that we are currently dragging around.
	 */
	private DockItem dragItem;

	/**
	 * The drop target.
	 */
	DropTarget dropTarget;

	/**
	 * Creates a new drag handler instance for the given dock manager.
	 * 
	 * @param dock The dock manager.
	 */
	public DockDragHandler(@NotNull DockManager dock) {
		this.dropPreview = new DropPreview(this);
		this.dock = dock;
		this.composite = dock.getComposite();
		this.display = this.composite.getDisplay();

		// One listener serves both the folder listeners and the display filter that is installed
		// during a drag. KeyDown can arrive only through the filter, and any key cancels the drag.
		this.mouseListener = e -> {
			switch (e.type) {
				case SWT.MouseDown:
					this.startDrag(e);
					break;
				case SWT.MouseMove:
					this.updateDrag(e);
					break;
				case SWT.MouseUp:
					this.finishDrag(e);
					break;
				case SWT.KeyDown:
					this.endDrag();
					break;
				default:
					break;
			}
		};
	}


	public void listenTo(@NotNull DockTabFolder folder) {
		folder.addListener(SWT.MouseDown, this.mouseListener);
		folder.addListener(SWT.MouseUp, this.mouseListener);
		folder.addListener(SWT.MouseMove, this.mouseListener);
	}

	/**
	 * Does nothing when no drag is active. Otherwise it undoes what startDrag and updateDrag set
	 * up: cursor, preview, filter and capture.
	 */
	public void endDrag() {
		if (this.dragItem == null) {
			return;
		}

		this.setCursorMode(SWT.NONE);
		this.dropPreview.hide();
		EventFilters.removeFilter(this.mouseListener, this.display);

		this.dragItem.getFolder().setCapture(false);
		this.dragItem = null;
		this.dragStart = null;
		this.dropTarget = null;
	}


	private void setCursorMode(int cursorMode) {
		if (cursorMode == this.cursorMode) {
			return;
		}

		// On macOS the not-allowed cursor is pushed onto the Cocoa cursor stack through reflection
		// into SWT internals, so leaving that mode must pop it first. Reflection failures are only
		// printed, and the mode still changes.
		boolean osx = Platform.isMacOS();
		if (osx && this.cursorMode == SWT.CURSOR_NO) {
			Check.notNull(Boolean.valueOf(
					this.display.getSystemCursor(SWT.CURSOR_NO) == this.display.getSystemCursor(SWT.CURSOR_CROSS)
			));

			try {
				Class nsCursor = this.getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSCursor");
				Method currentCursor = nsCursor.getMethod("currentCursor");
				Object cursor = currentCursor.invoke(null);
				Method pop = nsCursor.getMethod("pop");
				pop.invoke(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.cursorMode = cursorMode;

		if (osx && cursorMode == SWT.CURSOR_NO) {
			try {
				Class nsCursor = this.getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSCursor");
				Method currentCursor = nsCursor.getMethod("currentCursor");
				Object cursor = currentCursor.invoke(null);
				Method push = nsCursor.getMethod("push");
				push.invoke(cursor);

				Class os = this.getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.OS");
				Method setThemeCursor = os.getMethod("SetThemeCursor", int.class);
				Object kThemeNotAllowedCursor = os.getField("kThemeNotAllowedCursor").get(null);
				setThemeCursor.invoke(null, kThemeNotAllowedCursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On other platforms the shell cursor is used. SWT.NONE restores the default cursor.
			Shell shell = this.composite.getShell();
			shell.setCursor(cursorMode == SWT.NONE ? null : CursorFactory.getCursor(cursorMode));
		}

	}

	private void startDrag(Event event) {
		// A second mouse-down during a drag cancels it instead of starting a new one.
		if (dragItem != null) {
			endDrag();
			return;
		}

		if (event.button != 1) {
			return;
		}

		if (this.dock.isMaximized()) {
			return;
		}

		final DockTabFolder tabFolder = (DockTabFolder) event.widget;
		final DockItem item = tabFolder.getItemAt(event.x, event.y);
		if (item == null) {
			return;
		}

		this.dragItem = item;
		this.dragStart = new Point(event.x, event.y);

		// Capture keeps mouse events coming to the source folder while the pointer is elsewhere.
		// The display filter also sees events from other widgets.
		tabFolder.setCapture(true);
		EventFilters.addFilter(this.mouseListener, this.display);
	}

	private void finishDrag(Event event) {
		if (this.dragItem == null) {
			return;
		}

		// Item and target are saved because endDrag clears both fields.
		DockItem item = this.dragItem;
		DropTarget target = this.dropTarget;

		endDrag();

		if (event.button != 1) {
			return;
		}


		if (target == null) {
			return;
		}

		// The target folder may have been disposed between the last move and the release.
		if (!target.container.isDisposed()) {
			this.dock.dropItem(item, target.container, target.tabs, target.side);
		}
	}

	private void updateDrag(Event event) {
		if (this.dragItem == null) {
			return;
		}

		// Moves are tracked only while button 1 alone is held.
		if ((event.stateMask & SWT.BUTTON_MASK) != SWT.BUTTON1) {
			return;
		}

		// A drag starts only after the pointer moves at least 9 pixels from the mouse-down point.
		// dragStart is then cleared so the threshold is not checked again.
		if (this.dragStart != null
				&& Geometry.distance(this.dragStart, new Point(event.x, event.y)) < 9) {
			return;
		}

		this.dragStart = null;


		this.dropTarget = this.findDropTarget(event.x, event.y);
		if (this.dropTarget != null) {
			this.setCursorMode(SWT.CURSOR_HAND);
			this.dropPreview.show();
		} else {
			this.setCursorMode(SWT.CURSOR_NO);
			this.dropPreview.hide();
		}
	}

	/**
	 * Helper method to return the target that the item should be dropped at.
	 */
	@Nullable
	private DropTarget findDropTarget(int cx, int cy) {
		// Validate source tab.
		if (this.dragItem == null) {
			return null;
		}

		DockTabFolder source = this.dragItem.getFolder();
		if (source.isDisposed()) {
			return null;
		}

		// Find target tab folder.
		Point location = display.map(source, this.dock.getComposite(), cx, cy);

		// Event coordinates are relative to the source folder. They are mapped into the outer
		// composite before hit testing.
		Control control = Geometry.findControlAt(this.dock.getComposite(), location.x, location.y);
		DockTabFolder target = this.findTabFolder(control);
		if (target == null) {
			return null;
		}

		// Validate target tab folder.
		Composite parent = target.getParent();
		// Only folders placed directly in a DockComposite can be split.
		if (!(parent instanceof DockComposite)) {
			return null;
		}
		DockComposite container = (DockComposite) parent;


		// Get local mouse position in target tab folder.
		Point pt = display.map(source, target, cx, cy);
		Point size = target.getSize();
		int xDir = this.classifyPosition(pt.x, size.x);
		int yDir = this.classifyPosition(pt.y, size.y);

		// A direction value of 0 indicates that the mouse is in the inner part.
		if (xDir == 0 && yDir == 0) {
			// If the dragged item already is the last item of the target,
			// there is nothing to do.
			DockItem lastItem = target.getItem(target.getItemCount() - 1);
			if (this.dragItem == lastItem) {
				return null;
			} else {
				return new DropTarget(target);
			}
		}

		// Determine dock operation and offset for the given directions.
		int offset;
		int dims;
		int dx = pt.x;
		int dy = pt.y;
		int sw = size.x - pt.x;
		int sh = size.y - pt.y;
		// In a corner both directions are set, and the nearer edge wins. For example, a top-left
		// corner with dx=20 and dy=10 gives the top edge: VERTICAL with offset -1.
		if (xDir < 0) {
			offset = -1;
			dims = SWT.HORIZONTAL;
			if (yDir < 0 && dy < dx) {
				dims = SWT.VERTICAL;
			} else if (yDir > 0 && sh < dx) {
				offset = 1;
				dims = SWT.VERTICAL;
			}
		} else if (xDir > 0) {
			offset = 1;
			dims = SWT.HORIZONTAL;
			if (yDir < 0 && dy < sw) {
				offset = -1;
				dims = SWT.VERTICAL;
			} else if (yDir > 0 && sh < sw) {
				dims = SWT.VERTICAL;
			}
		} else {
			// Here xDir is 0, so yDir is non-zero and picks top or bottom.
			dims = SWT.VERTICAL;
			offset = yDir < 0 ? -1 : 1;
		}


		// Validate direction value.
		if (!this.canDropAt(target, container, offset, dims)) {
			return null;
		}

		// Side encoding: ±1 is left/right and ±2 is top/bottom, as DropTarget and DropPreview
		// expect.
		if (dims == SWT.VERTICAL) {
			offset *= 2;
		}

		return new DropTarget(container, target, offset);
	}

	private int classifyPosition(int pos, int len) {
		// Splits the length into thirds. For len=300, pos<100 gives -1 and pos>200 gives 1. The
		// boundaries 100 and 200 count as inner.
		int inset = len / 3;
		if (pos < inset) {
			return -1;
		}
		if (pos > len - inset) {
			return 1;
		}
		return 0;
	}

	/**
	 * Rejects drops that would recreate the current layout. These are splitting a folder whose
	 * only item is the dragged one, or dropping toward an adjacent same-orientation sibling whose
	 * only item is the dragged one. Offset is still ±1 here.
	 */
	private boolean canDropAt(DockTabFolder target, DockComposite container, int offset, int dims) {
		// On local drops, disallow moving onto local "self".
		if (target.getItemCount() == 1 && target.getItem(0) == this.dragItem) {
			return false;
		}

		// For same directions validate the neighbouring folder.
		if (container.getOrientation() == dims) {
			List<Control> list = container.getControls(true);
			int index = list.indexOf(target);
			Check.isTrue(index >= 0);
			index += offset;
			if (index >= 0 && index < list.size()) {
				Control control = list.get(index);
				if (control instanceof DockTabFolder) {
					target = (DockTabFolder) control;
					if (target.getItemCount() == 1 && target.getItem(0) == this.dragItem) {
						return false;
					}
				}
			}
		}
		return true;
	}

	@Nullable
	private DockTabFolder findTabFolder(Control control) {
		// Starting from the given control, walk up the hierarchy until we find
		// any tab folder, but stop at the "outer" composite.
		DockTabFolder tabFolder = null;
		// Keeps the innermost folder, but returns it only if the walk reaches the outer composite.
		// Controls outside the dock area give null.
		while (control != null && !(control instanceof Shell)) {
			if (tabFolder == null && control instanceof DockTabFolder) {
				tabFolder = (DockTabFolder) control;
			}

			if (control == this.composite) {
				return tabFolder;
			}

			control = control.getParent();
		}

		return null;
	}


}
