/*
 * Pairs a posted message with the class it is aimed at; null means every registered class.
 */
package app.event;

public class SubscriberEvent {

    public final Object source;
    public final Class<?> targetType;

    public SubscriberEvent(Object source, Class<?> targetType) {
        this.source = source;
        this.targetType = targetType;
    }

}
