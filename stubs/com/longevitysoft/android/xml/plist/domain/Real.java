/*
 * Small working replacement for the longevitysoft Android plist parser, which no registry serves.
 */
package com.longevitysoft.android.xml.plist.domain;

/** A plist real number. */
public class Real extends PListObject {

    private final double value;

    public Real(java.lang.String text) {
        super(PListObjectType.REAL);
        this.value = Double.parseDouble(text);
    }

    public double getValue() {
        return value;
    }
}
