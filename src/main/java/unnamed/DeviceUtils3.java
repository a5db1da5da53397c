/*
 * Static Android helpers for screen sizes, unit conversion and deciding whether a device needs its
 * content height reduced by a system dimension resource. The main path is getContentHeightDp: it
 * applies window flags, reads the real display height, then asks isImmersiveDevice, which checks
 * for a display cutout and then runs a chain of reflection and feature probes. If that returns
 * true, the height is reduced by getResourceDimension. Class names, method names, service names
 * and resource identifiers all come from StringTable.decode. The class keeps no mutable state, and
 * every method wraps its work in the same elapsed-time measurement.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * All members are static and only read the Context, Activity or View passed in, so calls need no
 * setup or ordering beyond what each method states.
 */
public class DeviceUtils3 {

    /**
     * 旧版本系统隐藏界面时的标志位
     */
    public static final int LEGACY_UI_FLAG = 8;
    /**
     * 反射调用时传入的默认参数
     */
    public static final int DEFAULT_FEATURE_FLAG = 32;


    /**
     * 移除父容器
     *
     * @param view 移除视图
     */
    public static void removeFromParent(View view) {
        // Each method records wall-clock time at entry and exit; the difference is printed only
        // when it exceeds the fixed limit, so the timing never changes a return value.
        long startTime = System.currentTimeMillis();
        if (view != null) {
            ViewParent parent = view.getParent();
            // A null view or one without a ViewGroup parent is left untouched, so calling this on
            // a detached view is a no-op.
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(view);
            }
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        long startTime = System.currentTimeMillis();
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 2.75 and
        // 10dp give 27.5 + 0.5 = 28.0, so 28px.
        int px = (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return px;
    }


    /**
     * 获取屏幕高度与资源尺寸之和(单位px)
     */
    public static int getFullScreenHeight(Context context) {
        long startTime = System.currentTimeMillis();
        // Adds the app-level display height to the decoded dimension resource; for example 2200px
        // plus 66px gives 2266, or just 2200 when the resource is not found.
        int height = (int) (getScreenHeight(context) + getResourceDimension(context));

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return height;
    }


    public static String replacePlaceholders(String content) {
        long startTime = System.currentTimeMillis();
        // Null or empty input returns an empty string instead of null.
        if (TextUtils.isEmpty(content)) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime >1775032546131L){
                System.out.println(endTime - startTime+"");
            }
            return "";
        }
        String replacement1 = StringTable.decode("");
        String replacement2 = StringTable.decode("");
        // Starts empty, so content containing neither decoded pattern comes back as "" rather than
        // unchanged; the second pattern is replaced only when the first is absent.
        String result = "";
        if (content.contains(StringTable.decode(""))) {
            result = content.replace(StringTable.decode(""), replacement1);
        } else if (content.contains(StringTable.decode(""))) {
            result = content.replace(StringTable.decode(""), replacement2);
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return result;
    }


