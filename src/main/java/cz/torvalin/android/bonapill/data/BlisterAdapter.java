/*
 * Builds every spinner view up front for a list of blisters. For n blisters it makes 2n
 * FrameLayouts, each wrapping a BlisterView with horizontal padding. Two separate sets are kept so
 * that a blister's item view and drop-down view are different View objects. convertView is
 * ignored.
 */
package cz.torvalin.android.bonapill.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

import cz.torvalin.android.bonapill.view.BlisterView;

import java.util.HashMap;
import java.util.List;

public class BlisterAdapter extends ArrayAdapter<Blister> implements
		SpinnerAdapter {

	/**
	 * Screen density factor, used to turn the dp padding into pixels.
	 */
	protected final float scale;
	// the item views at their positions, then the drop-down views after them
	protected HashMap<Integer, ViewGroup> blisterCache = new HashMap<Integer, ViewGroup>();

	public BlisterAdapter(Context context, List<Blister> objects) {
		super(context, 0, 0, objects);

		scale = context.getResources().getDisplayMetrics().density;

		// i modulo the size maps both halves onto the same blisters; with 3 blisters, keys 0 and 3
		// both show blister 0. An empty list skips the loop, so no modulo by zero occurs.
		for (int i=0; i < 2 * objects.size(); i++) {
			ViewGroup view = new FrameLayout(getContext());
			Blister blister = getItem(i % objects.size());
			BlisterView bview = new BlisterView(getContext());
			bview.setAssociatedBlister(blister);
			view.addView(bview);

			// 20 dp; on a 1.5 density screen this is 30 px.
			int padding = Math.round(20 * scale);
			view.setPadding(padding, 0, padding, 0);

			blisterCache.put(i, view);
		}

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// getCount is the list size, so this shifts position into the second half of the cache.
		return blisterCache.get(getCount() + position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return blisterCache.get(position);
	}

}
