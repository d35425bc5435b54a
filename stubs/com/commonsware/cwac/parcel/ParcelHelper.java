/*
 * Small working replacement for CommonsWare's cwac-parcel ParcelHelper, which no registry serves:
 * it finds the "prefix_name" resources of a type through the Context's Resources, and the
 * styleable ones through the app's R class.
 */
package com.commonsware.cwac.parcel;

import android.content.Context;

public class ParcelHelper {

    private final String prefix;
    private final Context ctx;

    public ParcelHelper(String prefix, Context ctx) {
        this.prefix = prefix;
        this.ctx = ctx;
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getMenuId(String name) {
        return getIdentifier(name, "menu");
    }

    public int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public int getIdentifier(String name, String defType) {
        return getIdentifier(name, defType, true);
    }

    public int getIdentifier(String name, String defType, boolean mungeName) {
        return ctx.getResources().getIdentifier(mungeName ? prefix + "_" + name : name, defType,
                ctx.getPackageName());
    }

    public int getStyleableId(String name, String attr) {
        return (Integer) getStyleableField(name + "_" + attr);
    }

    public int[] getStyleableArray(String name) {
        return (int[]) getStyleableField(name);
    }

    private Object getStyleableField(String field) {
        try {
            return Class.forName(ctx.getPackageName() + ".R$styleable")
                    .getField(prefix + "_" + field).get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException("no styleable " + prefix + "_" + field, e);
        }
    }
}
