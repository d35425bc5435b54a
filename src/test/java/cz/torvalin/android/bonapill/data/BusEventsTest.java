/*
 * Tests the event store behind the calendar. A month's query returns days from the day before the
 * grid's first day through its last day, and a second write to the same day updates the existing
 * row instead of inserting another.
 */
package cz.torvalin.android.bonapill.data;

import static org.junit.Assert.assertEquals;

import cz.torvalin.android.bonapill.AppCase;

import java.util.Map;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Test;

public class BusEventsTest extends AppCase {

    @Test
    public void monthRangeRunsFromTheDayBeforeTheGridToItsSixthWeek() {
        BusEvents bus = BusEvents.getBus(context);
        // 1 March 2026 is a Sunday: the grid runs from 23 February to 5 April
        for (DateMidnight day : new DateMidnight[] { new DateMidnight(2026, 2, 21), new DateMidnight(2026, 2, 22),
                new DateMidnight(2026, 4, 5), new DateMidnight(2026, 4, 6) }) {
            bus.takePillForDate(day);
        }
        // The grid ends on 5 April, 41 days after 23 February, so of the four days only 22
        // February and 5 April come back.
        Map<Long, BusEvents.Event> events = bus.getEventsForMonth(new DateTime(2026, 3, 18, 12, 0));
        assertEquals(2, events.size());
        assertEquals(ProblemItem.FLAG_I_TOOK_A_PILL, events.get(new DateMidnight(2026, 2, 22).getMillis()).flags);
        assertEquals(ProblemItem.FLAG_I_TOOK_A_PILL, events.get(new DateMidnight(2026, 4, 5).getMillis()).flags);
    }

    @Test
    public void aDayIsInsertedOnceThenUpdated() {
        BusEvents bus = BusEvents.getBus(context);
        long day = new DateMidnight(2026, 5, 4).getMillis();
        ProblemItem[] items = bus.getProblemItemsOnlyEditForDate(day);
        items[0].bleeding = ProblemItem.BLEEDING_MEDIUM;
        // Index 6 is the headache item, as the next assertion shows.
        items[6].checked = true;
        bus.saveProblemItemsForDate(items, day);
        BusEvents.Event first = bus.getEventForTimestamp(day);
        assertEquals(ProblemItem.FLAG_HEADACHE, first.flags);

        // Writing to a day that already has a row keeps its id and bleeding and adds the pill bit
        // to its flags.
        bus.takePillForDate(new DateMidnight(day));
        BusEvents.Event second = bus.getEventForTimestamp(day);
        assertEquals(first.id, second.id);
        assertEquals(ProblemItem.FLAG_HEADACHE | ProblemItem.FLAG_I_TOOK_A_PILL, second.flags);
        assertEquals(ProblemItem.BLEEDING_MEDIUM, second.bleeding);
        // The month holds just the one row for the day.
        assertEquals(1, bus.getEventsForMonth(new DateTime(day)).size());
    }
}
