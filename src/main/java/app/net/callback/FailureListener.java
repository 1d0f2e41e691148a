/*
 * Receives the HttpResult built when a request times out or hits a network exception.
 */
package app.net.callback;

import c.a.b.net.result.HttpResult;

public interface FailureListener {
    void onFailure(HttpResult httpResult);
}
