/*
 * Abstract class implementing the empty Listener interface and declaring no members of its own.
 */
package app.listener;

public abstract class AbstractListener implements Listener {
}
