/*
 * Wraps the process-wide default EventBus. A subscriber registers to receive posted ValravoEvent
 * objects on its @Subscribe methods and unregisters when done, because the default bus keeps every
 * registered subscriber.
 */
package com.valravo.moderncityhelper.bus;

import org.greenrobot.eventbus.EventBus;

public class ValravoEventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(ValravoEvent event) {
        EventBus.getDefault().post(event);
    }
}
