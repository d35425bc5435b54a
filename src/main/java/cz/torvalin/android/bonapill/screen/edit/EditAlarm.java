/*
 * Edits the pill alarm: whether it is on, its message and its sound, and shows the daily time,
 * which is edited on EditDailyRemainder. setContent fills the views from the stored preferences
 * and onResume refreshes the time text. The click handler opens either the daily time screen or
 * the system ringtone picker, whose answer comes back through onActivityResult into alarmSound.
 * onFinishEdit stores the toggle, the message and the sound in one commit, then schedules or
 * cancels the repeating alarm, and closes the screen.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;

import java.util.Calendar;

public class EditAlarm extends EditDetailScreen {
	
	/**
	 * Request code that lets onActivityResult recognise the ringtone picker's answer; results with
	 * any other code are ignored there.
	 */
	private static final int PICK_ALARM_SOUND = 1;
	
	private ToggleButton editActivateAlarmToggleButton;
	private TextView editAlarmDailyRemainderValueTextView;
	private EditText editAlarmMessageValueEditText;
	private TextView editAlarmSoundValueTextView;
	/**
	 * Chosen sound as a URI string, or null for no sound. A newly picked sound lives only here
	 * until onFinishEdit writes it to the preferences.
	 */
	private String alarmSound;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_alarm);
		inflater.inflate(R.layout.edit_alarm_deck_container, contentAreaLinearLayout);
		
		editActivateAlarmToggleButton = (ToggleButton)findViewById(R.id.editActivateAlarmToggleButton);
		editAlarmDailyRemainderValueTextView = (TextView)findViewById(R.id.editAlarmDailyRemainderValueTextView);
		editAlarmMessageValueEditText = (EditText)findViewById(R.id.editAlarmMessageValueEditText);
		editAlarmSoundValueTextView = (TextView)findViewById(R.id.editAlarmSoundValueTextView);
		
		editActivateAlarmToggleButton.setChecked(prefs.isPillAlarmActivated());
		// The message falls back to R.string.alarm_message when none has been saved yet.
		editAlarmMessageValueEditText.setText(prefs.getString(PILL_REMAINDER_MESSAGE_KEY, getResources().getString(R.string.alarm_message)));
		alarmSound = prefs.getString(PILL_REMAINDER_ALARM_SOUND_KEY, null);
		showAlarmSound();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// the daily time may have been changed by the daily remainder screen
		Calendar pillRemainderTime = Calendar.getInstance();
		pillRemainderTime.setTimeInMillis(prefs.getPillRemainderTime());
		editAlarmDailyRemainderValueTextView.setText(BonaPillUtils.getFormattedTimeText(this, pillRemainderTime));
	}
	
	public void editAlarmClickHandler(View view) {
		switch (view.getId()) {
			case R.id.editAlarmDailyRemainderButton :
				startActivity(new Intent(this, EditDailyRemainder.class));
				break;
			case R.id.editAlarmSoundButton :
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				// TYPE_ALL lets the picker offer ringtones, notifications and alarm sounds alike.
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
				// When no sound is stored, the picker opens with nothing preselected.
				if (alarmSound != null) {
					intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(alarmSound));
				}
				startActivityForResult(intent, PICK_ALARM_SOUND);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker leaves alarmSound unchanged.
		if (requestCode == PICK_ALARM_SOUND && resultCode == RESULT_OK) {
			Uri sound = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// The picker returns a null URI when silence is chosen, which becomes a null
			// alarmSound and an empty sound label.
			alarmSound = sound == null ? null : sound.toString();
			showAlarmSound();
		}
	}
	
	private void showAlarmSound() {
		editAlarmSoundValueTextView.setText(alarmSound == null ? "" : getRingToneName(alarmSound));
	}
	
	@Override
	protected void onFinishEdit() {
		
		boolean alarmActivated = editActivateAlarmToggleButton.isChecked();
		// All three values go into a single commit, so they are stored together or not at all.
		prefs.edit()
				.putBoolean(PILL_REMAINDER_ALARM_ACTIVATED_KEY, alarmActivated)
				.putString(PILL_REMAINDER_MESSAGE_KEY, editAlarmMessageValueEditText.getText().toString())
				.putString(PILL_REMAINDER_ALARM_SOUND_KEY, alarmSound)
				.commit();
		
		if (alarmActivated) {
			// The alarm is scheduled the given number of seconds ahead, at the next occurrence of
			// the saved daily time.
			scheduleRegularPillAlarm(getApplicationContext(), BonaPillUtils.getSecondsToNextRegularAlarm(prefs.getPillRemainderTime()));
		} else {
			cancelRegularPillAlarm();
		}
		
		this.finish();
	}
}
