/*
 * Turns AdvertManager's callbacks for one advert place into page hooks. onAdLoaded sends the first
 * advert to onAdvertLoaded and later ones to onAdvertUpdated. onAdExposed first re-reads the
 * current advert and then calls onShow. Closing maps to onClose, and an error or failed load maps
 * to onStop.
 */
package app.ui.listeners;

import app.stock.redpoint.AdvertListener;
import app.web.AdvertManager;

import com.android.melnero.ui.model.stock.AdvertVo;

/** The advert tracking of a page's advert places. */
public class TrackingLog {

    /**
     * The advert of one place (advertType, its pcode) as AdvertManager tells its listeners: looked
     * up when the page shows (loaded the first time, updated after), closed, or failed (stopped).
     */
    public abstract static class AdvertListenerBase implements AdvertListener {
        public final int advertType;
        /**
         * Holds the advert last passed to onAdLoaded, which can be null.
         */
        public AdvertVo.AdvertData advertData;
        public boolean loaded;

        public AdvertListenerBase(int advertType) {
            this.advertType = advertType;
        }

        public abstract void onAdvertLoaded(AdvertVo.AdvertData data);

        public abstract void onAdvertUpdated(AdvertVo.AdvertData data);

        public abstract void onShow();

        public abstract void onStop();

        public abstract void onClose();

        public abstract void onPause();

        @Override
        public void onAdLoaded(AdvertVo.AdvertData advert) {
            advertData = advert;
            // loaded is never reset, so every advert after the first arrives as an update.
            if (loaded) {
                onAdvertUpdated(advert);
            } else {
                loaded = true;
                onAdvertLoaded(advert);
            }
        }

        @Override
        public void onAdExposed() {
            AdvertVo adverts = AdvertManager.getInstance().advertVo;
            AdvertVo.AdvertData advert = adverts == null ? null : adverts.getAdvert(advertType);
            // The adverts are compared by reference. The first exposure always goes through
            // onAdLoaded, even with a null advert, so that subclasses have the data before onShow.
            if (advert != advertData || !loaded) {
                onAdLoaded(advert);
            }
            onShow();
        }

        @Override
        public void onAdClicked(AdvertVo.AdvertData advert) {
        }

        @Override
        public void onAdClosed() {
            onClose();
        }

        @Override
        public void onAdError() {
            onStop();
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadFailed() {
            onStop();
        }
    }
}
