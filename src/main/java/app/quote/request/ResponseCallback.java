/*
 * Adapts a transport callback to a listener on behalf of a DefaultQuoteTask. A non-empty market
 * payload is loaded into TradingHours and returned as a QuoteResponse. Empty payloads, JSON
 * failures and transport errors go back through the task.
 */
package app.quote.request;

import app.cache2.TradingHours;
import app.callback.QuoteResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;

import org.json.JSONException;

public class ResponseCallback extends ResultCallback {
	public final ResponseListener2 callback;
	public final DefaultQuoteTask task;

	public ResponseCallback(DefaultQuoteTask task, ResponseListener2 callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void handleResult(ErrorInfo result) {
		task.deliver(callback, result);
	}

	@Override
	public void onMessage(Message2 message) {
		try {
			QuoteResponse response = new QuoteResponse();
			response.flag = true;
			response.quote = message;
			// The listener receives the raw message rather than parsed data, and is called only
			// after TradingHours.loadJson succeeds.
			if ((message.market != null) && (message.market.length() > 0)) {
				TradingHours.loadJson(message.market);
				callback.onSuccess(response);
			} else {
				task.deliverError(callback, message);
			}
		} catch (JSONException e) {
				task.deliverError(callback, message);
		}
	}
}
