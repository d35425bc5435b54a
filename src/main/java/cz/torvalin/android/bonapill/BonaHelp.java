/*
 * Shows a help screen: it builds the shared main-screen layout, places a help layout in its
 * content area, shows an HTML string resource as styled text, and removes the edit button and ads.
 */
package cz.torvalin.android.bonapill;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.screen.template.MainScreen;

public class BonaHelp extends MainScreen {
    
    @Override
    protected void onCreateMainScreen(Bundle savedInstanceStateBundle) {
        setContent();
    }
    
    @Override
    protected void onStartEdit() {
	}

    @Override
    protected void setContent() {
        super.setContent();
        title = getResources().getString(R.string.title_bona_help);

        // Passing the content area as root attaches the inflated layout to it, so the findViewById
        // call below can find the help text view.
        inflater.inflate(R.layout.bona_help_deck_container, contentAreaLinearLayout);
        removeEditDoneButton();

        TextView bonaHelpTextView = (TextView) findViewById(R.id.bonaHelpTextView);
        // The resource holds HTML markup, so Html.fromHtml turns it into styled text rather than
        // showing the tags.
        bonaHelpTextView.setText(Html.fromHtml(getResources().getString(R.string.bona_help_text)));
        
        hideAds();
    }
}
