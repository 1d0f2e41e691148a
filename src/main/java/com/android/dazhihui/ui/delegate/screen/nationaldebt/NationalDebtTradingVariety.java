/*
 * Lists the trading varieties of one of two markets and refreshes the list on a timer. requestList
 * sends a 2990 packet for the selected market. handleResponse decodes the reply into
 * NationalDebtStock rows, each with a display name, an annual rate and a computed income, and
 * StockAdapter renders the stocks list. The lay_sh and lay_sz tabs switch marketCode and
 * marketType together, and the handler loop re-requests every 15 seconds between onResume and
 * onPause. Row taps go to VarietyItemClickListener.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.trade.packet.TradeManager;
import c.a.b.w.b.f.nationaldebt.VarietyItemClickListener;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.NationalDebtStock;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  选择交易品种
 */
public class NationalDebtTradingVariety extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {

    public View viewSh;
    public View viewSz;
    public TextView tvSh;
    public TextView tvSz;
    public TextView tvProfit;
    public LinearLayout laySh;
    public LinearLayout laySz;
    public ListView listView;
    public DzhHeader header;
    public StockAdapter adapter;
    public List<NationalDebtStock> stocks = new ArrayList<NationalDebtStock>();
    /**
     * Market code written into each request. The code 52 goes with marketType 3 (lay_sh) and 54
     * with marketType 2 (lay_sz); onClick changes both together.
     */
    public int marketCode = 52;
    /**
     * Recorded in each request's extra so that replies for a market no longer selected are
     * dropped. It also picks the quantity used in the income calculation.
     */
    public int marketType = 3;
    /**
     * Holds the last request sent; handleResponse works on the request passed to it, not on this
     * field.
     */
    public ScreenRequest request;
    /**
     * Read from the intent extra lend in init, defaulting to false.
     */
    public boolean lend;
    /**
     * Every message triggers a quiet reload of the first page and schedules the next one. The
     * refresh therefore repeats until onPause removes the pending message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestList(0, false);
            scheduleRefresh();
        }
    };

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 is the header back button and tag 3 the refresh icon. The manual refresh shows a
        // progress dialog and restarts the 15 second timer.
        int id = ((Integer) view.getTag()).intValue();
        switch (id) {
        case 0:
            finish();
            break;
        case 3:
            requestList(0, true);
            scheduleRefresh();
            break;
        }
        return false;
    }

    /**
     * Builds the 2990 request body in a fixed order: market code, an int field, two byte fields,
     * the start offset and a page size of 30. Any exception while building or sending is only
     * logged.
     */
    public void requestList(int offset, boolean withProgressDialog) {
        try {
            PacketWriter writer = new PacketWriter(2990);
            writer.writeShort(marketCode);
            writer.writeInt(0x00400000);
            writer.writeByte(0x09);
            writer.writeByte(0x01);
            writer.writeShort(offset);
            writer.writeShort(30);
            request = new ScreenRequest(writer);
            // The extra string has the form offset,marketType (for example 0,3), which lets
            // handleResponse tell which market a reply belongs to.
            request.extra = offset + "," + marketType;
            registRequestListener(request);
            sendRequest(request, withProgressDialog);
        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 8232;
        params.title = "选择交易品种";
        params.rightImage = getResources().getDrawable(R.drawable.icon_refresh);
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request instanceof ScreenRequest) {
            Packet packet = (Packet) response;
            if (packet == null) {
                return;
            }
            Stock2990Vo stock2990Vo = new Stock2990Vo();
            if (packet.payload.code == 2990) {
                byte[] data = packet.payload.data;
                if (data != null) {
                    PacketReader reader = new PacketReader(data);
                    int adaptDataIdLength = reader.readShort();
                    int fid = reader.readInt();
                    reader.readShort();
                    int count = reader.readShort();
                    // 只处理当前所选市场的应答
                    if (request.getExtra() != null) {
                        // Field 1 of the extra is the market type. For example, a reply with extra
                        // 0,2 that arrives after switching to market 3 is discarded without
                        // touching the list or the loading indicator.
                        int type = Integer.valueOf(request.getExtra().toString().split(",")[1]);
                        if (type != marketType) {
                            return;
                        }
                    }
                    // Cleared only once the reply is known to be for the current market, so a
                    // stale reply never wipes the visible rows.
                    stocks.clear();
                    for (int i = 0; i < count; i++) {
                        // One Stock2990Vo is reused: each decode overwrites its fields before they
                        // are copied into a new NationalDebtStock.
                        stock2990Vo.decode(reader, adaptDataIdLength, fid);

                        NationalDebtStock nationalDebtStock = new NationalDebtStock();
                        nationalDebtStock.setStockName(stock2990Vo.name);
                        nationalDebtStock.setStockCode(Functions.formatCode(stock2990Vo.code));
                        String name = stock2990Vo.name;
                        try {
                            // The last three characters of the name are read as a day count, so a
                            // name ending in 007 shows as 7天期. A count of 0, a name shorter than
                            // three characters or a parse error keeps the full name.
                            int days = Functions.toInt(name.substring(name.length() - 3, name.length()));
                            if (days != 0) {
                                name = days + "天期";
                            }
                        } catch (Exception e) {
                        }
                        nationalDebtStock.setShowName(name);
                        // The rate uses zx when it is nonzero, otherwise zshou when that is
                        // nonzero. When both are 0 the rate stays unset and the income below uses
                        // 0.
                        if (stock2990Vo.zx == 0 && stock2990Vo.zshou != 0) {
                            nationalDebtStock.setAnnualRate(PriceFormat.formatIntOrBlank(stock2990Vo.zshou, stock2990Vo.decLen));
                        } else if (stock2990Vo.zx != 0) {
                            nationalDebtStock.setAnnualRate(PriceFormat.formatIntOrBlank(stock2990Vo.zx, stock2990Vo.decLen));
                        }
                        String sxb = nationalDebtStock.getAnnualRate() == null ? "0" : nationalDebtStock.getAnnualRate();
                        int readCount = stock2990Vo.actual_occupy_day;
                        // The quantity is 100000 for marketType 3 and 1000 otherwise, matching the
                        // profit column labels set in onClick.
                        int quantity = 1000;
                        if (marketType == 3) {
                            quantity = 100000;
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("0.000");
                        // Income is quantity × rate ÷ 36500 × days, divided to 15 places with
                        // half-up rounding and shown with three decimals. For example, 100000 ×
                        // 2.5 ÷ 36500 × 1 gives 6.849.
                        nationalDebtStock.setIncome10(decimalFormat.format(new BigDecimal(quantity).multiply(new BigDecimal(sxb)).divide(new BigDecimal(36500), 15, 4).multiply(new BigDecimal(readCount)).doubleValue()) + "");
                        stocks.add(nationalDebtStock);
                    }
                    // Rows are redrawn once, after the whole reply has been decoded.
                    adapter.notifyDataSetChanged();
                    reader.close();
                }
            }
            // Also reached when the code is not 2990 or the data is null; only a null packet or a
            // stale-market reply returns before this point.
            if (null != header) {
                header.hideLoading();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.nationaldebt_tradingvariety);

        viewSh = findViewById(R.id.v_sh);
        viewSz = findViewById(R.id.v_sz);
        tvSh = (TextView) findViewById(R.id.tv_sh);
        tvSz = (TextView) findViewById(R.id.tv_sz);
        tvProfit = (TextView) findViewById(R.id.tv_profit);
        laySh = (LinearLayout) findViewById(R.id.lay_sh);
        laySz = (LinearLayout) findViewById(R.id.lay_sz);
        listView = (ListView) findViewById(R.id.listView);

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);

        laySh.setOnClickListener(this);
        laySz.setOnClickListener(this);

        listView.setOnItemClickListener(new VarietyItemClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            lend = intent.getBooleanExtra("lend", false);
        }

        // Each span shrinks the label from index 2 to its end, which covers the space and the
        // bracketed part. "沪市 (1千起)" has 8 characters and "沪市 (10万起)" has 9, hence the end indexes
        // 8 and 9.
        if (TradeManager.isThousandUnit()) {
            SpannableStringBuilder shSpannableStringBuilder = new SpannableStringBuilder("沪市 (1千起)");
            SpannableStringBuilder szSpannableStringBuilder = new SpannableStringBuilder("深市 (1千起)");
            shSpannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            szSpannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSh.setText(shSpannableStringBuilder);
            tvSz.setText(szSpannableStringBuilder);
            // Only this branch sets the profit label here; in the other branch the layout's own
            // text stays until a market tab is tapped.
            tvProfit.setText("10万收益(元)");
        } else {
            SpannableStringBuilder shSpannableStringBuilder = new SpannableStringBuilder("沪市 (10万起)");
            SpannableStringBuilder szSpannableStringBuilder = new SpannableStringBuilder("深市 (1千起)");
            shSpannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            szSpannableStringBuilder.setSpan(new RelativeSizeSpan(0.8f), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSh.setText(shSpannableStringBuilder);
            tvSz.setText(szSpannableStringBuilder);
        }

        adapter = new StockAdapter();
        listView.setAdapter(adapter);
        // The first load runs without a progress dialog. The timer is started by onResume, not
        // here.
        requestList(0, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the market that is already selected does nothing, so the list is not reloaded.
        if ((marketType == 3 && id == R.id.lay_sh) || (marketType == 2 && id == R.id.lay_sz)) { return; }
        if (id == R.id.lay_sh) {
            marketType = 3;
            marketCode = 52;
            viewSh.setVisibility(View.VISIBLE);
            viewSz.setVisibility(View.GONE);
            tvSz.setTextColor(Color.parseColor("#ff999999"));
            tvSh.setTextColor(Color.parseColor("#ff508cee"));
            tvProfit.setText("10万收益(元)");
        } else if (id == R.id.lay_sz) {
            marketType = 2;
            marketCode = 54;
            viewSh.setVisibility(View.GONE);
            viewSz.setVisibility(View.VISIBLE);
            tvSh.setTextColor(Color.parseColor("#ff999999"));
            tvSz.setTextColor(Color.parseColor("#ff508cee"));
            tvProfit.setText("1千收益(元)");
        }
        // Old rows are cleared at once so the previous market's rows do not show while the new
        // request is pending.
        stocks.clear();
        adapter.notifyDataSetChanged();
        requestList(0, false);
        scheduleRefresh();
    }

    // 每15秒自动刷新一次
    public final void scheduleRefresh() {
        // Removing the pending message first keeps a single scheduled refresh, however often this
        // is called.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 15000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop while the activity is paused.
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the loop, including on the first start after init.
        scheduleRefresh();
    }

    /**
     * getView reads each row directly from stocks by position.
     */
    public class StockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated once, and its four text views are cached in a ViewHolder stored as
            // the view's tag; recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(NationalDebtTradingVariety.this).inflate(R.layout.nationaldebt_variety_item, null);
                viewHolder.rateView = (TextView) convertView.findViewById(R.id.tv_annual_income);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_stockName);
                viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_stockCode);
                viewHolder.incomeView = (TextView) convertView.findViewById(R.id.tv_income10);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameView.setText(stocks.get(position).showName);
            viewHolder.codeView.setText(stocks.get(position).stockCode);
            viewHolder.rateView.setText(stocks.get(position).annualRate);
            viewHolder.incomeView.setText(stocks.get(position).income10);
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView codeView;
            public TextView rateView;
            public TextView incomeView;
        }
    }
}
