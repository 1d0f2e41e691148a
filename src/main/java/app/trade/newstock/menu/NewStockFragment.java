/*
 * Fragment holding a single-order subscription form above a table. initViews builds the form and
 * routes code entry through SecureKeyboardController, with the system soft keyboard suppressed.
 * The listener classes then drive the form: CodeTextWatcher queries a typed code, fillRow copies a
 * row's data in, BuyClickListener shows the confirmation and EntrustConfirmListener sends the
 * order. handleResponse tells the query and the order apart by reference and writes the results
 * back. The public fields are the state all these classes share.
 */
package app.trade.newstock.menu;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * 可转债
 */
public class NewStockFragment extends TradeBaseTableFragment {

    // 证券代码
    public EditText codeEdit;
    // 价格
    public EditText priceEdit;
    // 申购此时
    public EditText countEdit;
    // 名字
    public TextView nameView;
    // 确定购买
    public Button submitButton;
    // 证券代码
    public String stockCode;
    // 交易市场代码
    public String market;
    // 最新价
    public String lastPrice;

    /**
     * Custom keyboard bound to codeEdit; isSearching treats it being shown as the search state.
     */
    public SecureKeyboardController searchHelper;

    /**
     * Kept so handleResponse can recognise replies by reference; each new query or order replaces
     * the stored one.
     */
    public ValidationRequest checkRequest;
    public ValidationRequest submitRequest;

    /**
     * Entrust type for the order, defaulting to "3". It is replaced by field 1021 from a query
     * reply or table row and reset to "3" when the code is not six characters.
     */
    public String entrustType = "3";

    /**
     * Set by fillRow just before it writes the code, telling CodeTextWatcher to skip one query.
     */
    public boolean skipNextWatch = false;

    // 绑定视图
    @Override
    public void initViews() {
        LinearLayout content = (LinearLayout) layoutInflater.inflate(R.layout.trade_new_stock_entrust, null);
        setContentView(content);//绑定
        if (content != null) {
            // 股票代码
            codeEdit = (EditText) content.findViewById(R.id.et_code);
            // 名称
            nameView = (TextView) content.findViewById(R.id.tv_name);
            // 价格
            priceEdit = (EditText) content.findViewById(R.id.et_price);
            // 数量
            countEdit = (EditText) content.findViewById(R.id.et_count);
            // 确定
            submitButton = (Button) content.findViewById(R.id.btn);
            TextView shareholder = (TextView) content.findViewById(R.id.tv_sgdm);
            // 可股数量
            TextView availableCountVeiw = (TextView) content.findViewById(R.id.tv_ava_count);
            // 一些 textview
            TextView commentView = (TextView) content.findViewById(R.id.tv_analyse);
            TextView tipView = (TextView) content.findViewById(R.id.tv_tip);
            View llSged = content.findViewById(R.id.ll_sged);

            shareholder.setText("");
            codeEdit.setHint("请点击选择下方可申购债券");
            // 不见
            llSged.setVisibility(View.GONE);
            availableCountVeiw.setVisibility(View.INVISIBLE);
            tipView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
        }

        // 设置EditText的显示方式为不显示输入法
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Also turns off the soft keyboard on focus for codeEdit through reflection. If the call
        // fails, the exception is only logged and the window-level hidden mode remains.
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(codeEdit, false);
        } catch (Exception e) {
            Functions.logException(e);
        }

