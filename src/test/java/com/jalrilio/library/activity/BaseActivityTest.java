/*
 * Robolectric tests of BaseActivity, driven through two subclasses. TipActivity binds a tip
 * layout, counts initViews, records posted strings and supplies a presenter that logs resume;
 * PlainActivity overrides nothing. Each test builds an activity with setup(). It then checks one
 * area: binding and bus registration, tags, teardown of timers, calls and subscriptions on
 * destroy, one-shot activity results, key and toast handling, runtime permissions, or fragment
 * replacement.
 */
package com.jalrilio.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.jalrilio.library.R;
import com.jalrilio.library.arch.AndroidMVPModel;
import com.jalrilio.library.arch.AndroidMVPPresenter;
import com.jalrilio.library.arch.AndroidMVPView;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.util.UtilsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Its two lists record what BaseActivity feeds back: strings delivered from the bus and
     * presenter lifecycle calls.
     */
    public static class TipActivity extends BaseActivity {
        int initViewsCount;
        final List<String> events = new ArrayList<>();
        final List<String> lifecycle = new ArrayList<>();

        @Override
        public int getLayoutId() {
            // A real library layout, so getBinding can be checked against the ivIcon and tvMsg
            // views of its generated binding.
            return R.layout.layout_dialog_tip;
        }

        @Override
        protected void initViews() {
            initViewsCount++;
        }

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }

        @Override
        public AndroidMVPPresenter getPresenter() {
            // getPresenter builds a new presenter on each call. Only onResume is overridden, and
            // it logs into the activity's lifecycle list.
            return new AndroidMVPPresenter() {
                @Override
                public AndroidMVPView getView() {
                    return TipActivity.this;
                }

                @Override
                public AndroidMVPModel getModel() {
                    return () -> TipActivity.this;
                }

                @Override
                public void onResume(LifecycleOwner owner) {
                    lifecycle.add("resume");
                }
            };
        }
    }

    /**
     * Overrides nothing, so its tests see BaseActivity's defaults; the test below expects no
     * binding at all.
     */
    public static class PlainActivity extends BaseActivity {
    }

    @Test
    public void setupBindsLayoutRunsInitViewsOnceAndRegistersEventBus() {
        // Robolectric's setup() runs create, start and resume and makes the activity visible.
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class).setup();
        TipActivity activity = controller.get();
        LayoutDialogTipBinding binding = activity.getBinding();
        assertTrue(binding.ivIcon != null && binding.tvMsg != null);
        // An extra global layout pass is dispatched by hand, and initViews must still have run
        // exactly once.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, activity.initViewsCount);
        // Exactly one entry: the presenter's onResume was reached once during setup.
        assertEquals(List.of("resume"), activity.lifecycle);
        // EventBus delivers to POSTING-mode subscribers on the posting thread before post returns,
        // so the list is already filled on the next line.
        EventBus.getDefault().post("hello");
        assertEquals(List.of("hello"), activity.events);
        // Destroying removes the activity from the default bus, which is shared by every test in
        // the process.
        controller.destroy();
    }

    @Test
    public void plainActivityStartsWithoutBindingOrSubscribers() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).setup();
        PlainActivity activity = controller.get();
        assertNull(activity.getBinding());
        // Tags form a keyed store: getTag with a default returns that default for a missing key,
        // and removeTag returns the value it removed.
        activity.putTag("k", 1);
        assertEquals(1, activity.getTag("k"));
        assertEquals(2, activity.getTag("missing", 2));
        assertEquals(1, activity.removeTag("k"));
        controller.destroy();
    }

    @Test
    public void destroyCancelsTimersAndCallsAndUnregisters() throws Exception {
        ActivityController<TipActivity> controller = Robolectric.buildActivity(TipActivity.class).setup();
        TipActivity activity = controller.get();
        AtomicBoolean fired = new AtomicBoolean();
        // The task is due at 300 ms, destroy comes before that, and the 500 ms sleep passes the
        // due time. fired therefore stays false only if destroy cancelled the timer.
        activity.registerTimer(new TimerTask() {
            @Override
            public void run() {
                fired.set(true);
            }
        }, 300);
        AtomicInteger cancels = new AtomicInteger();
        // A dynamic proxy implements Call, counts calls to cancel and returns null from every
        // method.
        Call<?> call = (Call<?>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class[]{Call.class}, (proxy, method, args) -> {
            if (method.getName().equals("cancel")) cancels.incrementAndGet();
            return null;
        });
        activity.addCall(call);
        controller.destroy();
        Thread.sleep(500);
        assertFalse(fired.get());
        // The one call added was cancelled exactly once by destroy.
        assertEquals(1, cancels.get());
        // This post comes after destroy and must not reach onEvent, which shows that destroy
        // unregistered the activity.
        EventBus.getDefault().post("after");
        assertTrue(activity.events.isEmpty());
    }

    @Test
    public void activityResultListenerFiresOnceForItsCode() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).setup();
        PlainActivity activity = controller.get();
        List<String> results = new ArrayList<>();
        // The listener is keyed to request code 7. The second result, A2, is not recorded, so the
        // listener is dropped after it fires once.
        UtilsKt.listenActivityResult(activity, 7, bundle -> {
            results.add(bundle.getString("code"));
            return Unit.INSTANCE;
        });
        Intent request = new Intent(activity, PlainActivity.class);
        activity.startActivityForResult(request, 7);
        // receiveResult delivers the result as the reply to the request the shadow recorded, with
        // RESULT_OK and the given extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("code", "A1"));
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("code", "A2"));
        assertEquals(List.of("A1"), results);
    }

    @Test
    public void keyListenerConsumesKeysAndToastShows() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        List<Integer> keys = new ArrayList<>();
        // keys.add returns true. onKeyDown is expected to report the key as consumed once the
        // listener has taken it.
        activity.setOnKeyDownListener((keyCode, event) -> keys.add(keyCode));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(List.of(KeyEvent.KEYCODE_VOLUME_UP), keys);
        activity.toast("saved");
        // Idling the main looper runs anything toast queued there before the shadow's latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionGrantedRunsActionDeniedAsks() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // Without the grant the action must not run, and a permission request with code 3 must be
        // made; the rationale text is passed but not checked.
        activity.requestPermissions(runs::incrementAndGet, "camera please", 3, Manifest.permission.CAMERA);
        assertEquals(0, runs.get());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once CAMERA is granted, the same call runs the action straight away.
        activity.requestPermissions(runs::incrementAndGet, "camera please", 3, Manifest.permission.CAMERA);
        assertEquals(1, runs.get());
    }

    @Test
    public void fragmentsReplaceAndRemove() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        // android.R.id.content is the activity's root content container, so the fragment has a
        // view to attach to.
        activity.replaceFragment(android.R.id.content, new Fragment());
        // Fragment transactions commit asynchronously; executePendingTransactions applies them
        // before the fragments are counted.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        activity.removeAllFragments();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
