/*
 * Small working replacement for the longevitysoft Android plist parser, which no registry serves.
 */
package com.longevitysoft.android.xml.plist;

/** Base of the plist parsers. */
public class BaseXMLParser {
}
