/*
 * Keeps BaseMessage's event code and payload and adds no fields or behaviour.
 */
package app.event;

public class DataMessage extends BaseMessage {

    public DataMessage(int event, Object data) {
        super(event, data);
    }

}
