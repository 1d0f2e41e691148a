package app.core.outlets.business.screen;

import android.text.TextUtils;

import com.android.businessoutlets.ui.businessoutlets.OutletsActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.inner.GeoPoint;

/**
 * The location updates of the nearby-outlets screen: each fix updates the screen's current
 * location; the first fix that names a city loads that city's outlets (later fixes without a
 * city are waited through, as the updates repeat).
 */
public class RetryTask implements BDLocationListener {
    public final OutletsActivity activity;

    public RetryTask(OutletsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        activity.currentLocation = new GeoPoint(location.getLatitude() * 1e6, location.getLongitude() * 1e6);
        String city = location.getCity();
        if (activity.firstLoad && !TextUtils.isEmpty(city)) {
            activity.firstLoad = false;
            activity.cityName = city;
            activity.loadOutletsByCity(city);
        }
    }
}
