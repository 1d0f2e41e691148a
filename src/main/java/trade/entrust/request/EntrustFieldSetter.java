/*
 * Holds one EntrustBean and places it on a CachedRequest builder's extra field once that builder
 * reports it has been built.
 */
package trade.entrust.request;

import app.net.callback.cached.BuilderListener;
import app.net.callback.cached.CachedRequest;

import com.android.melnero.ui.model.trade.EntrustBean;

public final class EntrustFieldSetter implements BuilderListener {
    private final EntrustBean entrust;

    public EntrustFieldSetter(EntrustBean entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onBuilt(CachedRequest.Builder builder) {
        // Plain assignment, so any extra set earlier on this builder is replaced.
        builder.extra = entrust;
    }
}
