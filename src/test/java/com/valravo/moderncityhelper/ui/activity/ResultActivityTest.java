/*
 * Checks ResultActivity's visit button and the back and confirm buttons under Robolectric, with a
 * StandInServer started and logged in before each test. open builds the screen from the same
 * extras MainActivity sends after a lookup, so the visit request uses the id passed in.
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
import android.widget.TextView;

import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.logIn();
    }

    private ResultActivity open(int id) {
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("code_id", id)
                .putExtra("code_title", "新年会员回馈活动").putExtra("code_name", "张三")
                .putExtra("code_phone", "13811112222").putExtra("code_time", "2027-01-01 10:00")).setup().get();
    }

    @Test
    public void visitMarksCouponOnceAndOpensSuccess() throws Exception {
        ResultActivity first = open(1);
        assertEquals("张三", ((TextView) first.findViewById(R.id.result_name)).getText().toString());
        click(first, R.id.btn_visit);
        // The screen finishes only after the server's reply arrives, so the test polls
        // isFinishing.
        waitFor(first::isFinishing);
        assertEquals("到访成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitSuccessActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A second screen for the same coupon id must be refused with 该券码已到访, stay open and start
        // nothing, since that visit is already on record.
        ResultActivity second = open(1);
        click(second, R.id.btn_visit);
        // Waiting for the second toast skips the first visit's success toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("该券码已到访", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void backAndConfirmCloseTheirScreens() {
        ResultActivity result = open(3);
        // Back and confirm send no request, so each screen is checked as finishing right after the
        // click.
        click(result, R.id.iv_back);
        assertTrue(result.isFinishing());
        VisitSuccessActivity success = Robolectric.setupActivity(VisitSuccessActivity.class);
        click(success, R.id.btn_ok);
        assertTrue(success.isFinishing());
    }
}
