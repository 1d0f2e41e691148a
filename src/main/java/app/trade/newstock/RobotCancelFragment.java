/*
 * Lazily loaded list that queries records with request 18006 and lets the user cancel one with
 * request 18008. lazyLoad resets paging and calls requestList, which asks for postionOf rows
 * starting at offset loadCount. handleResponse appends each page to items, refreshes RobotAdapter
 * and requests further pages of ANR_count rows until loadCount reaches the total in field 1289,
 * or, when that total is -1, until a page comes back short. Each row's cancel button opens a
 * confirmation dialog whose CancelConfirmListener sends the cancel, and a successful cancel clears
 * items and reloads from offset 0.
 */
package app.trade.newstock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ads.AppSettings2;
import app.trade.args.CommonHelper;
import app.trade.history.query.LazyLoadFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * 打新机器人查询撤单
 */
public class RobotCancelFragment extends LazyLoadFragment {

    public View rootView = null;
    public ListView listView = null;

    public RobotAdapter adapter = null;
    public List<RobotItem> items = null;

    /**
     * Both requests are kept so handleResponse can tell the query reply from the cancel reply by
     * reference.
     */
    public ValidationRequest queryRequest = null;
    public ValidationRequest cancelRequest = null;

    /**
     * count is the row count of the latest query page, total is the value of field 1289 from that
     * reply, and loadCount is the number of rows already appended, which also serves as the start
     * offset of the next page.
     */
    public int count = 0;
    public int total = 0;
    public int loadCount = 0;
    /**
     * Page size sent in field 1277: 30 for the first page, then ANR_count (10) for every follow-up
     * page.
     */
    public int postionOf;
    private final int ANR_count = 10;

    public RobotCancelFragment() {
        AppSettings2.getInstance();
        // 首次加载条数
        postionOf = 30;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        rootView = inflater.inflate(R.layout.trade_new_robot_cancel, null);

        // items is created here, so lazyLoad and the adapter both rely on onCreateView having run
        // first.
        items = new Vector<RobotItem>();
        listView = (ListView) rootView.findViewById(R.id.listview);

        super.markDataReady();

        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Reset before each full load, so the list starts at offset 0 with a 30-row first page.
        items.clear();
        loadCount = 0;

        AppSettings2.getInstance();
        postionOf = 30;

        requestList();
    }

    /**
     * 查询机器人列表中是否有撤单
     */
    public void requestList() {
        RequestPacket request = TradeManager.newRequest("18006");

        // Fields 1022 and 1023 get TradeManager dates at offsets -30 and 0, and field 1214 is
        // fixed to "1".
        String date1 = TradeManager.getDate(-30);
        request.params.put("1022", date1);

        String date2 = TradeManager.getDate(0);
        request.params.put("1023", date2);
        request.params.put("1214", "1");
        // The start offset is the number of rows already loaded: 0 for the first page and 30 for
        // the second.
        String startPost = CommonHelper.concat(new StringBuilder(), loadCount, "");
        request.params.put("1206", startPost);
        String termText = CommonHelper.concat(new StringBuilder(), postionOf, "");
        request.params.put("1277", termText);
        request.params.put("1972", "");

        DataPacket[] packets = { new DataPacket(request.build()) };
        queryRequest = new ValidationRequest(packets);

        queryRequest.setListener(this);
        sendRequest(queryRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        DataPacket material = ((ResponsePacket) response).message;
        // A reply with no message is ignored.
        if (material == null) {
            return;
        }
        RequestPacket data = RequestPacket.parse(material.payload);

        if (request == queryRequest) {
            if (data.isOk() == true) {

                count = data.getRowCount();
                total = RequestPacket.getInt(data.params, "1289");

                // The empty state applies only to the first page: with no rows and no positive
                // total, any shown list is cleared and the no-record background is set.
                if (loadCount == 0 && count <= 0 && total <= 0) {
                    if (null != adapter) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        listView.scrollTo(0, 0);
                    }
                    listView.setBackgroundResource(R.drawable.norecord);
                } else {
                    listView.setBackgroundResource(R.drawable.white_shadow_bg);
                    // Raw rows are read directly for field 1800, so a row without that key gets an
                    // empty remark.
                    Hashtable<String, String>[] table = data.rows;
                    for (int index = 0; index < count; index++) {
                        RobotItem item = new RobotItem();

                        // Each text falls back to "" when null and is trimmed, except status and
                        // the 6107 time part, which are not trimmed.
                        item.name = null == data.getString(index,
                                "1037") ? ""
                                : data.getString(index, "1037")
                                .trim();
                        // 证券代码
                        item.code = null == data.getString(index,
                                "1036") ? ""
                                : data.getString(index, "1036")
                                .trim();
                        // 业务名称
                        item.billDate = null == data.getString(index,
                                "1038") ? ""
                                : data.getString(index,
                                "1038").trim();
                        // 申报时间
                        item.applyDate = Functions.safeText(data.getString(index,
                                "6106"))
                                + " "
                                + (null == data.getString(index,
                                "6107") ? ""
                                : data.getString(index,
                                "6107"));

                        // 申报状态
                        item.status = null == data.getString(index,
                                "1043") ? ""
                                : data.getString(index,
                                "1043");

                        Hashtable<String, String> hash = table[index];
                        // remark is what CancelConfirmListener sends as field 1800 to cancel this
                        // row.
                        item.remark = hash.containsKey("1800") ? (hash
                                .get("1800") == null ? "" : hash
                                .get("1800")) : "";

                        items.add(item);
                    }
                    // loadCount grows by this page's row count and so becomes the next page's
                    // start offset, e.g. 30 after the first full page.
                    loadCount += count;

                    // The adapter is created on the first non-empty page; later pages only notify
                    // it and scroll back to the top.
                    if (null == adapter) {
                        adapter = new RobotAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        listView.scrollTo(0, 0);
                    }

                    // 是否需要继续加载
                    if (total == -1) {
                        // When total is -1, another page is fetched only while the previous page
                        // came back full; count is compared before postionOf is lowered to
                        // ANR_count, so a 30-row first page triggers a 10-row request.
                        if (this.count == this.postionOf) {
                            postionOf = ANR_count;
                            requestList();
                        }
                    } else {
                        // Otherwise pages keep coming until loadCount reaches total; e.g. with
                        // total 45 and full pages the list loads 30, then 10 to reach 40, then the
                        // remaining rows.
                        if (this.loadCount < total) {
                            postionOf = ANR_count;
                            requestList();
                        }
                    }
                }
            } else {
                // Query errors are shown as a toast built from the reply, and the list is left as
                // it was.
                CommonHelper.showToastAt(
                        data,
                        this.getActivity(),
                        0,
                        17,
                        0, 0);
            }
        }

        // For the cancel reply, an OK reply with no rows does nothing; otherwise the message in
        // field 1208 of row 0 is shown and the list is reloaded from offset 0 with a 30-row page.
        if (request == cancelRequest) {
            if (data.isOk() == true) {
                int count = data.getRowCount();
                if (0 == count) {
                    return;
                }
                // 成功
                String msg = data.getString(0, "1208");
                showMessage(msg);
                loadCount = 0;
                AppSettings2.getInstance();
                postionOf = 30;
                items.clear();
                requestList();
            } else {
                CommonHelper.showToastAt(
                        data,
                        this.getActivity(),
                        0,
                        17,
                        0, 0);
            }
        }
    }

