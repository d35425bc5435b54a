/*
 * Checks the framework's about screen. The setters fill its labels, and after a web address is set
 * the web row is visible. The bug report button starts an ACTION_SEND mail with a fixed recipient,
 * a subject ending in the app name, and a body that opens with device information.
 */
package cz.torvalin.android.fw.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends AppCase {

    @Test
    public void showsItsTextsAndMailsBugReport() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The author label must match one of two fixed values.
        assertTrue(text(about, R.id.fw_txtAuthor).matches("Torvalin|Belnevan"));
        about.setAppName("BonaPill");
        about.setVersion("1.0");
        about.setAbout("A pill reminder");
        about.setWeb("https://bonapill.example");
        assertEquals("BonaPill", text(about, R.id.fw_txtAppName));
        assertEquals("1.0", text(about, R.id.fw_txtVersion));
        assertEquals("A pill reminder", text(about, R.id.fw_txtAbout));
        assertEquals("https://bonapill.example", text(about, R.id.fw_txtWeb));
        assertEquals(View.VISIBLE, about.findViewById(R.id.fw_tblRowWeb).getVisibility());

        // The click must start a send intent whose subject carries the name given to setAppName.
        // Its text opens with a fixed line, followed by the device details.
        about.findViewById(R.id.fw_butBugReport).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "support@app.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug report: BonaPill", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I would like to report this bug:\n\nDevice: "));
    }
}
