/*
 * Tests the launch screen. On a first start the agree panel is shown and its button is enabled
 * only while the box is checked; agreeing stores the approval and opens the pill screen. Once the
 * terms are approved, the panel is hidden and the pill screen opens by itself after loading. The
 * tests wait with real sleeps because loading and the check that waits for it run off the main
 * thread.
 */
package cz.torvalin.android.bonapill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.Blister;

import org.junit.Test;

public class InitialActivityTest extends AppCase {

    @Test
    public void firstStartOpensPillScreenOnlyAfterTermsAreAgreed() throws Exception {
        InitialActivity initial = start(InitialActivity.class);
        View agree = initial.findViewById(R.id.btnAgree);
        View box = initial.findViewById(R.id.chkAgree);
        assertEquals(View.VISIBLE, initial.findViewById(R.id.layAgree).getVisibility());
        assertFalse(agree.isEnabled());
        // Each click flips the button's enabled state; the third click leaves the box checked for
        // the agree click.
        box.performClick();
        assertTrue(agree.isEnabled());
        box.performClick();
        assertFalse(agree.isEnabled());
        box.performClick();

        agree.performClick();
        assertTrue(prefs.isTermsApproved());
        assertTrue(initial.isFinishing());
        assertTrue(follow(initial) instanceof BonaPillActivity);

        // the check that waits for loading, still polling, leaves the launch to the click
        while (!initial.isDbLoaded || !Blister.isLoadCompleted()) {
            Thread.sleep(50);
        }
        // This extra wait gives the polling check time to run after loading ends; idling the main
        // looper then runs anything it posted, and nothing may have been started.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(initial).getNextStartedActivity());
    }

    @Test
    public void laterStartOpensPillScreenOnceLoaded() throws Exception {
        // Approving before the start is what hides the agree panel.
        prefs.approveTerms();
        InitialActivity initial = start(InitialActivity.class);
        assertEquals(View.GONE, initial.findViewById(R.id.layAgree).getVisibility());

        // the loaders and the check that waits for them run on their own threads
        Intent next = null;
        // Up to 50 tries 100 ms apart, about five seconds, each one idling the main looper so that
        // a launch posted to it can run.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(initial).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(BonaPillActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(initial.isFinishing());
    }
}
