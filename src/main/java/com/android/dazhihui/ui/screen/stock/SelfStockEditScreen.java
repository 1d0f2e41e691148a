/*
 * Lists the self stocks as "name code" rows. A tap removes the stock at that index from the
 * manager, marks the screen changed and rebuilds the rows. Back leaves at once when nothing
 * changed; otherwise a dialog offers upload, or cancel, which only closes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.stock.chart.detail.SelfStockUploadListener;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Edits the self stocks: a tap on a row takes the stock off the list. Leaving after a change asks
 * whether the changed list is uploaded.
 */
public class SelfStockEditScreen extends BaseActivity {
    public SelfSelectedStockManager selfStockManager;
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public boolean changed;

    @Override
    public void init(Bundle savedInstanceState) {
        selfStockManager = SelfSelectedStockManager.getInstance();
        listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position matches the manager's index because show adds rows in list order
            // and runs again after every removal.
            selfStockManager.removeSelfStockByIndex(position);
            changed = true;
            show();
        });
        show();
    }

    public void show() {
        // Cleared first so a rebuild does not add the rows a second time.
        adapter.clear();
        for (SelfStock s : selfStockManager.getRealSelfStockVecByShallowCopy()) {
            adapter.add(s.getName() + " " + s.getCode());
        }
    }

    @Override
    public void onBackPressed() {
        if (!changed) {
            super.onBackPressed();
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("自选股");
        dialog.setContent("是否上传修改后的自选股？");
        // Cancel closes without upload; removals already made on the manager stay made.
        dialog.setConfirmButton("上传", new SelfStockUploadListener(this, true, false));
        dialog.setCancelButton("取消", this::finish);
        dialog.showSafely(this);
    }
}
