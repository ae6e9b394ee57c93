package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus. It registers a subscriber once: registering it again (as subscribers
 * do from their own handlers) does nothing.
 */
public class EventBusUtils {
    public static final EventBus bus = new EventBus() {
        @Override
        public synchronized void register(Object subscriber) {
            if (!isRegistered(subscriber)) {
                super.register(subscriber);
            }
        }
    };

    public static void register(Object subscriber) {
        bus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
