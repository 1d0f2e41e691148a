/*
 * Lets the user page through counterparty records from the server, tick some of them, and send
 * each ticked record as its own add request. onCreate wires up the header, the list and the
 * adapter, then calls loadDealObjects, which sends a paged query built from startPos, pageSize and
 * pageKey. handleResponse appends the returned rows to objects, refreshes the adapter and stores
 * the key for the next page. Result code 101, set in onClick, is what DealObjectEditActivity
 * checks before it reloads its own list.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.app.Activity;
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
import app.bond.dealobject.AddDealObjectLoadMoreListener;
import app.bond.dealobject.DealObjectRecord;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.message.settings.decoration.DividerItemDecoration;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.adapter.DealObjectAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddDealObjectActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {

    public DzhHeader header;
    public RecyclerView recyclerView;
    public TextView addButton;
    /**
     * The same list instance is handed to the adapter, and rows are only ever appended to it, so
     * pages build up here; the success flag on each record decides what onClick submits.
     */
    public List<DealObjectRecord> objects;
    public DealObjectAdapter adapter;

    /**
     * Sent as field 1277, and also compared with the returned row count to work out hasMore when
     * the reply gives no usable total.
     */
    public int pageSize = 20;
    /**
     * 哪一条开始
     */
    public int startPos = 0;
    /**
     * 总数
     */
    public int totalCount = 0;

    public int maxCount = 20;
    /**
     * Taken from field 1972 of the latest reply and sent back as 1972 on the next load; while it
     * is still null, an empty string is sent.
     */
    public String pageKey;
    /**
     * Assigned only when field 1289 reads -1; otherwise it keeps whatever value it had before.
     */
    public boolean hasMore;

    /**
     * Responses are matched to these fields by reference, so only the most recently sent request
     * of each kind is recognised.
     */
    public ValidationRequest loadRequest = null;
    public ValidationRequest addRequest = null;

    /**
     * Must be launched for a result, because the caller reloads only when it receives result code
     * 101.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddDealObjectActivity.class), requestCode);
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header tags its buttons with an Integer position; position 0 closes the screen, and
        // false is returned in every case.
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
        // The flag returned by checkConnected is used as a go-ahead: a reply is processed only
        // when it is true and the reply belongs to loadRequest, so replies to addRequest get no
        // handling here.
        boolean error = DataPacket.checkConnected(message, mContext);
        RequestPacket data = RequestPacket.parse(message.payload);
        if (error && request == loadRequest) {
            // Called before the success check, so the adapter's loading state ends whether the
            // load succeeded or failed.
            adapter.loadMoreComplete();
            if (data.isSuccess()) {
                int count = data.getCount();
                totalCount = RequestPacket.getIntField(data.fields, "1289");
                // When the total is -1, hasMore is inferred from the row count: with pageSize 20,
                // a reply of 20 rows sets it true and a reply of 7 rows sets it false.
                if (totalCount == -1) {
                    if (count == pageSize) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
                if (count != 0) {
                    // 记录翻页定位串
                    if (AppConfig.reverseOrder) {
                        // With reverseOrder set, the key comes from the last row (index 19 of a
                        // 20-row reply); otherwise it comes from row 0.
                        pageKey = data.getField(count - 1, "1972");
                    } else {
                        pageKey = data.getField(0, "1972");
                    }
                    // A reply with zero rows skips this block, so both the list and pageKey stay
                    // as they were.
                    for (int i = 0; i < count; i++) {
                        DealObjectRecord object = new DealObjectRecord();
                        object.branch = data.getField(i, "6747");
                        object.message = data.getField(i, "1389");
                        object.sequence = data.getField(i, "6748");
                        object.date = data.getField(i, "1018");
                        object.operator = data.getField(i, "6749");
                        objects.add(object);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                promptTrade(data.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            List<DealObjectRecord> add = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                // 获得勾选的部分
                if (objects.get(i).success) {
                    add.add(objects.get(i));
                }
            }
            // 勾选信息为空的话
            if (add.isEmpty()) {
                ToastUtils.showShort("未选中任何交易对手");
                return;
            }
            // More than 20 checked records are rejected before any request is sent.
            if (add.size() > 20) {
                ToastUtils.showShort("单次添加最多20个");
                return;
            }
            // Each ticked record becomes a separate 13136 request carrying
            // record.buildRequest("1") as field 9037; addRequest is overwritten on every pass, and
            // records are skipped silently when the user is not logged in.
            for (int i = 0; i < add.size(); i++) {
                DealObjectRecord record = add.get(i);
                String request = record.buildRequest("1");
                if (TradeManager.isLoggedIn()) {
                    RequestPacket body = TradeManager.createRequest("13136");
                    body.fields.put("9030", String.valueOf(0));
                    body.fields.put("9031", String.valueOf(0));
                    body.fields.put("9032", TradeManager.getSessionId());
                    body.fields.put("9034", TradeManager.getSequence());
                    body.fields.put("9037", request);
                    DataPacket[] packets = {new DataPacket(body.buildPacket())};
                    addRequest = new ValidationRequest(packets);
                    registRequestListener(addRequest);
                    sendRequest(addRequest, true);
                }
            }
            // The prompt and the result code are set right after the requests are sent, without
            // waiting for their replies.
            promptTrade("添加成功");
            // 通知调用页刷新列表
            setResult(101);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_deal_object);
        this.header = (DzhHeader) findViewById(R.id.title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.addButton = (TextView) findViewById(R.id.tv_add);
        header.create(this, this);
        header.setOnHeaderButtonClickListener(this);
        addButton.setOnClickListener(this);
        objects = new ArrayList<DealObjectRecord>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        adapter = new DealObjectAdapter(objects, true);
        recyclerView.setAdapter(adapter);
        // The load-more listener receives this activity; disableLoadMoreIfNotFullPage is called
        // before any rows exist.
        adapter.setOnLoadMoreListener(new AddDealObjectLoadMoreListener(this), recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        loadDealObjects();
    }

    /**
     * Does nothing when not logged in. startPos is never changed in this class, so moving between
     * pages relies on pageKey alone.
     */
    public final void loadDealObjects() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket body = TradeManager.createRequest("22206");
        body.fields.put("1206", String.valueOf(startPos));
        body.fields.put("1277", String.valueOf(pageSize));
        body.fields.put("1972", pageKey == null ? "" : pageKey);
        body.fields.put("1021", "2");
        DataPacket[] packets = {new DataPacket(body.buildPacket())};
        loadRequest = new ValidationRequest(packets);
        registRequestListener(loadRequest);
        sendRequest(loadRequest, true);
    }
}
