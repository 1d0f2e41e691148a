/*
 * Response payload pairing a Message2 quote with a boolean flag.
 */
package app.callback;

import app.dns.hosts.Message2;

public class QuoteResponse extends BaseResponse {
    public Message2 quote;
    public boolean flag;
}
