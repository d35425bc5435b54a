/*
 * Checks that the main pill screen shows the saved blister pack, how many of its pills are taken
 * and the time left to the next pill. It also checks that this time goes blank once today's pill
 * is taken. The preferences are written before the activity starts, and the activity is started a
 * second time to see the state after the pill.
 */
package cz.torvalin.android.bonapill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.Blister;
import cz.torvalin.android.bonapill.data.BusEvents;
import cz.torvalin.android.bonapill.view.BlisterView;

import org.joda.time.DateMidnight;
import org.joda.time.LocalTime;
import org.junit.Test;

public class BonaPillActivityTest extends AppCase {

    @Test
    public void showsChosenBlisterWithTakenPillsAndTimeToNextPill() {
        // The first argument picks the blister at index 1, which the view is expected to hold
        // below; the 3 turns up in the subtitle's 2/3.
        prefs.saveBlisterParams(1, 3);
        // The reminder at 23:59 today keeps the next pill in the future, which the future colour
        // checked below relies on; 30 mod 28 = 2, so index 2 is today's place in the second pack.
        prefs.edit().putLong("firstpilldate", DateMidnight.now().minusDays(30).getMillis())
                .putLong("pillremainderdate", new LocalTime(23, 59).toDateTimeToday().getMillis()).commit();

        BonaPillActivity screen = start(BonaPillActivity.class);

        // 30 days after the first pill of 28-day packs: 2nd pack, its first two pills taken
        BlisterView blisterView = screen.findViewById(R.id.blisterView);
        assertSame(Blister.getBlisters(context).get(1), blisterView.getAssociatedBlister());
        assertEquals(28, blisterView.getChildCount());
        assertEquals(R.drawable.pill_white, pillImage(blisterView, 1));
        assertEquals(R.drawable.pill_pink, pillImage(blisterView, 2));
        assertEquals("21+7, 2/3", text(screen, R.id.txtSubtitle));
        assertEquals(screen.getString(R.string.title_pill), text(screen, R.id.txtTitle));
        assertTrue(text(screen, R.id.firstPillDateSmallDeskDate).length() > 0);
        TextView timeToNextPill = screen.findViewById(R.id.timeToNextPillSmallDeskDate);
        // The real clock is used, so only the hours:minutes shape is checked, not the value.
        assertTrue(timeToNextPill.getText().toString().matches("\\d+:\\d\\d"));
        assertEquals(screen.getColor(R.color.future_time_to_next_pill), timeToNextPill.getCurrentTextColor());

        // Start a fresh screen after taking the pill, since the time is expected to be read again
        // on start.
        BusEvents.getBus(context).takePillForDate(DateMidnight.now());
        screen = start(BonaPillActivity.class);
        assertEquals("", text(screen, R.id.timeToNextPillSmallDeskDate));
    }

    /**
     * Reads, through the Robolectric shadow, the drawable resource that the pill's image at that
     * child index was built from.
     */
    private static int pillImage(BlisterView blisterView, int index) {
        return shadowOf(((ImageView) blisterView.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
