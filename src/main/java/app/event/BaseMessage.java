/*
 * Carries an integer event code and a payload of any type, and prints both in toString, for
 * example "BaseMessage [event=3, data=null]".
 */
package app.event;

public class BaseMessage {

    public int event;
    public Object data;

    public BaseMessage(int event, Object data) {
        super();
        this.event = event;
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseMessage [event=");
        sb.append(this.event);
        sb.append(", data=");
        sb.append(this.data);
        sb.append("]");
        return sb.toString();
    }

}
