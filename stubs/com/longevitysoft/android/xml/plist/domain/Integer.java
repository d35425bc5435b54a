/*
 * Small working replacement for the longevitysoft Android plist parser, which no registry serves.
 */
package com.longevitysoft.android.xml.plist.domain;

/** A plist integer. */
public class Integer extends PListObject {

    private final int value;

    public Integer(java.lang.String text) {
        super(PListObjectType.INTEGER);
        this.value = java.lang.Integer.parseInt(text);
    }

    public int getValue() {
        return value;
    }
}
