/*
 * Checks two framework dialogs hosted on a bare Robolectric activity. MessageBoxDialog must route
 * each button to the matching listener method. AsyncWorkProgressDialog must run its background
 * work, close itself, and call onFinish only when that work returns true. The calls builder
 * records which callbacks ran, and each helper clears it before use.
 */
package cz.torvalin.android.fw.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import cz.torvalin.android.bonapill.AppCase;
import cz.torvalin.android.fw.dialogs.MessageBoxDialog.Buttons;
import cz.torvalin.android.fw.dialogs.support.OnButtonClickedListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class DialogsTest extends AppCase {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

    /**
     * Shows a message box with the given button set and clicks the button at `which` on the newest
     * AlertDialog. Returns the names of the callbacks that ran.
     */
    private String press(Buttons buttons, int which) {
        calls.setLength(0);
        MessageBoxDialog.msgBox(activity, "Title", "Message", buttons, new OnButtonClickedListener() {
            public void onOk(Dialog dlg) { calls.append("ok"); }
            public void onCancel(Dialog dlg) { calls.append("cancel"); }
            public void onYes(Dialog dlg) { calls.append("yes"); }
            public void onNo(Dialog dlg) { calls.append("no"); }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling the main looper lets posted click handling run before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return calls.toString();
    }

    @Test
    public void eachMessageBoxButtonReachesItsListener() {
        assertEquals("ok", press(Buttons.OK, DialogInterface.BUTTON_POSITIVE));
        assertEquals("cancel", press(Buttons.OKCANCEL, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("yes", press(Buttons.YESNO, DialogInterface.BUTTON_POSITIVE));
        assertEquals("no", press(Buttons.YESNO, DialogInterface.BUTTON_NEGATIVE));
        // With yes, no and cancel, the neutral button is the cancel one.
        assertEquals("cancel", press(Buttons.YESNOCANCEL, DialogInterface.BUTTON_NEUTRAL));
        // The positive label reads Yes, the same text Res.getText("yes") gives in UtilTest.
        assertEquals("Yes", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    /**
     * Builds a dialog whose background step logs and returns `succeeds`, runs it and drains the
     * main looper. The dialog must be closed in either case.
     */
    private String work(final boolean succeeds) {
        calls.setLength(0);
        AsyncWorkProgressDialog dialog = new AsyncWorkProgressDialog(activity, "Working") {
            public boolean doInBackground() {
                calls.append("work ");
                return succeeds;
            }

            public void onFinish() {
                calls.append("finish");
            }
        };
        dialog.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return calls.toString();
    }

    @Test
    public void progressDialogFinishesOnlyAfterSuccessfulWork() {
        // The AsyncTask shadow's executor now runs each task at once on the calling thread, so the
        // background step is done before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // onFinish follows only a true result. With false the dialog still closes but onFinish is
        // skipped.
        assertEquals("work finish", work(true));
        assertEquals("work ", work(false));
    }
}
