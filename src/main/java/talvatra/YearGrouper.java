/*
 * Groups items by calendar year in the default time zone, latest year first, and can nest a finer
 * grouper inside each year. Each bucket is labelled Year followed by the number.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

public final class YearGrouper extends DateGrouper {
    /**
     * One Calendar per instance, overwritten by each startOf and yearOf call.
     */
    private final Calendar calendar = Calendar.getInstance();

    public YearGrouper(Grouper nested) {
        super(nested);
    }

    /**
     * The start of a year is January 1 at midnight in the default time zone.
     */
    @Override
    protected long startOf(long date) {
        this.calendar.setTimeInMillis(date);
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar.set(Calendar.MONTH, Calendar.JANUARY);
        return this.calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfYear, DateFormat dateFormat) {
        // Reads YEAR back from the start instant, e.g. midnight on January 1 2020 gives Year 2020.
        return "Year " + this.yearOf(startOfYear);
    }

    private int yearOf(long date) {
        this.calendar.setTimeInMillis(date);
        return this.calendar.get(Calendar.YEAR);
    }
}
