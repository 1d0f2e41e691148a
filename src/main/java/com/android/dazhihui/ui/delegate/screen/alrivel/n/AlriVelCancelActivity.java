/*
 * Lists orders that can still be withdrawn and lets the user withdraw one after a confirmation
 * dialog. init reads the column titles and keys for the table, then queryOrders fetches the rows.
 * handleResponse turns each reply row into a map keyed by column key, and the adapter renders
 * those maps. Each row's send button opens showCancelDialog, whose confirm listener receives the
 * record, and cancelOrder sends the withdrawal; a successful reply clears the list and queries
 * again. The records list, the two parallel column arrays and the request fields are shared by the
 * activity, its adapter and the static helpers.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;
import app.alrivel.listeners.CancelDialogListener;
import app.alrivel.listeners.CancelListRefreshListener;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Displays a list of orders that can be recalled.
 * Manages querying for records and submitting recall requests.
 */
public class AlriVelCancelActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.ChildClickListener {

    // Data and State
    public String title;
    public int totalCount;
    public String[] columnTitles;
    public String[] columnKeys;
    public int pageSize = 20;
    public int pageNum;
    public int pageOffset = 0;
    /**
     * Each entry maps every column key to its trimmed, formatted value; the adapter reads this
     * list directly, so each change here is followed by notifyDataSetChanged.
     */
    public ArrayList<Hashtable<String, String>> records;

    // Requests
    public ValidationRequest queryRequest;
    /**
     * Both fields hold the latest request, so handleResponse, handleTimeout and netException can
     * match replies by identity.
     */
    public ValidationRequest cancelRequest;

    // UI Elements
    public DzhHeader header;
    public DzhRefreshListView refreshList;
    public ListView listView;
    public CancelListAdapter adapter;
    public LayoutInflater inflater;

