/*
 * Groups items by calendar month, latest first, and can nest a finer grouper inside each month. A
 * month's label is only the locale's month name, without the year, so the same month in different
 * years gets the same label.
 */
package talvatra;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class MonthGrouper extends DateGrouper {
    private final Calendar calendar = Calendar.getInstance();
    private final String[] monthNames = new DateFormatSymbols().getMonths();

    public MonthGrouper(Grouper nested) {
        super(nested);
    }

    @Override
    protected long startOf(long date) {
        this.calendar.setTimeInMillis(date);
        this.calendar.set(Calendar.MILLISECOND, 0);
        this.calendar.set(Calendar.SECOND, 0);
        this.calendar.set(Calendar.MINUTE, 0);
        this.calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Setting day 1 after zeroing the time gives midnight on the first of the month.
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        return this.calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfMonth, DateFormat dateFormat) {
        return this.monthName(startOfMonth);
    }

    private int monthIndex(long date) {
        this.calendar.setTimeInMillis(date);
        return this.calendar.get(Calendar.YEAR) * 12 + this.calendar.get(Calendar.MONTH);
    }

    private String monthName(long date) {
        // monthIndex counts months from year zero, e.g. March 2021 is 2021*12+2 = 24254, and 24254
        // % 12 = 2 selects the third name, March.
        int index = this.monthIndex(date) % 12;
        return this.monthNames[index];
    }
}
