/*
 * Base for Yes/No dialogs: OK and Cancel dismiss, leaving onYes and onNo to subclasses.
 */
package cz.torvalin.android.fw.dialogs.support;

import android.app.Dialog;

public abstract class OnYesNoListener implements OnButtonClickedListener {
	public void onOk(Dialog dlg) { dlg.dismiss(); }
	public void onCancel(Dialog dlg) { dlg.dismiss(); }
}
