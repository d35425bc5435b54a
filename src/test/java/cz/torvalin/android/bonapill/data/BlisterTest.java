/*
 * Tests loading the blister packs and their adapter. A test clears the static list to force a
 * fresh background load, then asks for the list while that load is still running. It checks the
 * four packs, their pill counts and days, and one pill's colour and grid place. The adapter test
 * checks that a drop-down view goes into its parent as one child.
 */
package cz.torvalin.android.bonapill.data;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import cz.torvalin.android.bonapill.AppCase;

import java.util.ArrayList;

import org.junit.Test;

public class BlisterTest extends AppCase {

    @Test
    public void parsesEveryPackWithItsPillsAndPillFreeDays() throws Exception {
        // Clearing the static list makes loadBlisters start a new load instead of using the list
        // that earlier tests kept.
        Blister.blisters = null;
        Blister.loadBlisters(context);
        // Spins until the background load has assigned the list, which may still be filling.
        while (Blister.blisters == null) {
            Thread.sleep(1);
        }
        // asked for while the background load is still reading them
        ArrayList<Blister> blisters = Blister.getBlisters(context);

        // The first pack has 21 pills over 28 days, so it has seven days without pills.
        assertEquals(4, blisters.size());
        Blister first = blisters.get(0);
        assertEquals("blister21", first.imageName);
        assertEquals(21, first.numberOfPills);
        assertEquals(28, first.daysPerBlister);
        assertEquals(21, first.pills.size());
        assertEquals(20.0, first.originX, 0);
        assertEquals(38, first.stepX);
        // Index 20 is the last of the 21 pills.
        Pill last = first.pills.get(20);
        assertEquals("purple", last.color);
        assertEquals(6, last.x);
        assertEquals(2, last.y);
        // subList(1, 4) covers indices 1 to 3, the three 28-pill packs.
        for (Blister blister : blisters.subList(1, 4)) {
            assertEquals("blister21_7_24_4_28", blister.imageName);
            assertEquals(28, blister.numberOfPills);
            assertEquals(28, blister.daysPerBlister);
        }
        // Once getBlisters has returned, the load must report itself complete.
        assertEquals(true, Blister.isLoadCompleted());
    }

    @Test
    public void dropDownShowsTheSelectedBlisterBesideTheItemView() {
        BlisterAdapter adapter = new BlisterAdapter(context, Blister.getBlisters(context));
        FrameLayout selected = new FrameLayout(context);
        selected.addView(adapter.getView(0, null, selected));
        FrameLayout dropDown = new FrameLayout(context);
        dropDown.addView(adapter.getDropDownView(0, null, dropDown));
        assertEquals(1, dropDown.getChildCount());
    }
}
