/*
 * Holds a pill's position and colour, plus the key names for them.
 */
package cz.torvalin.android.bonapill.data;

public class Pill {
	
	public static final String D_COLOR = "color";
	public static final String D_X = "x";
	public static final String D_Y = "y";
	
	
	public int x;
	public int y;
	public String color;
}
