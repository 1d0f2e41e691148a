package app.event;

import java.lang.reflect.Method;

/**
 * One subscribe method of a subscriber class and the event type (its one parameter) it takes.
 * Fields are non-final because EventBus.unregister nulls them to drop references.
 */
public class SubscriberMethod {
    public Method method;
    public Class<?> parameterType;

    public SubscriberMethod(Method method, Class<?> parameterType) {
        this.method = method;
        this.parameterType = parameterType;
    }
}
