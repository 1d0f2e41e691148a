/*
 * Shows a user's fund auto-investment plans in a list: the active ones, or the stopped ones
 * filtered by a date range when the screen is started with extra "type" 1. init wires the views,
 * sets a default range from dateFromOffset(-6) to dateFromOffset(0) and sends a query through
 * loadRecords. handleResponse accepts only the reply to the latest request and rebuilds fundList,
 * which FundAutoAdapter renders. The range changes through the three preset buttons in
 * DateRangeClickListener or through the date picker result in onActivityResult; each path stores
 * startDate and endDate before querying again. A flag caught by onEvent makes onResume reload the
 * list.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.DataPacket;
import app.fund.auto.FundAutoInvestmentItemClickListener;
import app.fund.auto.FundAutoFlags;
import app.fund.dispatch.EventBusHelper;
import app.ui.theme.LookFace;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * One activity class serves both screens: onClick on the stopped-investment link starts this same
 * class with "type" 1, which switches the title, hides the bottom bar and turns on date filtering.
 */
public class FundAutoInvestmentActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, View.OnClickListener, DzhHeader.HeaderClickListener {
    public FundAutoAdapter adapter;
    /**
     * Rows parsed from the latest successful reply; the adapter reads this list directly, so it
     * must be changed only on the main thread and followed by notifyDataSetChanged.
     */
    public ArrayList<FundAutoModel> fundList = new ArrayList<>();
    public DzhHeader header;
    public LayoutInflater inflater;
    public LinearLayout bottomLayout;
    public Button investmentButton;
    public ListView listView;
    public LinearLayout noRecordLayout;
    /**
     * Set by onEvent and consumed once by onResume, which nulls it after reloading.
     */
    public FundAutoFlags pendingRequest;
    /**
     * The most recent query; handleResponse compares replies to it by reference, so replies to
     * older queries replaced by a newer loadRecords call are ignored.
     */
    public ValidationRequest request;
    public TextView stoppedInvestmentView;
    /**
     * 1 means the stopped-plans screen; any other value, including the default 0 when no extras
     * are passed, means the active-plans screen.
     */
    public int type;
    public RelativeLayout selectDateLayout;
    public TextView weekView;
    public TextView oneMonthView;
    public TextView threeMonthView;
    public LinearLayout dateLayout;
    public TextView dateShowView;
    /**
     * Both bounds are kept as yyyyMMdd strings, the form loadRecords sends and updateDateText
     * slices by index.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * A nonzero offset replaces the built-in day offset (-6, -30 or -90) for its preset button; at
     * 0 the built-in offset applies.
     */
    public int weekOffset = 0;
    public int oneMonthOffset = 0;
    public int threeMonthOffset = 0;
    /**
     * Which preset is active: 0 week, 1 one month, 2 three months, -1 none; a custom range from
     * the date picker resets it to -1.
     */
    public int selectedRange = -1;
    public ImageView dateImage;

