package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a tab; the caller implements it.
 */
public interface TabModel {

	/** The selection that a click on the tab hands to the handler. */
	@Nullable
	Object getSelection();

	/** The handler that takes the selection. */
	@NotNull
	SelectionHandler getSelectionHandler();

	/**
	 * Takes a tab's selection.
	 */
	interface SelectionHandler {

		/** Takes the selection. */
		void select(@Nullable Object selection);
	}
}
