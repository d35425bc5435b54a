/*
 * Builds and shows a message box in one static call. msgBox picks a set of buttons from Buttons,
 * wires each one to the matching callback of a single OnButtonClickedListener, then sets the
 * title, message and optional icon and shows the dialog. The shorter msgBox and alertBox overloads
 * only fill in the info or alert icon, the OK button set, or a listener that dismisses on OK.
 */
package cz.torvalin.android.fw.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cz.torvalin.android.fw.Res;
import cz.torvalin.android.fw.dialogs.support.OnButtonClickedListener;
import cz.torvalin.android.fw.dialogs.support.OnOkDismissListener;
import cz.torvalin.android.fw.dialogs.support.OnOkListener;

public class MessageBoxDialog extends AlertDialog {

	public enum Buttons {
		OK, OKCANCEL, YESNO, YESNOCANCEL
	};

	/**
	 * Stored by the constructor and kept for the dialog's lifetime alongside the Res used for
	 * button labels.
	 */
	protected OnButtonClickedListener mListener;
	protected Res res;

	protected MessageBoxDialog(Context ctx, OnButtonClickedListener listener) {
		super(ctx);
		mListener = listener;
		res = Res.getFromContext(ctx);
	}

	public static void msgBox(Context ctx, String title, String message,
			int iconResId, final Buttons buttons,
			final OnButtonClickedListener listener) {

		final MessageBoxDialog dialog = new MessageBoxDialog(ctx, listener);

		// Each click handler passes the dialog itself, cast to Dialog, to one callback of the
		// listener, so the listener must not be null once a button is pressed.
		OnClickListener okListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onOk((Dialog) d);
			}
		};

		OnClickListener cancelListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onCancel((Dialog) d);
			}
		};

		OnClickListener yesListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onYes((Dialog) d);
			}
		};

		OnClickListener noListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onNo((Dialog) d);
			}
		};

		// setButton, setButton2 and setButton3 fill the positive, negative and neutral slots, so
		// in YESNOCANCEL yes, no and cancel take one slot each; every enum value has a case.
		switch (buttons) {
		case OK:
			dialog.setButton(ctx.getText(android.R.string.ok), okListener);
			break;
		case YESNO:
			// Yes and no labels come from the framework's own "yes" and "no" strings via Res,
			// while OK and Cancel use the platform strings.
			dialog.setButton(dialog.res.getText("yes"), yesListener);
			dialog.setButton2(dialog.res.getText("no"), noListener);
			break;
		case OKCANCEL:
			dialog.setButton(ctx.getText(android.R.string.ok), okListener);
			dialog.setButton2(ctx.getText(android.R.string.cancel),
					cancelListener);
			break;
		case YESNOCANCEL:
			dialog.setButton(dialog.res.getText("yes"), yesListener);
			dialog.setButton2(dialog.res.getText("no"), noListener);
			dialog.setButton3(ctx.getText(android.R.string.cancel),
					cancelListener);
			break;

		}

		dialog.setTitle(title);
		dialog.setMessage(message);

		// An icon id of -1 means no icon; every overload here passes a platform icon instead.
		if (iconResId != -1)
			dialog.setIcon(iconResId);

		dialog.show();

	}

	public static void msgBox(Context ctx, String title, String message,
			final OnOkListener listener) {
		msgBox(ctx, title, message, android.R.drawable.ic_dialog_info,
				Buttons.OK, listener);
	}

	public static void msgBox(Context ctx, String title, String message,
			final Buttons buttons, final OnButtonClickedListener listener) {
		msgBox(ctx, title, message, android.R.drawable.ic_dialog_info, buttons,
				listener);
	}

	public static void msgBox(Context ctx, String title, String message) {
		msgBox(ctx, title, message, android.R.drawable.ic_dialog_info,
				Buttons.OK, new OnOkDismissListener());
	}

	public static void alertBox(Context ctx, String title, String message) {
		msgBox(ctx, title, message, android.R.drawable.ic_dialog_alert,
				Buttons.OK, new OnOkDismissListener());
	}

	public static void alertBox(Context ctx, String title, String message,
			OnOkListener listener) {
		msgBox(ctx, title, message, android.R.drawable.ic_dialog_alert,
				Buttons.OK, listener);
	}

	public static void alertBox(Context ctx, String title, String message,
			final Buttons buttons, final OnButtonClickedListener listener) {
		msgBox(ctx, title, message, android.R.drawable.ic_dialog_alert,
				buttons, listener);
	}

	/**
	 * Dismisses the dialog whenever it stops, after the superclass has run its own stop handling.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		dismiss();
	}

}
