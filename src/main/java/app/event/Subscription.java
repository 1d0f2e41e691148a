/*
 * Binds one subscriber object to one of its subscriber methods; unregister sets both fields to
 * null.
 */
package app.event;

public class Subscription {

    public Object subscriber;
    public SubscriberMethod method;

    public Subscription(Object subscriber, SubscriberMethod method) {
        this.subscriber = subscriber;
        this.method = method;
    }

}
