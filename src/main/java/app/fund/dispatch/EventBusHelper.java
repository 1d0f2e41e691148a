/*
 * Installs a default greenrobot EventBus that uses the generated subscriber index, once, when the
 * class loads. The helpers act on that default bus, and the two registration helpers check the
 * current state before they change it.
 */
package app.fund.dispatch;

import gen.event.index.EventIndex;

import java.util.ArrayList;

public class EventBusHelper {
    static {
        // installDefaultEventBus throws if a default bus already exists, so this class has to load
        // before anything else calls EventBus.getDefault().
        org.greenrobot.eventbus.EventBusBuilder eventBusBuilder = org.greenrobot.eventbus.EventBus.builder();

        EventIndex eventIndex = new EventIndex();
        eventBusBuilder.addIndex(eventIndex);
        eventBusBuilder.installDefaultEventBus();
    }

    public static void register(Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().post(object);
    }

    public static void unregister(Object object) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(object)){
            org.greenrobot.eventbus.EventBus.getDefault().unregister(object);
        }
    }

    public static void registerIfAbsent(Object object) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(object)){
            org.greenrobot.eventbus.EventBus.getDefault().register(object);
        }
    }
}
