/*
 * Chooses the blister type from a gallery and the number of blisters per box from a radio group.
 * The arrow views step the gallery selection, and onFinishEdit passes the position and the count
 * to saveBlisterParams.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.BlisterAdapter;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;
import cz.torvalin.android.bonapill.utils.PillsPreferences;

public class EditPill extends EditDetailScreen {
	
	private Gallery blisterGallery;
	private RadioGroup rbNoOfBoxGroup;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_pill);
		inflater.inflate(R.layout.edit_pill_deck_container, contentAreaLinearLayout);
		
		blisterGallery = (Gallery)findViewById(R.id.blisterGallery);
		blisterGallery.setAdapter(new BlisterAdapter(this, blisters));
		// Position 0 is preselected when no blister type has been saved.
		blisterGallery.setSelection(prefs.getInt(PillsPreferences.BLISTER_TYPE, 0));
		
		View.OnClickListener arrowClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left arrow steps back by one; any other view using this listener steps
				// forward.
				int step = v.getId() == R.id.ivArrowLeft ? -1 : 1;
				int position = blisterGallery.getSelectedItemPosition() + step;
				// Steps past either end are ignored; for example, left at position 0 gives -1, so
				// the selection stays put.
				if (position >= 0 && position < blisters.size()) {
					blisterGallery.setSelection(position);
				}
			}
		};
		findViewById(R.id.ivArrowLeft).setOnClickListener(arrowClick);
		findViewById(R.id.ivArrowRight).setOnClickListener(arrowClick);
		
		// each radio button's tag is its number of blisters per box
		rbNoOfBoxGroup = (RadioGroup)findViewById(R.id.rbNoOfBoxGroup);
		((RadioButton)rbNoOfBoxGroup.findViewWithTag(String.valueOf(prefs.getBlisterCount()))).setChecked(true);
	}
	
	@Override
	protected void onFinishEdit() {
		
		// A button must be checked, which setContent ensures; its string tag becomes the saved
		// count, so a tag of "2" stores 2.
		String blisterCount = (String)findViewById(rbNoOfBoxGroup.getCheckedRadioButtonId()).getTag();
		prefs.saveBlisterParams(blisterGallery.getSelectedItemPosition(), Integer.parseInt(blisterCount));
		this.finish();
	}
}
