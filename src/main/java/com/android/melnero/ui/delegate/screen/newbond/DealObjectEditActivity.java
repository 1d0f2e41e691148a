/*
 * Shows the user's saved counterparties and lets them add one, delete one or pin one to the top.
 * loadData sends a 13138 query; handleResponse rebuilds objects from the reply rows, sorts them
 * with DealObjectComparator and clears the selection. Successful delete and top replies call
 * loadData again, so the list always comes back from the server. Adding takes one of three paths
 * chosen by TradeLogin.loginType, and the AddDealObjectActivity path triggers a reload through
 * onActivityResult. Delete and top act on adapter.selectedPosition, so a row has to be selected
 * first.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.bond.dealobject.AddDealObjectDialog;
import app.bond.dealobject.DealObjectComparator;
import app.bond.dealobject.DealObjectEditCallbackAdapter;
import app.bond.dealobject.DealObjectEditListener;
import app.bond.dealobject.DealObjectLongClickListener;
import app.bond.dealobject.DealObjectRecord;
import app.bond.dealobject.DealerSearchDialog;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.message.settings.decoration.DividerItemDecoration;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.adapter.DealObjectAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DealObjectEditActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {

    public DzhHeader header;
    public RecyclerView recyclerView;
    public DealObjectAdapter adapter;
    /**
     * Given to the adapter at construction and refilled in place (cleared, then appended to)
     * instead of being replaced, so the adapter keeps working on the same list.
     */
    public List<DealObjectRecord> objects;
    public TextView addButton;
    public TextView deleteButton;
    public TextView topButton;

    /**
     * handleResponse compares replies against these fields by reference; each new send replaces
     * its field, so a late reply to an earlier send of the same kind no longer matches anything.
     */
    public ValidationRequest loadRequest = null;
    public ValidationRequest deleteRequest = null;
    public ValidationRequest topRequest = null;
    /**
     * Row count of the latest successful load reply.
     */
    public int count;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DealObjectEditActivity.class));
    }

    /**
     * Static hook that simply calls loadData on the given activity.
     */
    public static void reload(DealObjectEditActivity activity) {
        activity.loadData();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header button position 0 closes the screen; false is returned in every case.
        int location = (Integer) view.getTag();
        if (location == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig tL) {
        tL.style = 40;
        tL.title = "交易方管理";
        tL.listener = this;
    }

    @Override
    public void getTitle(DzhHeader v) {
        this.header = v;
    }

    @Override
    public void handleResponse(Requestable request, Response r) {
        super.handleResponse(request, r);
        DataPacket message = ((ResponsePacket) r).message;
        boolean error = DataPacket.checkConnected(message, mContext);
        RequestPacket data = RequestPacket.parse(message.payload);
        // Nothing is handled unless checkConnected returns true; the branch is then chosen by
        // which stored request object the reply belongs to.
        if (error) {
            if (request == loadRequest) {
                if (data.isSuccess()) {
                    count = data.getCount();
                    objects.clear();
                    String value;
                    for (int i = 0; i < count; i++) {
                        DealObjectRecord object = new DealObjectRecord();
                        // Each record keeps its raw reply row as fields and is then parsed from
                        // that row's 9037 string, the same field that buildRequest output is sent
                        // in for add and top requests.
                        object.fields = data.rows[i];
                        value = object.fields.get("9037");
                        object.parseFields(value);
                        objects.add(object);
                    }
                    // Sorting runs only after all rows are in. Selection is reset to -1
                    // (RecyclerView.NO_POSITION) because positions shift after a reload, and the
                    // delete and top handlers read that value as nothing selected.
                    Collections.sort(objects, new DealObjectComparator());
                    adapter.selectedPosition = -1;
                    adapter.notifyDataSetChanged();

                } else {
                    promptTrade(data.getMessage());
                }
            } else if (request == deleteRequest) {
                if (data.isSuccess()) {
                    // On success the shown message is reply field 1208, or an empty string when
                    // the reply has no fields, and a full reload follows.
                    promptTrade(data.fields != null ? data.fields.get("1208") : "");
                    loadData();
                } else {
                    promptTrade(data.getMessage());
                }
            } else if (request == topRequest) {
                if (data.isSuccess()) {
                    promptTrade(data.fields != null ? data.fields.get("1208") : "");
                    loadData();
                } else {
                    promptTrade(data.getMessage());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for result 101 from the request-code-100 launch; backing out of that screen
        // returns the default cancelled result and leaves the list as it is.
        if (requestCode == 100 && resultCode == 101) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            // loginType 0 opens the add dialog, 1 opens the dealer search dialog, and 2 opens the
            // separate add screen; any other value does nothing.
            int loginType = TradeLogin.loginType;
            if (loginType == 0) {
                AddDealObjectDialog addDialog = new AddDealObjectDialog();
                addDialog.callback = new DealObjectEditCallbackAdapter(this);
                addDialog.show(getSupportFragmentManager(), "AddDealObjectDialog");
            } else if (loginType == 1) {
                DealerSearchDialog searchDialog = new DealerSearchDialog();
                searchDialog.selectionCallback = new DealObjectEditListener(this);
                searchDialog.show(getSupportFragmentManager(), "MatchAddDealObjectDialog");
            } else if (loginType == 2) {
                AddDealObjectActivity.startForResult(DealObjectEditActivity.this, 100);
            }
        } else if (id == R.id.tv_delete) {
            // The selection is checked before the confirmation dialog opens, so the dialog never
            // appears with nothing selected.
            if (adapter.selectedPosition == RecyclerView.NO_POSITION) {
                ToastUtils.showShort("未选中任何交易对手");
                return;
            }
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.warn));
            dialog.message = "是否删除该交易对手?";
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    String value;
                    // The record is looked up when the user confirms, not when the dialog opens;
                    // its 3904 field is the only record data the 13140 delete request carries.
                    DealObjectRecord info = adapter.getData().get(adapter.selectedPosition);
                    value = info.fields.get("3904");
                    if (TradeManager.isLoggedIn()) {
                        RequestPacket body = TradeManager.createRequest("13140");
                        body.fields.put("9030", String.valueOf(0));
                        body.fields.put("9031", String.valueOf(0));
                        body.fields.put("3904", value);
                        DataPacket[] packets = {new DataPacket(body.buildPacket())};
                        deleteRequest = new ValidationRequest(packets);
                        registRequestListener(deleteRequest);
                        sendRequest(deleteRequest, true);
                    }
                }
            });
            // A null listener means the cancel button just closes the dialog without sending
            // anything.
            dialog.setNegativeButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
            dialog.show(this);
        } else if (id == R.id.tv_top) {
            if (adapter.selectedPosition == RecyclerView.NO_POSITION) {
                ToastUtils.showShort("未选中任何交易对手");
                return;
            }
            // Unlike delete, top has no confirmation step. It sends the record's 3904 value,
            // buildRequest("0") as 9037, and TradeManager.currentDate() as 9035.
            DealObjectRecord info = adapter.getData().get(adapter.selectedPosition);
            String value = info.fields.get("3904");
            String request = info.buildRequest("0");
            if (TradeManager.isLoggedIn()) {
                RequestPacket body = TradeManager.createRequest("13142");
                body.fields.put("9030", String.valueOf(0));
                body.fields.put("9031", String.valueOf(0));
                body.fields.put("9037", request);
                body.fields.put("9035", TradeManager.currentDate());
                body.fields.put("3904", value);
                DataPacket[] packets = {new DataPacket(body.buildPacket())};
                topRequest = new ValidationRequest(packets);
                registRequestListener(topRequest);
                sendRequest(topRequest, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_deal_object_edit);
        header = (DzhHeader) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addButton = (TextView) findViewById(R.id.tv_add);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        topButton = (TextView) findViewById(R.id.tv_top);

        header.create(this, this);
        header.setOnHeaderButtonClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        objects = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        // The add screen passes true here; this screen passes false.
        adapter = new DealObjectAdapter(objects, false);
        recyclerView.setAdapter(adapter);
        // The long-click listener receives this activity, so it can act on the screen directly.
        adapter.setOnItemLongClickListener(new DealObjectLongClickListener(this));
        loadData();
    }

    /**
     * Does nothing when not logged in. The query carries the session id and sequence from
     * TradeManager in 9032 and 9034, the same pair the add screen sends with each add.
     */
    public final void loadData() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket body = TradeManager.createRequest("13138");
        body.fields.put("9030", String.valueOf(0));
        body.fields.put("9031", String.valueOf(0));
        body.fields.put("9032", TradeManager.getSessionId());
        body.fields.put("9034", TradeManager.getSequence());
        DataPacket[] packets = {new DataPacket(body.buildPacket())};
        loadRequest = new ValidationRequest(packets);
        registRequestListener(loadRequest);
        sendRequest(loadRequest, true);
    }
}
