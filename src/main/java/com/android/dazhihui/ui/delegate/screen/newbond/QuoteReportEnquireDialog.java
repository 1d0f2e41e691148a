/*
 * Shows a list of deal-object records in a dialog as a four-column grid. Each cell shows the
 * record's branch and operator joined by a vertical bar, and the item's delete icon is hidden.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bond.dealobject.DealObjectRecord;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuoteReportEnquireDialog extends BaseDialog {
    public ReportAdapter adapter;
    public List<DealObjectRecord> reportItems;

    @Override
    public void initViews(final View contentView) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter is built from whatever list reportItems refers to when initViews runs, so
        // the field must be assigned before the dialog builds its views. Assigning reportItems
        // afterwards does not reach this adapter.
        adapter = new ReportAdapter(reportItems);
        recyclerView.setAdapter(adapter);
        contentLayout.addView(recyclerView);
    }

    public static class ReportAdapter extends BaseQuickAdapter<DealObjectRecord, BaseViewHolder> {

        public ReportAdapter(List<DealObjectRecord> data) {
            super(R.layout.item_object_list, data);
        }

        @Override
        public void convert(BaseViewHolder helper, DealObjectRecord item) {
            // Example: branch "A" and operator "B" display as "A|B". The delete icon from the
            // shared item layout is hidden for every row.
            helper.setText(R.id.tv_content, item.branch + "|" + item.operator)
                    .setVisible(R.id.iv_delete, false);
        }
    }
}
