package lib.net.http;

import lib.net.callback.MessageCallback;

/**
 * Stand-in for the websocket type of the app's bundled websocket client.
 */
public interface PushChannel {

    /** Hears the pong frames that answer ping. */
    interface MessageListener {
        void onMessage(String s);
    }

    void setDataHandler(MessageCallback callback);

    void close();
}
