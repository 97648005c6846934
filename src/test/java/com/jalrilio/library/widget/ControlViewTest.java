/*
 * Robolectric tests that drive the joystick and slider controls with synthetic touches on their
 * first child, the ball. Each listener callback is logged into events, and the tests check the
 * ball's translation at rest, while dragged and after release. Each test attaches the control at a
 * fixed size, forces a layout and idles the main looper before touching, because the ball's size
 * and resting place come from that pass. After a release the looper clock is moved on two seconds
 * so the spring-back can finish before the resting translation is checked again.
 */
package com.jalrilio.library.widget;

import static com.jalrilio.library.widget.WidgetHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ControlViewTest {

    /**
     * Callback names in arrival order; tests compare its toString, and JUnit makes a fresh
     * instance per test, so it starts empty.
     */
    private final List<String> events = new ArrayList<>();

    /** Touches the ball at view-local points, given as raw screen points as a finger would. */
    private static void touchBall(View control, int action, float x, float y) {
        // Adding the control's screen location turns view-local x, y into screen coordinates; the
        // event goes straight to child 0, so the control must be a ViewGroup whose first child is
        // the ball.
        int[] location = new int[2];
        control.getLocationOnScreen(location);
        touch(((android.view.ViewGroup) control).getChildAt(0), action, location[0] + x, location[1] + y);
    }

    @Test
    public void joystickReportsAngleAndStrengthAndSpringsBack() {
        CircleControlView control = attach(new CircleControlView(activity()), 500, 500);
        control.setOnControllerStatusChangedListener(new CircleControlView.OnControllerStatusChangedListener() {
            public void onControllerTouch() { events.add("touch"); }
            // Locale.ROOT keeps the decimal point a dot whatever the default locale, so the
            // strings match; the angle is rounded to whole degrees.
            public void onControllerDrag(double angle, float speed) { events.add(String.format(Locale.ROOT, "%.0f/%.2f", angle, speed)); }
            public void onControllerRelease() { events.add("release"); }
        });
        control.requestLayout();
        idle();
        View ball = control.getChildAt(0);
        // Ball 100 px (20% of the height), centred: range radius (250 - 50) * 0.6 = 120.
        assertEquals(100, ball.getWidth());
        assertEquals(200f, ball.getTranslationX(), 0.01f);

        touchBall(control, MotionEvent.ACTION_DOWN, 250, 250);
        // 200 px right of centre is past the 120 px range, so the ball stops at 200 + 120 = 320
        // and the drag reports angle 0 with full strength.
        touchBall(control, MotionEvent.ACTION_MOVE, 450, 250);
        // Clamped to the rim, to the right.
        assertEquals(320f, ball.getTranslationX(), 0.01f);
        // 60 px above centre is half the 120 px range: translation Y is 200 - 60 = 140, reported
        // as angle 90 and strength 0.50.
        touchBall(control, MotionEvent.ACTION_MOVE, 250, 190);
        assertEquals(140f, ball.getTranslationY(), 0.01f);
        touchBall(control, MotionEvent.ACTION_UP, 250, 190);
        assertEquals("[touch, 0/1.00, 90/0.50, release]", events.toString());

        // Moves the looper clock on so the spring-back runs to its end; the checks below allow 0.5
        // px.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(200f, ball.getTranslationX(), 0.5f);
        assertEquals(200f, ball.getTranslationY(), 0.5f);
    }

    @Test
    public void sliderReportsMinusOneToPlusOneAndSpringsBack() {
        HorizontalControlView control = attach(new HorizontalControlView(activity()), 500, 200);
        control.setOnControllerStatusChangedListener(new HorizontalControlView.OnControllerStatusChangedListener() {
            public void onControllerTouch() { events.add("touch"); }
            public void onControllerDrag(float speed) { events.add(String.format(Locale.ROOT, "%.2f", speed)); }
            public void onControllerRelease() { events.add("release"); }
        });
        control.requestLayout();
        idle();
        View ball = control.getChildAt(0);
        // Ball 90 px (18% of the width); range (250 - 45) * 0.6 = 123 each side of the centre.
        assertEquals(205f, ball.getTranslationX(), 0.01f);

        touchBall(control, MotionEvent.ACTION_DOWN, 250, 100);
        touchBall(control, MotionEvent.ACTION_MOVE, 499, 100);
        assertEquals(205f + 123f, ball.getTranslationX(), 0.01f);
        touchBall(control, MotionEvent.ACTION_MOVE, 0, 100);
        touchBall(control, MotionEvent.ACTION_MOVE, 311.5f, 100);
        touchBall(control, MotionEvent.ACTION_UP, 311.5f, 100);
        assertEquals("[touch, 1.00, -1.00, 0.50, release]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(205f, ball.getTranslationX(), 0.5f);

        // A drag that the system cancels ends like a release.
        touchBall(control, MotionEvent.ACTION_DOWN, 250, 100);
        touchBall(control, MotionEvent.ACTION_MOVE, 499, 100);
        touchBall(control, MotionEvent.ACTION_CANCEL, 499, 100);
        assertEquals("[touch, 1.00, -1.00, 0.50, release, touch, 1.00, release]", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(205f, ball.getTranslationX(), 0.5f);
    }

    @Test
    public void joystickOnAWideViewSpringsBackToItsCentre() {
        CircleControlView control = attach(new CircleControlView(activity()), 500, 300);
        // No listener is set here, so the touches and the spring-back must work without one.
        control.requestLayout();
        idle();
        View ball = control.getChildAt(0);
        // Ball 60 px (20% of the height) centred at (250, 150): translation (220, 120).
        touchBall(control, MotionEvent.ACTION_DOWN, 250, 150);
        touchBall(control, MotionEvent.ACTION_MOVE, 250, 250);
        touchBall(control, MotionEvent.ACTION_UP, 250, 250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(220f, ball.getTranslationX(), 0.5f);
        assertEquals(120f, ball.getTranslationY(), 0.5f);
    }
}
