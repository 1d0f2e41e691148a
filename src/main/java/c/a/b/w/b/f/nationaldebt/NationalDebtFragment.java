/*
 * Shows a trading home screen with available funds, four buttons and two help links. On view
 * creation it binds each button and link to onClick and requests the balance. handleResponse
 * checks each reply against the stored balanceRequest and writes the chosen row's amount into
 * tvMoney. Cancel and query clicks go to the hosting activity through ActionListener, which
 * onAttach takes from the context. The other clicks open activities directly.
 */
package c.a.b.w.b.f.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.format.AppConfig;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTradingVariety;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.Functions;

public class NationalDebtFragment extends BaseTradeFragment implements View.OnClickListener {
    public Button btnCancel;
    public Button btnQuery;
    public Button btnTransactions;
    public Button btnVariety;
    /**
     * Set in onAttach by casting the context, so the host must implement ActionListener or
     * onAttach throws ClassCastException.
     */
    public ActionListener listener;
    public View rootView;
    public TextView tvHelp;
    public TextView tvIntroduce;
    public TextView tvMoney;
    /**
     * Kept so handleResponse can ignore replies to any other request registered on this fragment.
     */
    public ValidationRequest balanceRequest;

    /**
     * Receives 1 for the cancel button and 2 for the query button.
     */
    public interface ActionListener {
        void onTradeAction(int i);
    }

    /**
     * Does nothing when no one is logged in, so tvMoney keeps its laid-out text.
     */
    public void requestBalance() {
        if (TradeManager.isLoggedIn()) {
            RequestPacket request = TradeManager.createRequest("11104");
            request.params.put("1028", "0");
            request.params.put("1234", "1");
            // Key 6098 depends on the channel code: it is omitted for 8682, set to "0" for 8627
            // and set to "1" for any other code.
            if (AppConfig.getChannelCode() != 8682) {
                if (AppConfig.getChannelCode() == 8627) {
                    request.params.put("6098", "0");
                } else {
                    request.params.put("6098", "1");
                }
            }
            DataPacket[] items = new DataPacket[]{new DataPacket(request.build())};
            this.balanceRequest = new ValidationRequest(items);
            registRequestListener(this.balanceRequest);
            sendRequest(this.balanceRequest, false);
        }
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        // The super call runs for every reply. The rest runs only while the fragment is attached
        // and only for balanceRequest.
        if (response != null && isAdded() && requestable == this.balanceRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.isValid(dataPacket, getActivity())) {
                RequestPacket answer = RequestPacket.parse(dataPacket.data);
                if (answer.isSuccess()) {
                    int dataSize = answer.getRowCount();
                    // A successful reply with no rows leaves tvMoney unchanged.
                    if (dataSize > 0) {
                        int row = 0;
                        // Picks the first row whose 1415 field equals "1", and keeps row 0 if none
                        // does. For example, with rows flagged "0", "1", "1", the amount comes
                        // from row 1.
                        for (int i = 0; i < dataSize; i++) {
                            String flag = answer.getString(i, "1415");
                            if (flag != null && flag.equals("1")) {
                                row = i;
                                break;
                            }
                        }
                        String value = Functions.formatValue(answer.getString(row, "1078"));
                        if (TextUtils.isEmpty(value)) {
                            value = "--";
                        }
                        this.tvMoney.setText(value);
                        return;
                    }
                    return;
                }
                // Reached only when the reply parsed but reported failure.
                CommonHelper.showToastAt(answer, getActivity(), 0, 17, 0, 0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (ActionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent. Each clickable view is then bound to this fragment before the
        // balance request goes out.
        this.rootView = layoutInflater.inflate(R.layout.trade_nationaldebt, null);
        this.tvHelp = (TextView) this.rootView.findViewById(R.id.tv_help);
        this.tvIntroduce = (TextView) this.rootView.findViewById(R.id.tv_introduce);
        this.tvMoney = (TextView) this.rootView.findViewById(R.id.tv_money);
        this.btnCancel = (Button) this.rootView.findViewById(R.id.btn_cancel);
        this.btnQuery = (Button) this.rootView.findViewById(R.id.btn_query);
        this.btnVariety = (Button) this.rootView.findViewById(R.id.btn_variety);
        this.btnTransactions = (Button) this.rootView.findViewById(R.id.btn_transactions);
        this.tvHelp.setOnClickListener(this);
        this.tvIntroduce.setOnClickListener(this);
        this.btnQuery.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        this.btnVariety.setOnClickListener(this);
        this.btnTransactions.setOnClickListener(this);
        // Each view creation sends a fresh request and replaces balanceRequest, so handleResponse
        // drops a late reply to an earlier one.
        requestBalance();
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Bundle bundle;
        if (id == R.id.btn_transactions) {
            bundle = new Bundle();
            bundle.putInt("inletType", 0);
            startActivity(TransactionLending.class, null);
        } else if (id == R.id.btn_cancel) {
            // Cancel and query are not handled here; the host decides what action codes 1 and 2
            // do.
            this.listener.onTradeAction(1);
        } else if (id == R.id.btn_query) {
            this.listener.onTradeAction(2);
        } else if (id == R.id.btn_variety) {
            startActivity(NationalDebtTradingVariety.class, null);
        } else if (id == R.id.tv_introduce) {
            // Both links open BrowserActivity with the page address stored under the key nexturl.
            bundle = new Bundle();
            bundle.putString("nexturl", "https://news.example/wap/style/other/nhg/guozhai-intro.html");
            startActivity(BrowserActivity.class, bundle);
        } else if (id == R.id.tv_help) {
            bundle = new Bundle();
            bundle.putString("nexturl", "https://news.example/wap/style/other/nhg/guozhai-rules.html");
            startActivity(BrowserActivity.class, bundle);
        }
    }
}
