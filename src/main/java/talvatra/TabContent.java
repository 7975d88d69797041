package talvatra;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a tab of the dock shows; the caller implements it.
 */
public interface TabContent {

	/** Creates the body control in the given parent. */
	@NotNull
	Control createControl(@NotNull Composite parent);

	/** Creates the control shown in the strip right of the tabs, or returns null. */
	@Nullable
	Control createHeader(@NotNull Composite parent);

	/** Called once its controls exist. */
	void initialize();

	/** The unique name, the key the dock uses. */
	@NotNull
	String getName();

	/** The tab's title. */
	@NotNull
	String getTitle();

	/** The tab's image, or null. */
	@Nullable
	Image getImage();

	/** Whether the tab stays where it is. */
	boolean isFixed();

	/** Whether the tab can be closed. */
	boolean isClosable();

	/** Whether the content is the active one. */
	boolean isActive();

	/** Called when its tab is selected by the dock. */
	void activated(@NotNull Control wrapper);

	/** Adds a listener that the content calls when its image or active state changes. */
	void addListener(@NotNull DockTabListener listener);

	/** Removes a listener. */
	void removeListener(@NotNull DockTabListener listener);
}
