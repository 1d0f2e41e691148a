/*
 * Fetches and shows the signed-in user's new-share subscription records, and for each one the
 * lottery and allotment state with any payment still due. loadNewStocks builds one request, keeps
 * it in pendingRequest and sends it. handleResponse accepts only the reply to that same request
 * object: it turns each row into a NewStockData, adds up what allotted rows must pay, sets the
 * summary tip and the transfer button, sorts the rows and passes them to NewStockAdapter. A load
 * runs when the fragment becomes visible, and also from onCreateView when the arguments carry
 * gotoFlag. The three buttons open other screens and pass along the filter flag from the
 * arguments.
 */
package app.newstock.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.format.FormatUtils;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.NewStockData;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 新股中签查询的fragment
 *
 */
public class NewStockQueryFragment extends BaseTradeFragment implements View.OnClickListener {
    public ListView listView;// 新股数据列表
    public TextView tipView;
    public NewStockAdapter adapter;
    public Button yzButton;
    public Button phButton;
    public Button zqButton;
    public View rootView;
    /**
     * Copied from the "filter" argument in onCreateView and forwarded unchanged to both query
     * screens opened from onClick.
     */
    public boolean filterEnabled = false;
    public boolean gotoRequested;
    /**
     * Each loadNewStocks call replaces this field, so a reply to an earlier request no longer
     * matches in handleResponse and is ignored.
     */
    public ValidationRequest pendingRequest = null;// 发出的请求包

    /**
     * 加载新股信息
     */
    public void loadNewStocks() {
        // Does nothing when not logged in, so pendingRequest keeps its previous value and no reply
        // is expected.
        if (!TradeManager.isLogin()) {
            return;
        }

        // marketType 1 selects function "18418" and every other value selects "18416". Field
        // "1552" is only added for 0 and 1, so any other marketType sends "18416" without it.
        String function = TradeManager.marketType == 1 ? "18418" : "18416";
        RequestPacket request = TradeManager.createRequest(function);

        if (TradeManager.marketType == 0) {
            request.fields.put("1552", "0");
        } else if (TradeManager.marketType == 1) {
            request.fields.put("1552", "1");
        }

        DataPacket[] packets = new DataPacket[1];
        packets[0] = new DataPacket(request.build());
        pendingRequest = new ValidationRequest(packets);

        // The listener is registered before sending so that the reply reaches handleResponse.
        registRequestListener(pendingRequest);
        sendRequest(pendingRequest, false);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        if (response == null) {
            return;
        }

        // The response is cast to ResponsePacket without a check, and its payload is parsed into
        // the same RequestPacket type used for sending.
        ResponsePacket responsePacket = (ResponsePacket) response;
        RequestPacket responseResult = RequestPacket.parse(responsePacket.message.payload);

        // The match is by identity, so replies to other requests handled by the base class pass
        // through here untouched.
        if (request == pendingRequest) {
            if (responseResult.isSuccess()) {
                int count = responseResult.getCount();
                float needPayTotal = 0f;
                List<NewStockData> datas = new ArrayList<NewStockData>();

                // Each result row is read by field code. Missing text fields become "", and the
                // two counts go through parseIntSafe and are stored back as strings.
                for (int i = 0; i < count; i++) {
                    NewStockData data = new NewStockData();
                    data.setStockCode(Functions.formatStockCode(responseResult.getValue(i, "1036")));
                    data.setStockName(responseResult.getValue(i, "1037") != null ? responseResult.getValue(i, "1037") : "");
                    data.setBuyTime(responseResult.getValue(i, "1285") != null ? responseResult.getValue(i, "1285") : "");
                    data.setBuyPrice(responseResult.getValue(i, "1116") != null ? responseResult.getValue(i, "1116") : "");
                    data.setBuyNum(FormatUtils.parseIntSafe(responseResult.getValue(i, "1047") != null ? responseResult.getValue(i, "1047") : "") + "");
                    data.setPhTime(responseResult.getValue(i, "1056") != null ? responseResult.getValue(i, "1056") : "");
                    data.setPhBegin(responseResult.getValue(i, "1057") != null ? responseResult.getValue(i, "1057") : "");
                    data.setPhNum(responseResult.getValue(i, "1058") != null ? responseResult.getValue(i, "1058") : "");
                    data.setZqDate(responseResult.getValue(i, "1279") != null ? responseResult.getValue(i, "1279") : "");
                    data.setZqNum(FormatUtils.parseIntSafe(responseResult.getValue(i, "1060") != null ? responseResult.getValue(i, "1060") : "") + "");
                    data.setNeedPay(responseResult.getValue(i, "6134") != null ? responseResult.getValue(i, "6134") : "");
                    data.setCanUseMoney(responseResult.getValue(i, "1078") != null ? responseResult.getValue(i, "1078") : "");
                    data.setNewStockTip(responseResult.getValue(i, "6196") != null ? responseResult.getValue(i, "6196") : "");
                    data.setIsTradeDay(responseResult.getValue(i, "6197") != null ? responseResult.getValue(i, "6197") : "");

                    datas.add(data);

                    // Only rows whose allotted count (field "1060") parses above zero add their
                    // amount due. For example, rows with (1060=2, 6134=1500) and (1060=0,
                    // 6134=800) give a total of 1500.
                    if (Functions.parseFloat(responseResult.getValue(i, "1060")) > 0) {
                        needPayTotal += Functions.parseFloat(responseResult.getValue(i, "6134"));
                    }
                }


                // A non-zero total shows the amount in the tip and reveals the transfer button. A
                // zero total, including an empty result, hides the button.
                if (needPayTotal != 0) {
                    tipView.setText("今天有新股中签了！请在16:00前准备可用资金" + needPayTotal + "");
                    yzButton.setVisibility(View.VISIBLE);
                } else {
                    tipView.setText("今日无中签新股，不需要预留可用资金");
                    yzButton.setVisibility(View.GONE);
                }

                // 将IPO数据按照申购日排序
                Collections.sort(datas, buyTimeComparator);

                NewStockAdapter stockAdapter = this.adapter;
                // The freshly built list replaces the old one, and notifyDataSetChanged makes the
                // ListView redraw.
                stockAdapter.items = datas;
                stockAdapter.notifyDataSetChanged();
            } else {
                showMessage(responseResult.getErrorMessage());
            }
        }
    }


