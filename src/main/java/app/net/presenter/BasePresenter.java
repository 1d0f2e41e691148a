package app.net.presenter;

import app.net.callback.RequestLifecycle;

/**
 * The presenter of a page: it holds the page it reports to (view) and the request it last sent,
 * which a newer request replaces.
 */
public class BasePresenter<V> {
    public V view;
    public RequestLifecycle request;

    public void sendRequest(RequestLifecycle request) {
        if (this.request != null && this.request != request) {
            this.request.reset();
        }
        this.request = request;
    }
}
