/*
 * A thin wrapper over one private SharedPreferences file, holding string and boolean values.
 */
package com.solletra.imatch.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写，键见 Constants.SharePreferenceFields
 */
public class SharePreferenceUtils {

    private static final String FILE_NAME = "imatch";

    private SharedPreferences mPreferences;

    public SharePreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString that
        // follows sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * Reading a key stored as a string through this method throws ClassCastException rather than
     * returning defValue.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
