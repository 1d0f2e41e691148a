/*
 * Shows the new-stock trade menu and opens the matching screen when an item is tapped. Menu
 * strings come from one of two arrays chosen by TradeManager.tradeMode, and the same mode picks
 * most id_Mark values. Items are matched by their displayed label text against string resources.
 * The fund-unfreeze item shows a confirm dialog whose confirm action sends a request. Its reply
 * comes back through handleResponse and is shown in a result dialog.
 */
package app.trade.newstock;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.SimpleChildAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.melnero.ui.widget.BaseDialog;

public class HomeScreen extends BaseTradeFragment {
    public View rootView;
    /**
     * Saved in onAttach and used for string lookups when building dialogs and handling responses.
     */
    public Context context;
    public ListView listView;
    /**
     * Loaded once in initSubMenu and kept if it is already set.
     */
    public String[] menuItems;
    public SimpleChildAdapter adapter;
    /**
     * Holds the last unfreeze request so that handleResponse can recognise its reply by reference.
     */
    public ValidationRequest tradeRequest;
    // 按交易模式取 "0" 或 "1"，作为解冻请求的 1552 参数
    public String marketType = "0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        // The list view must be found before initSubMenu, which sets the adapter and click
        // listener on it.
        listView = (ListView) rootView.findViewById(R.id.lv);
        initSubMenu();
        return rootView;
    }

    private void initSubMenu() {
        // marketType is set only here, together with the menu array, according to the trade mode.
        if (menuItems == null) {
            if (TradeManager.tradeMode == 0) {
                menuItems = getResources().getStringArray(R.array.TradeNewStockOtherMenu);
                marketType = "0";
            } else {
                menuItems = getResources().getStringArray(R.array.MarginNewStockOtherMenu);
                marketType = "1";
            }
        }
        adapter = new SimpleChildAdapter(getActivity(), menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
        // Makes the list fill its parent with no margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }

    /**
     * Dispatches menu taps by comparing the tapped row's text with string resources in this order.
     * A label that matches none of them does nothing.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on every row having a child_tv text view.
            TextView textView = view.findViewById(R.id.child_tv);
            String label = textView.getText().toString();
            Bundle bundle = new Bundle();
            Resources resource = getResources();
            if (label.equals(resource.getString(R.string.NewStockMenu_RGXX))) {
                // Trade mode 0 and the other mode pass different id_Mark values to the same
                // screen.
                if (TradeManager.tradeMode == 0) {
                    bundle.putInt("id_Mark", 12926);
                } else {
                    bundle.putInt("id_Mark", 12940);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", resource.getString(R.string.NewStockMenu_RGXX));
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.NewStockMenu_ZQCX))) {
                // Broker id 8661 opens NewStockFragmentActivity2 without an id_Mark, and other
                // brokers use the older screen.
                if (AppConfig.getBrokerId() == 8661) {
                    bundle.putString("name_Mark", getString(R.string.TradeQueryMenu_ZQ));
                    bundle.putInt("mark_type", 0x1102);
                    startActivity(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (TradeManager.tradeMode == 0) {
                        bundle.putInt("id_Mark", 12024);
                    } else {
                        bundle.putInt("id_Mark", 12522);
                    }
                    bundle.putInt("mark_type", 4663);
                    bundle.putString("name_Mark", resource.getString(R.string.NewStockMenu_ZQCX));
                    startActivity(NewStockFragmentActivity.class, bundle);
                }
            } else if (label.equals(resource.getString(R.string.NewStockMenu_YXJ))) {
                if (TradeManager.tradeMode == 0) {
                    bundle.putInt("id_Mark", 18406);
                } else {
                    bundle.putInt("id_Mark", 18408);
                }
                bundle.putInt("mark_type", 2);
                bundle.putString("name_Mark", resource.getString(R.string.NewStockMenu_YXJ));
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.NewStockMenu_PHCX))) {
                // The SUPPORT_NEW_NEWSTOCK flag chooses between the newer screen and the
                // mode-specific id_Mark path.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bundle.putString("name_Mark", getString(R.string.TradeQueryMenu_PH));
                    bundle.putInt("mark_type", 0x1101);
                    startActivity(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (TradeManager.tradeMode == 0) {
                        bundle.putInt("id_Mark", 11148);
                    } else {
                        bundle.putInt("id_Mark", 12510);
                    }
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", resource.getString(R.string.NewStockMenu_PHCX));
                    startActivity(NewStockFragmentActivity.class, bundle);
                }
            } else if (label.equals(resource.getString(R.string.NewStockMenu_ZQFQ))) {
                if (TradeManager.tradeMode == 0) {
                    bundle.putInt("id_Mark", 12926);
                } else {
                    bundle.putInt("id_Mark", 12940);
                }
                bundle.putInt("mark_type", 4);
                bundle.putString("name_Mark", resource.getString(R.string.NewStockMenu_ZQFQ));
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.NewStockMenu_PSQYCX))) {
                if (TradeManager.tradeMode == 0) {
                    bundle.putInt("id_Mark", 12556);
                } else {
                    bundle.putInt("id_Mark", 12558);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", resource.getString(R.string.NewStockMenu_PSQYCX));
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.NewStockMenu_XGXG))) {
                // Opens the browser screen with a bundle built by CommonHelper.stringBundle under
                // the key B_URL.
                Bundle bundle1 = CommonHelper.stringBundle("B_URL", "");
                startActivity(TradeBrowser.class, bundle1);
            } else if (label.equals(getResources().getString(R.string.shot_search))) {
                bundle.putInt("mark_type", 5);
                bundle.putString("name_Mark", label);
                bundle.putBoolean("gotoFlag", true);
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.ConvertibleBondMenu_ZQCX))) {
                bundle.putInt("mark_type", 4662);
                bundle.putString("name_Mark", label);
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.ConvertibleBondMenu_PHCX))) {
                bundle.putInt("mark_type", 4664);
                bundle.putString("name_Mark", label);
                startActivity(NewStockFragmentActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.ConvertibleBondMenu_ZG))) {
                // The convertible-bond options open the same ReSaleActivity and differ only by
                // type, 0 here and 1 below.
                bundle.putInt("type", 0);
                startActivity(ReSaleActivity.class, bundle);
            } else if (label.equals(resource.getString(R.string.ConvertibleBondMenu_HS))) {
                bundle.putInt("type", 1);
                startActivity(ReSaleActivity.class, bundle);
            } else if (resource.getString(R.string.NewStockMenu_ZJJD).equals(label)) {
                showDialog();// 资金解冻
            }
        }
    }

    /**
     * 点击 资金解冻 弹出的对话框
     */
    private void showDialog() {
        // Cancelling only closes the dialog because its listener is null, and confirming runs
        // sendUnlockRequest.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "确认是否进行全部解冻?";
        baseDialog.hasTitle = true;
        baseDialog.content = context.getString(R.string.zjjd_confirm_tips);
        baseDialog.cancelText = "";
        baseDialog.hasCancelButton = true;
        baseDialog.cancelListener = null;
        baseDialog.confirmText = "";
        baseDialog.hasConfirmButton = true;
        // The lambda passes the dialog along so that sendUnlockRequest can dismiss it before
        // sending.
        baseDialog.confirmListener = () -> sendUnlockRequest(baseDialog);
        baseDialog.setCancelable(true);//点击外部消失
        baseDialog.showSafely(getActivity());
    }

    /**
     * Builds a packet with function "22164", parameter 1026 set to "2" and 1552 set to marketType.
     * It registers this fragment for the reply before sending, so the response reaches
     * handleResponse.
     */
    public void sendUnlockRequest(BaseDialog dialog) {
        dialog.dismiss();
        RequestPacket packet = TradeManager.createPacket("22164");
        packet.params.put("1026", "2");
        packet.params.put("1552", marketType);

        byte[] content = packet.build();
        // Stored in the field so that handleResponse can tell this reply apart from others by
        // identity.
        tradeRequest = new ValidationRequest(new DataPacket[]{new DataPacket(content)});
        registRequestListener(tradeRequest);
        sendRequest(tradeRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        ResponsePacket packet = (ResponsePacket) response;
        RequestPacket respPacket = RequestPacket.parse(packet.message.data);
        if (request == tradeRequest) {
            // On success the dialog shows a resource message; otherwise it shows the error text
            // parsed from the reply.
            if (respPacket.isSuccess()) {
                showResultDialog(context.getString(R.string.zjjd_success_message), true);
            } else {
                showResultDialog(respPacket.getErrorMessage(), false);
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        showResultDialog("请求超时,稍后再试", false);
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        showResultDialog("网络异常,稍后再试", false);
    }

    /**
     * Shows a dialog with only a cancel button. The success case adds its title and warnStyle; the
     * failure case keeps an empty title.
     */
    public final void showResultDialog(String msg, boolean isSuccess) {
        BaseDialog dialog = new BaseDialog();
        if (isSuccess) {
            dialog.title = "资金解冻成功";
            dialog.hasTitle = true;
            dialog.warnStyle = true;
        } else {
            dialog.title = "";
            dialog.hasTitle = true;
        }

        dialog.content = msg;
        dialog.cancelText = "";
        dialog.hasCancelButton = true;
        dialog.cancelListener = null;
        dialog.setCancelable(true);
        dialog.showSafely(getActivity());
    }
}
