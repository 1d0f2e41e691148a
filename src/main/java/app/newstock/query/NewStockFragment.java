/*
 * Lists the new shares this account may subscribe to and sends a batch subscription for the rows
 * the user ticks. lazyLoad sends a list request, and its reply fills the quota labels and maxHint.
 * When trading is logged in, that reply also triggers a quota request whose rows become the
 * StockBatchEntrust items in entrusts, shown by EntrustAdapter. Each row's checkbox and quantity
 * field write back into entrusts through ItemCheckListener and NumTextWatcher. Sending opens a
 * confirm dialog; confirming either calls submitBatch directly or, for two broker ids, goes
 * through SuitabilityFlow, whose onSuccess submits pendingEntrusts, and the reply is shown as a
 * coloured per-stock result dialog.
 */
package app.newstock.query;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.FormatUtils;
import app.format.PreferenceStore;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.fund.dispatch.TradeConstants;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.LazyLoadFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies are matched to requests by object identity, so each request field below is overwritten
 * whenever a new request of that kind is sent, and a late reply to an older object falls through
 * every branch of handleResponse.
 */
public class NewStockFragment extends LazyLoadFragment implements
        View.OnClickListener, SuitabilityFlow.TradeCallback {
    /**
     * The list query built in lazyLoad; its reply is what triggers quotaRequest.
     */
    public ValidationRequest stockListRequest;
    /**
     * The quota query whose successful reply rebuilds entrusts.
     */
    public ValidationRequest quotaRequest;
    public boolean allChecked;
    public ImageView allCheckIcon;
    /**
     * Last quota reply that had at least one row; submitBatch reads field 1021 from it by each
     * entry's stored index, so its row numbering must match the indexes set when entrusts was
     * built.
     */
    public RequestPacket queryResult;
    public TextView shStockText;
    public TextView szStockText;
    public TextView techStockText;// 科创板-科创板申购额度
    public ListView listView;
    public RelativeLayout allRow;
    public Button sendButton;
    public ImageView questionIcon;
    public ValidationRequest submitRequest;
    public EntrustAdapter adapter;
    /**
     * Backing rows for the list; replaced on every successful quota reply, and the adapter, the
     * row listeners and the text watchers all index into it by position.
     */
    public ArrayList<StockBatchEntrust> entrusts;
    /**
     * Quota summary built from the list reply; it is prefixed to both submit result dialogs, so it
     * is null there if the list reply never succeeded.
     */
    public String maxHint;
    /**
     * Entries held while SuitabilityFlow runs; onSuccess submits exactly this list.
     */
    public List<StockBatchEntrust> pendingEntrusts;
    public TextView buyHelpText;
    public TextView remindText;
    public TextView entrustTimeTip;
    /**
     * Positions in entrusts of the checked rows, in list order; row i of the submit reply is
     * paired with entrusts.get(selectedIndexes[i]), which relies on the reply keeping submission
     * order.
     */
    public int[] selectedIndexes;

    public TextView brokerTipText;
    public TextView checkText;
    public LinearLayout noEntrustLayout;// 查询结果为空时候的布局

    /**
     * Field 6274 of the last row showCdrSignTip examined, or null.
     */
    public String lastErrorCode = null;

    /**
     * Binds every view field, wires the click listeners and applies broker-specific visibility and
     * tip text; no request is sent here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getArguments();
        View view = inflater.inflate(R.layout.trade_new_stock_onekey, null);
        brokerTipText=(TextView) view.findViewById(R.id.tv_tip_for_guoyuan);
        shStockText = (TextView) view.findViewById(R.id.shStockValue);
        szStockText = (TextView) view.findViewById(R.id.szStockValue);
        techStockText = (TextView) view.findViewById(R.id.techStockValue);// 科创板-科创板申购额度
        listView = (ListView) view.findViewById(R.id.listview);

        allRow = (RelativeLayout) view.findViewById(R.id.all_rl);
        allCheckIcon = (ImageView) view.findViewById(R.id.all_iv);
        sendButton = (Button) view.findViewById(R.id.sendEntrust);
        buyHelpText = (TextView) view.findViewById(R.id.buyHelp);
        questionIcon = (ImageView) view.findViewById(R.id.question);

        noEntrustLayout=(LinearLayout)view.findViewById(R.id.linear_no);
        checkText=(TextView) view.findViewById(R.id.check);

        entrustTimeTip = (TextView) view.findViewById(R.id.entrustTimeTip);
        remindText=(TextView) view.findViewById(R.id.tv_remind);

        // The tech-board quota block and its divider are shown or hidden together, matching the
        // two maxHint formats chosen in handleResponse.
        if (AppConfig.isTechMarket()) {// 科创板-科创板申购额度
            view.findViewById(R.id.vLine).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llTech).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.vLine).setVisibility(View.GONE);
            view.findViewById(R.id.llTech).setVisibility(View.GONE);
        }

        buyHelpText.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        allRow.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        checkText.setOnClickListener(this);
        // The screen always starts with the select-all flag off, and its icon is set to match.
        allChecked = false;
        allCheckIcon.setImageResource(R.drawable.check_unselect);
        entrustTimeTip.setText("上海股市和深圳股市申购的时间：\n上海：上午9:30-11:30；下午13:00-15:00\n深圳：上午9:15-11:30；下午13:00-15:00 ");
        // Broker 8610 hides the trading-hours tip; 8635 keeps it and appends extra text from
        // stored TIP_JSON.
        if (AppConfig.getBrokerId() == 8610) {
            entrustTimeTip.setVisibility(View.GONE);
        } else if (AppConfig.getBrokerId() == 8635) {
            StringBuilder builder = CommonHelper.newBuilder("上海股市和深圳股市申购的时间：\n上海：上午9:30-11:30；下午13:00-15:00\n深圳：上午9:15-11:30；下午13:00-15:00\n");
            String info = "";
            String tipJson = PreferenceStore.getInstance(getActivity()).getString("TIP_JSON");
            // TIP_JSON is expected to be an array whose first object has data.xgsg[0].info; a
            // missing key or bad JSON is only logged and info stays "", so the tip is still set
            // from the builder with empty extra text.
            if (!TextUtils.isEmpty(tipJson)) {
                try {
                    JSONArray array = new JSONArray(tipJson);
                    JSONObject object = (JSONObject) array.get(0);
                    JSONObject data = object.getJSONObject("data");
                    JSONArray xgsg = data.getJSONArray("xgsg");
                    JSONObject entry = xgsg.getJSONObject(0);
                    info = entry.getString("info");
                } catch (Exception e) {
                    Functions.logException(e);
                }
            }
            CommonHelper.setTextFromBuilderText(builder, info, entrustTimeTip);
        }

        if (AppConfig.getBrokerId() == 8627) {
            remindText.setVisibility(View.VISIBLE);
        }

        if (AppConfig.getBrokerId() == 8661) {
            brokerTipText.setVisibility(View.VISIBLE);
            brokerTipText.setText(getResources().getString(R.string.shengou_newstock_tip_for_guoyuan));
        }
        // Left as the last step, after every view field the handlers use has been bound.
        super.markDataReady();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 本页面发起的适当性流程尚未结束时继续执行
        if (AppConfig.isTradeReady() && this == SuitabilityFlow.getInstance().callback
                && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }

    @Override
    public void lazyLoad() {
        // The request code depends only on TradeManager.marketType: 1 selects 12558, anything else
        // 12556.
        String req = "12556";
        if (TradeManager.marketType == 1) {
            req = "12558";
        }
        RequestPacket q = TradeManager.createPacket(req);
        DataPacket req1 = new DataPacket(q.getBytes());
        stockListRequest = new ValidationRequest(new DataPacket[]{req1});
        // The listener is registered before sending so the reply reaches handleResponse, which
        // recognises it by comparing against stockListRequest.
        this.registRequestListener(stockListRequest);
        sendRequest(stockListRequest, true);
    }
    
    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class always sees the reply first; a null reply then stops here with no UI
        // change.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }

        ResponsePacket pk = (ResponsePacket) response;
        // Every branch reads the same parsed packet; which branch runs depends only on which
        // stored request object this reply belongs to.
        RequestPacket q = RequestPacket.fromPayload(pk.message.payload);
        if (request == quotaRequest) {
            if (q.isSuccess()) {// 列表查询结果
                int count = q.getCount();
                // entrusts is replaced before the count check, so an empty reply leaves an empty
                // list and the adapter refresh clears any rows shown earlier.
                entrusts = new ArrayList<StockBatchEntrust>();
                if (count == 0) {// 查询结果为空显示为无申购额度
                    noEntrustLayout.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                noEntrustLayout.setVisibility(View.GONE);
                queryResult = q;
                for (int i = 0; i < count; ++i) {
                    String name = "";
                    String code = "";
                    String avanum = "0";
                    String thesenum = "0";
                    String price = "";
                    StockBatchEntrust numPrice = new StockBatchEntrust();
                    // The row number in this reply is kept so submitBatch can read field 1021 from
                    // queryResult for this entry later.
                    numPrice.setIndex(i);
                    // Missing text fields become "" and the two quantity fields become "0", so a
                    // sparse row still yields a usable entry.
                    name = q.getField(i, "1037") == null ? "" : q.getField(i,
                            "1037").trim();
                    numPrice.setName(name);
                    code = q.getField(i, "1036") == null ? "" : q.getField(i,
                            "1036").trim();
                    numPrice.setCode(code);
                    price = q.getField(i, "1116") == null ? "" : q.getField(i,
                            "1116").trim();
                    numPrice.setPrice(price);
                    final String acCode = q.getField(i, "1021") == null ? "" : q.getField(i, "1021").trim();
                    numPrice.setAccountType(acCode);
                    avanum = q.getField(i, "2323") == null ? "0" : q.getField(i, "2323").trim();
                    thesenum = q.getField(i, "6138") == null ? "0" : q.getField(i, "6138").trim();
                    // Lot size from field 6281, used below to round the quota down to whole units.
                    String oneNum = Functions.getLotSize(q.getField(i, "6281"));
                    String temp = null;
                    // temp is the smaller of fields 2323 and 6138 compared as doubles; either
                    // value failing to parse sets temp to null, which becomes "0" below.
                    if (avanum != null && !avanum.equals("") && thesenum != null && !thesenum.equals("")) {
                        try {
                            if (Double.parseDouble(avanum) > Double.parseDouble(thesenum)) {
                                temp = thesenum;
                            } else {
                                temp = avanum;
                            }
                        } catch (Exception e) {
                            temp = null;
                        }
                    }
                    // 取两者中较小的可用额度，并按申购单位取整
                    if (temp == null) {
                        temp = "0";
                    } else if (FormatUtils.parseDoubleSafe(oneNum) > 0) {
                        int quota = (int) FormatUtils.parseDoubleSafe(temp);
                        int unit = (int) FormatUtils.parseDoubleSafe(oneNum);
                        int units = quota / unit;
                        temp = units * unit + "";
                    }
                    numPrice.setAvanum(temp);
                    // The editable quantity starts at the full rounded quota.
                    numPrice.setNum(numPrice.getAvanum());
                    entrusts.add(numPrice);
                }
                // The adapter is created on the first non-empty reply and reused afterwards; the
                // reuse path also scrolls back to the top.
                if (adapter == null) {
                    adapter = new EntrustAdapter();
                    listView.setAdapter(adapter);
                }
                else {
                    adapter.notifyDataSetChanged();
                    listView.scrollTo(0, 0);
                }
                // Only rows whose default quantity is positive start ticked; rows rounded down to
                // 0 stay unticked and their quantity field disabled.
                if (entrusts != null && entrusts.size() != 0) {
                    for (StockBatchEntrust stockBatchEntrust : entrusts) {
                        if (Functions.parseNum(stockBatchEntrust.getNum()) > 0) {
                            stockBatchEntrust.setIschecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            else {
                // A failed quota query shows the packet's message as a toast and leaves entrusts
                // unchanged.
                CommonHelper.showToastAt(q, getActivity(), 0, 17, 0, 0);
            }
        }
        else if (request == submitRequest) {
                // Every submit result dialog starts with the quota summary line from maxHint.
                String s = CommonHelper.newBuilder("您当前申购额度为：").append(maxHint).append("\n").toString();
                if (q.isSuccess()) {
                    int count = q.getCount();
                    // A successful reply with no rows returns here, so no dialog is shown and the
                    // ticks are kept.
                    if (count == 0) {
                        return;
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(s);
                    for (int i = 0; i < count; i++) {
                        String line = "";
                        // Reply row i describes the i-th ticked entry, so name and code come from
                        // entrusts through selectedIndexes rather than from the reply.
                        String code = entrusts.get(selectedIndexes[i]).getCode();
                        String name = entrusts.get(selectedIndexes[i]).getName();
                        String status = q.getField(i, "6146");// 0：失败 1：成功
                        String result = q.getField(i, "6147");// status=0，返回申购失败原因；status=1，返回委托单号
                        if ("0".equals(status)) {
                            // Status "0" appends a red failure line with the reason from field
                            // 6147; statuses other than "0" and "1" append nothing.
                            StringBuilder append = CommonHelper.buildFiveTexts(name, "(", code, ") 申购失败\n原因：", result);
                            line = append.append("\n").toString();
                            builder.append(line);
                            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
                            // s holds exactly the text already in builder, so the span runs from
                            // s.length() to s.length() + line.length() and colours just the line
                            // appended above. s is then extended so the next span starts after it.
                            builder.setSpan(fgcspan, s.length(), line.length() + s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            s = CommonHelper.appendTwoTexts(new StringBuilder(), s, line);
                        } else if ("1".equals(status)) {
                            // Status "1" appends a blue success line with the order number. With a
                            // 20-char s and a 15-char line, the span covers 20 to 35, and s grows
                            // to 35 for the next row.
                            line = CommonHelper.buildFiveTexts(name, "(", code, ") 申购成功\n委托编号：", result).append("\n").toString();
                            builder.append(line);
                            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor("#ff4691ee"));
                            builder.setSpan(fgcspan, s.length(), line.length() + s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            s = CommonHelper.appendTwoTexts(new StringBuilder(), s, line);
                        }
                    }
                    // Ticks are cleared once the results are built, so a second press sends
                    // nothing until rows are ticked again.
                    clearAllChecks();
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "申购结果";
                    dialog.titleVisible = true;
                    dialog.spannedContent = builder;
                    dialog.setCancelable(false);
                    // The dialog cannot be dismissed by back; its only button hands the reply to
                    // ReplyDialogListener.
                    ReplyDialogListener replyListener = new ReplyDialogListener(this, q);
                    dialog.setConfirmButton("好的", replyListener);
                    dialog.showSafely(getActivity());
                } else {
                    // On failure the error text follows the summary and the first occurrence of it
                    // is coloured red.
                    String errorInfo = q.getErrorMessage();
                    String content = CommonHelper.concatTexts(s, errorInfo);
                    int index = content.indexOf(errorInfo);
                    SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
                    spanStr.setSpan(new ForegroundColorSpan(Color.RED), index, errorInfo.length() + index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "申购结果";
                    dialog.titleVisible = true;
                    dialog.spannedContent = spanStr;
                    dialog.setCancelable(false);
                    dialog.setConfirmButton("好的", null);
                    dialog.showSafely(getActivity());
                }
        }
        else if (request == stockListRequest) {
            // The quota request is sent only when trading is logged in, and it is sent before this
            // reply is checked, so it goes out even when the list query failed.
            if (TradeManager.isTradeLoggedIn()) {
                String req = "12924";
                if (TradeManager.marketType == 1) {
                    req = "12938";
                }

                RequestPacket quotaPacket = TradeManager.createPacket(req);// 查询可申购额度
                // Every filter field is blank except 2315, which carries "4", the same value
                // submitBatch puts on each order.
                quotaPacket.fields.put("1036", "");
                quotaPacket.fields.put("1022", "");
                quotaPacket.fields.put("1023", "");
                quotaPacket.fields.put("1206", "");
                quotaPacket.fields.put("1277", "");
                quotaPacket.fields.put("2315", "4");
                quotaPacket.fields.put("1972", "");
                DataPacket quotaData = new DataPacket(quotaPacket.getBytes());
                quotaRequest = new ValidationRequest(new DataPacket[]{quotaData});
                this.registRequestListener(quotaRequest);
                sendRequest(quotaRequest, true);
            }

            // Rows whose trimmed field 1021 is "3" supply the value shown as the Shanghai quota
            // (field 1060) and the tech quota (field 6288 through getLotSize); rows with "2"
            // supply the Shenzhen quota. A later row of the same kind overwrites an earlier one.
            if (q.isSuccess()) {// 列表查询结果
                String szFamount = "";
                String shFamount = "";
                String cdrFamount = "";// 科创板可申购额度
                int count = q.getCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String brokerId = q.getField(i, "1021");
                        if(!TextUtils.isEmpty(brokerId)){
                            brokerId = brokerId.trim();
                        }
                        if ("3".equals(brokerId)) {
                            shFamount = q.getField(i, "1060");
                            if(!TextUtils.isEmpty(shFamount)){
                                shFamount = shFamount.trim();
                            }
                            cdrFamount = Functions.getLotSize(q.getField(i, "6288")).trim();
                        } else if ("2".equals(brokerId)) {
                            szFamount=q.getField(i, "1060");
                            if(!TextUtils.isEmpty(szFamount)){
                                szFamount = szFamount.trim();
                            }
                        }
                    }

                }
                // An empty value is shown as "0股"; any other value has "股" appended as is.
                shStockText.setText(TextUtils.isEmpty(shFamount)?"0股":CommonHelper.concatTexts(shFamount ,"股"));
                szStockText.setText(TextUtils.isEmpty(szFamount)?"0股":CommonHelper.concatTexts(szFamount ,"股"));// 深股数值
                techStockText.setText(TextUtils.isEmpty(cdrFamount)?"0股":CommonHelper.concatTexts(cdrFamount ,"股"));

                // The tech-board format takes three values, the plain format two; each empty value
                // is passed as "0".
                if (AppConfig.isTechMarket()) {// 科创板-科创板申购额度
                    maxHint = getResources().getString(R.string.new_stock_apply_max_hint_with_technology, (TextUtils.isEmpty(shFamount)?"0":shFamount),(TextUtils.isEmpty(szFamount)?"0":szFamount),(TextUtils.isEmpty(cdrFamount)?"0":cdrFamount));
                } else {
                    maxHint = getResources().getString(R.string.new_stock_apply_max_hint, (TextUtils.isEmpty(shFamount)?"0":shFamount),(TextUtils.isEmpty(szFamount)?"0":szFamount)) ;
                }
            } else {
                CommonHelper.showToastAt(q, getActivity(), 0, 17, 0, 0);
            }
        }
    }

    public void onRefresh() {
    }

    @Override
    public void handleTimeout(Requestable request) {
        // A timed-out submit gets a message asking the user to check the order list, because the
        // batch may still have been accepted; every other timeout gets a generic message. Both are
        // posted to the UI thread.
        super.handleTimeout(request);
        if (request == submitRequest) {
            getActivity().runOnUiThread(
                    new ShowMessageTask(this,"请求超时，请查看委托查询，确认是否成功提交 。"));
        }
        else {
            getActivity().runOnUiThread(
                    new ShowMessageTask(this,"请求超时。"));
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Opens the stored NEW_STOCK_URL in BrowserActivity, or the default analysis URL when none
        // is stored; the check link below does the same.
        if (id == R.id.buyHelp) {
            Bundle b = new Bundle();
            Intent intent = new Intent();
            String findsuggest_url = PreferenceStore.getInstance(getActivity()).getString("NEW_STOCK_URL");
            b.putString("nexturl", TextUtils.isEmpty(findsuggest_url) ? AppConfig.getNewStockAnalyseUrl() : findsuggest_url);
            b.putString("names", getResources().getString(R.string.new_stock_analyse));
            intent.putExtras(b);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
        } else if (id == R.id.question) {
            BaseDialog dialog = new BaseDialog();
            dialog.content = "申购额度由您同一个身份证名下的账户在申购前第22个交易日至申购前2个交易日的平均持仓市值计算所得：一万元市值=沪市1个申购单位=深市2个申购单位=1000股（科创板1万市值=2个申购单位=1000股）";
            dialog.setConfirmButton("确定", null);
            dialog.showSafely(getActivity());
        } else if (id == R.id.all_rl) {
            // With no rows the select-all tap is ignored and the flag does not flip.
            if (entrusts == null || entrusts.size() <= 0)
                return;
            allChecked = !allChecked;
            // Turning select-all on ticks every row, including rows whose quantity is 0; turning
            // it off unticks them all.
            if (allChecked) {
                if (entrusts != null && entrusts.size() != 0) {
                    for (StockBatchEntrust stockBatchEntrust : entrusts) {
                        stockBatchEntrust.setIschecked(true);
                    }
                    allChecked = true;
                    allCheckIcon.setImageResource(R.drawable.check_select);
                    adapter.notifyDataSetChanged();
                }
            }
            else {
                clearAllChecks();
            }
        } else if (id == R.id.sendEntrust) {
            // Builds the ticked list and selectedIndexes in the same list order, e.g. rows 0 to 3
            // with 1 and 3 ticked give selectedIndexes {1, 3}.
            if (entrusts == null || entrusts.size() <= 0) {
                return;
            }
            ArrayList<StockBatchEntrust> checkedEntrusts = new ArrayList<StockBatchEntrust>();
            for (int i = 0; i < entrusts.size(); i++) {
                if (entrusts.get(i).ischecked()) {
                    checkedEntrusts.add(entrusts.get(i));
                }
            }
            selectedIndexes = new int[checkedEntrusts.size()];
            for (int i = 0, j = 0; i < entrusts.size(); i++) {// 筛选实际的index序号
                if (entrusts.get(i).ischecked()) {
                    selectedIndexes[j++] = i;
                }
            }
            // selectedIndexes is already replaced with an empty array when this returns, so
            // nothing is sent and no dialog opens.
            if(checkedEntrusts.size() == 0){// 没有勾选任何新股时不弹出确认框
                return;
            }
            DialogModel model = DialogModel.create();
            // Each confirm-table row is the name, then the code and current quantity separated by
            // four spaces.
            for (int i = 0; i < checkedEntrusts.size(); i++) {
                StockBatchEntrust entrust = checkedEntrusts.get(i);
                model.add(entrust.getName(), entrust.getCode() + "    " + entrust.getNum());
            }
            // Broker 8659 puts a special tip before the confirmation question.
            String content = AppConfig.getBrokerId() == 8659 ? this.getString(R.string.trade_newstock_special_tip) : "";
            content = CommonHelper.concatTexts(content, "确认是否申购?");
            // Broker 8621 first shows a notice, and SubscribeConfirmListener continues from there;
            // every other broker goes straight to the confirm dialog.
            if (AppConfig.getBrokerId() == 8621) {
                String tips = "1、请于T+2日（T日是指新股申购日，下同）及时查询中签结果。\n" +
                        "2、如果您中签，请您依据中签结果履行资金交收义务，确保您的账户在T+2日16：00有足够的新股认购资金。新股认购资金不足的，不足部分视为放弃认购，由此产生 的后果及相关法律责任，由您自行承担。根据新股申购规定，如果您连续12个月内累计出现3次中签但未足额缴纳款的情形时，6个月内不得参与网上新股申购。\n" +
                        "3、如果您在同一日中签多只新股，您可于T+2日16:00前自行设置缴款顺序。\n" +
                        "若T+2日16：00，您的资金不足够缴付新股认购款总额，我公司将按照您设置的缴款顺序进行多只中签新股扣款；若您于T+2日16:00前未自行设置缴款顺序，我公司 将按照中签新股待缴款金额从小到大的顺序依次扣款，不足部分视为放弃认购，由此产生的后果及相关法律责任，由您自行承担。";
                promptTrade("特别提示", tips, "继续申购", "取消申购", new SubscribeConfirmListener(this,model,checkedEntrusts),null,null);
            }else {

                showConfirmDialog(model.getTableList(), content, checkedEntrusts);
            }
            
        }
        else if (id == R.id.check) {
            Bundle b = new Bundle();
            Intent intent = new Intent();
            String findsuggest_url = PreferenceStore.getInstance(getActivity()).getString("NEW_STOCK_URL");
            b.putString("nexturl", TextUtils.isEmpty(findsuggest_url) ? AppConfig.getNewStockAnalyseUrl() : findsuggest_url);
            b.putString("names", getResources().getString(R.string.new_stock_analyse));
            intent.putExtras(b);
            intent.setClass(getActivity(), BrowserActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Unticks every entry and redraws; entrusts and adapter must both exist, which holds for the
     * select-all path and for a submit reply.
     */
    public final void clearAllChecks() {
        for (int i = 0; i < entrusts.size(); ++i) {
            entrusts.get(i).setIschecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds entrusts to list rows. selectedPosition and touchX record the last tap on a quantity
     * field, so focus and the cursor come back to that row after any redraw.
     */
    public class EntrustAdapter extends BaseAdapter {
        public int selectedPosition = -1;
        public float touchX = -1;

        @Override
        public int getCount() {
            return entrusts.size();
        }

        @Override
        public Object getItem(int position) {
            return entrusts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A listener and a watcher are created once per new row view and stored as tags keyed
            // by child view ids; recycled views reuse them and only their position fields change.
            LayoutInflater inflater = getLayoutInflater(null);
            ItemHolder holder;
            ItemCheckListener checkListener;
            NumTextWatcher watcher;
            if (view == null) {
                view = inflater.inflate(R.layout.onekey_item, null);
                holder = new ItemHolder();
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkItem);// 这是整个item的checkbox
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.codeText = (TextView) view.findViewById(R.id.tv_code);
                holder.priceText = (TextView) view.findViewById(R.id.tv_price);
                holder.avaNumText = (TextView) view.findViewById(R.id.tv_avanum);
                holder.numEdit = (EditText) view.findViewById(R.id.et_num);
                checkListener = new ItemCheckListener();
                holder.checkBox.setOnCheckedChangeListener(checkListener);
                watcher = new NumTextWatcher();
                holder.numEdit.addTextChangedListener(watcher);
                view.setTag(holder);// 给view添加一个holder(ItemHolder)
                view.setTag(holder.checkBox.getId(), checkListener);// 以CheckBox的id为键保存checkListener
                view.setTag(holder.numEdit.getId(), watcher);
                holder.suppressWatch = false;
            } else {
                holder = (ItemHolder) view.getTag();
                checkListener = (ItemCheckListener) view.getTag(holder.checkBox.getId());
                watcher = (NumTextWatcher) view.getTag(holder.numEdit.getId());
                // suppressWatch is reset on every bind, so the setText below only sets the flag
                // instead of being treated as user input.
                holder.suppressWatch = false;
            }

            if (entrusts != null && entrusts.size() > position) {
                holder.nameText.setText(entrusts.get(position).getName());
                holder.codeText.setText(entrusts.get(position).getCode());
                holder.priceText.setText(entrusts.get(position).getPrice());
                holder.avaNumText.setText(entrusts.get(position).getAvanum());
                // Position is set before setText so the text change that setText fires writes the
                // same value back into the correct entry.
                watcher.position = position;
                // Only broker 8678 gives the watcher a holder; without one, onTextChanged returns
                // at once and the leading-zero handling is skipped.
                if (AppConfig.getBrokerId() == 8678) {// 此券商输入框要特殊处理
                    watcher.holder = holder;
                }
                // A new touch listener capturing this position is set on each bind; it records the
                // tap on ACTION_UP and returns false so the field still handles the touch itself.
                holder.numEdit.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {// 点击时获取触摸点
                            selectedPosition = position;
                            touchX = event.getX();
                            return false;
                        }
                        return false;
                    }
                });
                // Focus is cleared, then given back only to the tapped row, so after a redraw at
                // most one quantity field is focused.
                holder.numEdit.clearFocus();
                if (selectedPosition != -1 && selectedPosition == position)
                    holder.numEdit.requestFocus();
                holder.numEdit.setText(entrusts.get(position).getNum());
                // The cursor is moved only after setText, because setText would otherwise reset
                // it.
                if (selectedPosition != -1 && selectedPosition == position) {
                    setCursorLocation(touchX, holder.numEdit);
                }
                checkListener.position = position;
                // setChecked fires ItemCheckListener when a recycled box changes state; its
                // position is set first so the right entry is updated.
                holder.checkBox.setChecked(entrusts.get(position).ischecked());
                // A quantity can be edited only while its row is ticked.
                holder.numEdit.setEnabled(entrusts.get(position).ischecked());
            }
            return view;
        }
    }

    public class ItemHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public TextView codeText;
        public TextView priceText;
        public TextView avaNumText;
        public EditText numEdit;
        /**
         * Set by the first text change after each bind; only changes after that go through the
         * zero handling.
         */
        public boolean suppressWatch;// 首次文本变化时只打标记
    }

    public class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
        public int position;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the new state and then recomputes select-all: it is on only if every entry is
            // ticked.
            entrusts.get(position).setIschecked(isChecked);
            boolean flag = true;
            for (StockBatchEntrust entrust : entrusts) {
                if (!entrust.ischecked()) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                allChecked = true;
                allCheckIcon.setImageResource(R.drawable.check_select);
            } else {
                allChecked = false;
                allCheckIcon.setImageResource(R.drawable.check_unselect);
            }
            // The redraw re-enables or disables the quantity field to match the new tick.
            adapter.notifyDataSetChanged();
        }
    }

    public class NumTextWatcher implements TextWatcher {
        public int position;
        public ItemHolder holder;

        @Override// 文字变化之前
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        /**
         * Keeps the entry's quantity equal to the field text, storing "0" when the field is
         * emptied.
         */
        @Override
        public void afterTextChanged(Editable s) {// 文字变化之后
            if (s.toString().equals("")) {
                entrusts.get(position).setNum("0");
            } else {
                entrusts.get(position).setNum(s.toString());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,// 文字变化的时候
                int count) {
            if (holder == null) {
                return;
            }
            // Cursor at 0: "0" is cleared to "", and "" becomes "0" with the cursor at the end.
            // Cursor elsewhere: a leading zero is dropped, e.g. typing 5 after "0" gives "05",
            // then "5". Each setText re-enters this method, which is why it returns right after.
            final int cursorPosition = holder.numEdit.getSelectionStart();
            if (holder.suppressWatch) {
                if (cursorPosition == 0) {// 光标在最前面时的处理
                    if (s.toString().equals("0")) {
                        holder.numEdit.setText("");
                        return;
                    } else if (s.toString().equals("")) {
                        holder.suppressWatch = false;
                        holder.numEdit.setText("0");
                        CommonHelper.setCursorToEndText(holder.numEdit);
                        return;
                    }
                } else {// 将前面的0删除
                    if (holder.numEdit.getText().toString().startsWith("0")) {
                        holder.numEdit.setText(s.toString().substring(1));
                        CommonHelper.setCursorToEndText(holder.numEdit);
                        return;
                    }
                }
            } else {
                // 第一次监听打标记
                holder.suppressWatch = true;
            }
        }

    }

    /**
     * The entrusts parameter is the ticked list, not the field. Cancel does nothing; confirm
     * either submits with a null signControl or, for brokers 8650 and 8654 when trading is ready,
     * starts SuitabilityFlow with this fragment as the callback.
     */
    public final void showConfirmDialog(ArrayList<String[]> checkedEntrusts, String content, final List<StockBatchEntrust> entrusts) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "批量申购信息确认";
        dialog.titleVisible = true;
        dialog.setTable(checkedEntrusts);
        dialog.content = content;
        BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (AppConfig.isTradeReady() && AppConfig.getBrokerId() == 8650) {
                    pendingEntrusts = entrusts;
                    SuitabilityFlow.getInstance().start(getActivity(), NewStockFragment.this,
                            "", null, null, "30", "1", "0");
                } else if (AppConfig.isTradeReady() && AppConfig.getBrokerId() == 8654) {
                	// For 8654 the flow state is cleared and the flow is started with the first
                	// ticked entry's code, account type and market code.
                	SuitabilityFlow.getInstance().clearState();
                	StockBatchEntrust stockBatchEntrust = entrusts.get(0);
                    pendingEntrusts = entrusts;
                    String marketCode = TradeManager.getMarketCodeByType(stockBatchEntrust.getAccountType());

                    SuitabilityFlow.getInstance().start(getActivity(), NewStockFragment.this,
                            stockBatchEntrust.getCode(), stockBatchEntrust.getAccountType(), marketCode, "30", "1", "0");
                } else {
                    submitBatch(entrusts, null);
                }
            }
        };
        dialog.setConfirmButton("申购", listener);
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.setCancelable(false);
        dialog.showSafely(getActivity());
    }

    public final void submitBatch(List<StockBatchEntrust> entrusts, String signControl) {
        // 18402 is used when marketType is 1, otherwise 18400.
        String req = TradeManager.marketType == 1 ? "18402" : "18400";
        boolean magicCode = false;
        // Any tradeTypeAccounts row that CommonHelper.builderEquals matches against marketType and
        // whose second column equals TradeConstants.MATCH_VALUE switches the market lookup to
        // getMarketCodeAlt.
        if (AppConfig.tradeTypeAccounts != null) {
            for (int i = 0; i < AppConfig.tradeTypeAccounts.length; ++i) {
                String curReq = AppConfig.tradeTypeAccounts[i][0];
                if (CommonHelper.builderEquals(new StringBuilder(), TradeManager.marketType, "", curReq)) {
                    AppConfig.ensureLoaded();
                    if (AppConfig.tradeTypeAccounts[i][1].equals(TradeConstants.MATCH_VALUE)) {
                        magicCode = true;
                    }
                }
            }
        }

        RequestPacket q = TradeManager.createPacket(req);
        // Each order is written between beginItem and endItem, and the whole set between
        // beginBatch and endBatch, all using the same count and indexes.
        q.beginBatch(entrusts.size());
        for (int i = 0; i < entrusts.size(); ++i) {
            // The account type is read from queryResult by the entry's original row, not from the
            // entry's own accountType.
            final String stockBrokerId = queryResult.getField(entrusts.get(i).getIndex(), "1021");// 根据原始序号取值
            String market = "";
            if (magicCode) {
                market = TradeManager.getMarketCodeAlt(stockBrokerId);
            } else {
                market = TradeManager.getMarketCodeByType(stockBrokerId);
            }
            q.beginItem(i);
            q.setField("1021", stockBrokerId);
            q.setField("1019", market);
            q.setField("1036", entrusts.get(i).getCode());
            q.setField("1041",entrusts.get(i).getPrice());
            q.setField("1040", entrusts.get(i).getNum());// 买入数量
            q.setField("2315", "4");
            if(AppConfig.isTradeReady() && AppConfig.getBrokerId() == 8650){
            	// Field 6225 carries the SuitabilityFlow result only for broker 8650; on the
            	// direct path signControl is null.
            	q.setField("6225", signControl);
            }
            q.endItem(i);
        }
        q.endBatch(entrusts.size());
        // The batch is serialised with getSubmitBytes, while the queries use getBytes.
        DataPacket req1 = new DataPacket( q.getSubmitBytes() );
        submitRequest = new ValidationRequest(new DataPacket[]{req1});
        this.registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    @Override
    public void onSuccess(String msg) {
        // SuitabilityFlow passed, so the stashed entries are sent with the flow's message as
        // signControl.
        submitBatch(pendingEntrusts, msg);
    }
    
    @Override
    public void onTimeout() {
        showError("网络或接口异常，适当性检查中断");
    }

    @Override
    public void onError(String msg) {
        // A null error message shows nothing.
        if (msg != null) {
            showError(msg);
        }
    }

    /**
     * 设置光标的位置
     *
     */
    private void setCursorLocation(float x, EditText editText) {
        // Maps the tap x to a character index by its share of the text width, e.g. "1000" 40 px
        // wide, left padding 10, tap at 35: 25 / 40 * 4 = 2.5, truncated to 2, so the cursor lands
        // after "10". The result is clamped to 0 through the text length.
        if (editText.getText() == null || CommonHelper.editTextEquals(editText, ""))
            return;

        String content = editText.getText().toString();

        int px = CanvasTextUtils.measureTextWidthFloat(content, editText.getTextSize());
        int column = (int) ((x - editText.getPaddingLeft()) / px * CommonHelper
                .editTextLength(editText));// 获得x占比

        if (column > CommonHelper.editTextLength(editText))
            column = CommonHelper.editTextLength(editText);
        if (column < 0)
            column = 0;
        editText.setSelection(column);
    }

    public static void forwardSubmit(NewStockFragment newStockFragment, List list, String signControl) {
        // Delegates to submitBatch on the given fragment.
        newStockFragment.submitBatch(list,signControl);
    }

    public static void forwardConfirm(NewStockFragment newStockFragment, ArrayList checkedEntrusts, String content, List list) {
        // Delegates to showConfirmDialog on the given fragment.
        newStockFragment.showConfirmDialog(checkedEntrusts,content,list);
    }

    /**
     * 科创板签署提示
     *
     */
    public static void showCdrSignTip(NewStockFragment that, RequestPacket q) {
        // Runs only when CDR is enabled. It stops at the first row whose field 6274 is 251240 or
        // 251241 and picks the matching tip; otherwise lastErrorCode ends as the last row's value,
        // or null with no rows, and no dialog is shown.
        String tip = null;
        if(AppConfig.isCdrEnabled()){
            that.lastErrorCode = null;
            for (int i = 0; i < q.getCount(); i++) {
                that.lastErrorCode = q.getField(i, "6274");
                if ("251240".equals(that.lastErrorCode)) {
                    tip = that.getResources().getString(R.string.trade_cdr_sign_depository_voucher_tip);
                    break;
                } else if ("251241".equals(that.lastErrorCode)) {
                    tip = that.getResources().getString(R.string.trade_cdr_sign_innovate_stock_tip);
                    break;
                }
            }

            if(!TextUtils.isEmpty(tip)){
                BaseDialog dialog = new BaseDialog();
                dialog.content = tip;
                dialog.setConfirmButton(that.getResources().getString(R.string.confirm), new ShowUrlDialogListener(that));
                dialog.showSafely(that.getActivity());
            }
        }
    }
}
