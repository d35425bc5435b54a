/*
 * Renders each day cell of the calendar grid: ArrayAdapter inflates or reuses the item layout,
 * then getView sets the cell background and text color from the item's flags. It paints the item's
 * small icons and big icon onto a fresh bitmap, sets that bitmap as the day text's background, and
 * finally writes the day number.
 */
package cz.torvalin.android.fw.view.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.belnevan.bonapill.R;

import java.util.List;

public class CalendarItemAdapter extends ArrayAdapter<CalendarItem>
{

// CONSTRUCTORS

	public CalendarItemAdapter(Context ctx, List<CalendarItem> list)
	{
		// The list is held by reference, so changes made by the caller appear after
		// notifyDataSetChanged; txtCalDay receives the item's text from ArrayAdapter, which
		// getView then overwrites with the day number.
		super(ctx, R.layout.fw_calendar_item, R.id.txtCalDay, list);
	}

// METHODS

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Custom calendar item view
		View v = super.getView(position, convertView, parent);

		CalendarItem item = getItem(position);

		View layCalItem = v.findViewById(R.id.layCalItem);
		TextView txtCalDay = (TextView) v.findViewById(R.id.txtCalDay);

		// Defaults
		float scale = v.getContext().getResources().getDisplayMetrics().density; // Needed to compute padding dynamically

		// Sizes are given in dp and converted to pixels; at density 2 the cell is 100 by 90
		// pixels.
		final int DEFAULT_WIDTH  = Math.round(50 * scale);
		final int DEFAULT_HEIGHT = Math.round(45 * scale);

		txtCalDay.getLayoutParams().width = DEFAULT_WIDTH;
		txtCalDay.getLayoutParams().height = DEFAULT_HEIGHT;

		final int bitmapWidth = Math.round(10 * scale);
		final int bitmapHeight = Math.round(11 * scale);

		// New bitmap
		Bitmap b = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
		// A new bitmap is made on every call, so no icons from a reused view carry over.
		Canvas c = new Canvas(b);

		Paint painter = new Paint();

		// Try to get resources - needed for text color and background resources mainly
		Resources r = getContext().getResources();

		// Set defaults
		layCalItem.setBackgroundDrawable(r.getDrawable(R.drawable.calendar_item_bk));

		// Later steps override earlier ones: default, then today, then the item's own drawable
		// unless it is -1, then selection; the text turns inverse for today or selection but not
		// for a custom background.
		txtCalDay.setTextColor(item.textColor);

		// Set actual date
		if (item.isActualDate)
		{
			layCalItem.setBackgroundDrawable(r.getDrawable(R.drawable.calendar_item_actual_bk));
			txtCalDay.setTextColor(r.getColor(R.color.calendar_text_inverse));
		}

		// Set non-default day background
		if (item.backgroundDrawable != -1) layCalItem.setBackgroundDrawable(r.getDrawable(item.backgroundDrawable));

		// Set selected date
		if (item.isSelectedDate)
		{
			layCalItem.setBackgroundDrawable(r.getDrawable(R.drawable.calendar_item_selected_bk));
			txtCalDay.setTextColor(r.getColor(R.color.calendar_text_inverse));
		}

		// Draw icons
		painter.setColor(Color.RED);
		int curX = 0;
		int i = 0;

		int paddingLeft = Math.round(2 * scale);
		int paddingTop = Math.round(1 * scale);
		int paddingRight = Math.round(2 * scale);
		int paddingBottom = Math.round(1 * scale);

		// Indexes 0 to 3 go left to right across the top row, 4 and 6 sit at the left and 5 and 7
		// at the right of rows one and two, and 8 onward go left to right on row three; a null
		// entry still uses up its index.
		for (Bitmap iconBitmap : item.icon)
		{
			if (i == 8) curX = 0; // the bottom row starts at the left

			if (iconBitmap != null)
			{
				if (i < 4 || i > 7)
				{
					// Each drawn icon moves curX by its own width, not bitmapWidth; at density 2,
					// row three sits at y = 3 * 22 + 2 = 68.
					c.drawBitmap(iconBitmap, paddingLeft + curX, (i > 7 ? 3 : 0) * bitmapHeight + paddingTop, painter);
					curX += iconBitmap.getWidth();
				}

				if (i == 4 || i == 6)
				{
					curX = 0;
					c.drawBitmap(iconBitmap, 0 + paddingLeft, (i == 4 ? 1 : 2) * bitmapHeight + paddingTop, painter);
				}

				if (i == 5 || i == 7)
				{
					curX = 0;
					// At density 2 the x is 100 - 4 - 20 - 1 = 75, placing the icon against the
					// right edge.
					c.drawBitmap(iconBitmap, DEFAULT_WIDTH - paddingRight - bitmapWidth - 1, (i == 5 ? 1 : 2) * bitmapHeight + paddingTop, painter);
				}
			}

			i++;
		}

		// Draw big icon
		if (item.bigIcon != null) c.drawBitmap(item.bigIcon, (DEFAULT_WIDTH - item.bigIcon.getWidth()) / 2, (DEFAULT_HEIGHT - item.bigIcon.getHeight()) / 2, painter);

		// Apply new background
		txtCalDay.setBackgroundDrawable(new BitmapDrawable(b));

		// Set text
		txtCalDay.setText(String.valueOf(item.date.getDayOfMonth()));

		return v;
	}

}
