/*
 * Shows a month calendar of logged events. The events of the shown month are loaded into a map
 * keyed by day milliseconds. The item-set listener decorates each day cell from that map and from
 * the stored prescription and next-visit dates. Clicking a cell selects it and enables the edit
 * and details buttons, which open EditMyCalendar in edit or details mode for that date. Changing
 * month and resuming both reload the map and reset the calendar so the cells are decorated again.
 */
package cz.torvalin.android.bonapill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.data.BusEvents;
import cz.torvalin.android.bonapill.data.Icons;
import cz.torvalin.android.bonapill.data.ProblemAdapter;
import cz.torvalin.android.bonapill.data.ProblemItem;
import cz.torvalin.android.bonapill.screen.edit.EditMyCalendar;
import cz.torvalin.android.bonapill.screen.template.MainScreen;
import cz.torvalin.android.bonapill.utils.Intents;
import cz.torvalin.android.fw.view.CalendarView;
import cz.torvalin.android.fw.view.calendar.CalendarItem;

import java.util.Map;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class MyCalendar extends MainScreen {

	CalendarView calendarView;
	/**
	 * Keyed by the day's date in milliseconds, the same value each CalendarItem date gives, and
	 * holding only the shown month.
	 */
	Map<Long, BusEvents.Event> events;
	Icons icons;
	/**
	 * Stays null until a cell is clicked; onStartEdit checks it, and the details button stays
	 * disabled until then.
	 */
	CalendarItem selectedItem;
	Button btnDetails;

	static final DateMidnight testDate = DateMidnight.now().plusDays(3);

	@Override
	protected void onCreateMainScreen(Bundle savedInstanceStateBundle) {
		title = getResources().getString(R.string.title_my_calendar);
		setContent();
	}

	@Override
	protected void onStartEdit() {
		if (selectedItem != null) {
			Intent intent = new Intent(this, EditMyCalendar.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chosen day travels as milliseconds, and EXTRA_MODE tells the editor whether to
			// edit or only show the entry.
			intent.putExtra(Intents.EXTRA_DATE, selectedItem.date.getMillis());
			// edit mode
			intent.putExtra(Intents.EXTRA_MODE, ProblemAdapter.MODE_EDIT);
			startActivity(intent);
		}
	}

	@Override
	protected void setContent() {
		super.setContent();
		inflater.inflate(R.layout.calendar_container, contentAreaLinearLayout);

		icons = Icons.getInstance(this.getResources());

		calendarView = (CalendarView) findViewById(R.id.calendarView);
		// Must be loaded before the item-set listener runs, because each cell looks up its event
		// here.
		events = busEvents.getEventsForMonth(calendarView.getSelectedMonth());
		calendarView.setOnItemSetListener(new CalendarView.OnItemSetListener() {
			@Override public void onItemSet(CalendarItem i) {
				BusEvents.Event e = events.get(i.date.getMillis());
				// Exact millisecond equality, so a cell matches only when the stored date equals
				// that cell's date value.
				boolean isRecipe = (prefs.getRecipeDate() == i.date.getMillis());
				boolean isDoctor = (prefs.getNextVisitDate() == i.date.getMillis());

				// Selected date
				if (selectedItem != null && i.date.equals(selectedItem.date)) {
					i.isSelectedDate = true;
				} else {
					i.isSelectedDate = false;
				}
				
				// Recipe or doctor date
				if (isRecipe && !isDoctor) {
					i.bigIcon = icons.bigRx;
				} else if (isRecipe && isDoctor) {
					i.icon[1] = icons.iconRx;
				}
				
				if(isDoctor) {
					i.bigIcon = icons.bigVisit;
				}
				
				if (e != null) {
					if (e.bleeding == ProblemItem.BLEEDING_NONE) {
						// A value of -1 leaves the cell with no bleeding background.
						i.backgroundDrawable = -1;
					}				

					if (e.bleeding == ProblemItem.BLEEDING_SMALL) {
						i.backgroundDrawable = R.drawable.calendar_bleeding1;
					}

					if (e.bleeding == ProblemItem.BLEEDING_MEDIUM) {
						i.backgroundDrawable = R.drawable.calendar_bleeding2;
					}

					if (e.bleeding == ProblemItem.BLEEDING_LARGE) {
						i.backgroundDrawable = R.drawable.calendar_bleeding3;
					}

					// event flag bits mapped to their icons
					i.icon[0] = (e.flags & ProblemItem.FLAG_I_TOOK_A_PILL) != 0 ? icons.iconItookAPill : null;
					i.icon[2] = (e.flags & ProblemItem.FLAG_INTERCOURSE) != 0 ? icons.iconIntercourse : null;
					i.icon[3] = (e.flags & ProblemItem.FLAG_VAGINAL_DISCHARGE) != 0 ? icons.iconVaginalDischarge : null;
					i.icon[4] = (e.flags & ProblemItem.FLAG_DIARRHOEA) != 0 ? icons.iconDiarrhoea : null;
					i.icon[5] = (e.flags & ProblemItem.FLAG_SWELLING) != 0 ? icons.iconSwelling : null;
					i.icon[6] = (e.flags & ProblemItem.FLAG_VOMITTING) != 0 ? icons.iconVomiting : null;
					i.icon[7] = (e.flags & ProblemItem.FLAG_BELLYACHE) != 0 ? icons.iconBellyache : null;
					i.icon[8] = (e.flags & ProblemItem.FLAG_ANTIBIOTICS) != 0 ? icons.iconAntibiotics : null;
					i.icon[9] = (e.flags & ProblemItem.FLAG_SPOTTING) != 0 ? icons.iconSpotting : null;
					i.icon[10] = (e.flags & ProblemItem.FLAG_HEADACHE) != 0 ? icons.iconHeadache : null;
					i.icon[11] = (e.flags & ProblemItem.FLAG_BREAST_TENDERNESS) != 0 ? icons.iconBreastTender : null;
					i.icon[12] = (e.flags & ProblemItem.FLAG_NAUSEA) != 0 ? icons.iconNausea : null;
				}
			}
		});
		// Reset after the events map and the listener are in place, so the rebuilt cells get
		// decorated.
		calendarView.resetCalendar();
		calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override public void onItemClick(CalendarItem item) {
				selectedItem = item;
				// Both actions need a selected day, so they are enabled only from here.
				editDoneButton.setEnabled(true);
				btnDetails.setEnabled(true);
			}
		});
		calendarView.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
			@Override
			public void onMonthChanged(DateTime newDate) {
				// The selection belongs to the old month, so both actions are disabled until a day
				// in the new month is clicked.
				editDoneButton.setEnabled(false);
				btnDetails.setEnabled(false);

				// load new events for newly selected month
				events = busEvents.getEventsForMonth(calendarView.getSelectedMonth());
				calendarView.resetCalendar();
			}
		});
		// Disabled on start, so the edit action does nothing until a day is picked.
		editDoneButton.setEnabled(false);

		btnDetails = (Button) findViewById(R.id.btnDetails);
		btnDetails.setEnabled(false);
		btnDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCalendar.this, EditMyCalendar.class);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// selectedItem is set by then, because this button is enabled only by a cell
				// click.
				intent.putExtra(
						Intents.EXTRA_DATE, selectedItem.date.getMillis());
				// view mode
				intent.putExtra(
						Intents.EXTRA_MODE, ProblemAdapter.MODE_DETAILS);
				startActivity(intent);
			}
		});
		hideAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refresh to get changes made by edit control
		events = busEvents.getEventsForMonth(calendarView.getSelectedMonth());
		calendarView.resetCalendar();
	}

}
