/*
 * Describes one selectable problem row: its icon, label, on/off state, event flag and bleeding
 * level. Each flag is a distinct power of two, so several can be ORed into one int; for example,
 * diarrhoea 2 and headache 32 give 34. getDefaultItems builds the standard list with the bleeding
 * row first and the other problems after it.
 */
package cz.torvalin.android.bonapill.data;

import cz.belnevan.bonapill.R;

public class ProblemItem {
	public static final int FLAG_I_TOOK_A_PILL = 1;
	public static final int FLAG_DIARRHOEA = 2;
	public static final int FLAG_VOMITTING = 4;
	public static final int FLAG_ANTIBIOTICS = 8;
	public static final int FLAG_SPOTTING = 16;
	public static final int FLAG_HEADACHE = 32;
	public static final int FLAG_BREAST_TENDERNESS = 64;
	public static final int FLAG_NAUSEA = 128;
	public static final int FLAG_BELLYACHE = 256;
	public static final int FLAG_SWELLING = 512;
	public static final int FLAG_VAGINAL_DISCHARGE = 1024;
	public static final int FLAG_INTERCOURSE = 2048;
	public static final int FLAG_DOCTOR = 4096;
	public static final int FLAG_RECIPE = 8192;

	/**
	 * Levels 0 to 3 are the real bleeding amounts. BLEEDING_DISABLED (-1) marks rows that have no
	 * bleeding selector, and the adapter branches on that value.
	 */
	public static final int BLEEDING_NONE = 0;
	public static final int BLEEDING_SMALL = 1;
	public static final int BLEEDING_MEDIUM = 2;
	public static final int BLEEDING_LARGE = 3;
	public static final int BLEEDING_DISABLED = -1;

	/**
	 * Changed in place by the adapter's listeners, so after editing the item holds the user's
	 * choice.
	 */
	public int bleeding;
	public int icon;
	public boolean checked;
	public int textRes;

	public int flag;

	/**
	 * Builds a new array and new items on each call, so toggling items from one call never changes
	 * the items from another. The bleeding row uses icon 0 and flag 0 because it records a level
	 * instead of a flag. Every other row starts unchecked with BLEEDING_DISABLED.
	 */
	public static ProblemItem[] getDefaultItems() {
		return new ProblemItem[] {
				// bleeding item carries no flag
				new ProblemItem(0, 0, R.string.event_bleeding, false,
					BLEEDING_NONE), 
				new ProblemItem(R.drawable.diamond_pill, 
						FLAG_I_TOOK_A_PILL, R.string.pill_taken, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.diarrhoea, FLAG_DIARRHOEA,
						R.string.event_diarrhoea, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.vomiting, FLAG_VOMITTING,
						R.string.event_vomitting, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.antibiotics, FLAG_ANTIBIOTICS,
						R.string.event_antibiotics, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.spotting, FLAG_SPOTTING,
						R.string.event_spotting, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.headache, FLAG_HEADACHE,
						R.string.event_headache, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.breast_tenderness,
						FLAG_BREAST_TENDERNESS, R.string.event_breast_tenderness,
						false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.nausea, FLAG_NAUSEA,
						R.string.event_nausea, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.bellyache, FLAG_BELLYACHE,
						R.string.event_bellyache, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.swelling, FLAG_SWELLING,
						R.string.event_swellling, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.vaginal_discharge,
						FLAG_VAGINAL_DISCHARGE, R.string.event_vaginal_discharge,
						false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.intercourse, FLAG_INTERCOURSE,
						R.string.event_intercourse, false, BLEEDING_DISABLED),

				new ProblemItem(R.drawable.next_visit, FLAG_DOCTOR,
						R.string.visit_doctor, false, BLEEDING_DISABLED),
				new ProblemItem(R.drawable.rx_small, FLAG_RECIPE,
						R.string.event_recipe, false, BLEEDING_DISABLED) };
	}

	/**
	 * The arguments come in the order icon, flag, text resource, checked, bleeding. Note that this
	 * differs from the order in which the fields are assigned.
	 */
	public ProblemItem(int icon, int flag, int textRes, boolean checked,
			int bleeding) {
		super();
		this.icon = icon;
		this.flag = flag;
		this.checked = checked;
		this.textRes = textRes;
		this.bleeding = bleeding;
	}
}
