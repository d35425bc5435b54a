/*
 * Shows the next visit's date and remainder and opens the two screens that change them. Both texts
 * are set in onResume rather than setContent, so the new values appear when the user returns from
 * EditDateNextVisit or EditRemainderNextVisit.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;

/**
 * The doctor's next visit: its date and its remainder.
 */
public class EditNextVisit extends EditDetailScreen {
	
	private TextView editDoctorNextVisitDateValueTextView;
	private TextView editDoctorNextVisitRemainderValueTextView;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_next_visit);
		inflater.inflate(R.layout.doctor_next_visit_deck_container, contentAreaLinearLayout);
		
		// These views are looked up here and read in onResume, so setContent has to run before the
		// first onResume.
		editDoctorNextVisitDateValueTextView = (TextView)findViewById(R.id.editDoctorNextVisitDateValueTextView);
		editDoctorNextVisitRemainderValueTextView = (TextView)findViewById(R.id.editDoctorNextVisitRemainderValueTextView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// the date and the remainder screens change what is shown here
		editDoctorNextVisitDateValueTextView.setText(getDoctorNextVisitDateTimeText());
		// The stored remainder index selects a label from R.array.remainder_items, so it must lie
		// within that array's length.
		editDoctorNextVisitRemainderValueTextView.setText(getResources().getStringArray(R.array.remainder_items)[prefs.getDoctorRemainderBeforeIndex()]);
	}
	
	/**
	 * Views with any other id do nothing.
	 */
	public void nextVisitClickHandler(View view) {
		switch (view.getId()) {
			case R.id.editDoctorNextVisitDateButton :
				startActivity(new Intent(this, EditDateNextVisit.class));
				break;
			case R.id.editDoctorNextVisitRemainderButton :
				startActivity(new Intent(this, EditRemainderNextVisit.class));
				break;
		}
	}
}
