/*
 * Lists, adds, deletes and marks as default the own-side records of the current trading account.
 * loadObjects rebuilds the list from the rows of AppConfig.tradeObjects whose first column matches
 * TradeConstants.currentAccount, and parses columns 1 and 2 into DealObjectRecord items for the
 * adapter. The add button opens AddSelfObjectDialog with a Callback tied to this screen. Delete
 * asks for confirmation, removes the matching row from the shared array and saves the config,
 * while confirm moves the default mark to the selected record. Delete and confirm both need
 * adapter.selectedPosition to be set, and both end by calling loadObjects.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bond.dealobject.AddSelfObjectDialog;
import app.bond.dealobject.DealObjectRecord;
import app.fund.dispatch.TradeConstants;
import app.message.settings.decoration.DividerItemDecoration;
import app.format.AppConfig;
import app.ui.theme.LookFace;

import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.adapter.SelfObjectAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MySelfEditActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {

    public DzhHeader header;
    public RecyclerView recyclerView;

    public TextView addButton;
    public TextView deleteButton;
    public TextView confirmButton;

    public SelfObjectAdapter adapter;

    /** The add dialog's callback: the screen whose list it reloads after an add. */
    public static class Callback implements AddSelfObjectDialog.AddSelfObjectCallback {
        /**
         * Holds a strong reference to the screen for as long as the dialog keeps this callback.
         */
        public final MySelfEditActivity activity;

        public Callback(MySelfEditActivity activity) {
            this.activity = activity;
        }
    }
    /**
     * Static entry point that reloads the given screen's list through loadObjects.
     */
    public static void refreshObjects(MySelfEditActivity mySelfEditActivity) {
        mySelfEditActivity.loadObjects();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header buttons carry their id as an Integer tag; tag 0 closes the screen and any other
        // tag is ignored, and the method always returns false.
        int menuId = ((Integer) view.getTag()).intValue();
        switch (menuId) {
            case 0:
                finish();
                break;
        }
        return false;
    }
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = "本方管理";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Keeps the header instance handed in, so changeLookFace can refresh it.
        header = dzhHeader;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add) {
            // 新增本方信息
            AddSelfObjectDialog dialog = new AddSelfObjectDialog();
            // The Callback holds this screen so that its list can be reloaded after a record is
            // added.
            dialog.callback = new Callback(this);

            dialog.showDialog(getSupportFragmentManager(),"AddSelfObjectDialog");
        }
        else if (v.getId() == R.id.tv_delete) {
            // 删除本方信息
            if (adapter.selectedPosition == -1) {
                ToastUtils.showShort("未选中任何交易员");
                return;
            }
            final BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            dialog.content = "确定删除该本方信息?";

            dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Read only when the user confirms, so the row selected at that moment is
                    // deleted. The key is rebuilt from the record's fields with "1" as first
                    // argument and the remark passed through formatField, and a row matches only
                    // if its column 1 equals that string exactly.
                    DealObjectRecord record = adapter.getData().get(adapter.selectedPosition);
                    // 从AppConfig里删除

                    // 组装 key
                    String key = PriceFormat.buildSelfObjectKey("1", "","",record.code, record.name, record.orgCode, record.orgName, PriceFormat.formatField(record.remark));

                    // 从表格数据中删除
                    if (AppConfig.tradeObjects!=null) {
                        AppConfig initData = AppConfig.getInstance();

                        int index = 0;
                        // Scans the rows; a match needs the current account in column 0 and the
                        // rebuilt key in column 1.
                        while (index < AppConfig.tradeObjects.length) {
                            if (AppConfig.tradeObjects[index][0].equals(TradeConstants.currentAccount) && AppConfig.tradeObjects[index][1].equals(key)) {
                                String[][] clone = AppConfig.tradeObjects.clone();
                                // Allocates one row fewer; the copy loop then replaces each
                                // freshly made inner array with the surviving rows from the clone,
                                // keeping their original order.
                                AppConfig.tradeObjects = new String[clone.length - 1][3];
                                // 去掉第 index 个元素
                                for (int dstIndex = 0, srcIndex = 0; srcIndex < clone.length; srcIndex++) {
                                    if (srcIndex != index) {
                                        AppConfig.tradeObjects[dstIndex] = clone[srcIndex];
                                        dstIndex++;
                                    }
                                }
                            }

                            index++;
                        }
                        // Persists through the AppConfig instance obtained above, then closes it.
                        initData.save(70);
                        initData.close();
                    }


                    // Clears the selection before reloading, because the old position may now
                    // point past the end or at a different record.
                    adapter.selectedPosition = -1;
                    loadObjects();
                }
            });

            dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
            dialog.show(this);

        }
        else if (v.getId() == R.id.tv_confirm) {
            // 设置默认本方
            if (adapter.selectedPosition == -1) {
                ToastUtils.showShort("未选中任何交易员");
                return;
            }
            DealObjectRecord record = adapter.getData().get(adapter.selectedPosition);

            // 取消当前默认
            DealObjectRecord recordDefault = PriceFormat.getDefaultSelfObject();
            // The current default, if any, is reset with "1" before the selected record is set
            // with "0"; in this order, picking the record that is already default still leaves it
            // marked "0".
            if (recordDefault != null) {
                PriceFormat.updateSelfObject("1", recordDefault.code, recordDefault.name, recordDefault.orgCode, recordDefault.orgName, PriceFormat.formatField(recordDefault.remark));
            }

            // 找到选中的本方信息设置为默认
            PriceFormat.updateSelfObject("0", record.code, record.name, record.orgCode, record.orgName, PriceFormat.formatField(record.remark));

            loadObjects();
            ToastUtils.showShort("设置默认本方交易员成功");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_edit);

        header = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);

        addButton = findViewById(R.id.tv_add);
        deleteButton = findViewById(R.id.tv_delete);
        confirmButton = findViewById(R.id.tv_confirm);

        header.setup(this, this);
        header.setOnHeaderButtonClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));

        // Starts with no data; loadObjects at the end of onCreate fills it.
        adapter = new SelfObjectAdapter(null);
        recyclerView.setAdapter(adapter);

        loadObjects();
    }

    public final void loadObjects() {
        List<DealObjectRecord> objects = new ArrayList<>();

        // 从Config读取数据
        if (AppConfig.tradeObjects!=null) {
            int index = 0;

            while (index < AppConfig.tradeObjects.length) {
                if (AppConfig.tradeObjects[index][0].equals(TradeConstants.currentAccount)) {
                    DealObjectRecord record = new DealObjectRecord();
                    // Column 1 holds the same key string that delete compares against;
                    // parseResponse builds the record from it and column 2.
                    record.parseResponse(AppConfig.tradeObjects[index][1], AppConfig.tradeObjects[index][2]);

                    objects.add(record);
                }

                index++;
            }
        } else {
            // A null config array hands the adapter null rather than an empty list.
            objects = null;
        }

        adapter.setNewData(objects);
    }

    public static void start(Context context) {
        // A plain explicit intent with no extras; the screen reads its data from AppConfig.
        Intent starter = new Intent(context, MySelfEditActivity.class);
        context.startActivity(starter);
    }
}
