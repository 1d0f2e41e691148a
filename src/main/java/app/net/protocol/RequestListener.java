/*
 * The callbacks a request's main-thread handler makes for its three outcomes.
 */
package app.net.protocol;

public interface RequestListener {

    void handleResponse(Requestable request, Response response);

    void handleTimeout(Requestable request);

    // 网络和实现错误
    void netException(Requestable request, Exception ex);
}
