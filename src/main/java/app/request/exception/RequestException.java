/*
 * A checked exception that carries only a message.
 */
package app.request.exception;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

}
