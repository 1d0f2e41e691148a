/*
 * Drives a trade history list whose behaviour depends on the inherited category field, which
 * readArguments sets along with tradeMode. For each category, onSetupExtra sets layout flags,
 * buildQueryConfig picks the query type and default window, applyQueryParams fills the request
 * fields, and onAdapterCreated sets up the adapter and its row actions. Row taps and adapter
 * actions open confirmation dialogs whose listeners get the row's field table. sendCancelRequest
 * sends a request stored in request2, and handleResponse processes only replies to request2.
 * initData must run before menuCode and menuName are read, because it fills them from
 * GgtTradeMenu.
 */
package app.ggt.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.ads.AppSettings2;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.ActionHandler;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.TradeRecord;

import java.util.ArrayList;
import java.util.Hashtable;

public class CancelEntrustScreen extends TradeHistoryFragment {
    /**
     * menuCode, menuName and stockCode are refilled by initData whenever a category that calls it
     * builds a query; sendCancelRequest reads the first two for category 6.
     */
    public String menuCode;
    public String menuName;
    public String stockCode;
    /**
     * Read from the arguments with default 0. It chooses the menu group in initData, is sent as
     * field 6738, and is passed on to the screens opened after a reply.
     */
    public int tradeMode;
    public StyleMode viewState;
    /**
     * Holds the last request built by sendCancelRequest. handleResponse acts only on a reply whose
     * request is this same object, and its extra carries the Boolean flag that decides whether an
     * entry screen opens afterwards.
     */
    public ValidationRequest request2;
    /**
     * dataType and stockCodes are copied into the bundle for the entry screen that opens after a
     * successful reply.
     */
    public int dataType;
    public String stockCodes;

    @Override
    public void onSetupTop() {

    }

