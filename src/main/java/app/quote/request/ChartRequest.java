/*
 * Empty subclass of RequestBase; all of its behaviour comes from the inherited class.
 */
package app.quote.request;

public class ChartRequest extends RequestBase {

}
