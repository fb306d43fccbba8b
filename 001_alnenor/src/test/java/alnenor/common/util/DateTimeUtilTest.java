/*
 * Checks DateTimeUtil's day, week and month bounds, month keys, the list of recent month options
 * and day counts, with expected values built in the default time zone. Per these asserts a week
 * runs Monday to Sunday, and every upper bound is one millisecond before the next midnight.
 */
package alnenor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateTimeUtilTest {

    /**
     * Takes a 1-based month and passes month - 1 to Calendar; clear() first zeroes seconds and
     * milliseconds so the Date compares exactly, e.g. date(2024, 2, 14, 0, 0) is 14 February at
     * 00:00:00.000.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute);
        return cal.getTime();
    }

    /**
     * Relies on the lenient default Calendar rolling day + 1 over: endOfDay(2024, 12, 31) asks for
     * 32 December, gets midnight on 1 January 2025, and subtracts 1 ms to give 23:59:59.999 on 31
     * December.
     */
    private static Date endOfDay(int year, int month, int day) {
        return new Date(date(year, month, day + 1, 0, 0).getTime() - 1);
    }

    @Test
    public void dayAndWeekBounds() {
        // Wednesday 14 February 2024; its week runs Monday 12 to Sunday 18
        Date wed = date(2024, 2, 14, 15, 30);
        assertEquals(date(2024, 2, 14, 0, 0), DateTimeUtil.getMinMillisOf(wed));
        assertEquals(endOfDay(2024, 2, 14), DateTimeUtil.getMaxMillisOf(wed));
        assertEquals(date(2024, 2, 12, 0, 0), DateTimeUtil.getMinMillisOfWeek(wed));
        assertEquals(endOfDay(2024, 2, 18), DateTimeUtil.getMaxMillisOfWeek(wed));
        // a Sunday belongs to the week before it, a Monday starts its own
        assertEquals(date(2024, 2, 12, 0, 0), DateTimeUtil.getMinMillisOfWeek(date(2024, 2, 18, 23, 0)));
        // Exactly midnight on a Monday already belongs to the new week.
        assertEquals(date(2024, 2, 19, 0, 0), DateTimeUtil.getMinMillisOfWeek(date(2024, 2, 19, 0, 0)));
        assertTrue(DateTimeUtil.isSameDate(wed, date(2024, 2, 14, 0, 0)));
        assertFalse(DateTimeUtil.isSameDate(wed, date(2024, 2, 15, 0, 0)));
    }

    @Test
    public void monthBoundsAndMonthKey() {
        Date leapDay = date(2024, 2, 29, 10, 0);
        // February 2024 has 29 days, so the leap day gives the month's key and its last-day upper
        // bound.
        assertEquals("2024-02", DateTimeUtil.getMonthString(leapDay));
        assertEquals(date(2024, 2, 1, 0, 0), DateTimeUtil.getMinMillisOfMonth(leapDay));
        assertEquals(endOfDay(2024, 2, 29), DateTimeUtil.getMaxMillisOfMonth(leapDay));
        assertEquals(date(2024, 2, 1, 0, 0), DateTimeUtil.getMinMillisOfMonth("2024-02"));
        assertEquals(endOfDay(2024, 12, 31), DateTimeUtil.getMaxMillisOfMonth("2024-12"));
    }

    @Test
    public void lastMonthsStartWithTheCustomOption() {
        // 13 months plus a leading "-1" entry when the flag is true gives 14 options, with the
        // current month at index 1 and the oldest, 12 months back, at index 13.
        SimpleOption[] options = DateTimeUtil.getLastMonths(13, true);
        assertEquals(14, options.length);
        assertEquals("-1", options[0].getValue());
        assertEquals(DateTimeUtil.getMonthString(DateTimeUtil.getNow()), options[1].getValue());
        Date oldest = DateTimeUtil.getMinMillisOfMonth(options[13].getValue());
        assertEquals(DateTimeUtil.getMonthString(DateTimeUtil.getNow()),
                DateTimeUtil.getMonthString(DateOffset.applyOffset(oldest, "12m")));
        assertEquals(13, DateTimeUtil.getLastMonths(13, false).length);
    }

    @Test
    public void daysCountCalendarDays() {
        Date now = DateTimeUtil.getNow();
        assertEquals(0, DateTimeUtil.getDaysFromNow(now));
        assertEquals(14, DateTimeUtil.getDaysFromNow(DateOffset.applyOffset(now, "14d")));
        // A date 3 days back counts as a positive 3 from getDaysToNow.
        assertEquals(3, DateTimeUtil.getDaysToNow(DateOffset.applyOffset(now, "-3d")));
    }
}
