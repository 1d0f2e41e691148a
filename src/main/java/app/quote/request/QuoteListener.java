/*
 * Response listener that also receives the raw response text through onData, after onSuccess.
 */
package app.quote.request;

import app.callback.ResponseListener2;

public abstract class QuoteListener extends ResponseListener2 {

    public abstract void onData(final String market);
}
