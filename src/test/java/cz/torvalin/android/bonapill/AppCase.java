package cz.torvalin.android.bonapill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cz.belnevan.bonapill.R;

import cz.torvalin.android.bonapill.data.PillDbOpenHelper;
import cz.torvalin.android.bonapill.utils.PillsPreferences;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The app under Robolectric, with a fresh database and preferences for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Context context;
    protected PillsPreferences prefs;

    @Before
    public void forgetEarlierDatabase() throws Exception {
        // Robolectric keeps static fields from test to test; the helper points at a deleted database
        Field helper = PillDbOpenHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        // The usage count is reset along with the helper, so no count carries over from an earlier
        // test.
        Field counter = PillDbOpenHelper.class.getDeclaredField("usageCounter");
        counter.setAccessible(true);
        ((AtomicInteger) counter.get(null)).set(0);
        context = RuntimeEnvironment.getApplication();
        prefs = new PillsPreferences(context);
    }

    @After
    public void useSystemClock() {
        // Tests that fix the Joda clock would otherwise leave it fixed for every later test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** The alarm scheduled with the given request code, or null. */
    protected ScheduledAlarm alarm(int requestCode) {
        // This matches alarms by the request code of their PendingIntent and returns the first
        // match.
        for (ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm scheduled with the given request code, as AlarmManager would. */
    protected void fireAlarm(int requestCode) {
        shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(alarm(requestCode));
        // Work that the receiver posts to the main looper runs here, before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses an edit screen's done button. */
    protected static void done(Activity screen) {
        screen.findViewById(R.id.doneEditButton).performClick();
        // An edit the screen rejects keeps it open, so the test fails here.
        assertTrue(screen.isFinishing());
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        // setup() takes the activity through create, start and resume, so its views are filled
        // before it is returned.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static Activity follow(Activity from) throws Exception {
        // The started intent is consumed. If nothing was started, intent is null and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The same intent is passed on, so its extras reach the new activity.
        return Robolectric.buildActivity(next, intent).setup().get();
    }
}
