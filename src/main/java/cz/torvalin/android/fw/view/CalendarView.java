/*
 * Builds a month calendar: init inflates the header layout, adds a seven-column GridView, fills
 * the weekday labels and shows the current month. Each month change goes through setSelectedMonth,
 * which stores the month, calls resetCalendar to rebuild the shared calendarItems list of 42 day
 * cells that the adapter displays, then notifies the month listener. The item-set listener may
 * adjust each cell as it is built, while taps on the grid move the selection flag between cells
 * and report the tapped cell.
 */
package cz.torvalin.android.fw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.fw.view.calendar.CalendarItem;
import cz.torvalin.android.fw.view.calendar.CalendarItemAdapter;

import java.util.ArrayList;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class CalendarView extends LinearLayout
{

// CONSTANTS

	protected static final DateMidnight someDate = new DateMidnight().withWeekOfWeekyear(1);

// MEMBERS

	protected DateTime selectedMonth;

	protected CalendarItemAdapter calendarAdapter;

	protected CalendarItem selectedItem;

	/**
	 * Grid position of selectedItem, used to clear its selection flag on the next tap.
	 */
	protected int selectedItemPos;

	protected GridView gridView;

	protected TextView txtDay1, txtDay2, txtDay3, txtDay4, txtDay5, txtDay6, txtDay7;

	protected TextView txtCalMonth;

	protected Button btnCalNextMonth, btnCalPrevMonth;

	/**
	 * Backs calendarAdapter; resetCalendar clears and refills this same list instance instead of
	 * replacing it, so the adapter keeps showing it.
	 */
	protected ArrayList<CalendarItem> calendarItems;

	protected OnItemClickListener itemClickListener;

	protected OnItemSetListener itemSetListener;

	protected OnMonthChangedListener monthChangedListener;

// GETTERS

	public ArrayList<CalendarItem> getCalendarItems()
	{
		return calendarItems;
	}

// CONSTRUCTORS

	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CalendarView(Context context)
	{
		super(context);
		init();
	}

// METHODS

	protected void init()
	{
		// In the layout editor only a black background is shown; no child views, adapter or month
		// are set up, so the other fields stay null there.
		if (isInEditMode())
		{
			setBackgroundColor(getResources().getColor(R.color.black));
			return;
		}

		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fw_calendar_layout, this);

		// Setup view items
		gridView = new GridView(getContext());
		((LinearLayout) findViewById(R.id.layCalendar)).addView(gridView);
		gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		gridView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

		txtDay1 = (TextView) findViewById(R.id.txtDay1);
		txtDay2 = (TextView) findViewById(R.id.txtDay2);
		txtDay3 = (TextView) findViewById(R.id.txtDay3);
		txtDay4 = (TextView) findViewById(R.id.txtDay4);
		txtDay5 = (TextView) findViewById(R.id.txtDay5);
		txtDay6 = (TextView) findViewById(R.id.txtDay6);
		txtDay7 = (TextView) findViewById(R.id.txtDay7);

		txtCalMonth = (TextView) findViewById(R.id.txtCalMonth);
		btnCalNextMonth = (Button) findViewById(R.id.btnCalNextMonth);
		btnCalPrevMonth = (Button) findViewById(R.id.btnCalPrevMonth);

		View.OnClickListener navClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click on btnCalNextMonth shifts selectedMonth by -1 month and a click on the
				// other button by +1, both through setSelectedMonth so the grid is rebuilt.
				int monthDiff = v.getId() == R.id.btnCalNextMonth ? -1 : 1;
				setSelectedMonth(selectedMonth.plusMonths(monthDiff));
			}
		};

		btnCalNextMonth.setOnClickListener(navClick);
		btnCalPrevMonth.setOnClickListener(navClick);

		// Set day names
		txtDay1.setText(getDayShort(1));
		txtDay2.setText(getDayShort(2));
		txtDay3.setText(getDayShort(3));
		txtDay4.setText(getDayShort(4));
		txtDay5.setText(getDayShort(5));
		txtDay6.setText(getDayShort(6));
		txtDay7.setText(getDayShort(7));

		// Create calendar items list
		calendarItems = new ArrayList<CalendarItem>();

		// Set adapter and bind events
		gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The earlier selection is looked up again by its stored position in the current
				// data, so the flag is cleared on whatever item now sits there, which may be a
				// fresh item after the month was rebuilt.
				if (selectedItem != null)
				{
					selectedItem = (CalendarItem) parent.getItemAtPosition(selectedItemPos);
					selectedItem.isSelectedDate = false;
				}

				selectedItem = (CalendarItem) parent.getItemAtPosition(position);
				selectedItemPos = position;
				selectedItem.isSelectedDate = true;

				if (itemClickListener != null) itemClickListener.onItemClick(selectedItem);

				// Redraws the grid so both the cleared and the new selection backgrounds show.
				calendarAdapter.notifyDataSetChanged();
			}
		});

		// Seven columns match the seven weekday labels, so the 42 cells form six week rows.
		gridView.setNumColumns(7);

		float scale = getResources().getDisplayMetrics().density; // Needed to compute padding dynamically
		gridView.setPadding(Math.round(1 * scale), Math.round(1 * scale), Math.round(0 * scale), 0);
		gridView.setColumnWidth(txtDay1.getWidth());

		calendarAdapter = new CalendarItemAdapter(getContext(), calendarItems);

		gridView.setAdapter(calendarAdapter);

		// Must come last, because resetCalendar uses calendarAdapter and txtCalMonth set up above.
		setSelectedMonth(DateTime.now()); // (Re)set calendar

	}

	protected String getDayShort(int day)
	{
		// Joda numbers days 1 = Monday to 7 = Sunday, and pattern E gives the short weekday text
		// in the default locale, so the labels read Monday to Sunday.
		return someDate.withDayOfWeek(day).toString("E");
	}

	public void resetCalendar()
	{
		calendarItems.clear();

		DateMidnight date = selectedMonth.toDateMidnight().withDayOfMonth(1);
		// getDayOfWeek is 1 for Monday to 7 for Sunday, so firstDisplayed is the day before the
		// Monday of the first week; if the 1st is a Wednesday (3), firstDisplayed is the previous
		// Sunday and cell 1 is the Monday two days before the 1st, while a Monday 1st becomes cell
		// 1 itself.
		DateMidnight firstDisplayed = date.minusDays(date.getDayOfWeek());

		txtCalMonth.setText(date.monthOfYear().getAsText() + " " + selectedMonth.year().getAsText()); // Set month title

		// Starting at 1 makes cell 1 that Monday; 42 cells always cover the whole month, since at
		// most 6 leading days plus 31 days fit in six weeks.
		for (int i = 1; i <= 42; i++) // 6x7 days
		{
			DateMidnight thisDate = firstDisplayed.plusDays(i);
			CalendarItem item = new CalendarItem(thisDate);

			// Days of the neighbouring months get the gray color, days of the selected month the
			// violet one.
			if (item.date.getMonthOfYear() != selectedMonth.getMonthOfYear())
				item.textColor = getContext().getResources().getColor(R.color.calendar_text_gray);
			else
				item.textColor = getContext().getResources().getColor(R.color.violet_text_color);

			// Called before the item is added to the list, so the listener may change the item's
			// fields as each cell is built.
			if (itemSetListener != null) itemSetListener.onItemSet(item);

			calendarItems.add(item);
		}

		calendarAdapter.notifyDataSetChanged(); // Reset calendar adapter
	}

	public void setSelectedMonth(DateTime dt)
	{
		// Any instant within the month works, since resetCalendar only uses its month and year.
		selectedMonth = dt;
		resetCalendar();

		// The listener receives the same instant that was passed in, after the grid has been
		// rebuilt.
		if (monthChangedListener != null) monthChangedListener.onMonthChanged(dt);
	}

	public void setOnItemSetListener(OnItemSetListener itemSetListener)
	{
		this.itemSetListener = itemSetListener;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public void setOnMonthChangedListener(OnMonthChangedListener monthChangedListener)
	{
		this.monthChangedListener = monthChangedListener;
	}

	public DateTime getSelectedMonth()
	{
		return selectedMonth;
	}

	public Adapter getAdapter()
	{
		return gridView.getAdapter();
	}

// LISTENERS

	public interface OnItemClickListener
	{
		public void onItemClick(CalendarItem item);
	}

	public interface OnItemSetListener
	{
		public void onItemSet(CalendarItem item);
	}

	public interface OnMonthChangedListener
	{
		public void onMonthChanged(DateTime selectedMonthStart);
	}

}
