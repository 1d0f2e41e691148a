package app.dns.hosts;

/**
 * One message an MQTT connection received: the connection's session id and address, the topic and
 * the decompressed content.
 */
public class MessageInfo {
    public String sessionId;
    public String address;
    public String topic;
    public String content;

    @Override
    public String toString() {
        return "MessageInfo{sessionId='" + sessionId + "', address='" + address + "', topic='" + topic
                + "', content='" + content + "'}";
    }
}
