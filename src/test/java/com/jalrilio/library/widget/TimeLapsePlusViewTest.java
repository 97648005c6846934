/*
 * Tests TimeLapsePlusView through touches and the recording canvas. Path points with a pitch and a
 * yaw are drawn as dots joined by two paths, and a click on a dot is reported with the point's
 * index and a type. A drag along x changes that point's time in proportion to the total. The
 * second test sets the time, the points and the progress cursor before the view is laid out, and
 * checks that they are placed by the final size.
 */
package com.jalrilio.library.widget;

import static com.jalrilio.library.widget.WidgetHost.*;
import static org.junit.Assert.*;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeLapsePlusViewTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Down and up at the same spot, with no move in between.
     */
    private void click(TimeLapsePlusView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void pathPointsCursorClicksAndDrag() {
        TimeLapsePlusView view = attach(new TimeLapsePlusView(activity()), 400, 200);
        view.setOnPathPointStateChangedListener(new TimeLapsePlusView.OnPathPointStateChangedListener() {
            public void onPathPointClick(int index, int type) { events.add("click " + index + "/" + type); }
            public void onPathPointTimeChanged(int index, long time) { events.add("time " + index + "=" + time); }
        });
        view.setTime(120);
        // Pitch +90 sits a quarter down (y 50), yaw -90 three quarters down (y 150); x evenly spread.
        for (int i = 0; i < 3; i++) {
            // Three points at x 0, 200 and 400; index 1's pitch dot is at (200, 50).
            view.addPathPoint(90, -90);
        }
        assertEquals(-90, view.getPathPointAngle(2, TimeLapsePlusView.PathPoint.POINT_OF_YAW));

        Recorder canvas = draw(view);
        // Three pitch dots and three yaw dots, each 10 px across, with the pitch dots first.
        assertEquals(6, canvas.ops("oval").size());
        assertEquals(new RectF(195, 45, 205, 55), canvas.ops("oval").get(1).args[0]);
        assertEquals(new RectF(395, 145, 405, 155), canvas.ops("oval").get(5).args[0]);
        assertEquals(2, canvas.ops("path").size());
        assertEquals(0xffffff00, canvas.ops("path").get(0).color);
        assertEquals(0xffff0000, canvas.ops("path").get(1).color);
        // The 120 s total is shown as 2min.
        assertTrue(canvas.texts().toString(), canvas.texts().contains("2min"));

        events.clear();
        click(view, 200, 50);
        assertEquals("[click 1/1]", events.toString());

        // A click in point 1's column, off its dots, moves the select cursor there.
        click(view, 200, 100);
        draw(view);
        touch(view, MotionEvent.ACTION_DOWN, 200, 100);
        touch(view, MotionEvent.ACTION_MOVE, 260, 100);
        touch(view, MotionEvent.ACTION_UP, 260, 100);
        // 260 px of 400 is 78 s of 120.
        assertEquals("[click 1/1, time 1=78]", events.toString());
        canvas = draw(view);
        assertEquals(new RectF(255, 45, 265, 55), canvas.ops("oval").get(1).args[0]);
        // The select cursor is a 20 px bar over the dot's new x, from 250 to 270, at full height.
        assertEquals(new RectF(250, 0, 270, 200), canvas.ops("rect").get(0).args[0]);
    }

    @Test
    public void settingsAndPointsGivenBeforeLayoutAreKept() {
        TimeLapsePlusView view = new TimeLapsePlusView(activity());
        // The total time is still 0: the timed point goes to the start.
        view.addPathPoint(45, 0, 30);
        view.setTime(120);
        view.setProgressCursorEnable(true);
        view.addPathPoint(90, -90);
        attach(view, 400, 200);
        assertEquals(-90, view.getPathPointAngle(1, TimeLapsePlusView.PathPoint.POINT_OF_YAW));
        // A quarter of the progress range puts the 4 px progress bar at x 100 of 400, from 98 to
        // 102.
        view.setProgress(view.getProgressMax() / 4f);

        Recorder canvas = draw(view);
        assertTrue(canvas.texts().toString(), canvas.texts().contains("2min"));
        // Pitch dots, then yaw dots, placed by the laid-out size.
        assertEquals(new RectF(-5, 70, 5, 80), canvas.ops("oval").get(0).args[0]);
        // With two points, point 1 is at x 400, so its yaw dot is at (400, 150).
        assertEquals(new RectF(395, 145, 405, 155), canvas.ops("oval").get(3).args[0]);
        List<RectF> progress = new ArrayList<>();
        for (Op op : canvas.ops("rect")) {
            if (op.color == 0xff0101fb) {
                progress.add((RectF) op.args[0]);
            }
        }
        assertEquals("[" + new RectF(98, 0, 102, 200) + "]", progress.toString());
    }
}
