/*
 * Abstract callback pair: one method receives a Message2, the other an error code with its text.
 */
package app.dns.hosts;

public abstract class MessageCallback {
    public abstract void onMessage(Message2 message);

    public abstract void onError(int code, String message);
}
