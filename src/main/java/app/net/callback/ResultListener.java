/*
 * Receives an HttpResult describing how a request turned out.
 */
package app.net.callback;

import c.a.b.net.result.HttpResult;

public interface ResultListener {
    void onResult(HttpResult httpResult);
}
