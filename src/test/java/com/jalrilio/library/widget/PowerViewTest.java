/*
 * Tests PowerView by drawing it into the recording canvas. One test checks the five bitmaps and
 * the percentage text it draws once its background image has loaded. Another checks that a second
 * gauge, made after the first is detached, draws no recycled bitmap, and a third that PowerViewNew
 * holds one PowerView.
 */
package com.jalrilio.library.widget;

import static com.jalrilio.library.widget.WidgetHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PowerViewTest {

    private static PowerView showGauge(Activity activity) throws InterruptedException {
        PowerView view = attach(new PowerView(activity), 300, 300);
        // Glide decodes the background on its own threads and delivers it on the main looper.
        for (int i = 0; i < 300 && !(view.getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        return view;
    }

    @Test
    public void gaugeShowsBackgroundChargeAndSignalLayers() throws InterruptedException {
        PowerView view = showGauge(activity());
        assertTrue(view.getBackground() instanceof BitmapDrawable);
        view.setElectricity(25);
        view.setRssi(50);

        Recorder canvas = draw(view);
        assertEquals("[25%]", canvas.texts().toString());
        List<Op> bitmaps = canvas.ops("bitmap");
        assertEquals(5, bitmaps.size());
        // Ring track at 95% width from 3% down, then the charge layer, icon, signal track, signal layer.
        assertEquals(new RectF(7.5f, 9f, 292.5f, 294f), bitmaps.get(0).args[1]);
        assertEquals(new RectF(142.5f, 241.5f, 157.5f, 256.5f), bitmaps.get(2).args[1]);
        for (int i : new int[]{1, 4}) {
            // The per-frame layers are drawn onto the view only after the ring / signal image was
            // painted into them.
            assertEquals(new RectF(0, 0, 300, 300), bitmaps.get(i).args[1]);
            assertTrue((String) bitmaps.get(i).args[3], ((String) bitmaps.get(i).args[3]).contains(" at ("));
        }
    }

    @Test
    public void newGaugeAfterDetachDrawsLiveBitmaps() throws InterruptedException {
        PowerView first = showGauge(activity());
        draw(first);
        ((ViewGroup) first.getParent()).removeView(first);

        PowerView second = showGauge((Activity) first.getContext());
        for (Op op : draw(second).ops("bitmap")) {
            // args[2] is isRecycled as read at draw time, and args[3] is the bitmap's description,
            // shown when the check fails.
            assertFalse((String) op.args[3], (Boolean) op.args[2]);
        }
    }

    @Test
    public void powerViewNewHoldsThePanel() {
        PowerViewNew panel = new PowerViewNew(activity());
        assertEquals(1, panel.getChildCount());
        assertTrue(panel.getChildAt(0) instanceof PowerView);
    }
}
