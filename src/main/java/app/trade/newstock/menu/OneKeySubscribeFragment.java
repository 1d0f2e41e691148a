/*
 * Lists the new issues the logged-in account can subscribe to, lets the user pick them and submits
 * them in one batch request. requestQuery fetches the list. handleResponse tells replies apart by
 * comparing the request object with queryRequest, checkRequest and resultRequest, then rebuilds
 * entrustItems and sends a suitability check. That check's reply passes quantities to the adapter
 * and reselects every item. showConfirmDialog gathers the checked items, but only when agreed is
 * set. onSuccess submits pendingEntrusts through sendBatchSubscribe, and the result reply is
 * matched to sentEntrusts by row index before the list is queried again.
 */
package app.trade.newstock.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.history.query.LazyLoadFragment;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.TradeConstants;
import app.format.PreferenceStore;
import app.format.AppInfo;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.StockBatchEntrust;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 一键打新页面。
 */
public class OneKeySubscribeFragment extends LazyLoadFragment implements SuitabilityFlow.TradeCallback {

    /**
     * Null until onCreateView runs; lazyLoad and show test it so that no query is sent before the
     * views that the reply handler writes to exist.
     */
    public View rootView = null;
    public LinearLayout llContent = null;
    public LinearLayout llNone = null;

    public ListView listView = null;
    public RelativeLayout allRl = null;
    public ImageView allIv = null;
    public Button btnConfirm = null;
    public LinearLayout llKcbzzTip;
    public ImageView imgKcbzzHint;
    public TextView tvKcbzzHint;

    /**
     * 可申购列表
     */
    public ArrayList<StockBatchEntrust> entrustItems = new ArrayList<StockBatchEntrust>();

    /**
     * Queries only after onCreateView has set rootView, because the response handler updates views
     * that are bound there.
     */
    @Override
    public void lazyLoad(){
        if (rootView != null) {
            requestQuery();
        }
    }

    /**
     * Built on the first suitability-check reply and reused afterwards; it wraps entrustItems
     * itself, so clearing and refilling that list changes what the adapter shows.
     */
    public StockBatchEntrustAdapter adapter = null;
    /**
     * 已提交的批量申购请求
     */
    public List<StockBatchEntrust> sentEntrusts = null;
    /**
     * 待提交的批量申购请求
     */
    public List<StockBatchEntrust> pendingEntrusts;
    /**
     * 流程请求
     */
    public ValidationRequest queryRequest;
    /**
     * handleResponse matches each reply to one of these fields by identity; each send replaces its
     * field, so a late reply to an earlier request of the same kind matches nothing and is
     * dropped.
     */
    public ValidationRequest checkRequest = null;
    public ValidationRequest resultRequest;
    /**
     * 全选标志
     */
    public boolean allChecked;
    /**
     * Starts true and becomes false only when agreement is mandatory; CheckToggleListener and
     * ProtocolClickListener change it afterwards.
     */
    public boolean agreed = true; //勾选协议
    public TextView tvStaticTip; //静态提示行
    public TextView tvRemind; //动态提示行

