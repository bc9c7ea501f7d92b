/* Stand-in for the host app's ThemeUtil: title bar background of the (single, light) theme. */
package com.torbedor.iReader.tools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ThemeUtil {
    public static Drawable getTitleBarBackground() {
        return new ColorDrawable(Color.WHITE);
    }
}
