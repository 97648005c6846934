/*
 * Drives MainActivity's coupon lookup under Robolectric, with a StandInServer started and logged
 * in before each test: a typed code, an empty or unknown code, the QR scanner's result or cancel,
 * and logout. setUp logs in before the activity is set up, so the screen starts with a token in
 * place. nextScreen waits for the asynchronous reply to queue a started activity and then takes
 * that intent. The typed-code and scan tests both end on ResultActivity, whose extras carry the
 * coupon the server returned.
 */
package com.valravo.moderncityhelper.ui.activity;

import static com.valravo.moderncityhelper.StandInServer.click;
import static com.valravo.moderncityhelper.StandInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.client.android.Intents;
import com.king.zxing.CaptureActivity;
import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.StandInServer;
import com.valravo.moderncityhelper.retrofit.RetrofitUtil;
import com.valravo.moderncityhelper.utils.ValravoUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private EditText code;
    private String token;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The token is kept so the logout test can later call the API with it directly.
        token = StandInServer.logIn();
        activity = Robolectric.setupActivity(MainActivity.class);
        code = activity.findViewById(R.id.et_code);
    }

    private Intent nextScreen() throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typedCodeOpensResultAndClearsField() throws Exception {
        code.setText("666666");
        click(activity, R.id.btn_query);
        Intent result = nextScreen();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The extras carry what the server holds for code 666666: id 2 and its title, name, phone
        // and time, each under its own code_ key.
        assertEquals(2, result.getIntExtra("code_id", 0));
        assertEquals("春季家庭体验日", result.getStringExtra("code_title"));
        assertEquals("李四", result.getStringExtra("code_name"));
        assertEquals("13933334444", result.getStringExtra("code_phone"));
        assertEquals("2027-03-15 14:30", result.getStringExtra("code_time"));
        // After a successful lookup the code field is emptied.
        assertEquals("", code.getText().toString());
    }

    @Test
    public void emptyOrUnknownCodeShowsMessage() throws Exception {
        // With the field empty the check fails before any request, so the toast is there without
        // waiting.
        click(activity, R.id.btn_query);
        assertEquals("券码不能为空！", ShadowToast.getTextOfLatestToast());
        code.setText("000000");
        click(activity, R.id.btn_query);
        // The unknown code needs the server's answer; waiting for a second toast avoids reading
        // the first, empty-field one.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the typed code in the field, unlike a successful one.
        assertEquals("000000", code.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scannedCodeIsQueriedAndCancelledScanIsNot() throws Exception {
        click(activity, R.id.img_qrcode);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A cancelled scan must start nothing and send no query.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.img_qrcode);
        scan = shadowOf(activity).getNextStartedActivity();
        // RESULT_OK with the code under Intents.Scan.RESULT counts as a scan, and the activity
        // then queries that code as if it had been typed.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "777777"));
        Intent result = nextScreen();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("王五", result.getStringExtra("code_name"));
    }

    @Test
    public void logoutForgetsTokenAndOpensLogin() throws Exception {
        click(activity, R.id.logout);
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(ValravoUserManager.hasUserLogin());
        // Querying with the old token must no longer succeed, which shows the logout reached the
        // server and did not only clear the token in the app.
        assertNotEquals(200, RetrofitUtil.getApi().query(token, "666666").blockingFirst().getCode());
    }
}
