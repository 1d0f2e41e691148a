/*
 * Handles item clicks in the top layout's grid. When the layout has more items, position 4 toggles
 * the expanded flag and reports the new state to the more listener if one is set. Any other click
 * opens the URL of the matching menu item with its count id.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.ui.widget.HSNewTopLayout;

// item的点击事件
public class TopLayoutItemClickListener implements AdapterView.OnItemClickListener{
    public final HSNewTopLayout layout;

    public TopLayoutItemClickListener(HSNewTopLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        // Without more items, position 4 is handled as an ordinary menu item.
        if (layout.hasMoreItems && position == 4) {
            if (layout.expanded) {
                layout.expanded = false;
                if (layout.clickMoreListener != null) {
                    layout.clickMoreListener.onClickMore(false);
                }
            } else {
                layout.expanded = true;
                if (layout.clickMoreListener != null) {
                    layout.clickMoreListener.onClickMore(true);
                }
            }
        } else {
            // A null menu list, or a position past its end, is ignored.
            if (layout.menuItems != null && layout.menuItems.size() > position) {
                LeftMenuConfigVo.LeftMenuItem itemDate = layout.menuItems.get(position);
                StockNavigator.openUrl(itemDate.callurl, layout.context, String.valueOf(itemDate.countid), null);
            }
        }
    }
}
