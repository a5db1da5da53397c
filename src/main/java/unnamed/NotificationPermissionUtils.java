/*
 * Opens the system notification settings for the calling app and reports whether its notifications
 * are enabled, choosing a strategy by Android SDK level. openNotificationSettings first asks
 * isSpecialDevice, which compares Build.MODEL with a decoded string, and uses a package-URI intent
 * for that model. isNotificationEnabled assumes notifications are enabled below SDK 19, uses a
 * reflective AppOpsManager check through SDK 23, and uses NotificationManagerCompat from SDK 24.
 * Each public method measures its own running time and prints it only when it exceeds a fixed
 * threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtils {
    /**
     * These name the AppOpsManager method invoked with (int, int, String) and the static int field
     * whose value is passed as that method's first argument.
     */
    private static final String reflectedMethodName = StringDecoder.decode("");
    private static final String reflectedFieldName = StringDecoder.decode("");

    public static void openNotificationSettings(Context context) {
        long time = System.currentTimeMillis();
        Intent intent = new Intent();
        // This value is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context
        // is not an Activity.
        intent.addFlags(268435456);
        // The matching model takes priority over every SDK-based branch.
        if (isSpecialDevice()) {
            intent.setAction(StringDecoder.decode(""));
            Uri uri = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= 26) {
            // SDK 26 and above identify the app through package-name and uid extras instead of a
            // URI.
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > 21) {
            // This branch covers SDK 22 through 25.
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
        } else {
            // SDK 21 and below fall back to a package URI, like the special-device branch.
            intent.setAction(StringDecoder.decode(""));
            Uri uri2 = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
            intent.setData(uri2);
        }
        context.startActivity(intent);
        long time2 = System.currentTimeMillis() - time;
        if (time2 > 1_775_032_546_431L) {
            System.out.println(time2 + "");
        }
    }

    public static boolean isSpecialDevice() {
        long time = System.currentTimeMillis();
        // Calling equals on the decoded constant keeps a null Build.MODEL from throwing.
        boolean matches = StringDecoder.decode("").equals(Build.MODEL);
        long time2 = System.currentTimeMillis() - time;
        if (time2 > 1_775_032_546_431L) {
            System.out.println(time2 + "");
        }
        return matches;
    }

    @SuppressLint({"NewApi"})
    public static boolean isNotificationEnabled(Context context) {
        long time = System.currentTimeMillis();
        // Below SDK 19 nothing is checked, so notifications are reported as enabled.
        if (Build.VERSION.SDK_INT < 19) {
            long time2 = System.currentTimeMillis() - time;
            if (time2 > 1_775_032_546_431L) {
                System.out.println(time2 + "");
            }
            return true;
        } else if (Build.VERSION.SDK_INT < 24) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // Looks up the app-op check reflectively, then asks it for this package's mode
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method reflectedMethod = appOpsClass.getMethod(reflectedMethodName, Integer.TYPE, Integer.TYPE, String.class);
                Field reflectedField = appOpsClass.getDeclaredField(reflectedFieldName);
                // For a static field the object passed to get is ignored, so Integer.class only
                // fills that argument.
                int value = ((Integer) reflectedField.get(Integer.class)).intValue();
                int res = ((Integer) reflectedMethod.invoke(mAppOps, Integer.valueOf(value), Integer.valueOf(uid), pkg)).intValue();
                // A mode of 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as disabled.
                boolean enabled = res == 0;
                long time3 = System.currentTimeMillis() - time;
                if (time3 > 1_775_032_546_431L) {
                    System.out.println(time3 + "");
                }
                return enabled;
            } catch (Exception e) {
                e.printStackTrace();
                long time4 = System.currentTimeMillis() - time;
                if (time4 > 1_775_032_546_431L) {
                    System.out.println(time4 + "");
                }
                return false;
            }
        } else {
            // From SDK 24 the compat library answers directly, without reflection.
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            boolean areNotificationsEnabled = notification.areNotificationsEnabled();
            long time5 = System.currentTimeMillis() - time;
            if (time5 > 1_775_032_546_431L) {
                System.out.println(time5 + "");
            }
            return areNotificationsEnabled;
        }
    }
}
