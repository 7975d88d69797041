package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A history item that the groupers sort, implemented by the library's caller.
 */
public interface UpdateItem {
    /**
     * The item's time in milliseconds since the epoch.
     */
    long getTime();

    /**
     * The key that KeyGrouper groups by.
     */
    @Nullable
    GroupKey getGroupKey();

    /**
     * The name that StringGrouper groups by.
     */
    @Nullable
    String getOriginator();
}
