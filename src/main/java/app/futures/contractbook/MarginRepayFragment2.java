/*
 * Configures a trade-history list screen for margin contracts and repayments, with nearly all
 * behaviour chosen by the integer category that readArguments loads. The base fragment's query
 * flow calls the hooks overridden here: buildQueryConfig picks the query type and date defaults,
 * applyQueryParams adds category-specific request fields, onAdapterCreated wires row actions, and
 * onColumnsReady records per-row contract values for the multi-select mode. Row actions either
 * open confirmation dialogs that send a request, or return the chosen row's data to the calling
 * activity through setResult and finish. handleResponse matches replies by identity against the
 * settleRequest and cancelRequest fields, so each new send replaces the request that later replies
 * are compared to.
 */
package app.futures.contractbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.TradeRecord;
import app.trade.history.query.ConfirmClickListener;
import app.trade.history.query.TradeHistoryFragment;
import app.client.main.ui.trade.screen.margin.FundBuyPanel;
import app.ui.theme.StyleMode;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Subclass of TradeHistoryFragment; its state fields are public, and the static helpers below,
 * which take the screen as a parameter, read and write them.
 */
public class MarginRepayFragment2
        extends TradeHistoryFragment {
    /**
     * Request last sent by sendOrderRequest; handleResponse compares replies to it by reference,
     * and its extra holds the Boolean that decides whether the success dialog's confirm opens the
     * follow-up order screen.
     */
    public ValidationRequest settleRequest;
    /**
     * Request last sent from the settle dialog's confirm (request 22056); a matching reply shows
     * the value under key 1042 in a success message, then reloads the list.
     */
    public ValidationRequest cancelRequest;
    /**
     * Passed with saccount to toZdy as the scode and saccount extras after a confirmed settle
     * succeeds.
     */
    public String scode;
    public String saccount;
    /**
     * Direction value of the row whose dialog was opened last, expected to be "0" or "1"; it is
     * set when a cancel dialog opens and read later by the settle-success listener to choose the
     * type passed to toZdy.
     */
    public String codeType;
    /**
     * From argument gotoFlag; for categories 12154 and 12252 a row tap then fills fields on the
     * hosting MarginCommonScreen2 and switches its tab, instead of starting a new screen.
     */
    public boolean gotoFlag = false;
    /**
     * From argument special_flag; when true, queries for categories 12368 and 12370 also carry
     * field 6207 = "2".
     */
    public boolean specialFlag = false;
    /**
     * Value under key 1221 for each loaded row, at the same index as the table row; created only
     * when the query type is 7 and trimmed and refilled page by page in onColumnsReady.
     */
    public List<String> selectedContracts;
    /**
     * Column keys of the current table, taken from the reply fields in query type 7 or from the
     * table field lookup for category 12958.
     */
    public String[] dataKeys;
    public String scodeValue;
    /**
     * Selection limit read from key 6084 of the reply's first row; when empty, onPrepareQuery
     * checks no limit.
     */
    public String maxSelectCount;
    public String exchangeType;
    /**
     * From argument CHOICE_TYPE; for category 12368 it forces query type 7 even when the channel
     * is not 8613.
     */
    public boolean choiceType = false;
    /**
     * Read from the activity intent's hk_type extra, 0 when the key is absent; it chooses the
     * fillRow return path and, when 2, stops category 12416 from loading in onResume and show.
     */
    public int hkType = 0;

    @Override
    public void initViews() {
        // The base setup runs first; queryConfig is read immediately afterwards.
        super.initViews();
        // The contract list exists only for query type 7, so onColumnsReady and onPrepareQuery use
        // it only in that mode.
        if(queryConfig.queryType == 7){
            this.selectedContracts = new ArrayList<>();
        }
        showTips();
    }

    @Override
    public void onSetupTop(){
        // Sets the column key the base list sorts by for these two categories; onAdapterCreated
        // uses the same keys as their changeKey, and other categories keep the base sortMode.
        if(this.category == 12142){
            sortMode = "1046";
        }else if(this.category == 12138){
            sortMode = "1039";
        }
    }

    @Override
    public void onSetupExtra(){
        // The switch has no default, so categories not listed leave both base flags as they were.
        switch(this.category){
            case 12148:
            case 12412:
                isFlagFour = true;
                break;
            case 12028:
            case 12074:
            case 12126:
            case 12138:
            case 12140:
            case 12142:
            case 12144:
            case 12146:
            case 12152:
            case 12154:
            case 12180:
            case 12252:
            case 12254:
            case 12322:
            case 12324:
            case 12368:
            case 12370:
            case 12892:
                isSpecialMode = true;
                break;
        }
    }

    @Override
    public void onPrepareQuery(){
        // Gathers the multi-select result: rows whose first cell is "1" are copied with that cell
        // replaced by the row's contract value, and the data of the table's checked indices is
        // collected separately.
        List<String> codeList = this.selectedContracts;
        TableLayoutGroup table = this.tableLayout;
        List<TableLayoutGroup.TableRow2> rows = table.rows;
        ArrayList<TableLayoutGroup.TableRow2> qryRows = null;
        if(rows != null && rows.size() != 0){
            qryRows = new ArrayList<>();
            for(int i=0; i<table.rows.size(); i++){
                // Example: first cells "1", "0", "1" with selectedContracts [A, B, C] give two
                // copies whose first cells become A and C; the list index must line up with the
                // table row index.
                if(table.rows.get(i).cells[0].equals("1")){
                    TableLayoutGroup.TableRow2 rd = new TableLayoutGroup.TableRow2();
                    // The cells array is cloned, so overwriting the first cell changes only the
                    // copy and not the row the table shows.
                    rd.cells = table.rows.get(i).cells.clone();
                    rd.cells[0] = codeList.get(i);
                    qryRows.add(rd);
                }
            }
        }
        // selectList comes from getCheckedIndex, a separate source from the first-cell test; the
        // empty check below counts qryRows, while the limit check counts selectList.
        List<Integer> selected = this.tableLayout.getCheckedIndex();
        ArrayList<Hashtable<String, String>> selectList =
                new ArrayList<>();
        for(int i=0; i<selected.size(); i++){
            selectList.add(getRowData(selected.get(i).intValue()));
        }
        // Shows a message asking the user to pick a contract and stays on the screen when no row
        // passed the first-cell test.
        if((qryRows == null) || (qryRows.size() == 0)){
            showMessage("请选择合约");
            return;
        }
        // Only on channel 8626 with a non-empty limit; example: maxSelectCount "5" with 6 checked
        // rows shows the over-limit message with the limit and returns without finishing.
        if((AppConfig.getChannel() == 8626) &&
                (!TextUtils.isEmpty(maxSelectCount)) && (selectList.size() > Functions
                .toInt(maxSelectCount))){
            showMessage("选择合约数超过最大限制" + maxSelectCount + "条，请重新选择");
            return;
        }
        // The results travel through static fields on FundBuyPanel rather than the Intent; the
        // Intent carries only also_assi_back_index = 0 under result code 1.
        FundBuyPanel.selectedData = selectList;
        FundBuyPanel.selectedRows = qryRows;
        Bundle bundle =
                CommonHelper.intBundle("also_assi_back_index", 0);
        Intent i = new Intent();
        i.putExtras(bundle);
        getActivity().setResult(1, i);
        getActivity().finish();
    }

    public final void showTips(){
        // Adds a bottom fee explanation only on channel 8661 for category 12148.
        if((AppConfig.getChannel()==8661) &&
                (this.category == 12148)){
            LinearLayout tipsLayout =
                    (LinearLayout)layoutInflater.inflate(R.layout.zjls_tip_layout, null);
            setBottomView(tipsLayout);
            TextView tipTv = (TextView)tipsLayout.findViewById(R.id.tip_tv);
            tipTv.setText("“手续费”=“佣金”+“交易所规费”，客户实际支付的手续费以“佣金”+“交易所规费”之和为准");
        }
        // Category 2 gets a top view stating how many contracts remain unsettled.
        if((this.category == 2)){
            LinearLayout tipsLayout =
                    (LinearLayout)layoutInflater.inflate(R.layout.hylj_tip_layout, null);
            setTopView(tipsLayout);
            TextView tipTv = (TextView)tipsLayout.findViewById(R.id.tv_tips);
            // A totalCount of -1 is shown as 0; onColumnsReady calls showTips again for category
            // 2, so the count is rendered anew when a reply's columns arrive.
            tipTv.setText(String.format("当前有%s个合约未了结",new Object[] { Integer
                    .valueOf(this.totalCount == -1 ? 0 :
                    this.totalCount) }));
        }
    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter){
        // Icons are enabled for every category; each case then sets the adapter's queryType and,
        // where rows have an action, the callback that receives the row's record with its labels
        // and keys.
        adapter.showIcons = true;
        switch(this.category){
            case 2:
                adapter.queryType = 14;
                adapter.actionCallback = (new InfoQueryAdapter.ActionCallback(){
                    @Override
                    public void onAction(TradeRecord p,
                            String[] names,
                            String[] keys){
                        // Category 2 actions open the settle dialog built from the record's data
                        // map.
                        MarginRepayFragment2.this.showSettleDialog(p.data,
                                names, keys);
                    }
                });
                break;
            case 22050:
                adapter.queryType = 3;
                adapter.actionCallback = (new InfoQueryAdapter.ActionCallback(){
                    @Override
                    public void onAction(TradeRecord p,
                            String[] names,
                            String[] keys){
                        // Category 22050 actions open the table-style cancel dialog built from the
                        // record's data map.
                        MarginRepayFragment2.this.showCancelDialog(p.data,
                                names, keys);
                    }
                });
                break;
            case 12140:
            case 12180:
                adapter.showIcons = true;
                adapter.queryType = 3;
                adapter.actionCallback = (new InfoQueryAdapter.ActionCallback(){
                    @Override
                    public void onAction(TradeRecord p,
                            String[] names,
                            String[] keys){
                        // Categories 12140 and 12180 pass the whole record, because
                        // showCancelConfirmDialog reads its direction as well as its data.
                        MarginRepayFragment2.this.showCancelConfirmDialog(p,
                                names, keys);
                    }
                });

                break;
            case 12142:
            case 12138:
                adapter.queryType = 0;
                adapter.showProfitColor = true;
                // The changeKey matches the sortMode onSetupTop sets for the same category.
                adapter.changeKey = (this.category ==
                        12138 ? "1039" : "1046");
                break;
            case 12412:
            case 12148:
                adapter.queryType = 2;
                break;
            default:
                // Category 12958 looks up the table fields for category 12959 and highlights
                // column 1598 with the end-date icon only when that key is among the returned
                // keys.
                if(this.category == 12958){
                    String[][] tmp = PriceFormat.getTableFields(
                            String.valueOf(this.category + 1));
                    this.dataKeys = tmp[1];
                    boolean editFlag = false;
                    for(int i=0; i<this.dataKeys.length; i++){
                        if(this.dataKeys[i].equals("1598")){
                            editFlag = true;
                            break;
                        }
                    }
                    if(editFlag){
                        adapter.showProfitColor = true;
                        adapter.changeKey = "1598";
                        adapter.iconRes = R.drawable.icon_enddate;
                    }
                    adapter.queryType = 6;
                }else if(this.category == 12422){
                    adapter.showProfitColor = true;
                    adapter.changeKey = "1442";
                    adapter.queryType = 6;
                }else{
                    adapter.queryType = 0;
                }
                break;
        }
    }

    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 row, int index,
            String[] names, String[] keys){
        // Branches need both category and gotoFlag; the two gotoFlag cases cast the hosting
        // activity to MarginCommonScreen2, so it must be that type, and they set its stockCode
        // from key 1036 (plus contractCode from 6187 for 12154) before switching to tab 0.
        if(this.category == 12154 && gotoFlag){
            Hashtable rowData = getRowData(index);
            ((MarginCommonScreen2) getActivity()).stockCode = (String) rowData.get("1036");
            ((MarginCommonScreen2) getActivity()).contractCode = (String) rowData.get("6187");
            ((MarginCommonScreen2) getActivity()).switchTab(0, false);
        }else if(this.category == 12252 && gotoFlag){
            Hashtable rowData = getRowData(index);
            ((MarginCommonScreen2) getActivity()).stockCode = (String) rowData.get("1036");
            ((MarginCommonScreen2) getActivity()).switchTab(0, false);
        }else if(this.category == 12154 && !gotoFlag){
            // Category 12154 without gotoFlag starts a new MarginCommonScreen2 with the key 1036
            // value as scode and mode 1; all other taps fall through to the base handling.
            startActivity(MarginCommonScreen2.class, CommonHelper.stringIntBundle("scode",
                    (String) getRowData(index).get("1036"), "mode", 1));
        }else{
            super.onRowSelected(row, index, names, keys);
        }
    }

    @Override
    public RequestPacket applyQueryParams(RequestPacket request){
        // Adds fixed fields to the outgoing query per category, many of them empty strings;
        // categories not listed return the request unchanged.
        switch(this.category){
            case 12028:
                request.params.put("1019", "");
                request.params.put("1036", "");
                break;
            case 12126:
                request.params.put("1028", String.valueOf(0));
                break;
            case 12138:
                request.params.put("1026", "2");
                request.params.put("1206", "");
                request.params.put("1277", "");
                break;
            case 12140:
                request.params.put("1036", "");
                request.params.put("1026", "");
                break;
            case 12142:
                request.params.put("1026", "2");
                request.params.put("1217", String.valueOf(1));
                request.params.put("1206", "");
                request.params.put("1277", "");
                break;
            case 12148:
                // Channel 8647 sends field 1028 empty; every other channel sends "0", so the early
                // break keeps the two puts from both running.
                if(AppConfig.getChannel() == 8647){
                    request.params.put("1028", "");
                    break;
                }
                request.params.put("1028", "0");
                break;
            case 12180:
                request.params.put("1214", "1");
                request.params.put("1036", "");
                request.params.put("1026", "");
                break;
            case 12320:
                if(AppConfig.getChannel() == 8624){
                    // Only on channel 8624; 1022 and 1023 both get the same value from
                    // TradeManager.getDate(0).
                    request.params.put("1022", TradeManager.getDate(0));
                    request.params.put("1023", TradeManager.getDate(0));
                }
                break;
            case 12368:
            case 12370:
                if(specialFlag){
                    request.params.put("6207", "2");
                }
                break;
            case 12892:
                request.params.put("1026", "1");
                request.params.put("2315", "0");
                request.params.put("1028", String.valueOf(0));
                break;
            case 22016:
            case 22018:
                request.params.put("6207", "2");
                request.params.put("2315", "0");
                request.params.put("9006", "");
                break;
            case 22052:
                // Category 22052, which resolveCategory maps from category 1, always gets the same
                // single-date pair.
                request.params.put("1022", TradeManager.getDate(0));
                request.params.put("1023", TradeManager.getDate(0));
                break;
            default:
                break;
        }
        return request;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Listed categories do not load on resume, and 12416 skips loading when hkType is 2; show
        // repeats this exact switch, so the two lists must be changed together.
        switch(this.category){
            case 12152:
            case 12154:
            case 12252:
            case 12254:
            case 12368:
            case 12892:
            case 12370:
                break;
            case 12416:
                if(hkType != 2){
                    loadData();
                }
                break;
            default:
                loadData();
                break;
        }
    }

    @Override
    public void show(){
        super.show();
        // Returns early when the table is not built yet, since reload and loadData work on it.
        if(this.tableLayout == null){
            return;
        }
        // The reload comes before the category check, so even the categories that skip loadData
        // are reloaded.
        reload();
        switch(this.category){
            case 12152:
            case 12154:
            case 12252:
            case 12254:
            case 12368:
            case 12892:
            case 12370:
                break;
            case 12416:
                if(hkType != 2){
                    loadData();
                }
                break;
            default:
                loadData();
                break;
        }
    }

    @Override
    public void readArguments(){
        // Without arguments every flag keeps its default and category stays as it was; arguments
        // without a category give 0, which falls into the default branches elsewhere.
        Bundle b = getArguments();
        if(b != null){
            this.category = b.getInt("category", 0);
            this.gotoFlag = b.getBoolean("gotoFlag", false);
            this.specialFlag = b.getBoolean("special_flag", false);
            this.choiceType = b.getBoolean("CHOICE_TYPE", false);
        }
        // hk_type comes from the activity's intent, not the fragment arguments; getInt yields 0
        // when the key is missing.
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle != null){
            this.hkType = bundle.getInt("hk_type");
        }
    }

    @Override
    public void handleResponse(Requestable request,
            Response response){
        // The base handling runs first for every reply; the cast assumes the response is a
        // ResponsePacket.
        super.handleResponse(request, response);
        DataPacket packet = ((ResponsePacket)response).message;
        if(request == this.settleRequest){
            final RequestPacket reader =
                    RequestPacket.parse(packet.payload);
            // The extra is the Boolean that sendOrderRequest stored from its settle argument.
            final boolean confirmed = ((Boolean)this.settleRequest.extra)
                    .booleanValue();
            if(reader.isSuccess()){
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                dialog.content = reader.getString(0, "1208");
                dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener(){
                            @Override
                            public void onListener(){
                                // The follow-up screen opens only when the settle flag was true
                                // and codeType is "0" or "1", passing 0 or 1 as the type; any
                                // other value just closes the dialog.
                                if((confirmed) && (!TextUtils.isEmpty(MarginRepayFragment2.this.codeType))){
                                    if(MarginRepayFragment2.this.codeType.equals("0")){
                                        MarginRepayFragment2.toZdy(MarginRepayFragment2.this.scode,
                                                MarginRepayFragment2.this.saccount,
                                                MarginRepayFragment2.this
                                                        .getActivity(), 0);
                                    }else if(MarginRepayFragment2.this.codeType.equals("1")){
                                        MarginRepayFragment2.toZdy(MarginRepayFragment2.this.scode,
                                                MarginRepayFragment2.this.saccount,
                                                MarginRepayFragment2.this
                                                        .getActivity(), 1);
                                    }
                                }
                            }
                        });
                // The dialog cannot be dismissed without its button, so the follow-up check always
                // runs through the confirm listener.
                dialog.setCancelable(false);
                dialog.showDialog(getActivity());
                // Reloads right after showing the dialog, without waiting for the user's confirm.
                reload();
            }else{
                showMessage(reader.getMessage());
            }
        }else if(request == this.cancelRequest){
            RequestPacket reader =
                    RequestPacket.parse(packet.payload);
            if(reader.isSuccess()){
                showMessage("提交成功，委托编号为" + reader.getString(0, "1042"));
                reload();
            }else{
                showMessage(reader.getMessage());
            }
        }
    }

    private void showCancelConfirmDialog(TradeRecord p, String[] labels, String[] values){
        // Builds a label and value table from the record: a key missing from the map shows as an
        // empty value, others are formatted by TradeManager.formatValue.
        Hashtable<String, String> map = p.data;
        DialogModel model = DialogModel.create();
        for(int i = 0; i <values.length ;i ++){
            String key = values[i];
            String tvalue = map.get(key) == null ? "" : TradeManager.formatValue(key, map.get(key));
            model.add(labels[i] + ":", tvalue);
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.confirmcancel));
        dialog.setTable(model.getTableList());
        dialog.content = getString(R.string.ifwantcancel);
        // buttonMode 2 together with confirm2Text and confirm2Listener below gives the dialog a
        // second confirm button besides the plain confirm.
        dialog.buttonMode = 2;
        dialog.setConfirmButton(getString(R.string.confirm),
                new DialogConfirmListener(this, map));
        // codeType is stored on the fragment as well as used here, because the settle-success
        // listener in handleResponse reads it later.
        this.codeType = p.direction;
        if(!TextUtils.isEmpty(this.codeType)){
            // Direction "0" gets the cancelandbuy button and "1" the cancelandsell button; any
            // other or empty value leaves only confirm and cancel.
            if(this.codeType.equals("0")){
                String text = getString(R.string.cancelandbuy);
                QueryResultListener listener =
                        new QueryResultListener(this, p);
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            }else if(this.codeType.equals("1")){
                String text = getString(R.string.cancelandsell);
                DialogResultListener listener =
                        new DialogResultListener(this, p);
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            }
        }
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.confirmTextColor = getActivity().getResources().getColor(
                R.color.dialog_blue);
        dialog.showDialog(getActivity());
    }

    public final void showSettleDialog(final Hashtable<String, String> map,
            String[] labels,
            String[] values){
        // Builds one "label:value" line per key, with nonNull turning a missing formatted value
        // into text, followed by a blank line and the confirmation question.
        StringBuffer b = new StringBuffer();
        for(int i = 0; i < values.length; i++){
            b.append(labels[i]).append(":");
            b.append(Functions.nonNull(TradeManager.formatValue(values[i], map
                    .get(values[i]))));
            b.append("\n");
        }
        b.append("\n").append("确认了结合约？");
        BaseDialog dialog = new BaseDialog();
        dialog.title = "了结确认";
        dialog.alignLeft = true;
        dialog.content = b.toString();
        dialog.setConfirmButton(getString(R.string.confirm),
                new BaseDialog.DialogListener(){
                    @Override
                    public void onListener(){
                        MarginRepayFragment2 screen = MarginRepayFragment2.this;
                        // Missing contract number (1911) or quantity (2591) is sent as an empty
                        // string.
                        String contractNum = map.get("1911") == null ? "" : map.get("1911");
                        String quantity = map.get("2591") == null ? "" : map.get("2591");
                        RequestPacket request = TradeManager.createRequest("22056");
                        request.params.put("2601", contractNum);
                        request.params.put("1040", quantity);
                        request.params.put("1038", "");
                        request.params.put("2600", "");
                        request.params.put("2577", "");
                        request.params.put("2580", "");
                        DataPacket packet = new DataPacket(request.encode());
                        // The 22056 request is stored in cancelRequest, so its reply is handled by
                        // the cancelRequest branch of handleResponse, which reports the number
                        // under 1042 and reloads.
                        screen.cancelRequest = new ValidationRequest(
                                new DataPacket[] { packet });
                        // The listener is registered before sending so the reply reaches
                        // handleResponse.
                        screen.registRequestListener(screen.cancelRequest);
                        screen.sendRequest(screen.cancelRequest, true);
                    }
                });
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.showDialog(getActivity());
    }

    public final void showCancelDialog(Hashtable<String, String> map,
            String[] labels,
            String[] values){
        // Like showCancelConfirmDialog but built from the row map alone; values are formatted
        // without a null check on the map lookup.
        DialogModel model = DialogModel.create();
        for(int i = 0; i < values.length; i++){
            model.add(new StringBuilder().append(labels[i]).append(":")
                            .toString(),
                    TradeManager.formatValue(values[i],
                            map.get(values[i])));
        }
        ArrayList list = model.getTableList();
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTable(list);
        dialog.buttonMode = 2;
        dialog.setConfirmButton(getString(R.string.confirm),
                new ConfirmDialogListener(this, map));
        // The direction here is read from key 1026 of the row, rather than from a record's
        // direction.
        this.codeType = map.get("1026");
        if(!TextUtils.isEmpty(this.codeType)){
            if(this.codeType.equals("0")){
                String text = getString(R.string.cancelandbuy);
                QuoteDialogListener2 listener = new QuoteDialogListener2(
                        this, map);
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            }else if(this.codeType.equals("1")){
                String text = getString(R.string.cancelandsell);
                QuoteDialogListener listener = new QuoteDialogListener(
                        this, map);
                dialog.confirm2Text = text;
                dialog.confirm2Listener = listener;
            }
        }
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.showDialog(getActivity());
    }

    @Override
    public TradeHistoryFragment.QueryConfig buildQueryConfig(TradeHistoryFragment.QueryConfig options){
        // Sets the base query type per category; types 16 also set a default date range from six
        // days back to today (-6 to 0).
        switch(this.category){
            case 1:
            case 12144:
            case 12146:
            case 12148:
            case 12322:
            case 12324:
            case 12412:
            case 12422:
            case 12510:
            case 12522:
            case 12958:
                options.queryType = 16;
                options.defaultStart = -6;
                options.defaultEnd = 0;
                break;
            case 2:
            case 12140:
            case 12180:
            case 12370:
            case 12416:
            case 22050:
                options.queryType = 3;
                break;
            case 12028:
            case 12126:
                options.queryType = 2;
                break;
            case 12152:
                options.queryType = 4;
                break;
            case 12154:
            case 12252:
            case 12254:
                options.queryType = 4;
                // These categories also reset the base selectedRange to 0.
                selectedRange = 0;
                break;
            case 12320:
                // On channel 8624 category 12320 uses type 2; otherwise it uses type 16 with the
                // -6 to 0 range.
                if(AppConfig.getChannel() == 8624){
                    options.queryType = 2;
                    break;
                }
                options.queryType = 16;
                options.defaultStart = -6;
                options.defaultEnd = 0;
                break;
            case 12368:
                // Category 12368 uses type 3 unless the channel is 8613 or choiceType is set, in
                // which case it uses type 7, the multi-select mode that creates selectedContracts.
                if(AppConfig.getChannel() != 8613 && !choiceType){
                    options.queryType = 3;
                    break;
                }
                options.queryType = 7;
                break;
            case 12892:
                options.queryType = 7;
                break;
            default:
                options.queryType = 2;
                break;
        }
        // On channel 8661 the three range buttons get new labels and offsets of -6, -15 and -30
        // days, whatever the category.
        if(AppConfig.getChannel() == 8661){
            weekLabel = "近一周";
            oneMonthLabel = "近半月";
            threeMonthLabel = "近一月";
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }
        return options;
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int index,
            String[] names, String[] keys){
        // For categories 2, 12140, 12180 and 22050 this opens a dialog for the row; for 12368,
        // 12370 and 12416 it returns the row to the caller; others use the base behaviour.
        switch(this.category){
            case 2:
                showSettleDialog(getRowData(index), names, keys);
                break;
            case 12140:
            case 12180:
            case 22050:
                showCancelDialog(getRowData(index), names, keys);
                break;
            case 12368:
            case 12370:
            case 12416:
                // The index must fall inside the table's data model; outside it nothing is
                // returned and the activity stays open.
                if(index >= 0 && index < tableLayout.getDataModel().size()){
                    Hashtable rowData = getRowData(index);
                    Bundle extras = getActivity().getIntent().getExtras();
                    if(extras != null){
                        // hk_type 0 returns the repayment fields in the result Intent with
                        // also_assi_back_index = 1; channel 8662 takes principal and interest from
                        // keys 1512 and 1986 instead of 1830 and 1921.
                        if(extras.getInt("hk_type") == 0){
                            Bundle bundle = CommonHelper.intBundle("also_assi_back_index", 1);
                            bundle.putString("total_repayment",
                                    Functions.nonNull((String) rowData.get("1463")));
                            String principal;
                            String interest;
                            if(AppConfig.getChannel() == 8662){
                                principal = (String) rowData.get("1512");
                                interest = (String) rowData.get("1986");
                            }else{
                                principal = (String) rowData.get("1830");
                                interest = (String) rowData.get("1921");
                            }
                            bundle.putString("principal_repayment", principal == null ? "" : principal);
                            bundle.putString("interest_repayment", interest == null ? "" : interest);
                            String contractNum = (String) rowData.get("1911");
                            bundle.putString("alsocontractnum_repayment", contractNum == null ? "" : contractNum);
                            String serialNum = (String) rowData.get("1221");
                            bundle.putString("alsoserialnum_repayment", serialNum == null ? "" : serialNum);
                            String needAmount;
                            // The needed amount prefers key 1463 and falls back to 1469; example:
                            // 1463 empty and 1469 "500.00" puts "500.00".
                            if(!TextUtils.isEmpty((CharSequence) rowData.get("1463"))){
                                needAmount = (String) rowData.get("1463");
                            }else{
                                needAmount = (String) rowData.get("1469");
                            }
                            bundle.putString("aslsosssineed_repayment", needAmount == null ? "" : needAmount);
                            String code = (String) rowData.get("1036");
                            bundle.putString("code_repayment", code == null ? "" : code);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            getActivity().setResult(1, intent);
                        }else if(extras.getInt("hk_type") == 1){
                            // hk_type 1 sets no result and instead writes the row values into
                            // static fields of RepayEntryFragment, with the same 1463 then 1469
                            // fallback for the needed amount.
                            RepayEntryFragment.contractNum = (String) rowData.get("1911");
                            RepayEntryFragment.serialNum = (String) rowData.get("1221");
                            RepayEntryFragment.needAmount = (String) rowData.get("1463");
                            if(TextUtils.isEmpty(RepayEntryFragment.needAmount)){
                                RepayEntryFragment.needAmount = (String) rowData.get("1469");
                            }
                            RepayEntryFragment.stockCode = (String) rowData.get("1036");
                        }else if(extras.getInt("hk_type") == 2){
                            // hk_type 2 returns only the serial number from key 1221.
                            Bundle bundle = new Bundle();
                            bundle.putString("alse_serialnum",
                                    Functions.nonNull((String) rowData.get("1221")));
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            getActivity().setResult(1, intent);
                        }
                    }
                    // The activity finishes for any in-range index, also when the intent has no
                    // extras or hk_type is some other value, in which case no result is set.
                    getActivity().finish();
                }
                break;
            default:
                super.fillRow(row, index, names, keys);
                break;
        }
    }

    /** The contract choice's confirm (ExtensionClickForwarder): the checked rows go back as chosen. */
    public static void showConfirmDialog(MarginRepayFragment2 screen) {
        new ConfirmClickListener(screen).onClick(null);
    }

    public static void sendOrderRequest(MarginRepayFragment2 screen,
            Hashtable map, boolean settle){
        // Reads eight row values, each missing key becoming an empty string, before the category
        // picks which ones the request carries.
        String code = map.get("1036") == null ? "" :
                (String)map.get("1036");
        String name = map.get("1037") == null ? "" :
                (String)map.get("1037");
        String bsFlag = map.get("1026") == null ? "" :
                (String)map.get("1026");
        String count = map.get("1042") == null ? "" :
                (String)map.get("1042");
        String intType = map.get("1019") == null ? "" :
                (String)map.get("1019");
        String price = map.get("1021") == null ? "" :
                (String)map.get("1021");
        String macs = map.get("1003") == null ? "" :
                (String)map.get("1003");
        String bsp = map.get("1800") == null ? "" :
                (String)map.get("1800");
        RequestPacket request;
        // Categories 12140, 12180 and 22050 map to requests 12136, 12182 and 22048 with different
        // field subsets; any other category returns without sending and leaves settleRequest
        // unchanged.
        switch(screen.category){
            case 12140:
                request = TradeManager.createRequest("12136");
                request.params.put("1212", "1");
                request.params.put("1036", code);
                request.params.put("1037", name);
                request.params.put("1026", bsFlag);
                request.params.put("1042", count);
                request.params.put("1019", intType);
                request.params.put("1003", macs);
                request.params.put("1800", bsp);
                break;
            case 12180:
                request = TradeManager.createRequest("12182");
                request.params.put("1036", code);
                request.params.put("1042", count);
                request.params.put("1019", intType);
                request.params.put("1021", price);
                request.params.put("1800", bsp);
                break;
            case 22050:
                request = TradeManager.createRequest("22048");
                request.params.put("1042", count);
                request.params.put("1800", bsp);
                break;
            default:
                return;
        }
        DataPacket packet = new DataPacket(request.encode());
        screen.settleRequest = new ValidationRequest(
                new DataPacket[] { packet });
        // The settle flag rides on the request so handleResponse can decide, on success, whether
        // to open the follow-up screen.
        screen.settleRequest.extra = Boolean.valueOf(settle);
        // The listener is registered before sending so the reply is delivered to handleResponse.
        screen.registRequestListener(screen.settleRequest);
        screen.sendRequest(screen.settleRequest, true);
    }

    private static void toZdy(String pCode, String pName,
            Activity activity, int pDirection){
        // With a null activity nothing happens; otherwise it starts MarginCommonScreen with the
        // scode, saccount and type extras and finishes the current activity.
        if(activity != null){
            Intent intent = new Intent();
            Bundle bundle = CommonHelper.twoStringBundle("scode",
                    pCode, "saccount", pName);
            bundle.putInt("type", pDirection);
            intent.setClass(activity, MarginCommonScreen.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onColumnsReady(RequestPacket payload, String[] fields, int count){
    	// Category 2 redraws its tip so the unsettled-contract count is refreshed.
    	if(this.category == 2){
    		showTips();
    	}
    	// Only the multi-select mode keeps the reply's field keys and per-row contract values.
    	if(this.queryConfig.queryType == 7){
    		this.dataKeys = fields;
    		// This page replaces the table rows from startPosition on, so their earlier contract
    		// values are dropped.
    		while(this.selectedContracts.size() > this.startPosition){
    			this.selectedContracts.remove(this.selectedContracts.size() - 1);
    		}
    		// Example: with startPosition 20 and a list of 35, the trim above leaves 20, and this
    		// loop appends this page's count values from key 1221 so list index i matches table
    		// row i.
    		for(int i = 0; i < count; i ++){
    			String scode = payload.getString(i, "1221");
    			this.selectedContracts.add(scode);
    		}
    		// The limit is read from the first row of each page, so the latest page's value
    		// replaces the earlier one.
    		this.maxSelectCount = payload.getString(0, "6084");
    	}
    }

    // Categories 1 and 2 are queried through the 22052 and 22054 requests.
    @Override
    public int resolveCategory(int category){
        if(category == 1){
            category = 22052;
        }else if(category == 2){
            category = 22054;
        }
        // Categories other than 1 and 2 are returned unchanged.
        return category;
    }

}
