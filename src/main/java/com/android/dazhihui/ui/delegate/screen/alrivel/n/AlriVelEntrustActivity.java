/*
 * Places a quote-repurchase order for one product. init reads the title and a product table of
 * field codes from the extras. It shows the name and code, the rate as a percent and the term, and
 * wires the amount watcher, the date field and the send button. Send requires an amount and opens
 * a confirm dialog whose confirm goes to EntrustDialogListener. submitEntrust builds and sends the
 * 12192 request from the current view values. handleResponse then shows field 1208 on success or
 * the error message on failure.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.alrivel.listeners.EntrustAmountWatcher;
import app.alrivel.listeners.EntrustDialogListener;
import app.alrivel.listeners.EntrustDismissListener;
import app.alrivel.listeners.EntrustTextSetter;
import app.format.FormatUtils;
import app.fund.dispatch.BirthPicker;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * 报价回购申报: the product a row of AlriVelMenuFragment chose (extra "product", its 1036 code,
 * 1037 name, 1683 rate and 1598 term in days), the amount with its expected interest, a date, and
 * the confirmed order (12192).
 */
public class AlriVelEntrustActivity extends DelegateBaseActivity implements
        DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    public String title;
    /**
     * Never null after init: missing extras leave an empty table.
     */
    public Hashtable<String, String> product;
    /**
     * rate and days are kept as strings, and are "0" when the product lacks fields 1683 or 1598 or
     * has them empty.
     */
    public String rate;
    public String days;
    public DzhHeader header;
    public TextView productText;
    public EditText amountInput;
    public TextView amountText;
    public TextView dateText;
    public Button sendButton;
    /**
     * Kept so handleResponse can recognise the reply to the order by identity.
     */
    public ValidationRequest entrustRequest;

    @Override
    public void init(Bundle icicle) {
        super.init(icicle);
        setContentView(R.layout.alrivel_entrust_layout);
        Bundle extras = getIntent().getExtras();
        title = extras == null ? "" : extras.getString("title", "");
        // An unchecked cast: "product" is expected to be a Hashtable of field code to value.
        product = extras == null ? null : (Hashtable<String, String>) extras.getSerializable("product");
        if (product == null) {
            product = new Hashtable<>();
        }
        rate = TextUtils.isEmpty(product.get("1683")) ? "0" : product.get("1683");
        days = TextUtils.isEmpty(product.get("1598")) ? "0" : product.get("1598");
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        productText = (TextView) findViewById(R.id.product_tv);
        productText.setText(Functions.nonNull(product.get("1037")) + " " + Functions.nonNull(product.get("1036")));
        ((TextView) findViewById(R.id.rate_tv)).setText(FormatUtils.formatPercent(rate));
        ((TextView) findViewById(R.id.day_tv)).setText(days);
        amountInput = (EditText) findViewById(R.id.amount_et);
        amountText = (TextView) findViewById(R.id.amount_tv);
        dateText = (TextView) findViewById(R.id.date_tv);
        sendButton = (Button) findViewById(R.id.send_btn);
        amountInput.addTextChangedListener(new EntrustAmountWatcher(this));
        dateText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == dateText) {
            BirthPicker picker = new BirthPicker(this);
            picker.setTip("设置日期");
            picker.setDimmed(true);
            // The lower bound comes from FormatUtils.toCalendar("", 1); the upper bound is null.
            picker.setDateRange(FormatUtils.toCalendar("", 1), null);
            picker.popupWindow.setOnDismissListener(new EntrustDismissListener(this, picker));
            picker.listener = new EntrustTextSetter(this);
            picker.show(dateText);
        } else if (v == sendButton) {
            // Only emptiness is checked here; with no amount a toast is shown and no dialog opens.
            if (TextUtils.isEmpty(amountInput.getText().toString())) {
                showShortToast("请输入金额");
                return;
            }
            // The confirm table shows the product, amount and expected-income texts exactly as
            // they are displayed at this moment.
            DialogModel model = DialogModel.create();
            model.add("产品：", productText.getText().toString());
            model.add("金额：", amountInput.getText().toString());
            model.add("预计收益：", amountText.getText().toString());
            BaseDialog dialog = new BaseDialog();
            dialog.dialogTitle = title;
            dialog.hasTitle = true;
            dialog.setTable(model.getTableList());
            dialog.content = "是否确认申报?";
            dialog.setConfirmButton(getResources().getString(R.string.confirm), new EntrustDialogListener(this));
            // Cancel has no listener, so it only closes the dialog and nothing is sent.
            dialog.setCancelButton(getResources().getString(R.string.cancel), null);
            dialog.showSafely(this);
        }
    }

    /** Sends the order: code, amount and, when one was picked, the date as yyyyMMdd. */
    public static void submitEntrust(AlriVelEntrustActivity activity) {
        // Static and driven by the activity passed in. Code, amount and date are read from the
        // views when it is called, not when the dialog opened.
        RequestPacket packet = TradeManager.newRequest("12192");
        packet.fields.put("1036", Functions.nonNull(activity.product.get("1036")));
        packet.fields.put("1040", activity.amountInput.getText().toString());
        // The date text is split on "-" and rebuilt as yyyyMMdd. With no date picked, field 1287
        // is left out.
        String date = activity.dateText.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            packet.fields.put("1287", FormatUtils.formatDateParts(date.split("-"), "yyyyMMdd"));
        }
        // Stored before sending so the reply can be matched.
        activity.entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        activity.registRequestListener(activity.entrustRequest);
        activity.sendRequest(activity.entrustRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != entrustRequest) {
            return;
        }
        DataPacket message = ((ResponsePacket) response).message;
        // A null message or a failed connection check ends here without a prompt from this method.
        if (message != null && DataPacket.checkConnected(message, this)) {
            RequestPacket reply = RequestPacket.fromPayload(message.payload);
            // On success the amount box is cleared, and the prompt shows field 1208 of row 0.
            if (reply.isSuccess()) {
                amountInput.setText("");
                promptTrade(Functions.nonNull(reply.getValue(0, "1208")));
            } else {
                promptTrade(reply.getErrorMessage());
            }
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // Comparing through Integer.valueOf(0).equals means a null or non-Integer tag is simply
        // not a match.
        if (Integer.valueOf(0).equals(v.getTag())) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.title = title;
        params.type = 40;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader bar) {
        header = bar;
    }
}
