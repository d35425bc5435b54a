/*
 * Checks that each main icon starts its screen, including the icon of the screen already shown. It
 * also checks that the help screen renders its HTML text and hides the done button.
 */
package cz.torvalin.android.bonapill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cz.belnevan.bonapill.R;

import org.junit.Test;

public class NavigationTest extends AppCase {

    @Test
    public void iconsOpenTheirScreens() {
        MyCalendar screen = start(MyCalendar.class);
        int[] icons = { R.id.mainIconPillImageView, R.id.mainIconMyCalendarImageView, R.id.mainIconDoctorImageView,
                R.id.mainIconBonaHelpImageView };
        Class<?>[] screens = { BonaPillActivity.class, MyCalendar.class, Doctor.class, BonaHelp.class };
        for (int i = 0; i < icons.length; i++) {
            screen.findViewById(icons[i]).performClick();
            // Each call takes the started intent off the queue, so each pass sees only its own
            // click.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpShowsItsTextAsHtml() {
        BonaHelp help = start(BonaHelp.class);
        String text = text(help, R.id.bonaHelpTextView);
        assertTrue(text.contains("BonaPill reminds you to take your pill"));
        // The text is there but the p tag is not, so the HTML was rendered rather than shown raw.
        assertFalse(text.contains("<p>"));
        assertEquals(help.getString(R.string.title_bona_help), text(help, R.id.txtTitle));
        assertEquals(View.INVISIBLE, help.findViewById(R.id.doneEditButton).getVisibility());
    }
}
