/*
 * Shows the problems of one day, whose millis come in the EXTRA_DATE extra. The EXTRA_MODE extra
 * chooses between the details list and the editable list. In edit mode, onFinishEdit saves the
 * items back for that date.
 */
package cz.torvalin.android.bonapill.screen.edit;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.ProblemAdapter;
import cz.torvalin.android.bonapill.data.ProblemItem;
import cz.torvalin.android.bonapill.screen.template.EditDetailScreen;
import cz.torvalin.android.bonapill.utils.BonaPillUtils;
import cz.torvalin.android.bonapill.utils.Intents;

import java.util.Calendar;

/**
 * The events of one day of my calendar: listed in view mode, toggled in edit mode.
 */
public class EditMyCalendar extends EditDetailScreen {
	
	/**
	 * Missing extra gives 0.
	 */
	private long date;
	private int mode;
	/**
	 * The same array is handed to ProblemAdapter and later to saveProblemItemsForDate.
	 */
	private ProblemItem[] problemItems;
	
	@Override
	protected void onCreateEditDetailScreen(Bundle savedInstanceStateBundle) {
		
		setContent();
	}
	
	@Override
	protected void setContent() {
		super.setContent();
		
		title = getResources().getString(R.string.title_details_my_calendar);
		inflater.inflate(R.layout.my_calendar_deck_container, contentAreaLinearLayout);
		
		date = getIntent().getLongExtra(Intents.EXTRA_DATE, 0);
		// Without a mode extra, the screen shows details.
		mode = getIntent().getIntExtra(Intents.EXTRA_MODE, ProblemAdapter.MODE_DETAILS);
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		TextView txtCalendarDate = (TextView)findViewById(R.id.txtCalendarDate);
		txtCalendarDate.setText(getResources().getString(R.string.details_of) + " " + BonaPillUtils.getFormattedDateText(this, cal));
		
		if (mode == ProblemAdapter.MODE_EDIT) {
			problemItems = busEvents.getProblemItemsOnlyEditForDate(date);
		} else {
			// The two flags are true only when the stored recipe date or next visit date equals
			// this day's millis exactly.
			problemItems = busEvents.getProblemItemsOnlyDetailsForDate(date, prefs.getRecipeDate() == date, prefs.getNextVisitDate() == date);
		}
		((ListView)findViewById(R.id.lvProblems)).setAdapter(new ProblemAdapter(this, problemItems, mode));
	}
	
	@Override
	protected void onFinishEdit() {
		
		// Details mode saves nothing.
		if (mode == ProblemAdapter.MODE_EDIT) {
			busEvents.saveProblemItemsForDate(problemItems, date);
		}
		this.finish();
	}
}
