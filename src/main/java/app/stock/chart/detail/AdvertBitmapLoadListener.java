/*
 * Image-load callback that wraps the downloaded bytes, together with the advert data and item it
 * was built with, into an AdvertBitmap and passes it to the screen's static displayAdvert.
 */
package app.stock.chart.detail;

import app.avatar.ImageLoader;

import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.screen.stock.AppRestoreAdvertScreen;

public class AdvertBitmapLoadListener implements ImageLoader.LoadListener {
    public final AppRestoreAdvertScreen screen;
    public final AdvertVo.AdvertData data;
    public final AdvertVo.AdvItem item;

    public AdvertBitmapLoadListener(AppRestoreAdvertScreen screen, AdvertVo.AdvertData data, AdvertVo.AdvItem item) {
        this.screen = screen;
        this.data = data;
        this.item = item;
    }

    @Override
    public void loadOver(String url, byte[] img) {
        // The RTB result argument is null here, while the inline listener in AdvertLoadListener
        // forwards its result.
        AppRestoreAdvertScreen.displayAdvert(screen, new AdvertVo.AdvertBitmap(img, data, item), null);
    }
}
