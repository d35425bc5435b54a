/*
 * A thin lookup facade that resolves framework resource ids by name through a ParcelHelper built
 * with the "fw" prefix, and keeps the context to turn a string name into its text. Each
 * getFromContext call makes a new instance, and the private constructor leaves no other way to get
 * one.
 */
package cz.torvalin.android.fw;

import android.content.Context;

import com.commonsware.cwac.parcel.ParcelHelper;

public final class Res {

	public static final String FW_PREFIX = "fw";

	private ParcelHelper mHelper;

	private Context mContext;

	private Res() {

	}

	public static Res getFromContext(Context ctx) {
		Res res = new Res();
		res.mHelper = new ParcelHelper(FW_PREFIX, ctx);
		res.mContext = ctx;
		return res;
	}

	public int layout(String name) {
		return mHelper.getLayoutId(name);
	}

	public int id(String name) {
		return getIdentifier(name, "id");
	}

	public int menu(String name) {
		return mHelper.getMenuId(name);
	}

	public int drawable(String name) {
		return mHelper.getDrawableId(name);
	}

	public int styleable(String name, String attr) {
		return mHelper.getStyleableId(name, attr);
	}

	public int[] styleableArray(String name) {
		return mHelper.getStyleableArray(name);
	}

	public int getIdentifier(String name, String defType) {
		return mHelper.getIdentifier(name, defType);
	}

	public int getIdentifier(String name, String defType, boolean mungeName) {
		return mHelper.getIdentifier(name, defType, mungeName);
	}

	public int string(String name) {
		return getIdentifier(name, "string");
	}

	/**
	 * Resolves the string id by name first, then reads the text from the stored context; toString
	 * drops any styling.
	 */
	public String getText(String name) {
		int resId = string(name);
		return mContext.getText(resId).toString();
	}
}
