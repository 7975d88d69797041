package talvatra;

/**
 * What a content calls on its tab.
 */
public interface DockTabListener {

	/** The content's image changed. */
	void refresh();

	/** The content's active state changed. */
	void updateSelection();
}
