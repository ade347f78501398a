/*
 * Keeps one boolean in its own private preferences file. isFirstEntry is true until setFirstEntry
 * has been called once, and after that it stays false, since nothing here sets it back.
 */
package com.garrelor.money.android.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首次进入标志
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_FIRST_ENTRY = "first_entry";

    private static SharedPreferences getPrefs() {
        return GlobalHelper.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstEntry() {
        return getPrefs().getBoolean(KEY_FIRST_ENTRY, true);
    }

    public static void setFirstEntry() {
        getPrefs().edit().putBoolean(KEY_FIRST_ENTRY, false).commit();
    }
}
