package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The key of a KeyGrouper group, implemented by the library's caller. Its equals and hashCode
 * decide which items share a group; as a SortItem it can be ordered by the key comparators.
 */
public interface GroupKey extends SortItem {
    /**
     * The group's label, also its default order.
     */
    @NotNull
    String getName();
}
