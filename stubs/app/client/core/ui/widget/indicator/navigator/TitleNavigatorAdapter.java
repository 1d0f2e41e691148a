package app.client.core.ui.widget.indicator.navigator;

import android.content.Context;
import android.database.DataSetObservable;

/**
 * Stand-in for MagicIndicator's navigator adapter (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): gives a CommonNavigator its titles and indicator; observers of
 * observable rebuild the navigator when the data changes.
 */
public abstract class TitleNavigatorAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract IndicatorView getIndicator(Context context);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
