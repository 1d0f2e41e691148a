/*
 * Runs a trading screen that locks or unlocks holdings, chosen by the "category" extra, and shows
 * a paged list of the account's records. init wires the views, sets operationType from the
 * category, configures the table and sends the first list request. handleResponse sorts each reply
 * by comparing the request object with the stored request fields: list pages become table rows, a
 * stock-info reply fills the name and triggers an available-quantity query, and that reply fills
 * the available box. After an order reply the form is cleared, and a success reloads the list from
 * offset zero. exchangeType and secondaryExchangeType are set by requestStockList and reused by
 * every later request.
 */
package com.android.melnero.ui.delegate.screen.zenvevel;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.zenvevel.callback.LoadingListener;
import app.zenvevel.callback.TableRowClickListener;
import app.zenvevel.callback.StockCodeWatcher;
import app.zenvevel.callback.QuantityMinusListener;
import app.zenvevel.callback.QuantityPlusListener;
import app.zenvevel.callback.ClearAllClickListener;
import app.zenvevel.callback.OrderSubmitClickListener;
import app.zenvevel.callback.WarrantUtils;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;

public class ZenveVelWithStocksEntrust extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
    public String category;
    public String[] columnKeys;
    public EditText et_code;
    public EditText et_count;
    public EditText et_name;
    public String exchangeType;
    public ValidationRequest fetchAvailableRequest;
    public ValidationRequest fetchStockInfoRequest;
    public String[] headerTitles;
    public DzhHeader mHeader;
    /**
     * Updated only when the reply carries no next index (-1); then it is true exactly when a full
     * page of pageCount rows came back.
     */
    public boolean mHasMoreData;
    public ValidationRequest mRequest;
    public ValidationRequest operationRequest;
    public String operationType;
    public String secondaryExchangeType;
    public ImageView subtractImage;
    public TextView tvAvailable;
    public TextView tvNum;
    public ImageView addImage;
    public EditText et_ava_num;
    public EditText et_num;
    public Button btn_clear;
    public Button btn_confirm;
    public TableLayoutGroup mTable;
    /**
     * Page size sent as "1277"; also the row count that marks a page as full.
     */
    public int pageCount = 20;
    /**
     * Start offset sent as "1206" and the position where new rows are inserted; reset to 0 after a
     * successful order.
     */
    public int mIndex = 0;
    /**
     * Next index read from "1289" in each list reply; only the value -1 is acted on, in the paging
     * check.
     */
    public int mNewindex = -1;
    public String stock_code;

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer or the cast throws. Tag 0 closes the screen, and every click
        // is reported as handled.
        int id = ((Integer) v.getTag()).intValue();
        if (id == 0) {
            finish();
            return true;
        }
        return true;
    }

    public void onOptionMenuSelect(int position) {
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.mHeader.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.height = 40;
        // category is set in init and is the empty string when the extra is absent, so the title
        // is never null once init has run.
        titleConfig.title = this.category;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class sees every reply first. The branches below are separate ifs matched by
        // reference, and each returns early on failure.
        super.handleResponse(request, response);
        DataPacket msg = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(msg, this)) {
            if (request == this.mRequest) {
                RequestPacket resp = RequestPacket.parse(msg.payload);
                if (resp.isSuccess()) {
                    int counts = resp.getCount();
                    this.mNewindex = RequestPacket.getInt(resp.params, "1289");
                    // With no next index, a page of 20 rows when pageCount is 20 sets mHasMoreData
                    // true, and a page of 13 sets it false.
                    if (this.mNewindex == -1) {
                        if (counts == this.pageCount) {
                            this.mHasMoreData = true;
                        } else {
                            this.mHasMoreData = false;
                        }
                    }
                    // Only an empty reply on an empty table shows the no-record background; an
                    // empty later page leaves the existing rows in place.
                    if (counts == 0 && this.mTable.getDataModel().size() == 0) {
                        this.mTable.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    this.mTable.setBackgroundColor(getResources().getColor(R.color.white));
                    ArrayList<TableLayoutGroup.TableRow2> data = new ArrayList<>();
                    if (counts > 0) {
                        for (int i = 0; i < counts; i++) {
                            TableLayoutGroup.TableRow2 row = new TableLayoutGroup.TableRow2();
                            String[] strings = new String[this.headerTitles.length];
                            int[] colors = new int[this.headerTitles.length];
                            // headerTitles sets the loop bound, so columnKeys must be at least as
                            // long; init keeps both arrays paired.
                            for (int j = 0; j < this.headerTitles.length; j++) {
                                try {
                                    // A missing or failing value becomes "-" before formatting, so
                                    // one bad cell does not drop the row.
                                    strings[j] = resp.getValue(i, this.columnKeys[j]).trim();
                                } catch (Exception e) {
                                    strings[j] = "-";
                                }
                                strings[j] = TradeManager.formatValue(this.columnKeys[j], strings[j]);
                                colors[j] = getResources().getColor(R.color.list_header_text_color);
                            }
                            row.values = strings;
                            row.colors = colors;
                            // The row keeps its "2287" value alongside the display strings.
                            row.code = resp.getValue(i, "2287");
                            data.add(row);
                        }
                        // The new page is inserted at offset mIndex, after the parsed reply is
                        // passed on with the same offset.
                        bindRows(resp, this.mIndex);
                        this.mTable.addRows(data, this.mIndex);
                    }
                } else {
                    // A failed list reply is shown as a short centered toast, and no later branch
                    // runs for it.
                    Toast toast = Toast.makeText(this, resp.getErrorMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }
            if (request == this.fetchStockInfoRequest) {
                RequestPacket result = RequestPacket.parse(msg.payload);
                if (result.isSuccess()) {
                    if (result.getCount() != 0) {
                        this.et_name.setText(result.getValue(0, "1037"));
                        String code = this.et_code.getText().toString();
                        // The available-quantity query goes out only when the code box holds
                        // exactly six characters and accounts are loaded. An empty stock-info
                        // reply sends nothing.
                        if (code.length() == 6 && TradeManager.accounts != null) {
                            RequestPacket reqpack = TradeManager.buildRequest("12570");
                            // "1026" is "8" for the lock category and "9" for any other category.
                            if (this.category.equals("证券锁定")) {
                                reqpack.params.put("1026", "8");
                            } else {
                                reqpack.params.put("1026", "9");
                            }
                            reqpack.params.put("1021", TradeManager.accounts[0][0]);
                            reqpack.params.put("1019", TradeManager.accounts[0][1]);
                            reqpack.params.put("2285", "");
                            reqpack.params.put("1041", "");
                            reqpack.params.put("1213", "");
                            reqpack.params.put("2287", code);
                            // The exchange pair is sent only when both values were set by
                            // requestStockList.
                            if (this.exchangeType != null && this.secondaryExchangeType != null) {
                                reqpack.params.put("1755", this.exchangeType);
                                reqpack.params.put("2321", this.secondaryExchangeType);
                            }
                            this.fetchAvailableRequest = new ValidationRequest(new DataPacket[]{new DataPacket(reqpack.toBytes())});
                            registRequestListener(this.fetchAvailableRequest);
                            sendRequest(this.fetchAvailableRequest, true);
                        }
                    }
                } else {
                    return;
                }
            }
            // Handles replies that arrive with no request object; they only fill the name box, and
            // an empty reply is ignored.
            if (request == null) {
                RequestPacket nameResult = RequestPacket.parse(msg.payload);
                if (nameResult.isSuccess()) {
                    if (nameResult.getCount() == 0) {
                        return;
                    }
                    this.et_name.setText(nameResult.getValue(0, "1037"));
                } else {
                    promptTrade(nameResult.getErrorMessage());
                    return;
                }
            }
            if (request == this.fetchAvailableRequest) {
                RequestPacket availableResult = RequestPacket.parse(msg.payload);
                if (availableResult.isSuccess()) {
                    // An empty reply shows zero available rather than leaving the old value.
                    if (availableResult.getCount() == 0) {
                        this.et_ava_num.setText("0");
                    } else {
                        this.et_ava_num.setText(availableResult.getValue(0, "1462"));
                    }
                } else {
                    promptTrade(availableResult.getErrorMessage());
                    return;
                }
            }
            if (request == this.operationRequest) {
                RequestPacket operationResult = RequestPacket.parse(msg.payload);
                // The form is cleared before the result is checked, so both success and failure
                // leave blank inputs.
                this.et_code.setText("");
                this.et_name.setText("");
                this.et_ava_num.setText("");
                this.et_count.setText("");
                if (operationResult.isSuccess()) {
                    promptTrade("  委托请求提交成功，委托号为：" + operationResult.getValue(0, "1042"));
                    // On success the table is emptied, the offset and scroll are reset, and the
                    // first page is requested again.
                    this.mTable.clearData();
                    this.mIndex = 0;
                    this.mTable.resetScroll();
                    this.mTable.postInvalidate();
                    requestStockList();
                    return;
                }
                promptTrade(operationResult.getErrorMessage());
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.zenvevel_stocks_entrust);
        this.mHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.et_code = (EditText) findViewById(R.id.et_code);
        this.et_name = (EditText) findViewById(R.id.et_name);
        this.tvAvailable = (TextView) findViewById(R.id.tv_ava_num);
        this.et_ava_num = (EditText) findViewById(R.id.et_ava_count);
        this.tvNum = (TextView) findViewById(R.id.tv_num);
        this.et_count = (EditText) findViewById(R.id.et_count);
        this.subtractImage = (ImageView) findViewById(R.id.count_subtract_img);
        this.addImage = (ImageView) findViewById(R.id.count_add_img);
        this.btn_clear = (Button) findViewById(R.id.btn_clear);
        this.btn_confirm = (Button) findViewById(R.id.btn_confirm);
        this.mTable = (TableLayoutGroup) findViewById(R.id.tableLayout);
        Bundle extras = getIntent().getExtras();
        // A missing category becomes the empty string, so the equals checks below cannot throw on
        // null.
        this.category = extras.getString("category");
        if (this.category == null) {
            this.category = "";
        }
        this.mHeader.setup(this, this);
        // The lock category sends operationType "1", the unlock category sends "2", and any other
        // category closes the screen.
        if (this.category.equals("证券锁定")) {
            this.operationType = "1";
            this.tvAvailable.setText("可锁定数");
            this.tvNum.setText("锁定数量");
        } else if (this.category.equals("证券解锁")) {
            this.operationType = "2";
            this.tvAvailable.setText("可解锁数");
            this.tvNum.setText("解锁数量");
        } else {
            finish();
        }
        this.et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Row 0 of the result holds the header titles and row 1 the reply keys. If either is null,
        // both fall back to a single empty column so their lengths still match.
        String[][] columns = PriceFormat.getTableColumns("12587");
        this.headerTitles = columns[0];
        this.columnKeys = columns[1];
        if (this.headerTitles == null || this.columnKeys == null) {
            this.headerTitles = new String[]{""};
            this.columnKeys = new String[]{""};
        }
        WarrantUtils.reorderColumns(null, null);
        this.mTable.setHeaderColumn(this.headerTitles);
        this.mTable.setPullDownLoading(false);
        this.mTable.setLoadingDown(false);
        this.mTable.setColumnClickable(null);
        this.mTable.setContinuousLoading(true);
        this.mTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.mTable.setDrawHeaderSeparateLine(false);
        this.mTable.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.mTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.mTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        // Integer division runs first: a content height of 503 gives 100 * 4 = 400.
        this.mTable.setContentRowHeight((this.mTable.getContentHeight() / 5) * 4);
        this.mTable.setLeftPadding(25);
        this.mTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.mTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.mTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.mTable.setFirstColumnColorDifferent(true);
        // The loading and row-click listeners receive this activity, as do the input listeners
        // below.
        this.mTable.setOnLoadingListener(new LoadingListener(this));
        this.mTable.setOnTableLayoutClickListener(new TableRowClickListener(this));
        // setFilters replaces the earlier filter array, so codes are capped at six characters, the
        // length that triggers the available-quantity query.
        this.et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.et_code.addTextChangedListener(new StockCodeWatcher(this));
        this.subtractImage.setOnClickListener(new QuantityMinusListener(this));
        this.addImage.setOnClickListener(new QuantityPlusListener(this));
        this.btn_clear.setOnClickListener(new ClearAllClickListener(this));
        this.btn_confirm.setOnClickListener(new OrderSubmitClickListener(this));
        // The first page is requested only after every listener is attached.
        requestStockList();
    }

    public void requestStockList() {
        // Without loaded accounts no list request is sent and the table stays empty.
        if (TradeManager.accounts == null) {
            return;
        }
        RequestPacket reqpack = TradeManager.buildRequest("12586");
        // Both identity fields come from the first account entry; sendOperation and the
        // available-quantity query use the same entry.
        reqpack.params.put("1021", TradeManager.accounts[0][0]);
        reqpack.params.put("1019", TradeManager.accounts[0][1]);
        reqpack.params.put("2287", "");
        reqpack.params.put("1026", this.operationType);
        reqpack.params.put("1206", String.valueOf(this.mIndex));
        reqpack.params.put("1277", String.valueOf(this.pageCount));
        // Example: for records [A enabled "0", B, A enabled "1"] and account name A, the loop
        // stops at index 2. With [A enabled "0", B] it uses index 0, and with no record named A it
        // also falls back to 0.
        if (WarrantUtils.accountMode.equals("1") && WarrantUtils.records != null) {
            // Prefer the current account's record flagged "1", else its first matching record, else the first record
            String name = TradeManager.accounts[0][0];
            int defaultIndex = -1;
            int idx = -1;
            int i = 0;
            int size = WarrantUtils.records.size();
            while (true) {
                if (i >= size) {
                    break;
                }
                WarrantUtils.Record accountRecord = WarrantUtils.records.get(i);
                if (name.equals(accountRecord.name)) {
                    if (accountRecord.enabled != null && accountRecord.enabled.equals("1")) {
                        idx = i;
                        break;
                    } else if (defaultIndex == -1) {
                        defaultIndex = i;
                    }
                }
                i++;
            }
            if (idx != -1) {
                defaultIndex = idx;
            } else if (defaultIndex == -1) {
                defaultIndex = 0;
            }
            // The "1755" value comes from the chosen record. The "2321" value also comes from
            // the chosen record.
            this.exchangeType = WarrantUtils.records.get(defaultIndex).price;
            this.secondaryExchangeType = WarrantUtils.records.get(defaultIndex).exchange;
            reqpack.params.put("1755", this.exchangeType);
            reqpack.params.put("2321", this.secondaryExchangeType);
        }
        // The request is stored in mRequest so that handleResponse can recognise its reply by
        // reference.
        this.mRequest = new ValidationRequest(new DataPacket[]{new DataPacket(reqpack.toBytes())});
        registRequestListener(this.mRequest);
        sendRequest(this.mRequest, true);
    }

    /**
     * Submits the lock or unlock order. The stock code comes from the stock_code field rather than
     * the code box, and the quantity is the raw text of the count box. The reply is handled by the
     * operationRequest branch of handleResponse. Nothing is sent without accounts.
     */
    public static void sendOperation(ZenveVelWithStocksEntrust activity) {
        if (TradeManager.accounts != null) {
            RequestPacket reqpack = TradeManager.buildRequest("12582");
            reqpack.params.put("1026", activity.operationType);
            reqpack.params.put("1021", TradeManager.accounts[0][0]);
            reqpack.params.put("1019", TradeManager.accounts[0][1]);
            reqpack.params.put("2287", activity.stock_code);
            reqpack.params.put("1040", activity.et_count.getText().toString());
            if (activity.exchangeType != null && activity.secondaryExchangeType != null) {
                reqpack.params.put("1755", activity.exchangeType);
                reqpack.params.put("2321", activity.secondaryExchangeType);
            }
            // The request is stored on the activity before it is sent, so the reply can be matched
            // in handleResponse.
            activity.operationRequest = new ValidationRequest(new DataPacket[]{new DataPacket(reqpack.toBytes())});
            activity.registRequestListener(activity.operationRequest);
            activity.sendRequest(activity.operationRequest, true);
        }
    }
}
