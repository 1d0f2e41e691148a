package app.core.outlets.ui.screen;

import com.android.businessoutlets.ui.businessoutlets.OutletMapActivity;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;

/**
 * Searches the address within the city; the result goes to the map's own listener
 * (onGetPoiResult). Nothing is sent once the map is closed.
 */
public class PoiSearchThread extends Thread {
	public final OutletMapActivity activity;
	public final String address;
	public final String city;

	public PoiSearchThread(OutletMapActivity activity, String address, String city) {
		this.activity = activity;
		this.address = address;
		this.city = city;
	}

	@Override
	public void run() {
		if (activity.destroyed || activity.poiSearch == null) {
			return;
		}
		activity.poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(address));
	}
}
