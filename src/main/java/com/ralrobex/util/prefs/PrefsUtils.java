/*
 * Reads and writes single values in the private SharedPreferences file "save_file_name". It picks
 * the typed getter or putter from the runtime class name of the value passed. clearPrefs empties
 * that same file.
 */
package com.ralrobex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.AppApplication;

public class PrefsUtils {

    //按默认值的类型读取对应的值，类型不支持时返回null
    public static Object getPref(String key, Object object) {

        // object must not be null, since getClass() on null throws NullPointerException. A literal
        // 0 autoboxes to Integer and goes to getInt, while 0.5 autoboxes to Double and matches no
        // branch.
        final String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences("save_file_name", Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            // If the key was stored with another type, SharedPreferences throws ClassCastException
            // rather than returning the default.
            return sharedPreferences.getInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) object);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) object);
        }
        return null;
    }

    public static void putPref(String key, Object object) {

        final String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = AppApplication.getContext().getSharedPreferences("save_file_name", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A value of an unhandled type, such as a Double, writes nothing, yet commit still runs.
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }
    
    public static void clearPrefs(){
        
        SharedPreferences preferences =  AppApplication.getContext().getSharedPreferences("save_file_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the file, not just those written through putPref.
        editor.clear();
        editor.commit();
    }

}
