/*
 * Ties a presenter to an androidx Lifecycle: the constructor registers an observer that forwards
 * each lifecycle event to the matching empty hook, and subclasses override the hooks they need. On
 * ON_DESTROY the hook runs first and then the observer unregisters itself, so no later events
 * reach the presenter.
 */
package com.jalrilio.library.base;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class BasePresenter {
    private Lifecycle mLifecycle;

    public BasePresenter(Lifecycle lifecycle) {
        mLifecycle = lifecycle;
        // With androidx's LifecycleRegistry, an owner already past INITIALIZED replays the missed
        // up-events to a new observer at once, so hooks can run inside this constructor before
        // subclass fields are assigned.
        mLifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_CREATE:
                        onCreate();
                        break;
                    case ON_START:
                        onStart();
                        break;
                    case ON_RESUME:
                        onResume();
                        break;
                    case ON_PAUSE:
                        onPause();
                        break;
                    case ON_STOP:
                        onStop();
                        break;
                    case ON_DESTROY:
                        onDestroy();
                        mLifecycle.removeObserver(this);
                        break;
                    case ON_ANY:
                        source.getLifecycle().getCurrentState();
                        break;
                }
            }
        });
    }

    protected void onCreate() {

    }

    protected void onStart() {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }

    protected void onDestroy() {

    }
}
