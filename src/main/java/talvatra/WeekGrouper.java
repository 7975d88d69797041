package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

public final class WeekGrouper extends DateGrouper {
    /**
     * The calendar is static and shared by all instances and by weekLabel.
     */
    private static final Calendar calendar = Calendar.getInstance();

    public WeekGrouper() {
        super(null);
    }

    @Override
    protected long startOf(long date) {
        calendar.setTimeInMillis(date);
        calendar.set(14, 0);
        calendar.set(13, 0);
        calendar.set(12, 0);
        calendar.set(11, 0);
        // Day of week is set to the locale's first day of the week.
        calendar.set(7, calendar.getFirstDayOfWeek());
        return calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfWeek, DateFormat dateFormat) {
        return "week " + weekLabel(startOfWeek);
    }

    private static String weekLabel(long date) {
        calendar.setTimeInMillis(date);
        int year = calendar.get(1);
        int weekNumber = calendar.get(3);
        // a week at the turn of the year belongs to the year the week number counts in
        if (weekNumber == 1 && calendar.get(2) > 0) {
            ++year;
        } else if (weekNumber >= 52 && calendar.get(2) == 0) {
            --year;
        }

        // Week numbers below 10 get a leading zero. For example, week 3 of year Y yields the label
        // "week 03, Y".
        return weekNumber < 10 ? "0" + weekNumber + ", " + year : weekNumber + ", " + year;
    }
}
