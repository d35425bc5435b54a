/*
 * Turns ProblemItem objects into list rows and writes the user's choices straight back into those
 * same items. Rows for ordinary problems show an icon and an on/off toggle. A row whose bleeding
 * value is not BLEEDING_DISABLED shows four level buttons instead. The mode chosen at construction
 * decides whether toggles are shown for editing or hidden for read-only details.
 */
package cz.torvalin.android.bonapill.data;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.belnevan.bonapill.R;

import java.util.List;

public class ProblemAdapter extends ArrayAdapter<ProblemItem> {

	public static final int MODE_DETAILS = 1;
	public static final int MODE_EDIT = 2;
	
	int mode;

	public ProblemAdapter(Context context, List<ProblemItem> objects,
			int mode) {
		// Passes resource id 0 because getView inflates its own layouts and never uses the base
		// adapter's layout.
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
	}

	LayoutInflater inflater;
	
	public ProblemAdapter(Context context, ProblemItem[] objects, int mode) {
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView. Each row's listeners are
	 * therefore bound to exactly one item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		
		final ProblemItem item = getItem(position);

		ViewGroup v;

		if (item.bleeding == ProblemItem.BLEEDING_DISABLED) {

			v = (ViewGroup) inflater.inflate(
					R.layout.problem_item, null);

			ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
			ToggleButton tbToggle = (ToggleButton) v.findViewById(R.id.tbToggle);

			// The listener is attached before setChecked, so restoring item.checked fires it with
			// the same value and changes nothing.
			tbToggle.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() 
			{
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					item.checked = isChecked;
				}
			});
			
			ivIcon.setImageResource(item.icon);
			tbToggle.setChecked(item.checked);
			
			// MODE_DETAILS hides the toggle so the row only shows the icon and text.
			if (mode == MODE_DETAILS)
			{
				tbToggle.setVisibility(View.GONE);
			}
			else
			{
				tbToggle.setVisibility(View.VISIBLE);
			}
			
		} else {

			
			v = (ViewGroup) inflater.inflate(
					R.layout.problem_bleeding_item, null);
			
			final ToggleButton tbBleedingNone  = (ToggleButton) v.findViewById(R.id.tbBleedingNone);
			final ToggleButton tbBleedingSmall  = (ToggleButton) v.findViewById(R.id.tbBleedingSmall);
			final ToggleButton tbBleedingMedium  = (ToggleButton) v.findViewById(R.id.tbBleedingMedium);
			final ToggleButton tbBleedingLarge  = (ToggleButton) v.findViewById(R.id.tbBleedingLarge);
			
			
			// Unchecks and un-bolds all four buttons, then puts the touched button back to its new
			// state, bold when checked. item.bleeding changes only when a button becomes checked;
			// unchecking leaves the earlier value. For example, turning Medium on sets
			// item.bleeding to BLEEDING_MEDIUM (2).
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					
					
					tbBleedingNone.setChecked(false);
					tbBleedingNone.setTypeface(Typeface.DEFAULT);
					
					tbBleedingSmall.setChecked(false);
					tbBleedingSmall.setTypeface(Typeface.DEFAULT);
					
					tbBleedingMedium.setChecked(false);
					tbBleedingMedium.setTypeface(Typeface.DEFAULT);
					
					tbBleedingLarge.setChecked(false);
					tbBleedingLarge.setTypeface(Typeface.DEFAULT);
					
					if ( (buttonView.getId() == R.id.tbBleedingNone) && (isChecked))
					{
						item.bleeding = ProblemItem.BLEEDING_NONE;
					}
					if ( (buttonView.getId() == R.id.tbBleedingSmall) && (isChecked))
					{
						item.bleeding = ProblemItem.BLEEDING_SMALL;
					}
					if ( (buttonView.getId() == R.id.tbBleedingMedium) && (isChecked))
					{
						item.bleeding = ProblemItem.BLEEDING_MEDIUM;
					}
					if ( (buttonView.getId() == R.id.tbBleedingLarge) && (isChecked))
					{
						item.bleeding = ProblemItem.BLEEDING_LARGE;
					}
					
					buttonView.setChecked(isChecked);
					buttonView.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

				}
			};
			
			// Listeners go on before the saved level is restored below, so that setChecked also
			// runs the listener and makes the matching button bold.
			tbBleedingNone.setOnCheckedChangeListener(listener);
			tbBleedingSmall.setOnCheckedChangeListener(listener);
			tbBleedingMedium.setOnCheckedChangeListener(listener);
			tbBleedingLarge.setOnCheckedChangeListener(listener);
			
			
			// A value outside 0 to 3 leaves all four buttons unchecked.
			if (item.bleeding == ProblemItem.BLEEDING_NONE)
			{
				tbBleedingNone.setChecked(true);
			}
			else if (item.bleeding == ProblemItem.BLEEDING_SMALL)
			{
				tbBleedingSmall.setChecked(true);
			}
			else if (item.bleeding == ProblemItem.BLEEDING_MEDIUM)
			{
				tbBleedingMedium.setChecked(true);
			}
			else if (item.bleeding == ProblemItem.BLEEDING_LARGE)
			{
				tbBleedingLarge.setChecked(true);
			}
		}

		// Both layouts provide txtProblemText, so the label is set the same way for either kind of
		// row.
		TextView txtProblemText = (TextView) v.findViewById(R.id.txtProblemText);
		txtProblemText.setText(item.textRes);
		
		return v;
	}

}
