package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * An object that PrimaryKeyComparator and SecondaryKeyComparator order, implemented by the
 * library's caller.
 */
public interface SortItem {
    @Nullable
    Comparable getPrimaryKey();

    @Nullable
    Comparable getSecondaryKey();
}
