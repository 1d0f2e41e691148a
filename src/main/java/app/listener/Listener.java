/*
 * Empty interface that the app's callback listener interfaces extend.
 */
package app.listener;

public interface Listener {
}
