/*
 * Carries one message between the connection layer and its callbacks. It is only a set of public,
 * mutable fields with no behavior, plus a concurrent string map for extra properties that starts
 * empty rather than null.
 */
package app.dns.hosts;

import java.util.concurrent.ConcurrentHashMap;

public class Message2 {
    public int type;
    public String code;
    public String name;
    public String market;
    public long timestamp;
    public byte[] payload;

    public MessageCallback callback;
    public String requestId;
    public String channel;
    public String version;
    public String extra;
    public String source;
    public String tag;
    public String path;
    public String permission;
    public String key;
    public String exchange;
    public String baseUrl;
    public ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();
}
