/*
 * Dialog callback for the subscribe confirmation. When fired, it passes to
 * NewStockFragment.forwardConfirm the fragment, the table list taken from the stored dialog model
 * at that moment, a fixed prompt asking whether to subscribe, and the stored item list.
 */
package app.newstock.query;

import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.List;

/**
 * 确认申购监听器
 */
public class SubscribeConfirmListener implements BaseDialog.DialogListener {

    public final NewStockFragment fragment;

    public final DialogModel model;

    public final List items;

    public SubscribeConfirmListener(NewStockFragment fragment, DialogModel model, List items) {
        this.fragment = fragment;
        this.model = model;
        this.items = items;
    }

    @Override
    public void onListener() {
        NewStockFragment.forwardConfirm(this.fragment, this.model.getTableList(), "确认是否申购?", this.items);
    }

}
