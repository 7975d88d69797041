package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Comparison helpers.
 */
final class CompareUtil {
    private CompareUtil() {
    }

    /**
     * Compares two values in their natural order; null sorts before any other value.
     */
    static int compare(@Nullable Comparable c1, @Nullable Comparable c2) {
        if (c1 == null || c2 == null) {
            return c1 == c2 ? 0 : c1 == null ? -1 : 1;
        }
        return c1.compareTo(c2);
    }
}
