/*
 * Orders SortItem objects by primary key through CompareUtil; compare casts its arguments, so any
 * other type throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

final class PrimaryKeyComparator implements Comparator {
    public int comparePrimary(SortItem o1, SortItem o2) {
        return CompareUtil.compare(o1.getPrimaryKey(), o2.getPrimaryKey());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePrimary((SortItem) o1, (SortItem) o2);
    }
}
