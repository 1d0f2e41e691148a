/*
 * Adds nothing to RequestBase; TickCallback reports its errors through it.
 */
package app.quote.request;

public class TickSender extends RequestBase {
}
