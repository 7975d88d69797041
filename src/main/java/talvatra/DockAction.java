package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An action on the dock, with a name for menus.
 */
public abstract class DockAction {

	/**
	 * How the name behaves.
	 */
	public enum ChangeKind {
		/** The name stays. */
		fixed,
		/** The name follows the program's state: a menu re-reads it before it shows. */
		changing
	}

	/** The name. */
	@Nullable
	private String name;

	/** How the name behaves. */
	@NotNull
	private ChangeKind changeKind = ChangeKind.fixed;

	/** Sets the name. */
	public void setName(@Nullable String name) {
		this.name = name;
	}

	/** The name, or null. */
	@Nullable
	public String getName() {
		return this.name;
	}

	/** Sets how the name behaves. */
	public void setChangeKind(@NotNull ChangeKind changeKind) {
		this.changeKind = changeKind;
	}

	/** How the name behaves. */
	@NotNull
	public ChangeKind getChangeKind() {
		return this.changeKind;
	}

	/** Runs the action. */
	public void execute() {
		this.perform();
	}

	/** What the action does. */
	protected abstract void perform();
}
