/*
 * Builds its form in code: a read-only account picker filled from the shareholder accounts, the
 * fund code from the extras, a decimal count field and a confirm button. The button checks that a
 * count was typed and opens a confirm dialog whose confirm listener gets this activity;
 * resetRequest stores the request it is handed in tradeRequest so handleResponse can tell that
 * reply apart. accountIndex follows the picker and starts at the first account. The tag decides
 * only labels here: "shengou" gives the subscribe texts, any other value the redeem texts.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import c.a.b.w.b.f.structuredfund.ShengouConfirmListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The structured fund subscribe ("tag" shengou) or redeem page: the shareholder account, the fund
 * code ("scode") and the count. Its confirm prompt sends the subscription (22028) through
 * ShengouConfirmListener.
 */
public class StructuredFundShengouOrShuhui extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public String fundType;
    public int accountIndex;
    public DropDownEditTextView accountView;
    public TextView codeView;
    public EditText countEdit;
    public ValidationRequest tradeRequest;

    /**
     * Stores the request as tradeRequest and returns it, so it can be kept and used in one
     * expression; handleResponse reads only replies to the request stored here.
     */
    public static ValidationRequest resetRequest(StructuredFundShengouOrShuhui page, ValidationRequest request) {
        page.tradeRequest = request;
        return request;
    }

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
        // Any tag other than "shengou", the empty default included, gives the redeem title.
        params.title = "shengou".equals(fundType) ? "分级基金申购" : "分级基金赎回";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extras bundle becomes an empty one, so the tag falls back to "" and the code
        // to an empty text.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        fundType = extras.getString("tag", "");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        accountView = new DropDownEditTextView(this);
        root.addView(accountView);
        codeView = new TextView(this);
        codeView.setText(extras.getString("scode", ""));
        root.addView(codeView);
        countEdit = new EditText(this);
        countEdit.setHint("shengou".equals(fundType) ? "申购金额" : "赎回份额");
        // Allows digits with a decimal point, but no sign.
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(countEdit);
        Button submit = new Button(this);
        submit.setText(getString(R.string.confirm));
        root.addView(submit);
        setContentView(root);
        header.setup(this, this);

        ArrayList<String> labels = new ArrayList<>();
        // Each account entry is read with its type at index 0 and its number at index 1; the label
        // is the type's name, a space, then the number.
        for (String[] account : TradeManager.shareholderAccounts) {
            labels.add(TradeManager.getAccountTypeName(account[0]) + " " + account[1]);
        }
        accountView.setEditable(false);
        accountView.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                accountIndex = position;
            }
        });
        // With no accounts the selection is -1; otherwise the first account is selected, the one
        // accountIndex starts at.
        accountView.setData(labels, labels.isEmpty() ? -1 : 0, true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count stops here, and the field's hint, the amount or the shares label,
                // serves as the prompt.
                if (countEdit.length() == 0) {
                    promptTrade(countEdit.getHint().toString());
                    return;
                }
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("shengou".equals(fundType) ? "分级基金申购" : "分级基金赎回");
                // The dialog shows the fund code on the first line and, under it, the count after
                // its label and a colon.
                dialog.content = codeView.getText() + "\n" + countEdit.getHint() + ": " + countEdit.getText();
                dialog.setConfirmButton(getString(R.string.confirm), new ShengouConfirmListener(StructuredFundShengouOrShuhui.this));
                dialog.setCancelButton(getString(R.string.cancel), null);
                dialog.showDialog(StructuredFundShengouOrShuhui.this);
            }
        });
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Only the reply to the stored trade request is handled, and only when a message arrived
        // and the connection check passes.
        if (request == tradeRequest && data != null && DataPacket.checkConnected(data, this)) {
            RequestPacket result = RequestPacket.parse(data.payload);
            if (result.isSuccess()) {
                // On success the count is emptied, so a repeat tap needs a new value, and the
                // contract number from field 1042 is shown.
                countEdit.setText("");
                showMessage("委托请求提交成功。合同号为：" + result.getString(0, "1042"));
            } else {
                promptTrade(result.getErrorMessage());
            }
        }
    }
}
