/*
 * Callback that is handed a CachedRequest.Builder once it is built.
 */
package app.net.callback.cached;

public interface BuilderListener {
    void onBuilt(CachedRequest.Builder builder);
}
