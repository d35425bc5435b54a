/*
 * Shows an About screen whose layout and view ids are looked up by name through Res, and whose
 * setters fill in the app name, author, version, web address, description and icon. Its button
 * opens an email intent for bug reports. The subject joins a localized text with mAppName, and the
 * body adds the device details from SysInfo. Both fields are read at click time, so setEmail and
 * setAppName still take effect after onCreate. Every setter uses res and findViewById, so it must
 * run after onCreate has set the layout.
 */
package cz.torvalin.android.fw.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import cz.torvalin.android.fw.Res;
import cz.torvalin.android.fw.mail.EmailIntent;
import cz.torvalin.android.fw.util.SysInfo;

public class AboutActivity extends Activity {

	protected String mEmail = "support@app.example";
	/**
	 * Stays empty until setAppName is called, and the subject then ends with a bare trailing
	 * space.
	 */
	protected String mAppName = "";
	protected Res res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = Res.getFromContext(this);
		setContentView(res.layout("about"));

		Button butBugReport = (Button) findViewById(res.id("butBugReport"));

		butBugReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The body is built on each click: the intro text, a blank line, then the current
				// system info string.
				EmailIntent intent = new EmailIntent(mEmail, res
						.getText("bugreport_subject")
						+ " " + mAppName,
						res.getText("bugreport_iwould") + "\n\n"
								+ new SysInfo(AboutActivity.this)
										.getInfoString());
				startActivity(intent);
			}
		});

		// select the author text randomly
		setAuthor(Math.random() < 0.5 ? res.getText("authors1") : res
				.getText("authors2"));
	}

	/**
	 * Also stores the name so that later bug reports carry it in their subject.
	 */
	public void setAppName(String appname) {
		TextView txtAppName = (TextView) findViewById(res.id("txtAppName"));
		txtAppName.setText(appname);
		mAppName = appname;
	}

	public void setAuthor(String author) {
		TextView txtAuthor = (TextView) findViewById(res.id("txtAuthor"));
		txtAuthor.setText(author);
	}

	public void setVersion(String version) {
		TextView t = (TextView) findViewById(res.id("txtVersion"));
		t.setText(version);
	}

	public void setWeb(String web) {
		TextView t = (TextView) findViewById(res.id("txtWeb"));
		TextView t2 = (TextView) findViewById(res.id("txtLabelWeb"));
		// The value view, its label and the whole table row are all forced visible, so the web
		// entry shows whatever its layout default.
		t.setVisibility(View.VISIBLE);
		t2.setVisibility(View.VISIBLE);
		TableRow r = (TableRow) findViewById(res.id("tblRowWeb"));
		r.setVisibility(View.VISIBLE);

		t.setText(web);
	}

	public void setAbout(String text) {
		TextView t = (TextView) findViewById(res.id("txtAbout"));
		t.setText(text);
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public void setIcon(int resId) {
		ImageView iv = (ImageView) findViewById(res.id("appIcon"));
		// resId is a drawable resource id passed straight to the platform, not a name resolved
		// through res.
		iv.setImageDrawable(getResources().getDrawable(resId));
	}

}
