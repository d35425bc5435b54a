/*
 * Base for Yes/No/Cancel dialogs; only onOk is prefilled, to dismiss.
 */
package cz.torvalin.android.fw.dialogs.support;

import android.app.Dialog;

public abstract class OnYesNoCancelListener implements OnButtonClickedListener {
	public void onOk(Dialog dlg) { dlg.dismiss(); }
}