    // 行点击
    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 clickedRow, int index, String[] headers, String[] values) {
        Hashtable entry;
        DialogModel dialogModel;
        BaseDialog dialog;

        // Categories 12774, 4, 5, 7, 12662, 12664, 12676 and 12776 only show the base detail
        // popup. Categories 6 and 12656 build the same cancel dialog, 12778 builds a dialog with a
        // TradeConfirmListener, and any other category ignores the tap. The first group returns
        // and the second breaks, which has the same effect because nothing follows the switch.
        switch (category) {
            case 12774:
            case 4:
            case 5:
                super.showDetailPopup(clickedRow, index, headers, values);
                return;
            case 6:
                entry = getRowValues(index);
                dialogModel = DialogModel.create();
                // Each key in values looks up the row's raw value, which TradeManager.formatValue
                // formats for that key; a missing value shows as an empty string. headers is
                // indexed in step with values, so it must be at least as long.
                for (int i = 0; i < values.length; i++) {
                    dialogModel.add(CommonHelper.appendTwoTexts(new StringBuilder(), headers[i], ""), entry.get(values[i]) == null ? "" : TradeManager.formatValue(values[i], (String) entry.get(values[i])));
                }
                ArrayList result = dialogModel.getTableList();
                dialog = new BaseDialog();
                dialog.setTitle(getString(R.string.ifwantcancel));
                dialog.setTable(result);
                // A non-empty field 1026 makes this a type 2 dialog with a second confirm button.
                // "0" attaches BuyConfirmListener and "1" attaches SellConfirmListener. Any other
                // value sets type 2 but leaves the second button's text and listener unset here.
                if (!TextUtils.isEmpty((String) entry.get("1026"))) {
                    dialog.dialogType = 2;
                    if (((String) entry.get("1026")).equals("0")) {
                        dialog.secondConfirmText = getString(R.string.cancelandbuy);
                        dialog.secondConfirmListener = new BuyConfirmListener(this, entry);
                    } else if (((String) entry.get("1026")).equals("1")) {
                        dialog.secondConfirmText = getString(R.string.cancelandsell);
                        dialog.secondConfirmListener = new SellConfirmListener(this, entry);
                    }
                } else {
                    dialog.dialogType = 1;
                }
                // The main confirm button gets a ReloadConfirmListener for the same row, and the
                // cancel button is given a null listener.
                dialog.setConfirmButton(getString(R.string.confirm), new ReloadConfirmListener(this, entry));
                dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
                // getActivity returns null once the fragment is detached, and that value is passed
                // to showSafely as is.
                dialog.showSafely(this.getActivity());
                break;
            case 12656:
                // Builds the same dialog as category 6, from the row fetched by index.
                entry = getRowValues(index);
                dialogModel = DialogModel.create();
                for (int i = 0; i < values.length; i++) {
                    dialogModel.add(CommonHelper.appendTwoTexts(new StringBuilder(), headers[i], ""), entry.get(values[i]) == null ? "" : TradeManager.formatValue(values[i], (String) entry.get(values[i])));
                }
                ArrayList result2 = dialogModel.getTableList();
                dialog = new BaseDialog();
                dialog.setTitle(getString(R.string.ifwantcancel));
                dialog.setTable(result2);
                if (!TextUtils.isEmpty((String) entry.get("1026"))) {
                    dialog.dialogType = 2;
                    if (((String) entry.get("1026")).equals("0")) {
                        dialog.secondConfirmText = getString(R.string.cancelandbuy);
                        dialog.secondConfirmListener = new BuyConfirmListener(this, entry);
                    } else if (((String) entry.get("1026")).equals("1")) {
                        dialog.secondConfirmText = getString(R.string.cancelandsell);
                        dialog.secondConfirmListener = new SellConfirmListener(this, entry);
                    }
                } else {
                    dialog.dialogType = 1;
                }
                dialog.setConfirmButton(getString(R.string.confirm), new ReloadConfirmListener(this, entry));
                dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
                dialog.showSafely(this.getActivity());
                break;
            case 7:
            case 12662:
            case 12664:
            case 12676:
            case 12776:
                super.showDetailPopup(clickedRow, index, headers, values);
                break;
            case 12778:
                entry = getRowValues(index);
                dialogModel = DialogModel.create();
                for (int i = 0; i < values.length; i++) {
                    dialogModel.add(CommonHelper.appendTwoTexts(new StringBuilder(), headers[i], ""), entry.get(values[i]) == null ? "" : TradeManager.formatValue(values[i], (String) entry.get(values[i])));
                }
                // Sets the dialog fields directly instead of using setTitle and the button
                // setters. The confirm action goes to a TradeConfirmListener for the row, and the
                // cancel listener is null.
                dialog = new BaseDialog();
                dialog.titleText = "";
                dialog.showTitle = true;
                dialog.setTable(dialogModel.getTableList());
                dialog.confirmText = "";
                dialog.showConfirm = true;
                dialog.confirmListener = new TradeConfirmListener(this, entry);
                dialog.cancelText = "";
                dialog.showCancel = true;
                dialog.cancelListener = null;
                dialog.showSafely(this.getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupExtra() {
        // Sets one display option per category. 12656 gets isSpecialMode, and so does 12676 on
        // market type 8628; 12676 gets isFlagFour on any other market. 6, 12774 and 12776 get
        // isFlagTwo under the new trade UI, or otherwise alternate columns sorted by 1738. 4 and 7
        // get alternate columns sorted by 2533, and every other category gets isFlagTwo. Only the
        // chosen flag is written here; the others keep their current values.
        int category2 = category;
        switch (category2) {
            case 12656:
                this.isSpecialMode = true;
                break;
            case 12676:
                if (AppConfig.getMarketType() == 8628) {
                    this.isSpecialMode = true;
                } else {
                    this.isFlagFour = true;
                }
                break;
            case 6:
            case 12774:
            case 12776:
                if (AppConfig.isNewTradeUi()) {
                    this.isFlagTwo = true;
                } else {
                    this.isAlternateColumns = true;
                    this.defaultSortKey = "1738";
                }
                break;
            case 4:
            case 7:
                this.isAlternateColumns = true;
                this.defaultSortKey = "2533";
                break;
            default:
                this.isFlagTwo = true;
                break;
        }
    }

    // 设置查询参数
    @Override
    public RequestPacket applyQueryParams(RequestPacket dataPacket) {
        // Fills dataPacket.params for the current category and then adds the trade mode for every
        // category listed here. Cases that call initData first refresh menuCode, menuName and
        // stockCode, so 1021 and 1019 come from the current GgtTradeMenu rows and 1036 is always
        // empty. Example: category 5 with tradeMode 1 sends 1021 from the first group21Rows row,
        // 1026 "1", 2315 "3" and 6738 "1".
        switch (category) {
            case 3:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("1019", this.menuName);
                dataPacket.params.put("1036", this.stockCode);
                dataPacket.params.put("2315", "3");
                dataPacket.params.put("1022", TradeManager.getDefaultValue(0));
                dataPacket.params.put("1023", TradeManager.getDefaultValue(0));
                break;
            case 4:
            case 7:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("1019", this.menuName);
                dataPacket.params.put("1036", this.stockCode);
                dataPacket.params.put("2315", "3");
                break;
            case 5:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("1019", this.menuName);
                dataPacket.params.put("1036", this.stockCode);
                dataPacket.params.put("1022", "");
                dataPacket.params.put("1023", "");
                dataPacket.params.put("1026", "1");
                dataPacket.params.put("2315", "3");
                break;
            case 6:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("1019", this.menuName);
                dataPacket.params.put("1036", this.stockCode);
                dataPacket.params.put("2315", "3");
                dataPacket.params.put("1214", "1");
                // 1022 and 1023 get TradeManager's default value for 0 only when vote declare mode
                // is 2; otherwise they stay unset.
                if (AppConfig.getVoteDeclareMode() == 2) {
                    dataPacket.params.put("1022", TradeManager.getDefaultValue(0));
                    dataPacket.params.put("1023", TradeManager.getDefaultValue(0));
                }
                break;
            case 12656:
            case 12660:
            case 12662:
            case 12664:
                // These categories skip initData, so they send no 1021, 1019 or 1036. They send
                // only an empty 1026 and 2315 "3", plus 6738 below.
                dataPacket.params.put("1026", "");
                dataPacket.params.put("2315", "3");
                break;
            case 12658:
                dataPacket.params.put("1026", "");
                dataPacket.params.put("1214", String.valueOf(0));
                dataPacket.params.put("2315", "3");
                break;
            case 12676:
                dataPacket.params.put("2315", "3");
                break;
            case 12774:
            case 12776:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("1019", this.menuName);
                dataPacket.params.put("1036", this.stockCode);
                dataPacket.params.put("2315", "3");
                if (AppConfig.getVoteDeclareMode() == 2) {
                    dataPacket.params.put("1022", TradeManager.getDefaultValue(0));
                    dataPacket.params.put("1023", TradeManager.getDefaultValue(0));
                }
                break;
            case 12778:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("2315", "3");
                break;
            case 12986:
                initData();
                dataPacket.params.put("1021", this.menuCode);
                dataPacket.params.put("1019", this.menuName);
                dataPacket.params.put("1036", this.stockCode);
                dataPacket.params.put("1022", "");
                dataPacket.params.put("1023", "");
                dataPacket.params.put("1026", "0");
                dataPacket.params.put("2315", "3");
                break;
            default:
                break;
        }
        // Lists the same categories the first switch handles, so an unknown category gets neither
        // query fields nor 6738. The case falls through to the end of the switch.
        switch (this.category) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12656:
            case 12658:
            case 12660:
            case 12662:
            case 12664:
            case 12676:
            case 12774:
            case 12776:
            case 12778:
            case 12986:
                dataPacket.params.put("6738", String.valueOf(this.tradeMode));
        }
        // 6035 is set to "0" only in trade mode 1, and only for categories 12774, 3 and 4.
        if ((this.category == 12774 || this.category == 3 || this.category == 4) && this.tradeMode == 1) {
            dataPacket.params.put("6035", String.valueOf(0));
        }
        return dataPacket;
    }

    /**
     * Passes straight to the base popup. onRowSelected calls super.showDetailPopup directly, so
     * its taps do not go through this override.
     */
    @Override
    public void showDetailPopup(TableLayoutGroup.TableRow2 clickedRow, int rowIndex, String[] distinctHeaders, String[] distinctKeys) {
        super.showDetailPopup(clickedRow, rowIndex, distinctHeaders, distinctKeys);
    }

    // 配置查询类型和默认时间段
    @Override
    public QueryConfig buildQueryConfig(QueryConfig queryConfig) {
        // Query type 16 always comes with default offsets from -6 to 0. Types 2, 3 and 6 leave the
        // window fields as they were passed in.
        switch (this.category) {
            case 3:
                queryConfig.queryType = 2;
                break;
            case 4:
                queryConfig.queryType = 16;
                queryConfig.defaultStart = -6;
                queryConfig.defaultEnd = 0;
                break;
            case 5:
                queryConfig.queryType = 16;
                queryConfig.defaultStart = -6;
                queryConfig.defaultEnd = 0;
                break;
            case 6:
                // For categories 6 and 12774, trade type 30 switches to query type 2 with no
                // window set.
                if (AppConfig.getTradeType() == 30) {
                    queryConfig.queryType = 2;
                } else {
                    queryConfig.queryType = 16;
                    queryConfig.defaultStart = -6;
                    queryConfig.defaultEnd = 0;
                }
                break;
            case 7:
                queryConfig.queryType = 16;
                queryConfig.defaultStart = -6;
                queryConfig.defaultEnd = 0;
                break;
            case 12656:
                queryConfig.queryType = 3;
                break;
            case 12662:
            case 12664:
            case 12676:
                queryConfig.queryType = 16;
                queryConfig.defaultStart = -6;
                queryConfig.defaultEnd = 0;
                break;
            case 12774:
                if (AppConfig.getTradeType() == 30) {
                    queryConfig.queryType = 2;
                } else {
                    queryConfig.queryType = 16;
                    queryConfig.defaultStart = -6;
                    queryConfig.defaultEnd = 0;
                }
                break;
            case 12776:
                // For 12776, the window type 16 is used on markets 8661, 8650, 8653, 8677 and
                // 8606, and on 8664 in trade mode 0. Any other market, including 8664 in another
                // mode, uses type 2.
                if (AppConfig.getMarketType() == 8661 || AppConfig.getMarketType() == 8650 || AppConfig.getMarketType() == 8653 || AppConfig.getMarketType() == 8677 || AppConfig.getMarketType() == 8606 || (AppConfig.getMarketType() == 8664 && this.tradeMode == 0)) {
                    queryConfig.queryType = 16;
                    queryConfig.defaultStart = -6;
                    queryConfig.defaultEnd = 0;
                } else {
                    queryConfig.queryType = 2;
                }
                break;
            case 12778:
                queryConfig.queryType = 6;
                break;
            case 12986:
                queryConfig.queryType = 2;
                break;
            default:
                queryConfig.queryType = 2;
                break;
        }
        // 该市场类型使用自定义的时间段选项
        if (AppConfig.getMarketType() == 8661) {
            weekLabel = "";
            oneMonthLabel = "";
            threeMonthLabel = "";

            // The three preset offsets become -6, -15 and -30. This runs after the switch and
            // applies to every category whenever the market type is 8661.
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }
        return queryConfig;
    }

    // 适配器配置
    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        // Icons are turned on for every category, and the rest depends on category. 6 and 12656
        // install a callback that passes the row to showCancelDialog, 12778 adds a footer with a
        // detail button, and 12658 and 12660 colour profit values keyed on 1039 or 1046.
        adapter.showIcons = true;
        switch (category) {
            case 12776:
            case 7:
                adapter.queryType = 10;
                break;
            case 12774:
            case 5:
            case 4:
            case 3:
                adapter.queryType = 9;
                break;
            case 6:
                adapter.queryType = 11;
                adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                    @Override
                    public void onAction(TradeRecord rowData, String[] headerLabels, String[] fieldKeys) {
                        showCancelDialog(CancelEntrustScreen.this, rowData, headerLabels, fieldKeys);
                    }
                };
                break;
            case 12656:
                adapter.queryType = 3;
                adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                    @Override
                    public void onAction(TradeRecord rowData, String[] headerLabels, String[] fieldKeys) {
                        showCancelDialog(CancelEntrustScreen.this, rowData, headerLabels, fieldKeys);
                    }
                };
                break;
            case 12676:
                adapter.queryType = 2;
                break;
            case 12778:
                adapter.queryType = 0;
                // The footer uses layout item_detail with view id tv_detail. showDetail builds the
                // row's dialog, and onViewAction has an empty body.
                adapter.setFooterLayout(R.layout.item_detail, new ActionHandler() {
                    @Override
                    public void showDetail(TradeRecord rowData, int rowIndex) {
                        // 取该行数据
                        Hashtable detail = rowData.values;

                        BaseDialog dialog = new BaseDialog();
                        dialog.titleText = "";
                        dialog.showTitle = true;
                        DialogModel dialogModel = DialogModel.create();
                        // Labels come from defaultHeaders and values from defaultKeys, read by the
                        // same index, not from the adapter's headers. A value that is null or
                        // blank after trimming shows as "--".
                        for (int i = 0; i < defaultHeaders.length; i++)
                            dialogModel.add(CommonHelper.appendTwoTexts(new StringBuilder(), defaultHeaders[i], ""), !CommonHelper.isBlankAfterTrim((String) detail.get(defaultKeys[i])) ? TradeManager.formatValue(defaultKeys[i], (String) detail.get(defaultKeys[i])) : "--");
                        dialog.setTable(dialogModel.getTableList());
                        // 股票直接跳转交易买入页面
                        if (AppConfig.isNewTradeUi()) {
                            // Without the new trade UI the confirm fields are left unset, so
                            // OpenStockListener is attached only under the new UI.
                            dialog.confirmText = "";
                            dialog.showConfirm = true;
                            dialog.confirmListener = new OpenStockListener(CancelEntrustScreen.this, detail);
                        }
                        dialog.cancelText = "";
                        dialog.showCancel = true;
                        dialog.cancelListener = null;
                        dialog.showSafely(CancelEntrustScreen.this.getActivity());
                    }

                    @Override
                    public void onViewAction(View view, TradeRecord rowData) {
                    }
                }, R.id.tv_detail);
                break;
            case 12658:
            case 12660:
                adapter.queryType = 0;
                adapter.showProfitColor = true;
                String profitKey = null;
                if (category == 12658) {
                    profitKey = "1039";
                } else {
                    profitKey = "1046";
                }
                adapter.changeKey = profitKey;
                break;
            default:
                break;
        }
    }

    // 撤单确认弹窗
    public static void showCancelDialog(final CancelEntrustScreen screen,
                                        final TradeRecord response,
                                        final String[] headers,
                                        final String[] keys) {
        // Works from the adapter's TradeRecord instead of a table row index, so it can be static
        // and take the screen as a parameter. A missing value shows as empty, and headers must be
        // at least as long as keys.
        final Hashtable item = response.values;

        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            dialogModel.add(CommonHelper.appendTwoTexts(new StringBuilder(), headers[i], ""), item.get(keys[i]) == null ? "" : TradeManager.formatValue(keys[i], (String) item.get(keys[i])));
        }

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(screen.getString(R.string.confirmcancel));
        dialog.setTable(dialogModel.getTableList());
        // The ifwantcancel text goes in the body, while onRowSelected's dialog uses it as the
        // title.
        dialog.content = screen.getString(R.string.ifwantcancel);
        // The second button depends on response.direction, not on field 1026. "0" attaches
        // QueryConfirmListener and "1" attaches VoteDialogConfirmListener. Any other non-empty
        // value sets type 2 with no second listener.
        if (!TextUtils.isEmpty(response.direction)) {
            dialog.dialogType = 2;
            if (response.direction.equals("0")) {
                dialog.secondConfirmText = screen.getString(R.string.cancelandbuy);
                dialog.secondConfirmListener = new QueryConfirmListener(screen, item);
            } else if (response.direction.equals("1")) {
                dialog.secondConfirmText = screen.getString(R.string.cancelandsell);
                dialog.secondConfirmListener = new VoteDialogConfirmListener(screen, item);
            }
        } else {
            dialog.dialogType = 1;
        }
        // The main confirm goes to VoteDialogCancelListener for the same row map.
        dialog.setConfirmButton(screen.getString(R.string.confirm),
                new VoteDialogCancelListener(screen, item));
        dialog.setCancelButton(screen.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(screen.getActivity());
    }

    // 按类别换算请求用的类别
    @Override
    public int resolveCategory(int currentCategory) {
        // Switches on the field category, not on currentCategory, which only supplies the default
        // result. Example: with category 4 and argument 9 it returns 12774; with category 12656
        // and argument 9 it returns 9. It maps 3 and 4 to 12774, 5 to 12986, and 6 and 7 to 12776.
        switch (category) {
            case 3:
            case 4:
                return 12774;
            case 5:
                return 12986;
            case 6:
            case 7:
                return 12776;
            default:
                return currentCategory;
        }
    }

    // 请求解析回调
    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class sees every response first. Only a reply to request2 goes further, matched
        // by reference, so a reply to an earlier request that request2 no longer holds is skipped
        // here.
        super.handleResponse(request, response);
        final DataPacket firstPacket = ((ResponsePacket) response).message;
        if (request == request2) {
            // The reply payload is parsed as a RequestPacket. extra must hold the Boolean stored
            // by sendCancelRequest, or the cast fails.
            RequestPacket dataPacket2 = RequestPacket.parse(firstPacket.payload);
            final boolean flag = ((Boolean) request2.extra).booleanValue();
            if (dataPacket2.isSuccess()) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getResources().getString(R.string.warn));
                // The message text is the value of field 1208 taken by getValue(0, "1208").
                dialog.content = dataPacket2.getValue(0, "1208");
                dialog.setConfirmButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Confirming reloads the list again. When the flag is true it then opens
                        // TradeCommonStock2 under the new trade UI, with the codes under "scode",
                        // or GgtEntrust otherwise, with the codes under "codes". Both get dataType
                        // and the trade mode.
                        reload();
                        if (flag) {
                            if (AppConfig.isNewTradeUi()) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("type", dataType);
                                bundle1.putInt("", tradeMode);
                                bundle1.putString("scode", stockCodes);
                                startActivity(TradeCommonStock2.class, bundle1);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", dataType);
                                bundle.putInt("", tradeMode);
                                bundle.putString("codes", stockCodes);
                                startActivity(GgtEntrust.class, bundle);
                            }
                        }
                    }
                });
                dialog.setCancelable(false);
                dialog.showSafely(this.getActivity());
                // The list reloads as soon as the dialog is shown, without waiting for the
                // confirm.
                reload();
            } else {
                // A failed reply shows the packet's error, opens no dialog and does not reload.
                showError(dataPacket2.getError());
            }
        }
    }

    // 读取传入的类别和交易模式
    @Override
    public void readArguments() {
        // With no arguments, category and tradeMode keep their current values. With arguments, a
        // missing key defaults to 0.
        Bundle bundle20 = getArguments();
        if (bundle20 != null) {
            this.category = bundle20.getInt("category", 0);
            bundle20.getString("title");
            this.tradeMode = bundle20.getInt("", 0); // 模式
        }

    }

    // 按交易模式取默认的 1021/1019 字段值
    public final void initData() {
        // tradeMode 1 picks group21Rows, and any other value picks group17Rows. If the chosen
        // array is null, splitRowsByCode runs once and the choice is repeated.
        String[][] group = null;

        if (tradeMode == 0) {
            group = GgtTradeMenu.group17Rows;
        } else if (tradeMode == 1) {
            group = GgtTradeMenu.group21Rows;
        } else {
            group = GgtTradeMenu.group17Rows;
        }

        if (group == null) {
            // 获取菜单数据
            GgtTradeMenu.splitRowsByCode();
            if (tradeMode == 0) {
                group = GgtTradeMenu.group17Rows;
            } else if (tradeMode == 1) {
                group = GgtTradeMenu.group21Rows;
            } else {
                group = GgtTradeMenu.group17Rows;
            }
        }

        // The first row supplies menuCode and menuName. With no rows, menuCode falls back to "17"
        // for mode 0 and "21" for any other mode, and menuName is cleared.
        if (group != null && group.length > 0) {
            menuCode = group[0][0];
            menuName = group[0][1];
        } else {
            if (tradeMode == 0) {
                menuCode = "17";
            } else {
                menuCode = "21";
            }
            menuName = "";
        }

        // Cleared on every call, so each query built after initData sends 1036 as an empty string.
        stockCode = "";
    }

    @Override
    public void onResume() {
        // Reapplies the app-wide style mode on each resume, after the base resume logic has run.
        super.onResume();
        viewState = AppSettings2.getAppContext().styleMode;
        setViewState(viewState);
    }

    @Override
    public void show() {
        super.show();

        // Until tableLayout exists, show does nothing beyond the base call, so neither the reload
        // nor the style mode is applied.
        if (tableLayout == null)
            return;
        // Reloads for the listed categories, which leave out 12778 and unknown values. The style
        // mode is then applied whatever the category.
        if (category == 12656 || category == 12660 || category == 12658 || category == 12664 || category == 12662 || category == 12676 || category == 12776 || category == 12774 || category == 12986
                || category == 3 || category == 4 || category == 5 || category == 6 || category == 7) {
            reload();
        }
        viewState = AppSettings2.getAppContext().styleMode;
        setViewState(viewState);
    }

    public static void sendCancelRequest(CancelEntrustScreen strategyraisecomp, Hashtable item, boolean flag) {
        String sMenucode = strategyraisecomp.menuCode;
        String sMenuname = strategyraisecomp.menuName;
        // The row's 1800 value goes through Functions.normalize. Missing 1036, 6034, 1738 and 6036
        // values become empty strings before they are sent.
        String entrustNo = Functions.normalize((String) item.get("1800"));
        String code = (String) item.get("1036");
        if (code == null) {
            code = "";
        }
        String sinvokeCode = (String) item.get("6034");
        if (sinvokeCode == null) {
            sinvokeCode = "";
        }
        String stockCodes = (String) item.get("1738");
        if (stockCodes == null) {
            stockCodes = "";
        }
        String sinvokeCodePl = "";
        sinvokeCodePl = (String) item.get("6036");
        if (sinvokeCodePl == null) {
            sinvokeCodePl = "";
        }

        // When TradeManager.isReady() is false, nothing is built or sent and request2 keeps its
        // old value.
        if (TradeManager.isReady()) {
            RequestPacket dataPacket2 = null;
            // Category 6 sends request 12772 with the menu fields, the row's code fields, 6035 "1"
            // and the trade mode. Every other category sends 12652 with only 1800 and 2315.
            if (strategyraisecomp.category == 6) {
                dataPacket2 = TradeManager.newRequest("12772");
                dataPacket2.params.put("1021", sMenucode);
                dataPacket2.params.put("1019", sMenuname);
                dataPacket2.params.put("1036", code);
                dataPacket2.params.put("6034", sinvokeCode);
                dataPacket2.params.put("1738", stockCodes);
                dataPacket2.params.put("6035", "1");
                dataPacket2.params.put("6036", sinvokeCodePl);
                dataPacket2.params.put("2315", "3");
                dataPacket2.params.put("1800", entrustNo);
                dataPacket2.params.put("6738", String.valueOf(strategyraisecomp.tradeMode)); // 交易模式
            } else {
                dataPacket2 = TradeManager.newRequest("12652");
                dataPacket2.params.put("1800", entrustNo);
                dataPacket2.params.put("2315", "3");
            }

            DataPacket[] dataPacket = new DataPacket[1];
            dataPacket[0] = new DataPacket(dataPacket2.build());
            // Replacing request2 here means handleResponse no longer matches a reply to any
            // earlier request. The flag travels in extra so that reply knows whether to open an
            // entry screen.
            strategyraisecomp.request2 = new ValidationRequest(dataPacket);
            strategyraisecomp.request2.extra = flag;
            strategyraisecomp.registRequestListener(strategyraisecomp.request2);
            strategyraisecomp.sendRequest(strategyraisecomp.request2, true);
        }

    }
}
