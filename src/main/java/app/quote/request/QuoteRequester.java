/*
 * Empty RequestBase subclass; TickHandler forwards errors through its inherited deliver method.
 */
package app.quote.request;

public class QuoteRequester extends RequestBase {

}
