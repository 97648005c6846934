/*
 * Base activity that sets up the content layout through data binding, ButterKnife view binding, a
 * lifecycle-observing presenter, EventBus registration and a tag map in onCreate, and undoes them
 * in onDestroy. Subclasses supply a layout id through getLayoutId and hook into init, initViews
 * and release. Timers and Retrofit calls handed to registerTimer and addCall are kept in lists and
 * cancelled on destroy. Touch, activity-result and window-focus events fan out to registered
 * callback listeners. Key presses go first to one optional key listener, and permission requests
 * pass through EasyPermissions.
 */
package com.jalrilio.library.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.StatusBarManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalrilio.library.activity.util.ActivityCollector;
import com.jalrilio.library.arch.AndroidMVPModel;
import com.jalrilio.library.arch.AndroidMVPPresenter;
import com.jalrilio.library.arch.AndroidMVPView;
import com.jalrilio.library.util.ActivityUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.util.ToastPlus;
import com.jalrilio.library.util.UtilsKt;
import com.jalrilio.library.util.ViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

/**
 * Acts as its own MVP view, so both the presenter built by getPresenter and getMvpContext point
 * back to this activity; it is also the default click, long-click and permission callback target.
 */
public abstract class BaseActivity extends AppCompatActivity implements AndroidMVPView, View.OnClickListener, View.OnLongClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public BaseActivity() {
    }

    /**
     * ComponentActivity inflates this layout during super.onCreate; getLayoutId still returns -1
     * unless overridden, so in that case no data binding is created.
     */
    public BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    private static final String TAG = "BaseActivity";
    /**
     * Stays null when getLayoutId returns -1; getBinding then returns null and onDestroy skips
     * unbinding.
     */
    private ViewDataBinding mBinding;
    // activity访问实例
    public BaseActivity activity;
    private OnKeyDownListener mOnKeyDownListener;
    /**
     * Final, so its monitor stays a fixed lock that notifyAllActivityCallbackListeners holds while
     * iterating.
     */
    private final List<OnActivityCallbackListener> mCallbackListeners = new ArrayList<>();
    // 计时器
    private List<Timer> mTimers = new ArrayList<>();
    private Unbinder mUnbinder;
    /**
     * Retrofit calls tracked by addCall; cancelAllCalls cancels each one in onDestroy.
     */
    private List<Call> mCalls = new ArrayList<>();
    private Map<Object, Object> mTags;
    // The presenter added as lifecycle observer in onCreate, so onDestroy removes that one.
    private AndroidMVPPresenter mPresenter;

    /**
     * Builds a new presenter on each call, with empty lifecycle hooks; subclasses override this to
     * supply real behaviour.
     */
    @Override
    public AndroidMVPPresenter getPresenter() {
        return new AndroidMVPPresenter() {
            @Override
            public AndroidMVPView getView() {
                return BaseActivity.this;
            }

            @Override
            public AndroidMVPModel getModel() {
                // The model is a lambda that hands back this activity.
                return () -> BaseActivity.this;
            }

            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
            }
        };
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the "no layout" value from the default getLayoutId; in that case no content view
        // is set here.
        if (getLayoutId() != -1) {
            mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        }
        // Runs after the content view exists so annotated views can be found; the Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        // initViews waits for the first global layout pass, which comes after onCreate returns, so
        // views are measured by then and init has already run.
        ViewUtils.listenViewOnGlobalLayoutOnce(getWindow().getDecorView(), this::initViews);
        init();
        // getPresenter is called only once here; later calls build new objects that are not
        // lifecycle observers.
        getLifecycle().addObserver(mPresenter = getPresenter());
        // EventBus throws when a subscriber has no @Subscribe methods, which is true of many
        // subclasses, so registration goes through tryCatch.
        UtilsKt.tryCatch(() -> {
            EventBus.getDefault().register(this);
        });
        // Created after init and getPresenter have run, so tag accessors can't be used from either
        // of them; initViews runs later and can use them.
        mTags = CollectionUtils.newMap();
        // 将此活动实例添加进ActivityCollector
        ActivityCollector.addActivity(this);
        activity = this;
        logE("当前正在运行的界面是：" + this.getClass().getSimpleName());
    }

    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        UtilsKt.tryCatch(() -> {
            EventBus.getDefault().unregister(this);
        });
        // Removes the same presenter instance that onCreate stored.
        getLifecycle().removeObserver(mPresenter);
        releaseTimers();
        cancelAllCalls();
        // Timers and calls are stopped before release, so subclass cleanup no longer races with
        // their callbacks.
        release();
        if (mBinding != null) {
            mBinding.unbind();
        }
        // Always set in onCreate, so unlike mBinding it needs no null check.
        mUnbinder.unbind();
        System.gc();
        super.onDestroy();
        // 将此活动实例移除ActivityCollector
        ActivityCollector.removeActivity(this);
        logD("ActivityCollector.removeActivity(this)");
    }

    protected void release() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 调用所有回调
        notifyAllActivityCallbackListeners(listener -> listener.dispatchTouchEvent(ev));
        // Listeners only observe touches and can't consume them; the return value comes from
        // normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 调用所有回调
        notifyAllActivityCallbackListeners(listener -> listener.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 调用所有回调
        notifyAllActivityCallbackListeners(listener -> listener.onWindowFocusChanged(hasFocus));
    }

    /**
     * These resource lookups each delegate to ResourcesUtils with this activity as the context.
     */
    public final int findColorById(@ColorRes int colorResId) {
        return ResourcesUtils.findColorById(this, colorResId);
    }

    public final ColorStateList findColorStateListById(@ColorRes int colorStateListResId) {
        return ResourcesUtils.findColorStateListById(this, colorStateListResId);
    }

    @Nullable
    @Deprecated
    public final String findStringById(@StringRes int stringResId) {
        return ResourcesUtils.findStringById(this, stringResId);
    }

    @Nullable
    @Deprecated
    public final String[] findStringArrayById(@ArrayRes int stringArrayResId) {
        return ResourcesUtils.findStringArrayById(this, stringArrayResId);
    }

    @Nullable
    @Deprecated
    public final int[] findIntArrayById(@ArrayRes int intArrayResId) {
        return ResourcesUtils.findIntArrayById(this, intArrayResId);
    }

    @Nullable
    @Deprecated
    public final Drawable findDrawableById(@DrawableRes int drawableResId) {
        return ResourcesUtils.findDrawableById(this, drawableResId);
    }

    @Nullable
    @Deprecated
    public final Bitmap findBitmapById(@DrawableRes int drawableResId) {
        return ResourcesUtils.findBitmapById(this, drawableResId);
    }

    @Nullable
    public final Animation findAnimationById(@AnimRes int animationResId) {
        return ResourcesUtils.findAnimationById(this, animationResId);
    }

    @Nullable
    public final Animator findAnimatorById(@AnimatorRes int animatorResId) {
        return ResourcesUtils.findAnimatorById(this, animatorResId);
    }

    @Nullable
    public final View findLayoutById(@LayoutRes int layoutResId) {
        return ResourcesUtils.findLayoutById(this, layoutResId);
    }

    public final <T extends ViewDataBinding> T getBinding() {
        // Unchecked cast: the caller chooses T, and a wrong type fails with ClassCastException
        // where the result is assigned.
        return (T) mBinding;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * 重写该方法，返回Activity所对应的布局id
     *
     * @return id
     */
    public int getLayoutId() {
        // onCreate checks for this -1 value to skip data binding.
        return -1;
    }

    /**
     * 重写该方法，在布局初始化成功后要实现的方法
     */
    protected void init() {

    }

    /**
     * 显示Toast
     *
     * @param text 要显示的文字字符串
     */
    public void toast(final String text) {
        // Posts to the UI thread so this can be called from timer or network threads; on the main
        // thread runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastPlus.globalShowLong(BaseActivity.this, text);
            }
        });
    }

    /**
     * 注册一个Activity监听器
     */
    public final void registerActivityCallbackListener(OnActivityCallbackListener listener) {
        // Duplicates are allowed: a listener added twice is notified twice and needs two
        // unregister calls, because ArrayList.remove drops only the first match.
        mCallbackListeners.add(listener);
    }

    /**
     * 反注册一个Activity监听器
     */
    public final void unregisterActivityCallbackListener(OnActivityCallbackListener listener) {
        mCallbackListeners.remove(listener);
    }

    /**
     * 告知该Activity的所有的回调
     */
    private void notifyAllActivityCallbackListeners(CollectionUtils.Consumer<OnActivityCallbackListener> consumer) {
        // Holds the list's lock while CollectionUtils.forEach hands each listener to the consumer.
        synchronized (mCallbackListeners) {
            CollectionUtils.forEach(mCallbackListeners, consumer);
        }
    }

    /**
     * 给该Activity设置一个onKeyDown回调
     * @param mOnKeyDownListener onkeydown回调
     */
    public void setOnKeyDownListener(OnKeyDownListener mOnKeyDownListener) {
        // Only one key listener is kept; a new one replaces the old, and null clears it.
        this.mOnKeyDownListener = mOnKeyDownListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mOnKeyDownListener != null) {
            // True consumes the key; false, or no listener, falls through to default handling.
            if (mOnKeyDownListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setImageSrc(int drawableId, ImageView imageView) {
        ViewUtils.setImageViewSrc(this, drawableId, imageView);
    }

    public void setViewBackground(int drawableId, View view) {
        ViewUtils.setBackground(this, drawableId, view);
    }

    /**
     * 两个Activity间的跳转
     * @param clazz 要跳转到的Activity对应的类
     */
    public void startActivity(Class<?> clazz) {
        // Explicit Intent from this context with no extras or flags.
        startActivity(new Intent(this, clazz));
    }

    /**
     * 替换掉当前的Fragment
     * @param container 放置Fragment的容器
     */
    public void replaceFragment(@IdRes int container, Fragment fragment) {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may be
        // lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 替换掉当前的Fragment并将已替换的Fragment进队列
     * @param container 放置Fragment的容器
     */
    public void replaceFragmentToBackStack(@IdRes int container, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 在快速打印日志
     */
    public void logD(String s) {
        // The hashCode in the tag tells apart two instances of the same activity class.
        Log.d(this.getClass().getSimpleName() + " " + this.hashCode() + "打印", s);
    }

    /**
     * 在快速打印日志
     */
    public void logE(String s) {
        Log.e(this.getClass().getSimpleName() + " " + this.hashCode() + "打印", s);
    }

    @Override
    public BaseActivity getMvpContext() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted/Denied on this activity; the defaults
        // below do nothing, so subclasses override them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    public void requestPermissions(Runnable onGrant, String tip, int requestCode, String... permissions) {
        // If all permissions are already held, onGrant runs synchronously; otherwise a request
        // with the tip as rationale starts, and onGrant is not called. The outcome arrives in
        // onPermissionsGranted or onPermissionsDenied with requestCode.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onGrant.run();
        } else {
            EasyPermissions.requestPermissions(this, tip, requestCode, permissions);
        }
    }

    private void releaseTimers() {
        // Kotlin's forEach takes a Function1 from Java, hence the Unit.INSTANCE return; timers are
        // cancelled but the list is not cleared.
        CollectionsKt.forEach(mTimers, timer -> {
            timer.cancel();
            return Unit.INSTANCE;
        });
    }

    /**
     * 注册一个计时器
     * @param timer 计时器
     * @return 传入的计时器
     */
    public Timer registerTimer(Timer timer) {
        // Registered timers are cancelled in onDestroy, which also drops any tasks still scheduled
        // on them.
        mTimers.add(timer);
        return timer;
    }

    /**
     * 注册一个计时器
     * @return 新建好并注册好的计时器
     */
    public Timer registerTimer() {
        return registerTimer(new Timer());
    }

    /**
     * 注册一个计时器并启动
     * @param timerTask 要执行的任务
     * @param delay 延迟时间
     * @return 被注册启动的计时器
     */
    public Timer registerTimer(TimerTask timerTask, long delay) {
        Timer timer = registerTimer();
        // Runs timerTask once after delay milliseconds on the Timer's own background thread, so UI
        // work inside it needs runOnUiThread or toast.
        timer.schedule(timerTask, delay);
        return timer;
    }

    public Object getTag( Object key) {
        return mTags.get(key);
    }

    public Object getTag( Object key, Object defaultValue) {
        // A key mapped to null counts as absent; for example, after putTag("k", null), getTag("k",
        // 5) returns 5.
        return getTag(key) != null ? getTag(key) : defaultValue;
    }

    public Object putTag( Object key, Object value) {
        // Returns the value previously stored under key, or null.
        return mTags.put(key, value);
    }

    public Object removeTag( Object key) {
        return mTags.remove(key);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN through the window attributes, and toggles
     * FLAG_LAYOUT_NO_LIMITS so the layout may extend past the screen decorations.
     */
    public void fullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    protected void hideBottomUIMenu() {
        ActivityUtils.hideBottomUIMenu(this);
    }

    /**
     * 在SDK 23以下隐藏以及显示状态栏
     */
    public void hideStatusBarBelowApi23(boolean hide) {
        try {
            StatusBarManager statusBarManager = (StatusBarManager) BaseActivity.this.getSystemService("statusbar");
            // StatusBarManager.disable is hidden API, so it is reached by reflection; any failure
            // (service, method or permission) is caught and only printed.
            Method disableMethod = Class.forName("android.app.StatusBarManager").getMethod("disable", int.class);

            // 65536: 禁止展开状态栏, 0: 不禁止
            if (hide) {
                disableMethod.invoke(statusBarManager, 65536);
            } else {
                disableMethod.invoke(statusBarManager, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAllFragments() {
        // Commits one transaction per fragment reported by the support FragmentManager, each
        // allowed after the state is saved.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragmentList.get(i))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 监听Activity上所发生的所有事件
     */
    public abstract static class OnActivityCallbackListener {
        /**
         * No-op defaults, so subclasses override only the events they need.
         */
        public void dispatchTouchEvent(MotionEvent ev) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        public void onWindowFocusChanged(boolean hasFocus) {
        }
    }

    /**
     * 监听Activity上按下按钮的事件
     */
    public interface OnKeyDownListener {
        /**
         * 如果最终需要消化掉这个事件则return true
         */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public <T> Call<T> addCall(Call<T> call){
        // A finishing activity cancels the call at once instead of tracking it; the same Call is
        // returned either way so the caller can chain on it.
        if (isFinishing()) {
            call.cancel();
            logE("Activity已销毁，请求取消");
        }else {
            mCalls.add(call);
        }
        return call;
    }

    private void cancelAllCalls(){
        for (int i = 0; i < mCalls.size(); i++) {
            mCalls.get(i).cancel();
        }
        // Clearing drops the references so cancelled calls are not held after destroy.
        mCalls.clear();
    }
}
