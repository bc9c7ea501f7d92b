/* Stand-in for the host app's DATE: date formatting helpers. */
package com.torbedor.iReader.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DATE {
    public static String getDateYMD(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMs));
    }

    public static String getDateYMDHM(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(timeMs));
    }
}
