/*
 * Loads the blister layouts from a plist XML resource into one static list shared across the
 * process. The list is built at most once. getBlisters is synchronized and parses on its first
 * call, then sets loadCompleted. loadBlisters runs that same call on a background thread, so the
 * list can be warmed early, and isLoadCompleted lets callers poll for it. Each blister dict
 * becomes a Blister with its pill list, and slots coloured "none" count as days but not as pills.
 */
package cz.torvalin.android.bonapill.data;

import android.content.Context;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.PListObjectType;
import com.longevitysoft.android.xml.plist.domain.Real;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.fw.plist.PListParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class Blister {

	/**
	 * daysPerBlister counts every pill entry in the plist, while numberOfPills counts only entries
	 * whose colour is not "none"; for example, 28 entries with 7 of them "none" give 28 days and
	 * 21 pills.
	 */
	public int daysPerBlister;
	public String imageName;
	public String name;
	public double originX;
	public double originY;
	public int numberOfPills;
	public int stepX;
	public int stepY;
	public ArrayList<Pill> pills;

	public static String D_IMAGE_NAME = "imageName";
	public static String D_NAME = "name";
	public static String D_ORIGINX = "originX";
	public static String D_ORIGINY = "originY";
	public static String D_STEPX = "stepX";
	public static String D_STEPY = "stepY";
	public static String D_PILLS = "pills";
	protected static String BLISTERS_XML = "blisters.xml";

	/**
	 * Set to an empty list before parsing starts, so a failed or partial parse leaves it non-null
	 * and getBlisters never retries.
	 */
	protected static ArrayList<Blister> blisters = null;
	protected static boolean loadCompleted = false;

	/**
	 * Reached only through getBlisters, which holds the class lock. A root that is not an array
	 * yields an empty list, and non-dict elements are skipped. Parse errors are printed and
	 * swallowed.
	 */
	protected static void loadAndParse(Context ctx) {
		blisters = new ArrayList<Blister>();

		
		try {

			PList plist = new PListParser(ctx, R.xml.blisters).parse();
			PListObject root = plist.getRootElement();

			if (root.getType() == PListObjectType.ARRAY) {

				Array arr = (Array) root;
				for (PListObject obj : arr) {
					if (obj.getType() == PListObjectType.DICT) {
						Dict dict = (Dict) obj;
						Blister blister = new Blister();

						blister.imageName = dict.getConfiguration(D_IMAGE_NAME)
								.getValue();
						blister.name = dict.getConfiguration(D_NAME).getValue();
						// The casts require the origins to be stored as real values in the plist,
						// and the steps as integers.
						blister.originX = ((Real) dict
								.getConfigurationObject(D_ORIGINX)).getValue();
						blister.originY = ((Real) dict
								.getConfigurationObject(D_ORIGINY)).getValue();
						blister.stepX = dict.getConfigurationInteger(D_STEPX)
								.getValue();
						blister.stepY = dict.getConfigurationInteger(D_STEPY)
								.getValue();

						ArrayList<Pill> pillList = new ArrayList<Pill>();
						Array pills = (Array) dict
								.getConfigurationObject(D_PILLS);
						for (PListObject pillObj : pills) {
							Dict pillDict = (Dict) pillObj;
							Pill pill = new Pill();

							// Lowercased so that "None" or "NONE" also matches the check below.
							pill.color = pillDict.getConfiguration(Pill.D_COLOR)
									.getValue().toLowerCase();
							
							
							// A "none" slot has no coordinates read and is not added to the list,
							// but still counts a day below.
							if (!pill.color.equals("none"))
							{
							pill.x = pillDict.getConfigurationInteger(Pill.D_X)
									.getValue();
							pill.y = pillDict.getConfigurationInteger(Pill.D_Y)
									.getValue();

							pillList.add(pill);
							blister.numberOfPills++;
							}
							blister.daysPerBlister++;

							
						}

						blister.pills = pillList;

						blisters.add(blister);
					}
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns at once; results come from getBlisters, which blocks on the class lock until the
	 * background parse finishes.
	 */
	public static void loadBlisters(final Context ctx) {
		if (blisters == null) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					getBlisters(ctx);
				}
			});
			t.start();
		}
	}

	/**
	 * Synchronized so that concurrent callers, including the thread started by loadBlisters, parse
	 * only once and all receive the finished list.
	 */
	public static synchronized ArrayList<Blister> getBlisters(Context ctx) {
		if (blisters == null) {
			loadAndParse(ctx);
			loadCompleted = true;
		}
		return blisters;
	}

	public static boolean isLoadCompleted() {
		return loadCompleted;
	}


}
