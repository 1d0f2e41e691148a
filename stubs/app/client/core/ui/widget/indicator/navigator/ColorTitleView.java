package app.client.core.ui.widget.indicator.navigator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for MagicIndicator's simple pager title view (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): a tab title in the normal colour, or the selected colour while
 * its page is selected.
 */
public class ColorTitleView extends TextView implements PagerTitleView {
    public int normalColor;
    public int selectedColor;

    public ColorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
