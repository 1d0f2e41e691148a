/*
 * Lists cash-treasure orders and reservations for one category and lets the user cancel them or
 * change a reserved amount. readArguments fills category, title, tradeType and markType.
 * buildQueryConfig, onAdapterCreated, initViews and onRowSelected then read these to choose query
 * settings, buttons and dialogs. Cancel confirmations end in dispatchCancel, which builds a
 * RequestPacket for the category, keeps it in one of four request fields, registers it and sends
 * it. handleResponse matches replies against those fields by identity, shows the reply's message
 * or error, and reloads on success.
 */
package galvilia.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.TradeRecord;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.ParamList;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

/**
 * 现金宝委托查询界面。
 * 根据 category 支持撤单、预约撤销、修改金额等操作。
 */
public class GalviLiaTradeFragment extends TradeHistoryFragment {

    // 标题（用于区分同一 category 下的不同菜单）
    public String title;
    // 标记类型：1 表示可操作（撤单 / 新增预约）
    public int markType;

    // 四个请求引用，用于在 handleResponse 中识别回包
    public ValidationRequest queryRequest;
    public ValidationRequest cancelRequest;
    public ValidationRequest refreshRequest;
    public ValidationRequest modifyRequest;

    // 交易模式：12316 表示预约撤销模式
    public int tradeType = 0;
    // 过滤条件（参数 filter）
    public String configName;

