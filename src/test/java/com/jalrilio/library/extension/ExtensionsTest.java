/*
 * Calls Kotlin extension helpers for Context, exceptions and SPUtils from Java through their
 * generated Kt classes. Robolectric supplies the application, a started activity and the
 * preference files.
 */
package com.jalrilio.library.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void contextExtensions() {
        // The inflater must be bound to the context it was obtained from.
        assertSame(mApp, ContextKt.getLayoutInflate(mApp).getContext());
        // commit() writes synchronously, so the plain PreferenceManager read that follows sees the
        // value. This only works if the helper opens the same default preferences file.
        ContextKt.getDefaultSharedPreferences(mApp).edit().putString("k", "v").commit();
        assertEquals("v", PreferenceManager.getDefaultSharedPreferences(mApp).getString("k", null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow records the started intent instead of launching anything, and the test reads
        // that intent back.
        ContextKt.startActivity(activity, Activity.class);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void exceptionInfo() {
        // The expected text is the exception's class name, then " : ", then its message.
        assertEquals("java.io.IOException : timeout", ExceptionKt.getInfo(new IOException("timeout")));
    }

    @Test
    public void objectStoredAndReadBack() {
        // SPUtils needs the application set through Utils.init before getInstance is called.
        Utils.init(mApp);
        SPUtils sp = SPUtils.getInstance("extension_test");
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        SharedPreferencesKt.putObject(sp, "list", list);
        // The stored list must come back equal element by element. A key that was never stored
        // returns the given default.
        assertEquals(list, SharedPreferencesKt.getObject(sp, "list", "none"));
        assertEquals("none", SharedPreferencesKt.getObject(sp, "missing", "none"));
    }
}
