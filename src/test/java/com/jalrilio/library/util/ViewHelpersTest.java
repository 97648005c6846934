/*
 * Checks view and utility helpers on real framework and Material views created in a HostActivity
 * under Robolectric. Each test builds its own views. Some tests reach private fields through
 * reflection, such as the long-press timer. One registers a FileProvider by hand through the
 * package manager shadow.
 */
package com.jalrilio.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ReflectUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrilio.library.activity.BaseActivity;
import com.jalrilio.library.view.MyRadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /**
     * Bare subclasses: ShareProvider gives FileProvider its own registrable name, and
     * ResultActivity is a BaseActivity for the result listener test.
     */
    public static class HostActivity extends AppCompatActivity {
    }

    public static class ShareProvider extends FileProvider {
    }

    public static class ResultActivity extends BaseActivity {
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Runs before every test, so the TabLayout and TextInputLayout created later find a
        // MaterialComponents theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
    }

    /**
     * Ids let the group report which box is checked.
     */
    private CheckBox checkBox(int id) {
        CheckBox box = new CheckBox(activity);
        box.setId(id);
        return box;
    }

    @Test
    public void radioGroupKeepsExactlyOneChecked() {
        CheckBox a = checkBox(1), b = checkBox(2), c = checkBox(3);
        b.setChecked(true);
        // b is already checked when the group is built, so the group starts with id 2.
        MyRadioGroup group = new MyRadioGroup(a, b, c);
        List<Integer> changes = new ArrayList<>();
        group.setOnCheckedChangeListener((g, id) -> changes.add(id));
        assertEquals(2, group.getCheckedRadioButtonId());
        c.performClick();
        assertTrue(c.isChecked());
        assertFalse(b.isChecked());
        // Clicking a checked CheckBox normally unchecks it. Here c must stay checked, keeping
        // exactly one box checked.
        c.performClick();
        assertTrue(c.isChecked());
        assertEquals(3, group.getCheckedRadioButtonId());
        assertEquals(3, (int) changes.get(changes.size() - 1));
    }

    @Test
    public void checkedWithoutNotifying() {
        CheckBox box = checkBox(1);
        List<Boolean> heard = new ArrayList<>();
        box.setOnCheckedChangeListener((b, checked) -> heard.add(checked));
        // Both helpers change the state without calling the listener. The drawable state must also
        // drop state_checked, so the view's look follows the change.
        ViewUtils.setChecked(box, true);
        assertTrue(box.isChecked());
        ViewUtils.setCompoundButtonChecked(box, false);
        assertFalse(box.isChecked());
        assertFalse(Arrays.stream(box.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
        assertTrue(heard.isEmpty());
        // A real click afterwards is heard, so the listener was kept attached.
        box.performClick();
        assertEquals(List.of(true), heard);
    }

    @Test
    public void tabIndicatorAdaptsAndErrorHeightReads() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(activity) {
        };
        tabs.addTab(tabs.newTab().setText("A"));
        // Passing true selects "BB", so the selected position is 1.
        tabs.addTab(tabs.newTab().setText("BB"), true);
        tabs.addTab(tabs.newTab().setText("CCCC"));
        TextInputLayout input = new TextInputLayout(activity);
        input.addView(new com.google.android.material.textfield.TextInputEditText(input.getContext()));
        root.addView(tabs, new LinearLayout.LayoutParams(400, 100));
        root.addView(input, new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // With no error set yet, the error text height is 0.
        assertEquals(0, (int) UtilsKt.getErrorTextViewHeight(input));
        ViewUtils.setTabTextAdapterIndicator(tabs, 0, 0);
        input.setError("wrong");
        // Idling lets posted layout work run before the tab params and the error height are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the TabLayout is the strip holding the tab views. Each tab is
        // expected to get width 0 and weight 1, with equal margins for the first and last tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(0).getLayoutParams();
        assertEquals(0, params.width);
        assertEquals(1f, params.weight, 0f);
        LinearLayout.LayoutParams last = (LinearLayout.LayoutParams) strip.getChildAt(2).getLayoutParams();
        assertEquals(last.leftMargin, params.leftMargin);
        assertEquals(1, ViewUtils.getTabSelectedPosition(tabs));
        assertTrue(UtilsKt.getErrorTextViewHeight(input) > 0);
    }

    @Test
    public void pressedAndDisabledLooksLeaveSharedBackgroundAlone() {
        // Drawables made from one constant state share it, so changing the copy's alpha without
        // care could change the shared one too.
        BitmapDrawable shared = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        int alpha = shared.getAlpha();
        View pressable = new View(activity), disabled = new View(activity);
        pressable.setBackground(shared);
        disabled.setBackground(shared.getConstantState().newDrawable());
        ViewUtils.setViewEnable(disabled, false);
        // The disabled view's background is expected at alpha 128, while the shared drawable keeps
        // its own alpha.
        assertEquals(128, disabled.getBackground().getAlpha());
        assertEquals(alpha, shared.getAlpha());
        ViewUtils.setPressedBackground(pressable);
        assertEquals(alpha, shared.getAlpha());
    }

    @Test
    public void longPressStopsRepeatingWhenGestureIsCancelled() {
        View view = new View(activity);
        ViewUtils.setOnLongPressListener(view, () -> {
        });
        // ACTION_DOWN starts the listener's timer. The touch listener and its mTimer are then read
        // by field name through reflection.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Object listener = ReflectUtils.reflect(view).field("mListenerInfo").field("mOnTouchListener").get();
        Timer timer = ReflectUtils.reflect(listener).field("mTimer").get();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // java.util.Timer throws IllegalStateException on schedule once cancelled, so this shows
        // ACTION_CANCEL cancelled the timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void activityResultWithoutExtrasGivesEmptyBundle() {
        ResultActivity host = Robolectric.buildActivity(ResultActivity.class).setup().get();
        List<Bundle> results = new ArrayList<>();
        // Listens for request code 7. The result carries a data URI but no extras.
        UtilsKt.listenActivityResult(host, 7, bundle -> {
            results.add(bundle);
            return Unit.INSTANCE;
        });
        Intent request = new Intent(host, ResultActivity.class);
        host.startActivityForResult(request, 7);
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        assertEquals(1, results.size());
        // Exactly one callback arrives, with a non-null but empty Bundle.
        assertTrue(results.get(0).isEmpty());
    }

    @Test
    public void geometryVisibilityAndTreeWalks() {
        FrameLayout root = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        TextView text = new TextView(activity);
        inner.addView(text, new FrameLayout.LayoutParams(50, 30));
        root.addView(inner, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        // Idling lets layout run, so the screen locations read later are real.
        shadowOf(Looper.getMainLooper()).idle();
        text.setClickable(true);
        // Clickable false is expected to reach nested descendants, including text inside inner.
        ViewUtils.setViewGroupClickableFalse(root);
        assertFalse(text.isClickable());
        List<View> walked = new ArrayList<>();
        ViewUtils.traverseViewGroup(root, walked::add, true);
        // Expected order: root first, then inner's child text, then inner itself.
        assertEquals(List.of(root, text, inner), walked);
        float left = ViewUtils.getViewScreenLocation(text).left;
        float top = ViewUtils.getViewScreenLocation(text).top;
        // This maps back from screen coordinates: a point 20, 10 from text's screen top-left must
        // become 20, 10 in text's own coordinates.
        PointF point = ViewUtils.screenPointToViewPoint(text, new PointF(left + 20, top + 10));
        assertEquals(20f, point.x, 0f);
        assertEquals(10f, point.y, 0f);
        // Visibility changes at once, and an animation is left attached to the view.
        ViewUtils.setVisibilityOfAnimation(text, View.INVISIBLE);
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertNotNull(text.getAnimation());
        ViewUtils.setPressedAnimator(text);
        assertNotNull(text.getStateListAnimator());
        // Passing false hides with GONE, not INVISIBLE.
        UtilsKt.setShowByGone(text, false);
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void rangeMathsAndSmallHelpers() {
        // Range 0..100 in steps of 10. 0.55 lands on 50, a multiple of the step. 50 maps back to
        // 0.5, and 1.5 is clamped to 100. For 1..5, 0.5 gives 1 + 0.5 * 4 = 3.
        IntProgression range = IntProgression.Companion.fromClosedRange(0, 100, 10);
        assertEquals(50, UtilsKt.progressPercentToValue(0.55, range));
        assertEquals(0.5, UtilsKt.progressValueToPercent(50, range), 1e-9);
        assertEquals(100, UtilsKt.progressPercentToValue(1.5, range));
        assertEquals(3, UtilsKt.progressScaleToValue(0.5f, new IntRange(1, 5)));
        // Only the exact class counts; the anonymous ArrayList subclass does not.
        assertTrue(JavaUtils.instanceOfNotIncludeChildClass(new ArrayList<>(), ArrayList.class));
        assertFalse(JavaUtils.instanceOfNotIncludeChildClass(new ArrayList<Object>() {
        }, ArrayList.class));
        // The log is cleared first so the last entry is the one from this call. It is expected to
        // carry the package name as tag, "3 items" as message and INFO level.
        ShadowLog.clear();
        L.init(activity);
        L.i("%d items", 3);
        ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(activity.getPackageName(), last.tag);
        assertEquals("3 items", last.msg);
        assertEquals(Log.INFO, last.type);
    }

    @Test
    public void routePlannerIntentAndSharedFileUri() {
        MapUtils.goAmap(activity, 31.2, 121.5, "A & B");
        // The shadow records the route intent instead of opening an app. getQueryParameter decodes
        // the values, so "A & B" reads back whole.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals("androidamap", uri.getScheme());
        assertEquals("31.2", uri.getQueryParameter("dlat"));
        assertEquals("A & B", uri.getQueryParameter("dname"));

        // The provider is registered by hand under its canonical class name, with meta-data
        // pointing at the library's file_paths resource. The expected URI shows the files
        // directory served under "files".
        ProviderInfo info = new ProviderInfo();
        info.authority = ShareProvider.class.getCanonicalName();
        info.name = ShareProvider.class.getName();
        info.packageName = activity.getPackageName();
        info.metaData = new Bundle();
        info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", com.jalrilio.library.R.xml.file_paths);
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
        File file = new File(activity.getFilesDir(), "report.txt");
        Uri shared = ProviderUtilsKt.getUriFromFile(activity, new ShareProvider(), file);
        assertEquals("content://" + info.authority + "/files/report.txt", shared.toString());
    }
}
