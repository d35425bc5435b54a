/*
 * Decodes a fixed set of drawable resources into bitmaps once and keeps them in one shared
 * instance. The first call to getInstance builds that instance from the Resources it is given, and
 * every later call returns the same object. Callers read the bitmaps straight from the public
 * fields: a small variant for each event kind, two large variants and one test icon.
 */
package cz.torvalin.android.bonapill.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cz.belnevan.bonapill.R;

public class Icons
{
	
	
	private static Icons instance = null;
	/**
	 * Only the Resources passed on the first call are used; later arguments are ignored because
	 * the cached instance is returned unchanged.
	 */
	public static final Icons getInstance(Resources res) {
		if (instance == null)
		{
			instance = new Icons(res);
		}
		
		return instance;
	}
	
	protected Resources resources;
	
	public Bitmap iconItookAPill;
	public Bitmap iconDiarrhoea;
	public Bitmap iconVomiting;
	public Bitmap iconAntibiotics;
	public Bitmap iconSpotting;
	public Bitmap iconHeadache;
	public Bitmap iconBreastTender;
	public Bitmap iconRx;
	public Bitmap iconNausea;
	public Bitmap iconBellyache;
	public Bitmap iconSwelling;
	public Bitmap iconVaginalDischarge;
	public Bitmap iconIntercourse;
	public Bitmap iconNextVisit;
	
	
	public Bitmap bigRx;
	public Bitmap bigVisit;
	
	public Bitmap iconTest;
	
	/**
	 * The constructor is private, so getInstance is the only way to get bitmaps, and all of them
	 * are decoded up front.
	 */
	private Icons(Resources res)
	{
		resources = res;
		
		iconItookAPill = BitmapFactory.decodeResource(res, R.drawable.diamond_pill_small);
		iconDiarrhoea = BitmapFactory.decodeResource(res, R.drawable.diarrhoea_small);
		iconVomiting = BitmapFactory.decodeResource(res, R.drawable.vomiting_small);
		iconAntibiotics = BitmapFactory.decodeResource(res, R.drawable.antibiotics_small);
		iconSpotting = BitmapFactory.decodeResource(res, R.drawable.spotting_small);
		iconHeadache = BitmapFactory.decodeResource(res, R.drawable.headache_small);
		iconBreastTender = BitmapFactory.decodeResource(res, R.drawable.breast_tenderness_small);
		iconRx = BitmapFactory.decodeResource(res, R.drawable.rx_small);
		iconNausea = BitmapFactory.decodeResource(res, R.drawable.nausea_small);
		iconBellyache = BitmapFactory.decodeResource(res, R.drawable.bellyache_small);
		iconSwelling = BitmapFactory.decodeResource(res, R.drawable.swelling_small);
		iconVaginalDischarge = BitmapFactory.decodeResource(res, R.drawable.vaginal_discharge_small);
		iconIntercourse = BitmapFactory.decodeResource(res, R.drawable.intercourse_small);
		iconNextVisit = BitmapFactory.decodeResource(res, R.drawable.next_visit_small);

		// The large bitmaps come from the drawables without the _small suffix, for places that
		// need a bigger image.
		bigRx = BitmapFactory.decodeResource(res, R.drawable.rx);
		bigVisit = BitmapFactory.decodeResource(res, R.drawable.next_visit);

		iconTest = BitmapFactory.decodeResource(res, R.drawable.icon_test);
	}
}
