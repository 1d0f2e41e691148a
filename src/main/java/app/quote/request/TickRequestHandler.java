/*
 * Empty subclass of RequestBase whose inherited deliver method TickParseCallback uses to report
 * errors.
 */
package app.quote.request;

public class TickRequestHandler extends RequestBase
{
}
