/*
 * Label menu listener that treats index 0 as the first tab and any other index as the second. It
 * sets the panel's isFirstTab flag before refreshing that tab, so the refresh sees the new value.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.LabelMenu;

/**
 * 标签切换时刷新对应的页
 */
public class LabelMenuListener2 implements LabelMenu.OnChangeListener {
    public final SearchPanel host;

    public LabelMenuListener2(SearchPanel host) {
        this.host = host;
    }

    @Override
    public void onSelected(int index) {
        if (index == 0) {
            host.isFirstTab = true;
            host.refreshFirstTab();
        } else {
            host.isFirstTab = false;
            host.refreshSecondTab();
        }
    }
}
