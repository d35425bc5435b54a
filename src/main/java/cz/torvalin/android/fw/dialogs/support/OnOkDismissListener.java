/*
 * Ready-made OK-only listener where every button, OK included, simply dismisses the dialog.
 */
package cz.torvalin.android.fw.dialogs.support;

import android.app.Dialog;

public class OnOkDismissListener extends OnOkListener implements OnButtonClickedListener {
	public void onOk(Dialog dlg) { dlg.dismiss(); }
}
