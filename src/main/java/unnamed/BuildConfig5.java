package unnamed;

public final class BuildConfig5 {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE = "top.zibin.luban";
}
