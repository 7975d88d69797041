package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Sets up a GridLayout on a composite.
 */
final class LayoutHelper {

	/** The layout. */
	private final GridLayout layout = new GridLayout();

	private LayoutHelper() {
	}

	/** Sets a GridLayout on the composite. */
	@NotNull
	static LayoutHelper create(@NotNull Composite composite) {
		LayoutHelper helper = new LayoutHelper();
		composite.setLayout(helper.layout);
		return helper;
	}

	/** No margins. */
	void noMargin() {
		this.layout.marginWidth = 0;
		this.layout.marginHeight = 0;
	}

	/** No spacing between cells. */
	void noSpacing() {
		this.layout.horizontalSpacing = 0;
		this.layout.verticalSpacing = 0;
	}

	/** The control fills and grabs its cell; cells follow the children's order. */
	void add(@NotNull Control control, int column, int row) {
		this.layout.numColumns = Math.max(this.layout.numColumns, column + 1);
		control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
}
