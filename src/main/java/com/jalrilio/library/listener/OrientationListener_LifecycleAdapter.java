/*
 * Sends lifecycle events to an OrientationListener: create registers it, resume enables it, pause
 * disables it and destroy unregisters it. When a MethodCallsLogger is given, a method runs only if
 * the logger approves the call. This keeps one method from running twice for one event. Other
 * events are ignored.
 */
package com.jalrilio.library.listener;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OrientationListener_LifecycleAdapter implements GeneratedAdapter {
  final OrientationListener mReceiver;

  OrientationListener_LifecycleAdapter(OrientationListener receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      // No method here handles every event, so the onAny pass does nothing.
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("register", 1)) {
        mReceiver.register();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("unregister", 1)) {
        mReceiver.unregister();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("enable", 1)) {
        mReceiver.enable();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("disable", 1)) {
        mReceiver.disable();
      }
      return;
    }
  }
}
