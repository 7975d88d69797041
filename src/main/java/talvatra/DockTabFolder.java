package talvatra;

import java.util.ArrayList;
import java.util.List;

import com.syntevo.q.gui.theme.ThemeStyle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A folder of DockItems that draws its own tab strip; the selected item's control fills the rest.
 * Clicks notify SWT.Selection, SWT.Close or SWT.DefaultSelection with the item as event.data.
 */
final class DockTabFolder extends Composite {

	/** Space around a tab's parts. */
	private static final int PAD = 6;

	/** The items in tab order. */
	private final List<DockItem> items = new ArrayList<>();

	/** The selected item, or null. */
	@Nullable
	private DockItem selection;

	/** Whether this is the dock's active folder. */
	boolean active;

	/** Where button 1 went down, or null. */
	@Nullable
	private Point down;

	/** The strip's height. */
	private int stripHeight;

	/** Creates an empty folder. */
	DockTabFolder(@NotNull Composite parent) {
		super(parent, SWT.DOUBLE_BUFFERED);
		setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flush) {
				return new Point(Math.max(wHint, 100), Math.max(hHint, 100));
			}

			@Override
			protected void layout(Composite composite, boolean flush) {
				layoutItems();
			}
		});
		addListener(SWT.MouseDown, this::mouse);
		addListener(SWT.MouseUp, this::mouse);
		addListener(SWT.MouseDoubleClick, this::mouse);
		addListener(SWT.Paint, event -> paint(event.gc));
	}

	/** Appends an item; its controls stay hidden until it is selected. */
	@NotNull
	DockItem createItem(@NotNull String title, @NotNull Control control, @Nullable Control header,
			boolean movable, boolean closable) {
		DockItem item = new DockItem(this, title, control, header, movable, closable);
		this.items.add(item);
		control.setVisible(false);
		if (header != null) {
			header.setVisible(false);
		}
		layout();
		redraw();
		return item;
	}

	/** Removes an item; when it was selected, its neighbour is. */
	void remove(@NotNull DockItem item) {
		int index = this.items.indexOf(item);
		this.items.remove(item);
		setSelection(item != this.selection ? this.selection
				: this.items.isEmpty() ? null : this.items.get(Math.max(0, index - 1)));
	}

	/** The item at the index. */
	@NotNull
	DockItem getItem(int index) {
		return this.items.get(index);
	}

	/** The number of items. */
	int getItemCount() {
		return this.items.size();
	}

	/** The tab at the point, or null. */
	@Nullable
	DockItem getItemAt(int x, int y) {
		for (DockItem item : this.items) {
			if (item.bounds.contains(x, y)) {
				return item;
			}
		}
		return null;
	}

	/** The selected item, or null. */
	@Nullable
	DockItem getSelection() {
		return this.selection;
	}

	/** Shows the item's control and header; the others' hide. */
	void setSelection(@Nullable DockItem item) {
		this.selection = item;
		for (DockItem each : this.items) {
			each.control.setVisible(each == item);
			if (each.header != null) {
				each.header.setVisible(each == item);
			}
		}
		layout();
		redraw();
	}

	/** Marks this as the dock's active folder. */
	void setActive(boolean active) {
		this.active = active;
	}

	/** Sets the tabs' bounds and the selected item's controls'. */
	private void layoutItems() {
		GC gc = new GC(this);
		Point close = gc.textExtent(new DockTabFolderCloseSymbolProp().get());
		int height = Math.max(gc.getFontMetrics().getHeight(), 16) + 2 * PAD;
		int x = 0;
		for (DockItem item : this.items) {
			int width = 2 * PAD + gc.textExtent(item.title).x
					+ (item.image != null ? item.image.getBounds().width + PAD : 0);
			item.closeBounds = item.closable ? new Rectangle(x + width, (height - close.y) / 2, close.x, close.y) : null;
			width += item.closable ? close.x + PAD : 0;
			item.bounds = new Rectangle(x, 0, width, height);
			x += width;
		}
		gc.dispose();
		this.stripHeight = height;
		Rectangle area = getClientArea();
		if (this.selection != null) {
			this.selection.control.setBounds(0, height, area.width, Math.max(0, area.height - height));
			if (this.selection.header != null) {
				this.selection.header.setBounds(x, 0, Math.max(0, area.width - x), height);
			}
		}
	}

	/** Draws the strip: image, title and close symbol of each tab, and the selected tab's mark. */
	private void paint(@NotNull GC gc) {
		Display display = getDisplay();
		String close = new DockTabFolderCloseSymbolProp().get();
		boolean highlight = "selected".equals(ThemeStyle.getStyleClass(this));
		gc.setBackground(display.getSystemColor(highlight ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WIDGET_DARK_SHADOW));
		gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(0, this.stripHeight - 1, getClientArea().width, this.stripHeight - 1);
		for (DockItem item : this.items) {
			Rectangle b = item.bounds;
			gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
			if (item == this.selection) {
				switch (new DockTabFolderDrawStyleProp().get()) {
					case 0 -> gc.fillRectangle(b.x, 0, 3, b.height);
					case 1 -> gc.fillRectangle(b.x, b.height - 3, b.width, 3);
					case 2 -> gc.fillRectangle(b.x, 0, b.width, 3);
					default -> {
						gc.fillRectangle(b);
						gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
					}
				}
			}
			int x = b.x + PAD;
			if (item.image != null) {
				gc.drawImage(item.image, x, (b.height - item.image.getBounds().height) / 2);
				x += item.image.getBounds().width + PAD;
			}
			gc.drawText(item.title, x, (b.height - gc.getFontMetrics().getHeight()) / 2, true);
			if (item.closeBounds != null) {
				gc.drawText(close, item.closeBounds.x, item.closeBounds.y, true);
			}
		}
	}

	/** Turns clicks into Selection or Close, double clicks into DefaultSelection. */
	private void mouse(@NotNull Event event) {
		DockItem item = getItemAt(event.x, event.y);
		Point from = this.down;
		this.down = event.type == SWT.MouseDown && event.button == 1 ? new Point(event.x, event.y) : null;
		if (item == null) {
			return;
		}
		if (event.type == SWT.MouseDoubleClick) {
			notify(SWT.DefaultSelection, item);
		} else if (event.type == SWT.MouseUp && event.button == 1 && from != null
				&& Geometry.distance(from, new Point(event.x, event.y)) <= new DockTabFolderMaxMouseDistanceProp().get()) {
			boolean onClose = item.closeBounds != null && item.closeBounds.contains(event.x, event.y);
			notify(onClose ? SWT.Close : SWT.Selection, item);
		}
	}

	/** Notifies the listeners of the type with the item as event.data. */
	private void notify(int type, @NotNull DockItem item) {
		Event event = new Event();
		event.data = item;
		notifyListeners(type, event);
	}
}
