/*
 * Groups update items by their GroupKey and returns one flat GroupedItems per key, labelled with
 * the key's name and with no nested groups. Keys are ordered by name. When the caller gives a
 * comparator, they are instead ordered by a ChainedComparator built from that comparator and the
 * name comparison. That comparator is applied to GroupKey objects, not to the items.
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

public final class KeyGrouper implements Grouper {
    @Override
    @NotNull
    public List group(@NotNull List items, @Nullable Comparator itemComparator, @NotNull DateFormat dateFormat) {
        Map itemsByKey = this.indexByKey(items);
        List keys = new ArrayList(itemsByKey.keySet());
        Comparator comparator = (Comparator<GroupKey>) (k1, k2) -> CompareUtil.compare(k1.getName(), k2.getName());
        if (itemComparator != null) {
            comparator = new ChainedComparator(itemComparator, comparator);
        }

        keys.sort(comparator);
        List result = new ArrayList();

        GroupKey key;
        List groupItems;
        // The update clause adds a group only after the body has fetched the key and its items, so
        // each sorted key yields one group in order.
        for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext(); result.add(new GroupedItems(Collections.emptyList(), groupItems, key.getName()))) {
            key = (GroupKey) keyIterator.next();
            groupItems = (List) itemsByKey.get(key);
        }

        return result;
    }

    private Map indexByKey(List items) {
        Map itemsByKey = new HashMap();
        Iterator itemIterator = items.iterator();

        while (itemIterator.hasNext()) {
            UpdateItem item = (UpdateItem) itemIterator.next();
            GroupKey key = item.getGroupKey();
            List keyItems;
            // GroupKey equality decides which items share a bucket, and items in a bucket keep
            // their input order.
            if (!itemsByKey.containsKey(key)) {
                keyItems = new LinkedList();
                itemsByKey.put(key, keyItems);
            } else {
                keyItems = (List) itemsByKey.get(key);
            }

            keyItems.add(item);
        }

        return itemsByKey;
    }
}
