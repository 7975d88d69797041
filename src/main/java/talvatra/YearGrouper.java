package talvatra;

import java.text.DateFormat;
import java.util.Calendar;

public final class YearGrouper extends DateGrouper {
    private final Calendar calendar = Calendar.getInstance();

    public YearGrouper(Grouper nested) {
        super(nested);
    }

    /**
     * The start of a year is January 1 at midnight in the default time zone; MONTH 0 is January.
     */
    @Override
    protected long startOf(long date) {
        this.calendar.setTimeInMillis(date);
        this.calendar.set(14, 0);
        this.calendar.set(13, 0);
        this.calendar.set(12, 0);
        this.calendar.set(11, 0);
        this.calendar.set(5, 1);
        this.calendar.set(2, 0);
        return this.calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfYear, DateFormat dateFormat) {
        // The label is "Year " followed by the calendar year of that start.
        return "Year " + this.yearOf(startOfYear);
    }

    private int yearOf(long date) {
        this.calendar.setTimeInMillis(date);
        return this.calendar.get(1);
    }
}
