package lib.net.callback;

import lib.net.FrameData;
import lib.net.Session;

/**
 * Stand-in for the data callback of the app's bundled websocket client: gets each text or binary
 * message received.
 */
public interface MessageCallback {
    void onData(Session session, FrameData frame);
}
