/*
 * Cycles the sort order of the page the owner currently shows and reloads it; currentFragment must
 * be a BondReplyFragment, since it is cast without a check. From NORMAL, a buy page goes to DOWN
 * and a sell page to UP; after that, both sides alternate between UP and DOWN. The sort view is
 * marked selected only for DOWN.
 */
package app.bond.dealobject;

import android.view.View;

import app.fund.dispatch.TableSorter;
import app.ui.theme.BaseStockPage;

public class SortToggleListener implements View.OnClickListener {
    public final DealReplyFragment owner;

    public SortToggleListener(DealReplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BaseStockPage currentFragment = owner.currentFragment;
        TableSorter.SortOrder newSortOrder = null;
        BondReplyFragment fragment = (BondReplyFragment) currentFragment;
        TableSorter.SortOrder current = fragment.sortOrder;
        // 买入方向默认降序，卖出方向默认升序
        if (owner.businessType == 0) {
            if (current == TableSorter.SortOrder.NORMAL) {
                newSortOrder = TableSorter.SortOrder.DOWN;
            } else if (current == TableSorter.SortOrder.UP) {
                newSortOrder = TableSorter.SortOrder.DOWN;
            } else if (current == TableSorter.SortOrder.DOWN) {
                newSortOrder = TableSorter.SortOrder.UP;
            }
        } else if (current == TableSorter.SortOrder.NORMAL) {
            newSortOrder = TableSorter.SortOrder.UP;
        } else if (current == TableSorter.SortOrder.UP) {
            newSortOrder = TableSorter.SortOrder.DOWN;
        } else if (current == TableSorter.SortOrder.DOWN) {
            newSortOrder = TableSorter.SortOrder.UP;
        }
        fragment.setSortOrder(newSortOrder, true);
        owner.sortView.setSelected(newSortOrder == TableSorter.SortOrder.DOWN);
    }
}
