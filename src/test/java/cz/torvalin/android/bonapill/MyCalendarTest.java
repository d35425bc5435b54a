/*
 * Tests the calendar screen. Days are written through the bus before the screen starts, and each
 * test then checks the day cells for the bleeding background, the event icons and the doctor's
 * visit icon. Other tests cover the month arrows, months whose grid spans six weeks, and the
 * details and edit screens for a day. store writes a day's events and item finds the cell for a
 * date in the grid shown.
 */
package cz.torvalin.android.bonapill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.BusEvents;
import cz.torvalin.android.bonapill.data.Icons;
import cz.torvalin.android.bonapill.data.ProblemAdapter;
import cz.torvalin.android.bonapill.data.ProblemItem;
import cz.torvalin.android.bonapill.screen.edit.EditMyCalendar;
import cz.torvalin.android.bonapill.utils.Intents;
import cz.torvalin.android.fw.view.CalendarView;
import cz.torvalin.android.fw.view.calendar.CalendarItem;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.junit.Test;

public class MyCalendarTest extends AppCase {

    /**
     * Day 15 keeps the day and the day after it inside the current month, and plusMonths and
     * minusMonths land on valid dates.
     */
    private final DateMidnight day = DateMidnight.now().withDayOfMonth(15);

    /**
     * Takes the day's editable list, sets the bleeding on its first item and checks each item
     * whose flag bit is in flags; flags 0 leaves every item unchecked, so only the bleeding is
     * stored.
     */
    private void store(DateMidnight date, int flags, int bleeding) {
        ProblemItem[] items = BusEvents.getBus(context).getProblemItemsOnlyEditForDate(date.getMillis());
        items[0].bleeding = bleeding;
        for (ProblemItem item : items) {
            item.checked = (item.flag & flags) != 0;
        }
        BusEvents.getBus(context).saveProblemItemsForDate(items, date.getMillis());
    }

