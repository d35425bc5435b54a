/*
 * Shows the pill screen: the first-pill date, a countdown to the next pill and the current
 * blister. setContent inflates the blister deck once. Each onResume reads the stored dates and
 * blister settings and starts a Timer that fires once a minute and posts Timer_Tick to the UI
 * thread to recompute the countdown; onPause cancels that Timer. The countdown text and its colour
 * both depend on the stored reminder time and on whether today's events carry the took-a-pill
 * flag.
 */
package cz.torvalin.android.bonapill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.Blister;
import cz.torvalin.android.bonapill.data.ProblemItem;
import cz.torvalin.android.bonapill.screen.edit.EditAlarm;
import cz.torvalin.android.bonapill.screen.edit.EditFirstPillDate;
import cz.torvalin.android.bonapill.screen.edit.EditPill;
import cz.torvalin.android.bonapill.screen.template.MainScreen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;
import cz.torvalin.android.bonapill.utils.PillsPreferences;
import cz.torvalin.android.bonapill.view.BlisterView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateMidnight;

public class BonaPillActivity extends MainScreen {
    View layMain;

    /**
     * Countdown text built by calculateTimeToNextPill and shown by setTimeToNextPillTextView, so
     * the two must run in that order.
     */
    private String timeToNextPill;
    /**
     * Reminder time in milliseconds read from preferences in fillFirstPillDate; it is not re-read
     * on timer ticks, only on resume.
     */
    private long pillRemainderTimeLong;
    /**
     * True when today's event has the took-a-pill flag; it decides both the countdown text and its
     * colour.
     */
    private boolean pillTaken;
    private TextView timeToNextPillSmallDeskDate;
    private TextView firstPillDateSmallDeskDate;
    /**
     * A new Timer is built on every resume because a java.util.Timer cannot schedule tasks again
     * once cancelled in onPause.
     */
    private Timer timeToNextPillTimer; 

    BlisterView blisterView;

    /**
     * TimerTask runs on the Timer's own thread, so it hands this Runnable to runOnUiThread;
     * TextViews may only be changed from the main thread.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            updateTimeToNextPillTextView();
        }
    };

    public void onCreateMainScreen(Bundle savedInstanceState) {
        setContent();
    }

    @Override
	protected void setContent() {
		super.setContent();
        title = getResources().getString(R.string.title_pill);

		// The deck goes into the content area set up by the base screen, and blisterView can only
		// be found after this inflate.
		inflater.inflate(R.layout.main_pill_deck_container, contentAreaLinearLayout);
		blisterView = (BlisterView) findViewById(R.id.blisterView);

		txtSubtitle.setVisibility(View.VISIBLE);
	}

    protected void onPause() {
        super.onPause();
                // Stops the minute ticks while the screen is hidden; onResume schedules a fresh
                // Timer.
                timeToNextPillTimer.cancel();
    }

    protected void onResume() {
        super.onResume();
        // Also looks up the countdown TextView that Timer_Tick writes to, so it must come before
        // the Timer is scheduled.
        fillFirstPillDate();

        long delayToUpdate = BonaPillUtils.getSchedulerDelay();
        
        timeToNextPillTimer = new Timer();
        // The first tick comes after (1 + delay) seconds, the delay being treated as seconds, and
        // later ticks come every 60000 ms. For example, a delay of 29 gives a first tick at 30000
        // ms and then one a minute.
        timeToNextPillTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                TimerMethod();
                            }

                        }, (1 + delayToUpdate) * 1000, 60000);

        // The stored blister type is an index into the list of loaded blisters, and it defaults to
        // the first entry.
        Blister blister = Blister.getBlisters(this).get(prefs.getInt(PillsPreferences.BLISTER_TYPE, 0));

        blisterView.setEatenCount(prefs.getEatenCount());
        blisterView.setAssociatedBlister(blister);
        // The subtitle reads as the blister name, then the current blister number over the stored
        // blister count, which defaults to 1, for example "name, 2/3".
        txtSubtitle.setText(blister.name + ", " + prefs.getCurrentBlisterNo() + "/" + prefs.getInt(PillsPreferences.BLISTER_COUNT, 1));
    }

    private void fillFirstPillDate() {
        firstPillDateSmallDeskDate = (TextView) findViewById(R.id.firstPillDateSmallDeskDate);
        Calendar c = Calendar.getInstance();
        // With no stored first-pill date the current time is used, so today's date is shown.
        c.setTimeInMillis(prefs.getLong(FIRST_PILL_DATE_KEY, Calendar.getInstance().getTimeInMillis()));
        String formattedDateText = BonaPillUtils.getFormattedDateText(this, c);
        firstPillDateSmallDeskDate.setText(formattedDateText);
        timeToNextPillSmallDeskDate = (TextView) findViewById(R.id.timeToNextPillSmallDeskDate);

        // Defaults to now when no reminder time is stored.
        pillRemainderTimeLong = prefs.getLong(PILL_REMAINDER_TIME_KEY, Calendar.getInstance().getTimeInMillis());
        updateTimeToNextPillTextView();
    }

    private void updateTimeToNextPillTextView() {
        calculateTimeToNextPill();
        setTimeToNextPillTextView();
    }

    private void setTimeToNextPillTextView() {
        timeToNextPillSmallDeskDate.setText(timeToNextPill);
        // The colour marks whether the next pill time, given the pillTaken flag, still lies ahead.
        if (BonaPillUtils.isFutureTimeToNextPill(pillRemainderTimeLong, pillTaken)) {
            timeToNextPillSmallDeskDate.setTextColor(getResources().getColor(R.color.future_time_to_next_pill));
        } else {
            timeToNextPillSmallDeskDate.setTextColor(getResources().getColor(R.color.past_time_to_next_pill));
        }
    }

    private void calculateTimeToNextPill() {
        // Looks only at today's midnight entry, so a pill logged on an earlier day does not count.
        pillTaken = busEvents.isProblemForDate(ProblemItem.FLAG_I_TOOK_A_PILL, DateMidnight.now());
        timeToNextPill = BonaPillUtils.getTimeToNextPillText(pillRemainderTimeLong, pillTaken);
    }

    /**
     * Shared click handler: the edit button and the content area of each small deck open the same
     * editor, and ids not listed do nothing.
     */
    public void bonaPillClickHandler(View view) {
    	Intent intent = new Intent();
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	switch (view.getId()) {
			case R.id.alarmSmallDeskEditButton :
			case R.id.alarmSmallDeckContentInclude :
	    		intent.setClass(this, EditAlarm.class);
	    		startActivity(intent);
				break;
			case R.id.firstPillDateSmallDeskEditButton :
			case R.id.firstPillDateDeckContentInclude :
	    		intent.setClass(this, EditFirstPillDate.class);
	    		startActivity(intent);
				break;
		}
    }

	@Override
	protected void onStartEdit() {
		// The edit action of this screen opens the pill settings editor.
		Intent intent = new Intent(this, EditPill.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
    private void TimerMethod() {
        runOnUiThread(Timer_Tick);
    }
}
