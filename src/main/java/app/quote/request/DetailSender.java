/*
 * Adds nothing to RequestBase; DetailCallback sends its results and errors through it.
 */
package app.quote.request;

public class DetailSender extends RequestBase {
}