    /**
     * A linear search by date; null when the date is not in the grid shown.
     */
    private static CalendarItem item(CalendarView calendar, DateMidnight date) {
        for (CalendarItem item : calendar.getCalendarItems()) {
            if (item.date.equals(date)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void monthShowsEventsAndArrowsReloadAnotherMonth() {
        // The bleeding level 2 becomes the calendar_bleeding2 background asserted below.
        store(day, ProblemItem.FLAG_I_TOOK_A_PILL | ProblemItem.FLAG_HEADACHE, 2);
        store(day.plusMonths(1), 0, 3);
        // The visit at 9:00 on the next day gives that day's cell the big visit icon.
        prefs.edit().putLong("doctornextvisitdate", day.plusDays(1).toDateTime().plusHours(9).getMillis()).commit();
        MyCalendar screen = start(MyCalendar.class);
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        Icons icons = Icons.getInstance(screen.getResources());

        CalendarItem shown = item(calendar, day);
        assertEquals(R.drawable.calendar_bleeding2, shown.backgroundDrawable);
        assertSame(icons.iconItookAPill, shown.icon[0]);
        assertSame(icons.iconHeadache, shown.icon[10]);
        // Slot 4 stays empty because only the pill and headache events were stored.
        assertNull(shown.icon[4]);
        assertSame(icons.bigVisit, item(calendar, day.plusDays(1)).bigIcon);

        // As the next assertion shows, btnCalPrevMonth moves to the following month, where the
        // bleeding 3 stored above appears.
        screen.findViewById(R.id.btnCalPrevMonth).performClick();
        assertEquals(day.plusMonths(1).getMonthOfYear(), calendar.getSelectedMonth().getMonthOfYear());
        assertEquals(R.drawable.calendar_bleeding3, item(calendar, day.plusMonths(1)).backgroundDrawable);
        screen.findViewById(R.id.btnCalNextMonth).performClick();
        // Two clicks of btnCalNextMonth go past the current month to the month before it; nothing
        // was stored there, so its background is -1.
        screen.findViewById(R.id.btnCalNextMonth).performClick();
        assertEquals(day.minusMonths(1).getMonthOfYear(), calendar.getSelectedMonth().getMonthOfYear());
        assertEquals(-1, item(calendar, day.minusMonths(1)).backgroundDrawable);
    }

    @Test
    public void monthsSpanningSixWeeksShowAllTheirDaysAndEvents() {
        store(new DateMidnight(2026, 3, 31), 0, 1);
        store(new DateMidnight(2026, 7, 12), 0, 2);
        // The screen is only needed for its calendar view; setSelectedMonth then changes months
        // directly, without the arrows.
        CalendarView calendar = start(MyCalendar.class).findViewById(R.id.calendarView);
        // 1 March 2026 is a Sunday, so its 31st stands in the sixth week
        calendar.setSelectedMonth(new DateTime(2026, 3, 15, 12, 0));
        assertEquals(R.drawable.calendar_bleeding1, item(calendar, new DateMidnight(2026, 3, 31)).backgroundDrawable);
        // 1 June 2026 is a Monday: the grid ends on 12 July
        calendar.setSelectedMonth(new DateTime(2026, 6, 15, 12, 0));
        assertEquals(R.drawable.calendar_bleeding2, item(calendar, new DateMidnight(2026, 7, 12)).backgroundDrawable);
    }

    @Test
    public void detailsListsCheckedEventsWithVisitAndEditSavesToggles() throws Exception {
        // Bleeding 1 is read back as BLEEDING_SMALL in the edit screen below.
        store(day, ProblemItem.FLAG_I_TOOK_A_PILL | ProblemItem.FLAG_HEADACHE, 1);
        prefs.edit().putLong("doctornextvisitdate", day.toDateTime().plusHours(9).getMillis()).commit();
        MyCalendar screen = start(MyCalendar.class);
        View details = screen.findViewById(R.id.btnDetails);
        // Details stays disabled until a day is picked.
        assertFalse(details.isEnabled());
        // The grid is the first child of layCalendar, and a cell's position is its index in the
        // calendar items.
        GridView grid = (GridView) ((ViewGroup) screen.findViewById(R.id.layCalendar)).getChildAt(0);
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        grid.performItemClick(null, calendar.getCalendarItems().indexOf(item(calendar, day)), 0);
        details.performClick();

        // The details screen gets the picked day as midnight millis.
        EditMyCalendar view = (EditMyCalendar) follow(screen);
        assertEquals(day.getMillis(), view.getIntent().getLongExtra(Intents.EXTRA_DATE, 0));
        ProblemAdapter listed = (ProblemAdapter) ((ListView) view.findViewById(R.id.lvProblems)).getAdapter();
        // Three rows: the two stored events plus the doctor row, which comes from the visit set
        // for the same day.
        assertEquals(3, listed.getCount());
        assertEquals(ProblemItem.FLAG_I_TOOK_A_PILL, listed.getItem(0).flag);
        assertEquals(ProblemItem.FLAG_HEADACHE, listed.getItem(1).flag);
        assertEquals(ProblemItem.FLAG_DOCTOR, listed.getItem(2).flag);
        // The details list hides the toggle buttons.
        assertEquals(View.GONE, listed.getView(0, null, null).findViewById(R.id.tbToggle).getVisibility());

        // On the calendar screen the done button opens the editor for the same day.
        screen.findViewById(R.id.doneEditButton).performClick();
        EditMyCalendar edit = (EditMyCalendar) follow(screen);
        ProblemAdapter toggles = (ProblemAdapter) ((ListView) edit.findViewById(R.id.lvProblems)).getAdapter();
        assertEquals(ProblemItem.BLEEDING_SMALL, toggles.getItem(0).bleeding);
        toggles.getView(0, null, null).findViewById(R.id.tbBleedingLarge).performClick();
        toggles.getView(1, null, null).findViewById(R.id.tbToggle).performClick();
        // After the large bleeding is chosen, rows 1 and 2 are toggled once each; the flags read
        // back below show that the pill event is dropped and diarrhoea added while headache stays.
        toggles.getView(2, null, null).findViewById(R.id.tbToggle).performClick();
        edit.findViewById(R.id.doneEditButton).performClick();
        assertTrue(edit.isFinishing());

        BusEvents.Event saved = BusEvents.getBus(context).getEventForTimestamp(day.getMillis());
        assertEquals(ProblemItem.BLEEDING_LARGE, saved.bleeding);
        assertEquals(ProblemItem.FLAG_HEADACHE | ProblemItem.FLAG_DIARRHOEA, saved.flags);
    }
}
