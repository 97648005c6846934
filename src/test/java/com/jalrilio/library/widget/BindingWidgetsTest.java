/*
 * Robolectric tests for two compound widgets attached through the WidgetHost helpers. LevelView is
 * checked for its starting level M, for highlighting one label at a time and for the listener it
 * calls on clicks. HorizontalPickerView is checked for the rows its adapter creates and for the
 * index passed to its click callback.
 */
package com.jalrilio.library.widget;

import static com.jalrilio.library.widget.WidgetHost.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilio.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingWidgetsTest {

    /**
     * A highlighted label is black text on a plain white ColorDrawable background; any other
     * background type counts as not highlighted.
     */
    private static boolean highlighted(TextView label) {
        return label.getCurrentTextColor() == Color.BLACK && label.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) label.getBackground()).getColor() == Color.WHITE;
    }

    @Test
    public void levelViewClicksSelectOneLevel() {
        LevelView view = attach(new LevelView(activity()), 300, 100);
        List<LevelView.Level> reported = new ArrayList<>();
        view.setOnLevelChangedListener(reported::add);
        TextView l = view.findViewById(R.id.tv_l), m = view.findViewById(R.id.tv_m), h = view.findViewById(R.id.tv_h);
        assertEquals(LevelView.Level.M, view.getLevel());
        assertTrue(highlighted(m));

        h.performClick();
        assertEquals(LevelView.Level.H, view.getLevel());
        assertTrue(highlighted(h));
        assertFalse(highlighted(m));
        // An unselected label shows white text.
        assertEquals(Color.WHITE, l.getCurrentTextColor());
        l.performClick();
        // Only the two clicks are reported; the starting level M produced no callback.
        assertEquals(Arrays.asList(LevelView.Level.H, LevelView.Level.L), reported);
    }

    @Test
    public void horizontalPickerShowsItemsAndReportsClicks() {
        HorizontalPickerView view = attach(new HorizontalPickerView(activity()), 600, 100);
        List<Integer> clicked = new ArrayList<>();
        // The callback receives the index of the clicked row.
        view.setAdapter(Arrays.asList("1s", "2s", "5s"), clicked::add);
        // Drains posted layout so the picker's RecyclerView has created its rows.
        idle();
        RecyclerView list = view.findViewById(R.id.rv_picker);
        // All three values fit in the 600 px width, so each one has a child view, in adapter
        // order.
        assertEquals(3, list.getChildCount());
        assertEquals("5s", ((TextView) list.getChildAt(2).findViewById(R.id.tv_value)).getText().toString());

        list.getChildAt(1).performClick();
        // The second row reports index 1.
        assertEquals(Arrays.asList(1), clicked);
    }
}
