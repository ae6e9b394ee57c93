package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus (EventBus's default), under the names its callers use: bus, instance
 * and INSTANCE are the same bus.
 */
public class EventBusUtils {
    public static final EventBus bus = EventBus.getDefault();
    public static final EventBus instance = bus;
    public static final EventBus INSTANCE = bus;

    /** Registers once; a second call for the same subscriber does nothing. */
    public static void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void bus(Object subscriber) {
        register(subscriber);
    }

    public static void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static class Companion {
        /** At the end of a session no sticky event outlives it. */
        public static void unregisterEventBus() {
            bus.removeAllStickyEvents();
        }
    }
}
