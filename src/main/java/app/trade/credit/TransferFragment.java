/*
 * Submits a supplementary pledge (12770) for a financing contract. The contract comes from the
 * contract query (12738), which writes the chosen row into the static seqId, operation and orderId
 * fields; onResume then shows its order id. Submit needs a contract and both typed fields, sends
 * the request, and on the reply shows the error or the success message.
 */
package app.trade.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.delegate.screen.xwr.XwrFragmentActivity;

/**
 * The supplementary pledge (12770) of a financing contract: the contract is picked from the
 * contract query (12738), which hands the chosen row back through seqId, operation and orderId
 * and closes; the stock code and quantity pledged are typed in.
 */
public class TransferFragment extends BaseTradeFragment implements View.OnClickListener {
    /**
     * Static so the contract query screen can store its chosen row here. They are shared by every
     * instance and stay set after a pledge.
     */
    public static String seqId;
    public static String operation;
    public static String orderId;

    public TextView contractText;
    public Button pickButton;
    public EditText codeEdit;
    public EditText quantityEdit;
    public Button submitButton;
    public ValidationRequest submitRequest;

    /**
     * Builds the form in code as one vertical column. Both buttons route to this fragment's
     * onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        contractText = new TextView(getActivity());
        root.addView(contractText);
        pickButton = new Button(getActivity());
        pickButton.setText("选择合约");
        pickButton.setOnClickListener(this);
        root.addView(pickButton);
        codeEdit = new EditText(getActivity());
        codeEdit.setHint("证券代码");
        root.addView(codeEdit);
        quantityEdit = new EditText(getActivity());
        quantityEdit.setHint("质押数量");
        root.addView(quantityEdit);
        submitButton = new Button(getActivity());
        submitButton.setText("补充质押");
        submitButton.setOnClickListener(this);
        root.addView(submitButton);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contractText != null) {
            // Runs on each return from the contract query, so the label shows the pick made there.
            // With no pick, the label stays empty.
            contractText.setText(orderId == null ? "" : "合约编号：" + orderId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == pickButton) {
            Bundle bundle = new Bundle();
            // Opens the contract query (12738) in the shared fragment host. The pick comes back
            // through the static fields.
            bundle.putInt("id_Mark", 12738);
            bundle.putInt("mark_type", 1);
            startActivity(XwrFragmentActivity.class, bundle);
        } else if (v == submitButton) {
            // The checks run in order: a contract first, then both inputs. Only text length is
            // tested, so a single space passes.
            if (orderId == null) {
                showShortToast("　　请先选择合约。");
            } else if (codeEdit.getText().length() == 0 || quantityEdit.getText().length() == 0) {
                showShortToast("　　证券代码、质押数量都必须填写。");
            } else {
                sendPledge();
            }
        }
    }

    /** 补充质押委托（12770）: the chosen contract's order id, sequence and operation with the code and quantity. */
    public final void sendPledge() {
        RequestPacket request = TradeManager.createRequest("12770");
        request.fields.put("1021", orderId);
        // A null sequence or operation is sent as an empty string. The order id is sent as it is,
        // because onClick has already required it.
        request.fields.put("1771", seqId == null ? "" : seqId);
        request.fields.put("1800", operation == null ? "" : operation);
        request.fields.put("1036", codeEdit.getText().toString());
        request.fields.put("2431", quantityEdit.getText().toString());
        // Kept in submitRequest so handleResponse can tell this reply apart from the others the
        // fragment receives.
        submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(request.toBytes())});
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != submitRequest) {
            return;
        }
        DataPacket message = ((ResponsePacket) response).message;
        // When checkConnected returns false, nothing more is done with the reply.
        if (!DataPacket.checkConnected(message, getActivity())) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(message.payload);
        if (!reply.isSuccess()) {
            showError(reply.getErrorMessage());
            return;
        }
        // On success the inputs are cleared but the chosen contract stays, so a further pledge on
        // it needs only a new code and quantity.
        showShortToast(reply.getMessage());
        codeEdit.setText("");
        quantityEdit.setText("");
    }
}
