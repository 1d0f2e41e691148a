/*
 * Handles taps in the new-bond menu list. Before opening an item, it checks PriceFormat: if the
 * self-object feature is on and no default self object exists, it prompts the user to fill in
 * their own details and opens MySelfEditActivity on confirm. Otherwise it looks up the tapped
 * item's string and hands it to NewBondMenu.openMenuItem.
 */
package app.bond.dealobject;

import android.view.View;

import app.format.PriceFormat;

import com.android.melnero.ui.delegate.screen.newbond.MySelfEditActivity;
import com.android.melnero.ui.delegate.screen.newbond.NewBondMenu;
import com.android.melnero.ui.widget.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 新债券菜单项点击监听器
 */
public class NewBondMenuItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final NewBondMenu menu;

    public NewBondMenuItemClickListener(NewBondMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // 本方信息未完善时先提示用户填写
        boolean enabled = PriceFormat.hasSelfObject();
        // The prompt is shown only when the feature is enabled and no default exists. Returning
        // here means the tapped item is never opened in that case.
        if (enabled && PriceFormat.getDefaultSelfObject() == null) {
            menu.promptTrade("", "尊敬的用户，系统尚未检测到您的本方信息，请先完善本方信息。", "", "", new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    MySelfEditActivity.start(menu.mContext);
                }
            }, null, null);
            return;
        }

        List<String> listdata = adapter.getData();
        // The adapter's data is treated as a list of strings, and the entry at the tapped position
        // picks the menu action.
        String data = listdata.get(position);
        NewBondMenu.openMenuItem(menu, data);
    }
}