    /**
     * A null row or a null buy time on the left side returns -1 and sorts first. On the right side
     * it returns 1. Otherwise the arguments go to compareDate as (rhs, lhs), which reverses
     * whatever order compareDate gives.
     */
    public static final Comparator<NewStockData> buyTimeComparator = new Comparator<NewStockData>() {
        @Override
        public int compare(NewStockData lhs, NewStockData rhs) {
            if (lhs == null || lhs.getBuyTime() == null) {
                return -1;
            } else if (rhs == null || rhs.getBuyTime() == null) {
                return 1;
            }
            return Functions.compareDate(rhs.getBuyTime(), lhs.getBuyTime()).intValue();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both query screens are the same activity class; only the title, the mark_type value
            // and the filter flag differ.
            case R.id.btn_zq:
                Bundle b = new Bundle();
                b.putString("name_Mark", getString(R.string.TradeQueryMenu_ZQ));
                b.putBoolean("filter", filterEnabled);
                b.putInt("mark_type", 4354);
                startActivity(NewStockFragmentActivity2.class, b);
                break;

            case R.id.btn_ph:
                Bundle b1 = new Bundle();
                b1.putString("name_Mark", getString(R.string.TradeQueryMenu_PH));
                b1.putInt("mark_type", 4353);
                b1.putBoolean("filter", filterEnabled);
                startActivity(NewStockFragmentActivity2.class, b1);
                break;

            case R.id.btn_yz:
                // Opens the transfer menu with no arguments and then sends a statistics event.
                startActivity(TransferMenuNew.class, null);
                //添加统计事件
                Functions.sendStatistics("", 1353);
                break;
            default:
                break;
        }
    }

    public class NewStockAdapter extends BaseAdapter {
        public List<NewStockData> items = new ArrayList<NewStockData>();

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

