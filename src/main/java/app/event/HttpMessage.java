/*
 * Adds a success flag and an extra object slot to BaseMessage's event code and payload.
 */
package app.event;

public class HttpMessage extends BaseMessage {

    public boolean success;
    public Object extra;

    public HttpMessage(int event, boolean success) {
        super(event, null);
        this.success = success;
    }

    public HttpMessage(int event, boolean success, Object data) {
        super(event, data);
        this.success = success;
    }

    /**
     * Prints only success; description and code are fixed text, null and 0, and event, data and
     * extra are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HttpMessage{");
        sb.append("success=").append(this.success);
        sb.append(", description='").append((String) null).append('\'');
        sb.append(", code='").append(0).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
