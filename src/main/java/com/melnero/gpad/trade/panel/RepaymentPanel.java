package com.melnero.gpad.trade.panel;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.screen.FormScreen;

/**
 * The margin frame's direct repayment, as the app's repay page (FundBuyPanel) has it: page 372 repays cash (the
 * available funds and the amount owed from 12124 with direction 1026 = 5; the confirmed amount sent as the credit
 * order 12026, direction 5, as MarginAlsoInterest sends a repayment), page 373 returns stock (a 6-digit code is looked
 * up (11102) for its name and market, then 12124 with direction 6 gives how many can be returned; the confirmed
 * quantity is sent as 12026, direction 6). Each answer or refusal is shown; after an order the amounts are asked again.
 */
public class RepaymentPanel extends FormScreen {
    public static final int CASH = 372;
    public static final int STOCK = 373;
    int page;
    /** The looked-up code's market type (11102's 1021); null until a code is found. */
    String market;
    EditText codeInput;
    TextView nameView;
    TextView availableView;
    TextView needView;
    EditText amountInput;

    public RepaymentPanel(LinearLayout container, TradeBaseActivity activity, int page) {
        super(container, activity);
        this.page = page;
    }

    /** Turns this panel to the other page in place: the form is emptied and its amounts asked again. */
    public void switchPage(int page) {
        this.page = page;
        codeInput.setText("");
        amountInput.setText("");
        availableView.setText("");
        needView.setText("");
        showPage();
        refresh();
    }

    @Override
    protected void buildForm() {
        accounts();
        codeInput = codeInput("证券代码", this::lookUp);
        nameView = text("证券名称");
        availableView = text("可用资金");
        needView = text("需还金额");
        amountInput = input("还款金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        button("确定", v -> submit());
        showPage();
    }

    /** The stock page's rows (account, code, name) show only there, the amount owed only on the cash page. */
    void showPage() {
        int stockOnly = page == STOCK ? View.VISIBLE : View.GONE;
        accountSpinner.setVisibility(stockOnly);
        for (View row : new View[]{(View) codeInput.getParent(), (View) nameView.getParent()}) {
            row.setVisibility(stockOnly);
        }
        ((View) needView.getParent()).setVisibility(page == STOCK ? View.GONE : View.VISIBLE);
        relabel(availableView, page == STOCK ? "可还数量" : "可用资金");
        relabel(amountInput, page == STOCK ? "还券数量" : "还款金额");
    }

    /** A full code is looked up; another one clears what the last one filled. */
    void lookUp(String code) {
        market = null;
        nameView.setText("");
        availableView.setText("");
        if (code != null) {
            RequestPacket packet = TradeManager.createRequest("11102");
            packet.params.put("1003", "0");
            packet.params.put("1036", code);
            send(packet);
        }
    }

    /** The amounts: the cash page's available funds and what is owed, the stock page's returnable quantity of its code. */
    @Override
    public void refresh() {
        if (page == STOCK && market == null) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12124");
        fill(packet);
        packet.params.put("1041", "0");
        send(packet);
    }

    /** The account, market and code of the stock page (empty on the cash page) and the page's direction. */
    void fill(RequestPacket packet) {
        boolean stock = page == STOCK;
        packet.params.put("1019", stock ? account()[1] : "");
        packet.params.put("1021", stock ? market : "");
        packet.params.put("1036", stock ? codeInput.getText().toString() : "");
        packet.params.put("1026", stock ? "6" : "5");
    }

    void submit() {
        String amount = amountInput.getText().toString();
        confirm("您确认委托么？", (page == STOCK ? "证券代码：" + codeInput.getText() + "\n还券数量：" : "还款金额：") + amount, () -> {
            RequestPacket packet = TradeManager.createRequest("12026");
            fill(packet);
            if (page == STOCK) {
                packet.params.put("1003", "0");
                packet.params.put("1040", amount);
                packet.params.put("1041", "0");
            } else {
                packet.params.put("1028", "0");
                packet.params.put("1041", amount);
            }
            send(packet);
        });
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (what != 11103 && what != 12125 && what != 12027) {
            return;
        }
        if (what == 12027) {
            showOrderAnswer(answer);
            refresh();
        } else if (!answer.isSuccess()) {
            message(answer.getErrorMessage());
        } else if (what == 11103) {
            market = answer.getValue(0, "1021");
            selectAccount(market);
            nameView.setText(answer.getValue(0, "1037", ""));
            refresh();
        } else {
            availableView.setText(answer.getValue(0, "1462", ""));
            needView.setText(answer.getValue(0, "1568", ""));
        }
    }
}
