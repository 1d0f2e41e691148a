/*
 * Lets the user subscribe to a new stock issue in three steps. refresh asks for the account's
 * limits and shows them in the hint. Typing a code asks for that stock's details, which fill the
 * name, the price and the most the account may subscribe. The button confirms and sends the
 * subscription. The code from the code box and the accountType set by the stock answer are shared
 * between these steps, so submit uses the type from the last stock answer, or "3" when there has
 * been none. Each answer is told apart by its function number, which is one more than its
 * request's.
 */
package com.melnero.gpad.trade.screen;

import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.guokaizq.dzh.R;
import com.melnero.gpad.TradeBaseActivity;

/**
 * A new stock subscription as the app's subscription form (NewStockApplyFragment) makes it: the account's limits from
 * 12556 (12558 in the other entry mode), the code's name, issue price, account type and most (the lower of 2323 and
 * 6138) from 12924 (12938 for the second trade mode), and the confirmed subscription as 12508 (12512) with the
 * shareholder account of that type; the answer's order number or error is shown.
 */
public class NewStockSubscribeScreen extends FormScreen {
    TextView hintText;
    EditText codeEdit;
    TextView nameText;
    EditText priceEdit;
    TextView maxText;
    EditText countEdit;
    String stockCode;
    /**
     * Picks the shareholder account in submit and is sent as 1021. It is "3" until a stock answer
     * sets it, and again whenever the code box reports no code.
     */
    String accountType = "3";
    String maxAmount;

    public NewStockSubscribeScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected void buildForm() {
        hintText = new TextView(activity);
        form.addView(hintText);
        // The callback gets the entered code, or null; on null the stock's fields are emptied and
        // the limit shows "-".
        codeEdit = codeInput("申购代码", code -> {
            stockCode = code;
            if (code != null) {
                requestStock();
            } else {
                nameText.setText("");
                priceEdit.setText("");
                countEdit.setText("");
                maxText.setText(activity.getString(R.string.new_stock_apply_max_amount, "-"));
                accountType = "3";
            }
        });
        nameText = text("证券名称");
        priceEdit = input("申购价格", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxText = text("");
        countEdit = input("申购数量", InputType.TYPE_CLASS_NUMBER);
        button("申购", v -> submit());
    }

    /** The account's subscription limits. */
    @Override
    public void refresh() {
        send(TradeManager.createRequest(TradeManager.entrustMode == 1 ? "12558" : "12556"));
    }

    private void requestStock() {
        RequestPacket packet = TradeManager.createRequest(TradeManager.tradeMode == 1 ? "12938" : "12924");
        packet.params.put("1036", stockCode);
        packet.params.put("1022", "");
        packet.params.put("1023", "");
        packet.params.put("1206", "0");
        packet.params.put("1277", "1");
        packet.params.put("2315", "4");
        packet.params.put("1972", "");
        send(packet);
    }

    /** The lower of two limits; null when either is missing or no number. */
    static String lower(String first, String second) {
        // Equal values give first. A null makes parseDouble throw NullPointerException and a
        // non-number throws NumberFormatException, and both are caught here. Example: "10000" and
        // "5000.00" give "5000.00".
        try {
            return Double.parseDouble(first) > Double.parseDouble(second) ? second : first;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void submit() {
        // Returns without a message when no code has been taken or a box is empty.
        if (stockCode == null || priceEdit.length() == 0 || countEdit.length() == 0) {
            return;
        }
        String shareholder = null;
        // Scans from the last account back. Each account of the type replaces the choice, and one
        // whose third column is "1" ends the scan. E.g. with matches at 0 and 2 and only 0
        // flagged, 2 is taken and then replaced by 0; with none flagged, the lowest-index match is
        // kept.
        for (int i = TradeManager.shareholderAccounts.length - 1; i >= 0; i--) {
            if (TradeManager.shareholderAccounts[i][0].equals(accountType)) {
                shareholder = TradeManager.shareholderAccounts[i][1];
                if ("1".equals(TradeManager.shareholderAccounts[i][2])) {
                    break;
                }
            }
        }
        if (shareholder == null) {
            message("  未匹配到对应的股东账号");
            return;
        }
        // This copy is never reassigned, because the lambda below may only capture effectively
        // final locals and shareholder changes in the loop.
        String account = shareholder;
        String price = priceEdit.getText().toString();
        String count = countEdit.getText().toString();
        confirm("新股申购", "股东账号：" + account + "\n申购代码：" + stockCode + "\n证券名称：" + nameText.getText()
                + "\n申购价格：" + price + "\n申购数量：" + count, () -> {
            RequestPacket packet = TradeManager.createRequest(TradeManager.tradeMode == 1 ? "12512" : "12508");
            packet.params.put("1021", accountType);
            packet.params.put("1019", account);
            packet.params.put("1036", stockCode);
            packet.params.put("1041", price);
            packet.params.put("1040", count);
            send(packet);
            // Runs after send, so the packet already holds the code and price that were confirmed.
            codeEdit.setText("");
        });
    }

    @Override
    protected void handleAnswer(int what, RequestPacket answer) {
        if (!answer.isSuccess()) {
            message(answer.getErrorMessage());
        } else if (what == 12557 || what == 12559) {
            // Rows with 1021 "3" set the first limit and rows with "2" set the second. Blank
            // amounts are skipped, a later row overrides an earlier one, and a limit no row gives
            // stays "0".
            String shanghai = "0";
            String shenzhen = "0";
            for (int i = 0; i < answer.getRowCount(); i++) {
                String amount = answer.getString(i, "1060");
                if ("3".equals(answer.getString(i, "1021")) && amount != null && !amount.trim().isEmpty()) {
                    shanghai = amount.trim();
                } else if ("2".equals(answer.getString(i, "1021")) && amount != null && !amount.trim().isEmpty()) {
                    shenzhen = amount.trim();
                }
            }
            hintText.setText(activity.getString(R.string.new_stock_apply_max_hint, shanghai, shenzhen));
        } else if (what == 12925 || what == 12939) {
            if (answer.getRowCount() == 0) {
                maxText.setText(activity.getString(R.string.new_stock_apply_max_amount, "-"));
                return;
            }
            // Only the first row is read.
            accountType = answer.getString(0, "1021");
            nameText.setText(answer.getString(0, "1037"));
            priceEdit.setText(answer.getString(0, "1116"));
            String most = lower(answer.getString(0, "2323"), answer.getString(0, "6138"));
            // The fraction is dropped for the count and the label: "5000.00" becomes "5000". With
            // no comparable limit, the count box gets "0" and the label shows "-".
            maxAmount = most == null ? "-" : most.split("\\.")[0];
            countEdit.setText(most == null ? "0" : maxAmount);
            maxText.setText(activity.getString(R.string.new_stock_apply_max_amount, maxAmount));
        } else if ((what == 12509 || what == 12513) && answer.getRowCount() > 0) {
            message("申购成功，委托编号：" + answer.getString(0, "1042"));
        }
    }
}
