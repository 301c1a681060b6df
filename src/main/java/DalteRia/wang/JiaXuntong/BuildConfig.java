package DalteRia.wang.JiaXuntong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
