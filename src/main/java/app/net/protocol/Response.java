/*
 * Marker type; handleResponse receives msg.obj cast to it.
 */
package app.net.protocol;

public interface Response {

}
