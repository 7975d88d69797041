/*
 * Groups items by calendar day in the default time zone with no nested grouping, and labels each
 * day with the caller's DateFormat.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DayGrouper extends DateGrouper {
    private final Calendar calendar = Calendar.getInstance();

    public DayGrouper() {
        super(null);
    }

    @Override
    protected long startOf(long date) {
        // Zeroing every field below the day gives local midnight, e.g. 15:42:07.250 becomes
        // 00:00:00.000 on the same date.
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfDay, DateFormat dateFormat) {
        return dateFormat.format(new Date(startOfDay));
    }
}
