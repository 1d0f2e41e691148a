/*
 * RequestBase subclass with no members of its own, through which SnapshotCallback delivers its
 * results.
 */
package app.quote.request;

public class QuoteRequest extends RequestBase {
}
