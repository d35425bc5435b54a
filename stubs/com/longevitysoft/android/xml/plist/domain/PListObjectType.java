/*
 * Small working replacement for the longevitysoft Android plist parser, which no registry serves.
 */
package com.longevitysoft.android.xml.plist.domain;

public enum PListObjectType {
    ARRAY, DICT, STRING, INTEGER, REAL
}
