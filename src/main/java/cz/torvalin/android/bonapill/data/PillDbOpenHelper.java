/*
 * Creates and upgrades the SQLite database that holds an events table, and shares one helper among
 * callers with a reference count. getHelper hands out the single instance and counts each call.
 * close only really closes the database once every getHelper call has been matched by a close.
 */
package cz.torvalin.android.bonapill.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class PillDbOpenHelper extends SQLiteOpenHelper {

	public static final String TAG = "PillDbOpenHelper";
	public static final String DB_NAME = "pill_db.sqlite";
	public static final int DB_VERSION = 2;

	@Override
	public void onCreate(SQLiteDatabase db) {

		// create events table
		db.execSQL("CREATE TABLE \"events\" ("
				+ "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "\"timestamp\" INTEGER NOT NULL," + "\"flags\" INTEGER,"
				+ "\"bleeding\" INTEGER" + ");");

	}

	/**
	 * Only version 1 needs a step: it lacks the bleeding column that onCreate already adds on
	 * fresh installs at version 2.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 1) {
			// alter table add bleeding column
			db.execSQL("ALTER TABLE \"events\" ADD \"bleeding\" INTEGER");
		}

	}

	public PillDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Counts getHelper calls that have not yet been matched by close.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static PillDbOpenHelper helper = null;

	public static synchronized PillDbOpenHelper getHelper(Context context) {

		Log.v(TAG, "getHelper()");
		if (helper == null) {
			helper = new PillDbOpenHelper(context);
		} else
			Log.v(TAG, "getHelper() reused instance");

		usageCounter.incrementAndGet();
		return helper;
	}

	@Override
	public void close() {

		// For example, two getHelper calls followed by one close leave the count at 1, so the
		// database stays open for the other user.
		if (usageCounter.decrementAndGet() == 0) {
			super.close();
		}
	}

}
