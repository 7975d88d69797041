/*
 * Provides a two-level ordering over untyped objects, such as a primary sort key followed by a
 * secondary one.
 */
package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Orders by the first comparator; the second breaks its ties.
 */
final class ChainedComparator implements Comparator {
    private final Comparator first;
    private final Comparator second;

    ChainedComparator(@NotNull Comparator first, @NotNull Comparator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int result = first.compare(o1, o2);
        // For example, if first returns 0 for two equal-rank items and second returns -3, the
        // result is -3; any nonzero result from first is returned as is.
        return result != 0 ? result : second.compare(o1, o2);
    }
}
