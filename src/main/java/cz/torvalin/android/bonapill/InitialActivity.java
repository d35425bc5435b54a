/*
 * Gates app start behind a terms agreement and data loading. onCreate shows the agreement panel
 * until the terms are approved. Each onResume either starts BonaPillActivity at once, when
 * everything is ready, or calls loadApp. loadApp loads the blister definitions, opens the database
 * helper on a background thread and starts a CheckAllLoaded thread. That thread polls every 500 ms
 * until approval, database and blisters are all ready, then starts the main screen. The isApproved
 * and isDbLoaded flags are written from the UI thread and the loader thread and read by the
 * polling thread.
 */
package cz.torvalin.android.bonapill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.Blister;
import cz.torvalin.android.bonapill.data.PillDbOpenHelper;
import cz.torvalin.android.bonapill.utils.PillsPreferences;

public class InitialActivity extends Activity {

    public static final String TAG = "BonaPill InitialActivity";

    PillsPreferences prefs;
    PillDbOpenHelper db;

    View layAgree;
    CheckBox chkAgree;
    Button btnAgree;

    /**
     * Set from stored approval in onCreate, or true after the agree button is pressed.
     */
    boolean isApproved = false;
    boolean isDbLoaded = false;
    Thread loadingCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate()");
        this.setContentView(R.layout.initial);

        prefs = new PillsPreferences(this);

        layAgree = findViewById(R.id.layAgree);
        chkAgree = (CheckBox) findViewById(R.id.chkAgree);
        btnAgree = (Button) findViewById(R.id.btnAgree);

        // Approved users never see the panel, and the polling thread or onResume moves them on.
        isApproved = prefs.isTermsApproved();
        if (!prefs.isTermsApproved()) {

            layAgree.setVisibility(View.VISIBLE);
            // The agree button stays disabled until the checkbox is ticked and follows its state
            // after that.
            btnAgree.setEnabled(false);

            chkAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    btnAgree.setEnabled(isChecked);
                }
            });

            btnAgree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Approval is stored, then the main screen starts right away; the finish
                    // inside startMainBonapillActivity makes the polling thread's isFinishing
                    // check skip a second start.
                    prefs.approveTerms();
                    layAgree.setVisibility(View.GONE);
                    isApproved = true;

                    startMainBonapillActivity();
                }
            });
        } else {

            layAgree.setVisibility(View.GONE);
        }
    }

    protected void loadApp() {

        // Blister definitions are loaded only if an earlier run has not finished loading them.
        if (!Blister.isLoadCompleted()) {
            Blister.loadBlisters(this);
        }

        // Getting the database helper runs off the UI thread, and isDbLoaded is set only once it
        // returns.
        Thread dbLoading = new Thread(new Runnable() {

            @Override
            public void run() {
                db = PillDbOpenHelper.getHelper(InitialActivity.this);
                isDbLoaded = true;
            }
        });
        dbLoading.start();

        loadingCheck = new Thread(new CheckAllLoaded());
        loadingCheck.start();
    }

    protected void startMainBonapillActivity() {

        Intent intent = new Intent(this, BonaPillActivity.class);
        startActivity(intent);
        // Finishing removes this gate from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // When all three are already true the main screen opens directly; otherwise loading and
        // polling start again, since onPause stopped the previous poll.
        if (Blister.isLoadCompleted() && isApproved && isDbLoaded) {
            startMainBonapillActivity();
        } else {
            loadApp();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // onResume starts the check again
        if (loadingCheck != null) {
            // Interrupting ends the poll loop through the InterruptedException from sleep.
            loadingCheck.interrupt();
        }
    }

    /**
     * Polling runnable that waits on the three readiness flags and posts the start of the main
     * screen to the UI thread.
     */
    protected class CheckAllLoaded implements Runnable {
        public void run() {
            boolean isFinished = false;
            while (!isFinished) {

                Log.v(TAG, "loading app...");

                if (isApproved && isDbLoaded && Blister.isLoadCompleted()) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // agreeing to the terms may have started it already
                            if (!isFinishing()) {
                                startMainBonapillActivity();
                                finish();
                            }
                        }
                    });

                    // Set after posting, so the loop exits after one more sleep and posts the
                    // start only once.
                    isFinished = true;
                }

                try {
                    // An interrupt that arrives while the thread is awake still ends the loop,
                    // because sleep throws at once when the interrupt flag is already set.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    isFinished = true;
                }
            }
        }
    }
}
