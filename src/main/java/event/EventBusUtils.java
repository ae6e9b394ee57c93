package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus, under the names its callers use: bus, instance and INSTANCE are the
 * same bus. It registers a subscriber once: registering it again (as subscribers do from their
 * own handlers) does nothing.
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
    public static final EventBus instance = bus;
    public static final EventBus INSTANCE = bus;

    public static void register(Object subscriber) {
        bus.register(subscriber);
    }

    public static void bus(Object subscriber) {
        register(subscriber);
    }

    /**
     * Puts a chapter's download task on the bus for its progress events. It queues nothing: the
     * caller then queues, resumes or pauses the chapter by its stored status.
     */
    public static void addTask(Object task) {
        register(task);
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
