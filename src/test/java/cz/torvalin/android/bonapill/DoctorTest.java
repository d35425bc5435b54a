/*
 * Tests the doctor screen. Its text fields are saved to preferences when the focus leaves a field
 * and when the screen pauses, and a new screen shows them again. Its buttons start call, mail and
 * browser intents from the field text, start nothing while a field is empty, and open the
 * next-visit editor.
 */
package cz.torvalin.android.bonapill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.edit.EditNextVisit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DoctorTest extends AppCase {

    private static EditText field(Doctor doctor, int id) {
        return doctor.findViewById(id);
    }

    @Test
    public void fieldsAreSavedOnLeavingAndShownAgain() {
        ActivityController<Doctor> leaving = Robolectric.buildActivity(Doctor.class).setup();
        Doctor doctor = leaving.get();
        field(doctor, R.id.doctorNameEditText).requestFocus();
        field(doctor, R.id.doctorNameEditText).setText("Dr. Novak");
        field(doctor, R.id.doctorNotesEditText).requestFocus();
        field(doctor, R.id.doctorNotesEditText).setText("bring the calendar");
        // Taking the focus from the notes field is what the notes assertion below waits on; the
        // name was already left once when the notes field got the focus.
        field(doctor, R.id.doctorNameEditText).requestFocus();

        assertEquals("Dr. Novak", prefs.getString("doctorname", null));
        assertEquals("bring the calendar", prefs.getString("doctornotes", null));
        // the screen is left while the field being edited still has the focus
        field(doctor, R.id.doctorNameEditText).setText("Dr. Svoboda");
        // Only a pause happens here, with no change of focus, so the last typed name must be
        // stored by the pause itself.
        leaving.pause();
        // A new instance shows only what reached the preferences, not text kept in the old views.
        doctor = start(Doctor.class);
        assertEquals("Dr. Svoboda", field(doctor, R.id.doctorNameEditText).getText().toString());
        assertEquals("bring the calendar", field(doctor, R.id.doctorNotesEditText).getText().toString());
    }

    @Test
    public void buttonsCallMailBrowseAndOpenNextVisit() throws Exception {
        Doctor doctor = start(Doctor.class);
        field(doctor, R.id.doctorPhoneEditText).setText("+420123456789");
        doctor.findViewById(R.id.doctorPhoneButton).performClick();
        Intent call = shadowOf(doctor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The typed number is passed unchanged after the tel: scheme.
        assertEquals("tel:+420123456789", call.getDataString());

        doctor.findViewById(R.id.doctorEmailButton).performClick();
        doctor.findViewById(R.id.doctorWwwButton).performClick();
        // The call intent was already taken off the queue above, so null means neither button
        // queued anything while its field was empty.
        assertNull(shadowOf(doctor).getNextStartedActivity());

        // The spaces around the address must be gone from EXTRA_EMAIL.
        field(doctor, R.id.doctorEmailEditText).setText(" doctor@clinic.example ");
        doctor.findViewById(R.id.doctorEmailButton).performClick();
        Intent mail = shadowOf(doctor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "doctor@clinic.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        field(doctor, R.id.doctorWebEditText).setText("clinic.example");
        doctor.findViewById(R.id.doctorWwwButton).performClick();
        Intent web = shadowOf(doctor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://clinic.example", web.getDataString());

        doctor.findViewById(R.id.editDoctorNextVisitButton).performClick();
        assertEquals(EditNextVisit.class, follow(doctor).getClass());
    }
}
