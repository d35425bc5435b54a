/*
 * Callbacks for four dialog buttons, each receiving the dialog whose button was pressed.
 */
package cz.torvalin.android.fw.dialogs.support;

import android.app.Dialog;

public interface OnButtonClickedListener {
	public void onOk(Dialog dlg);
	public void onCancel(Dialog dlg);
	public void onYes(Dialog dlg);
	public void onNo(Dialog dlg);
}
