/*
 * Base for detail screens that edit one item: subclasses do their setup in
 * onCreateEditDetailScreen, the button label is switched between done and edit text, and finishing
 * an edit calls finish().
 */
package cz.torvalin.android.bonapill.screen.template;

import android.os.Bundle;
import android.view.View;

import cz.belnevan.bonapill.R;

public abstract class EditDetailScreen extends Screen {

    @Override
    protected void onCreateScreen(Bundle savedInstanceStateBundle) {

        onCreateEditDetailScreen(savedInstanceStateBundle);
        // Set after the subclass hook, so this done label replaces any value the hook assigned.
        editDoneScreenButtonText = getResources().getString(R.string.done_screen_button_text);
    }

    protected abstract void onCreateEditDetailScreen(Bundle savedInstanceStateBundle);

    @Override
    protected void setContent() {

        super.setContent();
        // Runs after super.setContent(), so the edit label replaces the done label set earlier.
        editDoneScreenButtonText = getResources().getString(R.string.edit_button_text);
    }

    @Override
    protected void onStartEdit() {
        // Do nothing here
    }

    public void editClickHandler(View view) {
        // Nothing here
    }

    @Override
    protected void onFinishEdit() {
        finish();
    }

}
