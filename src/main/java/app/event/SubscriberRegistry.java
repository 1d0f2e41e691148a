/*
 * Finds a class's @Subscribe methods by reflection and caches the list by class name in a static
 * map that all registry instances share. Only methods declared on the class itself and on its
 * direct superclass are scanned, and only those with exactly one parameter are kept.
 */
package app.event;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriberRegistry {

    public static final Map<String, List<SubscriberMethod>> subscribersByClass = new HashMap<>();

    public SubscriberRegistry() {
    }

    /**
     * The map is locked only for lookup and store, so two threads may scan the same class at once,
     * and the later store replaces the earlier list. A class with no kept method throws
     * EventException and is never cached, so every attempt rescans it.
     */
    public List<SubscriberMethod> findSubscribers(Class subscriber) {
        synchronized (subscribersByClass) {
            List<SubscriberMethod> list = subscribersByClass.get(subscriber.getName());
            if (null != list) {
                return list;
            }
        }

        List<SubscriberMethod> methods = new ArrayList<>();
        Method[] allMethods = subscriber.getDeclaredMethods();
        Method[] superMethods = subscriber.getSuperclass().getDeclaredMethods();
        int length = allMethods.length + superMethods.length;
        Method[] methodArray = new Method[length];

        System.arraycopy(allMethods, 0, methodArray, 0, allMethods.length);
        System.arraycopy(superMethods, 0, methodArray, allMethods.length, superMethods.length);

        for (int index = 0; index < length; index++) {
            Method method = methodArray[index];
            if (method.isAnnotationPresent(Subscribe.class)) {
                // A superclass method is skipped when the subscriber overrides it with its own
                // annotated, non-static method. Method.invoke dispatches virtually, so keeping
                // both entries would run the override twice for each message.
                if (index >= allMethods.length && isOverriddenBySubscriber(subscriber, method)) {
                    continue;
                }
                method.setAccessible(true);
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (null == parameterTypes || parameterTypes.length != 1) {
                    continue;
                }

                methods.add(new SubscriberMethod(method, parameterTypes[0]));
            }
        }

        if (methods.isEmpty()) {
            throw new EventException("Subscriber " + subscriber + " has no  methods called onDrateto");
        }

        synchronized (subscribersByClass) {
            subscribersByClass.put(subscriber.getName(), methods);
        }
        return methods;
    }

    private static boolean isOverriddenBySubscriber(Class subscriber, Method superMethod) {
        int modifiers = superMethod.getModifiers();
        if (Modifier.isPrivate(modifiers) || Modifier.isStatic(modifiers)) {
            return false;
        }
        try {
            Method own = subscriber.getDeclaredMethod(superMethod.getName(), superMethod.getParameterTypes());
            return !Modifier.isStatic(own.getModifiers()) && own.isAnnotationPresent(Subscribe.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

}
