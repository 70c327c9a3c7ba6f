/*
 * All reads and writes go to the one private preferences file named by NAME. put chooses the
 * editor method from the runtime type of value, and get chooses from the type of defaultValue. A
 * read must therefore pass a default of the type that was written, or the typed getter throws
 * ClassCastException. put ignores values of other types, null included, and get returns such
 * defaults unchanged.
 */
package com.solvafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's shared preferences: the type of the value (or of the default on a
 * read) chooses the preference type.
 */
public class SP {

    /**
     * The preferences file name; changing it leaves everything stored earlier unread.
     */
    private static final String NAME = "solvafen_prefs";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // apply updates memory now and disk in the background. An unsupported value still commits
        // an empty edit.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or unsupported default is returned as is, without reading the key.
        return defaultValue;
    }
}
