package app.stock.redpoint;

import com.android.melnero.ui.model.stock.AdvertVo;

/**
 * A view that shows the advert of one position: AdvertManager asks it to look its advert up
 * again (onAdExposed) whenever the page comes back.
 */
public interface AdvertListener {
    void onAdLoaded(AdvertVo.AdvertData advert);

    void onAdClicked(AdvertVo.AdvertData advert);

    void onAdClosed();

    void onAdExposed();

    void onAdError();

    void onLoadStart();

    void onLoadFailed();
}
