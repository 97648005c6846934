package com.jalrilio.library.arch;

import com.jalrilio.library.listener.MyLifecycleObserver;

/**
 * The presenter side of the MVP contract. It is a lifecycle observer, so the view's lifecycle
 * calls its onCreate ... onStop once it is added to that lifecycle.
 */
public interface AndroidMVPPresenter extends MyLifecycleObserver {

    AndroidMVPView getView();

    AndroidMVPModel getModel();
}
