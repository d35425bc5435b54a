/*
 * Base for OK/Cancel dialogs: Yes and No just dismiss, leaving onOk and onCancel to subclasses.
 */
package cz.torvalin.android.fw.dialogs.support;

import android.app.Dialog;

public abstract class OnOkCancelListener implements OnButtonClickedListener {
	public void onYes(Dialog dlg) { dlg.dismiss(); }
	public void onNo(Dialog dlg) { dlg.dismiss(); }
}
