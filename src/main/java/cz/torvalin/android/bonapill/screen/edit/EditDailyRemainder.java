/*
 * Loads the stored daily time into a TimePicker and, on finish, saves it and reschedules the
 * repeating alarm, but only when the alarm is activated.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.os.Bundle;
import android.widget.TimePicker;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;

import java.util.Calendar;

/**
 * The daily time of the take pill alarm, opened from EditAlarm.
 */
public class EditDailyRemainder extends EditDetailScreen {
	
	private TimePicker pillRemainderTimePicker;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_remainder);
		inflater.inflate(R.layout.daily_remainder_deck_container, contentAreaLinearLayout);
		
		pillRemainderTimePicker = (TimePicker)findViewById(R.id.pillRemainderTimePicker);
		Calendar pillRemainderTime = Calendar.getInstance();
		// Only the hour and minute of the stored time are shown; its date part plays no role.
		pillRemainderTime.setTimeInMillis(prefs.getPillRemainderTime());
		pillRemainderTimePicker.setCurrentHour(pillRemainderTime.get(Calendar.HOUR_OF_DAY));
		pillRemainderTimePicker.setCurrentMinute(pillRemainderTime.get(Calendar.MINUTE));
	}
	
	@Override
	protected void onFinishEdit() {
		
		prefs.savePillRemainderTime(pillRemainderTimePicker);
		// With the alarm off, only the time is saved; EditAlarm schedules the alarm later, when it
		// is switched on.
		if (prefs.isPillAlarmActivated()) {
			scheduleRegularPillAlarm(getApplicationContext(), BonaPillUtils.getSecondsToNextRegularAlarm(prefs.getPillRemainderTime()));
		}
		this.finish();
	}
}
