/*
 * Request type that adds nothing to RequestBase.
 */
package app.quote.request;

public class DefaultQuoteTask extends RequestBase {}
