/*
 * Runs an order form with code, price, count and, when entrustType is 2, a tax field. A sixth code
 * character sends request 11102. Its reply selects the matching account and fills the name and
 * price. It then sends 11110 when entrustType is 0, which fills the available count, or 22008 when
 * it is 2, which fills price, name and available amount. When entrustType is 2, each count edit
 * schedules a 22000 pre-check that fills the tax field. The confirm button validates the inputs
 * and opens a table dialog whose buttons hand off to listener objects. handleResponse routes each
 * reply by comparing it against the stored request fields.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.cancel.WarrantClearListener;
import app.trade.cancel.WarrantConfirmListener;
import app.trade.cancel.WarrantPromptRunnable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class Warrant extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener
{
    public DzhHeader header;

    public DropDownEditTextView accountDropDown;

    /** 代码 */
    public EditText codeEdit;
    /** 价格 */
    public EditText priceEdit;
    /** 数量 */
    public EditText countEdit;
    /** 可用 */
    public TextView canText;
    /**
     * Bound, and its row shown, only when entrustType is 2; otherwise it stays null, which is why
     * the clearing code checks it.
     */
    public EditText taxEdit;
    /** 名称 */
    public TextView nameText;

    /**
     * Sent after the code lookup when entrustType is 2; its reply fills the price, name and
     * available text.
     */
    public ValidationRequest taxRequest;// action:22008

    public TableRow taxRow;
    /**
     * From the TYPE extra. Values 0 and 2 take different paths after the code lookup, and 0 also
     * selects the warrant title instead of the independent one.
     */
    public int entrustType = 0;
    /** 当前输入的股票代码 */
    public String stockCode = "";
    /**
     * Price sent in the 11110 request. It is set from the code lookup reply or the 12444 reply,
     * and starts empty.
     */
    public String requestPrice = "";
    /**
     * Id of the request whose reply is awaited. It is set to 11102 and 11110 when those requests
     * are sent, and handleResponse and handleTimeout reset it to -1. A timeout shows a prompt only
     * when the id is 12020.
     */
    public int pendingRequestId = -1;

    // 输入股票代码查询请求
    public ValidationRequest codeQueryRequest;
    public ValidationRequest maxCountRequest;
    public ValidationRequest preCheckRequest;
    public ValidationRequest confirmRequest;
    /**
     * Accounts shown in the drop-down, in the same order, so drop-down positions index this table
     * directly. The code below reads columns 0, 1 and 2.
     */
    public String[][] accountTable = null;
    /**
     * Row of accountTable captured when the 22000 or 11110 request is built; the 12444 request
     * reuses it.
     */
    public String[] selectedAccount;

    public ValidationRequest submitRequest;
    /**
     * Field 1003 of the code lookup reply. It is cleared when the code is not six characters long
     * and sent as "0" when null.
     */
    public String clientId;
    public ValidationRequest stockInfoRequest;

    @Override
    public boolean OnChildClick(View v)
    {
        // Tag 0 finishes the activity; false is returned for every tag.
        int index = (Integer) v.getTag();
        switch (index)
        {
            case 0:
                finish();
                break;
        }

        return false;
    }

    public void onOptionMenuSelect(int position)
    {

    }

    @Override
    public void changeLookFace(LookFace lookFace)
    {
        super.changeLookFace(lookFace);
        header.refreshLookFace();
    }

    @Override
    public void getTitle(DzhHeader header)
    {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params)
    {
        params.style = 40;
        // entrustType 0 gives the warrant title; any other value, 2 included, gives the
        // independent title.
        params.title = getResources().getString(
                entrustType == 0 ? R.string.TradeMenu_Warrant : R.string.TradeMenu_Independent);
        params.clickListener = this;
    }

    @Override
    public void init(Bundle icicle)
    {
        super.init(icicle);
        setContentView(R.layout.trade_warrant);

        // Read before the header is set up because createTitleObj picks the title from
        // entrustType; it stays 0 when there are no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            entrustType = bundle.getInt("TYPE", 0);
        }

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);

        // For broker id 8617, account rows whose column 0 is "9", "10", "17" or "21" are left out.
        // Example: accounts with column 0 of "1", "9", "2" give a two-row table holding the rows
        // at indices 0 and 2. After filtering, table indices no longer line up with
        // TradeManager.accounts.
        if (AppConfig.getBrokerId() == 8617)
        {
            List<Integer> validIndex = new ArrayList<Integer>();
            for (int i = 0; i < TradeManager.accounts.length; i++)
            {
                String[] account = TradeManager.accounts[i];
                if ("9".equals(account[0]) || "10".equals(account[0]) || "17".equals(account[0])
                        || "21".equals(account[0]))
                {
                    continue;
                }
                validIndex.add(i);
            }
            accountTable = new String[validIndex.size()][];
            for (int i = 0; i < validIndex.size(); i++)
            {
                int index = validIndex.get(i);
                accountTable[i] = TradeManager.accounts[index];
            }
        }
        else
        {
            // For other brokers the same array is used unfiltered.
            accountTable = TradeManager.accounts;
        }

        // Each label starts with column 0 written into the builder by appendMaskedText; column 1
        // is then passed to appendAndRecordSum with that builder.
        ArrayList<String> list = new ArrayList<String>();
        if (accountTable != null)
        {
            // the helper adds the entry to the list and returns the next index
            for (int i = 0; i < accountTable.length; )
            {
                String item = accountTable[i][1];
                StringBuilder sb = new StringBuilder();
                CommonHelper.appendMaskedText(accountTable[i][0], sb, "");
                i = CommonHelper.appendAndRecordSum(sb, item, list, i, 1);
            }
        }

        accountDropDown = (DropDownEditTextView) findViewById(R.id.sp_account);
        // The user can only pick from the list. Passing 0 selects the first account; later
        // setDataList calls pass another index to move the selection.
        accountDropDown.setEditable(false);
        accountDropDown.setDataList(list, 0, true);
        accountDropDown.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener()
        {
            @Override
            public void onItemChange(String account, int position)
            {

            }

        });

        // 确定
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener()
        {

            // This listener is attached before codeEdit and the other fields are looked up below.
            // That works because the fields are read only when the button is clicked.
            @Override
            public void onClick(View v)
            {
                if (codeEdit.getText().length() == 0 || countEdit.getText().length() == 0)
                {
                    showShortToast("　　行权代码、数量都必须填写。");
                    return;
                }

                // The input filter caps the code at six characters, so this check rejects only
                // shorter codes.
                if (codeEdit.getText().length() != 6)
                {
                    showShortToast("　　行权代码须为完整 6 位。");
                    return;
                }

                if (priceEdit.getText().length() == 0)
                {
                    showShortToast("");
                    return;
                }

                // The dialog table holds account, code, name, price and count, and adds the tax
                // entry only when entrustType is 2.
                DialogModel model = DialogModel.create();
                model.add("", accountDropDown.getCurrentItem());
                CommonHelper.addEditInputToModel(codeEdit, model, "");
                CommonHelper.addTextToModel(nameText, model, "");
                CommonHelper.addEditInputToModel(priceEdit, model, "");
                CommonHelper.addEditInputToModel(countEdit, model, "");

                if (entrustType == 2)
                {
                    CommonHelper.addEditInputToModel(taxEdit, model, "");
                }

                BaseDialog dialog = new BaseDialog();
                dialog.title = "";
                dialog.tableMode = true;
                dialog.setTableList(model.getTableList());
                // The confirm and cancel listeners receive this activity; their behaviour is not
                // defined in this class.
                dialog.setConfirmButton(getString(R.string.confirm), new WarrantConfirmListener(Warrant.this));
                dialog.setCancelButton(getString(R.string.cancel), new WarrantClearListener(Warrant.this));
                dialog.show(Warrant.this);

            }
        });

        codeEdit = (EditText) findViewById(R.id.et_code);
        priceEdit = (EditText) findViewById(R.id.et_price);
        countEdit = (EditText) findViewById(R.id.et_ava_count);
        nameText = (TextView) findViewById(R.id.tv_name);
        canText = (TextView) findViewById(R.id.tv_can);

        // Only entrustType 2 shows the tax row and watches the count field.
        if (entrustType == 2)
        {
            taxRow = (TableRow) findViewById(R.id.tableRow_tax);
            taxEdit = (EditText) findViewById(R.id.warrant_et6);

            taxRow.setVisibility(View.VISIBLE);

            countEdit.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(code) || code.length() != 6)
                    {
                        return;
                    }
                    // A non-empty count edit with a full code cancels any pending message 1 and
                    // posts a new one 2000 ms out. Only the last edit in a burst therefore
                    // triggers the pre-check. Example: typing 1, 0, 0 within two seconds sends one
                    // request for count 100.
                    if (s.length() > 0)
                    {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessageDelayed(1, 2000);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            });
        }

        // Limits the code to six characters, which the watcher below and the confirm check depend
        // on.
        codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        codeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                // A sixth character starts the lookup chain. Any other length clears clientId and
                // the price, name, available and tax fields, so data from an earlier code is not
                // left on screen.
                if (text.length() == 6)
                {
                    stockCode = text.toString();
                    pendingRequestId = 11102;
                    
                    RequestPacket request = TradeManager.createRequest("11102");
                    request.params.put("1003", "0");
                    request.params.put("1036", stockCode);
                    // The request is stored in codeQueryRequest before it is sent, because
                    // handleResponse matches replies by identity against this field. A newer
                    // lookup replaces it, so a reply to an older lookup matches no branch and is
                    // dropped.
                    registRequestListener(codeQueryRequest = new ValidationRequest(
                            new DataPacket[] { new DataPacket(request.build()) }));
                    sendRequest(codeQueryRequest, true);
                }
                else
                {
                    clientId = null;

                    priceEdit.setText("");
                    nameText.setText("");
                    canText.setText("");

                    if (taxEdit != null)
                    {
                        taxEdit.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the activity. Message 1 sends the 22000 pre-check with the selected account's
     * column 0, the code, the count and three fixed fields.
     */
    public Handler messageHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // The account row is read when the message fires, so a drop-down change made
                // during the delay is used.
                selectedAccount = getSelectedAccount();

                String count = countEdit.getText().toString();
                String pressce = codeEdit.getText().toString();

                RequestPacket request = TradeManager.createRequest("22000");
                request.params.put("1036", pressce);
                request.params.put("1021", selectedAccount[0]);
                request.params.put("1040", count);
                request.params.put("1552", "");
                request.params.put("9006", "");
                request.params.put("2315", String.valueOf(0));

                registRequestListener(preCheckRequest = new ValidationRequest(
                        new DataPacket[] { new DataPacket(request.build()) }));
                sendRequest(preCheckRequest, false);
            }
        }
    };

    /**
     * Resets every input and derived text, and the tax field when it exists. It runs after each
     * confirm or submit reply, whether it succeeded or not. Clearing the code also fires the code
     * watcher, which resets clientId.
     */
    public final void clearInputs()
    {
        codeEdit.setText("");
        priceEdit.setText("");
        countEdit.setText("");
        nameText.setText("");
        canText.setText("");

        if (taxEdit != null)
        {
            taxEdit.setText("");
        }
    }

    /**
     * Returns the accountTable row at the drop-down's selected position. When the table is empty
     * it returns two empty strings, so callers reading indices 0 and 1 still work.
     */
    public final String[] getSelectedAccount()
    {
        int selectedAccountIndex = accountDropDown.getSelectedItemPosition();
        String[] selectAccArray;

        if (accountTable.length == 0)
        {
            selectAccArray = new String[2];
            selectAccArray[0] = "";
            selectAccArray[1] = "";
        }
        else
        {
            selectAccArray = accountTable[selectedAccountIndex];
        }
        return selectAccArray;
    }

    @Override
    public void handleTimeout(Requestable request)
    {
        // The loading dialog is dismissed for any timeout. Only a pending id of 12020 also posts a
        // prompt, through runOnUiThread, asking the user to check the order query. The id is then
        // reset.
        getLoadingDialog().dismiss();
        if (pendingRequestId == 12020)
        {
            runOnUiThread(new WarrantPromptRunnable(this, "请求超时，请查看委托查询，确认是否成功提交 "));
        }
        pendingRequestId = -1;
    }

    @Override
    public void handleResponse(Requestable request, Response response)
    {
        // The base handler runs first, and the pending id is cleared for every reply before
        // routing.
        super.handleResponse(request, response);
        pendingRequestId = -1;
        DataPacket message = ((ResponsePacket) response).message;
        // A reply without a message is dropped; only for submitRequest is the user told to check
        // today's orders.
        if (message == null)
        {
            if (request == submitRequest)
            {
                promptTrade("　　网络连接异常，请查询今日委托，检查本次委托是否提交成功。");
            }
            return;
        }
        // Branches compare request with each stored field by identity, so each field must hold the
        // object last sent.
        RequestPacket packet = RequestPacket.parse(message.payload);

        if (request == codeQueryRequest)
        {
            boolean ret = packet.isSuccess();
            // An empty result ends the chain: no account selection, price or follow-up request.
            if (packet.getRowCount() == 0)
            {
                return;
            }

            String account = packet.getString(0, "1021");
            // Selects the row whose column 0 equals field 1021. Later matches override earlier
            // ones, unless a matching row has "1" in column 2, which stops the scan. Example: rows
            // 1 and 3 both match and neither is flagged, so row 3 is selected; if row 1 is
            // flagged, row 1 stays selected.
            for (int i = 0, size = accountTable.length; i < size; i++)
            {
                if (accountTable[i][0].equals(account))
                {
                    if (accountTable[i][2] != null && accountTable[i][2].equals("1"))
                    {
                        accountDropDown.setDataList(accountDropDown.getDataList(), i, true);
                        break;
                    }

                    accountDropDown.setDataList(accountDropDown.getDataList(), i, true);
                }
            }

            clientId = packet.getString(0, "1003");
            nameText.setText(packet.getString(0, "1037"));

            // entrustType 0 goes on to the 11110 request and 2 to the 22008 request; other types
            // stop after the name is filled.
            if (entrustType == 0)
            {
                // For broker ids 8662 and 8647 the price is not filled here, so requestPrice keeps
                // its earlier value. 8647 later takes the price from the 11110 reply, and 8662
                // from the 12444 reply when that is sent.
                if (AppConfig.getBrokerId() == 8662 || AppConfig.getBrokerId() == 8647)
                {

                }
                else
                {
                    String string = packet.getString(0, "1181");
                    // Field 1181 is used when it parses above zero, otherwise 1178 is used.
                    // Example: "0.00" in 1181 falls back to 1178, while "1.25" is used as it
                    // stands.
                    if (Functions.parseFloat(string) > 0)
                    {
                        requestPrice = string;
                    }
                    else
                    {
                        requestPrice = packet.getString(0, "1178");
                    }

                    priceEdit.setText(requestPrice);
                }

                pendingRequestId = 11110;
                selectedAccount = getSelectedAccount();
                RequestPacket request1 = TradeManager.createRequest("11110");
                request1.params.put("1021", selectedAccount[0]);
                request1.params.put("1019", selectedAccount[1]);
                // A null clientId is sent as "0" and a null requestPrice as an empty string.
                request1.params.put("1003", clientId == null ? "0" : clientId);
                request1.params.put("1036", stockCode);
                request1.params.put("1041", requestPrice == null ? "" : requestPrice);
                request1.params.put("1026", "12");
                request1.params.put("1078", "0");
                request1.params.put("1247", "0");

                registRequestListener(maxCountRequest = new ValidationRequest(
                        new DataPacket[] { new DataPacket(request1.build()) }));
                sendRequest(maxCountRequest, true);
            }
            else if (entrustType == 2)
            {
                selectedAccount = getSelectedAccount();
                String pressce = codeEdit.getText().toString();
                RequestPacket request1 = TradeManager.createRequest("22008");
                request1.params.put("1021", selectedAccount[0]);
                request1.params.put("1019", selectedAccount[1]);
                request1.params.put("1036", pressce);
                request1.params.put("1552", "");
                request1.params.put("9006", "");
                request1.params.put("2315", String.valueOf(0));

                registRequestListener(taxRequest = new ValidationRequest(
                        new DataPacket[] { new DataPacket(request1.build()) }));
                sendRequest(taxRequest, true);
            }
        }
        else if (request == preCheckRequest)
        {
            // This reply comes from the pre-check scheduled by the count watcher. That watcher is
            // registered only when entrustType is 2, when taxEdit is bound.
            boolean ret = packet.isSuccess();
            if (ret)
            {
                if (packet.getRowCount() > 0)
                {
                    taxEdit.setText(packet.getString(0, "3249"));
                }
            }
            else
            {
                promptTrade(packet.getErrorMessage());
            }
        }
        else if (request == confirmRequest)
        {
            // Confirm and submit replies are handled the same way. The inputs are cleared first;
            // success then shows field 1042 in the result text, and failure shows the server's
            // error message.
            clearInputs();
            boolean ret = packet.isSuccess();
            if (ret)
            {
                showTradeResult("委托请求提交成功。合同号为：" + packet.getString(0, "1042"), true);
            }
            else
            {
                promptTrade(packet.getErrorMessage());
            }
        }
        else if (request == taxRequest)
        {
            boolean ret = packet.isSuccess();
            if (ret)
            {
                if (packet.getRowCount() > 0)
                {
                    priceEdit.setText(packet.getString(0, "2294"));
                    nameText.setText(packet.getString(0, "1037"));
                    canText.setText(packet.getString(0, "1462"));
                }
            }
            else
            {
                promptTrade(packet.getErrorMessage());
            }
        }
        else if (request == maxCountRequest)
        {
            // No rows clears the available text; otherwise field 1061 fills it.
            if (packet.getRowCount() == 0)
            {
                canText.setText("");
            }
            else
            {
                String val = packet.getString(0, "1061");
                canText.setText(val);

                String account = packet.getString(0, "1019");
                if (AppConfig.getBrokerId() == 8647)
                {
                    String price = packet.getString(0, "2294");
                    price = price == null ? "" : price;
                    priceEdit.setText(price);
                }
                // If the reply's column 1 value differs from the selected row's, the drop-down
                // moves to the first row whose column 1 matches. The length check keeps the index
                // lookup in range.
                if (account != null && accountTable.length > 0)
                {
                    if (!account.equals(accountTable[accountDropDown.getSelectedItemPosition()][1]))
                    {
                        for (int i = 0; i < accountTable.length; i++)
                        {
                            if (account.equals(accountTable[i][1]))
                            {
                                accountDropDown.setDataList(accountDropDown.getDataList(), i, true);
                                break;
                            }
                        }
                    }
                }
            }

            // Runs whether or not rows came back. For broker id 8662 with
            // TradeLogin.lastSelectedIndex 1, it sends a 12444 request for the price, using the
            // account captured for 11110 and the current code.
            if (AppConfig.getBrokerId() == 8662)
            {
                if (TradeLogin.lastSelectedIndex == 1)
                {
                    RequestPacket r = TradeManager.createRequest("12444");
                    r.params.put("1021", selectedAccount[0]);
                    r.params.put("1019", selectedAccount[1]);
                    r.params.put("1036", codeEdit.getText().toString());
                    registRequestListener(stockInfoRequest = new ValidationRequest(
                            new DataPacket[] { new DataPacket(r.build()) }));
                    sendRequest(stockInfoRequest, true);
                }
            }
        }
        else if (request == submitRequest)
        {
            clearInputs();

            boolean ret = packet.isSuccess();
            if (ret)
            {
                showTradeResult("委托请求提交成功。合同号为：" + packet.getString(0, "1042"), true);
            }
            else
            {
                promptTrade(packet.getErrorMessage());
            }
        }
        else if (request == stockInfoRequest)
        {
            boolean ret = packet.isSuccess();
            if (ret)
            {
                // The 12444 price replaces requestPrice as well as the price field.
                String price = packet.getString(0, "1041");
                requestPrice = price;
                priceEdit.setText(requestPrice);
            }
            else
            {
                promptTrade(packet.getErrorMessage());
            }
        }
    }

}
