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
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Day of week is set to the locale's first day of the week.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfWeek, DateFormat dateFormat) {
        return "week " + weekLabel(startOfWeek);
    }

    private static String weekLabel(long date) {
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);
        int weekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
        // a week at the turn of the year belongs to the year the week number counts in
        if (weekNumber == 1 && calendar.get(Calendar.MONTH) > Calendar.JANUARY) {
            ++year;
        } else if (weekNumber >= 52 && calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            --year;
        }

        // Week numbers below 10 get a leading zero. For example, week 3 of year Y yields the label
        // "week 03, Y".
        return weekNumber < 10 ? "0" + weekNumber + ", " + year : weekNumber + ", " + year;
    }
}
