/* Stand-in for the host app's ZyEditorHelper: remembers the soft keyboard height; screen facts from Android.
 * No keyboard shows here, so until a height is saved it answers the one a host keeps once its keyboard has shown:
 * -Dk12.keyboardHeight (px), default 260dp. */
package com.torbedor.iReader.ui.view.widget.editor;

import android.content.Context;
import android.content.res.Configuration;

import com.torbedor.iReader.plugin.PluginRely;

public class ZyEditorHelper {
    private static int keyboardHeight = -1;

    public static int getKeyboardHeight() {
        if (keyboardHeight < 0) {
            float density = PluginRely.getAppContext().getResources().getDisplayMetrics().density;
            keyboardHeight = Integer.getInteger("k12.keyboardHeight", Math.round(260 * density));
        }
        return keyboardHeight;
    }

    public static void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    public static boolean isLandscape() {
        return PluginRely.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getNavigationHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
