/*
 * Handles the regular pill alarm and boot broadcasts. Every broadcast first schedules the next
 * regular alarm from the stored reminder time, so one pending alarm is kept chained ahead. Then,
 * only for non-boot broadcasts and only if the user is taking the pill and the alarm is on, it
 * posts a notification with the stored message that opens TakePillRemainder. It also plays the
 * chosen ringtone for three seconds. Because scheduling happens first, a failure later in the
 * method still leaves the next alarm set.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.Screen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;
import cz.torvalin.android.bonapill.utils.PillsPreferences;

public class TimeAlarm extends BroadcastReceiver {
	
	public static final String TAG = "BonaPill";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final PillsPreferences prefs = new PillsPreferences(context);
		// Runs for boot and alarm alike, with the delay in seconds derived from
		// getPillRemainderTime.
		Screen.scheduleRegularPillAlarm(context, BonaPillUtils.getSecondsToNextRegularAlarm(prefs.getPillRemainderTime()));
		
		if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			
			Log.v(TAG, "alarm received");
			
			// Both flags must be true; otherwise the alarm is still rescheduled but nothing is
			// shown.
			if (prefs.isTakingPill() && prefs.isPillAlarmActivated()) {
				
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				Intent intentTakePillRemainder = new Intent();
				intentTakePillRemainder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentTakePillRemainder.setClass(context, TakePillRemainder.class);
				// This uses the same request code 0 as the visit alarm, but it targets a different
				// activity class, so the two pending intents do not match or overwrite each other.
				PendingIntent activity = PendingIntent.getActivity(context, 0, intentTakePillRemainder, PendingIntent.FLAG_UPDATE_CURRENT);
				 
				// Uses the same message key and default as TakePillRemainder shows.
				String text = prefs.getString(Screen.PILL_REMAINDER_MESSAGE_KEY, context.getResources().getString(R.string.alarm_message));
				Notification notification = new Notification(R.drawable.icon, text, System.currentTimeMillis());
			
				notification.setLatestEventInfo(context, context.getResources().getString( R.string.app_name ), text, activity);

				// AUTO_CANCEL removes the notification once it is tapped, and ONLY_ALERT_ONCE
				// keeps re-posts under this id quiet.
				notification.flags|= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
				
				final String ringtoneStringPref = prefs.getString(Screen.PILL_REMAINDER_ALARM_SOUND_KEY, RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI);
				Uri ringtoneUri = Uri.parse(ringtoneStringPref);
				if (ringtoneUri != null) {
					notification.sound = ringtoneUri;
	            	try {
	            		// The ringtone also plays directly; any exception, such as a null
	            		// ringtone, is only printed, and the notification is still posted.
	            		final Ringtone r = RingtoneManager.getRingtone(context, ringtoneUri);
	            		r.play();
	            		// stop the ringtone after a short while
	            		new Handler().postDelayed(new Runnable() {
	            					@Override 
	            					public void run() {
	            						r.stop();
	            					}
	            				},
	            				3000);
	            	} catch (Exception e) {
						e.printStackTrace();
					} 
	            }
				
	            // Posting under this id replaces any pill notification that is still shown.
	            notificationManager.notify(Screen.TAKE_PILL_REGULAR_NOTIFICATION_ID, notification);
			}	
		}	
	}
}
