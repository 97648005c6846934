/*
 * Drives three listeners inside Robolectric, with ShadowNetworkUtils installed. Orientation
 * changes are fed straight into the private OrientationEventListener through reflection. The
 * network watcher is pointed at a local server socket through a system property, and going offline
 * is simulated by closing that socket. The keyboard watcher is triggered by a dispatched global
 * layout.
 */
package com.jalrilio.library.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.OrientationEventListener;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrilio.library.stubs.ShadowNetworkUtils;
import com.jalrilio.library.util.ScreenOrientationEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkUtils.class)
public class ListenersTest {

    /**
     * An AppCompatActivity subclass gives the listeners a lifecycle owner and a
     * Robolectric-buildable activity.
     */
    public static class HostActivity extends AppCompatActivity {
    }

    @Test
    public void orientationWatcherReportsEachOrientationWithHysteresis() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        List<ScreenOrientationEnum> reported = new ArrayList<>();
        OrientationListener listener = new OrientationListener(activity, activity.getLifecycle(), o -> {
            reported.add(o);
            return Unit.INSTANCE;
        });
        // No sensor runs in the test, so the private field is read by name and fed angles by hand.
        // Renaming that field breaks this test.
        Field field = OrientationListener.class.getDeclaredField("orientationEventListener");
        field.setAccessible(true);
        OrientationEventListener events = (OrientationEventListener) field.get(listener);
        // Expected trace: 10 reports PORTRAIT; 55 adds nothing; 90 reports REVERSE_LANDSCAPE; 140
        // and 120 add nothing; 180 reports REVERSE_PORTRAIT; 270 reports LANDSCAPE; and -1, the
        // framework's unknown orientation, reports UNKNOWN.
        for (int degrees : new int[]{10, 55, 90, 140, 120, 180, 270, -1}) {
            events.onOrientationChanged(degrees);
        }
        assertEquals(List.of(ScreenOrientationEnum.PORTRAIT, ScreenOrientationEnum.REVERSE_LANDSCAPE,
                ScreenOrientationEnum.REVERSE_PORTRAIT, ScreenOrientationEnum.LANDSCAPE, ScreenOrientationEnum.UNKNOWN), reported);
        // Runs the activity through to destroyed, so anything observing its lifecycle sees it end.
        controller.pause().stop().destroy();
    }

    @Test
    public void networkWatcherReportsGoingOffline() throws Exception {
        // Port 0 lets the system pick a free port; the socket listens on loopback with a backlog
        // of 1.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Set before the listener is built, so it is in place from the listener's first check.
        System.setProperty("network.probe", "127.0.0.1:" + server.getLocalPort());
        List<Boolean> changes = new CopyOnWriteArrayList<>();
        NetworkStateListener listener = new NetworkStateListener(changes::add);
        try {
            // Polls for up to 50 × 100 ms = 5 s, because the state stays null until the first
            // result arrives.
            for (int i = 0; i < 50 && listener.getCurrentNetworkState() == null; i++) Thread.sleep(100);
            assertEquals(Boolean.TRUE, listener.getCurrentNetworkState());
            server.close();
            // Allows up to 15 s for the change. Exactly one false must be reported.
            for (int i = 0; i < 150 && changes.isEmpty(); i++) Thread.sleep(100);
            assertEquals(List.of(false), changes);
        } finally {
            listener.release();
            System.clearProperty("network.probe");
            server.close();
        }
    }

    @Test
    public void softKeyboardWatcherFiresOnLayout() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<Integer> heights = new ArrayList<>();
        SoftKeyBoardListener2.setListener(activity, (open, height) -> heights.add(height));
        // Idling the main looper runs any work posted from the layout pass. The test only asks for
        // at least one reported height.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!heights.isEmpty());
    }
}
