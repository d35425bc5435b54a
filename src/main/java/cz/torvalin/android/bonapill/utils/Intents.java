package cz.torvalin.android.bonapill.utils;

public class Intents {

    public static final String EXTRA_DATE = 
    		"cz.torvalin.android.bonapill.EXTRA_DATE";
    public static final String EXTRA_MODE=
			"cz.torvalin.android.bonapill.EXTRA_MODE";
}