    /**
     * 显示撤单确认对话框（列表操作按钮回调）。
     */
    public static void showCancelConfirm(GalviLiaTradeFragment fragment, TradeRecord rowPacket, String[] labels, String[] values) {
        // labels[i] names values[i], a field key in the row, so labels must be at least as long as
        // values. A missing key skips formatField and reaches emptyToDash as an empty string.
        Hashtable<String, String> rowData = rowPacket.data;
        DialogModel model = DialogModel.create();
        for (int i = 0; i < values.length; i++) {
            String formatted = rowData.get(values[i]) == null ? "" : TradeManager.formatField(values[i], rowData.get(values[i]));
            String label = CommonHelper.appendTwoTexts(new StringBuilder(), labels[i], ":");
            model.add(label, FormatUtils.emptyToDash(formatted));
        }

        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(fragment.getString(R.string.confirmcancel));
        dialog.setTable(model.getTableList());
        dialog.content = fragment.getString(R.string.ifwantcancel);
        // The confirm listener gets the whole row table, so dispatchCancel can read fields that
        // are not among the displayed values.
        dialog.setConfirm(fragment.getString(R.string.confirm), new ReserveCancelListener(fragment, rowData));
        dialog.setCancel(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.confirmTextColor = fragment.getActivity().getResources().getColor(R.color.dialog_blue);
        dialog.showSafely(fragment.getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        // 满足条件时在底部显示 "新增预约" 按钮
        if (category == 12314 && markType == 1) {
            View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.galvilia_add_appoint_layout, null);
            setBottomView(bottomView);
            Button add = (Button) bottomView.findViewById(R.id.Button01);
            add.setText("新增预约");
            add.setOnClickListener(new ProxyClickListener(this));
        }
    }

    @Override
    public void onSetupExtra() {
        // These eight categories switch on the inherited isSpecialMode flag. This method never
        // sets it back to false, so 12316, 12376, 12976 and any other category keep whatever the
        // superclass left.
        if (category == 12300 || category == 12310 || category == 12520 || category == 12314
                || category == 12454 || category == 12456 || category == 12298 || category == 12294) {
            isSpecialMode = true;
        }
    }

    @Override
    public RequestPacket applyQueryParams(RequestPacket request) {
        // title must be non-null here. When it equals the GalviLiaMenu_XJBDRWTCX string, start
        // 1022 and end 1023 are both today, which limits the query to one day. 1214 is sent blank
        // for every 12454 query.
        if (category == 12454) {
            if (title.equals(getResources().getString(R.string.GalviLiaMenu_XJBDRWTCX))) {
                String startDate = TradeManager.currentDate();
                request.values.put("1022", startDate);
                String endDate = TradeManager.currentDate();
                request.values.put("1023", endDate);
            }
            request.values.put("1214", "");
        }
        return request;
    }

    @Override
    public void handleResponse(Requestable requester, Response resp) {
        // super handles the reply first, including replies this class ignores, and the
        // ResponsePacket cast applies to every reply. Only the four stored requests are matched by
        // identity. Each dispatchCancel call replaces its field, so a reply to an earlier request
        // of the same kind no longer matches. On success, row 0's field 1208 is shown and the list
        // reloads; on failure, only the error is shown.
        super.handleResponse(requester, resp);
        DataPacket data = ((ResponsePacket) resp).message;
        if (requester == queryRequest || requester == refreshRequest || requester == cancelRequest || requester == modifyRequest) {
            RequestPacket result = RequestPacket.fromParams(data.payload);
            if (!result.isSuccess()) {
                showMessage(result.errorMessage());
                return;
            }
            showMessage(result.getField(0, "1208"));
            reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The style mode is reapplied on every resume and show, so the view follows the current
        // setting.
        setViewState(AppSettings2.getInstance().styleMode);
    }

    @Override
    public void show() {
        super.show();
        // Before the view exists there is nothing to reload, so show stops after super.show.
        if (rootView == null) {
            return;
        }
        reload();
        setViewState(AppSettings2.getInstance().styleMode);
    }

    @Override
    public void readArguments() {
        // Missing keys fall back to category 0, title "", tradeType 0 and markType 0, while
        // configName becomes null. With no bundle at all, title stays null, which the title
        // comparisons elsewhere do not allow.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getInt("category", 0);
            configName = bundle.getString("filter");
            title = bundle.getString("title", "");
            tradeType = bundle.getInt("trade_trade", 0);
            markType = bundle.getInt("mark_type", 0);
        }
    }

    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 rowData, int row, String[] labels, String[] values) {
        // tradeType 12316 takes precedence over category: every row goes straight to the cancel
        // confirm. Otherwise category and markType decide; for example, category 12300 with
        // markType 0 only opens the detail popup.
        if (tradeType == 12316) {
            showCancelDialog(row, labels, values);
            return;
        }
        if (category == 12300) {
            if (markType == 1) {
                showCancelDialog(row, labels, values);
            } else {
                showDetailPopup(rowData, row, labels, values);
            }
        } else if (category == 12314) {
            if (markType == 1) {
                // A row without data shows nothing. The action dialog offers two choices: 撤销 leads
                // to a second cancel confirm through CancelDialogListener, and 修改金额 hands the row
                // table to ModifyAmountListener.
                Hashtable rowValues = getRowData(row);
                if (rowValues != null) {
                    DialogModel model = DialogModel.create();
                    for (int i = 0; i < values.length; i++) {
                        model.add(CommonHelper.appendTwoTexts(new StringBuilder(), labels[i], ":"),
                                TradeManager.formatField(values[i], (String) rowValues.get(values[i])));
                    }
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(title);
                    dialog.setTable(model.getTableList());
                    dialog.buttonMode = 2;
                    CancelDialogListener cancelListener = new CancelDialogListener(this, row, labels, values);
                    dialog.confirmText = "撤销";
                    dialog.hasConfirmButton = true;
                    dialog.confirmListener = cancelListener;
                    ModifyAmountListener modifyListener = new ModifyAmountListener(this, rowValues);
                    dialog.confirm2Text = "修改金额";
                    dialog.confirm2Listener = modifyListener;
                    dialog.setCancel(getString(R.string.cancel), (BaseDialog.DialogListener) null);
                    dialog.showSafely(getActivity());
                }
            } else {
                showDetailPopup(rowData, row, labels, values);
            }
        } else if (category == 12316 || category == 12376) {
            showCancelDialog(row, labels, values);
        } else if (category == 12520) {
            Hashtable rowFields = getRowData(row);
            if (rowFields != null) {
                // Every detail field missing from the row is shown as an empty string. Product
                // code and name are joined without a separator; for example, code 000001 and name
                // X give 000001X.
                String entrustDate = Functions.safeString((String) rowFields.get("1038"));
                String entrustTime = (String) rowFields.get("1039");
                if (entrustTime == null) entrustTime = "";
                String productCode = (String) rowFields.get("1090");
                if (productCode == null) productCode = "";
                String productName = (String) rowFields.get("1091");
                if (productName == null) productName = "";
                String largeRedemption = (String) rowFields.get("1111");
                if (largeRedemption == null) largeRedemption = "";
                String business = (String) rowFields.get("1027");
                if (business == null) business = "";
                DialogModel dialogModel = CommonHelper.createDialogModel("委托日期:", entrustDate, "委托时间:", entrustTime);
                dialogModel.add("委托产品:", productCode + productName);
                dialogModel.add("巨额赎回:", largeRedemption);
                dialogModel.add("业务:", business);
                BaseDialog basedialog = new BaseDialog();
                basedialog.setTitle(title);
                basedialog.setTable(dialogModel.getTableList());
                basedialog.setCancelable(false);
                // Confirming passes this row to dispatchCancel through ReserveCancelListener,
                // which for category 12520 sends trade 12008.
                basedialog.setConfirm(getString(R.string.confirm), new ReserveCancelListener(this, rowFields));
                basedialog.setCancel(getString(R.string.cancel), (BaseDialog.DialogListener) null);
                basedialog.showSafely(getActivity());
            }
        } else {
            showDetailPopup(rowData, row, labels, values);
        }
    }

