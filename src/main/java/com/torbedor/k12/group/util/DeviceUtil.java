/*
 * Works out whether the device shows an on-screen navigation bar and how many pixels it takes.
 * getNavigationBarHeight is the entry point: it picks a strategy based on whether it gets an
 * Activity, whether the app is in multi-window mode, and whether the build matches a vendor system
 * detected through build.prop or a notch property. When a gesture-navigation setting is on, the
 * height stays zero. The vendor check is cached in a static field after the first file read, and
 * hasNavBar combines a framework resource with an override system property read by reflection.
 */
package com.torbedor.k12.group.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public final class DeviceUtil {

    /**
     * Cache for isEMUI: NONE means build.prop has not been read yet; after the first call it holds
     * EMUI or OTHER for the rest of the process.
     */
    private static EMUISystemProperty emuiSystemProperty = EMUISystemProperty.NONE;


    /**
     * Reads the brand-specific key from getDeviceInfo, first from global settings and then from
     * system settings if the global value is 0 or missing; any non-zero value means gestures are
     * on. Below API 17 it returns false, because Settings.Global does not exist there.
     */
    public static boolean navigationGestureEnabled(Context context) {
        int val = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
            if (val == 0) {
                val = Settings.System.getInt(context.getContentResolver(), getDeviceInfo(), 0);
            }

        }
        return val != 0;
    }


    /**
     * Maps Build.BRAND, ignoring case, to the settings key that brand uses for its gesture switch;
     * an empty brand and any unlisted brand get the default key "navigationbar_is_min".
     */
    public static String getDeviceInfo() {
        String brand = Build.BRAND;

        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }

        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("Meitu")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("GIONEE")) {
            return "gesture_replace_navigation_bar";
        } else if (brand.equalsIgnoreCase("OnePlus")) {
            return "oneplus_fullscreen_gesture_type";
        } else {
            return "navigationbar_is_min";
        }

    }

    /**
     * 检查是否存在虚拟按键栏
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no config_showNavigationBar resource,
        // which sends control to the fallback below.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getMainKeysProperty();
            // The property overrides the resource: "1" means hardware keys and no bar, "0" forces
            // a bar, and null or any other value keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a bar is assumed whenever the device has no permanent menu
            // key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    // 通过反射读取系统属性 qemu.hw.mainkeys
    private static String getMainKeysProperty() {
        // Calls the hidden SystemProperties.get by reflection; below API 19, or on any failure, it
        // returns null, which hasNavBar treats as no override.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                return (String) method.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return null;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // In multi-window mode the height comes straight from the framework dimension rather
            // than from the display subtraction used further down.
            if (PluginRely.isInMultiWindowMode()) {
                result = getNavigationBarHeightNew(activity);
            } else if ((isEMUI() || isDiffScreenHuaWei()) && Build.VERSION.SDK_INT >= 17) { // 华为设备
                Resources res = activity.getResources();
                // On this branch the bar counts only while the global "navigationbar_is_min"
                // setting is 0.
                if (hasHWNavigationBar(activity)) {
                    int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        result = res.getDimensionPixelSize(resourceId);
                    }
                }
            } else {
                // With gesture navigation on, no bar is measured and the result stays 0.
                if (!navigationGestureEnabled(activity)) {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    if (display != null) {
                        int xy = 0;
                        DisplayMetrics dm = new DisplayMetrics();
                        int decorHeight = 0;
                        try {
                            // If the content view lookup throws, decorHeight stays 0 and only
                            // heightPixels is used.
                            decorHeight = activity.getWindow().getDecorView().findViewById(android.R.id.content).getBottom();
                        } catch (Exception e) {
                        }
                        int h = activity.getResources().getDisplayMetrics().heightPixels;
                        int w = activity.getResources().getDisplayMetrics().widthPixels;
                        // In portrait the real height minus the larger of content bottom and
                        // usable height gives the bar; for example 2340 real, 2210 usable and 2210
                        // content bottom gives 130 px. In landscape, usable width is subtracted
                        // from real width.
                        if (h > w) {//竖屏
                            xy = Math.max(decorHeight, h);
                        } else {
                            xy = w;
                        }

                        try {
                            Class<?> c = Class.forName("android.view.Display");
                            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                            // getRealMetrics fills dm with the full display size, bar included; if
                            // it fails, the error is logged and the result stays 0.
                            method.invoke(display, dm);
                            if (h > w) {//竖屏
                                result = dm.heightPixels - xy;
                            } else {//横屏
                                result = dm.widthPixels - xy;
                            }
                        } catch (Exception e) {
                            LOG.E("log", e.getMessage());
                        }
                    }
                }
            }
        } else if (hasNavBar(context) && !navigationGestureEnabled(context)) {//非 Activity
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Uses navigation_bar_height when the display is taller than wide, and navigation_bar_width
     * otherwise.
     */
    public static int getNavigationBarHeightNew(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display.getHeight() > display.getWidth()) {
            return activity.getResources().getDimensionPixelSize(
                    activity.getResources().getIdentifier("navigation_bar_height","dimen", "android"));
        } else {
            return activity.getResources().getDimensionPixelSize(
                    activity.getResources().getIdentifier("navigation_bar_width","dimen", "android"));
        }
    }

    /**
     * Loads the system build.prop once; the presence of ro.build.hw_emui_api_level decides the
     * cached answer, and any read error caches OTHER, so the file is never retried.
     */
    public static boolean isEMUI() {
        if (emuiSystemProperty == EMUISystemProperty.NONE) {
            Properties prop = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment
                        .getRootDirectory(), "build.prop"));
                prop.load(fis);
                if (prop.getProperty("ro.build.hw_emui_api_level", null) != null) {
                    emuiSystemProperty = EMUISystemProperty.EMUI;
                } else {
                    emuiSystemProperty = EMUISystemProperty.OTHER;
                }
            } catch (Throwable e) {
                emuiSystemProperty = EMUISystemProperty.OTHER;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return emuiSystemProperty == EMUISystemProperty.EMUI;
    }

    /**
     * True when the notch-size property is non-empty; any exception is logged and gives false.
     */
    public static boolean isDiffScreenHuaWei() {
        try {
            return !TextUtils.isEmpty(GroupUtil.getSystemProperty("ro.config.hw_notch_size"));
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    public static boolean hasHWNavigationBar(Context context) {
        // A null context, or API below 17, is taken as having a bar; otherwise a setting of 0
        // means the bar is shown.
        if (context == null || Build.VERSION.SDK_INT < 17) {
            return true;
        }
        int val = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
        return val == 0;
    }

    public enum EMUISystemProperty {
        NONE,
        EMUI,
        OTHER
    }
}