    /**
     * One instance per row view; getView rewrites position every time it binds the view, so a
     * click opens the dialog for the row currently shown.
     */
    public class CancelClickListener implements View.OnClickListener {

        public int position;

        @Override
        public void onClick(View v) {
            // Ignores clicks while the list is empty or not yet created.
            if (items == null || items.size() == 0)
                return;
            RobotItem item = items.get(position);

            // The dialog lists code, name, bill date, apply date and status; confirming hands the
            // item to CancelConfirmListener, and the cancel button gets no listener.
            DialogModel model = DialogModel.create();

            model.add("", item.code);
            model.add("", item.name);
            model.add("", item.billDate);
            model.add("", item.applyDate);
            model.add("", item.status);

            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.showTitle = true;
            dialog.setTable(model.getTableList());
            dialog.confirmText = "";
            dialog.showConfirm = true;
            dialog.confirmListener = new CancelConfirmListener(RobotCancelFragment.this, item);
            dialog.setCancel(getString(R.string.cancel), null);
            dialog.showDialog(getActivity());
        }

    }

    /**
     * Caches a row's views in the view's tag, so a recycled row skips findViewById.
     */
    public class RobotViewHolder {
        public TextView codeView;
        public TextView nameView;
        public TextView billDateView;
        public TextView applyDateView;
        public TextView statusView;

        public Button cancelButton;

    }

    /**
     * 适配器
     */
    public class RobotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            RobotViewHolder row = null;
            CancelClickListener btnListener = null;
            // A new row view stores the holder as its plain tag and the click listener as a keyed
            // tag under the cancel button's id; a recycled view reads both back.
            if (convertView == null) {
                view = (ViewGroup) getActivity().getLayoutInflater().inflate(
                        R.layout.trade_new_robot_cancel_item, null);
                row = new RobotViewHolder();

                row.codeView = (TextView) view.findViewById(R.id.code);
                row.nameView = (TextView) view.findViewById(R.id.name);
                row.billDateView = (TextView) view.findViewById(R.id.bill_date);
                row.applyDateView = (TextView) view.findViewById(R.id.apply_date);

                row.cancelButton = (Button) view.findViewById(R.id.cancel);
                row.statusView = (TextView) view.findViewById(R.id.status);

                btnListener = new CancelClickListener();
                row.cancelButton.setOnClickListener(btnListener);
                view.setTag(row);
                view.setTag(row.cancelButton.getId(), btnListener);
            } else {
                view = convertView;
                row = (RobotViewHolder) view.getTag();
                btnListener = (CancelClickListener) view.getTag(row.cancelButton
                        .getId());
            }
            // Binding happens only while position is within items, and the listener's position is
            // updated along with the texts.
            if (items != null && items.size() > position) {
                row.nameView.setText(items.get(position).name);
                row.codeView.setText(items.get(position).code);
                row.billDateView.setText(items.get(position).billDate);
                row.applyDateView.setText(items.get(position).applyDate);
                row.statusView.setText(items.get(position).status);

                btnListener.position = position;
            }
            return view;
        }
    }

    /**
     * One row of the query result; remark defaults to "" and is sent as field 1800 when this row
     * is cancelled.
     */
    public class RobotItem {
        public String name; // 名称
        public String code; // 代码
        public String billDate;
        public String applyDate;
        public String status;
        public String remark = "";
    }
}
