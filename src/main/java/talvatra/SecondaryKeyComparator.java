/*
 * Orders SortItem objects by secondary key through CompareUtil; compare casts its arguments, so
 * any other type throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

final class SecondaryKeyComparator implements Comparator {
    public int compareSecondary(SortItem o1, SortItem o2) {
        return CompareUtil.compare(o1.getSecondaryKey(), o2.getSecondaryKey());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSecondary((SortItem) o1, (SortItem) o2);
    }
}
