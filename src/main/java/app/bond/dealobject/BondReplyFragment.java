/*
 * Lists bond deal replies for one trading direction and lets the user accept or reject a row,
 * which is then sent as an entrust request. applyQueryParams shapes the list query from
 * businessType, stockCode and contractNo, and sortOrder reorders the returned table.
 * showConfirmDialog stores the chosen row and acceptFlag on the fragment. Its confirm listener
 * then either submits at once or first sends queryRequest, whose reply fills securityCode and
 * shareholderId before submitEntrust runs. handleResponse tells the two requests apart by
 * comparing them with the stored fields, and reloads the list after a successful submission.
 */
package app.bond.dealobject;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.format.PriceFormat;

import app.format.AppConfig;
import app.fund.dispatch.TableSorter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;
import com.android.melnero.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Hashtable;

/**
 * 成交回复内容查询子页面
 */
public class BondReplyFragment extends TradeHistoryFragment {
    /**
     * Holds the last entrust request built by submitEntrust; handleResponse compares by reference,
     * so only a reply to this exact object counts as a submission result.
     */
    public ValidationRequest submitRequest;
    /**
     * Set by the confirm listener when no account is preselected; its reply supplies the codes
     * that submitEntrust needs.
     */
    public ValidationRequest queryRequest = null;
    public StyleMode styleMode;

    /**
     * Optional list filter sent as field 1036 when non-empty; setQueryParams accepts only an empty
     * or six-character value unless a contract number is also given.
     */
    public String stockCode;
    /**
     * Sent as field 2580 for category 22184; when it is empty under product 8661 and that
     * category, needRefresh blocks reloads.
     */
    public String contractNo;
    /**
     * True when the dialog was opened to accept and false to reject; submitEntrust sends it as 1
     * or 2 in field 1026.
     */
    public boolean acceptFlag;
    /**
     * shareholderId and securityCode come either from the preselected account row or from the
     * queryRequest reply; submitEntrust refuses to send while shareholderId is empty.
     */
    public String shareholderId;
    public String securityCode;
    /**
     * The row shown in the last confirm dialog; submitEntrust and the confirm listener read from
     * it, so showConfirmDialog must have run first.
     */
    public Hashtable<String, String> responseFields;
    /**
     * NORMAL keeps the server's row order; any other value makes preprocessResponse sort on field
     * 3123.
     */
    public TableSorter.SortOrder sortOrder = TableSorter.SortOrder.NORMAL;
    /**
     * 0 selects the buy side and any other value the sell side, both in the query's field 1026 and
     * in the action labels.
     */
    public int businessType;

