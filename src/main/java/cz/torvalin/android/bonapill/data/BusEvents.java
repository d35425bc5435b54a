/*
 * Reads and writes the SQLite "events" table, where each row holds a day's timestamp, a bitmask of
 * flags and a bleeding value. Each BusEvents gets its database from PillDbOpenHelper. Lookups turn
 * rows into Event objects. ProblemItem arrays map to and from the flags: an item is checked when
 * its bit is set, and the bleeding value rides on items[0]. The write methods read the row for a
 * timestamp first and then either insert a new row or update the found one.
 */
package cz.torvalin.android.bonapill.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;

public class BusEvents {

	public static final String TABLE_NAME = "events";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_FLAGS = "flags";
	public static final String COLUMN_BLEEDING = "bleeding";

	/**
	 * Builds a new instance on each call; nothing is cached.
	 */
	public static BusEvents getBus(Context ctx) {
		return new BusEvents(ctx);
	}

	protected SQLiteDatabase db;
	protected Context mContext;

	protected BusEvents(Context ctx) {
		super();
		this.mContext = ctx;
		db = PillDbOpenHelper.getHelper(ctx).getReadableDatabase();
	}

	/**
	 * Returns events keyed by timestamp; if two rows share a timestamp, the later one replaces the
	 * earlier in the map.
	 */
	public Map<Long, Event> getEventsForMonth(DateTime dt) {
		HashMap<Long, Event> map = new HashMap<Long, Event>();

		// calendar week range
		DateMidnight firstDayOfMonth = dt.toDateMidnight().withDayOfMonth(1);
		// Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so this backs up to the previous
		// Sunday. A month starting on Wednesday backs up 3 days, and one starting on Sunday backs
		// up a full 7. Adding 42 days covers six rows of seven.
		DateMidnight firstDayDisplayed = firstDayOfMonth
				.minusDays(firstDayOfMonth.getDayOfWeek());
		DateMidnight endDayDisplayed = firstDayDisplayed.plusDays(42);
		long startTimestamp = firstDayDisplayed.getMillis();
		long endTimestamp = endDayDisplayed.getMillis();

		// BETWEEN includes both ends, so a row exactly at endTimestamp, the midnight after the
		// 42nd day, is also returned.
		String selection = "\"timestamp\" BETWEEN ? AND ?";

		Cursor c = db.query(TABLE_NAME, null, selection, new String[] {
				String.valueOf(startTimestamp), String.valueOf(endTimestamp) },
				null, null, "timestamp ASC");

		try {
			if (c.moveToFirst()) {
				do {
					Event event = new Event();
					event.id = c.getInt(c.getColumnIndex(COLUMN_ID));
					event.timestamp = c.getLong(c
							.getColumnIndex(COLUMN_TIMESTAMP));
					event.flags = c
							.getLong(c.getColumnIndex(COLUMN_FLAGS));
					event.bleeding = c.getInt(c.getColumnIndex(COLUMN_BLEEDING));

					map.put(event.timestamp, event);

				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}

		return map;

	}

	/**
	 * This is an exact millisecond match, so callers must pass the same midnight value that was
	 * stored.
	 */
	public Event getEventForTimestamp(long timestamp) {
		return getEventFor(COLUMN_TIMESTAMP, timestamp);
	}

	/**
	 * True only if a row exists for that day and shares at least one bit with problemFlag.
	 */
	public boolean isProblemForDate(int problemFlag, DateMidnight date) {
		Event event = getEventForTimestamp(date.getMillis());
		if (event != null && (event.flags & problemFlag) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses only the first matching row and returns null when none matches; the finally block still
	 * closes the cursor on that early return.
	 */
	public Event getEventFor(String column, Object value) {
		String selection = column + "=?";

		Cursor c = db
				.query(TABLE_NAME, null, selection,
						new String[] { value.toString() }, null, null, null);

		Event event;
		try {
			if (c.moveToFirst()) {

				event = new Event();
				event.id = c.getInt(c.getColumnIndex(COLUMN_ID));
				event.timestamp = c.getLong(c.getColumnIndex(COLUMN_TIMESTAMP));
				event.flags = c.getLong(c.getColumnIndex(COLUMN_FLAGS));
				event.bleeding = c.getInt(c.getColumnIndex(COLUMN_BLEEDING));
			} else {
				return null;
			}
		} finally {
			c.close();
		}

		return event;
	}

	/**
	 * Matches the row by id, so the event must come from a query; a freshly built Event has id 0.
	 */
	public void updateEvent(Event event) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FLAGS, event.flags);
		values.put(COLUMN_TIMESTAMP, event.timestamp);
		values.put(COLUMN_BLEEDING, event.bleeding);
		db.update(TABLE_NAME, values, COLUMN_ID + "= ?",
				new String[] { String.valueOf(event.id) });
	}

	public void insertEvent(Event event) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FLAGS, event.flags);
		values.put(COLUMN_TIMESTAMP, event.timestamp);
		values.put(COLUMN_BLEEDING, event.bleeding);
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * A missing day gets a new row with only the pill bit. An existing row keeps its other bits
	 * and gains the pill bit.
	 */
	public void takePillForDate(DateMidnight date) {
		Event event = getEventForTimestamp(date.getMillis());
		if (event == null) {
			event = new Event();
			event.timestamp = date.getMillis();
			event.flags |= ProblemItem.FLAG_I_TOOK_A_PILL;
			insertEvent(event);
		} else {
			event.flags |= ProblemItem.FLAG_I_TOOK_A_PILL;
			updateEvent(event);
		}
	}

	/**
	 * Flags are the OR of the checked items' flags and overwrite the stored ones, so unchecked
	 * items clear their bits; checked flags 2 and 8 store 10. items must be non-empty because
	 * items[0] is read.
	 */
	public void saveProblemItemsForDate(ProblemItem[] items, long timestamp) {
		int flags = 0;
		for (ProblemItem item : items) {
			flags |= item.checked ? item.flag : 0;
		}
		int bleeding = items[0].bleeding; // bleeding is always first

		Event event = getEventForTimestamp(timestamp);
		if (event == null) {
			Event newEvent = new Event();
			newEvent.timestamp = timestamp;
			newEvent.flags = flags;
			newEvent.bleeding = bleeding;
			insertEvent(newEvent);
		} else {
			event.flags = flags;
			event.bleeding = bleeding;
			updateEvent(event);
		}
	}

	/**
	 * Starts from the defaults, and with no row for that timestamp returns them unchanged.
	 */
	public ProblemItem[] getProblemItemsForDate(long timestamp) {

		ProblemItem[] items = ProblemItem.getDefaultItems();

		Event event = getEventForTimestamp(timestamp);
		if (event != null) {
			items[0].bleeding = event.bleeding;
			for (ProblemItem item : items) {
				item.checked = (event.flags & item.flag) != 0;
			}

			return items;
		}

		return items;
	}

	/**
	 * Same items with the doctor and recipe entries removed, keeping their order.
	 */
	public ProblemItem[] getProblemItemsOnlyEditForDate(long timestamp) {
		ProblemItem[] items = getProblemItemsForDate(timestamp);

		LinkedList<ProblemItem> listItems = new LinkedList<ProblemItem>();

		for (ProblemItem item : items) {
			if (item.flag != ProblemItem.FLAG_DOCTOR
					&& item.flag != ProblemItem.FLAG_RECIPE)
				listItems.add(item);
		}

		return listItems.toArray(new ProblemItem[listItems.size()]);
	}

	/**
	 * Keeps checked items, plus the recipe or doctor item when its argument is true, even if that
	 * item is unchecked.
	 */
	public ProblemItem[] getProblemItemsOnlyDetailsForDate(long timestamp,
			boolean isRecipe, boolean isDoctor) {
		ProblemItem[] items = getProblemItemsForDate(timestamp);

		LinkedList<ProblemItem> listItems = new LinkedList<ProblemItem>();

		// flag 0 is the bleeding item, which has no flag of its own
		for (ProblemItem item : items) {
			if ((item.flag != 0 && item.checked)
					|| (item.flag == ProblemItem.FLAG_RECIPE && isRecipe)
					|| (item.flag == ProblemItem.FLAG_DOCTOR && isDoctor))
				listItems.add(item);
		}

		return listItems.toArray(new ProblemItem[listItems.size()]);
	}

	/**
	 * Goes through PillDbOpenHelper with the stored context rather than through the db field.
	 */
	public void close() {
		PillDbOpenHelper.getHelper(mContext).close();
	}

	/**
	 * A non-static inner class, so each Event holds a reference to its BusEvents; flags holds
	 * ProblemItem bits.
	 */
	public class Event {
		public int id;
		public long timestamp;
		public long flags;
		public int bleeding;
	}

}
