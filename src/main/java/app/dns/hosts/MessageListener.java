/*
 * Listener interface told when a Message2 arrives and when one is delivered.
 */
package app.dns.hosts;

public interface MessageListener {
    void onArrived(Message2 message);

    void onDelivered(Message2 message);
}
