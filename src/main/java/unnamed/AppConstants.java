package unnamed;

public final class AppConstants {
  public static final boolean DEBUG_MODE = false;
  public static final int VERSION_CODE = 31003;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE = "com.talratra.guang.support";
  public static final String VERSION_NAME = "3.10.0.3";
}
