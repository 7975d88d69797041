/*
 * Groups items by calendar day, latest first, and labels recent days relative to the current date
 * as Today, Yesterday, 2 days ago or 3 days ago. Older days are formatted with the caller's
 * DateFormat. Labels depend on when formatKey runs, not when the items were grouped.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class RelativeDayGrouper extends DateGrouper {
    /**
     * Static, so every instance shares it, and formatKey reuses it for the current date after
     * startOf has used it for item times.
     */
    private static final Calendar calendar = new GregorianCalendar();

    public RelativeDayGrouper() {
        super(null);
    }

    @Override
    protected long startOf(long date) {
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected String formatKey(long startOfDay, DateFormat dateFormat) {
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        long yesterday = today - 86400000L;
        if (startOfDay >= today) {
            return "Today";
        } else if (startOfDay >= yesterday) {
            return "Yesterday";
        } else {
            // Tries 2 and then 3 days back, e.g. a start 60 hours before today's midnight is older
            // than the 48-hour bound but within the 72-hour bound, giving 3 days ago. Once i
            // passes 3, the date is formatted.
            int i = 2;

            do {
                if (i > 3) {
                    return dateFormat.format(new Date(startOfDay));
                }

                if (startOfDay >= today - i * 86400000L) {
                    return i + " days ago";
                }

                ++i;
            } while (true);
        }
    }
}
