package app.trade.stockview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

/**
 * The A-share order page of the entrust tab: shareholder account, stock code (its name comes back
 * from 11102), price and quantity (the most that can be traded comes from 12124); the confirmed
 * order goes out as 11116, 1026 = 0 to buy (argument "type" 0) and 1 to sell.
 */
public class OrderInputFragment extends BaseTradeFragment {
    public MinChartPanel panel;
    public int type;
    public View rootView;
    public DropDownEditTextView accountView;
    public EditText codeEdit;
    public TextView nameView;
    public EditText priceEdit;
    public EditText countEdit;
    public TextView availableView;
    public Button entrustButton;
    public String stockCode;
    public String stockName;
    public ValidationRequest stockRequest;
    public ValidationRequest volumeRequest;
    public ValidationRequest entrustRequest;

    public String entrustFunction() {
        return "11116";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
        rootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
        accountView = rootView.findViewById(R.id.sp_account);
        codeEdit = rootView.findViewById(R.id.ggt_et_code);
        nameView = rootView.findViewById(R.id.ggt_tv_name);
        priceEdit = rootView.findViewById(R.id.et_price);
        countEdit = rootView.findViewById(R.id.et_num);
        availableView = rootView.findViewById(R.id.tv_ava_num);
        entrustButton = rootView.findViewById(R.id.btn_entrust);
        entrustButton.setText(type == 0 ? "买入" : "卖出");

        ArrayList<String> accountNames = new ArrayList<>();
        if (TradeManager.accounts != null) {
            for (String[] account : TradeManager.accounts) {
                accountNames.add(account[0] + " " + account[1]);
            }
        }
        accountView.setEditable(false);
        accountView.setDataList(accountNames, 0, true);
        accountView.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                requestVolume();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    stockCode = s.toString();
                    requestStock();
                } else {
                    stockCode = null;
                    stockName = null;
                    nameView.setText("");
                    availableView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        entrustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        takeHostStock();
        return rootView;
    }

    @Override
    public void show() {
        super.show();
        takeHostStock();
    }

    /** The stock, account and price the trade screen was handed (scode, saccount, sprice, or a cancel's), taken once. */
    public void takeHostStock() {
        if (!(getActivity() instanceof TradeCommonStock) || codeEdit == null) {
            return;
        }
        TradeCommonStock host = (TradeCommonStock) getActivity();
        for (int i = 0; host.account != null && TradeManager.accounts != null && i < TradeManager.accounts.length; i++) {
            if (host.account.equals(TradeManager.accounts[i][1])) {
                accountView.select(i, false);
            }
        }
        if (host.price != null) {
            priceEdit.setText(host.price);
        }
        if (host.stockCode != null) {
            codeEdit.setText(host.stockCode);
        }
        host.stockCode = host.account = host.price = null;
    }

    public final String[] getSelectedAccount() {
        if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[accountView.getSelectedItemPosition()];
    }

    public void requestStock() {
        RequestPacket packet = TradeManager.createRequest("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        stockRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(stockRequest);
        sendRequest(stockRequest, false);
    }

    public void requestVolume() {
        if (stockCode == null) {
            return;
        }
        String[] account = getSelectedAccount();
        RequestPacket packet = TradeManager.createRequest("12124");
        packet.params.put("1026", type == 0 ? "0" : "1");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", stockCode);
        packet.params.put("1041", priceEdit.getText().toString());
        volumeRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(volumeRequest);
        sendRequest(volumeRequest, false);
    }

    /** The quote and the tradable quantity again, for the stock on the page. */
    public void refreshChild() {
        if (stockCode != null) {
            requestStock();
        }
    }

    /** Checks the fields, then asks for confirmation before sending the order. */
    public void submit() {
        if (stockCode == null) {
            promptMessage("请输入完整的证券代码。");
            return;
        }
        final String price = priceEdit.getText().toString();
        final String count = countEdit.getText().toString();
        if (price.length() == 0 || count.length() == 0) {
            promptMessage("请输入委托价格和委托数量。");
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = type == 0 ? "买入确认" : "卖出确认";
        dialog.content = "股东账号：" + accountView.getCurrentItem() + "\n证券代码：" + stockCode
                + "\n证券名称：" + (stockName == null ? "" : stockName)
                + "\n委托价格：" + price + "\n委托数量：" + count;
        dialog.confirmText = "确定";
        dialog.cancelText = "取消";
        dialog.hasConfirmButton = true;
        dialog.hasCancelButton = true;
        dialog.confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                sendEntrust(price, count);
            }
        };
        dialog.showSafely(getActivity());
    }

    public void sendEntrust(String price, String count) {
        String[] account = getSelectedAccount();
        RequestPacket packet = TradeManager.createRequest(entrustFunction());
        packet.params.put("1026", type == 0 ? "0" : "1");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        packet.params.put("1041", price);
        packet.params.put("1029", "1");
        packet.params.put("1040", count);
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (!(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.data);
        if (request == stockRequest) {
            if (result.isSuccess() && result.getRowCount() > 0) {
                stockName = result.getString(0, "1037");
                nameView.setText(stockName);
                requestVolume();
            }
        } else if (request == volumeRequest) {
            if (result.isSuccess() && result.getRowCount() > 0) {
                availableView.setText(result.getString(0, "1462"));
            }
        } else if (request == entrustRequest) {
            if (result.isSuccess()) {
                countEdit.setText("");
                showResultMessage("委托请求提交成功。合同号为：" + result.getString(0, "1042"));
                requestVolume();
            } else {
                promptMessage(result.getErrorMessage());
            }
        }
    }
}
