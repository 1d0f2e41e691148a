package app.stock.redpoint;

import com.android.melnero.ui.model.stock.AdvertVo;

/** One advert item shown in its advert place; Functions.reportAdverts records its exposure. */
public class RedPointItem {
    public final AdvertVo.AdvertData advert;
    public final AdvertVo.AdvItem item;

    public RedPointItem(AdvertVo.AdvertData advert, AdvertVo.AdvItem item) {
        this.advert = advert;
        this.item = item;
    }
}
