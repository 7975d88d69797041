/*
 * Buckets update items by the start of a calendar period that each subclass computes, and returns
 * one GroupedItems per period, latest period first. group asks indexByKey to map each item's time
 * through startOf, sorts the distinct starts in descending order, and labels each bucket with
 * formatKey. When a nested grouper is set, it regroups each bucket's items. A bucket that gets
 * nested groups keeps only those groups and no flat items.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DateGrouper implements Grouper {
    /**
     * Null when no finer grouping is wanted; each bucket then gets an empty nested list and keeps
     * its items flat.
     */
    private final Grouper nestedGrouper;

    protected abstract long startOf(long date);

    protected abstract String formatKey(long start, DateFormat dateFormat);

    protected DateGrouper(Grouper nested) {
        this.nestedGrouper = nested;
    }

    @Override
    @NotNull
    public final List group(@NotNull List items, @Nullable Comparator itemComparator, @NotNull DateFormat dateFormat) {
        Map itemsByStart = this.indexByKey(items);
        ArrayList starts = new ArrayList(itemsByStart.keySet());
        Collections.sort(starts);
        // Sorting ascending and then reversing puts the latest start first, e.g. starts 100, 300,
        // 200 come out as 300, 200, 100.
        Collections.reverse(starts);
        ArrayList groups = new ArrayList();
        Iterator startIterator = starts.iterator();

        while (startIterator.hasNext()) {
            Long start = (Long) startIterator.next();
            // Items in a bucket keep their input order; itemComparator is only passed on to the
            // nested grouper and is not applied here.
            ArrayList bucketItems = new ArrayList((Collection) itemsByStart.get(start));
            List nestedGroups = this.nestedGrouper != null ? this.nestedGrouper.group(new ArrayList(bucketItems), itemComparator, dateFormat) : Collections.emptyList();
            if (nestedGroups.size() > 0) {
                bucketItems.clear();
            }

            String keyText = this.formatKey(start.longValue(), dateFormat);
            groups.add(new GroupedItems(nestedGroups, bucketItems, keyText));
        }

        return groups;
    }

    private Map indexByKey(List items) {
        Map itemsByStart = new HashMap();
        Iterator itemIterator = items.iterator();

        while (itemIterator.hasNext()) {
            UpdateItem item = (UpdateItem) itemIterator.next();
            // Items in the same period yield equal Long starts, so they land in one list.
            Long start = this.startOf(item.getTime());
            List list = (List) itemsByStart.get(start);
            if (list == null) {
                list = new LinkedList();
                itemsByStart.put(start, list);
            }

            list.add(item);
        }

        return itemsByStart;
    }
}
