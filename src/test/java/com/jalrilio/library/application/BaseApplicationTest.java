/*
 * Robolectric tests of BaseApplication through the app's App class, which Robolectric creates as
 * the application. The first test covers the singleton, instance and static tags, default
 * preferences, the process name and a toast. The second starts an activity from the application
 * context.
 */
package com.jalrilio.library.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valravo.moderncityhelper.App;
import com.valravo.moderncityhelper.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void instanceTagsPreferencesAndToasts() {
        // Robolectric creates the application declared in the manifest, so it can be cast to App
        // and must be the same object getInstance returns.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        app.putTag("k", "v");
        assertEquals("v", app.getTag("k"));
        BaseApplication.putSTag("s", 1);
        assertEquals(1, BaseApplication.getSTag("s"));
        // commit writes synchronously, so the value can be read back on the next line.
        app.getDefaultSharedPreferences().edit().putString("p", "x").commit();
        assertEquals("x", app.getDefaultSharedPreferences().getString("p", null));
        assertNotNull(app.getCurrentProcessName());
        app.toast("from app");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startActivityFromApplicationOpensNewTask() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Started from a non-activity context, an activity needs FLAG_ACTIVITY_NEW_TASK, which the
        // last assertion checks.
        app.startActivity(LoginActivity.class);
        // The shadow hands back the recorded intent without launching anything.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
