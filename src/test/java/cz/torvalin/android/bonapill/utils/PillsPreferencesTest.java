/*
 * Walks the pill cycle of blister type 0 with three blisters per box. It moves the first pill date
 * back a number of days and reads the eaten count, blister number and pill-day flag as one string.
 */
package cz.torvalin.android.bonapill.utils;

import static org.junit.Assert.assertEquals;

import cz.torvalin.android.bonapill.AppCase;

import org.joda.time.DateMidnight;
import org.junit.Test;

public class PillsPreferencesTest extends AppCase {

    /** Eaten count, current blister and isTakingPill on the given day of three 21+7 day packs. */
    private String dayOfCycle(int day) {
        prefs.saveBlisterParams(0, 3);
        prefs.edit().putLong("firstpilldate", DateMidnight.now().minusDays(day).getMillis()).commit();
        return prefs.getEatenCount() + " " + prefs.getCurrentBlisterNo() + " " + prefs.isTakingPill();
    }

    @Test
    public void cycleOfPillsAndPillFreeDaysAcrossBlisters() {
        // Days 0 to 20 are pill days and 21 to 27 pill-free. Day 28 starts blister 2 at count 0.
        // Day 90 is expected to read count 28 on blister 3.
        assertEquals("0 1 true", dayOfCycle(0));
        assertEquals("20 1 true", dayOfCycle(20));
        assertEquals("21 1 false", dayOfCycle(21));
        assertEquals("27 1 false", dayOfCycle(27));
        assertEquals("0 2 true", dayOfCycle(28));
        assertEquals("28 3 true", dayOfCycle(90));
    }
}
