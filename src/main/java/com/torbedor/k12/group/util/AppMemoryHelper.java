package com.torbedor.k12.group.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Sorts the device by the memory class the system gives each app (ActivityManager.getMemoryClass,
 * in MB): 1 for up to 64 MB, 2 for up to 128 MB, 3 above that. GroupUtil.setPauseOnScrollListener
 * pauses image loading more on lower levels.
 */
public final class AppMemoryHelper {

    private static final int LEVEL_LOW = 1;
    private static final int LEVEL_MIDDLE = 2;
    private static final int LEVEL_HIGH = 3;

    private static final int LOW_MEMORY_CLASS_MB = 64;
    private static final int MIDDLE_MEMORY_CLASS_MB = 128;

    private AppMemoryHelper() {
    }

    /**
     * The level is read from the system on every call. A null context, or no ActivityManager,
     * gives LEVEL_LOW, the most careful level.
     */
    public static int getAppMemeryLevel(Context context) {
        if (context == null) {
            return LEVEL_LOW;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return LEVEL_LOW;
        }
        int memoryClass = activityManager.getMemoryClass();
        if (memoryClass <= LOW_MEMORY_CLASS_MB) {
            return LEVEL_LOW;
        }
        if (memoryClass <= MIDDLE_MEMORY_CLASS_MB) {
            return LEVEL_MIDDLE;
        }
        return LEVEL_HIGH;
    }
}
