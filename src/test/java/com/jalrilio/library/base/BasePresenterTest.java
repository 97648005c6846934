/*
 * Checks that a BasePresenter built on a registry already at RESUMED runs its hooks in order from
 * create to destroy, and that reaching ON_DESTROY also removes the presenter from that registry.
 */
package com.jalrilio.library.base;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private LifecycleRegistry mRegistry;

    @Test
    public void hooksFollowLifecycleAndObserverLeavesAfterDestroy() {
        // The lambda reads the mRegistry field each time it is called rather than copying its
        // value, so the owner can exist before the registry that needs it is assigned on the next
        // line.
        LifecycleOwner owner = () -> mRegistry;
        mRegistry = new LifecycleRegistry(owner);
        // The registry reaches RESUMED before the presenter exists, so create, start and resume in
        // the log can only come from the catch-up events that a LifecycleRegistry sends to an
        // observer added late.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        StringBuilder log = new StringBuilder();
        new BasePresenter(mRegistry) {
            @Override protected void onCreate() { log.append("create "); }
            @Override protected void onStart() { log.append("start "); }
            @Override protected void onResume() { log.append("resume "); }
            @Override protected void onPause() { log.append("pause "); }
            @Override protected void onStop() { log.append("stop "); }
            @Override protected void onDestroy() { log.append("destroy"); }
        };
        // A count of one shows that the constructor registers the presenter with the registry it
        // is given.
        assertEquals(1, mRegistry.getObserverCount());
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertEquals("create start resume pause stop destroy", log.toString());
        // The count is back to zero after ON_DESTROY, so the presenter removes itself after its
        // destroy hook has run.
        assertEquals(0, mRegistry.getObserverCount());
    }
}
