package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The dock: contents as tabs in folders that the user drags, splits, maximizes and closes.
 */
public final class DockManager {

	/**
	 * Told when the user closes a tab.
	 */
	public interface CloseListener {

		/** The content's tab was closed. */
		void tabClosed(@NotNull TabContent content);
	}

	/** The outer composite. */
	private final Composite composite;

	/** The root split. */
	private final DockComposite root;

	/** The drag handler of every folder. */
	final DockDragHandler dragHandler;

	/** The tabs by content name. */
	private final Map<String, DockTab> tabs = new LinkedHashMap<>();

	/** The maximize listeners. */
	private final List<Runnable> maximizeListeners = new ArrayList<>();

	/** The maximized tab, or null. */
	@Nullable
	DockTab maximizedTab;

	/** The close listener, or null. */
	@Nullable
	CloseListener closeListener;

	/** Creates the dock in the parent, with one empty folder. */
	public DockManager(@NotNull Composite parent) {
		this.composite = new Composite(parent, SWT.NONE);
		this.composite.setLayout(new FillLayout());
		this.root = new DockComposite(this.composite, SWT.HORIZONTAL);
		this.dragHandler = new DockDragHandler(this);
		createFolder(this.root);
	}

	/** The outer composite. */
	@NotNull
	public Composite getComposite() {
		return this.composite;
	}

	/** Sets the close listener. */
	public void setCloseListener(@Nullable CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	/** Adds the content as a selected tab of the first folder. */
	public void add(@NotNull TabContent content, @NotNull TabModel model) {
		DockTabFolder folder = folders().get(0);
		DockTab tab = new DockTab(this, content, folder);
		tab.model = model;
		tab.attach(folder, true);
		this.tabs.put(content.getName(), tab);
		tab.select();
		selectionChanged();
	}

	/** Closes the named tab and disposes its controls. */
	public void close(@NotNull String name) {
		DockTab tab = this.tabs.remove(name);
		if (tab == this.maximizedTab) {
			maximize(null);
		}
		DockTabFolder folder = tab.item.getFolder();
		folder.remove(tab.item);
		tab.wrapper.dispose();
		if (tab.header != null) {
			tab.header.dispose();
		}
		collapse(folder);
		selectionChanged();
	}

	/** Each folder's selected tab updates the folder's active state. */
	void selectionChanged() {
		for (DockTab tab : this.tabs.values()) {
			if (tab.item.getFolder().getSelection() == tab.item) {
				tab.updateSelection();
			}
		}
	}

	/**
	 * Moves the item's tab into the folder container (side 0) or into a new folder beside tabs
	 * (side ±1 left/right, ±2 top/bottom), and selects it. A fixed item stays.
	 */
	void dropItem(@NotNull DockItem item, @NotNull Composite container, @Nullable DockTabFolder tabs, int side) {
		if (!item.movable) {
			return;
		}
		DockTab tab = this.tabs.values().stream().filter(t -> t.item == item).findFirst().orElseThrow();
		DockTabFolder target = side == 0 ? (DockTabFolder) container : split((DockComposite) container, tabs, side);
		DockTabFolder source = item.getFolder();
		source.remove(item);
		tab.reparent(target);
		collapse(source);
		tab.attach(target, true);
		tab.select();
		selectionChanged();
		this.composite.layout(true, true);
	}

	/** Whether a tab is maximized. */
	public boolean isMaximized() {
		return this.maximizedTab != null;
	}

	/** Maximizes the named tab's folder, or restores when name is null. */
	public void maximize(@Nullable String name) {
		if (this.maximizedTab != null) {
			setMaximized(this.maximizedTab.getHost(), false);
		}
		this.maximizedTab = name == null ? null : this.tabs.get(name);
		if (this.maximizedTab != null) {
			setMaximized(this.maximizedTab.getHost(), true);
		}
		this.maximizeListeners.forEach(Runnable::run);
	}

	/** Adds a listener that runs now and after every maximize or restore. */
	public void addMaximizeListener(@NotNull Runnable listener) {
		this.maximizeListeners.add(listener);
		listener.run();
	}

	/** Restores, or maximizes the selected tab of the active folder. */
	public void toggleMaximized() {
		DockTab pick = null;
		for (DockTab tab : this.tabs.values()) {
			DockTabFolder folder = tab.item.getFolder();
			if (folder.getSelection() == tab.item && (pick == null || folder.active)) {
				pick = tab;
			}
		}
		maximize(this.maximizedTab != null || pick == null ? null : pick.content.getName());
	}

	/** Hides or shows the dock. */
	public void toggleDock() {
		this.composite.setVisible(!this.composite.getVisible());
		this.composite.getParent().layout();
	}

	/** Sets the shell's title. */
	public void setTitle(@NotNull String title) {
		this.composite.getShell().setText(title);
	}

	/** Sets (or clears) each DockComposite's maximized control on the path from the control up. */
	private void setMaximized(@NotNull Control control, boolean maximized) {
		for (Composite parent = control.getParent(); parent instanceof DockComposite; parent = parent.getParent()) {
			((DockComposite) parent).setMaximizedControl(maximized ? control : null);
			control = parent;
		}
	}

	/** Creates a folder that the drag handler listens to. */
	@NotNull
	private DockTabFolder createFolder(@NotNull Composite parent) {
		DockTabFolder folder = new DockTabFolder(parent);
		this.dragHandler.listenTo(folder);
		return folder;
	}

	/** A new folder beside tabs, in a new DockComposite in tabs's place when the orientation differs. */
	@NotNull
	private DockTabFolder split(@NotNull DockComposite container, @NotNull DockTabFolder tabs, int side) {
		int orientation = Math.abs(side) == 1 ? SWT.HORIZONTAL : SWT.VERTICAL;
		if (container.getOrientation() != orientation) {
			DockComposite inner = new DockComposite(container, orientation);
			inner.moveAbove(tabs);
			inner.setLayoutData(tabs.getLayoutData());
			tabs.setParent(inner);
			tabs.setLayoutData(null);
			container = inner;
		}
		DockTabFolder folder = createFolder(container);
		if (side < 0) {
			folder.moveAbove(tabs);
		} else {
			folder.moveBelow(tabs);
		}
		return folder;
	}

	/** Disposes an emptied folder (never the last) and replaces a one-child DockComposite by the child. */
	private void collapse(@NotNull DockTabFolder folder) {
		if (folder.getItemCount() > 0 || folders().size() == 1) {
			return;
		}
		Composite parent = folder.getParent();
		folder.dispose();
		List<Control> rest = ((DockComposite) parent).getControls(false);
		if (parent != this.root && rest.size() == 1) {
			Control child = rest.get(0);
			child.setParent(parent.getParent());
			child.moveAbove(parent);
			child.setLayoutData(parent.getLayoutData());
			parent.dispose();
		}
		this.composite.layout(true, true);
	}

	/** The folders, depth first. */
	@NotNull
	private List<DockTabFolder> folders() {
		List<DockTabFolder> folders = new ArrayList<>();
		collect(this.root, folders);
		return folders;
	}

	/** Adds the folders in the composite to the list. */
	private static void collect(@NotNull Composite composite, @NotNull List<DockTabFolder> folders) {
		for (Control child : composite.getChildren()) {
			if (child instanceof DockTabFolder) {
				folders.add((DockTabFolder) child);
			} else if (child instanceof DockComposite) {
				collect((DockComposite) child, folders);
			}
		}
	}
}
