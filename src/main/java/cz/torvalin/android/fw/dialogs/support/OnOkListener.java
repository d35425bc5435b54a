/*
 * Base for OK-only dialogs: Cancel, Yes and No dismiss the dialog, so subclasses implement only
 * onOk.
 */
package cz.torvalin.android.fw.dialogs.support;

import android.app.Dialog;

public abstract class OnOkListener implements OnButtonClickedListener {
	public void onCancel(Dialog dlg) { dlg.dismiss(); }
	public void onYes(Dialog dlg) { dlg.dismiss(); }
	public void onNo(Dialog dlg) { dlg.dismiss(); }
}
