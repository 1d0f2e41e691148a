/*
 * Receives the city list loader's results for the all-cities screen. Loaded cities are split into
 * four letter ranges, which become the groups of the screen's expandable list, and every group is
 * shown expanded. The other two callbacks only close the loading dialog, and an error also shows a
 * toast.
 */
package app.core.outlets.ui.screen;

import android.widget.ExpandableListView;

import app.location.outlets.CityListLoader;

import com.android.businessoutlets.ui.businessoutlets.AllOutletsActivity;

import java.util.List;
import java.util.Map;

/**
 * The city list of the all-cities screen: groups the cities by the first pinyin letter into the
 * screen's four ranges (A-G, H-N, O-T, U-Z) and shows them expanded.
 */
public class OutletsCityListener implements CityListLoader.CityListListener {
    public final AllOutletsActivity activity;

    public OutletsCityListener(AllOutletsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitiesLoaded(Map<String, Integer> cities) {
        // Dismissing first means the dialog closes even if building the lists below throws.
        activity.getLoadingDialog().dismiss();
        CityListLoader loader = CityListLoader.getInstance();
        List[] childs = new List[] {loader.filterCityNames(cities, 'A', 'G'), loader.filterCityNames(cities, 'H', 'N'),
                loader.filterCityNames(cities, 'O', 'T'), loader.filterCityNames(cities, 'U', 'Z')};
        ExpandableListView list = activity.expandableList;
        list.setAdapter(activity.new OutletsExpandableAdapter(AllOutletsActivity.groupLabels, childs));
        // The loop runs over childs.length, so it expands exactly the four groups built above.
        for (int i = 0; i < childs.length; i++) {
            list.expandGroup(i);
        }
    }

    @Override
    public void onCityCode(int code) {
        activity.getLoadingDialog().dismiss();
    }

    @Override
    public void onError() {
        activity.getLoadingDialog().dismiss();
        activity.showShortToast("获取城市信息失败!");
    }
}
