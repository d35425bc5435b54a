/*
 * Base activity for the app's screens. Its final onCreate sets up the shared layout, data and
 * analytics, then hands off to each subclass through onCreateScreen, onStartEdit and onFinishEdit.
 * Once onCreateScreen returns, the title and edit/done button text are copied from fields the
 * subclass filled in. Navigation icons and the edit/done button all go through screenClickHandler.
 * Static helpers build broadcast PendingIntents for TimeAlarm and NextVisitAlarm with request
 * codes 1 to 4 and schedule or cancel them through AlarmManager, while lifecycle callbacks report
 * to an analytics tracker session.
 */
package cz.torvalin.android.bonapill.screen.template;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.BonaHelp;
import cz.torvalin.android.bonapill.BonaPillActivity;
import cz.torvalin.android.bonapill.Doctor;
import cz.torvalin.android.bonapill.MyCalendar;
import cz.torvalin.android.bonapill.data.Blister;
import cz.torvalin.android.bonapill.data.BusEvents;
import cz.torvalin.android.bonapill.screen.edit.NextVisitAlarm;
import cz.torvalin.android.bonapill.screen.edit.TimeAlarm;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;
import cz.torvalin.android.bonapill.utils.PillsPreferences;

import java.util.ArrayList;

import org.joda.time.MutableDateTime;

abstract public class Screen extends Activity {

    /**
     * Keys under which doctor details, the pill reminder settings and the first pill date are
     * stored in preferences.
     */
    public static final String DOCTOR_NAME_KEY = "doctorname";
    public static final String DOCTOR_ADDRESS_KEY = "doctoraddress";
    public static final String DOCTOR_NOTES_KEY = "doctornotes";
    public static final String DOCTOR_PHONE_KEY = "doctorphone";
    public static final String DOCTOR_EMAIL_KEY = "doctoremail";
    public static final String DOCTOR_WEB_KEY = "doctorweb";
    public static final String DOCTOR_REMAINDER_KEY = "doctorremainder";
    public static final String DOCTOR_NEXT_VISIT_DATE_KEY = "doctornextvisitdate";
    public static final String PILL_REMAINDER_ALARM_ACTIVATED_KEY = "apillremainderalarmactivated";
    public static final String PILL_REMAINDER_TIME_KEY = "pillremainderdate";
    public static final String PILL_REMAINDER_MESSAGE_KEY = "pillremaindermessage";
    public static final String PILL_REMAINDER_ALARM_SOUND_KEY = "pillremainderalarmsound";
    public static final String FIRST_PILL_DATE_KEY = "firstpilldate";
    /**
     * The values 1 to 4 are the same numbers the alarm helpers below pass as PendingIntent request
     * codes.
     */
    public static final int TAKE_PILL_REGULAR_NOTIFICATION_ID = 1;
    public static final int TAKE_PILL_POSTPONED_NOTIFICATION_ID = 2;
    public static final int NEXT_VISIT_NOTIFICATION_ID = 3;
    public static final int NEXT_VISIT_POSTPONED_NOTIFICATION_ID = 4;
    protected LayoutInflater inflater;
    protected LinearLayout contentAreaLinearLayout;
    protected ArrayList<Blister> blisters;
    protected PillsPreferences prefs;
    protected BusEvents busEvents;
    protected GoogleAnalyticsTracker tracker;
    protected String title;
    protected TextView txtTitle;
    protected TextView txtSubtitle;
    protected Button editDoneButton;
    protected String editDoneButtonTag;
    protected String editDoneScreenButtonText;
    /**
     * Static and reassigned by each schedule method; cancelAlarm looks up its own instance instead
     * of using this one.
     */
    private static AlarmManager alarmManager;
    /**
     * Density in dots per inch. 
     */
    protected int mDensity;

    /**
     * Final so every screen runs the same setup order; subclasses add their own setup in
     * onCreateScreen instead of overriding this.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceStateBundle) {

        super.onCreate(savedInstanceStateBundle);
        setContentView(R.layout.main);

        // Starts the analytics session that onDestroy stops; the page views and events logged in
        // the other callbacks belong to it.
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-00000000-0", this);

        /* get density */
        mDensity = getResources().getDisplayMetrics().densityDpi;

        // Blisters, preferences and the event bus are loaded before onCreateScreen runs, so
        // subclasses can use them there.
        blisters = Blister.getBlisters(this);
        prefs = new PillsPreferences(this);
        busEvents = BusEvents.getBus(this);

        /* Get properties / controls from the layout */
        contentAreaLinearLayout = (LinearLayout) findViewById(R.id.contentAreaLinearLayout);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
        editDoneButton = (Button) findViewById(R.id.doneEditButton);

        // The subtitle starts hidden; a subclass has to make it visible again if it needs it.
        txtSubtitle.setVisibility(View.GONE);

