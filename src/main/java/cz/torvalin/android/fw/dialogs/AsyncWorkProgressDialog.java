/*
 * Runs subclass work off the main thread behind a spinner that cannot be cancelled. run() shows
 * the dialog, calls doInBackground on a worker thread, then dismisses it, and calls onFinish only
 * when the work returned true.
 */
package cz.torvalin.android.fw.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class AsyncWorkProgressDialog extends ProgressDialog {

	protected Context mContext;

	public AsyncWorkProgressDialog(Context context, CharSequence message) {
		super(context);
		mContext = context;
		setMessage(message);
		setCancelable(false);
		setProgressStyle(STYLE_SPINNER);
	}

	public void run() {

		AsyncTask<Boolean, Integer, Boolean> task = new AsyncTask<Boolean, Integer, Boolean>() {

			// Written on the worker thread and read in onPostExecute; it always holds the same
			// value as the result parameter.
			boolean mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				show();
			}

			@Override
			protected Boolean doInBackground(Boolean... params) {
				mResult = AsyncWorkProgressDialog.this.doInBackground();
				return mResult;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismiss();

				// call onfinish only when everything went fine
				if (mResult)
					onFinish();
			}
		};
		// The argument is ignored, and each call builds a new task.
		task.execute(true);
	}

	public abstract boolean doInBackground();

	public abstract void onFinish();
}
