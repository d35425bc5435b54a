/*
 * Lets the user pick the day of the first pill. The day is stored as the milliseconds of its
 * midnight under FIRST_PILL_DATE_KEY.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.os.Bundle;
import android.widget.DatePicker;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;

import org.joda.time.DateMidnight;

public class EditFirstPillDate extends EditDetailScreen {
	
	private DatePicker firstPillDatePicker;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_first_pill_date);
		inflater.inflate(R.layout.first_pill_date_deck_container, contentAreaLinearLayout);
		
		firstPillDatePicker = (DatePicker)findViewById(R.id.firstPillDatePicker);
		// With no stored value, the picker starts at today's midnight.
		DateMidnight firstPillDate = new DateMidnight(prefs.getLong(FIRST_PILL_DATE_KEY, DateMidnight.now().getMillis()));
		firstPillDatePicker.updateDate(firstPillDate.getYear(), firstPillDate.getMonthOfYear() - 1, firstPillDate.getDayOfMonth());
	}
	
	@Override
	protected void onFinishEdit() {
		
		// The picker's 0-based month becomes Joda's 1-based one, so picker month 0 is stored as
		// month 1. DateMidnight drops any time of day.
		DateMidnight firstPillDate = new DateMidnight(firstPillDatePicker.getYear(), firstPillDatePicker.getMonth() + 1, firstPillDatePicker.getDayOfMonth());
		prefs.edit().putLong(FIRST_PILL_DATE_KEY, firstPillDate.getMillis()).commit();
		this.finish();
	}
}