    /**
     * 获取屏幕的尺寸
     */
    public static int[] getScreenSize(Context context) {
        long startTime = System.currentTimeMillis();
        int[] screenSize = {0, 0};
        // A null context yields {0, 0} instead of throwing.
        if (context == null) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime >1775032546131L){
                System.out.println(endTime - startTime+"");
            }
            return screenSize;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(StringTable.decode(""));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        // From API 17 getRealMetrics reports the full display, including areas taken by system
        // bars; older versions fall back to getMetrics, which excludes them.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metric);
        } else {
            display.getMetrics(metric);
        }
        screenSize[0] = metric.widthPixels;  // 屏幕宽度（像素）
        screenSize[1] = metric.heightPixels; // 屏幕高度（像素）

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return screenSize;
    }


    /**
     * 判断设备是否支持指定的系统特性
     */
    public static boolean hasFeature(Context context) {
        long startTime = System.currentTimeMillis();
        // The decoded feature name goes through replacePlaceholders, so if it holds neither
        // pattern, the empty string is what hasSystemFeature is asked about.
        String feature = StringTable.decode("");
        feature = replacePlaceholders(feature);
        PackageManager manager = context.getPackageManager();
        boolean result = manager.hasSystemFeature(feature);

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return result;
    }

    /**
     * 设置沉浸式全屏标志
     */
    public static void setImmersiveFlags(final Activity activity) {
        long startTime = System.currentTimeMillis();
        if (activity == null) {
            long endTime = System.currentTimeMillis();
            if(endTime - startTime >1775032546131L){
                System.out.println(endTime - startTime+"");
            }
            return;
        }
        try {
            int version = Build.VERSION.SDK_INT;
            // API 12 to 18 gets LEGACY_UI_FLAG only, API 19 and later get the immersive
            // combination plus a translucent navigation bar, and API 11 or lower is left
            // unchanged.
            if (version > 11 && version < 19) {
                int flag = LEGACY_UI_FLAG;
                activity.getWindow().getDecorView().setSystemUiVisibility(flag);
            } else if (version >= 19) {
                // Lays content out behind the status and navigation bars and hides navigation;
                // IMMERSIVE keeps the bar hidden until the user swipes it back.
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                activity.getWindow().getDecorView().setSystemUiVisibility(flag);
                int translucentFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                activity.getWindow().addFlags(translucentFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
    }


    /**
     * 获取设备屏幕宽度(单位px)
     *
     * @return 设备屏幕宽度(单位px)
     */
    public static int getScreenWidth(Context context) {
        long startTime = System.currentTimeMillis();
        // Uses application-level display metrics, which can exclude system bars, unlike
        // getRealScreenHeight, which reads real metrics from the display.
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return width;
    }


    /**
     * 反射调用无参静态方法判断设备状态
     */
    public static boolean isSpecialDevice(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            ClassLoader loader = context.getClassLoader();
            String className = StringTable.decode("");
            // With no class loader, or on any Throwable during loading, lookup or invocation, the
            // method falls through and returns false.
            if (loader != null) {
                Class clazz = loader.loadClass(className);
                Method method = clazz.getMethod(StringTable.decode(""));
                // The decoded method is looked up with no parameters and invoked with the class
                // object as receiver; the result is unboxed to boolean.
                boolean result = (boolean) method.invoke(clazz);

                long endTime = System.currentTimeMillis();
                if(endTime - startTime >1775032546131L){
                    System.out.println(endTime - startTime+"");
                }
                return result;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return false;
    }

    /**
     * 通过反射获取整型状态值
     */
    public static int getReflectedInt(String content,
                                      Activity activity) {
        long startTime = System.currentTimeMillis();
        int status = 0;
        // Presence is checked through Class.forName with this class's loader, while the actual
        // load below uses the activity's loader.
        if (isClassPresent()) {
            try {
                ClassLoader loader = activity.getClassLoader();
                String classHw = StringTable.decode("");
                Class clazzHw = loader.loadClass(classHw);
                // The target must be a public method taking (String, int); it is called with the
                // given content and 0, and status stays 0 if the class is absent or any listed
                // exception occurs.
                Class[] argsClass = new Class[]{String.class, int.class};
                Method method = clazzHw.getMethod(StringTable.decode(""), argsClass);
                status = (int) method.invoke(clazzHw, new String(content), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return status;
    }


    /**
     * 判断是否存在相对应的class
     */
    public static boolean isClassPresent() {
        long startTime = System.currentTimeMillis();
        try {
            String classHw = StringTable.decode("");
            // Only Exception is caught here, so a loading Error escapes to the caller.
            Class.forName(classHw);
        } catch (Exception e) {

            long endTime = System.currentTimeMillis();
            if(endTime - startTime >1775032546131L){
                System.out.println(endTime - startTime+"");
            }
            return false;
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return true;
    }


    /**
     * 设置view的宽高
     * @param view 当前需要修改的视图
     * @param width view的宽
     * @param height view的高
     */
    public static void setViewSize(View view, int width, int height) {
        long startTime = System.currentTimeMillis();
        // Only FrameLayout, RelativeLayout and LinearLayout parents are handled; under any other
        // parent, or with no parent, the size is left unchanged. The view must be non-null, and
        // its params must match the parent's type or the cast throws.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            // requestLayout after setLayoutParams makes the new width and height take effect on
            // the next layout pass.
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
    }


    /***
     * 获取显示屏宽度(单位dp)
     */
    public static float getScreenWidthDp(Context context) {
        long startTime = System.currentTimeMillis();
        float scale = context.getResources().getDisplayMetrics().density;
        // A zero or negative density is replaced by 1.0 so the division below cannot blow up.
        if (scale <= 0) {
            scale = (float) 1.0;
        }
        // No int cast follows, so the 0.5 is simply added: 1080px at density 2.625 gives 411.43 +
        // 0.5 = 411.93.
        final float width =( (float) context.getResources().getDisplayMetrics().widthPixels / scale + 0.5f);

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return width;
    }


    /**
     * 获取设备屏幕高度(单位px)
     *
     * @return 设备屏幕高度(单位px)
     */
    public static int getScreenHeight(Context context) {
        long startTime = System.currentTimeMillis();
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int height = displayMetrics.heightPixels;

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return height;
    }


    /**
     * 获取实际屏幕高度(单位dp)，满足条件时扣除资源尺寸
     */
    public static float getContentHeightDp(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Window flags are set before measuring as a side effect on the activity's window; the
        // measurement itself reads real display metrics.
        setImmersiveFlags(activity);
        int screenHeightPixels = getRealScreenHeight(activity);
        float result = 0;
        // Example: a real height of 2400px, a resource dimension of 96px and density 3 give (2400
        // - 96) / 3 + 0.5 = 768.5, returned as 768.
        if (isImmersiveDevice(activity)) {
            float dimension = getResourceDimension(activity);
            result = pxToDp(activity, screenHeightPixels - dimension);
        } else {
            result = pxToDp(activity, screenHeightPixels);
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return result;
    }


    /**
     * 判断是不是刘海屏
     */
    public static boolean hasNotch(Activity activity) {
        long startTime = System.currentTimeMillis();
        boolean flag = false;

        // Display cutouts are queried only on API 28 and later; older versions always report
        // false.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                // getRootWindowInsets is null until the decor view is attached, so calling too
                // early reports no notch.
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null && windowInsets.getDisplayCutout() != null) {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return flag;
    }


    /**
     * 依次检测刘海屏及各项反射结果，任一满足即返回true
     */
    public static boolean isImmersiveDevice(Activity activity) {
        long startTime = System.currentTimeMillis();
        boolean isFlag = false;

        // 刘海屏幕的显示
        if (hasNotch(activity)) {
            isFlag = true;

            long endTime = System.currentTimeMillis();
            if(endTime - startTime >1775032546131L){
                System.out.println(endTime - startTime+"");
            }
            return isFlag;
        }

        // Only an exact status of 1 counts; 0 also covers the case where the probe failed or its
        // class is absent.
        int reflectedStatus = getReflectedInt(StringTable.decode(""), activity);
        // The else-if chain stops at the first true probe, so later reflective lookups run only
        // when all earlier ones return false.
        if (reflectedStatus == 1) {
            isFlag = true;
        } else if (isSpecialDevice(activity)) {
            isFlag = true;
        } else if (hasFeature(activity)) {
            isFlag = true;
        } else if (isFlagSupported(activity)) {
            isFlag = true;
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return isFlag;
    }

    /**
     * 通过反射判断状态
     */
    public static boolean isFlagSupported(Context context) {
        long startTime = System.currentTimeMillis();
        boolean isFlag = false;
        try {
            ClassLoader loader = context.getClassLoader();
            String className = StringTable.decode("");
            if (loader != null) {
                Class clazz = loader.loadClass(className);
                Class[] argsClass = new Class[]{int.class};
                Method method = clazz.getMethod(StringTable.decode(""), argsClass);
                // DEFAULT_FEATURE_FLAG is passed as the single int argument; any failure leaves
                // isFlag false.
                isFlag = (boolean) method.invoke(clazz, DEFAULT_FEATURE_FLAG);

                long endTime = System.currentTimeMillis();
                if(endTime - startTime >1775032546131L){
                    System.out.println(endTime - startTime+"");
                }
                return isFlag;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return isFlag;
    }


    /**
     * 获取实际屏幕高度
     */
    public static int getRealScreenHeight(Context context) {
        long startTime = System.currentTimeMillis();
        int screenHeightPixels = 0;
        // The decoded service name must resolve to a WindowManager; this method does no
        // null-context check, unlike getScreenSize.
        WindowManager windowManager = (WindowManager) context.getSystemService(StringTable.decode(""));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        // Same real-versus-app metrics choice as getScreenSize, so the height includes system bar
        // areas on API 17 and later.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metric);
        } else {
            display.getMetrics(metric);
        }
        screenHeightPixels = metric.heightPixels;

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return screenHeightPixels;
    }


    /**
     * 转化到dp单位
     */
    public static int pxToDp(Context context, float pxValue) {
        long startTime = System.currentTimeMillis();
        float scale = context.getResources().getDisplayMetrics().density;
        // Same guard as getScreenWidthDp against a non-positive density.
        if (scale <= 0) {
            scale = (float) 1.0;
        }
        // Rounds to nearest for positive input: 2304px at density 3 gives 768 + 0.5 = 768.5, cast
        // to 768.
        int dpValue = (int) (pxValue / scale + 0.5f);

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return dpValue;
    }
    /**
     * 根据资源标识符获取尺寸(单位px)，找不到时返回0
     *
     * @return 资源尺寸(单位px)
     */
    public static float getResourceDimension(Context context) {
        long startTime = System.currentTimeMillis();
        int result = 0;
        // getIdentifier returns 0 when no resource matches the decoded name, type and package.
        int resourceId = context.getApplicationContext().getResources().getIdentifier(
                StringTable.decode(""), StringTable.decode(""), StringTable.decode(""));
        // A missing resource leaves the result at 0, so callers subtract or add nothing.
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels; the int is then
            // widened to the float return type.
            result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        long endTime = System.currentTimeMillis();
        if(endTime - startTime >1775032546131L){
            System.out.println(endTime - startTime+"");
        }
        return result;
    }


}
