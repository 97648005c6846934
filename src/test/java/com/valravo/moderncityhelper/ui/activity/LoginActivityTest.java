/*
 * Drives LoginActivity under Robolectric against a StandInServer started before each test, for a
 * right password, a wrong password and empty fields. logIn fills both fields and clicks the login
 * button through StandInServer.click. Tests that reach the server then poll with waitFor until a
 * screen start or a toast appears, because the reply comes back off the test's thread. The
 * empty-field test reads its toasts right after each click, since the checks fail before any
 * request.
 */
package com.valravo.moderncityhelper.ui.activity;

import static com.valravo.moderncityhelper.StandInServer.click;
import static com.valravo.moderncityhelper.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valravo.moderncityhelper.App;
import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.StandInServer;
import com.valravo.moderncityhelper.utils.SPUtils;
import com.valravo.moderncityhelper.utils.ValravoUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void logIn(String name, String password) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        click(activity, R.id.btn_login);
    }

    @Test
    public void rightPasswordStoresTokenAndOpensMain() throws Exception {
        logIn("13800000000", "123456");
        // Polls until LoginActivity has queued its next screen; peek leaves the intent in place
        // for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token has to be stored in SPUtils under sp_token and also be what App's preferences
        // give as authorization, so both stores must be filled from the same login reply.
        String token = (String) SPUtils.get("sp_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, App.getInstance().getSharedPreferences().getAuthorization());
        assertTrue(ValravoUserManager.hasUserLogin());
        // Some captured log line must contain the 200 response text, so a maintainer who changes
        // request logging changes this check too.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("响应：200")));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        logIn("13800000000", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen and leaves ValravoUserManager reporting no user.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ValravoUserManager.hasUserLogin());
    }

    @Test
    public void emptyFieldsSendNoRequest() {
        // Each empty field is caught on the click itself, so each toast is checked without
        // waiting.
        logIn("", "123456");
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        logIn("13800000000", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Idling the main looper flushes anything posted, so a screen start queued later would
        // still be caught; exactly two toasts means no reply toast arrived either.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
