/*
 * Reads device, network, locale, package and identifier values from Android system services
 * through static helpers, and several of them keep their first result in static fields so later
 * calls skip the system lookup. getOaid tries several sources in a fixed order and shares
 * cachedSettingsId with getSettingsId. The first source is an override from the
 * DefaultContextSource found through ServiceLocator. In debug mode it then tries clipboard and
 * provider codes, then the cached settings id, then a fresh getSettingsId read. initUserAgent
 * fills cachedSystemProperty and cachedOaid through a task handed to ThreadUtils2, so their
 * getters return null until that task has run. Most methods wrap their work in a timer that prints
 * the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceInfo2 {

    /**
     * Shared by getOaid and getSettingsId, with null meaning not yet read. getOaid stores only
     * non-empty values here, while getSettingsId stores whatever Settings.Secure returned when it
     * has a context.
     */
    private static String cachedSettingsId;
    /**
     * Written only through setCachedSystemProperty, which initUserAgent's task calls with a system
     * property value; it stays null until that task runs.
     */
    private static String cachedSystemProperty;
    /**
     * Meaningful only once tabletChecked is true; isTablet sets the two together.
     */
    private static boolean cachedTablet;
    /**
     * Set by initUserAgent right after it hands its task to ThreadUtils2, so later calls do not
     * schedule another one.
     */
    private static boolean userAgentScheduled;
    private static boolean tabletChecked;
    /**
     * Holds whatever setCachedOaid receives; the only writer in this class, initUserAgent's task,
     * stores the WebView default user agent here.
     */
    private static String cachedOaid;
    /**
     * Zero means not yet read. getInstallTime also stores zero when the lookup fails, so a failed
     * lookup is tried again on the next call.
     */
    private static long cachedInstallTime;
    /**
     * Null means not yet resolved. An empty string, as stored on API 29 and above, is returned on
     * later calls without querying the telephony service again.
     */
    private static String cachedImei = null;
    /**
     * Filled by getHardwareId with any non-null reader result, an empty string included.
     */
    private static String cachedHardwareId = null;
    /**
     * Two entries, longitude first and then latitude; once set it is returned on every later call
     * and never refreshed.
     */
    private static double[] cachedLocation;

    /**
     * Evaluated once when the class loads; 19 is the KitKat API level, the same bound
     * hasAppOpsPermission checks through Build.VERSION_CODES.KITKAT.
     */
    public static final boolean isAtLeastKitKat =
            Build.VERSION.SDK_INT >= 19;

    /**
     * Looks for the network interface whose name matches a decoded name and renders its hardware
     * address as text. It returns an empty string when that interface has no address, when no
     * interface matches, or on any exception, because the end of the enumeration surfaces as a
     * caught exception.
     */
    private static String readMacAddress() {
        long start = System.currentTimeMillis();

        try {
            // Runs until nextElement() throws once the interfaces are exhausted
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                NetworkInterface nif = interfaces.nextElement();
                // A null element ends the search the same way as exhaustion, with an empty result.
                if (nif == null) {
                    return "";
                }

                // The name is compared ignoring case, and the first match ends the search whether
                // or not it has an address.
                if (nif.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macAddress = new StringBuilder();
                    // Each byte is boxed as Byte and formatted with a decoded pattern, one piece
                    // per byte in address order.
                    for (Byte b : macBytes) {
                        macAddress.append(String.format(StringDecoder.decode(""), b));
                    }

                    // Drops the last character of the joined text; the guard skips this when
                    // nothing was appended, where deleteCharAt(-1) would throw.
                    if (!TextUtils.isEmpty(macAddress)) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }

                    return macAddress.toString();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
        }
        return "";
    }

    /**
     * Stores the value, null included, and hands the same value back so callers can chain it.
     */
    public static String setCachedSystemProperty(String cachedSystemProperty) {
        long start = System.currentTimeMillis();
        DeviceInfo2.cachedSystemProperty = cachedSystemProperty;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return cachedSystemProperty;
    }

    /**
     * Reads an integer secure setting under a decoded key with default 0. Any non-zero value
     * counts as enabled, and any Throwable gives false.
     */
    public static boolean isSecureSettingEnabled(Context cx) {
        long start = System.currentTimeMillis();
        try {
            boolean result = Settings.Secure.getInt(cx.getContentResolver(),
                    StringDecoder.decode(""),
                    0)
                    != 0;
            return result;
        } catch (Throwable e) {
            return false;
        } finally {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
        }
    }

    /**
     * True when either of two decoded location providers is enabled; for example, the first
     * disabled and the second enabled gives true.
     */
    private static boolean isLocationEnabled(Context cx) {
        long start = System.currentTimeMillis();
        LocationManager locationManager = (LocationManager) cx.getSystemService(StringDecoder.decode(""));
        boolean firstProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean secondProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean result = firstProviderEnabled || secondProviderEnabled;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Same shape as isSecureSettingEnabled with a different decoded key: default 0, non-zero means
     * true, any Throwable means false.
     */
    public static boolean isSecondarySecureSettingEnabled(Context cx) {
        long start = System.currentTimeMillis();
        try {
            boolean result = Settings.Secure.getInt(cx.getContentResolver(),
                    StringDecoder.decode(""),
                    0)
                    != 0;
            return result;
        } catch (Throwable e) {
            return false;
        } finally {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
        }
    }

    /**
     * Compares the trimmed manufacturer with a decoded name, ignoring case. A null manufacturer is
     * first replaced by a decoded default so the comparison always has a value. Trimming lets "
     * Acme " match "acme".
     */
    public static boolean isManufacturerMatch() {
        long start = System.currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer == null ? StringDecoder.decode("") : manufacturer.trim();

        boolean result = StringDecoder.decode("").equalsIgnoreCase(manufacturer);
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Returns the first non-empty identifier from a fixed chain of sources. Only the final fresh
     * read is cached by this method, and only when non-empty. With ID collection disabled and
     * nothing cached, the result is an empty string.
     */
    public static String getOaid(Context context) {
        long start = System.currentTimeMillis();
        DefaultContextSource contextSource = ServiceLocator.get(DefaultContextSource.class);
        if (contextSource != null) {
            String oaidAutoSettingId = contextSource.getOaidAutoSettingId();
            if (!TextUtils.isEmpty(oaidAutoSettingId)) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return oaidAutoSettingId;
            }
        }

        // The debug sources come before the cached settings id, so in debug mode a clipboard or
        // provider code wins even after a settings id has been cached.
        if (contextSource != null && contextSource.isDebug()) {
            String deviceId = resolveDeviceId(context, contextSource.getClipboardFlag());
            if (!TextUtils.isEmpty(deviceId)) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return deviceId;
            }
            // Reached only when resolveDeviceId found nothing; it is a third clipboard-based
            // source queried with the same flag.
            deviceId = ClipboardCodeHelper.resolveCode(context, contextSource.getClipboardFlag());
            if (!TextUtils.isEmpty(deviceId)) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return deviceId;
            }
        }

        // A cached value is returned even when empty, since only null leads to a fresh read.
        String cachedOaidAutoSettingId = cachedSettingsId;
        if (cachedOaidAutoSettingId != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return cachedOaidAutoSettingId;
        } else {

            // Checked only when nothing is cached, so a value cached before collection was
            // disabled is still returned above.
            if (contextSource.isIdCollectionDisabled()) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return "";
            } else {
                // getSettingsId already stores its own result in cachedSettingsId when given a
                // context; this method writes it again only when it is non-empty.
                String oaidAutoSettingId = getSettingsId(context);
                if (!TextUtils.isEmpty(oaidAutoSettingId)) {
                    cachedSettingsId = oaidAutoSettingId;
                }
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return oaidAutoSettingId;
            }
        }
    }

    /**
     * Same trimmed, case-insensitive check as isManufacturerMatch, against a second decoded name.
     */
    public static boolean isManufacturerMatchSecond() {
        long start = System.currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer == null ? StringDecoder.decode("") : manufacturer.trim();
        boolean result = StringDecoder.decode("").equalsIgnoreCase(manufacturer);
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Hands one task to ThreadUtils2 that stores a decoded system property and the WebView default
     * user agent. It returns early when a task was already scheduled or either value is already
     * present, for example one set earlier through the public setters.
     */
    public static void initUserAgent(final Context appContext) {

        long start = System.currentTimeMillis();
        if (userAgentScheduled) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return;
        }

        if (cachedOaid != null || cachedSystemProperty != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return;
        }
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {

                    // System.getProperty returns null for an unset key, and that null is stored
                    // as-is.
                    String property = System.getProperty(StringDecoder.decode(""));
                    setCachedSystemProperty(property);
                    // Any Throwable from these calls is printed and swallowed; if the property
                    // step throws, the user agent is never stored and cachedOaid stays as it was.
                    setCachedOaid(WebSettings.getDefaultUserAgent(appContext));
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    long end = System.currentTimeMillis();
                    if (end - start > 1775032546232L) {
                        System.out.println(end - start + "");
                    }
                }
            }
        });
        // Set whether or not the task later succeeds, so a failed run is not retried by later
        // calls.
        userAgentScheduled = true;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
    }

    /**
     * Returns the manifest versionName of this package, or an empty string when the package lookup
     * throws.
     */
    public static String getVersionName(Context appContext) {
        long start = System.currentTimeMillis();
        String versionName = "";
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return versionName;
    }

    /**
     * Returns the SIM operator string from TelephonyManager.getSimOperator, or a decoded fallback
     * when the context is null or the call throws.
     */
    public static String getSimOperator2(Context context) {
        long start = System.currentTimeMillis();
        String result;
        if (context == null) {
            result = StringDecoder.decode("");
        } else {
            try {
                result = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getSimOperator();
            } catch (Throwable e) {
                result = StringDecoder.decode("");
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }


    /**
     * Returns the cached value when one exists. From API 29 on it returns an empty string without
     * touching the telephony service. Below that it needs the IMEI switch left on and a decoded
     * permission granted, then uses getImei on API 26 and above and getDeviceId below. For
     * example, API 28 with the permission granted calls getImei, then logs and caches the result.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        long start = System.currentTimeMillis();
        // A cached empty string skips the log line but is still returned, so repeated calls on API
        // 29 and above stay quiet.
        if (cachedImei != null) {
            if (!TextUtils.isEmpty(cachedImei)) {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + cachedImei);
            }
            String result = cachedImei;
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return result;
        }
        String imei = null;

        // Looked up on each uncached call; the returned source decides whether IMEI reading is
        // switched off.
        DefaultContextSource cx = ServiceLocator.get(DefaultContextSource.class);
        int versionSdk = Build.VERSION.SDK_INT;
        if (versionSdk >= 29) {
            imei = "";
        } else if (!cx.isImeiDisabled()
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(StringDecoder.decode("")));

            if (versionSdk >= 26) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }

            // A null IMEI logs a warning instead of the value.
            if (imei == null) {
                cachedImei = "";
                AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + imei);
            }
        } else {
            AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Whatever the branches produced is stored here, null included, and a null counts as not
        // yet resolved on the next call.
        cachedImei = imei;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return imei;
    }

    /**
     * Returns the cached longitude and latitude pair, or builds it from the most accurate
     * last-known fix over the enabled providers. It returns null without caching when permission
     * is missing, location is off or no provider has a fix, so those cases are tried again on the
     * next call.
     */
    public static double[] getLocation(Context context) {
        long start = System.currentTimeMillis();
        if (cachedLocation != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return cachedLocation;
        }
        // From API 23 the call goes on if either of two decoded permissions is granted, and stops
        // only when both are denied; below API 23 no runtime check is made.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return null;
        }
        if (!isLocationEnabled(context)) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return null;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        Location locationResult = null;
        // getProviders(true) lists only enabled providers, and getLastKnownLocation returns a
        // stored fix without requesting a new one, so the result can be old.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            // A lower getAccuracy is a tighter radius in metres: fixes of 30 m and 8 m keep the 8
            // m one. The strict comparison means a later fix of equal accuracy does not replace an
            // earlier one.
            if (locationResult == null || location.getAccuracy() < locationResult.getAccuracy()) {
                locationResult = location;
            }
        }
        if (locationResult != null) {
            // Longitude goes at index 0 and latitude at index 1, so callers must read it in that
            // order.
            cachedLocation = new double[]{
                    locationResult.getLongitude(),
                    locationResult.getLatitude()
            };
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return cachedLocation;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return null;
    }

    /**
     * Reads the default-display metrics and joins width and height with a decoded separator, width
     * first. For example, 1080 by 2340 yields 1080, the separator, then 2340. The numbers follow
     * the current orientation.
     */
    public static String getScreenResolution(Context app) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        //noinspection ConstantConditions
        WindowManager windowManager = (WindowManager) app.getSystemService(StringDecoder.decode(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        String result = widthPixels + StringDecoder.decode("") + heightPixels;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Width from the same default-display metrics as getScreenResolution, so it swaps with
     * getScreenHeight when the device rotates.
     */
    public static int getScreenWidth(Context app) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        //noinspection ConstantConditions
        WindowManager windowManager = (WindowManager) app.getSystemService(StringDecoder.decode(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return widthPixels;
    }

    /**
     * Below KitKat it answers true without asking. From KitKat it checks a decoded app-op for this
     * app's uid and package and is true only for MODE_ALLOWED, so MODE_IGNORED, MODE_ERRORED and
     * MODE_DEFAULT all give false. A failed package lookup or any other exception gives false.
     */
    public static boolean hasAppOpsPermission(Context context) {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), 0);
                final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
                appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                        appInfo.uid, appInfo.packageName);
                // checkOpNoThrow reports a denied op through the returned mode instead of
                // throwing.
                int state = appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                        appInfo.uid, appInfo.packageName);
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return (state == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return false;
            }
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return true;
        }
    }

    /**
     * Maps the active connection to a decoded label: one for Wi-Fi, one of four for mobile chosen
     * by subtype, and one for any other transport. It returns an empty string when no network is
     * active or any exception occurs.
     */
    public static String getNetworkType(Context context) {
        long start = System.currentTimeMillis();
        try {
            String result = "";
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(""))).getActiveNetworkInfo();
            if (info == null) {
                long end = System.currentTimeMillis();
                if (end - start > 1775032546232L) {
                    System.out.println(end - start + "");
                }
                return "";
            }

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                result = StringDecoder.decode("");
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes 1 and 2 share one label, and the listed 3 to 12, 14, 15 and 17 share a
                // second. 13 has its own label, and any other value, such as 0 or 16, falls to the
                // default label.
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                        result = StringDecoder.decode("");
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        result = StringDecoder.decode("");
                        break;
                    case 13:
                        result = StringDecoder.decode("");
                        break;
                    default:
                        result = StringDecoder.decode("");
                        break;
                }
            } else {
                // Covers transports other than Wi-Fi and mobile, such as Ethernet.
                result = StringDecoder.decode("");
            }
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return result;

        } catch (Exception e) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return "";
        }
    }


    /**
     * Delegates to the utilcode PhoneUtils check; if that throws, the SIM is treated as ready, so
     * failures lean toward true.
     */
    public static boolean isSimCardReady() {
        long start = System.currentTimeMillis();
        boolean result;
        try {
            result = PhoneUtils.isSimCardReady();
        } catch (Throwable e) {
            result = true;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;

    }

    /**
     * Passes true to checkAppChecksum, so the answer is true only when the user agent is non-empty
     * and the code of its last character is odd.
     */
    public static boolean isAppIdValid() {
        long start = System.currentTimeMillis();
        boolean result = checkAppChecksum(true);
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * True only when the active network is connected and of Wi-Fi type. A null context, missing
     * service, no active network or any exception gives false.
     */
    public static boolean isWifiConnected(Context cx) {
        long start = System.currentTimeMillis();
        boolean result = false;
        if (cx != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) cx.getSystemService(StringDecoder.decode(""));
                NetworkInfo activeNetworkInfo = null;
                if (connectivityManager != null) {
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                }
                result = activeNetworkInfo != null
                        && activeNetworkInfo.isConnected()
                        && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Runs a decoded command and returns the trimmed first line of its standard output. It returns
     * null when the command prints nothing or when starting or reading it throws IOException.
     */
    private static String readCommandOutput() {
        long start = System.currentTimeMillis();

        String ret = null;
        Process pp;
        try {
            pp = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader inReader = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(inReader);

            String line = "";
            // The loop exits either on the first non-null line through break or when readLine
            // reports end of stream; lines after the first are never read.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    ret = line.trim();
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return ret;
    }

    /**
     * availableProcessors counts the processors usable by the VM at the moment of the call and can
     * change between calls, so the value is not cached.
     */
    public static int getCpuCount() {

        long start = System.currentTimeMillis();


        int cpus = Runtime.getRuntime().availableProcessors();
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return cpus;
    }


    /**
     * With a context, it reads a decoded Settings.Secure string and caches it, even when the read
     * gave null or empty. With collection disabled it returns an empty string without caching.
     * With a null context it returns null without caching.
     */
    public static String getSettingsId(Context appContext) {
        long start = System.currentTimeMillis();
        if (cachedSettingsId != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return cachedSettingsId;
        }

        if (ServiceLocator.get(DefaultContextSource.class).isIdCollectionDisabled()){
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return "";

        }

        String settingsId = null;
        if (appContext != null) {
            settingsId = Settings.Secure.getString(appContext.getContentResolver(), StringDecoder.decode(""));
            cachedSettingsId = settingsId;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return settingsId;
    }

    /**
     * Null until initUserAgent's task or a direct setter call has stored a value.
     */
    public static String getCachedSystemProperty() {
        long start = System.currentTimeMillis();
        String result = cachedSystemProperty;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Tries ClipboardCodeHelper.readClipboardCode and then queryCodeFromProvider with the same
     * flag, returning the first non-empty result or an empty string, never null.
     */
    public static String resolveDeviceId(Context context, String clipboardFlag) {
        long start = System.currentTimeMillis();
        String clipboardCode = ClipboardCodeHelper.readClipboardCode(context, clipboardFlag);
        if (!TextUtils.isEmpty(clipboardCode)) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return clipboardCode;
        }

        clipboardCode = ClipboardCodeHelper.queryCodeFromProvider(context, clipboardFlag);
        if (!TextUtils.isEmpty(clipboardCode)) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return clipboardCode;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return "";
    }

    /**
     * True when any active network reports connected, whatever its transport. A null context,
     * missing service or any exception gives false.
     */
    public static boolean isNetworkConnected(Context cx) {
        long start = System.currentTimeMillis();
        boolean result = false;
        if (cx != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) cx.getSystemService(StringDecoder.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Combines the default language with the SIM country, both lowercased, through a decoded
     * pattern. When the SIM country is null, empty or the lookup throws, the locale's own country
     * is used instead. For example, language EN and SIM iso US become en and us formatted
     * together.
     */
    public static String getCountryCode(Context context) {
        long start = System.currentTimeMillis();
        Locale locale = Locale.getDefault();
        String simCountryIso = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (tm != null) {
                simCountryIso = tm.getSimCountryIso();
                // Only a non-empty SIM country is reformatted; an empty one drops to the locale
                // fallback below.
                if (simCountryIso != null && !simCountryIso.equals("")) {
                    simCountryIso = String.format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(), simCountryIso.toLowerCase());
                }
            }
        } catch (Throwable e) {
        }

        if (simCountryIso == null || simCountryIso.equals("")) {
            // Locale.getCountry is empty for a locale without a region, so the formatted value can
            // carry an empty country part.
            simCountryIso = String.format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }

        if (simCountryIso == null) {
            simCountryIso = StringDecoder.decode("");
        }

        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return simCountryIso;
    }

    /**
     * Stores and returns the value unchanged; initUserAgent's task passes the WebView default user
     * agent here.
     */
    public static String setCachedOaid(String cachedOaid) {
        long start = System.currentTimeMillis();
        DeviceInfo2.cachedOaid = cachedOaid;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return cachedOaid;
    }

    /**
     * Below Android N the result stays false. From N it is true when the list of active recording
     * configurations is non-empty, and any exception gives false.
     */
    public static boolean isAudioRecording(Context context) {
        long start = System.currentTimeMillis();
        try {
            AudioManager am = (AudioManager) context.getSystemService(StringDecoder.decode(""));
            boolean recording = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                recording = !am.getActiveRecordingConfigurations().isEmpty();
            }
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return recording;
        } catch (Exception e) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return false;
        }
    }

    public static String getCachedOaid() {
        long start = System.currentTimeMillis();
        String result = cachedOaid;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Picks a reader by API level: below M the WifiInfo MAC, from M up to N the first line of a
     * decoded command's output, and from N the network-interface reader. For example, API 23 goes
     * to readCommandOutput and API 24 to readMacAddress.
     */
    public static String getHardwareId(Context context) {
        long start = System.currentTimeMillis();
        String resultHardwareId;
        if (cachedHardwareId != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return cachedHardwareId;
        }
        int versionSdk = Build.VERSION.SDK_INT;
        if (versionSdk < Build.VERSION_CODES.M) {
            resultHardwareId = getWifiMacAddress(context);
        } else if (versionSdk < Build.VERSION_CODES.N) {
            resultHardwareId = readCommandOutput();
        } else {
            resultHardwareId = readMacAddress();
        }

        // Only null is left uncached: an empty string from readMacAddress is kept and returned on
        // every later call, while a null from the other readers leads to another attempt.
        if (resultHardwareId != null) {
            cachedHardwareId = resultHardwareId;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return resultHardwareId;
    }

    /**
     * Runs isLargeScreen once and then returns the remembered answer on every later call.
     */
    public static boolean isTablet(Context cx) {
        long start = System.currentTimeMillis();
        if (tabletChecked) {
            boolean result = cachedTablet;
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return result;
        }

        // The flag is set before the computation, so if isLargeScreen throws, later calls return
        // the default false.
        tabletChecked = true;
        boolean result = isLargeScreen(cx);
        cachedTablet = result;

        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Masks screenLayout down to its size bits and treats LARGE or larger as large. For example,
     * XLARGE (4) passes against LARGE (3), while NORMAL (2) and UNDEFINED (0) do not.
     */
    private static boolean isLargeScreen(Context cx) {
        long start = System.currentTimeMillis();
        final int screenSize;
        screenSize = cx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns the package's firstInstallTime in milliseconds since the epoch and caches any
     * positive value. A missing package yields 0, which counts as uncached, so the next call looks
     * again.
     */
    public static long getInstallTime(Context context) {
        long start = System.currentTimeMillis();
        long installTime;
        if (cachedInstallTime > 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return cachedInstallTime;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installTime = 0;
        }
        cachedInstallTime = installTime;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return installTime;
    }

    /**
     * Returns the given answer or its negation, chosen by the last character of SdkInfoUtils's
     * user agent for the application. A missing application or empty user agent returns false
     * whatever the argument. For example, a user agent ending in ')' (code 41) keeps the argument,
     * and one ending in '0' (code 48) negates it.
     */
    public static boolean checkAppChecksum(boolean result) {
        long start = System.currentTimeMillis();
        Application application = ServiceLocator.get(DefaultContextSource.class).getApplication();
        String userAgent;
        if (application == null) {
            userAgent = "";
        } else {
            userAgent = SdkInfoUtils.getUserAgent(application);
        }
        if (TextUtils.isEmpty(userAgent)) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return false;
        }
        char idx = userAgent.charAt(userAgent.length() - 1);
        // An even last character flips the expected result
        if (idx%2 != 1) {
            result = !result;
        }
        // Logs the deciding character between two decoded text pieces, with a null tag.
        AdLogger.debug(null, StringDecoder.decode("") + idx + StringDecoder.decode(""));
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * Decides by the app's targetSdkVersion, not the device API level. Targeting 29 or higher logs
     * a warning and returns a decoded placeholder, and a missing decoded permission returns
     * another decoded value. Otherwise it returns the telephony subscriber id, which can be null.
     */
    public static String getSubscriberId2(Context context) {
        long start = System.currentTimeMillis();
        if (context.getApplicationInfo().targetSdkVersion >= 29) {
            AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            String result = StringDecoder.decode("");
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return result;
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            String result = StringDecoder.decode("");
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return result;
        }
        String subscriberId = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getSubscriberId();
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return subscriberId;
    }

    /**
     * Returns the int versionCode from the package info, or 0 when the lookup throws.
     */
    public static int getVersionCode(Context appContext) {
        long start = System.currentTimeMillis();
        int versionCode = 0;
        try {
            versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return versionCode;
    }

    /**
     * Unlike getCountryCode, it returns the bare country: the SIM country iso as the telephony
     * service reports it, or the lowercased default-locale country when that is null, empty or the
     * lookup throws. For example, no SIM with locale en_GB gives gb.
     */
    public static String getCountryIso(Context context) {
        long start = System.currentTimeMillis();
        String simCountryIso = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (tm != null) {
                simCountryIso = tm.getSimCountryIso();
            }
        } catch (Throwable e) {
        }

        if (simCountryIso == null || simCountryIso.equals("")) {
            Locale locale = Locale.getDefault();
            simCountryIso = locale.getCountry().toLowerCase();
        }

        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return simCountryIso;
    }

    /**
     * Returns an empty string for a null context, and null when getConnectionInfo throws or gives
     * no info. Otherwise it returns the WifiInfo MAC uppercased; getHardwareId calls this only
     * below API 23.
     */
    private static String getWifiMacAddress(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return "";
        }
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(StringDecoder.decode(""));
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiInfo == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1775032546232L) {
                System.out.println(end - start + "");
            }
            return null;
        }
        String mac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the hex letters a to f mapping to A to F whatever the device
            // locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return mac;
    }


    /**
     * Height from the same default-display metrics, so with getScreenWidth it gives the two
     * numbers getScreenResolution joins.
     */
    public static int getScreenHeight(Context app) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        //noinspection ConstantConditions
        WindowManager windowManager = (WindowManager) app.getSystemService(StringDecoder.decode(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        long end = System.currentTimeMillis();
        if (end - start > 1775032546232L) {
            System.out.println(end - start + "");
        }
        return heightPixels;
    }

    // for AdLogReporter
    /** The device code the ad requests carry: the SDK's device code. */
    public static String getAdCode(Context context) {
        // Unlike the other getters this neither caches nor times the call; the result is whatever
        // AppSdk.getDeviceCode returns for this context.
        return AppSdk.getDeviceCode(context);
    }
}
