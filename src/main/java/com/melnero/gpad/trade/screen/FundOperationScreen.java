package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.format.PriceFormat;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;

/**
 * The open fund's 基金赎回 (281), 分红方式 (282), 基金转换 (283) and 份额明细 (285). The three orders are the app's
 * order on a fund held (its fund transfer page, which it opens for the dividend method and the conversion): the
 * code is looked up (11916: the fund's name), and the order is 11904 with the code (1090), the shares (1095) and the
 * trade password (1093, 1092). The share details are the fund holdings (11906), a row each.
 */
public class FundOperationScreen extends FundFormScreen {
    private int subType;
    private EditText codeEdit;
    private EditText sharesEdit;
    private EditText passwordEdit;
    private TextView nameView;
    private ListView list;
    private final ArrayList<String> rows = new ArrayList<>();

    public FundOperationScreen(LinearLayout container, TradeBaseActivity activity, int subType) {
        super(container, activity);
        this.subType = subType;
    }

    public void setType(int subType) {
        this.subType = subType;
        codeEdit.setText("");
        sharesEdit.setText("");
        passwordEdit.setText("");
        refresh();
    }

    @Override
    protected View createView() {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(newForm());
        codeEdit = addCodeInput();
        nameView = addText();
        sharesEdit = addInput("份额");
        passwordEdit = addInput("交易密码");
        passwordEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addButton("确定");
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        page.addView(list);
        return page;
    }

    /** The share details ask for the holdings; the order pages show their form. */
    @Override
    public void refresh() {
        form.setVisibility(subType == 285 ? View.GONE : View.VISIBLE);
        list.setVisibility(subType == 285 ? View.VISIBLE : View.GONE);
        if (subType == 285) {
            RequestPacket packet = TradeManager.createRequest("11906");
            packet.params.put("1206", "0");
            packet.params.put("1277", "100");
            send(packet);
        }
    }

    @Override
    protected void lookUp(String code) {
        askFund(code);
    }

    @Override
    protected void clearLookup() {
        nameView.setText("");
    }

    @Override
    protected void submit() {
        if (codeEdit.length() != 6) {
            showMessage("请输入完整代码");
        } else if (sharesEdit.getText().toString().trim().length() == 0) {
            showMessage("请输入数量");
        } else if (passwordEdit.length() == 0) {
            showMessage("请输入密码");
        } else {
            RequestPacket packet = TradeManager.createRequest("11904");
            packet.params.put("1090", codeEdit.getText().toString());
            packet.params.put("1095", sharesEdit.getText().toString());
            packet.params.put("1396", "1");
            packet.params.put("1515", "0");
            packet.params.put("1093", passwordEdit.getText().toString());
            packet.params.put("1092", passwordEdit.getText().toString());
            send(packet);
            passwordEdit.setText("");
        }
    }

    @Override
    public void handleResponse(Message message) {
        RequestPacket answer = (RequestPacket) message.obj;
        if (message.what == 11917) {
            if (answer.isSuccess() && answer.getRowCount() > 0) {
                nameView.setText(answer.getString(0, "1091"));
            }
        } else if (message.what == 11905) {
            showOrderAnswer(answer);
        } else if (message.what == 11907) {
            if (!answer.isSuccess()) {
                showMessage(answer.getErrorMessage());
                return;
            }
            String[][] columns = PriceFormat.getQueryFields("11907");
            rows.clear();
            for (int i = 0; i < answer.getRowCount(); i++) {
                StringBuilder row = new StringBuilder();
                for (int c = 0; c < columns[1].length; c++) {
                    row.append(columns[0][c]).append(": ").append(answer.getString(i, columns[1][c], "")).append("  ");
                }
                rows.add(row.toString().trim());
            }
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        }
    }
}
