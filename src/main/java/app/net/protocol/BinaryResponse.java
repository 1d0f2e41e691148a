/*
 * A Response that carries raw bytes; the no-arg constructor leaves bytes null.
 */
package app.net.protocol;

public class BinaryResponse implements Response {

    public byte[] bytes;

    public BinaryResponse() {}

    public BinaryResponse(byte[] data) {
        bytes = data;
    }

}
