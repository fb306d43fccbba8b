package alnenor.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day, week and month bounds in the local time zone. A "Min" bound is the first millisecond of its
 * period and a "Max" bound the last, so a range from one to the other includes both ends. Weeks
 * run Monday to Sunday. Months are also named by a key "yyyy-MM", the form stored in
 * InvoiceEntity.createdMonth.
 */
public class DateTimeUtil {
    /**
     * A fixed 24 hours. Local days can be 23 or 25 hours, so getDaysFromNow rounds after dividing
     * by it.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static Date getNow() {
        return new Date();
    }

    /**
     * The first millisecond of the date's day in local time, e.g. 14:30:15.250 gives 00:00:00.000
     * of the same day.
     */
    public static Date getMinMillisOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * The last millisecond, 23:59:59.999, so an inclusive range ending here covers the whole day.
     */
    public static Date getMaxMillisOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Start of the Monday of the date's week.
     */
    public static Date getMinMillisOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getMinMillisOf(date));
        // Days since Monday: Monday (2) gives 0, Sunday (1) gives 6.
        cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return cal.getTime();
    }

    /**
     * End of the Sunday of the date's week.
     */
    public static Date getMaxMillisOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getMinMillisOfWeek(date));
        // Six days after the start of Monday is the start of Sunday, which is then moved to that
        // day's last millisecond.
        cal.add(Calendar.DATE, 6);
        return getMaxMillisOf(cal.getTime());
    }

    public static Date getMinMillisOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getMinMillisOf(date));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    public static Date getMaxMillisOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getMinMillisOf(date));
        // getActualMaximum follows the month and year: 29 for February 2024, 28 for February 2023.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getMaxMillisOf(cal.getTime());
    }

    /**
     * The month key is "yyyy-MM", as getMonthString gives it; for example "2024-02" gives the
     * start of 1 February 2024.
     */
    public static Date getMinMillisOfMonth(String month) {
        return getMinMillisOfMonth(getMonthDate(month));
    }

    public static Date getMaxMillisOfMonth(String month) {
        return getMaxMillisOfMonth(getMonthDate(month));
    }

    /**
     * The month key of the date, "yyyy-MM"; for example "2024-02".
     */
    public static String getMonthString(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar months count from 0, hence the + 1. Zero-padding keeps keys in date order when
        // sorted as text, e.g. "2024-02" before "2024-10".
        return String.format("%04d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    public static boolean isSameDate(Date date1, Date date2) {
        // Compares day starts, so 00:01 and 23:59 on the same local day match.
        return getMinMillisOf(date1).equals(getMinMillisOf(date2));
    }

    /**
     * Options for the last n months, the current month first, each with its month key as value
     * and a label such as "February 2024". With custom, a first option "Custom" with value "-1"
     * comes before them; it stands for a date range the user picks, so the month boxes leave the
     * dates alone when it is chosen.
     */
    public static SimpleOption[] getLastMonths(int n, boolean custom) {
        // One slot more for "Custom". n of 0 gives an empty array, or "Custom" alone.
        SimpleOption[] options = new SimpleOption[custom ? n + 1 : n];
        int i = 0;
        if (custom) {
            options[i++] = new SimpleOption("-1", "Custom");
        }
        // No locale is passed, so month names follow the default locale.
        SimpleDateFormat labelFormat = new SimpleDateFormat("MMMM yyyy");
        Calendar cal = Calendar.getInstance();
        // Starting on the 1st keeps every step back on the 1st of the month before.
        cal.setTime(getMinMillisOfMonth(getNow()));
        for (int k = 0; k < n; k++) {
            options[i++] = new SimpleOption(getMonthString(cal.getTime()), labelFormat.format(cal.getTime()));
            cal.add(Calendar.MONTH, -1);
        }
        return options;
    }

    /**
     * Calendar days from today to the date's day: 1 for tomorrow, 0 for today, negative once the
     * day has passed. Times of day are ignored.
     */
    public static int getDaysFromNow(Date date) {
        long diff = getMinMillisOf(date).getTime() - getMinMillisOf(getNow()).getTime();
        // Rounded, since a day across a daylight saving change is an hour short or long.
        return (int) Math.round((double) diff / DAY_MILLIS);
    }

    /**
     * Calendar days from the date's day to today, the reverse of getDaysFromNow: 1 for yesterday.
     */
    public static int getDaysToNow(Date date) {
        return -getDaysFromNow(date);
    }

    private static Date getMonthDate(String month) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight at the start of the
        // 1st.
        cal.clear();
        // Year from characters 0 to 3, month from 5 and 6: "2024-02" gives 2024 and month index 1.
        // Text shorter than 7 characters throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        cal.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
        return cal.getTime();
    }
}
