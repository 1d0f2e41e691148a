/*
 * Handles a tap on the outlets list: when the tapped item is an OutletInfo, it opens the outlet
 * map screen with that outlet's address and a city. The city is the activity's cityName, or the
 * launching intent's CITY_NAME extra when cityName is empty.
 */
package app.core.outlets.business.screen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.outlet.OutletInfo;

import com.android.businessoutlets.ui.businessoutlets.OutletMapActivity;
import com.android.businessoutlets.ui.businessoutlets.OutletsActivity;

/**
 * A tap on an outlet of the list: shows its address on the map, searched in the screen's city.
 */
public class ResultCallbackEx implements AdapterView.OnItemClickListener {
    public final OutletsActivity activity;

    public ResultCallbackEx(OutletsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // A row whose item is not an OutletInfo, null included, starts nothing.
        if (!(item instanceof OutletInfo)) {
            return;
        }
        String city = activity.cityName;
        // With no intent either, city stays empty or null and is still passed on.
        if (TextUtils.isEmpty(city) && activity.getIntent() != null) {
            city = activity.getIntent().getStringExtra("CITY_NAME");
        }
        Intent intent = new Intent(activity, OutletMapActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("address", ((OutletInfo) item).address);
        activity.startActivity(intent);
    }
}
