/*
 * Holds the display state of one calendar day: its date, today and selection flags, text color and
 * bitmaps, with equality decided by the date alone.
 */
package cz.torvalin.android.fw.view.calendar;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.joda.time.DateMidnight;

public class CalendarItem
{

// MEMBERS

	public DateMidnight date;

	public boolean isActualDate;

	public boolean isSelectedDate;

	public int backgroundDrawable = -1;

	public int textColor;

	public Bitmap[] icon;

	public Bitmap bigIcon;

	public Object tagObject;

// CONSTRUCTORS

	public CalendarItem(DateMidnight date)
	{
		this.date = date;
		// Computed once at construction and not updated afterwards.
		this.isActualDate = DateMidnight.now().equals(date);
		this.isSelectedDate = false;

		this.textColor = Color.parseColor("black");

		this.icon = new Bitmap[13];
		this.bigIcon = null;
	}

// METHODS

	@Override
	public boolean equals(Object o)
	{
		// Only the dates are compared, so items differing in icons or flags are equal, and two
		// items with null dates are equal too.
		return o instanceof CalendarItem && (((CalendarItem) o).date == date || (date != null && date.equals(((CalendarItem) o).date)));
	}

}