    /**
     * Invoked from the query reply only when rows exist, a listener is set and the trade flag for
     * the current type and account is 1.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    public RefreshCallback refreshListener;

    /**
     * 弹出申购确认框，未勾选协议时只弹出提示框
     */
    public static void showConfirmDialog(OneKeySubscribeFragment fragment) {
        // Without agreement the user sees only a notice whose confirm button has no listener, so
        // no subscription starts from here.
        if (!fragment.agreed) {
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.message = "";
            dialog.confirmText = "";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = null;
            dialog.showSafely(fragment.getActivity());
        } else {
            // list keeps the checked items in display order. model gets one table row per item:
            // the name against the code and quantity joined by four spaces, so a quantity of 1000
            // appears as the code, the spaces, then 1000.
            ArrayList<StockBatchEntrust> list = new ArrayList<>();
            DialogModel model = DialogModel.create();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < fragment.entrustItems.size(); i++) {
                if (fragment.entrustItems.get(i).ischecked()) {
                    list.add(fragment.entrustItems.get(i));
                    model.add(fragment.entrustItems.get(i).getName(), fragment.entrustItems.get(i).getCode() + "    " + fragment.entrustItems.get(i).getNum());
                }
            }
            // With nothing checked, a toast is shown and no dialog opens.
            if (list.size() == 0) {
                fragment.showShortToast("");
            } else {
                // Broker id 8659 gets an extra tip paragraph above the closing question.
                if (AppInfo.getBrokerId() == 8659) {
                    builder.append(fragment.getString(R.string.trade_newstock_special_tip));
                    builder.append("\n");
                }
                builder.append("\n是否确认申购?");
                ArrayList tableList = model.getTableList();
                String message = builder.toString();
                BaseDialog dialog = new BaseDialog();
                dialog.title = "";
                dialog.hasTitle = true;
                dialog.setTableList(tableList);
                dialog.message = message;
                // The listener receives this list, so the set of items it confirms is fixed when
                // the dialog opens, even if checkboxes change later.
                ConfirmSubscribeListener listener = new ConfirmSubscribeListener(fragment, list);
                dialog.confirmText = "";
                dialog.hasConfirmButton = true;
                dialog.confirmListener = listener;
                dialog.setCancelButton(fragment.getString(R.string.cancel), (BaseDialog.OnButtonClickListener) null);
                dialog.setCancelable(false);
                dialog.showSafely(fragment.getActivity());
            }
        }
    }

    /**
     * 查询可申购列表
     */
    public final void requestQuery() {
        // Without a trade login nothing is sent and the current list and views stay as they are.
        if(!TradeManager.isTradeLoggedIn()){
            return;
        }
        // The function code depends on whether TradeManager.tradeType is 1; sendBatchSubscribe
        // makes the same switch for the submit function.
        RequestPacket request = TradeManager.createRequest(TradeManager.tradeType == 1 ? "12938" : "12924");

        request.body.put("1036", "");
        request.body.put("1022", "");
        request.body.put("1023", "");
        request.body.put("1206", "");
        request.body.put("1277", "");
        // Field 2315 carries the same value, "4", that sendBatchSubscribe writes on every
        // submitted row.
        request.body.put("2315", "4");
        request.body.put("1972", "");
        request.body.put("1026", "2");

        // The serialized request becomes the only DataPacket of a ValidationRequest. The listener
        // is registered before sending so the reply reaches handleResponse.
        DataPacket[] packets = {new DataPacket(request.getData())};
        queryRequest = new ValidationRequest(packets);

        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    public boolean kcbzzHasUrl = false;
    public boolean kcbzzForceAgree = false;
    public String kcbzzInfo = null;
    public String kcbzzTitle = null;

    @Override
    public void handleResponse(Requestable requestObj, Response response) {
        // super runs first for every reply, including a null one, which then stops here.
        super.handleResponse(requestObj, response);
        if (response == null) {
            return;
        }

        // Every reply is cast and parsed the same way before the branch for the request it answers
        // is chosen.
        ResponsePacket baseResponse = (ResponsePacket) response;
        RequestPacket packet = RequestPacket.parse(baseResponse.message.data);
        if (requestObj == queryRequest) {
            //查询可认购新股
            if (packet.isSuccess()) {
                // The row count decides between the empty placeholder and the list panel.
                int result = packet.getRowCount();
                if (result == 0) {
                    llContent.setVisibility(View.GONE);
                    llNone.setVisibility(View.VISIBLE);
                } else {
                    if (refreshListener != null && TradeManager.getFlag("" + TradeManager.tradeType, TradeConstants.currentAccount) == 1) {
                        refreshListener.onRefresh();
                    }
                    llContent.setVisibility(View.VISIBLE);
                    llNone.setVisibility(View.GONE);
                    // The agreement block runs only when this feature is on; otherwise llKcbzzTip
                    // keeps its layout visibility and agreed keeps its current value.
                    if (AppInfo.isKcbBondTipEnabled()) {
                           //改版批量申购协议参数
                        String config = PreferenceStore.getInstance(getActivity()).getString("");
                        // An empty config sets the defaults here. The JSONArray constructor below
                        // then throws on the empty text, and the catch sets the same defaults
                        // again, so both paths end with the defaults.
                        if (TextUtils.isEmpty(config)) {
                            //如果为空，则取默认配置
                            kcbzzInfo = getResources().getString(R.string.kcbkzz_sg_tip);
                            kcbzzTitle = getResources().getString(R.string.kcbkzz_title);
                            kcbzzHasUrl = false;
                            kcbzzForceAgree = false;
                        }
                        try {
                            // Expected shape: an array whose first object holds a data object
                            // containing an array of entries. Each entry whose flag matches
                            // overwrites all four kcbzz fields, so when several entries match, the
                            // last one wins.
                            JSONArray jsonArr = new JSONArray(config);
                            JSONArray jsonTemp = jsonArr.getJSONObject(0)
                                    .getJSONObject("data")
                                    .getJSONArray("");
                            for (int i = 0; i < jsonTemp.length(); i++) {
                                if (jsonTemp.getJSONObject(i).getString("flag").equals("")) {
                                    kcbzzInfo = jsonTemp.getJSONObject(i).getString("info");
                                    kcbzzTitle = jsonTemp.getJSONObject(i).getString("value");
                                    kcbzzHasUrl = jsonTemp.getJSONObject(i).getString("config").equals("1");
                                    kcbzzForceAgree = jsonTemp.getJSONObject(i).getString("").equals("1");
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or lookup failure, such as a missing key, restores the
                            // defaults and logs the exception.
                            kcbzzInfo = getResources().getString(R.string.kcbkzz_sg_tip);
                            kcbzzTitle = getResources().getString(R.string.kcbkzz_title);
                            kcbzzHasUrl = false;
                            kcbzzForceAgree = false;
                            Functions.logException(e);
                        }
                        llKcbzzTip.setVisibility(View.VISIBLE);
                        ///需要按钮/判断是否勾选/勾选事件
                        if (kcbzzForceAgree) {
                            // Mandatory agreement starts unchecked and gets the toggle listener.
                            // Background and foreground are both set to the unchecked drawable,
                            // and the toggle later swaps only the foreground.
                            imgKcbzzHint.setBackgroundResource(R.drawable.check_unselect);
                            agreed = false;
                            imgKcbzzHint.setImageDrawable(getResources().getDrawable(R.drawable.check_unselect));
                            imgKcbzzHint.setOnClickListener(new CheckToggleListener(this));
                        } else {
                            // Without mandatory agreement, no toggle is attached here and agreed
                            // is simply set true.
                            imgKcbzzHint.setBackgroundResource(R.drawable.gantanhao);
                            agreed = true;
                        }
                        // The title label opens the agreement text; when agreement is mandatory,
                        // that tap also sets agreed.
                        tvKcbzzHint.setText(kcbzzTitle);
                        ///协议点击事件
                        tvKcbzzHint.setOnClickListener(new ProtocolClickListener(this));
                    }
                    // The list is cleared in place rather than replaced because the adapter holds
                    // this same list object.
                    entrustItems.clear();
                    // Each reply row becomes one item. Null fields become empty strings, the
                    // quantity defaults to the value read from 2323, and every item starts
                    // checked.
                    for (int i = 0; i < result; i++) {
                        StockBatchEntrust s = new StockBatchEntrust();
                        s.setType(Functions.nonNull(packet.getString(i,"6001")));
                        String temp = packet.getString(i, "1037");
                        s.setName(temp != null ? temp : "");
                        temp = packet.getString(i, "1036");
                        s.setCode(temp != null ? temp : "");
                        temp = packet.getString(i, "1116");
                        s.setPrice(temp != null ? temp : "");
                        temp = packet.getString(i, "1021");
                        s.setAccountType(temp != null ? temp : "");
                        temp = packet.getString(i, "2323");
                        s.setAvanum(temp != null ? temp : "");
                        temp = packet.getString(i, "2420");
                        s.setUpperLimit(temp != null ? temp : "");
                        temp = packet.getString(i, "2418");
                        s.setLowerLimit(temp != null ? temp : "");
                        s.setNum(s.getAvanum());
                        s.setIschecked(true);
                        entrustItems.add(s);
                    }

                    //适当性交易查询
                    if (TradeManager.isTradeLoggedIn()) {
                        // Account types and codes are joined in list order, so position i in both
                        // strings refers to the same item; with a single item, each string is just
                        // that item's own value.
                        String accountTypes = "";
                        String codes = "";
                        for (int i = 0; i < entrustItems.size(); i++) {
                            if (i == 0) {
                                accountTypes = entrustItems.get(i).getAccountType();
                                codes = entrustItems.get(i).getCode();
                            } else {
                                accountTypes = CommonHelper.builder(accountTypes, "").append(entrustItems.get(i).getAccountType()).toString();
                                codes = CommonHelper.builder(codes, "").append(entrustItems.get(i).getCode()).toString();
                            }
                        }
                        // Suitability check with function 22028; its reply carries the quantities
                        // and triggers the adapter setup below.
                        RequestPacket checkPacket = TradeManager.createRequest("22028");
                        checkPacket.body.put("1021", accountTypes);
                        checkPacket.body.put("1036", codes);
                        checkPacket.body.put("1026", "1");
                        DataPacket[] packets = {new DataPacket(checkPacket.getData())};
                        checkRequest = new ValidationRequest(packets);

                        registRequestListener(checkRequest);
                        sendRequest(checkRequest, false);
                    }
                }
            } else {
                showShortToast(packet.getMessage());
                llContent.setVisibility(View.GONE);
                llNone.setVisibility(View.VISIBLE);
            }

        } else if (requestObj == checkRequest) {
            //适当性检查, 获取额度
            String line = Functions.nonNull(packet.getString(0, "6203"));
            // The quota line is split on commas, so "1000,500" gives two entries, and the whole
            // array becomes the adapter's quantities.
            String[] quotas = line.split(",");
            // The first reply creates the adapter and attaches it to the list view; later replies
            // only replace the quantities and redraw.
            if (adapter == null) {
                adapter = new StockBatchEntrustAdapter(entrustItems, getActivity());
                adapter.checkAllListener = new StockBatchEntrustAdapter.CheckAllListener() {
                    @Override
                    public void onCheckAllChanged(boolean allChecked) {
                        OneKeySubscribeFragment.this.allChecked = allChecked;
                        if (allChecked) {
                            allIv.setImageResource(R.drawable.check_select);
                            adapter.selectAll();
                        } else {
                            allIv.setImageResource(R.drawable.check_unselect);
                        }
                    }
                };
                adapter.quantities = quotas;
                listView.setAdapter(adapter);
            } else {
                adapter.quantities = quotas;
                adapter.notifyDataSetChanged();
            }
            // After every check reply, all items are selected again, matching the checked state
            // set when the list was rebuilt.
            allChecked = true;
            adapter.selectAll();
        } else if (requestObj == resultRequest) {
            //提交申购反馈
            if (packet.isSuccess()) {
                // Each reply row reports the outcome of one submitted entrust.
                int result = packet.getRowCount();
                if (result == 0) {
                } else {
                    SpannableStringBuilder content = new SpannableStringBuilder("");
                    String body = "";
                    for (int i = 0; i < result; i++) {
                        // Row i is paired with the i-th entrust in sentEntrusts, so reply rows are
                        // taken to follow submission order, and sentEntrusts needs at least as
                        // many items as the reply has rows.
                        String code = sentEntrusts.get(i).getCode();
                        String name = sentEntrusts.get(i).getName();
                        String res = packet.getString(i, "6146");
                        String errInfo = packet.getString(i, "6147");

                        // Rows with status 0 are coloured red and rows with status 1 get their own
                        // colour; any other status adds no line.
                        if (res.equals("0")) {
                            String tempText = CommonHelper.builder(name, "", code, "", errInfo).append("\n").toString();
                            content.append(tempText);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                            // body mirrors the text appended so far, so its length is where this
                            // line starts. A 20-character first line spans 0 to 20, and the next
                            // line starts at 20.
                            content.setSpan(foregroundColorSpan, body.length(), body.length() + tempText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            body = CommonHelper.concat(new StringBuilder(), body, tempText);
                        } else if (res.equals("1")) {
                            String tempText = CommonHelper.builder(name, "", code, "", errInfo).append("\n").toString();
                            content.append(tempText);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
                            content.setSpan(foregroundColorSpan, body.length(), body.length() + tempText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            body = CommonHelper.concat(new StringBuilder(), body, tempText);
                        }
                    }
                    // After the results are shown, the list is queried again so it reflects the
                    // submission.
                    showResultDialog(content);
                    requestQuery();
                }
            } else {
                // On failure the server message is located inside the composed text, and only that
                // part is coloured red.
                String err = packet.getMessage();
                String msg = CommonHelper.concat("", err);
                int i = msg.indexOf(err);
                SpannableStringBuilder content = new SpannableStringBuilder(msg);
                content.setSpan(new ForegroundColorSpan(Color.RED), i, i + err.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                showResultDialog(content);
            }
        }
    }

    /**
     * 弹出结果提示框
     */
    public final void showResultDialog(SpannableStringBuilder content) {
        // A single-button dialog with no confirm listener; the content keeps the coloured spans
        // built by handleResponse.
        BaseDialog dialog = new BaseDialog();
        dialog.title = "";
        dialog.hasTitle = true;
        dialog.contentText = content;
        dialog.setCancelable(false);
        dialog.confirmText = "";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = null;
        dialog.showSafely(getActivity());
    }

    @Override
    public void onSuccess(String op) {
        // Submits whatever pendingEntrusts holds when the suitability flow reports success, so it
        // must be assigned before that flow runs; op travels with each row when enabled.
        sendBatchSubscribe(pendingEntrusts, op);
    }

    /**
     * 批量申购
     */
    public final void sendBatchSubscribe(List<StockBatchEntrust> list, String op) {
        // Same tradeType switch as requestQuery, choosing the batch submit function.
        String func = TradeManager.tradeType == 1 ? "18402" : "18400";

        // Set true when any row of AppConfig.tradeTypeAccounts has column 0 matching the current
        // trade type and column 1 equal to the current account; it then selects the alternate
        // shareholder-code lookup for every row.
        boolean isZhengQuan = false;
        if (AppConfig.tradeTypeAccounts != null) {
            for (int i = 0; i < AppConfig.tradeTypeAccounts.length; i++) {
                String funcMore = AppConfig.tradeTypeAccounts[i][0];
                if (CommonHelper.concatEquals(new StringBuilder(), TradeManager.tradeType, "", funcMore)) {
                    // ensureLoaded runs before column 1 of the matching row is compared.
                    AppConfig.ensureLoaded();
                    if (AppConfig.tradeTypeAccounts[i][1].equals(TradeConstants.currentAccount)) {
                        isZhengQuan = true;
                    }
                }
            }
        }

        RequestPacket request = TradeManager.createRequest(func);
        // startBatch and endBatch take the same count, and each startRow(i) is closed by endRow(i)
        // before getBatchData is read.
        request.startBatch(list.size());
        for (int i = 0; i < list.size(); i++) {
            String acType = list.get(i).getAccountType();
            // The shareholder code is looked up per row from that row's account type, so mixed
            // account types in one batch each get their own code.
            String shareholder = isZhengQuan ? TradeManager.getAlternateShareholderCode(acType) : TradeManager.getShareholderCode(acType);
            request.startRow(i);
            request.setRowValue("1021", acType);
            request.setRowValue("1019", shareholder);
            request.setRowValue("1036", list.get(i).getCode());
            request.setRowValue("1041", list.get(i).getPrice());
            request.setRowValue("1040", list.get(i).getNum());
            request.setRowValue("2315", "4");

            //传入适当性提示的op值
            if(AppInfo.isSuitabilityOpEnabled() && AppInfo.getBrokerId() == 8650){
                // op is written only when the suitability op feature is on and the broker id is
                // 8650.
                request.setRowValue("6225",op);
            }

            request.endRow(i);
        }
        request.endBatch(list.size());
        // The list is kept by reference so the result reply can name each row by index.
        sentEntrusts = list;
        DataPacket[] dataPackets = new DataPacket[]{new DataPacket(request.getBatchData())};
        resultRequest = new ValidationRequest(dataPackets);
        registRequestListener(resultRequest);
        // The reply returns through handleResponse to the resultRequest branch.
        sendRequest(resultRequest, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view.
        rootView = inflater.inflate(R.layout.trade_con_entrust_onekey, null);

        tvStaticTip = (TextView) rootView.findViewById(R.id.tv_tip_for_guoyuan);
        llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
        llNone = (LinearLayout) rootView.findViewById(R.id.ll_none);
        listView = (ListView) rootView.findViewById(R.id.listview);
        allRl = (RelativeLayout) rootView.findViewById(R.id.all_rl);
        allIv = (ImageView) rootView.findViewById(R.id.all_iv);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

        //科创板协议勾选
        llKcbzzTip = (LinearLayout) rootView.findViewById(R.id.ll_kcbzztip);
        imgKcbzzHint = (ImageView) rootView.findViewById(R.id.img_kcbzz_hint);
        tvKcbzzHint = (TextView) rootView.findViewById(R.id.tv_kcbzz_hint);

        //动态提示
        tvRemind = (TextView) rootView.findViewById(R.id.tv_remind);

        // The header row drives select-all and the button starts the batch flow, both through
        // listener classes that hold this fragment.
        allRl.setOnClickListener(new CheckAllClickListener(this));
        btnConfirm.setOnClickListener(new BatchEntrustClickListener(this));
        // allChecked starts false with an unchecked icon until the first check reply selects every
        // item.
        allChecked = false;
        allIv.setImageResource(R.drawable.check_unselect);

        //静态提示行申购说明
        if (AppInfo.getBrokerId() ==  8661) {
            // Broker id 8661 shows the static tip, 8627 shows the dynamic reminder line, and 8638
            // hides the select-all row and relabels the button.
            tvStaticTip.setVisibility(View.VISIBLE);
            tvStaticTip.setText(getResources().getString(R.string.shengou_newsbond_tip_for_guoyuan));
        }

        //动态提示行申购说明
        if (AppInfo.getBrokerId() ==  8627) {
            tvRemind.setVisibility(View.VISIBLE);
        }


        // 一键打新不展示全选按钮
        if (AppInfo.getBrokerId() == 8638) {
            allRl.setVisibility(View.GONE);
            btnConfirm.setText("");
        }

        // The first query is sent here, after rootView is set, and the base class is then told the
        // data is ready.
        requestQuery();
        super.markDataReady();
        return rootView;
    }

    @Override
    public void show() {
        // Each time the page is shown again after its views exist, the list is queried again.
        super.show();
        if (rootView != null) {
            requestQuery();
        }
    }

    @Override
    public void onTimeout() {
        // Shown when the suitability check times out.
        showMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public void refresh() {
        // A refresh reruns the same list query.
        requestQuery();
    }

    @Override
    public void onError(String s) {
    }
}
