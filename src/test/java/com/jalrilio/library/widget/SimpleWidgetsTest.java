/*
 * Tests the smaller widgets one by one. It calls their public methods, clicks their children,
 * draws them into the recording canvas, and checks layout params, visibility or recorded
 * callbacks. Views are attached at fixed sizes through WidgetHost where size matters, and events
 * gathers callback names for the tests that check listeners.
 */
package com.jalrilio.library.widget;

import static com.jalrilio.library.widget.WidgetHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilio.library.R;
import com.jalrilio.library.util.MobileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetsTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void steppersStepTheirValue() {
        Activity activity = activity();
        StepperView stepper = attach(new StepperView(activity), 200, 50);
        stepper.setOnClickListener(new StepperView.OnClickListener() {
            // Records which button fired and whether the view handed back is this stepper.
            public void onLeftButtonClick(@NonNull StepperView view) { events.add("-" + (view == stepper)); }
            public void onRightButtonClick(@NonNull StepperView view) { events.add("+" + (view == stepper)); }
        });
        stepper.findViewById(R.id.tv_left).performClick();
        stepper.findViewById(R.id.tv_right).performClick();
        stepper.setContent("5");
        assertEquals("[-true, +true]", events.toString());
        assertEquals("5", ((TextView) stepper.findViewById(R.id.tv_content)).getText().toString());
        assertNotNull(stepper.findViewById(R.id.tv_left).getStateListAnimator());

        StepperView2 stepper2 = new StepperView2(activity);
        // A one-element array so the anonymous IntImpl can change the stored value.
        int[] store = {0};
        StepperView2.IntImpl value = new StepperView2.IntImpl() {
            public int getValue() { return store[0]; }
            public void setValue(int v) { store[0] = v; }
        };
        // The listener from IntImpl adds or takes one through getValue and setValue: right twice
        // and left once go 0, 1, 2, 1.
        stepper2.setOnClickListener(value.getListener());
        stepper2.findViewById(R.id.tv_right).performClick();
        stepper2.findViewById(R.id.tv_right).performClick();
        stepper2.findViewById(R.id.tv_left).performClick();
        assertEquals(1, value.getValue());
    }

    @Test
    public void keyboardViewHeightFollowsTheVisibleFrame() {
        Activity activity = activity();
        KeyboardView view = new KeyboardView(activity);
        attach(view, 100, 123);
        View decor = activity.getWindow().getDecorView();
        // The height is set when a global layout is dispatched: decor height minus status bar
        // minus visible frame height, which replaces the 123 px given at attach.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        assertEquals(decor.getHeight() - MobileUtils.getStatusBarHeight(activity) - visible.height(), view.getLayoutParams().height);
        assertNotEquals(123, view.getLayoutParams().height);
    }

    @Test
    public void progressRingsDrawRingArcAndLabel() {
        Activity activity = activity();
        CircleProgressView ring = attach(new CircleProgressView(activity), 100, 200);
        idle();
        // The width follows the height.
        assertEquals(200, ring.getWidth());
        ring.setProgress(25);
        Recorder canvas = draw(ring);
        Op track = canvas.ops("circle").get(0);
        // The centre is (100, 100); radius 90 is 100 less half the 20 px stroke, so the ring fits
        // inside the view.
        assertArrayEquals(new Object[]{100f, 100f, 90f}, track.args);
        assertEquals(20f, track.strokeWidth, 0f);
        Op arc = canvas.ops("arc").get(0);
        // The arc's box is inset by the same 10 px; it starts at 270 degrees, the top, and sweeps
        // 25% of 360, which is 90.
        assertEquals(new RectF(10, 10, 190, 190), arc.args[0]);
        assertArrayEquals(new Object[]{270f, 90f}, new Object[]{arc.args[1], arc.args[2]});
        assertEquals(0xffe80359, arc.color);
        assertEquals("[25%]", canvas.texts().toString());

        CircleProgressView2 ring2 = attach(new CircleProgressView2(activity), 100, 200);
        idle();
        ring2.setProgress(50);
        canvas = draw(ring2);
        // 50% gives a 180 degree sweep; this ring takes its colours from the app's colour
        // resources.
        assertEquals(180f, canvas.ops("arc").get(0).args[2]);
        assertEquals(activity.getColor(R.color.colorAccent), canvas.ops("arc").get(0).color);
        assertEquals(activity.getColor(R.color.colorPrimary), canvas.ops("text").get(0).color);
        assertEquals("[50%]", canvas.texts().toString());
    }

    @Test
    public void loadViewSwitchesLoadingRetryAndContent() {
        LoadView view = attach(new LoadView(activity()), 300, 300);
        TextView content = new TextView(view.getContext());
        // The content is added as a child and then registered, so loading() and retry() hide it
        // and finish() shows it again.
        view.addView(content);
        view.setContentView(content);
        View loading = view.findViewById(R.id.cl_loading), retry = view.findViewById(R.id.cl_retry);
        view.setRetryListener(v -> events.add("retry"));

        view.loading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        view.retry();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        // The retry button inside the layout calls the listener set above.
        view.findViewById(R.id.btn_retry).performClick();
        assertEquals("[retry]", events.toString());
        view.finish();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void mySwitchTogglesAndIgnoresOutsideListeners() {
        MySwitch view = attach(new MySwitch(activity()), 200, 50);
        view.setOnCheckedChangeListener((b, checked) -> events.add("changed"));
        // performClick turns the switch on, yet the listener given through
        // setOnCheckedChangeListener gets no call.
        view.performClick();
        assertTrue(view.isChecked());
        assertTrue(events.isEmpty());
    }

    @Test
    public void imageCheckViewShowsItsCheckedState() {
        MyImageCheckView view = attach(new MyImageCheckView(activity()), 50, 50);
        StateListDrawable image = new StateListDrawable();
        image.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(Color.RED));
        image.addState(new int[0], new ColorDrawable(Color.BLUE));
        view.setImageDrawable(image);

        // Checking adds state_checked to the drawable state, so the StateListDrawable picks RED;
        // after toggle the empty state set, which matches any state, picks BLUE.
        view.setChecked(true);
        assertTrue(view.isChecked());
        assertEquals(Color.RED, ((ColorDrawable) image.getCurrent()).getColor());
        view.toggle();
        assertFalse(view.isChecked());
        assertEquals(Color.BLUE, ((ColorDrawable) image.getCurrent()).getColor());
    }

    @Test
    public void dividerTakesSizeOrientationAndColourFromXml() {
        Activity activity = activity();
        Divider divider = new Divider(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.width, "4px")
                .addAttribute(R.attr.orientation, "vertical")
                .addAttribute(R.attr.color, "#ff0000")
                .build());
        LinearLayout row = new LinearLayout(activity);
        // The size and orientation show up in the layout params once the divider is added to a
        // LinearLayout: 4 px wide and MATCH_PARENT high for vertical.
        row.addView(divider);
        assertEquals(4, divider.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, divider.getLayoutParams().height);
        assertEquals(Color.RED, ((ColorDrawable) divider.getBackground()).getColor());
    }

    @Test
    public void dividerLineDrawsUnderEachItemButTheLast() {
        Activity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View item = new View(parent.getContext());
                // Three items, each full width and 50 px high, so they end at 50, 100 and 150.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        DividerLine line = new DividerLine();
        line.setSize(4);
        line.setColor(Color.RED);
        list.addItemDecoration(line);
        attach(list, 200, 300);

        List<RectF> rects = new ArrayList<>();
        for (Op op : draw(list).ops("rect")) {
            // Only red rects are kept, leaving out anything else the list draws as a rect.
            if (op.color == Color.RED) rects.add((RectF) op.args[0]);
        }
        // 4 px bars under items 0 and 1, from 50 to 54 and 100 to 104, and none under the last;
        // setShowLastDivider(true) adds the third.
        assertEquals("[RectF(0.0, 50.0, 200.0, 54.0), RectF(0.0, 100.0, 200.0, 104.0)]", rects.toString());
        line.setShowLastDivider(true);
        int count = 0;
        for (Op op : draw(list).ops("rect")) {
            if (op.color == Color.RED) count++;
        }
        assertEquals(3, count);
    }

    @Test
    public void fitsSystemWindowsLayoutKeepsOnlyTheBottomInset() {
        FitsSystemWindowsConstraintLayout layout = new FitsSystemWindowsConstraintLayout(activity());
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build());
        // System window insets of 10, 20, 30, 40 leave only the bottom 40 as padding.
        assertArrayEquals(new int[]{0, 0, 0, 40}, new int[]{layout.getPaddingLeft(), layout.getPaddingTop(),
                layout.getPaddingRight(), layout.getPaddingBottom()});
    }
}