        searchHelper = new SecureKeyboardController(
                getActivity(),
                getActivity(),
                codeEdit,
                null);
        // Hidden straight away; the touch and focus listeners set below are what show it.
        searchHelper.hideKeyboard();
        codeEdit.setOnTouchListener(new EditTouchListener(this));
        codeEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        submitButton.setOnClickListener(new BuyClickListener(this));
    }

    @Override
    public void loadData() {
        requestPage(true);
    }

    @Override
    public void onSetupExtra() {
        this.isSpecialMode = true;
    }

    public boolean isSearching() {
        return searchHelper != null && searchHelper.isKeyboardShowing();
    }

    @Override
    public void onTableInit(TableLayoutGroup tableLayoutGroup) {

        int rowHeight = tableLayoutGroup.getContentHeight();
        // Divides before multiplying, so integer truncation happens first: a height of 103 gives
        // 103 / 5 = 20, then 80.
        rowHeight = rowHeight / 5 * 4;
        tableLayoutGroup.setContentRowHeight(rowHeight);
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket response) {
        // Fills the same parameter keys that CodeTextWatcher sets for a single-code query, on the
        // packet passed in, and returns that same packet.
        response.params.put("1036", ""); // 证券代码
        response.params.put("1022", "");
        response.params.put("1023", "");
        response.params.put("1206", "");
        response.params.put("1277", "");
        response.params.put("2315", "4");
        response.params.put("1972", "");
        response.params.put("1026", "2");
        return response;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        ResponsePacket resp = (ResponsePacket) response;
        DataPacket dp = resp.message;
        if (DataPacket.checkConnected(dp, getActivity())) {
            if (request == checkRequest) {
                RequestPacket responsePacket = RequestPacket.parse(dp.payload);
                // A failed query shows a toast. A successful one with at least one row fills name,
                // price, entrust type and lastPrice from row 0, and zero rows leave the form as it
                // is.
                if (!responsePacket.isSuccess()) {
                    CommonHelper.showToastAt(responsePacket, getActivity(), 0, 17, 0, 0);
                } else {
                    if (responsePacket.getCount() > 0) {
                        String lastPrice = responsePacket
                                .getValue(0, "2323");
                        entrustType = responsePacket.getValue(0,
                                "1021");
                        String name = responsePacket.getValue(0, "1037");
                        nameView.setText(name == null ? "" : name);
                        priceEdit.setText(responsePacket.getValue(0, "1116")==null?"":responsePacket.getValue(0, "1116"));
                        this.lastPrice = lastPrice;
                        // A missing price becomes "-" and a decimal price keeps only its integer
                        // part, e.g. "12.50" becomes "12". The dot is escaped because split takes
                        // a regex.
                        if (this.lastPrice == null) {
                            this.lastPrice = "-";
                        } else if (this.lastPrice.contains(".")) {
                            this.lastPrice = this.lastPrice.split("\\.")[0];
                        }
                    }
                }
            } else if (request == submitRequest) {
                RequestPacket responsePacket = RequestPacket.parse(dp.payload);
                // Order reply: shows the error message on failure, otherwise field 1042 of the
                // first row if there is one.
                if (!responsePacket.isSuccess()) {
                    showError(responsePacket.getErrorMessage());
                } else {
                    if (responsePacket.getCount() > 0) {
                        showMessage(responsePacket.getValue(0, "1042") + "");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the secure keyboard is showing, back only hides it; otherwise the default back
        // handling runs.
        if (isSearching()) {
            if (isSearching()) {
                searchHelper.hideKeyboard();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void show() {
        super.show();

        if (rootView != null) {
            reload();
        }
    }

    @Override
    public void fillRow(final TableLayoutGroup.TableRow2 row, final int position, final String[] headers,
                            final String[] columns) {

        // 设置股票代码和名称
        String code = row.value;
        // The flag must be set before setText, because setText fires CodeTextWatcher
        // synchronously; with a six-character code the watcher then skips its query. market is
        // cleared so BuyClickListener resolves it afresh for the row's entrust type.
        skipNextWatch = true;
        market = null;
        codeEdit.setText(code == null ? "" : code);

        // Fields are written after setText so the watcher's reset, which runs when the code is not
        // six characters long, cannot wipe them.
        Hashtable<String, String> dataSource = getRowData(position);
        final String lastPrice = dataSource.get("2323");
        entrustType = dataSource.get("1021");
        final String name = dataSource.get("1037");
        nameView.setText(name == null ? "" : name);
        priceEdit.setText(dataSource.get("1116")==null?"":dataSource.get("1116"));
        this.lastPrice = lastPrice;
        // Same price normalisation as in handleResponse.
        if (this.lastPrice == null) {
            this.lastPrice = "-";
        } else if (this.lastPrice.contains(".")) {
            this.lastPrice = this.lastPrice.split("\\.")[0];
        }
    }
}
