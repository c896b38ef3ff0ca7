/*
 * Thin wrappers over the default EventBus instance; register checks first, so registering the same
 * subscriber twice is skipped instead of being passed on to EventBus.
 */
package com.vallevan.freeplayer.weight.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events go through the default EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendStickyEvent(Event event) {
        // Sticky: EventBus keeps the last event of this class and delivers it to subscribers that
        // register later.
        EventBus.getDefault().postSticky(event);
    }
}
