/*
 * Builds its layout in code: a row of three currency tabs, a capital line and a list of holdings.
 * On creation it clicks the first tab and sends both queries through requestHoldings.
 * handleResponse tells the two replies apart by request object: the capital reply is kept in
 * capitalResult and filtered by selectedTab in updateTabState, while the holdings reply goes into
 * the shared table data and becomes the list rows. Tapping a row records selectedRow and offers a
 * dialog whose confirm is handled by GgtEntrustNavigateListener.
 */
package app.ggt.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

/**
 * The HK-connect holdings as a list (GgtQuiryActivity's holding page where card holdings are off):
 * three tabs pick the currency (1028: 0 RMB, 1 USD, 2 HKD, as the card page's flow shows them) whose
 * capital (12654) heads the list of holdings (12666; 12994 for sh_sz_type 1, the card page's
 * choice); a tapped holding offers to trade it in GgtEntrust.
 */
public class HoldingFragment extends BaseTradeFragment {
    /**
     * A label's index is its tab index, and updateTabState matches that index as text against
     * field 1028, so this order must stay 0, 1, 2.
     */
    public static final String[] CURRENCIES = {"人民币", "美元", "港币"};

    /**
     * Read from the sh_sz_type argument; 1 switches holdings to 12994 and capital's 1026 to "4",
     * anything else gives 12666 and "1".
     */
    public int shSzType;
    public int selectedTab;
    /**
     * Stays -1 until a row is tapped.
     */
    public int selectedRow = -1;
    public int selectedTextColor = Color.RED;
    public int normalTextColor = Color.BLACK;
    public TextView tab1Text, tab2Text, tab3Text;
    public LinearLayout tab1Background, tab2Background, tab3Background;
    public TextView capitalText;
    public ListView listView;
    public ValidationRequest holdingRequest;
    public ValidationRequest capitalRequest;
    /**
     * Null until the first successful capital reply; updateTabState then leaves the capital line
     * empty.
     */
    public RequestPacket capitalResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments shSzType stays 0, the 12666 path.
        if (getArguments() != null) {
            shSzType = getArguments().getInt("sh_sz_type");
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(getActivity());
        tab1Background = tab(tabs, 0, new TabFirstClickListener(this));
        tab2Background = tab(tabs, 1, new TabSecondClickListener(this));
        tab3Background = tab(tabs, 2, new TabThirdClickListener(this));
        // Each tab's background has its label as its only child, added in tab().
        tab1Text = (TextView) tab1Background.getChildAt(0);
        tab2Text = (TextView) tab2Background.getChildAt(0);
        tab3Text = (TextView) tab3Background.getChildAt(0);
        root.addView(tabs);
        capitalText = new TextView(getActivity());
        root.addView(capitalText);
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept on the fragment before the dialog opens, so the confirm listener, which
                // gets this fragment, can see which holding was picked.
                selectedRow = position;
                BaseDialog dialog = new BaseDialog();
                // Row position maps straight to the stored table row, because the holdings reply
                // is stored from position 0 in the same order the list shows it.
                dialog.content = getRowData(position).get("1037") + " " + getRowData(position).get("1036");
                dialog.setConfirmButton(getString(R.string.confirm), new GgtEntrustNavigateListener(HoldingFragment.this));
                dialog.setCancelButton(getString(R.string.cancel), null);
                dialog.showDialog(getActivity());
            }
        });
        // Height 0 with weight 1 lets the list fill the space left under the tabs and the capital
        // line.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Runs before any reply has arrived, so any capital update the first tab triggers finds
        // capitalResult still null.
        tab1Background.performClick();
        requestHoldings();
        return root;
    }

    /**
     * Width 0 with weight 1 on each background splits the row into equal thirds.
     */
    private LinearLayout tab(LinearLayout tabs, int index, View.OnClickListener listener) {
        LinearLayout background = new LinearLayout(getActivity());
        background.setGravity(Gravity.CENTER);
        TextView text = new TextView(getActivity());
        text.setText(CURRENCIES[index]);
        background.addView(text);
        background.setOnClickListener(listener);
        tabs.addView(background, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return background;
    }

    /** Shows the capital of the selected tab's currency. */
    public void updateTabState() {
        // Example: selectedTab 2 gives "2", matching capital rows whose 1028 is "2"; with several
        // matches the last one wins, with none the line stays empty.
        String currency = String.valueOf(selectedTab);
        capitalText.setText("");
        for (int i = 0; capitalResult != null && i < capitalResult.getRowCount(); i++) {
            if (currency.equals(capitalResult.getValue(i, "1028"))) {
                capitalText.setText("总资产 " + capitalResult.getValue(i, "1087") + "  市值 " + capitalResult.getValue(i, "1065")
                        + "  可用 " + capitalResult.getValue(i, "1078"));
            }
        }
    }

    public void requestHoldings() {
        // When not logged in, neither query goes out and the list and capital line stay empty.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket holdings = TradeManager.createRequest(shSzType == 1 ? "12994" : "12666");
        // The tab choice is not part of either query; switching tabs only re-filters capital rows
        // already received.
        holdings.params.put("1028", "0");
        holdings.params.put("2315", "3");
        holdingRequest = new ValidationRequest(new DataPacket[]{new DataPacket(holdings.encode())});
        registRequestListener(holdingRequest);
        sendRequest(holdingRequest, true);
        RequestPacket capital = TradeManager.createRequest("12654");
        capital.params.put("1026", shSzType == 1 ? "4" : "1");
        capital.params.put("2315", "3");
        capitalRequest = new ValidationRequest(new DataPacket[]{new DataPacket(capital.encode())});
        registRequestListener(capitalRequest);
        sendRequest(capitalRequest, false);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base handler runs first, before any check on this reply.
        super.handleResponse(request, response);
        DataPacket message = ((ResponsePacket) response).message;
        // A reply that fails the connection check changes no state.
        if (!DataPacket.checkConnected(message, getActivity())) {
            return;
        }
        RequestPacket result = RequestPacket.parse(message.payload);
        // A failure reply to either query only shows its message; earlier results stay as they
        // were.
        if (!result.isSuccess()) {
            showMessage(result.getMessage());
        } else if (request == capitalRequest) {
            capitalResult = result;
            updateTabState();
        } else if (request == holdingRequest) {
            storeResult(result, 0);
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < result.getRowCount(); i++) {
                // Each row shows field 1037, then 1036, then 1060, matching the codes and name the
                // row dialog reads.
                rows.add(result.getValue(i, "1037") + " " + result.getValue(i, "1036") + "  " + result.getValue(i, "1060"));
            }
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    }

    public void startActivityWithExtras(Class<?> screen, Bundle extras) {
        // An explicit intent for the given screen class, carrying the caller's extras.
        android.content.Intent intent = new android.content.Intent(getActivity(), screen);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
