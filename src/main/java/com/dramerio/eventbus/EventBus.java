package com.dramerio.eventbus;

/**
 * The app's event bus, greenrobot EventBus 2.x: subscribers declare public onEvent,
 * onEventMainThread, onEventBackgroundThread or onEventAsync methods with one event parameter
 * (see ThreadMode). Delivery is that of de.greenrobot:eventbus; this class only keeps the app's
 * own default instance under the app's package.
 */
public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus defaultInstance;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }
}
