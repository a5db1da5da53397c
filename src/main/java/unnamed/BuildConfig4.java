/*
 * Compile-time constants marking a release build with debugging turned off for this library.
 */
package unnamed;

public final class BuildConfig4 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.google.android.exoplayer2";
  public static final String BUILD_TYPE = "release";
}
