package talvatra;

/**
 * The <code>DockTabCallback</code> is a callback interface for registered
 * content objects to communicate with the dock framework.
 *
 */
class DockTabCallback implements DockTabListener {

	/**
	 * The tab.
	 */
	final DockTab tab;

	/**
	 * Creates a new refresh object for a specific delegate tab.
	 */
	DockTabCallback(DockTab tab) {
		this.tab = tab;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		// Requires an attached tab. Reparent and folder disposal remove this listener.
		this.tab.item.setImage(this.tab.content.getImage());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSelection() {
		this.tab.updateSelection();
	}

}
