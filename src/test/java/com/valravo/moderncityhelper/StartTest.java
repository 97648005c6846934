/*
 * Checks under Robolectric that the application object is App and that setting up MainActivity
 * with nobody logged in sends the user to LoginActivity with a log-in prompt toast.
 */
package com.valravo.moderncityhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valravo.moderncityhelper.ui.activity.LoginActivity;
import com.valravo.moderncityhelper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loggedOutUserIsSentToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // No server is started and no token stored here, so MainActivity must start LoginActivity
        // during setup itself; the intent is read at once, without waiting.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }
}
