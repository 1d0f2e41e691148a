/*
 * Fragment that lists appointment execution records for a date range. The range lives in startDate
 * and endDate as yyyyMMdd strings and is set by three preset buttons or by a date-picker activity.
 * Every change clears the list and calls loadRecords, which sends a signed GET. The reply comes
 * back through a Callback as message 0 to RecordHandler, which parses the JSON into records and
 * refreshes RecordAdapter. The first load happens in onResume, and later ones happen whenever the
 * fragment becomes visible again.
 */
package app.strategy.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import app.format.DensityUtil;
import app.format.FormatUtils;
import app.login.listeners.BaseTradeFragment;
import app.strategy.callback.Callback;
import app.strategy.model.AppointmentRecord;
import app.trade.TradeLoginManager;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史记录页面
 */

public class HistoryFragment extends BaseTradeFragment {

    /**
     * Root of the inflated layout, returned from onCreateView.
     */
    public View rootView;

    public TextView weekTv, oneMonthTv, threeMonthTv, dateShowTv;
    public ImageView dateImage, emptyImage;
    public LinearLayout dateLayout;
    public ListView listView;

    /**
     * Rows behind RecordAdapter; callers clear it before a reload, and RecordHandler refills it
     * from each successful reply.
     */
    public List<AppointmentRecord> records;

    public RecordAdapter adapter;

    /**
     * Created in onCreateView on the main thread, so messages posted from the network callback are
     * handled where views may be touched.
     */
    public RecordHandler handler;

    /**
     * Stays true until the first onResume, which lets setUserVisibleHint skip loading before the
     * views and handler exist.
     */
    public boolean firstLoad = true;
    public String startDate = "";
    public String endDate = "";

    /**
     * Preset that is currently highlighted: 0 week, 1 one month, 2 three months, -1 none. It
     * starts at -1 even though the week button is highlighted at creation, so the first tap on
     * week still reloads.
     */
    public int rangeIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment container's layout params are not applied
        // to the root.
        rootView = inflater.inflate(R.layout.strategy_paybill_detail_layout, null);

        // Same offsets the week preset uses, so the first request matches the week button
        // highlighted below.
        startDate = TradeManager.getDateByOffset(-6);
        endDate = TradeManager.getDateByOffset(0);

        weekTv = (TextView) rootView.findViewById(R.id.week);
        oneMonthTv = (TextView) rootView.findViewById(R.id.one_month);
        threeMonthTv = (TextView) rootView.findViewById(R.id.three_month);
        dateImage = (ImageView) rootView.findViewById(R.id.img_date);
        dateLayout = (LinearLayout) rootView.findViewById(R.id.ll_date);
        dateShowTv = (TextView) rootView.findViewById(R.id.date_show_tv);
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyImage = (ImageView) rootView.findViewById(R.id.norecord_iv);

        DateRangeClickListener dateListener = new DateRangeClickListener();
        weekTv.setOnClickListener(dateListener);
        oneMonthTv.setOnClickListener(dateListener);
        threeMonthTv.setOnClickListener(dateListener);
        dateImage.setOnClickListener(dateClickListener);

