/*
 * Holds compile-time constants for a release, non-debug library build.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageHelper {
    /**
     * First install time from the last successful lookup; 0 means not loaded yet, so a failed
     * lookup leaves it at 0 and the next call queries again. It is not synchronized, so concurrent
     * first calls may each query and write it.
     */
    private static long firstInstallTimeCache = 0;

    /**
     * Returns true only if startActivity did not throw. context must not be null:
     * createInstallIntent tolerates a null context, but the getApplicationContext call on the next
     * step would throw.
     */
    public static boolean installApk(Context context, File apkFile) {
        long _t = System.currentTimeMillis();
        Intent intent = createInstallIntent(context, apkFile);
        // The application context is used, so a caller holding a short-lived activity or service
        // context can still start the installer.
        boolean r0 = startActivitySafely(context.getApplicationContext(), intent);
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546232L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * Always returns an intent. Data and MIME type are attached only when context is non-null and
     * the file exists as a regular file; otherwise the caller gets an intent with just the action
     * and flags. apkFile must be non-null whenever context is non-null, since exists() is called
     * on it.
     */
    public static Intent createInstallIntent(Context context, File apkFile) {
        long _t = System.currentTimeMillis();
        String packageName;
        Intent r0;
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(0x10000001);

        // With context == null the check stops before touching apkFile, so a null file is
        // tolerated only in that case.
        if (context != null && apkFile.exists() && apkFile.isFile()) {
            Uri uri;
            // On API 24+ (when targeted) use a FileProvider content URI instead of a file URI
            if (Build.VERSION.SDK_INT >= 24 && context.getApplicationInfo().targetSdkVersion >= 24) {
                // The FileProvider authority is the package name plus a suffix; it must equal the
                // authority of a provider declared in the manifest, or getUriForFile throws
                // IllegalArgumentException, which this method does not catch.
                packageName = context.getPackageName() + StringDecoder.decode("");
                uri = FileProvider.getUriForFile(context, packageName, apkFile);
            } else {
                // Below API 24, or when the app targets below 24, a plain file URI is still
                // accepted, so no provider is involved.
                uri = Uri.fromFile(apkFile);
            }
            // Data and type are set in one call because setData and setType each clear the other.
            intent.setDataAndType(uri, StringDecoder.decode(""));
            r0 = intent;
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546232L) {
                System.out.println(_dt + "");
            }
            return r0;
        }

        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546232L) {
            System.out.println(_dt + "");
        }
        return intent;
    }

    /**
     * Any Exception from startActivity, such as ActivityNotFoundException when nothing handles the
     * intent, is printed and reported as false. A null context also ends up here, as a caught
     * NullPointerException.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        long _t = System.currentTimeMillis();
        try {
            Context safeContext = context;
            safeContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return false;
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return true;
    }

    /**
     * Builds an intent from an action and URI taken from StringDecoder.decode and returns true if
     * the package manager finds an activity for it; nothing is started, and context must not be
     * null.
     */
    public static boolean canResolveViewIntent(Context context) {
        long _t = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);

        // resolveActivity returns null when no activity matches, which maps to false.
        boolean r0 = intent.resolveActivity(context.getPackageManager()) != null;
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * Never returns null: a null context, null info or null label all yield an empty string.
     */
    public static String getAppLabel(Context context, ApplicationInfo info) {
        long _t = System.currentTimeMillis();
        String result;

        if (context != null && info != null) {
            CharSequence label = info.loadLabel(context.getPackageManager());
            result = label != null ? label.toString() : "";
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return result;
        }

        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return "";
    }

    /**
     * False for null arguments or when the package cannot be looked up.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        if (context == null || packageName == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return false;
        }
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; it is swallowed,
            // so info stays null and the result is false. Flags 0 ask only for basic package data.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }
        boolean r0 = info != null;
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * Builds an explicit intent for the component and asks whether any activity matches it.
     * Because only activities are queried, a service or receiver component yields false. Any
     * exception is printed and also gives false.
     */
    public static boolean isComponentResolvable(Context context, ComponentName componentName) {
        long _t = System.currentTimeMillis();
        if (context == null || componentName == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(componentName);
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

            // A null or empty match list both count as not resolvable.
            boolean r0 = resolveInfos != null && !resolveInfos.isEmpty();
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return false;
    }

    /**
     * Returns null for null arguments, an unknown package, or an OutOfMemoryError while loading
     * the icon; that error is swallowed without a trace, unlike ordinary exceptions.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        if (context == null || packageName == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            Drawable r0 = applicationInfo.loadIcon(packageManager);
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ignored) {
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return null;
    }

    /**
     * Tries AppUtils first and falls back to the own application's label only if that name is
     * empty or the call threw. Returns an empty string if both fail; context is used only by the
     * fallback.
     */
    public static String getAppName(Context context) {
        long _t = System.currentTimeMillis();
        String appName = "";
        try {
            appName = AppUtils.getAppName();
        } catch (Exception ignored) {
        }
        try {
            // TextUtils.isEmpty treats null and "" alike, so a null from AppUtils also triggers
            // the fallback.
            if (TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return appName;
    }

    /**
     * Reflection path: loads a class named by StringDecoder.decode and calls one of its static
     * no-argument methods. Any Throwable, including a missing class or method, yields null, as
     * does a result that is not a String.
     */
    public static String getReflectiveProcessName() {
        long _t = System.currentTimeMillis();
        String r0;
        try {
            String className = StringDecoder.decode("");
            String methodName = StringDecoder.decode("");
            // The false argument loads the class without running its static initializer.
            Class<?> activityThreadClass = Class.forName(className, false, Application.class.getClassLoader());
            Method getProcessNameMethod = activityThreadClass.getDeclaredMethod(methodName);
            // setAccessible lets a non-public method be invoked.
            getProcessNameMethod.setAccessible(true);

            // invoke(null) works only because the target method is static; an instance method
            // would throw and return null via the catch.
            Object result = getProcessNameMethod.invoke(null);
            if (result instanceof String) {
                r0 = (String) result;
            } else {
                r0 = null;
            }
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        } catch (Throwable e) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
    }

    /**
     * Returns the cached time when non-zero; otherwise queries the own package, logs the first
     * install and last update times, and caches the first install time. On failure it returns 0
     * and retries on the next call. context must be non-null when the cache is empty.
     */
    public static long getFirstInstallTime(Context context) {
        long _t = System.currentTimeMillis();
        if (firstInstallTimeCache != 0) {
            long r0 = firstInstallTimeCache;
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long time = packageInfo.firstInstallTime;
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + time + StringDecoder.decode("") + packageInfo.lastUpdateTime);
            // Cached only on success, so the return below reads either the new value or the old 0.
            firstInstallTimeCache = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long r0 = firstInstallTimeCache;
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * Returns an empty string when the lookup fails, but can return null when the package exists
     * yet declares no version name, since versionName is copied as is.
     */
    public static String getVersionName(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return versionName;
    }

    /**
     * Returns the external storage root only when the storage state equals a string from
     * StringDecoder.decode, compared ignoring case; in any other state it returns null.
     */
    public static String getExternalStorageDirectoryPath() {
        long _t = System.currentTimeMillis();
        String r0;
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            r0 = Environment.getExternalStorageDirectory().toString();
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return null;
    }

    /**
     * Tries up to four sources in order: Application.getProcessName on API 28+, the first line of
     * a file whose path embeds this process id, the running-process list, and finally
     * getReflectiveProcessName. An empty result from one source moves on to the next.
     */
    public static String getProcessName(Context context) {
        long _t = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                long _dt = System.currentTimeMillis() - _t;
                if (_dt > 1775032546231L) {
                    System.out.println(_dt + "");
                }
                return processName;
            }
        }
        try {
            // The path is a StringDecoder.decode prefix, the numeric pid and a suffix; for pid
            // 1234 it reads prefix + "1234" + suffix.
            String filePath = StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(filePath)));
            // readLine returns null on an empty file; trim then throws a NullPointerException,
            // which the catch below absorbs before moving to the next source.
            String processName = bufferedReader.readLine().trim();
            bufferedReader.close();
            if (!TextUtils.isEmpty(processName)) {
                long _dt = System.currentTimeMillis() - _t;
                if (_dt > 1775032546231L) {
                    System.out.println(_dt + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int pid = android.os.Process.myPid();
        // The service name comes from StringDecoder.decode; the cast assumes it names the
        // ActivityManager service.
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        // A non-null list that lacks our pid returns null at once; the reflective lookup is
        // reached only when the list itself is null.
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                // Matches on pid, so the first entry with this process id wins.
                if (processInfo.pid == pid) {
                    String r0 = processInfo.processName;
                    long _dt = System.currentTimeMillis() - _t;
                    if (_dt > 1775032546231L) {
                        System.out.println(_dt + "");
                    }
                    return r0;
                }
            }
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
        String r0 = getReflectiveProcessName();
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * Returns null for a null context, otherwise the names of packages whose FLAG_SYSTEM bit is
     * clear. Updated system apps keep FLAG_SYSTEM and are left out; on newer Android versions
     * package visibility rules can also shorten the list the platform returns.
     */
    public static List<String> getInstalledNonSystemPackages(Context context) {
        long _t = System.currentTimeMillis();
        if (context == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
        int flags = 0;
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(flags);
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            // FLAG_SYSTEM is bit 0, so flags 0x81 gives 0x81 & 0x1 = 1 and the package is skipped.
            // applicationInfo is assumed non-null for every entry.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageNames.add(packageInfo.packageName);
            }
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return packageNames;
    }

    /**
     * Returns 0 when the lookup fails. The int versionCode field holds only the low 32 bits of the
     * full long version code.
     */
    public static int getVersionCode(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return versionCode;
    }

    /**
     * Starts an intent with an action from StringDecoder.decode without any catch, so
     * ActivityNotFoundException reaches the caller, unlike launchDefaultIntent, which goes through
     * startActivitySafely.
     */
    public static void startDefaultActivity(Context context) {
        long _t = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        // The new-task flag lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546232L) {
            System.out.println(_dt + "");
        }
    }

    /**
     * Returns an empty string when the package is unknown or any step throws.
     */
    public static String getAppNameByPackage(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        String name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            name = label.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return name;
    }

    /**
     * Returns false if the lookup or the start throws. getLaunchIntentForPackage yields null for a
     * package with no launcher entry; that null is passed straight to startActivity.
     */
    public static boolean launchApp(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        boolean success = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return success;
    }

    /**
     * Same start as startDefaultActivity but failures are swallowed. setFlags replaces all flags
     * rather than adding to them.
     */
    public static void launchDefaultIntent(Context context) {
        long _t = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
    }

    /**
     * Returns false for a null URL, and also when startActivity throws, including the
     * NullPointerException from a null context, which the catch absorbs.
     */
    public static boolean openUrl(Context context, String url) {
        long _t = System.currentTimeMillis();
        boolean success = false;
        if (url == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String action = StringDecoder.decode("");
            Intent intent = new Intent(action, uri);

            // The new-task flag allows starting from an application or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return success;
    }

    /**
     * Returns null for null arguments or when the package has no launcher entry.
     */
    public static Intent getLaunchIntent(String packageName, Context context) {
        long _t = System.currentTimeMillis();
        if (packageName == null || context == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
        Intent r0 = context.getPackageManager().getLaunchIntentForPackage(packageName);
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * If the permission named by StringDecoder.decode is granted, it starts an intent built from
     * another decoded action; otherwise it asks for the permission, but only when context is an
     * Activity, so other contexts get no prompt. A failed start is not caught.
     */
    public static void requestInstallPermission(Context context) {
        long _t = System.currentTimeMillis();
        String permission = StringDecoder.decode("");
        int permissionCheck = ContextCompat.checkSelfPermission(context, permission);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            // Request code 1001 must match the value the calling activity checks in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1001);
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546232L) {
            System.out.println(_dt + "");
        }
    }

    /**
     * Opens a screen for this app: the first scheme plus the package name is tried; if nothing
     * resolves it, the same intent gets a second scheme and is tried again; if neither resolves,
     * nothing happens.
     */
    public static void openAppDetailSettings(Context context) {
        long _t = System.currentTimeMillis();
        String scheme = StringDecoder.decode("");
        Uri uri = Uri.parse(scheme + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));

        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first avoids ActivityNotFoundException; startActivitySafely
        // still absorbs any other launch failure.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            // Only the data changes; the action stays the same for the second attempt.
            scheme = StringDecoder.decode("");
            uri = Uri.parse(scheme + context.getPackageName());

            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
    }

    /**
     * Returns null for null arguments, an unknown component (getActivityIcon throws
     * NameNotFoundException), or an OutOfMemoryError, which is swallowed silently.
     */
    public static Drawable getActivityIconDrawable(Context context, ComponentName componentName) {
        long _t = System.currentTimeMillis();
        if (context == null || componentName == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Drawable r0 = packageManager.getActivityIcon(componentName);
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return null;
    }

    /**
     * No catch here: any exception from loadIcon reaches the caller, unlike getAppIcon.
     */
    public static Drawable getAppIconFromInfo(Context context, ApplicationInfo applicationInfo) {
        long _t = System.currentTimeMillis();
        if (context == null || applicationInfo == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        Drawable r0 = applicationInfo.loadIcon(packageManager);
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return r0;
    }

    /**
     * Returns the icon resource id declared by the package, or 0 when none is declared or the
     * lookup fails. The id belongs to that package's resources, not the caller's.
     */
    public static int getAppIconResId(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        if (context == null || packageName == null) {
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return 0;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            int r0 = applicationInfo.icon;
            long _dt = System.currentTimeMillis() - _t;
            if (_dt > 1775032546231L) {
                System.out.println(_dt + "");
            }
            return r0;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
        return 0;
    }

    /**
     * Same two-scheme fallback as openAppDetailSettings, but with the given package appended. A
     * null packageName is not rejected: string concatenation turns it into the four letters "null"
     * after the scheme.
     */
    public static void openMarketPage(Context context, String packageName) {
        long _t = System.currentTimeMillis();
        String scheme = StringDecoder.decode("");
        Uri uri = Uri.parse(scheme + packageName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The second scheme is tried only when no activity resolves the first; if neither
        // resolves, the call does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            scheme = StringDecoder.decode("");
            uri = Uri.parse(scheme + packageName);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
        long _dt = System.currentTimeMillis() - _t;
        if (_dt > 1775032546231L) {
            System.out.println(_dt + "");
        }
    }
}