    @Override
    public boolean OnChildClick(View v) {
        // Only the header child tagged 0 closes the screen; both paths return false.
        if (((Integer) v.getTag()).intValue() != 0) {
            return false;
        }
        finish();
        return false;
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        this.header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams p) {
        String title;
        // type must already be set for the stopped-plans title to appear; "已终止的定投" labels stopped
        // plans and "我的定投" labels the user's own plans.
        if (this.type == 1) {
            title = "已终止的定投";
        } else {
            title = "我的定投";
        }
        p.type = 40;
        p.title = title;
        p.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        DataPacket message = ((ResponsePacket) response).message;
        // Nothing is parsed unless checkConnected accepts the message.
        if (DataPacket.checkConnected(message, this)) {
            RequestPacket responsePacket = RequestPacket.fromPayload(message.payload);
            // A reply whose request is no longer this.request belongs to a superseded query and is
            // dropped here.
            if (requestable == this.request) {
                if (responsePacket.isSuccess()) {
                    int count = responsePacket.getCount();
                    // A positive count rebuilds the list from scratch; a count of 0 or less falls
                    // through to the empty state below.
                    if (count > 0) {
                        this.listView.setVisibility(View.VISIBLE);
                        this.noRecordLayout.setVisibility(View.GONE);
                        // Clearing before the loop keeps rows from an earlier query from mixing
                        // with this reply's rows.
                        this.fundList.clear();
                        for (int index = 0; index < count; index++) {
                            FundAutoModel data = new FundAutoModel();
                            // Each row is read by index and tag; only the tag "1090" value goes
                            // through Functions.normalize, and every other missing value becomes
                            // "" so the adapter's setText calls never receive null.
                            data.fundCode = Functions.normalize(responsePacket.getValue(index, "1090"));
                            String gsmc = responsePacket.getValue(index, "1091");
                            if (gsmc == null) {
                                gsmc = "";
                            }
                            data.fundName = gsmc;
                            String khmc = responsePacket.getValue(index, "1115");
                            if (khmc == null) {
                                khmc = "";
                            }
                            data.fundCompanyCode = khmc;
                            String gz = responsePacket.getValue(index, "1042");
                            if (gz == null) {
                                gz = "";
                            }
                            data.serialNo = gz;
                            String ksrq = responsePacket.getValue(index, "1038");
                            if (ksrq == null) {
                                ksrq = "";
                            }
                            data.ksrq = ksrq;
                            String startdate = responsePacket.getValue(index, "1022");
                            if (startdate == null) {
                                startdate = "";
                            }
                            data.startDate = startdate;
                            String enddate = responsePacket.getValue(index, "1023");
                            if (enddate == null) {
                                enddate = "";
                            }
                            data.endDate = enddate;
                            String tzje = responsePacket.getValue(index, "2282");
                            if (tzje == null) {
                                tzje = "";
                            }
                            data.investment = tzje;
                            String yjtzje = responsePacket.getValue(index, "6315");
                            if (yjtzje == null) {
                                yjtzje = "";
                            }
                            data.investedAmount = yjtzje;
                            String mjzds = responsePacket.getValue(index, "1397");
                            if (mjzds == null) {
                                mjzds = "";
                            }
                            data.mjzds = mjzds;
                            String tzrq = responsePacket.getValue(index, "1398");
                            if (tzrq == null) {
                                tzrq = "";
                            }
                            data.tzrq = tzrq;
                            String tzfe = responsePacket.getValue(index, "1093");
                            if (tzfe == null) {
                                tzfe = "";
                            }
                            data.tzfe = tzfe;
                            String wjcs = responsePacket.getValue(index, "6317");
                            if (wjcs == null) {
                                wjcs = "";
                            }
                            data.wjcs = wjcs;
                            String ylfs = responsePacket.getValue(index, "6318");
                            if (ylfs == null) {
                                ylfs = "";
                            }
                            data.ylfs = ylfs;
                            String zhzfe = responsePacket.getValue(index, "6319");
                            if (zhzfe == null) {
                                zhzfe = "";
                            }
                            data.zhzfe = zhzfe;
                            String fscs = responsePacket.getValue(index, "1208");
                            if (fscs == null) {
                                fscs = "";
                            }
                            data.fscs = fscs;
                            this.fundList.add(data);
                        }
                        this.adapter.notifyDataSetChanged();
                        return;
                    }
                    // Empty reply: the list is hidden, the no-record layout is shown and the
                    // stored rows are dropped.
                    this.listView.setVisibility(View.GONE);
                    this.noRecordLayout.setVisibility(View.VISIBLE);
                    this.fundList.clear();
                    return;
                }
                // A failed reply leaves fundList and the visible state unchanged and only shows
                // the server's error text.
                promptTrade(responsePacket.getErrorMessage());
            }
        }
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.fund_auto_investment_activity);
        this.header = (DzhHeader) findViewById(R.id.dzh_header);
        this.listView = (ListView) findViewById(R.id.listView);
        this.noRecordLayout = (LinearLayout) findViewById(R.id.norecord);
        this.bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
        this.stoppedInvestmentView = (TextView) findViewById(R.id.tv_stopped_investment);
        this.investmentButton = (Button) findViewById(R.id.btn_investment);
        this.selectDateLayout = (RelativeLayout) findViewById(R.id.rl_selectDate);
        this.weekView = (TextView) findViewById(R.id.week);
        this.oneMonthView = (TextView) findViewById(R.id.one_month);
        this.threeMonthView = (TextView) findViewById(R.id.three_month);
        DateRangeClickListener dateRangeClickListener = new DateRangeClickListener();
        this.weekView.setOnClickListener(dateRangeClickListener);
        this.oneMonthView.setOnClickListener(dateRangeClickListener);
        this.threeMonthView.setOnClickListener(dateRangeClickListener);
        this.dateImage = (ImageView) findViewById(R.id.img_date);
        this.dateImage.setOnClickListener(this);
        this.dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        this.dateShowView = (TextView) findViewById(R.id.date_show_tv);
        // Default range for the stopped-plans screen is the week preset; the week button is
        // highlighted to match, but selectedRange stays -1, so the first tap on week still sends a
        // new query.
        this.startDate = TradeManager.dateFromOffset(-6);
        this.endDate = TradeManager.dateFromOffset(0);
        this.weekView.setBackgroundResource(R.drawable.card_item_history_date_left);
        // -1 as an ARGB int is opaque white, the text colour used for a selected preset.
        this.weekView.setTextColor(-1);
        // Fills dateShowView from the two bounds just set, which is why they are assigned first.
        updateDateText();
        this.stoppedInvestmentView.setOnClickListener(this);
        this.investmentButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(new FundAutoInvestmentItemClickListener(this));
        // type is read only here and never changed afterward, so the adapter's per-row check on it
        // stays consistent for the life of the screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.type = extras.getInt("type");
        }
        // The stopped-plans screen queries with the date filter; the active screen queries with
        // the wide fixed bounds.
        if (this.type == 1) {
            this.bottomLayout.setVisibility(View.GONE);
            this.selectDateLayout.setVisibility(View.VISIBLE);
            this.dateLayout.setVisibility(View.VISIBLE);
            loadRecords(true);
        } else {
            this.selectDateLayout.setVisibility(View.GONE);
            this.dateLayout.setVisibility(View.GONE);
            loadRecords(false);
        }
        this.header.setListeners(this, this);
        this.inflater = LayoutInflater.from(this);
        // The adapter is attached after the first query is sent; handleResponse calls
        // adapter.notifyDataSetChanged, so the reply is expected only after init returns.
        this.adapter = new FundAutoAdapter();
        this.listView.setAdapter(this.adapter);
        // Registration is undone in onDestroy.
        EventBusHelper.registerIfAbsent(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 reloads the list, keeping the current range in the stopped-investment view;
        // result 1 carries a picked range from the date selector.
        if (resultCode == 0) {
            this.fundList.clear();
            this.adapter.notifyDataSetChanged();
            loadRecords(this.type == 1);
        } else if (resultCode == 1) {
            // The picker sends dash-separated dates under "startdate" and "enddate", which
            // formatDate turns back into yyyyMMdd.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // With no preset selected, a later tap on any preset button passes its
                // selectedRange check and queries again.
                this.selectedRange = -1;
                String sDate = bundle.getString("startdate");
                String eDate = bundle.getString("enddate");
                this.startDate = formatDate(sDate);
                this.endDate = formatDate(eDate);
                loadRecords(true);
                // Same text as updateDateText builds, assembled here from the newly parsed bounds.
                StringBuilder stringBuilder = new StringBuilder();
                CommonHelper.appendParsedIntSuffix(this.startDate, 0, 4, stringBuilder, "年");
                CommonHelper.appendParsedIntSuffix(this.startDate, 4, 6, stringBuilder, "月");
                CommonHelper.appendParsedIntSuffix(this.startDate, 6, 8, stringBuilder, "日");
                stringBuilder.append("——");
                CommonHelper.appendParsedIntSuffix(this.endDate, 0, 4, stringBuilder, "年");
                CommonHelper.appendParsedIntSuffix(this.endDate, 4, 6, stringBuilder, "月");
                CommonHelper.appendParsedIntSuffix(this.endDate, 6, 8, stringBuilder, "日");
                this.dateShowView.setText(stringBuilder.toString());
                this.dateLayout.setVisibility(View.VISIBLE);
                // All three preset buttons lose their highlight because the range is now a custom
                // one.
                this.weekView.setBackgroundResource(0);
                this.weekView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                this.oneMonthView.setBackgroundResource(0);
                this.oneMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                this.threeMonthView.setBackgroundResource(0);
                this.threeMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch fills this bundle with different extras; the img_date branch uses its own
        // Intent instead.
        Bundle bundle = new Bundle();
        if (id == R.id.tv_stopped_investment) {
            // Starts a second instance of this class as the stopped-plans screen.
            bundle.putInt("type", 1);
            startActivity(FundAutoInvestmentActivity.class, bundle);
        } else if (id == R.id.btn_investment) {
            bundle.putBoolean("flag", true);
            bundle.putBoolean("type", true);
            startActivity(FundProductInfoActivity.class, bundle);
        } else if (id == R.id.img_date) {
            Intent intent = new Intent();
            intent.setClass(this, HistoryDateSelecteActivity.class);
            // The stored yyyyMMdd bounds go through FormatUtils.reformatDate before reaching the
            // picker; the result comes back to onActivityResult under request code 1.
            intent.putExtra("parm_sDate", FormatUtils.reformatDate(this.startDate));
            intent.putExtra("parm_eDate", FormatUtils.reformatDate(this.endDate));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Takes the flag FundAutoAddActivity posts (EventBusHelper.register) for a new plan;
     * onResume reloads the list on it.
     */
    @Subscribe
    public void onEvent(FundAutoFlags flags) {
        // Only records the flag; the reload waits for onResume so it runs when this screen is
        // visible again.
        this.pendingRequest = flags;
    }

    @Override
    public void onResume() {
        super.onResume();
        FundAutoFlags fundAutoInvestmentFlags = this.pendingRequest;
        // Only an enabled flag triggers a reload; the rows are cleared first so stale plans vanish
        // while the unfiltered query is in flight.
        if (fundAutoInvestmentFlags != null && fundAutoInvestmentFlags.enabled) {
            this.fundList.clear();
            this.adapter.notifyDataSetChanged();
            loadRecords(false);
            // Nulling the flag makes each event cause at most one reload.
            this.pendingRequest = null;
        }
    }

    /**
     * Shared click handler for the three preset range buttons; each branch sets startDate to a day
     * offset and endDate to dateFromOffset(0), refreshes the date text, highlights its own button
     * and dims the other two, then queries with the date filter.
     */
    public class DateRangeClickListener implements View.OnClickListener {

        @SuppressLint({"ResourceAsColor"})
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.one_month) {
                // Tapping the preset that is already active returns early, so no duplicate query
                // is sent.
                if (FundAutoInvestmentActivity.this.selectedRange == 1) {
                    return;
                }
                if (FundAutoInvestmentActivity.this.oneMonthOffset != 0) {
                    FundAutoInvestmentActivity.this.startDate = TradeManager.dateFromOffset(FundAutoInvestmentActivity.this.oneMonthOffset);
                } else {
                    FundAutoInvestmentActivity.this.startDate = TradeManager.dateFromOffset(-30);
                }
                FundAutoInvestmentActivity.this.endDate = TradeManager.dateFromOffset(0);
                FundAutoInvestmentActivity.this.updateDateText();
                FundAutoInvestmentActivity.this.oneMonthView.setBackgroundResource(R.drawable.card_item_history_date_selector);
                FundAutoInvestmentActivity.this.oneMonthView.setTextColor(-1);
                FundAutoInvestmentActivity.this.weekView.setBackgroundResource(0);
                FundAutoInvestmentActivity.this.weekView.setTextColor(FundAutoInvestmentActivity.this.getResources().getColor(R.color.card_item_date_bg));
                FundAutoInvestmentActivity.this.threeMonthView.setBackgroundResource(0);
                FundAutoInvestmentActivity.this.threeMonthView.setTextColor(FundAutoInvestmentActivity.this.getResources().getColor(R.color.card_item_date_bg));
                // selectedRange is updated before loadRecords so a second tap while the query is
                // pending is ignored by the check above.
                FundAutoInvestmentActivity.this.selectedRange = 1;
                FundAutoInvestmentActivity.this.loadRecords(true);
            } else if (id == R.id.three_month) {
                if (FundAutoInvestmentActivity.this.selectedRange == 2) {
                    return;
                }
                if (FundAutoInvestmentActivity.this.threeMonthOffset != 0) {
                    FundAutoInvestmentActivity.this.startDate = TradeManager.dateFromOffset(FundAutoInvestmentActivity.this.threeMonthOffset);
                } else {
                    FundAutoInvestmentActivity.this.startDate = TradeManager.dateFromOffset(-90);
                }
                FundAutoInvestmentActivity.this.endDate = TradeManager.dateFromOffset(0);
                FundAutoInvestmentActivity.this.updateDateText();
                FundAutoInvestmentActivity.this.threeMonthView.setBackgroundResource(R.drawable.card_item_history_date_right);
                FundAutoInvestmentActivity.this.threeMonthView.setTextColor(-1);
                FundAutoInvestmentActivity.this.weekView.setBackgroundResource(0);
                FundAutoInvestmentActivity.this.weekView.setTextColor(FundAutoInvestmentActivity.this.getResources().getColor(R.color.card_item_date_bg));
                FundAutoInvestmentActivity.this.oneMonthView.setBackgroundResource(0);
                FundAutoInvestmentActivity.this.oneMonthView.setTextColor(FundAutoInvestmentActivity.this.getResources().getColor(R.color.card_item_date_bg));
                FundAutoInvestmentActivity.this.selectedRange = 2;
                FundAutoInvestmentActivity.this.loadRecords(true);
            } else if (id == R.id.week) {
                // The week branch mirrors the other two but uses the left-edge drawable, matching
                // the initial highlight set in init.
                if (FundAutoInvestmentActivity.this.selectedRange == 0) {
                    return;
                }
                if (FundAutoInvestmentActivity.this.weekOffset != 0) {
                    FundAutoInvestmentActivity.this.startDate = TradeManager.dateFromOffset(FundAutoInvestmentActivity.this.weekOffset);
                } else {
                    FundAutoInvestmentActivity.this.startDate = TradeManager.dateFromOffset(-6);
                }
                FundAutoInvestmentActivity.this.endDate = TradeManager.dateFromOffset(0);
                FundAutoInvestmentActivity.this.updateDateText();
                FundAutoInvestmentActivity.this.weekView.setBackgroundResource(R.drawable.card_item_history_date_left);
                FundAutoInvestmentActivity.this.weekView.setTextColor(-1);
                FundAutoInvestmentActivity.this.oneMonthView.setBackgroundResource(0);
                FundAutoInvestmentActivity.this.oneMonthView.setTextColor(FundAutoInvestmentActivity.this.getResources().getColor(R.color.card_item_date_bg));
                FundAutoInvestmentActivity.this.threeMonthView.setBackgroundResource(0);
                FundAutoInvestmentActivity.this.threeMonthView.setTextColor(FundAutoInvestmentActivity.this.getResources().getColor(R.color.card_item_date_bg));
                FundAutoInvestmentActivity.this.selectedRange = 0;
                FundAutoInvestmentActivity.this.loadRecords(true);
            }
        }
    }

    /**
     * When byDate is true the query uses the chosen startDate and endDate (yyyyMMdd) and sends "1010"
     * as "2"; otherwise it sends "1"; with fixed bounds wide enough to cover every record. byDate is
     * also stored in request.extra.
     */
    public final void loadRecords(boolean byDate) {
        // Both modes send the same request code "12086"; only the "1010" value and the date bounds
        // differ.
        RequestPacket newRequest = TradeManager.newRequest("12086");
        if (byDate) {
            newRequest.params.put("1010", "2");
            newRequest.params.put("1022", this.startDate);
            newRequest.params.put("1023", this.endDate);
        } else {
            newRequest.params.put("1010", "1");
            newRequest.params.put("1022", "19800101");
            newRequest.params.put("1023", "20991230");
        }
        DataPacket[] packets = {new DataPacket(newRequest.toBytes())};
        // Replacing this.request here is what makes handleResponse drop replies to any earlier
        // query still in flight.
        this.request = new ValidationRequest(packets);
        this.request.extra = byDate;
        // The listener is registered before sending so the reply can be routed to handleResponse.
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }

    public final void updateDateText() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each call is given an index range of the yyyyMMdd string (0–4 year, 4–6 month, 6–8 day)
        // and the matching 年, 月 or 日 suffix, and the two bounds are joined by "——".
        CommonHelper.appendParsedIntSuffix(this.startDate, 0, 4, stringBuilder, "年");
        CommonHelper.appendParsedIntSuffix(this.startDate, 4, 6, stringBuilder, "月");
        CommonHelper.appendParsedIntSuffix(this.startDate, 6, 8, stringBuilder, "日");
        stringBuilder.append("——");
        CommonHelper.appendParsedIntSuffix(this.endDate, 0, 4, stringBuilder, "年");
        CommonHelper.appendParsedIntSuffix(this.endDate, 4, 6, stringBuilder, "月");
        CommonHelper.appendParsedIntSuffix(this.endDate, 6, 8, stringBuilder, "日");
        this.dateShowView.setText(stringBuilder.toString());
        // Shows the date row even on the active-plans screen if called there; init calls it before
        // hiding that row for type 0.
        this.dateLayout.setVisibility(View.VISIBLE);
    }

    // Turns "yyyy-MM-dd" into "yyyyMMdd"
    public final String formatDate(String sDate) {
        // The parts are combined arithmetically as year×10000 + month×100 + day, so a one-digit
        // month "7" and day "9" still fill their places: 700 + 9 = 709 added to year×10000 gives a
        // yyyy07 09 layout with no separators; the input must have at least three dash-separated
        // parts.
        String[] dateSpli = sDate.split("-");
        return String.valueOf(Functions.toInt(dateSpli[2]) + (Functions.toInt(dateSpli[0]) * 10000) + (Functions.toInt(dateSpli[1]) * 100));
    }

    /**
     * Holds a row's looked-up text views so a recycled row skips findViewById.
     */
    public class ItemViewHolder {
        public TextView codeView;
        public TextView endView;
        public TextView investView;
        public TextView investedView;
        public TextView nameView;
    }

    public class FundAutoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FundAutoInvestmentActivity.this.fundList.size();
        }

        @Override
        public Object getItem(int position) {
            return FundAutoInvestmentActivity.this.fundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row is inflated and its views cached in the tag; a recycled row reuses that
            // cache.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = FundAutoInvestmentActivity.this.inflater.inflate(R.layout.fund_auto_item, (ViewGroup) null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_fundName);
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_fundCode);
                holder.investView = (TextView) convertView.findViewById(R.id.tv_investment_value);
                holder.investedView = (TextView) convertView.findViewById(R.id.tv_already_invest_value);
                holder.endView = (TextView) convertView.findViewById(R.id.tv_have_end);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // The "ended" marker is only switched on, never off; this matches because type does
            // not change once init has run.
            if (FundAutoInvestmentActivity.this.type == 1) {
                holder.endView.setVisibility(View.VISIBLE);
            }
            // Only name, code, investment and invested amount are shown in the row; the other
            // parsed fields stay in the model.
            FundAutoModel model = FundAutoInvestmentActivity.this.fundList.get(position);
            holder.nameView.setText(model.fundName);
            holder.codeView.setText(model.fundCode);
            holder.investView.setText(model.investment);
            holder.investedView.setText(model.investedAmount);
            return convertView;
        }
    }
}
