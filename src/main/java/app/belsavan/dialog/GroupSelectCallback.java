/*
 * Callback for removing a group from BelsaVanManage. Both outcomes show the returned String as a
 * short toast. On success, if the stored selected-group id matched the removed item, the id is
 * moved to the first entry of list.
 */
package app.belsavan.dialog;

import app.format.PreferenceStore;
import app.belsavan.sync.PageResult;
import app.belsavan.sync.ResultCallback;

import com.android.dazhihui.ui.screen.stock.belsavan.view.BelsaVanManage;

import java.util.List;

public class GroupSelectCallback extends ResultCallback {
    public final BelsaVanManage manage;

    public final PageResult.StockItem item;
    public final List list;

    public GroupSelectCallback(BelsaVanManage manage, PageResult.StockItem item, List list) {
        this.manage = manage;
        this.item = item;
        this.list = list;
    }

    @Override
    public void onFailure(Object error) {
        String message = (String) error;
        manage.showShortToast(message);
    }

    @Override
    public void onSuccess(Object data) {
        String message = (String) data;
        // The removed group was the selected one: fall back to the first remaining group
        if (PreferenceStore.getInstance(manage).getString("SELF_GROUP_SELECTED_ID_TAG").equals(String.valueOf(item.timestamp))) {
            PreferenceStore.getInstance(manage).putString2("SELF_GROUP_SELECTED_ID_TAG", String.valueOf(((PageResult.StockItem) list.get(0)).timestamp));
        }
        manage.showShortToast(message);
    }
}
