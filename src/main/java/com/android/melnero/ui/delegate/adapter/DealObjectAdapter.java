/*
 * Binds each DealObjectRecord to one row of the item_deal_object layout. BaseQuickAdapter calls
 * convert for every bound row with a recycled BaseViewHolder, and convert sets a checkbox from the
 * record's success flag and fills eight text views from record fields.
 */
package com.android.melnero.ui.delegate.adapter;

import android.text.TextUtils;
import android.widget.CompoundButton;

import app.bond.dealobject.DealTypeTable;

import app.trade.adapter.DealCheckListener;
import app.bond.dealobject.DealObjectRecord;

import com.android.melnero.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DealObjectAdapter extends BaseQuickAdapter<DealObjectRecord,BaseViewHolder> {

    public boolean selectable;
    /**
     * -1 means no row is selected, since adapter positions start at 0; convert never reads or
     * changes it.
     */
    public int selectedPosition = -1;
    public DealObjectAdapter(List<DealObjectRecord> data, boolean selectable) {
        super(R.layout.item_deal_object, data);
        this.selectable = selectable;
    }

    @Override
    public void convert(BaseViewHolder helper, DealObjectRecord item) {
        // The listener is cleared before setChecked, so restoring a recycled row's box to
        // item.success cannot fire the listener left from the row's previous item; only then is a
        // new DealCheckListener bound to this item.
        helper.setOnCheckedChangeListener(R.id.cb_select,(CompoundButton.OnCheckedChangeListener) null)
                .setChecked(R.id.cb_select,item.success)
                .setOnCheckedChangeListener(R.id.cb_select,new DealCheckListener(this,item,helper))
                .setText(R.id.tv_deal_man_code, item.message)
                .setText(R.id.tv_deal_man_name, item.name)
                .setText(R.id.tv_deal_business_code, item.branch)
                .setText(R.id.tv_deal_business_name, item.account)
                .setText(R.id.tv_main_part_code, item.sequence)
                .setText(R.id.tv_main_part_name, item.date)
                .setText(R.id.tv_part_name, String.format("%s-%s",item.operator, DealTypeTable.accountTypeName(item.operator)))
                .setVisible(R.id.tv_deal_man_name, !TextUtils.isEmpty(item.name))
                .setVisible(R.id.tv_deal_business_name,!TextUtils.isEmpty(item.account))
                .setVisible(R.id.tv_main_part_name, !TextUtils.isEmpty(item.date))
        ;
    }
}
