/*
 * Checks BonaPillUtils' countdown text to today's pill time and its check whether that time is
 * still ahead, each also given a flag for a pill already taken.
 */
package cz.torvalin.android.bonapill.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.torvalin.android.bonapill.AppCase;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalTime;
import org.junit.Test;

public class BonaPillUtilsTest extends AppCase {

    @Test
    public void timeToNextPillCountsToTodaysPillTimeAndIsEmptyOnceTaken() {
        // Joda's clock is frozen at 10:00:30 so the expected texts are exact.
        DateTimeUtils.setCurrentMillisFixed(new LocalTime(10, 0, 30).toDateTimeToday().getMillis());

        long later = new LocalTime(12, 30).toDateTimeToday().getMillis();
        long earlier = new LocalTime(8, 15).toDateTimeToday().getMillis();
        // 12:30 minus 10:00:30 is 2:29:30, shown as 2:29.
        assertEquals("2:29", BonaPillUtils.getTimeToNextPillText(later, false));
        // 8:15 lies 1:44:30 before now and is shown as -1:45.
        assertEquals("-1:45", BonaPillUtils.getTimeToNextPillText(earlier, false));
        // Once the pill is taken, the countdown text is empty.
        assertEquals("", BonaPillUtils.getTimeToNextPillText(earlier, true));
    }

    @Test
    public void pillTimeIsFutureUntilItPassesUnlessTakenToday() {
        long startOfDay = new LocalTime(0, 0).toDateTimeToday().getMillis();
        long endOfDay = new LocalTime(23, 59).toDateTimeToday().getMillis();
        // 23:59 today counts as ahead and midnight as past. With the taken flag set, even midnight
        // counts as future.
        assertTrue(BonaPillUtils.isFutureTimeToNextPill(endOfDay, false));
        assertFalse(BonaPillUtils.isFutureTimeToNextPill(startOfDay, false));
        assertTrue(BonaPillUtils.isFutureTimeToNextPill(startOfDay, true));
    }
}
