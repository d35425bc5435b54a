/*
 * Screen opened from the pill reminder notification. It shows the stored reminder message and a
 * spinner for either confirming the pill now or postponing it. The spinner starts at position 0
 * each time. onFinishEdit then records today's pill through busEvents for position 0, or schedules
 * a postponed alarm for any other position, and closes the screen.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;

import java.util.HashMap;

import org.joda.time.DateMidnight;

public class TakePillRemainder extends EditDetailScreen {
	
	/**
	 * Declared as AdapterView, which the Spinner cast satisfies; only the listener and the
	 * selection are used.
	 */
	private AdapterView<SpinnerAdapter> takePillRemainderSpinner;
	protected int selectedItemIndex;
	
	// spinner position -> postponement in minutes
	public static final HashMap<Integer, Integer> TAKE_PILL_REMAINDER = new HashMap<Integer, Integer>() {{
		// Position 0 means no postponement, and the save step treats it as taking the pill now.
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
		super.setContent();
		
		title = getResources().getString(R.string.bonapill_remainder);
		inflater.inflate(R.layout.take_pill_remainder_deck_container, contentAreaLinearLayout);
		
		// Falls back to the default alarm message when the user has not stored one.
		String description = prefs.getString(PILL_REMAINDER_MESSAGE_KEY, getResources().getString(R.string.alarm_message)); 
		TextView descriptionTakePillRemainderTextView = (TextView)findViewById(R.id.descriptionTakePillRemainderTextView);
		descriptionTakePillRemainderTextView.setText(description);
		
		fillTakePillRemainder();
	}
	
	private void fillTakePillRemainder() {

		takePillRemainderSpinner = (Spinner)findViewById(R.id.takePillRemainderSpinner);

		// Reset on every build, so the screen never remembers an earlier choice.
		selectedItemIndex = 0;
		
		takePillRemainderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    @Override  
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
		    	// Only recorded here; it is acted on in onFinishEdit.
		    	selectedItemIndex = parent.getSelectedItemPosition();
		    }
			@Override  public void onNothingSelected(AdapterView<?> parent) {
		    }  
		});
		takePillRemainderSpinner.setSelection(selectedItemIndex);
	}
	
	@Override
	protected void onFinishEdit() {
		
		saveTakePillRemainderFields();
		this.finish();
	}
	
	private void saveTakePillRemainderFields() {	
		
		if (this.selectedItemIndex == 0) {
			// DateMidnight.now() is the start of today in the default time zone, so the pill is
			// marked for the calendar day.
			busEvents.takePillForDate(DateMidnight.now());
		} else {
			// Minutes are converted to seconds: position 2 gives 30 * 60 = 1800 seconds until the
			// postponed alarm.
			schedulePostponedPillAlarm(getApplicationContext(), TAKE_PILL_REMAINDER.get(this.selectedItemIndex)*60);
		}
	}
	
}
