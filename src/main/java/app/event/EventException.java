/*
 * Unchecked exception that carries only a message; thrown when a class has no subscriber methods.
 */
package app.event;

public class EventException extends RuntimeException {

    public EventException(String message) {
        super(message);
    }

}
