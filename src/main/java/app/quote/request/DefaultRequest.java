/*
 * Concrete RequestBase subclass that adds no members of its own.
 */
package app.quote.request;

public class DefaultRequest extends RequestBase {

}
