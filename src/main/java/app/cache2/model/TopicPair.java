package app.cache2.model;

/**
 * One server address of a quote topic (a host-list tag such as "sh"): the topic and the host.
 * Two pairs are equal when both parts are.
 */
public class TopicPair {
    public final String topic;
    public final String host;

    public TopicPair(String topic, String host) {
        this.topic = topic;
        this.host = host;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicPair)) {
            return false;
        }
        TopicPair other = (TopicPair) o;
        return topic.equals(other.topic) && host.equals(other.host);
    }

    @Override
    public int hashCode() {
        return topic.hashCode() * 31 + host.hashCode();
    }
}
