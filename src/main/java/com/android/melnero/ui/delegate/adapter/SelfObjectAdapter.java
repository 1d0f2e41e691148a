/*
 * Binds DealObjectRecord rows to the item_self_object layout through BaseQuickAdapter's per-row
 * convert call: a checkbox from the success flag, five text views and a part label built with
 * PriceFormat.getSelfPartName.
 */
package com.android.melnero.ui.delegate.adapter;

import android.text.TextUtils;

import app.format.PriceFormat;

import app.trade.adapter.CheckedSelectionListener;
import app.bond.dealobject.DealObjectRecord;

import com.android.melnero.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelfObjectAdapter extends BaseQuickAdapter<DealObjectRecord,BaseViewHolder> {

    /**
     * -1 stands for no selected row; convert neither reads nor writes it.
     */
    public int selectedPosition = -1;
    public SelfObjectAdapter(List data) {
        super(R.layout.item_self_object, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DealObjectRecord item) {
        // A fresh CheckedSelectionListener tied to this item and holder replaces whatever listener
        // the recycled row carried, and only after that is the box set from item.success.
        helper.setOnCheckedChangeListener(R.id.cb_select, new CheckedSelectionListener(this,item,helper))
                .setChecked(R.id.cb_select,item.success)
                .setText(R.id.tv_deal_man_code,item.message)
                .setText(R.id.tv_deal_man_name,item.name)
                .setText(R.id.tv_main_part_code,item.sequence)
                .setText(R.id.tv_main_part_name,item.date)
                .setText(R.id.tv_part_name, String.format("%s-%s",item.operator, PriceFormat.getSelfPartName(item.operator)))
                .setVisible(R.id.tv_deal_man_name, !TextUtils.isEmpty(item.name))
                .setVisible(R.id.tv_main_part_name, !TextUtils.isEmpty(item.date))
        ;
    }
}
