/*
 * Lets the user choose how long before the planned doctor visit a reminder should fire, and shows
 * the visit's date and time above a spinner. setContent inflates the layout and calls
 * fillNextVisitRemainder, which restores the saved spinner position into selectedItemIndex and
 * keeps it updated as the user picks. onFinishEdit stores that index, calls updateNextVisitAlarm
 * and closes the screen. The preference holds the spinner position, not minutes; the map below
 * turns a position into a lead time.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EditRemainderNextVisit extends EditDetailScreen {
	
	private Spinner doctorNextVisitRemainderSpinner;
	TextView descriptionDoctorNextVisitRemainderTextView;
	/**
	 * Shared by the spinner listener and the save step, and it is the value that gets persisted.
	 */
	protected int selectedItemIndex;
	
	// spinner position -> reminder lead time in minutes
	public static final HashMap<Integer, Integer> REMAINDER_NEXT_VISIT_HASHMAP = new HashMap<Integer, Integer>() {{
		// Position 0 means no lead time, and position 5 gives 1440 minutes, which is 24 hours
		// before the visit.
		put(0, 0);
		put(1, 5);
		put(2, 30);
		put(3, 60);
		put(4, 180);
		put(5, 1440);
	}};
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		// Runs first so the base screen's setup is done before this layout is inflated into
		// contentAreaLinearLayout.
		super.setContent();
		
		title = getResources().getString(R.string.title_remainder);
		inflater.inflate(R.layout.edit_remainder_next_visit_deck_container, contentAreaLinearLayout);
		// The view lives in the layout inflated just above, so this lookup and
		// fillNextVisitRemainder must come after the inflate.
		descriptionDoctorNextVisitRemainderTextView = (TextView)findViewById(R.id.descriptionDoctorNextVisitRemainderTextView);
		
		fillNextVisitRemainder();
	}
	
	private void fillNextVisitRemainder() {
		
		doctorNextVisitRemainderSpinner = (Spinner)findViewById(R.id.doctorNextVisitRemainderSpinner);

		// Falls back to position 0 when no reminder has been saved yet.
		selectedItemIndex = prefs.getInt(DOCTOR_REMAINDER_KEY, 0); 
		
	    Calendar cal = Calendar.getInstance();
	    // The stored next-visit value is used as epoch milliseconds for the Date.
	    cal.setTime(new Date(prefs.getNextVisitDateTime())); 
		
		descriptionDoctorNextVisitRemainderTextView.setText(getText(R.string.next_visit_is_planned).toString()+" "+BonaPillUtils.getFormattedDateTimeText(this, cal));
		
		doctorNextVisitRemainderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    @Override  
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
		    	// Only updates the field; nothing is written until onFinishEdit.
		    	selectedItemIndex = parent.getSelectedItemPosition();
		    }  
		  
		    @Override  public void onNothingSelected(AdapterView<?> parent) {
		        
		    }  
		});
		// The listener is attached first, so if it fires for this restored position it just writes
		// the same index back.
		doctorNextVisitRemainderSpinner.setSelection(selectedItemIndex);
	}
	
	@Override
	protected void onFinishEdit() {
		
		saveNextVisitRemainderFields();
		// Because the save comes first, the preference already holds the new index when
		// updateNextVisitAlarm runs.
		updateNextVisitAlarm();
		this.finish();
	}
	
	private void saveNextVisitRemainderFields() {
		
		SharedPreferences.Editor editor = this.prefs.edit();
		
		editor.putInt(DOCTOR_REMAINDER_KEY, selectedItemIndex);
		
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

}
