/*
 * Reads and writes strings in the default SharedPreferences of SdkUtils.getApplication(); putPref
 * uses apply, so the write reaches disk asynchronously after it returns.
 */
package app.social;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import payment.SdkUtils;

public class Preferences {


    public static String getPref(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SdkUtils.getApplication());
        return prefs.getString(key, defaultValue);
    }

    public static void putPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(SdkUtils.getApplication()).edit().putString(key, value).apply();
    }
}
