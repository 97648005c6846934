/*
 * Static helpers the widget tests import. activity() builds a started Activity, and attach() makes
 * a fresh FrameLayout the activity's content and adds the view at a fixed size. idle() runs due
 * main-looper work, touch() sends one single-pointer event, and draw() renders a view into a
 * Recorder. Recorder is a Canvas that logs each call of its overridden draw methods as an Op, with
 * a copy of the geometry and the paint's colour, style and stroke width at that moment, then still
 * draws. Tests filter the log by name with ops() and read drawn strings with texts().
 */
package com.jalrilio.library.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: an activity to put widgets in, touch events, and a Canvas that records what it is
 * asked to draw (Robolectric's legacy graphics paint no pixels, on every platform).
 */
class WidgetHost {

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Adds view at a fixed size to a new activity's content and runs posted work. */
    static <T extends View> T attach(T view, int width, int height) {
        // The view must have been made with an Activity context; setContentView replaces that
        // activity's content, so any view attached to it earlier is taken off.
        Activity activity = (Activity) view.getContext();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        // Runs work posted during attaching, so the view is laid out before the caller looks at
        // it.
        idle();
        return view;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View view, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    static Recorder draw(View view) {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out draws into a 1 x 1
        // bitmap.
        Recorder recorder = new Recorder(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(recorder);
        return recorder;
    }

    static class Op {
        final String name;
        final Object[] args;
        final int color;
        final Paint.Style style;
        final float strokeWidth;

        Op(String name, Paint paint, Object... args) {
            this.name = name;
            this.args = args;
            // Values are read from the paint now, because the view may change the same Paint
            // before its next call; a null paint gives 0 and null.
            this.color = paint == null ? 0 : paint.getColor();
            this.style = paint == null ? null : paint.getStyle();
            this.strokeWidth = paint == null ? 0 : paint.getStrokeWidth();
        }
    }

    static class Recorder extends Canvas {
        final List<Op> ops = new ArrayList<>();

        Recorder(Bitmap bitmap) {
            super(bitmap);
        }

        List<Op> ops(String name) {
            List<Op> found = new ArrayList<>();
            // Keeps draw order, so tests index the result, for example get(1) for the second call
            // of that kind.
            for (Op op : ops) {
                if (op.name.equals(name)) {
                    found.add(op);
                }
            }
            return found;
        }

        List<String> texts() {
            List<String> texts = new ArrayList<>();
            for (Op op : ops("text")) {
                texts.add((String) op.args[0]);
            }
            return texts;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            // dst is copied and isRecycled is read now, for the same reason the paint is; args are
            // the bitmap, the rect, the recycled flag and the description.
            ops.add(new Op("bitmap", paint, bitmap, new RectF(dst), bitmap.isRecycled(), shadowOf(bitmap).getDescription()));
            super.drawBitmap(bitmap, src, dst, paint);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            ops.add(new Op("text", paint, text, x, y));
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            ops.add(new Op("arc", paint, new RectF(oval), startAngle, sweepAngle));
            super.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            ops.add(new Op("circle", paint, cx, cy, radius));
            super.drawCircle(cx, cy, radius, paint);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            ops.add(new Op("rect", paint, new RectF(left, top, right, bottom)));
            super.drawRect(left, top, right, bottom, paint);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            ops.add(new Op("rect", paint, new RectF(rect)));
            super.drawRect(rect, paint);
        }

        @Override
        public void drawOval(RectF oval, Paint paint) {
            ops.add(new Op("oval", paint, new RectF(oval)));
            super.drawOval(oval, paint);
        }

        @Override
        public void drawPath(android.graphics.Path path, Paint paint) {
            // The path is kept by reference, not copied.
            ops.add(new Op("path", paint, path));
            super.drawPath(path, paint);
        }
    }
}
