package cz.belnevan.bonapill;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
