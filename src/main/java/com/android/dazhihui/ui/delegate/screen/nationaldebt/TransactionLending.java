/*
 * Builds the reverse repo order form in code, fills the account dropdown from
 * TradeManager.accounts, selects the account for the market type, and shows the chosen variety's
 * code, name and rate. The variety comes from the start extras or from NationalDebtTradingVariety,
 * opened for a result when the code is tapped; both paths go through showStock and then reselect
 * the account with accountIndexFor. confirm checks the inputs and shows a summary dialog whose
 * confirm goes to ConfirmListener, and handleResponse reports the outcome of lendingRequest.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import c.a.b.w.b.f.nationaldebt.ConfirmListener;
import c.a.b.w.b.f.nationaldebt.LendingItemClickListener;
import c.a.b.w.b.f.nationaldebt.StockSelectListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.NationalDebtStock;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The national debt reverse repo order ("lending"): a shareholder account, the variety (passed in
 * as "stock" or picked from the variety list), the rate and the amount. Confirm sends the 11116
 * order through ConfirmListener.
 */
public class TransactionLending extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public DropDownEditTextView accountView;
    public TextView codeView;
    public TextView nameView;
    public EditText priceInput;
    public EditText amountInput;
    public String accountType;
    public String accountNumber;
    /**
     * Empty until a variety is shown, and confirm refuses to go on while it is empty.
     */
    public String stockCode = "";
    /**
     * Market type used to pick the account; it starts at 3 and is replaced by a type extra or by a
     * pick's result.
     */
    public int marketType = 3;
    /**
     * Only a reply to this request is handled in handleResponse.
     */
    public ValidationRequest lendingRequest;
    /** The code suggestions under the code (hidden until it has some): codes and names by position. */
    public LinearLayout listLayout;
    public ListView suggestionList;
    public final ArrayList<String> codeList = new ArrayList<>();
    public final ArrayList<String> nameList = new ArrayList<>();
    /** True while a picked suggestion's code and name are written into their views. */
    public boolean isSettingText;

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = getString(R.string.TradeMenu_NationalDebtReverseRepurchase);
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        accountView = new DropDownEditTextView(this);
        root.addView(accountView);
        codeView = new TextView(this);
        codeView.setHint("点击选择品种");
        root.addView(codeView);
        listLayout = new LinearLayout(this);
        listLayout.setVisibility(View.GONE);
        suggestionList = new ListView(this);
        suggestionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nameList));
        suggestionList.setOnItemClickListener(new LendingItemClickListener(this));
        listLayout.addView(suggestionList);
        root.addView(listLayout);
        nameView = new TextView(this);
        root.addView(nameView);
        priceInput = new EditText(this);
        priceInput.setHint("年化利率(%)");
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(priceInput);
        amountInput = new EditText(this);
        amountInput.setHint("数量");
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(amountInput);
        Button submitButton = new Button(this);
        submitButton.setText(getString(R.string.confirm));
        root.addView(submitButton);
        setContentView(root);
        // setup runs after setContentView, once the header is part of the view tree.
        header.setup(this, this);

        ArrayList<String> labels = new ArrayList<>();
        if (TradeManager.accounts != null) {
            // Each account entry is read as type at 0 and number at 1; its label is the type's
            // name, a space and the number.
            for (String[] account : TradeManager.accounts) {
                labels.add(TradeManager.getAccountTypeName(account[0]) + " " + account[1]);
            }
        }
        // The account can only be picked from the list, not typed.
        accountView.setEditable(false);
        accountView.setOnItemChangeListener(new StockSelectListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The type is read before the stock and before the dropdown is filled, so the first
            // selection already matches the passed market.
            marketType = extras.getInt("type", marketType);
            showStock((NationalDebtStock) extras.getSerializable("stock"));
        }
        accountView.setData(labels, accountIndexFor(marketType), true);

        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionLending.this, NationalDebtTradingVariety.class);
                intent.putExtra("lend", true);
                startActivityForResult(intent, 1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** The first account of the market's type (3 Shanghai, 2 Shenzhen), else the first one. */
    public final int accountIndexFor(int type) {
        // Returns -1 when there are no accounts; otherwise the first account whose type text
        // equals the number, e.g. type 3 with accounts typed 2 then 3 gives 1, and 0 when none
        // match.
        if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
            return -1;
        }
        for (int i = 0; i < TradeManager.accounts.length; i++) {
            if (String.valueOf(type).equals(TradeManager.accounts[i][0])) {
                return i;
            }
        }
        return 0;
    }

    public final void showStock(NationalDebtStock stock) {
        if (stock == null) {
            return;
        }
        // A null code is kept as an empty string so confirm still rejects it; a null rate leaves
        // whatever was already typed.
        stockCode = stock.stockCode == null ? "" : stock.stockCode;
        codeView.setText(stockCode);
        nameView.setText(stock.showName);
        if (stock.annualRate != null) {
            priceInput.setText(stock.annualRate);
        }
    }

    public final void confirm() {
        if (TextUtils.isEmpty(stockCode)) {
            promptTrade("请选择交易品种");
            return;
        }
        // Whitespace-only entries count as missing; both fields must have text before the dialog
        // opens.
        if (priceInput.getText().toString().trim().length() == 0 || amountInput.getText().toString().trim().length() == 0) {
            promptTrade("请输入利率和数量");
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.TradeMenu_NationalDebtReverseRepurchase));
        dialog.content = nameView.getText() + " " + stockCode + "\n利率: " + priceInput.getText() + "\n数量: " + amountInput.getText();
        dialog.setConfirmButton(getString(R.string.confirm), new ConfirmListener(this));
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.showDialog(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with extras counts as a pick; backing out leaves the form unchanged.
        if (resultCode == 1 && data != null && data.getExtras() != null) {
            marketType = data.getExtras().getInt("type", marketType);
            showStock((NationalDebtStock) data.getExtras().getSerializable("stock"));
            // The labels already shown are set again with a fresh index, so the account follows
            // the market of the new variety.
            accountView.setData(new ArrayList<>(accountView.dataList), accountIndexFor(marketType), true);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // checkConnected is given the packet and this screen and must pass before the reply is
        // parsed.
        if (request == lendingRequest && DataPacket.checkConnected(data, this)) {
            RequestPacket result = RequestPacket.parse(data.payload);
            if (result.isSuccess()) {
                // On success only the amount is cleared, so the variety, rate and account stay for
                // a further order; the message includes the value under 1042 from the first row of
                // the reply.
                amountInput.setText("");
                showMessage("委托请求提交成功。合同号为：" + result.getString(0, "1042"));
            } else {
                promptTrade(result.getErrorMessage());
            }
        }
    }
}
