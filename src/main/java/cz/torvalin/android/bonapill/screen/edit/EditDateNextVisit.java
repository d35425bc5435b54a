/*
 * Loads the stored visit time into a date picker and a time picker. On finish it builds a DateTime
 * from both, stores its milliseconds and calls updateNextVisitAlarm.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;

import org.joda.time.DateTime;

/**
 * The date and time of the doctor's next visit, opened from EditNextVisit.
 */
public class EditDateNextVisit extends EditDetailScreen {
	
	private DatePicker doctorNextVisitDatePicker;
	private TimePicker doctorNextVisitTimePicker;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_date_next_visit);
		inflater.inflate(R.layout.edit_date_next_visit_deck_container, contentAreaLinearLayout);
		
		doctorNextVisitDatePicker = (DatePicker)findViewById(R.id.doctorNextVisitDatePicker);
		doctorNextVisitTimePicker = (TimePicker)findViewById(R.id.doctorNextVisitTimePicker);
		
		long nextVisit = prefs.getDoctorNextVisitLong();
		// A stored value of 0 means no visit has been set, so the pickers start at the current
		// moment.
		DateTime visit = nextVisit == 0 ? DateTime.now() : new DateTime(nextVisit);
		// DatePicker months start at 0 while Joda months start at 1, so Joda month 3 is passed as
		// 2.
		doctorNextVisitDatePicker.updateDate(visit.getYear(), visit.getMonthOfYear() - 1, visit.getDayOfMonth());
		doctorNextVisitTimePicker.setCurrentHour(visit.getHourOfDay());
		doctorNextVisitTimePicker.setCurrentMinute(visit.getMinuteOfHour());
	}
	
	@Override
	protected void onFinishEdit() {
		
		// The month is shifted back by one, and seconds and milliseconds are zero, so the stored
		// visit always falls on a whole minute.
		DateTime visit = new DateTime(doctorNextVisitDatePicker.getYear(), doctorNextVisitDatePicker.getMonth() + 1, doctorNextVisitDatePicker.getDayOfMonth(),
				doctorNextVisitTimePicker.getCurrentHour(), doctorNextVisitTimePicker.getCurrentMinute());
		prefs.edit().putLong(DOCTOR_NEXT_VISIT_DATE_KEY, visit.getMillis()).commit();
		
		// move the visit's remainder with the visit
		updateNextVisitAlarm();
		this.finish();
	}
}
