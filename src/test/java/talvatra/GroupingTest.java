/*
 * Tests the groupers that turn UpdateItems into named GroupedItems trees: nested calendar periods,
 * weeks, relative days, keys and originators. Each test builds items from the Key and Item records
 * and runs group with an optional comparator and FORMAT. It then checks the group names in order
 * and which items end up in the innermost groups. The helper at places every item at noon, so the
 * item never sits near a day boundary.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class GroupingTest {
    /**
     * Groupers name their day groups in this yyyy-MM-dd pattern, as the expected names show.
     */
    private static final DateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The record components are named like getters, so their accessors implement the GroupKey
     * getters directly.
     */
    record Key(String getName, Comparable getPrimaryKey, Comparable getSecondaryKey) implements GroupKey {
    }

    record Item(long getTime, GroupKey getGroupKey, String getOriginator) implements UpdateItem {
    }

    private static Item at(int year, int month, int day) {
        // The month is given 1-based and converted to Calendar's 0-based month.
        return new Item(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis(), null, null);
    }

    /**
     * Groups come back as a raw List, so each element is cast to GroupedItems.
     */
    private static List<String> names(List groups) {
        List<String> names = new ArrayList<>();
        for (Object group : groups) {
            names.add(((GroupedItems) group).getName());
        }
        return names;
    }

    private static GroupedItems first(List groups) {
        return (GroupedItems) groups.get(0);
    }

    @Test
    void calendarPeriodsNestNewestFirstWithItemsInnermost() {
        Item older = at(2025, 3, 9);
        Item day1 = at(2026, 12, 1);
        Item day1Later = at(2026, 12, 1);
        Item day17 = at(2026, 12, 17);
        Item june = at(2026, 6, 2);
        // Each outer grouper hands its items to the inner one, so year and month groups have empty
        // item lists and only day groups hold items.
        List years = new YearGrouper(new MonthGrouper(new DayGrouper()))
                .group(List.of(older, day1, day17, june, day1Later), null, FORMAT);

        assertEquals(List.of("Year 2026", "Year 2025"), names(years));
        GroupedItems year = first(years);
        assertTrue(year.getItems().isEmpty());
        assertEquals(List.of("December", "June"), names(year.getGroups()));
        GroupedItems december = first(year.getGroups());
        assertTrue(december.getItems().isEmpty());
        assertEquals(List.of("2026-12-17", "2026-12-01"), names(december.getGroups()));
        // Items on the same day keep their input order, so day1 comes before day1Later, which was
        // passed last.
        assertEquals(List.of(day1, day1Later), ((GroupedItems) december.getGroups().get(1)).getItems());
    }

    @Test
    void weekCountsInTheYearOfItsWeekNumber() {
        // Tuesday 2024-12-31 lies in week 1 of 2025.
        List weeks = new WeekGrouper().group(List.of(at(2024, 12, 31), at(2026, 6, 10)), null, FORMAT);
        // Weeks are listed newest first, with the week number zero-padded to two digits.
        assertEquals(List.of("week 24, 2026", "week 01, 2025"), names(weeks));
    }

    @Test
    void relativeDaysAreNamedUpToThreeDaysBack() {
        // Calendar.getInstance starts at the current time, so this test follows today's date;
        // fixing the hour at noon keeps each one-day step from crossing midnight.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(new Item(noon.getTimeInMillis(), null, null));
            noon.add(Calendar.DAY_OF_MONTH, -1);
        }
        List days = new RelativeDayGrouper().group(items, null, FORMAT);
        // After the loop, noon lies one day before the fifth item, so adding 86400000 ms, which is
        // one day, gives the fifth item's time. An item four days back is named by its formatted
        // date instead of a relative name.
        assertEquals(List.of("Today", "Yesterday", "2 days ago", "3 days ago", FORMAT.format(noon.getTimeInMillis() + 86400000L)),
                names(days));
    }

    @Test
    void keysGroupByNameOrByTheGivenComparator() {
        Key beta = new Key("beta", 1, null);
        Key alpha = new Key("alpha", 1, "b");
        Key gamma = new Key("gamma", null, "a");
        List<Item> items = List.of(new Item(1, beta, null), new Item(2, alpha, null), new Item(3, gamma, null),
                new Item(4, beta, null));
        KeyGrouper grouper = new KeyGrouper();

        // With a null comparator, groups sort by key name, and both beta items share one group in
        // input order.
        List byName = grouper.group(items, null, FORMAT);
        assertEquals(List.of("alpha", "beta", "gamma"), names(byName));
        assertEquals(List.of(items.get(0), items.get(3)), ((GroupedItems) byName.get(1)).getItems());
        // A null key sorts first; keys the comparator ties fall back to name order.
        assertEquals(List.of("gamma", "alpha", "beta"), names(grouper.group(items, new PrimaryKeyComparator(), FORMAT)));
        // By secondary key, beta's null comes first, then gamma's "a", then alpha's "b".
        assertEquals(List.of("beta", "gamma", "alpha"), names(grouper.group(items, new SecondaryKeyComparator(), FORMAT)));
    }

    @Test
    void originatorsInNameOrderSplitIntoDays() {
        long day = at(2026, 12, 16).getTime();
        List<Item> items = List.of(new Item(day, null, "zoe"), new Item(day + 86400000L, null, "adam"),
                new Item(day, null, "adam"));
        // Originators sort by name, and each originator's items split into day groups, newest
        // first.
        List groups = new StringGrouper().group(items, null, FORMAT);

        assertEquals(List.of("adam", "zoe"), names(groups));
        GroupedItems adam = first(groups);
        // As with calendar nesting, the outer group holds no items itself.
        assertTrue(adam.getItems().isEmpty());
        assertEquals(List.of("2026-12-17", "2026-12-16"), names(adam.getGroups()));
    }

    @Test
    void emptyListGivesEmptyResult() {
        // This covers one nesting grouper and two flat ones on empty input.
        for (Grouper grouper : new Grouper[] {new YearGrouper(new DayGrouper()), new KeyGrouper(), new StringGrouper()}) {
            assertTrue(grouper.group(List.of(), null, FORMAT).isEmpty());
        }
    }
}
