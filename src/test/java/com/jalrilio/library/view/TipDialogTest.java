/*
 * Robolectric tests for two tip dialogs that show an icon and a message and then hide themselves.
 * MyDialog is shown from an activity and checked against real elapsed time. ApplicationDialog is
 * shown from the Application and checked as the app moves to the background and back, once its
 * duration runs out, and for its window type. Background state is simulated by faking the process
 * importance that ActivityManager reports and by moving an activity controller through its
 * lifecycle, and the test changes both together.
 */
package com.jalrilio.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrilio.library.R;
import com.valravo.moderncityhelper.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    public static class HostActivity extends AppCompatActivity {
    }

    /**
     * Sleeps in real time before draining the main looper so the dialogs' delayed hiding can be
     * observed; as a result these tests take several seconds.
     */
    private static void waitAndIdle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myDialogShowsTipThenHidesAfterTwoSeconds() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new MyDialog(activity, android.R.drawable.ic_dialog_info, "saved").showToast();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("saved", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // At 1 s the tip must still be up, and by 2.5 s it must be gone, bracketing its two-second
        // display.
        waitAndIdle(1000);
        assertTrue(dialog.isShowing());
        waitAndIdle(1500);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void applicationDialogHidesInBackgroundAndAfterItsDuration() throws Exception {
        Application app = App.getInstance();
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        // Shown from the Application with no activity, and with 1500 ms as its display time.
        ApplicationDialog.showToast(app, android.R.drawable.ic_dialog_info, "synced", 1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("synced", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        // Marking the process cached and stopping the only activity stands in for the app going to
        // the background, where the dialog is expected to hide; foreground importance plus start
        // brings it back.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        assertFalse(dialog.isShowing());
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.start();
        assertTrue(dialog.isShowing());

        // 1800 ms runs past the 1500 ms duration, and the stop and start that follow show that an
        // expired tip is not brought back.
        waitAndIdle(1800);
        assertFalse(dialog.isShowing());
        controller.stop().start();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void applicationDialogIsAnOverlayAndLeavesTheWindowWhenHidden() {
        ApplicationDialog tip = new ApplicationDialog(App.getInstance(), android.R.drawable.ic_dialog_info, "synced");
        tip.show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // TYPE_APPLICATION_OVERLAY is the window type for drawing over other apps, which is what
        // lets an Application context show this dialog.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        tip.hide();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding is expected to detach the decor view from the window, not just make it invisible,
        // yet the show that follows still works.
        assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
        tip.show();
        assertTrue(dialog.isShowing());
    }

    /**
     * Replaces the process list that ActivityManager reports with a single entry for this package
     * at the given importance.
     */
    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }
}
