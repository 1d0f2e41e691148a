/*
 * Empty RequestBase subclass; ListResponseHandler reports errors through its inherited deliver
 * method.
 */
package app.quote.request;

public class ListRequester extends RequestBase {

}