        // The handler and adapter must exist before the first loadRecords in onResume, because the
        // reply is posted to the handler and rendered by the adapter.
        handler = new RecordHandler(this);
        records = new ArrayList<>();
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);

        // Week starts highlighted to match the default range set above.
        weekTv.setBackgroundResource(R.drawable.card_item_history_date_left);
        weekTv.setTextColor(Color.WHITE);
        updateDateText();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only once from onResume; later resumes do not reload on their own.
        if (firstLoad) {
            firstLoad = false;
            loadRecords();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible after the first load. Before that, firstLoad
        // blocks requests that would arrive before the views are built.
        if (isVisibleToUser && !firstLoad) {
            loadRecords();
        }
    }

    /**
     * Builds the request parameters, signs them, and sends a GET whose reply is posted as message
     * 0 to handler. It does not clear records itself, so callers such as resetAndLoad do that
     * first.
     */
    public final void loadRecords() {
        Map<String, String> map = DensityUtil.createParams();
        String account = TradeLoginManager.getInstance().account.acct;
        map.put("userAcct", account);
        // Both dates are converted from yyyyMMdd to yyyy-MM-dd before sending.
        map.put("startDate", DensityUtil.convertDate(startDate, "yyyyMMdd", "yyyy-MM-dd"));
        map.put("endDate", DensityUtil.convertDate(endDate, "yyyyMMdd", "yyyy-MM-dd"));
        // The sign value is computed over the entries in the order DensityUtil.sortedEntries
        // returns, and it is sent as the "sign" header rather than as a parameter.
        List<Map.Entry<String, String>> sorted = DensityUtil.sortedEntries(map);
        Map<String, String> header = new HashMap<String, String>();
        header.put("sign", DensityUtil.buildSign(sorted));
        // The callback may run off the main thread, so it only posts the raw body and leaves
        // parsing and view updates to RecordHandler.
        DensityUtil.sendRequest("https://203.0.113.10:9443/v1/newstock/appointment/exerecords", map, header, "GET", new Callback() {
            @Override
            public void deliver(String result) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Handles two ids: the query button, which checks the range and reloads, and the date icon,
     * which opens the range picker.
     */
    public View.OnClickListener dateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_query) {
                // Plain string comparison is enough because both dates are fixed-width yyyyMMdd
                // digits, so lexical order equals date order.
                if (startDate.compareTo(endDate) > 0) {
                    HistoryFragment.this.promptMessage("　　起始日期不能比结束日期晚。");
                } else {
                    resetAndLoad(HistoryFragment.this);
                }
            } else if (id == R.id.img_date) {
                Intent intent = new Intent();
                intent.setClass(HistoryFragment.this.getActivity(),
                        HistoryDateSelecteActivity.class);
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(endDate));
                // Request code 1; onActivityResult ignores the request code and acts on resultCode
                // 1 alone.
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Clears the rows and notifies the adapter first, so stale records vanish while the new
     * request is pending.
     */
    public static void resetAndLoad(HistoryFragment f) {
        f.records.clear();
        f.adapter.notifyDataSetChanged();
        f.loadRecords();
    }

    /**
     * Builds the range label from the substrings [0,4), [4,6) and [6,8) of each date, each
     * followed by its year, month or day suffix, with the two dates joined by a double dash. It
     * then makes the date row visible.
     */
    public final void updateDateText() {
        StringBuilder b = new StringBuilder();
        CommonHelper.appendParsedIntSuffix(startDate, 0, 4, b, "年");
        CommonHelper.appendParsedIntSuffix(startDate, 4, 6, b, "月");
        CommonHelper.appendParsedIntSuffix(startDate, 6, 8, b, "日");
        b.append("——");
        CommonHelper.appendParsedIntSuffix(endDate, 0, 4, b, "年");
        CommonHelper.appendParsedIntSuffix(endDate, 4, 6, b, "月");
        CommonHelper.appendParsedIntSuffix(endDate, 6, 8, b, "日");
        dateShowTv.setText(b.toString());
        dateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each preset returns at once if it is already selected. Otherwise it sets the dates,
     * relabels, highlights only its own button, records its index and reloads.
     */
    public class DateRangeClickListener implements View.OnClickListener {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.week) {
                if (rangeIndex == 0) return;
                startDate = TradeManager.getDateByOffset(-6);
                endDate = TradeManager.getDateByOffset(0);
                updateDateText();
                weekTv.setBackgroundResource(R.drawable.card_item_history_date_left);
                weekTv.setTextColor(Color.WHITE);
                // A resource id of 0 removes the background, which clears the highlight.
                oneMonthTv.setBackgroundResource(0);
                oneMonthTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthTv.setBackgroundResource(0);
                threeMonthTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                rangeIndex = 0;
                resetAndLoad(HistoryFragment.this);
            } else if (id == R.id.one_month) {
                if (rangeIndex == 1) return;
                // Preset ranges all end today; only the start offset differs (-6, -30, -90).
                startDate = TradeManager.getDateByOffset(-30);
                endDate = TradeManager.getDateByOffset(0);
                updateDateText();
                oneMonthTv.setBackgroundResource(R.drawable.card_item_history_date_selector);
                oneMonthTv.setTextColor(Color.WHITE);
                weekTv.setBackgroundResource(0);
                weekTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthTv.setBackgroundResource(0);
                threeMonthTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                rangeIndex = 1;
                resetAndLoad(HistoryFragment.this);
            } else if (id == R.id.three_month) {
                if (rangeIndex == 2) return;
                startDate = TradeManager.getDateByOffset(-90);
                endDate = TradeManager.getDateByOffset(0);
                updateDateText();
                threeMonthTv.setBackgroundResource(R.drawable.card_item_history_date_right);
                threeMonthTv.setTextColor(Color.WHITE);
                weekTv.setBackgroundResource(0);
                weekTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                oneMonthTv.setBackgroundResource(0);
                oneMonthTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                rangeIndex = 2;
                resetAndLoad(HistoryFragment.this);
            }
        }
    }

    /**
     * Applies a range picked in the date-picker activity. It acts only when resultCode is 1 and
     * extras are present; otherwise the current range and list stay unchanged.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final String pickedStartDate = extras.getString("startdate");
                final String pickedEndDate = extras.getString("enddate");
                // Converts the picked dates to the yyyyMMdd form that loadRecords and the label
                // code slice by position.
                startDate = FormatUtils.toDateInt(pickedStartDate);
                endDate = FormatUtils.toDateInt(pickedEndDate);
                // Same clear, notify and load sequence that resetAndLoad performs.
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords();
                // This label uses hyphens, with a double dash after the start day, unlike the
                // suffixed form built in updateDateText.
                StringBuilder b = new StringBuilder();
                CommonHelper.appendParsedIntSuffix(startDate, 0, 4, b, "-");
                CommonHelper.appendParsedIntSuffix(startDate, 4, 6, b, "-");
                CommonHelper.appendParsedIntSuffix(startDate, 6, 8, b, "——");
                CommonHelper.appendParsedIntSuffix(endDate, 0, 4, b, "-");
                CommonHelper.appendParsedIntSuffix(endDate, 4, 6, b, "-");
                // The end day is appended directly since it needs no suffix; parseInt drops a
                // leading zero, so a day "05" shows as 5.
                b.append(Integer.parseInt(endDate.substring(6, 8)));
                dateShowTv.setText(b.toString());
                dateLayout.setVisibility(View.VISIBLE);
                // A custom range matches no preset, so all three buttons lose their highlight.
                weekTv.setBackgroundResource(0);
                weekTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                oneMonthTv.setBackgroundResource(0);
                oneMonthTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthTv.setBackgroundResource(0);
                threeMonthTv.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                // 自定义日期后不再有选中的快捷区间
                rangeIndex = -1;
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
     * if it has been collected, messages are dropped.
     */
    public static class RecordHandler extends Handler {
        public final WeakReference<HistoryFragment> fragmentRef;

        public RecordHandler(HistoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HistoryFragment f = fragmentRef.get();
            if (f == null) return;
            // Only message 0, the records reply, is handled; other codes are ignored.
            if (msg.what == 0) {
                String body = (String) msg.obj;
                // An empty body is ignored, which leaves the list as the caller cleared it.
                if (TextUtils.isEmpty(body)) return;
                // Any parse error is caught and dropped silently, leaving the views as they were.
                try {
                    JSONObject response = new JSONObject(body);
                    String code = response.optString("code", "");
                    // Code "0" marks success; any other code, including a missing one read as "",
                    // is shown as a toast via DensityUtil.errorMessage.
                    if (code.equals("0")) {
                        JSONArray arr = response.optJSONArray("result");
                        // An absent or empty result array swaps the list for the empty-state
                        // image.
                        if (arr == null || arr.length() <= 0) {
                            f.emptyImage.setVisibility(View.VISIBLE);
                            f.listView.setVisibility(View.GONE);
                        }else {
                            f.emptyImage.setVisibility(View.GONE);
                            f.listView.setVisibility(View.VISIBLE);
                            // Cleared again here so that two replies arriving back to back do not
                            // duplicate rows.
                            f.records.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject item = arr.getJSONObject(i);
                                AppointmentRecord r = new AppointmentRecord();
                                // Missing fields default to "", so the switch on triggerStatus in
                                // getView never sees null.
                                r.applyTime = item.optString("applyTime", "");
                                r.applyTimeFrame = item.optString("applyTimeFrame", "");
                                r.price = item.optString("price", "");
                                r.quantity = item.optString("quantity", "");
                                r.stockCode = item.optString("stockCode", "");
                                r.stockName = item.optString("stockName", "");
                                r.title = item.optString("title", "");
                                r.triggerStatus = item.optString("triggerStatus", "");
                                item.optString("userAcct", "");
                                f.records.add(r);
                            }
                            f.adapter.notifyDataSetChanged();
                        }
                    } else {
                        f.showShortToast(DensityUtil.errorMessage(code));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Renders records into list rows. Count is 0 and getItem returns null when the list is empty.
     */
    public class RecordAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call; it holds only the holder of the row most recently
         * bound.
         */
        public ViewHolder holder;

        @Override
        public int getCount() {
            return (records != null && records.size() > 0) ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (records != null && records.size() > 0) ? records.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return (records != null && records.size() > 0) ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated and looked up once per new row and cached in the tag; recycled
            // rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HistoryFragment.this.getActivity()).inflate(
                        R.layout.strategy_detail_item, null);
                holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.checkEntrustBtn = (Button) convertView
                        .findViewById(R.id.check_entrust_btn);
                holder.stocknameTv = (TextView) convertView.findViewById(R.id.stockname_tv);
                holder.conditionTv = (TextView) convertView.findViewById(R.id.condition_tv);
                holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
                holder.purchaseNumTv = (TextView) convertView.findViewById(R.id.purchase_num_tv);
                holder.purchaseDateTv = (TextView) convertView.findViewById(R.id.purchase_date_tv);
                holder.stateTv = (TextView) convertView.findViewById(R.id.state_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppointmentRecord record = records.get(position);
            holder.titleTv.setText(FormatUtils.emptyToDash(record.title));
            holder.stocknameTv.setText(FormatUtils.emptyToDash(record.stockName) + " " + FormatUtils.emptyToDash(record.stockCode));
            holder.conditionTv.setText(FormatUtils.emptyToDash(record.applyTimeFrame));
            holder.priceTv.setText(FormatUtils.emptyToDash(record.price));
            holder.purchaseNumTv.setText(FormatUtils.emptyToDash(record.quantity));
            holder.purchaseDateTv.setText(FormatUtils.emptyToDash(record.applyTime));
            // Status "0" and "1" map to the failed and succeeded texts; any other value shows a
            // dash.
            switch (record.triggerStatus) {
                case "0":
                    holder.stateTv.setText("触发失败");
                    break;
                case "1":
                    holder.stateTv.setText("触发成功");
                    break;
                default:
                    holder.stateTv.setText("--");
                    break;
            }
            // A fresh listener is set on every bind. Each row opens the same screen with the same
            // bundle, and no data from the record is passed.
            holder.checkEntrustBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = CommonHelper.intBundle("mark_type", 5);
                    bundle.putString("name_Mark", getResources().getString(R.string.shot_search));
                    bundle.putBoolean("gotoFlag", true);
                    HistoryFragment.this.startActivity(NewStockFragmentActivity.class, bundle);
                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views so rebinding skips findViewById.
         */
        public class ViewHolder {
            public TextView titleTv, stocknameTv,
                    purchaseNumTv, purchaseDateTv, conditionTv, stateTv, priceTv;
            public Button checkEntrustBtn;
        }
    }
}