    @Override
    public TradeHistoryFragment.QueryConfig buildQueryConfig(TradeHistoryFragment.QueryConfig config) {
        // queryType is chosen per category. For 12314, a title matching neither menu string leaves
        // queryType as the caller passed it. Where queryType is 16, the default range runs from -6
        // to 0, seven steps counting 0.
        switch (category) {
            case 12294:
                config.queryType = 16;
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;

            case 12298:
            case 12310:
                config.queryType = 2;
                break;

            case 12314:
                if (title.equals(getResources().getString(R.string.GalviLiaMenu_YYQKCD))) {
                    config.queryType = 3;
                } else if (title.equals(getResources().getString(R.string.GalviLiaMenu_YYQKCX))) {
                    config.queryType = 2;
                }
                break;

            case 12454:
                if (title.equals(getResources().getString(R.string.GalviLiaMenu_XJBLSWTCX))) {
                    config.queryType = 16;
                    config.defaultStart = -6;
                    config.defaultEnd = 0;
                } else {
                    config.queryType = 2;
                }
                break;

            case 12456:
            case 12976:
                config.queryType = 16;
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;

            case 12520:
                config.queryType = 3;
                break;

            default:
                config.queryType = 2;
                break;
        }

        // 渠道号为 8661 时使用另一组时间段选项
        if (AppConfig.getChannel() == 8661) {
            weekLabel = "近一周";
            oneMonthLabel = "近半月";
            threeMonthLabel = "近一月";
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }
        return config;
    }

    /**
     * 根据当前模式发送撤单请求。
     *
     * @param row 委托行数据
     */
    public static void dispatchCancel(GalviLiaTradeFragment fragment, Hashtable row) {
        // tradeType 12316 is checked first, so in that mode every category sends the reservation
        // cancel from queryOrderState. Each case encodes its RequestPacket into one DataPacket and
        // stores the ValidationRequest in a field before registering and sending it, so
        // handleResponse can match the reply. Missing row fields go out as empty strings, and
        // categories without a case send nothing.
        if (fragment.tradeType == 12316) {
            fragment.queryOrderState(row);
            return;
        }

        switch (fragment.category) {
            case 12300: {
                // Category 12300 keeps its request in queryRequest; handleResponse treats all four
                // fields alike, so the field only matters for the identity match.
                String tradeType = String.valueOf(12306);
                String fundCode = Functions.safeString((String) row.get("1090"));
                String accountType = row.get("1800") == null ? "" : (String) row.get("1800");
                String frozenAmount = row.get("1042") == null ? "" : (String) row.get("1042");

                RequestPacket params = TradeManager.createRequest(tradeType);
                params.values.put("1042", frozenAmount);
                params.values.put("1090", fundCode);
                params.values.put("1800", accountType);

                DataPacket[] data = {new DataPacket(params.encode())};
                fragment.queryRequest = new ValidationRequest(data);
                fragment.registRequestListener(fragment.queryRequest);
                fragment.sendRequest(fragment.queryRequest, true);
                break;
            }

            case 12314: {
                String tradeType = String.valueOf(12312);
                String fundAccount = Functions.safeString((String) row.get("1192"));
                String fundCode = row.get("1090") == null ? "" : (String) row.get("1090");
                String accountType = row.get("1800") == null ? "" : (String) row.get("1800");
                String funBal = row.get("1287") == null ? "" : (String) row.get("1287");
                String entrustId = row.get("1186") == null ? "" : (String) row.get("1186");

                RequestPacket params = TradeManager.createRequest(tradeType);
                // 1026 is always "2" for this request; the other fields are copied from the row.
                params.values.put("1026", "2");
                params.values.put("1287", funBal);
                params.values.put("1192", fundAccount);
                params.values.put("1090", fundCode);
                params.values.put("1186", entrustId);
                params.values.put("1800", accountType);

                DataPacket[] data = {new DataPacket(params.encode())};
                fragment.cancelRequest = new ValidationRequest(data);
                fragment.registRequestListener(fragment.cancelRequest);
                fragment.sendRequest(fragment.cancelRequest, true);
                break;
            }

            // Reached only when tradeType is not 12316, since that mode returned above.
            case 12316:
                fragment.queryOrderState(row);
                break;

            case 12520: {
                String tradeType = String.valueOf(12008);
                String accountType = Functions.safeString((String) row.get("1800"));

                RequestPacket params = TradeManager.createRequest(tradeType);
                params.values.put("1800", accountType);

                DataPacket[] data = {new DataPacket(params.encode())};
                // Category 12520 sends only field 1800, taken from the row.
                fragment.modifyRequest = new ValidationRequest(data);
                fragment.registRequestListener(fragment.modifyRequest);
                fragment.sendRequest(fragment.modifyRequest, true);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        // Every adapter starts with icons on and queryType 4. title.equals runs for every category
        // except 12520, so title must be non-null here. Both special branches use queryType 3 and
        // route the row action button to showCancelConfirm.
        adapter.showIcons = true;
        adapter.queryType = 4;

        if (category == 12520) {
            adapter.queryType = 3;
            adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                @Override
                public void onAction(TradeRecord rowData, String[] colums, String[] tags) {
                    showCancelConfirm(GalviLiaTradeFragment.this, rowData, colums, tags);
                }
            };
        } else if (title.equals(getResources().getString(R.string.GalviLiaMenu_YYQKCD))
                && category == 12314
                && tradeType == 12316) {
            adapter.queryType = 3;
            // Pairs 1091 with 1090, and 1017 with an empty key.
            ParamList param = new ParamList();
            param.add("1091", "1090");
            param.add("1017", "");
            adapter.keyPairs = param;
            adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                @Override
                public void onAction(TradeRecord rowData, String[] colums, String[] tags) {
                    showCancelConfirm(GalviLiaTradeFragment.this, rowData, colums, tags);
                }
            };
        } else if (category == 12310 || category == 12456 || category == 12454) {
            // Sets the same value 4 that every adapter already got above.
            adapter.queryType = 4;
        }
    }

