package lib.net;

/**
 * Stand-in for the data source type of the app's bundled websocket client: the connection a
 * received message came from.
 */
public interface Session {
    boolean isOpen();
}
