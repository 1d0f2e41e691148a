/*
 * Empty subclass of RequestBase that declares no members of its own.
 */
package app.quote.request;

public class TickRequest extends RequestBase {


}
