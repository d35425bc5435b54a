/*
 * Base for top-level screens: subclasses set up in onCreateMainScreen, and finishing an edit does
 * nothing.
 */
package cz.torvalin.android.bonapill.screen.template;

import android.os.Bundle;

import cz.belnevan.bonapill.R;

abstract public class MainScreen extends Screen {

    @Override
    protected void onCreateScreen(Bundle savedInstanceStateBundle) {

        onCreateMainScreen(savedInstanceStateBundle);
        // Set after the hook, so the edit label replaces anything the subclass assigned.
        editDoneScreenButtonText = getResources().getString(R.string.edit_button_text);
    }

    protected abstract void onCreateMainScreen(Bundle savedInstanceStateBundle);

    @Override
    protected void onFinishEdit() {// Do nothing here
    }
}
