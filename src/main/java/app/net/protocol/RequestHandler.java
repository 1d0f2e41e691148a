/*
 * Base for handlers that take a request object and pass it on, holding the listener given at
 * construction.
 */
package app.net.protocol;

/**
 * 请求处理链
 */
public abstract class RequestHandler {
    public RequestListener mRequestListener;

    public RequestHandler(RequestListener l) {
        mRequestListener = l;
    }

    public RequestListener getRequestListener() {
        return mRequestListener;
    }

    /**
     * 处理传进来的请求.
     */
    public abstract void invokeNextHandle(Object req);
}