    /**
     * Static so that dialog listeners can call it with the activity. It reads the record's 1042
     * and 1800 values, turning a missing 1800 into an empty string, and stores the new request in
     * cancelRequest so the reply reaches the withdrawal branch of handleResponse.
     */
    public static void cancelOrder(AlriVelCancelActivity activity, Hashtable record) {
        String contractNo = Functions.nonNull((String) record.get("1042"));
        String instanceId = (String) record.get("1800");
        String instanceId2 = instanceId == null ? "" : instanceId;

        RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12288));
        requestPacket.fields.put("1042", contractNo);
        requestPacket.fields.put("1800", instanceId2);
        DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
        activity.cancelRequest = new ValidationRequest(dataPackets);
        activity.registRequestListener(activity.cancelRequest);
        activity.sendRequest(activity.cancelRequest, true);
    }

    /**
     * Sends a query with no extra fields and replaces queryRequest, so only the reply to the
     * latest query is handled; showLoading goes straight to sendRequest.
     */
    public final void queryOrders(boolean showLoading) {
        RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12286));
        DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
        queryRequest = new ValidationRequest(dataPackets);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, showLoading);
    }

    @Override
    public void changeLookFace(LookFace newLook) {
        super.changeLookFace(newLook);
        header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.title = title;
        titleConfig.flags = 8232;
        titleConfig.icon = getResources().getDrawable(R.drawable.icon_refresh);
        titleConfig.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    /**
     * Tag 0 closes the screen; tag 3 empties the list and then queries again, so the old rows are
     * gone while the new reply is pending.
     */
    @Override
    public boolean OnChildClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();

        if (tag == 0) {
            finish();
        } else if (tag == 3) { // Refresh button
            records.clear();
            adapter.notifyDataSetChanged();
            pageSize = 20;
            queryOrders(true);
        }

        return false;
    }

    @Override
    public void handleResponse(Requestable r, Response response) {
        super.handleResponse(r, response);
        // Ending the pull-to-refresh indicator before any check stops it even when the reply is
        // disconnected or failed.
        refreshList.onRefreshComplete();

        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(dataPacket, this)) return;

        RequestPacket requestPacket = RequestPacket.parse(dataPacket.data);

        if (r == queryRequest) {
            if (!requestPacket.isSuccess()) {
                promptTrade(requestPacket.getMessage());
                return;
            }

            totalCount = RequestPacket.getInt(requestPacket.fields, "1289");
            int count = requestPacket.getRowCount();
            // An empty result only sets the no-record background and returns, leaving records as
            // they were.
            if (count == 0) {
                listView.setBackgroundResource(R.drawable.norecord);
                return;
            }

            records.clear();
            // Each reply row becomes one map with an entry for every column key: a missing value
            // defaults to an empty string, which is trimmed and then formatted for its key.
            for (int i = 0; i < count; i++) {
                Hashtable<String, String> item = new Hashtable<>();
                for (int j = 0; j < columnKeys.length; j++) {
                    String key = columnKeys[j];
                    String value = requestPacket.getStringOrDefault(i, key, "").trim();
                    item.put(key, TradeManager.formatValue(key, value));
                }
                records.add(item);
                adapter.notifyDataSetChanged();
            }
        } else if (r == cancelRequest) {
            if (!requestPacket.isSuccess()) {
                promptTrade(requestPacket.getMessage());
                return;
            }
            // The first row's 1208 value, or an empty string when it is missing, goes into the
            // success prompt; the list is then cleared and queried again so the withdrawn order
            // drops out.
            String contractNumber = requestPacket.getStringOrDefault(0, "1208", "");

            promptTrade(CommonHelper.newBuilder("赎回成功,委托编号为:").append(contractNumber).toString());
            records.clear();
            adapter.notifyDataSetChanged();
            pageSize = 20;
            pageOffset = 20;
            queryOrders(true);
        }
    }

    /**
     * Only a timed-out query stops the refresh indicator; a timed-out withdrawal leaves it as it
     * is.
     */
    @Override
    public void handleTimeout(Requestable r) {
        super.handleTimeout(r);
        if (r == queryRequest) {
            refreshList.onRefreshComplete();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.alrivel_cancel_layout);
        // Title stays null when there are no extras and becomes empty when the extras lack the
        // key; it is read before header.bind because createTitleObj hands it to the header.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");
        }

        records = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.bind(this, this);
        refreshList = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
        refreshList.setScrollingWhileRefreshingEnabled(true);
        // Pulling at the end of the list triggers the refresh listener, and scrolling stays
        // enabled while a refresh runs.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshList.setOnRefreshListener(new CancelListRefreshListener(this));
        listView = refreshList.getRefreshableView();
        adapter = new CancelListAdapter();
        listView.setAdapter(adapter);

        // Row 0 holds the column titles and row 1 the matching keys; the arrays are parallel, so
        // index i pairs a title with its key in the adapter and in the dialog. They are set before
        // the first query because its reply is read through columnKeys.
        String[][] fields = PriceFormat.getTableHeaders(String.valueOf(12287));
        columnTitles = fields[0];
        columnKeys = fields[1];

        queryOrders(true);
    }

    /**
     * Mirrors handleTimeout: only a failed query ends the refresh indicator.
     */
    @Override
    public void netException(Requestable r, Exception e) {
        super.netException(r, e);
        if (r == queryRequest) {
            refreshList.onRefreshComplete();
        }
    }

    /**
     * Builds one line per column, with the title plus a colon as the label and the value formatted
     * for its key. It shows them in a cancelable dialog whose confirm button receives the same
     * record; the cancel button has no listener.
     */
    public static void showCancelDialog(AlriVelCancelActivity activity, Hashtable record) {
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < activity.columnKeys.length; i++) {
            String label = CommonHelper.appendTwoTexts(new StringBuilder(), activity.columnTitles[i], ":");
            String key = activity.columnKeys[i];
            String value = TradeManager.formatValue(key, (String) record.get(key));
            dialogModel.add(label, value);
        }

        BaseDialog dialog = new BaseDialog();
        dialog.title = "撤单";
        dialog.cancelable = true;
        dialog.setTable(dialogModel.getTableList());
        dialog.content = "你确认吗？";
        dialog.setPositiveButton(activity.getResources().getString(R.string.confirm),
                new CancelDialogListener(activity, record));
        dialog.setNegativeButton(activity.getString(R.string.cancel), (BaseDialog.ButtonListener) null);
        dialog.showSafely(activity);
    }

    /**
     * Renders records with one row view per record; each getView call points holder and
     * expandListener at the row it is binding.
     */
    public class CancelListAdapter extends BaseAdapter {
        public CancelItemHolder holder;
        public ExpandClickListener expandListener;

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            // A new row view gets one name/value pair per column. The first four go into the
            // visible area, alternating left and right, and the rest go into the hidden area: with
            // 7 columns, 0 and 2 go left, 1 and 3 go right, 4 and 6 go to hidden left, and 5 goes
            // to hidden right.
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.alrivel_cancel_item, null);
                holder = new CancelItemHolder();
                holder.titleText = (TextView) itemView.findViewById(R.id.title_tv);
                holder.showLayout = (LinearLayout) itemView.findViewById(R.id.ll_show);
                holder.showLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_show1);
                holder.showLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_show2);
                holder.hiddenLayout = (LinearLayout) itemView.findViewById(R.id.ll_gone);
                holder.hiddenLayout1 = (LinearLayout) itemView.findViewById(R.id.ll_gone1);
                holder.hiddenLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_gone2);
                holder.sendButton = (Button) itemView.findViewById(R.id.send_btn);
                holder.arrowImage = (ImageView) itemView.findViewById(R.id.iv);

                // Dynamically create and add views for the item
                int itemCount = columnTitles.length;
                View[] dynamicViews = new View[itemCount];
                holder.names = new TextView[itemCount];
                holder.values = new TextView[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    dynamicViews[i] = inflater.inflate(R.layout.info_query_item, null);
                    holder.names[i] = (TextView) dynamicViews[i].findViewById(R.id.tv_name);
                    holder.values[i] = (TextView) dynamicViews[i].findViewById(R.id.tv_source);
                    if (i < 4) {
                        if (i % 2 == 0) {
                            holder.showLayout1.addView(dynamicViews[i]);
                        } else {
                            holder.showLayout2.addView(dynamicViews[i]);
                        }
                    } else {
                        if (i % 2 == 0) {
                            holder.hiddenLayout1.addView(dynamicViews[i]);
                        } else {
                            holder.hiddenLayout2.addView(dynamicViews[i]);
                        }
                    }
                }

                // With four or fewer columns nothing lands in the hidden area, so the expand arrow
                // is hidden.
                if (columnTitles.length < 5) {
                    holder.arrowImage.setVisibility(View.GONE);
                } else {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                }

                expandListener = new ExpandClickListener();
                holder.arrowImage.setOnClickListener(expandListener);
                holder.showLayout.setOnClickListener(expandListener);
                holder.hiddenLayout.setOnClickListener(expandListener);
                // The listener is stored as a tag keyed by the arrow's id and the holder as the
                // plain tag, so a recycled view hands both back.
                itemView.setTag(holder.arrowImage.getId(), expandListener);
                itemView.setTag(holder);
            } else {
                holder = (CancelItemHolder) itemView.getTag();
                // The expanded flag lives on the holder, so a recycled view keeps the state it had
                // for the row it showed before.
                expandListener = (ExpandClickListener) itemView.getTag(holder.arrowImage.getId());
            }

            // Set expand/collapse state
            if (holder.expanded) {
                holder.arrowImage.setImageResource(R.drawable.list_arrow_up_selector);
                holder.hiddenLayout.setVisibility(View.VISIBLE);
            } else {
                holder.arrowImage.setImageResource(R.drawable.list_arrow_down_selector);
                holder.hiddenLayout.setVisibility(View.GONE);
            }

            final Hashtable<String, String> item = records.get(position);
            // The title line is the record's 1037 value, a space, then its 1036 value; the loop
            // below skips those two keys so they are not repeated among the fields.
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(item.get("1037")).append(" "), item.get("1036"), holder.titleText);

            // Remaining fields are packed into the first slots. With keys [1037, 1036, A, B, C],
            // slots 0 to 2 show A, B and C while slots 3 and 4 stay hidden, because each slot is
            // hidden at its own loop step before later steps reveal the packed ones.
            int dynamicIndex = 0;
            for (int i = 0; i < columnTitles.length; i++) {
                holder.names[i].setVisibility(View.GONE);
                holder.values[i].setVisibility(View.GONE);
                if ((!TextUtils.isEmpty("1037") && "1037".equals(columnKeys[i])) ||
                        (!TextUtils.isEmpty("1036") && "1036".equals(columnKeys[i]))) {
                    continue;
                }

                if (dynamicIndex < columnTitles.length) {
                    holder.names[dynamicIndex].setVisibility(View.VISIBLE);
                    holder.values[dynamicIndex].setVisibility(View.VISIBLE);
                    CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), columnTitles[i], "：", holder.names[dynamicIndex]);
                    String value = Functions.nonNull(TradeManager.formatValue(columnKeys[i], item.get(columnKeys[i])));
                    // Blank values are shown as --.
                    if (value.trim().equals("")) {
                        value = "--";
                    }
                    holder.values[dynamicIndex].setText(value);
                }
                dynamicIndex++;
            }

            // A new listener is attached on every bind so the dialog gets the record at this
            // position, not the one the recycled view showed before.
            holder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(AlriVelCancelActivity.this, item);
                }
            });

            // Pointing the shared listener at this holder makes its clicks toggle the row just
            // bound.
            expandListener.position = position;
            expandListener.holder = holder;
            return itemView;
        }
    }

    /**
     * Keeps one row's views and its expanded state; names and values have one slot per column.
     */
    public class CancelItemHolder {
        public TextView titleText;
        public LinearLayout showLayout, showLayout1, showLayout2;
        public LinearLayout hiddenLayout, hiddenLayout1, hiddenLayout2;
        public Button sendButton;
        public TextView[] names;
        public TextView[] values;
        public ImageView arrowImage;
        public boolean expanded;
    }

    /**
     * Toggles the hidden area and the arrow image of the holder it points to, and flips expanded
     * to match.
     */
    public class ExpandClickListener implements View.OnClickListener {
        public int position;
        public CancelItemHolder holder;

        @Override
        public void onClick(View v) {
            if (holder.expanded) {
                holder.hiddenLayout.setVisibility(View.GONE);
                holder.arrowImage.setImageResource(R.drawable.list_arrow_down_selector);
                holder.expanded = false;
            } else {
                holder.hiddenLayout.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.list_arrow_up_selector);
                holder.expanded = true;
            }
        }
    }
}
