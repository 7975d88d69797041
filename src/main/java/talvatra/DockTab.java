package talvatra;

import com.syntevo.q.gui.theme.ThemeStyle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Binds one TabContent to its wrapper and header controls and, once attached, to a DockItem in a
 * DockTabFolder. The item and container fields are null while the tab is detached.
 */
final class DockTab {

	/**
	 * The content that is hold (maintained) by this tab.
	 */
	final TabContent content;

	/**
	 * The tab content contained within a synthetic tab widget.
	 */
	final Control wrapper;

	/**
	 * The header.
	 */
	final Control header;

	/**
	 * The model.
	 */
	protected TabModel model;

	/**
	 * The containing dock tab folder.
	 */
	private DockTabFolder container;

	/**
	 * The associated item.
	 */
	DockItem item;

	/**
	 * The content listener of the current attach.
	 */
	private DockTabListener refresh;

	/**
	 * The dock manager.
	 */
	final DockManager dock;

	/**
	 * Creates a new dock tab (which does not belong to a container yet).
	 */
	DockTab(DockManager dock, @NotNull TabContent content, @NotNull Composite container) {
		this.dock = dock;
		this.content = content;

		Composite wrapper = new Composite(container, SWT.NO_BACKGROUND);
		// The wrapper takes the container's value for the "syntevo.border" key, so the body sees
		// the same setting as its folder.
		wrapper.setData("syntevo.border", container.getData("syntevo.border"));

		Control body = content.createControl(wrapper);
		LayoutHelper staticLayout = LayoutHelper.create(wrapper);
		staticLayout.noMargin();
		staticLayout.noSpacing();
		staticLayout.add(body, 0, 0);

		this.wrapper = wrapper;

		// The header may be null, which reparent and attach check for. The content is initialized
		// only after both its body and header controls exist.
		Control header = content.createHeader(container);
		content.initialize();
		this.header = header;
	}

	/**
	 * Returns the tab content's name.
	 */
	@Override
	public String toString() {
		return this.content.getName();
	}


	/**
	 * Moves the tab's controls to the given parent and detaches the tab from
	 * its folder.
	 */
	protected void reparent(Composite newParent) {
		if (this.wrapper.getParent() != newParent)
			this.wrapper.setParent(newParent);
		if (this.header != null && this.header.getParent() != newParent)
			this.header.setParent(newParent);
		this.content.removeListener(this.refresh);
		this.item = null;
		this.container = null;
	}


	/**
	 * Attaches this tab to the given <code>DockTabFolder</code> and creates its
	 * item there.
	 */
	protected void attach(@NotNull DockTabFolder container, boolean activate) {
		// A tab can be attached only while detached. Reparent or disposal of the old folder must
		// clear container first.
		Check.isTrue(this.container == null);

		this.container = container;
		this.wrapper.setParent(container);
		if (this.header != null)
			this.header.setParent(container);


		this.item = container.createItem(this.content.getTitle(),
				this.wrapper, this.header, !this.content.isFixed(), content.isClosable());
		this.item.setImage(this.content.getImage());

		if (activate)
			container.setSelection(this.item);

		// Listeners of earlier attaches stay on their folders, so each one answers only its own item.
		DockItem attached = this.item;
		/*
		 * Reacts to selection, default selection and close events of this tab's item.
		 */
		Listener listener = new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The listener is registered on the whole folder, so events for other items are
				// ignored here.
				if (event.data != attached) {
					return;
				}

				if (event.type == SWT.Selection) {
					container.setSelection(item);
					model.getSelectionHandler().select(model.getSelection());
					dock.selectionChanged();
				} else if (event.type == SWT.DefaultSelection) {
					// A default selection toggles maximizing. It restores when any tab is
					// maximized, and otherwise maximizes this content.
					dock.maximize(dock.maximizedTab != null ? null : content.getName());
				} else if (event.type == SWT.Close) {
					// Close events for non-closable content are ignored, and no close listener is
					// notified.
					if (!content.isClosable()) {
						return;
					}
					dock.close(content.getName());
					if (dock.closeListener != null) {
						dock.closeListener.tabClosed(content);
					}
				}
			}
		};

		container.addListener(SWT.Selection, listener);
		container.addListener(SWT.Close, listener);
		container.addListener(SWT.DefaultSelection, listener);

		// A tab is associated with a content.
		// This content will be able to request a call on this interface to
		// communicate with the tab.
		DockTabListener refresh = new DockTabCallback(this);
		this.refresh = refresh;
		// The callback runs once right away so the item image and active style match the content
		// before any later notifications.
		refresh.refresh();
		refresh.updateSelection();
		this.content.addListener(refresh);

		// When the folder is disposed, the tab gets detached from it, unless it has moved on.
		container.addListener(SWT.Dispose, evt -> {
			this.content.removeListener(refresh);
			if (this.container == container) {
				this.item = null;
				this.container = null;
			}
		});
	}


	/**
	 * Returns the component that is currently hosting the item.
	 */
	@NotNull
	protected Control getHost() {
		// Precondition: the tab is attached, because container is null otherwise.
		return this.container;
	}

	/**
	 * Precondition: the tab is attached, because container and item are dereferenced.
	 */
	protected void select() {
		this.container.setSelection(this.item);
		this.content.activated(this.wrapper);
		this.updateSelection();
	}

	final void updateSelection() {
		this.container.setActive(this.content.isActive());
		// A null style class removes "selected" when the content is inactive.
		ThemeStyle.setStyleClass(this.content.isActive() ? "selected" : null, this.container);
	}

}
