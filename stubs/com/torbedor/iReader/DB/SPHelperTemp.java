/* Stand-in for the host app's SPHelperTemp: key/value settings in a SharedPreferences file. */
package com.torbedor.iReader.DB;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.plugin.PluginRely;

public class SPHelperTemp {
    private static final SPHelperTemp INSTANCE = new SPHelperTemp();

    public static SPHelperTemp getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return PluginRely.getAppContext().getSharedPreferences("host_sp_temp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
