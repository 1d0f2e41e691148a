/*
 * Delivers messages by reflection to methods marked @Subscribe on registered objects. register
 * gets a class's annotated methods from SubscriberRegistry and stores one Subscription per method
 * under the object's class. post chooses every class or one target class, and dispatch invokes
 * each method whose parameter type accepts the message. Registrations are keyed by class, so at
 * most one object per class is registered at a time.
 */
package app.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    public static volatile EventBus instance;

    public SubscriberRegistry registry;
    public ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<Subscription>> subscribers;

    public EventBus() {
        registry = new SubscriberRegistry();
        subscribers = new ConcurrentHashMap<>();
    }

    public static EventBus getInstance() {
        if (null == instance) {
            synchronized (EventBus.class) {
                if (null == instance) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * A second object of an already registered class is ignored, and the first one keeps receiving
     * messages. findSubscribers throws EventException for a class with no usable method, so
     * nothing is stored for that class.
     */
    public void register(Object object) {
        Class<?> aClass = object.getClass();
        CopyOnWriteArrayList<Subscription> subscription = subscribers.get(aClass);
        if (null != subscription && !subscription.isEmpty()) {
            return;
        }

        subscription = new CopyOnWriteArrayList<>();
        List<SubscriberMethod> subscriberMethods = registry.findSubscribers(aClass);
        for (SubscriberMethod subscriberMethod : subscriberMethods) {
            subscription.add(new Subscription(object, subscriberMethod));
        }

        subscribers.put(aClass, subscription);
    }

    /**
     * Removes by class, not by identity: any instance of a registered class drops the registered
     * object's subscriptions. Removing while iterating works because a CopyOnWriteArrayList
     * iterator walks a snapshot.
     */
    public void unregister(Object object) {

        Class<?> aClass = object.getClass();
        CopyOnWriteArrayList<Subscription> subscription = subscribers.get(aClass);
        if (null != subscription
                && !subscription.isEmpty()) {
            for (Subscription it : subscription) {
                it.subscriber = null;
                it.method.method = null;
                it.method.parameterType = null;
                it.method = null;
                subscription.remove(it);
            }
            subscription.removeAll(subscription);
            subscribers.remove(object.getClass());
        }
    }

    /**
     * A null targetType broadcasts to every registered class. Otherwise only subscriptions stored
     * under exactly that class are tried. Exceptions are swallowed, so post never throws.
     */
    public void post(Object message, Class<?> targetType) {
        try {
            SubscriberEvent object = new SubscriberEvent(message, targetType);
            if (null == object.targetType) {
                for (Map.Entry<Class<?>, CopyOnWriteArrayList<Subscription>> entry : subscribers.entrySet()) {
                    CopyOnWriteArrayList<Subscription> objects = entry.getValue();
                    if (null == objects) {
                        return;
                    }
                    dispatch(object, objects);
                }
            } else {
                CopyOnWriteArrayList<Subscription> objects = subscribers.get(object.targetType);
                if (null != objects) {
                    dispatch(object, objects);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void dispatch(SubscriberEvent object, CopyOnWriteArrayList<Subscription> subs) {
        for (Subscription subscription : subs) {
            try {
                // A null message throws here and is caught, so it reaches no subscriber. Each
                // subscriber's error is caught inside the loop, so the remaining subscribers still
                // run.
                if (!subscription.method.parameterType.isAssignableFrom(object.source.getClass())) {
                    continue;
                }
                subscription.method.method.invoke(subscription.subscriber, object.source);
            } catch (Exception ignored) {
            }
        }
    }

}
