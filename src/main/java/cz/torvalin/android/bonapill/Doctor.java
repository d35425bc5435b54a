/*
 * Lets the user keep a doctor's contact details and act on them. Each onResume looks up the six
 * text fields, fills them from preferences and attaches a focus listener. The fields are written
 * back when any field loses focus and again in onPause. doctorClickHandler opens the next-visit
 * editor, the dialer, a mail app or a browser, and shows a toast when no activity can handle the
 * intent.
 */
package cz.torvalin.android.bonapill;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.edit.EditNextVisit;
import cz.torvalin.android.bonapill.screen.template.MainScreen;

public class Doctor extends MainScreen {
    /**
     * These field references are set in fillDoctorFields on each resume, not in setContent, and
     * saveDoctorFields reads them.
     */
    private EditText doctorNameEditText;
    private EditText doctorPhoneEditText;
    private EditText doctorAddressEditText;
    private EditText doctorEmailEditText;
    private EditText doctorWebEditText;
    private EditText doctorNotesEditText;
	private TextView txtDoctorNextVisitDateTime;
    /**
     * One listener is shared by all six fields, so leaving any field saves every field.
     */
    private View.OnFocusChangeListener onFocusChangedListener;

    @Override
    protected void onCreateMainScreen(Bundle savedInstanceStateBundle) {
    	setContent();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	fillDoctorFields();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Saves whatever is in the fields when the screen is left, which covers a field that still
    	// has focus and so never fired its focus-lost save.
    	saveDoctorFields();
    }
    
    /**
     * Left empty: this screen has no edit mode, and setContent removes the edit button.
     */
    @Override
    protected void onStartEdit() {
	}

	@Override
	protected void setContent() {
		super.setContent();
        title = getResources().getString(R.string.title_doctor);

        inflater.inflate(R.layout.doctor_deck_container, contentAreaLinearLayout);
        removeEditDoneButton();

        // Looked up once here, and its text is refreshed on every resume in fillDoctorFields.
        txtDoctorNextVisitDateTime = (TextView) findViewById(R.id.txtDoctorNextVisitDateTime);
        
        hideAds();
	}

    public void doctorClickHandler(View view) {
    	Intent intent = new Intent();
    	// These flags apply only to the next-visit intent; the call, mail and web intents are
    	// built separately without them.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	try {
			switch (view.getId()) {
				case R.id.editDoctorNextVisitButton :
					intent.setClass(this, EditNextVisit.class);
		    		startActivity(intent);
					break;
				case R.id.doctorPhoneButton :
				    Intent callIntent = new Intent(Intent.ACTION_CALL);
				    // The phone text goes into a tel: URI exactly as typed, without trimming.
				    callIntent.setData(Uri.parse("tel:" + doctorPhoneEditText.getText().toString()));
				    startActivity(callIntent);
				    break;
				case R.id.doctorEmailButton :
				    final String email = doctorEmailEditText.getText().toString().trim();
				    // A blank or whitespace-only address launches nothing.
				    if (!"".equals(email)) {
					    Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
						mailIntent.setType("plain/text");
						// EXTRA_EMAIL takes an array of recipients, so the single address is
						// wrapped in one.
						mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });				    
					    startActivity(mailIntent);
				    }
				    break;
				case R.id.doctorWwwButton :
					final String wwwURL = doctorWebEditText.getText().toString().trim();
						if (!"".equals(wwwURL)) {
						Intent wwwIntent = new Intent(Intent.ACTION_VIEW);
						Uri uri;
						try {
							uri = Uri.parse(wwwURL);
							if(uri.getScheme() == null) {
								uri = Uri.parse("http://" + wwwURL);
							}
							wwwIntent.setData(uri);
							startActivity(wwwIntent);
						} catch (ActivityNotFoundException e) {
							// Rethrown so the outer catch shows the toast; any other failure here
							// is only logged.
							throw e;
						} catch (Exception e) {
							e.printStackTrace();
						}
						
				    }
					break;
			}
		} catch (ActivityNotFoundException e) {
			// Reached when no installed app handles the call, mail, web or next-visit intent.
			Toast.makeText(this, "Activity not found!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
    }

	protected void fillDoctorFields() {
		doctorNameEditText = (EditText) findViewById(R.id.doctorNameEditText);
	    doctorPhoneEditText = (EditText) findViewById(R.id.doctorPhoneEditText);
	    doctorAddressEditText = (EditText) findViewById(R.id.doctorAddressEditText);
	    doctorEmailEditText = (EditText) findViewById(R.id.doctorEmailEditText);
	    doctorWebEditText = (EditText) findViewById(R.id.doctorWebEditText);
	    doctorNotesEditText = (EditText) findViewById(R.id.doctorNotesEditText);

	    // Next-visit text is rebuilt on each resume so changes made in EditNextVisit show up on
	    // return.
	    txtDoctorNextVisitDateTime.setText(getDoctorNextVisitDateTimeText());
	    
	    // An empty string is shown for any detail that was never saved.
	    doctorNameEditText.setText(prefs.getString(DOCTOR_NAME_KEY,""));
	    doctorPhoneEditText.setText(prefs.getString(DOCTOR_PHONE_KEY,""));
	    doctorAddressEditText.setText(prefs.getString(DOCTOR_ADDRESS_KEY,""));
	    doctorEmailEditText.setText(prefs.getString(DOCTOR_EMAIL_KEY,""));
	    doctorWebEditText.setText(prefs.getString(DOCTOR_WEB_KEY,""));
	    doctorNotesEditText.setText(prefs.getString(DOCTOR_NOTES_KEY,""));

        onFocusChangedListener = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					saveDoctorFields();
				}
				
			}
		};

		doctorNameEditText.setOnFocusChangeListener(onFocusChangedListener);
		doctorPhoneEditText.setOnFocusChangeListener(onFocusChangedListener);
		doctorAddressEditText.setOnFocusChangeListener(onFocusChangedListener);
		doctorEmailEditText.setOnFocusChangeListener(onFocusChangedListener);
		doctorWebEditText.setOnFocusChangeListener(onFocusChangedListener);
		doctorNotesEditText.setOnFocusChangeListener(onFocusChangedListener);
		
		// Keeps the soft keyboard hidden when the screen opens, and clearing focus below stops any
		// field from starting in edit state.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		doctorNameEditText.clearFocus();
		doctorPhoneEditText.clearFocus();
		doctorAddressEditText.clearFocus();
		doctorEmailEditText.clearFocus();
		doctorWebEditText.clearFocus();
		doctorNotesEditText.clearFocus();
	} 
	
	private void saveDoctorFields() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(DOCTOR_NAME_KEY, doctorNameEditText.getText().toString());
		editor.putString(DOCTOR_PHONE_KEY, doctorPhoneEditText.getText().toString());
		editor.putString(DOCTOR_ADDRESS_KEY, doctorAddressEditText.getText().toString());
		editor.putString(DOCTOR_EMAIL_KEY, doctorEmailEditText.getText().toString());
		editor.putString(DOCTOR_WEB_KEY, doctorWebEditText.getText().toString());
		editor.putString(DOCTOR_NOTES_KEY, doctorNotesEditText.getText().toString());
		// commit writes the preferences synchronously before returning.
		editor.commit();
	}
}