        /**
         * Recycles rows through a ViewHolder stored as the view's tag. The row's tip value chooses
         * between three layouts for the lottery and allotment lines.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater(null).inflate(R.layout.xgzq_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.codeView = (TextView) convertView.findViewById(R.id.stockCode);
                holder.priceView = (TextView) convertView.findViewById(R.id.stockPrice);
                holder.subscribeView = (TextView) convertView.findViewById(R.id.tv_xgsg);
                holder.phView = (TextView) convertView.findViewById(R.id.tv_xgph);
                TextView phContentView = (TextView) convertView.findViewById(R.id.tv_xgph_content);
                holder.zqView = (TextView) convertView.findViewById(R.id.tv_xgzq);
                holder.zqContentView = (TextView) convertView.findViewById(R.id.tv_xgzq_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The bounds check guards against a position past the end if the list was just
            // replaced.
            if (items != null && items.size() > position) {
                NewStockData data = items.get(position);

                // The subscription line is the formatted buy date followed by the buy count.
                String subscribeContent = CommonHelper.newBuilder("")
                        .append(formatDate(data.getBuyTime()))
                        .append("")
                        .append(data.getBuyNum())
                        .append("").toString();
                holder.subscribeView.setText(subscribeContent);
                holder.subscribeView.setTextColor(0xff4691ee);

                String phPromptTitle = "";
                String phPromptTitle1 = "";
                String phPromptContent = "";
                String zqPromptTitle = "";
                String phPromptContentNoRecord = "";

                // phPromptTitle holds only the lottery date. phPromptTitle1 adds the starting
                // number and the count, and the remaining strings all use the allotment date.
                phPromptTitle += formatDate(data.getPhTime()) + "";
                phPromptTitle1 = CommonHelper.newBuilder("")
                        .append(formatDate(data.getPhTime()))
                        .append("")
                        .append(data.getPhBegin())
                        .append("")
                        .append(data.getPhNum()).toString();
                phPromptContent = CommonHelper.newBuilder("")
                        .append(formatDate(data.getZqDate()))
                        .append(") 可查到券商处返回中签结果").toString();
                zqPromptTitle = CommonHelper.newBuilder("")
                        .append(formatDate(data.getZqDate()))
                        .append(") : ").toString();
                phPromptContentNoRecord = CommonHelper.newBuilder("")
                        .append(formatDate(data.getZqDate()))
                        .append(") : 未查询到中签记录！").toString();

                holder.nameView.setText(data.getStockName());
                holder.codeView.setText(data.getStockCode());
                holder.priceView.setText(data.getBuyPrice());
                // Clearing these fields first stops a recycled row from keeping text from an
                // earlier item, including when the tip is empty and the method returns early.
                holder.phView.setText("");
                holder.zqView.setText("");
                holder.zqContentView.setText("");

                if (TextUtils.isEmpty(data.getNewStockTip())) {
                    return convertView;
                }

                // Only tip values 0, 1 and 2 change the lower lines; any other number leaves them
                // blank.
                int type = Integer.valueOf(data.getNewStockTip());

                // Type 0 shows only the lottery date in dark grey, plus the date when the
                // allotment result can be checked.
                if (type == 0) {
                    //摇号时间
                    holder.phView.setText(phPromptTitle);
                    holder.phView.setTextColor(0xff333333);
                    holder.zqView.setText(phPromptContent);
                    holder.zqView.setTextColor(0xff333333);
                    holder.zqContentView.setVisibility(View.GONE);
                } else if (type == 1) {
                    holder.phView.setText(phPromptTitle1);
                    holder.phView.setTextColor(0xff4691ee);
                    holder.zqView.setText(phPromptContent);
                    holder.zqView.setTextColor(0xff333333);
                    holder.zqContentView.setVisibility(View.GONE);
                } else if (type == 2) {
                    holder.phView.setText(phPromptTitle1);
                    holder.phView.setTextColor(0xff4691ee);

                    if (!TextUtils.isEmpty(data.getZqNum()) && Functions.parseFloat(data.getZqNum()) > 0) {
                        holder.zqView.setText(zqPromptTitle);
                        holder.zqView.setTextColor(NewStockQueryFragment.this.getResources().getColor(R.color.red));
                        String phPromptContentZQ = CommonHelper.newBuilder("")
                                .append(formatDate(data.getZqDate()))
                                .append("日16:00前尽快确认好该股的应缴款: ")
                                .append(data.getNeedPay())
                                .append("元。如已扣款，请忽略。").toString();
                        holder.zqContentView.setText(phPromptContentZQ);
                        holder.zqContentView.setTextColor(NewStockQueryFragment.this.getResources().getColor(R.color.red));
                        holder.zqContentView.setVisibility(View.VISIBLE);
                    } else {
                        holder.zqView.setText(phPromptContentNoRecord);
                        holder.zqView.setTextColor(0xff4691ee);
                        holder.zqContentView.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Only an eight-character value is rebuilt, from its characters at indices 4–5 and then 6–7,
     * and the result is whatever appendSubstringBuilder returns. Null or any other length comes
     * back unchanged.
     */
    public static String formatDate(String date) {
        if (date != null && date.length() == 8) {
            StringBuilder builder = new StringBuilder();
            CommonHelper.appendSubstringWithSuffix(date, 4, 6, builder, "");
            date = CommonHelper.appendSubstringBuilder(date, 6, 8, builder);
        }
        return date;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are cached in fields because handleResponse writes to tipView, yzButton and
        // adapter later.
        rootView = inflater.inflate(R.layout.fragment_zqquery, null);
        listView = (ListView) rootView.findViewById(R.id.zqList);
        tipView = (TextView) rootView.findViewById(R.id.zqTip);
        yzButton = (Button) rootView.findViewById(R.id.btn_yz);
        phButton = (Button) rootView.findViewById(R.id.btn_ph);
        zqButton = (Button) rootView.findViewById(R.id.btn_zq);

        yzButton.setOnClickListener(this);
        phButton.setOnClickListener(this);
        zqButton.setOnClickListener(this);

        // The adapter is created here, before any load this method may start, so handleResponse
        // always has a list to fill.
        adapter = new NewStockAdapter();
        listView.setAdapter(adapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            gotoRequested = arguments.getBoolean("gotoFlag", false);
            filterEnabled = arguments.getBoolean("filter", false);
            // With gotoFlag set, a load starts at once, even if setUserVisibleHint also starts
            // one; the later request wins.
            if (gotoRequested) {
                loadNewStocks();
            }
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it loads again, so the list is refreshed on every
        // return to this page.
        if (isVisibleToUser) {
            loadNewStocks();
        }

    }

    public class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView priceView;
        public TextView subscribeView;//申购
        public TextView phView;//摇号
        public TextView zqView;//中签
        /**
         * Holds the detail line for type-2 rows. It is hidden for the other types.
         */
        public TextView zqContentView;
    }
}