    /**
     * 是否需要刷新
     */
    public final boolean needRefresh() {
        // False only when all three hold: product id 8661, category 22184 and no contract number;
        // for example, product 8661 with category 22186 still refreshes.
        return AppConfig.getProductId() != 8661 || category != 22184 || !TextUtils.isEmpty(contractNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.styleMode = StyleMode.ORIGINAL;
        this.setViewState(styleMode);
        if (needRefresh()) {
            reload();
        }
    }

    @Override
    public void show() {
        super.show();
        // show can run before the view exists; without a root view there is nothing to reload or
        // restyle.
        if (this.rootView == null) return;
        if (needRefresh()) {
            reload();
        }
        this.styleMode = StyleMode.ORIGINAL;
        this.setViewState(styleMode);
    }

    @Override
    public void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            final Bundle arguments = getArguments();
            // A missing key keeps the default 0, so the page starts on the buy side.
            businessType = arguments.getInt("business_type", 0);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        // The label names the opposite side: a buy page (businessType 0) offers a sell reply or
        // quote, and a sell page offers a buy one.
        boolean buyMode = (businessType == 0);
        switch (category) {
            // Category 22184 returns early with its own listener and extra row layout, so it never
            // receives the actionCallback below.
            case 22184:
                adapter.queryType = 16;
                adapter.extraLayoutRes = R.layout.view_type14;
                adapter.actionListener = new ReplyHandler();
                return;
            case 22186:
                adapter.queryType = 15;
                adapter.actionText = buyMode ? "卖出回复" : "买入回复";
                break;
            case 22188:
                adapter.queryType = 15;
                adapter.actionText = buyMode ? "卖出报价" : "买入报价";
                break;
            case 22190:
                adapter.queryType = 15;
                adapter.actionText = buyMode ? "卖出回复" : "买入回复";
                break;
            // Other categories still get the callback, but onAction opens nothing for them.
            default:
                adapter.queryType = 15;
                break;
        }
        // Each category opens a different screen with the tapped row's fields; for example,
        // category 22186 on a buy page opens the report screen titled 卖出回复.
        adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
            @Override
            public void onAction(TradeRecord item, String[] keys, String[] values) {
                Hashtable<String, String> fields = item.fields;
                String title = "卖出回复";
                if (category == 22186) {
                    title = businessType == 0 ? "卖出回复" : "买入回复";
                    ClickQuoteActivity.startReport(getActivity(), fields, title);
                } else if (category == 22188) {
                    title = "询价成交报价";
                    ClickQuoteActivity.startQuote(getActivity(), fields, title);
                } else if (category == 22190) {
                    title = businessType == 0 ? "卖出回复" : "买入回复";
                    PriceQuoteActivity.launch(getActivity(), fields, title);
                }
            }
        };
    }

    @Override
    public void handleResponse(Requestable request, Response r) {
        super.handleResponse(request, r);
        ResponsePacket response = (ResponsePacket) r;
        DataPacket packet = response.message;
        // Stops when the packet fails the connection check, leaving both request fields unchanged.
        if (!DataPacket.checkConnected(packet, getContext())) {
            return;
        }
        final RequestPacket responsePacket = RequestPacket.fromMap(packet.payload);
        // Requests are matched by reference, so a reply to an older, replaced request matches
        // neither branch.
        if (request == submitRequest) {
            if (responsePacket.isSuccess()) {
                // Shows the entrust number from field 1042 of the first row, then reloads the
                // list.
                showMessage(CommonHelper.newBuilder("  委托请求提交成功，委托号为：")
                        .append(responsePacket.getValue(0, "1042"))
                        .toString());
                this.reload();
            } else {
                showMessage(responsePacket.getErrorMessage());
            }
        } else if (request == queryRequest) {
            // An empty result and a first row with an empty 1036 both end here with a toast and no
            // submission.
            if (responsePacket.getCount() == 0) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            }
            if (responsePacket.getValue(0, "1036").equals("")) {
                ToastUtils.showShort("查询不到证券数据");
                return;
            }
            // shareholderId is derived from the same 1021 value through normalizeCode, and the
            // entrust is then sent with the stored acceptFlag and row.
            securityCode = responsePacket.getValue(0, "1021");
            shareholderId = TradeManager.normalizeCode(securityCode);
            submitEntrust();
        }
    }

    @Override
    public RequestPacket preprocessResponse(final RequestPacket response) {
        // Sorts the passed packet on field 3123 and returns that same object.
        if (sortOrder == TableSorter.SortOrder.NORMAL) return response;
        TableSorter.sortTable(response, "3123", sortOrder);
        return response;
    }

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        config.queryType = 3;
        return config;
    }

    // 成交回复方法
    /** The row action of category 22184: its agree and reject buttons answer through this page. */
    public class ReplyHandler implements InfoQueryAdapter.ActionListener {
        public final BondReplyFragment fragment = BondReplyFragment.this;
    }

    /**
     * Builds a confirmation table from one row and shows it; storing acceptFlag and fields on the
     * fragment first is what lets ReplyConfirmListener and submitEntrust act on this row later.
     */
    public static void showConfirmDialog(BondReplyFragment fragment, Hashtable fields, String[] keys, String[] values, boolean acceptFlag) {
        fragment.acceptFlag = acceptFlag;
        fragment.responseFields = fields;
        // Missing text fields are shown as empty strings; only the name and field-1019 account
        // rows are skipped when empty.
        String stockCode = (String) fields.get("1036");
        stockCode = Functions.nonNull(stockCode);
        String stockName = fragment.responseFields.get("1037");
        if (stockName == null) {
            stockName = "";
        }
        String quantity = fragment.responseFields.get("6036");
        if (quantity == null) {
            quantity = "";
        }
        String price = fragment.responseFields.get("3123");
        if (price == null) {
            price = "";
        }
        String childType = fragment.responseFields.get("1026");
        if (TextUtils.isEmpty(childType)) {
            // Fall back to the direction this page queried with.
            childType = (fragment.businessType == 0) ? "0" : "1";
        }
        // childType must be numeric text because it is parsed before mapping; for example, the
        // fallback "1" on a sell page is parsed to 1 and passed to mapDirection.
        int direction = PriceFormat.mapDirection(Integer.parseInt(childType));
        DialogModel model = DialogModel.create();
        String sharesCode = fragment.responseFields.get("1019");
        if (sharesCode == null) {
            sharesCode = "";
        }
        // Two rows can appear under the same account label: one from field 1019 of the row and one
        // from columns 2 and 3 of the first preselected account.
        if (!TextUtils.isEmpty(sharesCode)) {
            model.add("股东帐号:", sharesCode);
        }
        if (ConsultDealTabActivity.selectedAccounts != null) {
            model.add("股东帐号:", String.format("%s %s",
                    TradeManager.formatCode(ConsultDealTabActivity.selectedAccounts[0][2]),
                    ConsultDealTabActivity.selectedAccounts[0][3]));
        }

        // The quote message number prefers field 2447, falls back to 1042, and ends as an empty
        // string if both are absent.
        String requestNum = fragment.responseFields.get("2447");
        if (TextUtils.isEmpty(requestNum)) {
            requestNum = fragment.responseFields.get("1042");
            if (requestNum == null) {
                requestNum = "";
            }
        }
        model.add("报价消息编号:", requestNum);
        model.add("证券代码:", stockCode);
        if (!TextUtils.isEmpty(stockName)) {
            model.add("证券名称:", stockName);
        }
        model.add("委托方向:", PriceFormat.formatDirection(direction));
        model.add("申报价格:", price);
        model.add("申报数量:", quantity);
        String counterpartyName = fragment.responseFields.get("6747");
        if (counterpartyName == null) {
            counterpartyName = "";
        }
        model.add("对方交易商:", counterpartyName);
        String operatorName = fragment.responseFields.get("1389");
        if (operatorName == null) {
            operatorName = "";
        }
        model.add("对方交易员:", operatorName);
        String counterpartyType = fragment.responseFields.get("6749");
        if (counterpartyType == null) {
            counterpartyType = "";
        }
        model.add("对方主体类型:", DealTypeTable.accountTypeName(counterpartyType));
        String counterpartyText = DealTypeTable.accountTypeName(counterpartyType);
        // Only when the mapped counterparty type is one of the two broker kinds is field 2580
        // added as the agreement number.
        if (TextUtils.equals("机构经纪", counterpartyText) ||
                TextUtils.equals("个人经纪", counterpartyText)) {
            String canceledNo = fragment.responseFields.get("2580");
            if (canceledNo == null) {
                canceledNo = "";
            }
            model.add("约定号:", canceledNo);
        }

        BaseDialog dialog = new BaseDialog();
        dialog.title = "成交回复确认";
        dialog.hasTitle = true;
        dialog.setTable(model.getTableList());
        SpannableStringBuilder builder = null;
        if (fragment.acceptFlag) {
            String content = CommonHelper.buildThreeTexts("您将", PriceFormat.formatDirection(direction), "债券，是否交易？").toString();
            builder = new SpannableStringBuilder(content);
            // The span covers characters 2 and 3, just after the two-character 您将; in the reject
            // text below the same span covers exactly 拒绝.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1B0000")), 2, 4,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder = new SpannableStringBuilder("您将拒绝该笔报价，是否继续？");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#002E00")), 2, 4,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        dialog.contentText = builder;

        String text = fragment.acceptFlag ? "接受成交" : "拒绝成交";
        // Confirming hands control to ReplyConfirmListener; cancel has no listener and leaves the
        // stored row and flag in place.
        BaseDialog.DialogListener listener = new ReplyConfirmListener(fragment);
        dialog.confirmText = text;
        dialog.showConfirm = true;
        dialog.confirmListener = listener;
        dialog.setCancelButton(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(fragment.getActivity());
    }

    public void setQueryParams(String stockCode, String contractNo, boolean isReload) {
        // Drops the call when a non-empty code is not six characters and no contract number is
        // given; for example, ("12345", "") is dropped while ("12345", "C1") is accepted.
        // stockCode must be non-null because its length is read.
        if (stockCode.length() != 0 && stockCode.length() != 6 && TextUtils.isEmpty(contractNo)) {
            return;
        }
        this.stockCode = stockCode;
        this.contractNo = contractNo;
        if (isReload) reload();
    }

    public void setSortOrder(TableSorter.SortOrder sortType, boolean isReload) {
        // Setting the same order does nothing and triggers no reload.
        if (this.sortOrder == sortType) return;
        this.sortOrder = sortType;
        if (isReload) reload();
    }

    @Override
    public RequestPacket applyQueryParams(RequestPacket request) {
        final String direction = (businessType == 0) ? "0" : "1";
        request.params.put("1026", direction);
        request.params.put("1021", "");
        PriceFormat.applyCommonParams(request);
        // With a stock code, 1036 carries it and 1206 and 1277 are sent blank; category 22184
        // blanks those two anyway and adds 2580 only when a contract number exists.
        if (!TextUtils.isEmpty(stockCode)) {
            request.params.put("1036", stockCode);
            request.params.put("1206", "");
            request.params.put("1277", "");
        }
        if (category == 22184) {
            if (!TextUtils.isEmpty(contractNo)) {
                request.params.put("2580", contractNo);
            }
            request.params.put("1206", "");
            request.params.put("1277", "");
        }
        return request;
    }

    /**
     * 提交成交回复委托
     */
    public final void submitEntrust() {
        // Returns silently when not logged in; a missing shareholderId shows a toast instead.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(shareholderId)) {
            ToastUtils.showShort("未选择正确的股东帐号");
            return;
        }
        // Field 1800 of the stored row goes into the request, with null replaced by nonNull.
        String stockCode = responseFields.get("1800");
        stockCode = Functions.nonNull(stockCode);
        RequestPacket request = null;
        switch (category) {
            case 22184:
                String operatorType = String.valueOf(22170);
                request = TradeManager.createRequest(operatorType);
                // Accept is sent as 1 and reject as 2 in field 1026 of a 22170 request.
                String operation = String.valueOf(acceptFlag ? 1 : 2);
                request.params.put("1026", operation);
                break;
            default:
                break;
        }
        request.params.put("1800", stockCode);
        request.params.put("1021", securityCode);
        request.params.put("1019", shareholderId);
        request.params.put("2315", "0");
        // The request is stored and registered before sending so that handleResponse can recognise
        // its reply.
        final DataPacket[] packets = new DataPacket[]{new DataPacket(request.build())};
        submitRequest = new ValidationRequest(packets);
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

}
