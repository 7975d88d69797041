package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Distances and hit tests.
 */
final class Geometry {

	private Geometry() {
	}

	/** The distance between two points. */
	static double distance(@NotNull Point a, @NotNull Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	/** The innermost visible control at the point (the composite's coordinates), or null. */
	@Nullable
	static Control findControlAt(@NotNull Composite composite, int x, int y) {
		for (Control child : composite.getChildren()) {
			Rectangle bounds = child.getBounds();
			if (child.isVisible() && bounds.contains(x, y)) {
				Control inner = child instanceof Composite
						? findControlAt((Composite) child, x - bounds.x, y - bounds.y) : null;
				return inner != null ? inner : child;
			}
		}
		return null;
	}
}
