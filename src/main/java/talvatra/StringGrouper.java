/*
 * Groups update items by their originator string, with the names in natural String order. Each
 * originator's items are then split by day through a DayGrouper created for this call. Each group
 * carries the day groups as nested groups and has an empty flat list whenever day groups exist.
 * Items within an originator keep their input order before the day split.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringGrouper implements Grouper {
    @Override
    @NotNull
    public List group(@NotNull List items, @Nullable Comparator itemComparator, @NotNull DateFormat dateFormat) {
        Map itemsByOriginator = new HashMap();
        Iterator itemIterator = items.iterator();

        while (itemIterator.hasNext()) {
            UpdateItem item = (UpdateItem) itemIterator.next();
            String groupName = item.getOriginator();
            List groupItems;
            if (!itemsByOriginator.containsKey(groupName)) {
                groupItems = new LinkedList();
                itemsByOriginator.put(groupName, groupItems);
            } else {
                groupItems = (List) itemsByOriginator.get(groupName);
            }

            groupItems.add(item);
        }

        List result = new ArrayList();
        ArrayList groupNames = new ArrayList(itemsByOriginator.keySet());
        Collections.sort(groupNames);
        DayGrouper dayGrouper = new DayGrouper();
        Iterator nameIterator = groupNames.iterator();

        while (nameIterator.hasNext()) {
            String name = (String) nameIterator.next();
            List group = (List) itemsByOriginator.get(name);
            // The day groups come out latest day first, each labelled with the caller's
            // DateFormat.
            List nestedGroups = dayGrouper.group(group, itemComparator, dateFormat);
            List flatItems = nestedGroups.size() > 0 ? Collections.emptyList() : group;
            result.add(new GroupedItems(nestedGroups, flatItems, name));
        }

        return result;
    }
}
