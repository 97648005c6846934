/*
 * Static wrappers around the app's shared preferences instance App.ValravoSp. The typed put or get
 * call is chosen from the runtime type of the value or of the default. Every write ends with
 * apply, so the change is visible in memory at once and is written to disk in the background.
 */
package com.valravo.moderncityhelper.utils;

import android.content.SharedPreferences;

import com.valravo.moderncityhelper.App;

import java.util.Map;

public class SPUtils {
    //向SP存储数据
    public static void put(String sp_key, Object sp_value) {
        SharedPreferences.Editor editor = App.ValravoSp.edit();
        if (sp_value instanceof String) {
            editor.putString(sp_key, (String) sp_value);
        } else if (sp_value instanceof Integer) {
            editor.putInt(sp_key, (Integer) sp_value);
        } else if (sp_value instanceof Boolean) {
            editor.putBoolean(sp_key, (Boolean) sp_value);
        } else if (sp_value instanceof Float) {
            editor.putFloat(sp_key, (Float) sp_value);
        } else if (sp_value instanceof Long) {
            editor.putLong(sp_key, (Long) sp_value);
        } else {
            // Any other type is saved as its toString text, so reading it back needs a String
            // default. A null value fails every type check and throws here on toString.
            editor.putString(sp_key, sp_value.toString());
        }
        editor.apply();
    }


    //从SP获取数据
    public static Object get(String sp_key, Object defaultValue) {
        SharedPreferences sharedPreferences = App.ValravoSp;
        // The default decides which type is read. For example, get(key, 0) calls getInt, so a key
        // saved as a Long makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(sp_key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(sp_key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(sp_key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(sp_key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(sp_key, (Long) defaultValue);
        }
        // A null default, or a default whose type is not one of the five above, returns null and
        // not the stored value.
        return null;
    }

    /**
     * 移除单个sp节点
     *
     * @param sp_key 键
     */
    public static void remove(String sp_key) {
        SharedPreferences.Editor editor = App.ValravoSp.edit();
        editor.remove(sp_key);
        editor.apply();
    }

    /**
     * 清空sp
     */
    public static void clear() {
        SharedPreferences.Editor editor = App.ValravoSp.edit();
        // Removes every key, including the login flag, the user and the token.
        editor.clear();
        editor.apply();
    }


    /**
     * 判断是否存在该键值对
     *
     * @param spKey 键
     * @return 是否存在
     */
    public static boolean contains(String spKey) {
        return App.ValravoSp.contains(spKey);
    }

    /**
     * 获取所有的sp数据
     *
     * @return map
     */
    public static Map<String, ?> getAll() {

        return App.ValravoSp.getAll();
    }
}
