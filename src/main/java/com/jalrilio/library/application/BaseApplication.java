/*
 * Application base that stores itself in a static field, keeps an instance tag map and a static
 * one, and offers a shared ToastPlus, preference access and logging helpers. onCreate runs init,
 * which sets the static instance, the instance tag map and the toast. getInstance, the instance
 * tag methods and the toast helpers therefore depend on init having run, while the static tag map
 * exists from class load.
 */
package com.jalrilio.library.application;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.ApplicationUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.ToastPlus;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.Map;

public abstract class BaseApplication extends Application {
    private static BaseApplication sInstance;
    private Map<Object, Object> mTags;
    /**
     * Created when the class loads and shared across the process, so putSTag and getSTag work even
     * before onCreate, unlike mTags.
     */
    private static Map<Object, Object> sTags = CollectionUtils.newMap();
    private ToastPlus mToast;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Subclasses that override this must call super.init(); otherwise getInstance stays null and
     * the tag and toast methods hit null fields.
     */
    protected void init() {
        sInstance = this;
        mTags = CollectionUtils.newMap();
        mToast = new ToastPlus(this);
        // The library logs (the OkHttp interceptors among them) through Logger, which prints
        // nothing until an adapter is added.
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public String getCurrentProcessName() {
        return ApplicationUtils.getCurrentProcessName(this);
    }

    public Object getTag(Object key) {
        return mTags.get(key);
    }

    /**
     * A key mapped to null is treated like a missing key and yields defaultValue.
     */
    public Object getTag(Object key, Object defaultValue) {
        return getTag(key) == null ? defaultValue : getTag(key);
    }

    public Object putTag(Object key, Object value) {
        return mTags.put(key, value);
    }

    public Object removeTag(Object key) {
        return mTags.remove(key);
    }

    public static Object getSTag(Object key) {
        return sTags.get(key);
    }

    public static Object getSTag(Object key, Object defaultValue) {
        Object tag = getSTag(key);
        return tag == null ? defaultValue : tag;
    }

    public static Object putSTag(Object key, Object value) {
        return sTags.put(key, value);
    }

    public static Object removeSTag(Object key) {
        return sTags.remove(key);
    }

    public SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public ToastPlus getToast() {
        return mToast;
    }

    public void toastShort(String text) {
        mToast.singleShowShort(text);
    }

    public void toastLong(String text) {
        mToast.singleShowLong(text);
    }

    /**
     * The cast is unchecked, so a caller asking for the wrong subclass gets a ClassCastException
     * at its own assignment; the result is null until init has run.
     */
    public static <T extends BaseApplication> T getInstance() {
        return (T) sInstance;
    }

    public void logD(String msg) {
        // The log tag is the runtime subclass's simple name plus a fixed suffix, so each subclass
        // logs under its own name.
        Log.d(getClass().getSimpleName() + "打印", msg);
    }

    public void logE(String msg) {
        Log.e(getClass().getSimpleName() + "打印", msg);
    }

    public void toast(final String text) {
        // Posts through AndroidOsUtils so it can be called from any thread; toast uses
        // globalShowLong while normalToast uses showLong.
        AndroidOsUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastPlus.globalShowLong(BaseApplication.this, text);
            }
        });
    }

    public void normalToast(final String text) {
        AndroidOsUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastPlus.showLong(BaseApplication.this, text);
            }
        });
    }

    /**
     * Started from the application context, so the activity goes in a new task.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
