/*
 * Lets the user pick a reminder delay before a planned doctor's visit. setContent shows the visit
 * date and sets up the spinner, and the spinner's listener keeps selectedItemIndex up to date.
 * When editing finishes, saveFields looks up that position in REMAINDER and schedules a postponed
 * alarm before the screen closes.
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

public class NextVisitRemainder extends EditDetailScreen {
	
	private AdapterView<SpinnerAdapter> remainderSpinner;
	/**
	 * Spinner position read by saveFields, so it must stay a key of REMAINDER, from 0 to 5.
	 */
	protected int selectedItemIndex;
	
	// spinner position -> postponement in minutes
	public static final HashMap<Integer, Integer> REMAINDER = new HashMap<Integer, Integer>() {{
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
		inflater.inflate(R.layout.next_visit_remainder_deck_container, contentAreaLinearLayout);
		
		String description = getResources().getString(R.string.next_visit_is_planned)+"\n"+getDoctorNextVisitDateTimeText();
		TextView descriptionNextVisitRemainderTextView = (TextView)findViewById(R.id.descriptionNextVisitRemainderTextView);
		descriptionNextVisitRemainderTextView.setText(description);
		
		fillRemainder();
	}
	
	private void fillRemainder() {

		remainderSpinner = (Spinner)findViewById(R.id.nextVisitRemainderSpinner);

		// Resetting to 0 and applying it with setSelection makes each opening start on the
		// no-reminder entry.
		selectedItemIndex = 0;
		
		remainderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    @Override  
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
		    	selectedItemIndex = parent.getSelectedItemPosition();
		    }
			@Override  public void onNothingSelected(AdapterView<?> parent) {
		    }  
		});
		remainderSpinner.setSelection(selectedItemIndex);
	}
	
	@Override
	protected void onFinishEdit() {
		
		saveFields();
		this.finish();
	}
	
	private void saveFields() {	
		// Minutes are multiplied by 60 before scheduling, so position 3 passes 3600, and position
		// 0 schedules nothing.
		if (this.selectedItemIndex != 0)
			schedulePostponedNextVisitAlarm(getApplicationContext(), REMAINDER.get(this.selectedItemIndex)*60);
	}
	
}