    /**
     * 打开新增预约取款界面。
     */
    public static void openReserveAdd(GalviLiaTradeFragment fragment) {
        // Opens GalviLiaReserve with id_Mark 0 and name_Mark 新增预约取款 in its arguments.
        fragment.startActivity(GalviLiaReserve.class,
                CommonHelper.intStringBundle("id_Mark", 0, "name_Mark", "新增预约取款"));
    }

    /**
     * 发送预约撤销请求。
     * @param row 包含预约编号和基金信息的数据行
     */
    public final void queryOrderState(Hashtable<String, String> row) {
        // Sends trade 12316 with fields 1115, 1090 and 1800 from the row, with missing ones as
        // empty strings. The request goes into refreshRequest, so handleResponse shows its reply
        // and reloads.
        String tradeType = String.valueOf(12316);
        String fundCode = Functions.safeString(row.get("1090"));
        String tempStateCode = row.get("1800");
        if (null == tempStateCode) tempStateCode = "";
        String orderId = row.get("1115");
        if (null == orderId) orderId = "";

        RequestPacket params = TradeManager.createRequest(tradeType);
        params.values.put("1115", orderId);
        params.values.put("1090", fundCode);
        params.values.put("1800", tempStateCode);

        DataPacket[] data = {new DataPacket(params.encode())};
        registRequestListener(refreshRequest = new ValidationRequest(data));
        sendRequest(refreshRequest, true);
    }

    /**
     * 显示撤单确认对话框。
     *
     * @param row    行索引
     * @param labels 标签名
     * @param values 字段名
     */
    public final void showCancelDialog(int row, String[] labels, String[] values) {
        // getRowData must return data for row. The confirm closure keeps this row table and passes
        // it to dispatchCancel.
        Hashtable rowData = getRowData(row);
        DialogModel model = DialogModel.create();
        for (int i = 0; i < values.length; i++) {
            String formatted = rowData.get(values[i]) == null ? "" : TradeManager.formatField(values[i], (String) rowData.get(values[i]));
            String label = CommonHelper.appendTwoTexts(new StringBuilder(), labels[i], ":");
            model.add(label, FormatUtils.emptyToDash(formatted));
        }

        BaseDialog dialog = new BaseDialog();
        // ifwantcancel is the title here, whereas showCancelConfirm uses confirmcancel as the
        // title and ifwantcancel as the content.
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTable(model.getTableList());
        dialog.setConfirm(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dispatchCancel(GalviLiaTradeFragment.this, rowData);
            }
        });
        dialog.setCancel(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(getActivity());
    }
}