        // The subclass must set title and editDoneScreenButtonText here, because the next lines
        // copy them into the views.
        onCreateScreen(savedInstanceStateBundle);

        /* Set texts */
        txtTitle.setText(title);
        // Screens whose layout has no doneEditButton skip this step, since findViewById then
        // returned null.
        if (editDoneButton != null) {
            editDoneButton.setText(editDoneScreenButtonText);
        }

    }

    /**
     * Releases the event bus opened in onCreate when the screen leaves the foreground.
     */
    @Override
    protected void onStop() {

        super.onStop();
        busEvents.close();
    }

    /**
     * Launched when screen is touched
     * @param view Clicked element
     */
    public void screenClickHandler(View view) {

        // CLEAR_TOP with NEW_TASK brings an existing instance of the target screen forward and
        // drops the activities above it, rather than stacking a new copy on each tap.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        switch (view.getId()) {

            case R.id.mainIconPillImageView:
                /* activity blisters screen */
                intent.setClass(this, BonaPillActivity.class);
                startActivity(intent);
                break;
            case R.id.mainIconMyCalendarImageView:
                /* activity my calendar */
                intent.setClass(this, MyCalendar.class);
                startActivity(intent);
                break;
            case R.id.mainIconDoctorImageView:
                /* activity doctor data */
                intent.setClass(this, Doctor.class);
                startActivity(intent);
                break;
            case R.id.mainIconBonaHelpImageView:
                /* activity help */
                intent.setClass(this, BonaHelp.class);
                startActivity(intent);
                break;
            // The same button starts editing on a MainScreen and finishes it on an
            // EditDetailScreen; on any other screen type a tap does nothing.
            case R.id.doneEditButton:
                // Value depends on the screen type
                if (this instanceof MainScreen) {
                    onStartEdit();
                } else if (this instanceof EditDetailScreen) {
                    onFinishEdit();
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onCreateScreen(Bundle savedInstanceStateBundle);

    /**
     * The inflater is only assigned here, so subclasses must call this before inflateContent.
     */
    protected void setContent() {

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Adds the given layout resource as children of the shared content area below the title.
     */
    protected void inflateContent(int content) {

        inflater.inflate(content, contentAreaLinearLayout);
    }

    @Override
    protected void onResume() {

        super.onResume();
        tracker.trackEvent(getClass().getName(), "", "activity resumed", 0);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the header does not shift as it would
     * with GONE.
     */
    protected void removeEditDoneButton() {

        Button editDoneScreenButton = (Button) findViewById(R.id.doneEditButton);
        editDoneScreenButton.setVisibility(View.INVISIBLE);
    }

    protected abstract void onStartEdit();

    protected abstract void onFinishEdit();

    /**
     * Turns a stored ringtone URI string into the title the system shows for that sound.
     */
    protected String getRingToneName(String pathToRingTone) {

        Uri sound = Uri.parse(pathToRingTone);
        Ringtone ringtone = RingtoneManager.getRingtone(getBaseContext(), sound);
        return ringtone.getTitle(getBaseContext());
    }

    /**
     * Get the pill preferences instance.
     * @return preferences
     */
    public SharedPreferences getPrefs() {

        return prefs;
    }

    protected String getDoctorNextVisitDateTimeText() {

        return BonaPillUtils.getDoctorNextVisitDateTimeText(this, prefs.getDoctorNextVisitLong());
    }

    /**
     * Schedule regular take pill alarm.
     *
     * 
     * @param context
     * @param triggerTime time in seconds from the start of the current minute
     */
    public static void scheduleRegularPillAlarm(Context context, int triggerTime) {

        MutableDateTime alarmTimeDate = getDate(triggerTime);

        /* Add 24 hours */
        if (triggerTime < 59) {
            alarmTimeDate.addHours(24);
        }

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 1 and the TimeAlarm receiver must match cancelRegularPillAlarm. Because
        // AlarmManager.set replaces an alarm with an equal PendingIntent, rescheduling overwrites
        // the previous regular alarm.
        PendingIntent sender = getAlarmPendingIntent(context, 1);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeDate.getMillis(), sender);
    }

    /**
     * Schedule postponed take pill alarm.
     *
     * 
     * @param context
     * @param triggerTime time in seconds from the start of the current minute
     */
    public static void schedulePostponedPillAlarm(Context context, int triggerTime) {

        MutableDateTime alarmTimeDate = getDate(triggerTime);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 2 keeps the postponed alarm separate from the regular one, so both can be
        // pending at once.
        PendingIntent sender = getAlarmPendingIntent(context, 2);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeDate.getMillis(), sender);
    }

    /**
     * Schedule regular next visit alarm.
     *
     * 
     * @param context
     * @param triggerTime time in seconds from the start of the current minute
     */
    public static void scheduleRegularNextVisitAlarm(Context context, int triggerTime) {

        MutableDateTime alarmTimeDate = getDate(triggerTime);

        /* Do not add 24 hours */
        if (triggerTime > 59) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent sender = getNextVisitPendingIntent(context, 3);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeDate.getMillis(), sender);
        }
    }

    /**
     * Schedule postponed next visit alarm.
     *
     * 
     * @param context
     * @param triggerTime time in seconds from the start of the current minute
     */
    public static void schedulePostponedNextVisitAlarm(Context context, int triggerTime) {

        MutableDateTime alarmTimeDate = getDate(triggerTime);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 4 with NextVisitAlarm, matched by cancelPostponedNextVisitAlarm.
        PendingIntent sender = getNextVisitPendingIntent(context, 4);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeDate.getMillis(), sender);
    }

    /**
     * Floors the current time to the start of the minute and adds the offset. For example,
     * 14:07:38 with 120 seconds becomes 14:09:00.
     */
    private static MutableDateTime getDate(int triggerTime) {
        // Zero out seconds
        MutableDateTime alarmTimeDate = new MutableDateTime().secondOfMinute().roundFloor();
        alarmTimeDate.addSeconds(triggerTime);
        return alarmTimeDate;
    }

    /**
     * Cancel regular take pill alarm.
     */
    protected void cancelRegularPillAlarm() {

        Context context = getApplicationContext();
        PendingIntent pendingIntent = getAlarmPendingIntent(context, 1);
        cancelAlarm(pendingIntent);
    }

    /**
     * Cancel postponed take pill alarm.
     */
    protected void cancelPostponedPillAlarm() {

        Context context = getApplicationContext();
        PendingIntent pendingIntent = getAlarmPendingIntent(context, 2);
        cancelAlarm(pendingIntent);
    }

    /**
     * Cancel regular next visit alarm.
     */
    protected void cancelRegularNextVisitAlarm() {

        Context context = getApplicationContext();
        PendingIntent pendingIntent = getNextVisitPendingIntent(context, 3);
        cancelAlarm(pendingIntent);
    }

    /**
     * Cancel postponed next visit alarm.
     */
    protected void cancelPostponedNextVisitAlarm() {

        Context context = getApplicationContext();
        PendingIntent pendingIntent = getNextVisitPendingIntent(context, 4);
        cancelAlarm(pendingIntent);
    }

    /**
     * Schedule the next visit alarm for the saved visit and remainder, or cancel it where there is none.
     */
    protected void updateNextVisitAlarm() {

        // A remainder index of 0 or a stored visit time of 0 means there is nothing to remind
        // about, so only the regular next-visit alarm is cancelled.
        if (prefs.getDoctorRemainderBeforeIndex() == 0 || prefs.getDoctorNextVisitLong() == 0) {
            cancelRegularNextVisitAlarm();
        } else {
            // The seconds offset comes from the visit time minus the chosen remainder interval,
            // and goes through the scheduling rule above.
            scheduleRegularNextVisitAlarm(getApplicationContext(),
                    BonaPillUtils.getSecondsToNextVisitAlarm(prefs.getDoctorNextVisitLong(), prefs.getDoctorRemainderBeforeTime()));
        }
    }

    private static PendingIntent getAlarmPendingIntent(Context context, int takePillScheduleId) {

        /* Create intent which runs when alarm triggers-off */
        Intent blisterNotification = new Intent(context, TimeAlarm.class);// Delivered to TimeAlarm
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code, so a later schedule
        // or cancel with the same code refers to the same alarm.
        return PendingIntent.getBroadcast(context, takePillScheduleId, blisterNotification,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getNextVisitPendingIntent(Context context, int nextVisitScheduleId) {

        /* Create intent which runs when alarm triggers-off */
        Intent nextVisitNotification = new Intent(context, NextVisitAlarm.class);// Delivered to NextVisitAlarm
        return PendingIntent.getBroadcast(context, nextVisitScheduleId, nextVisitNotification,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancels only an alarm whose PendingIntent has the same request code and receiver class.
     */
    private void cancelAlarm(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        tracker.stopSession();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Logs a page view under the concrete subclass name each time the screen becomes visible.
        tracker.trackPageView(getClass().getName());
    }

    @Override
    protected void onPause() {

        // The event is recorded before the activity is paused.
        tracker.trackEvent(getClass().getName(), "", "going to background", 0);
        super.onPause();
    }

    @Override
    protected void onRestart() {

        tracker.trackEvent(getClass().getName(), "", "activity restarted", 0);
        super.onRestart();
    }

    protected void hideAds() {

        // At 160 dpi or below the advertisement area is removed from the layout entirely. Screens
        // with a higher density keep it.
        if (mDensity <= 160) {
            /* if low resolution -> hide ads */
            View adsLayout = findViewById(R.id.advertisementLinearLayout);
            adsLayout.setVisibility(View.GONE);
        }
    }
}
