package app.trade.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.TradeMenuAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trade tab's page for ordinary trading: the trade menu's sections in one list; an entry
 * opens its function once the account of this trade mode is logged in, else the login.
 */
public class AccountFragment extends BaseStockPage {
    /** "1" once the depositary receipt (CDR) agreement was signed in this session. */
    public static String agreementFlag = "0";

    /** The menu's entries, four a row as the trade functions' grid (TradeCategoryAdapter) shows them. */
    public RecyclerView listView;
    public final List<String> menuItems = new ArrayList<>();
    /** The entries' icons and labels (TradeMenuAdapter); a tap reaches its itemClickListener. */
    public TradeMenuAdapter functionData;
    /** The menu's entries: their titles and function ids, by list position (FunctionItemClickListener). */
    public final FunctionMenu menu = new FunctionMenu();
    /**
     * The account bar and the capital figures (their listeners: AccountLayoutCheckListener, CapitalActionListener,
     * CapitalViewClickListener) stay null: their views look their inflater up under an emptied (hidden) service
     * name and cannot be built. The logout button is over the menu while a session of the page's mode is on.
     */
    public AccountLayout accountLayout;
    public CapitalView capitalView;
    public CapitalViewLarge capitalViewLarge;
    public Button logoutButton;
    public ValidationRequest capitalRequest;
    /** The capital figures came for this session. */
    public boolean hasLoaded;
    /** The trade password was checked again on this page (AppConfig.isTradePasswordRequired). */
    public boolean verifyPassed;
    /** The page's taps are let through in limited mode. */
    public boolean protocolRequired;
    /** The function a confirm or a check's answer opens. */
    public String pendingTitle;
    /** A check's answer (SuccessCallback what 0: the pending function opens; FailureCallback what 1: its text shows). */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                doConfirm();
            } else if (msg.obj != null) {
                DelegateBaseActivity.prompt(getActivity(), null, String.valueOf(msg.obj), null, null, null, null, null);
            }
        }
    };

    public static class FunctionMenu {
        public String[] titles = new String[0];
        public String[] ids = new String[0];
    }

    /** The trade mode of the page (TradeManager.loginType): 0 ordinary trading. */
    public int getTradeMode() {
        return 0;
    }

    /** The string arrays of the menu's sections, in order. */
    public int[] getMenuSections() {
        return new int[]{R.array.TradeMenuMain_Section_Common, R.array.TradeMenuMain_Section_Business,
                R.array.TradeMenuMain_Section_Other};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuItems.clear();
        for (int section : getMenuSections()) {
            menuItems.addAll(Arrays.asList(getResources().getStringArray(section)));
        }
        menu.titles = menuItems.toArray(new String[0]);
        menu.ids = new String[menu.titles.length];
        for (int i = 0; i < menu.titles.length; i++) {
            menu.ids[i] = TradeManager.getFunctionId(menu.titles[i]);
        }
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        logoutButton = new Button(getActivity());
        logoutButton.setText("退出");
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        page.addView(logoutButton);
        listView = new RecyclerView(getActivity());
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        functionData = new TradeMenuAdapter(getActivity(), menu.titles, getTradeMode());
        listView.setAdapter(functionData);
        final FunctionItemClickListener functionListener = new FunctionItemClickListener(this);
        functionData.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TradeManager.isLoggedIn() || TradeManager.loginType != getTradeMode()) {
                    openMenuItem(menuItems.get(position));
                } else {
                    functionListener.onItemClick(parent, view, position, id);
                }
            }
        };
        page.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        showSession();
        return page;
    }

    @Override
    public void show() {
        super.show();
        showSession();
    }

    /** The session's account and capital on the bar, or nothing and no logout without one. */
    public void showSession() {
        boolean session = TradeManager.isLoggedIn() && TradeManager.loginType == getTradeMode();
        if (logoutButton == null) {
            return;
        }
        logoutButton.setVisibility(session ? View.VISIBLE : View.GONE);
        if (session) {
            refreshData(false);
        } else {
            clearLoginState();
        }
    }

    /** The capital figures (11104) for the capital view. */
    public void refreshData(boolean showProgress) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11104");
        packet.params.put("1028", "0");
        packet.params.put("1234", "1");
        capitalRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(capitalRequest);
        sendRequest(capitalRequest, showProgress);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request != capitalRequest || !(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.data);
        if (!result.isSuccess() || result.getRowCount() == 0) {
            return;
        }
        hasLoaded = true;
        if (capitalView != null) {
            capitalView.setData(result, 0);
        } else if (capitalViewLarge != null) {
            capitalViewLarge.setCapitalData(result, 0);
        }
    }

    /** The capital view's detail: the holdings tab of the trade screen, with the funds over them. */
    public void showCapitalDetail(boolean show) {
        if (show) {
            TradeManager.openTitle(getActivity(), "持仓");
        }
    }

    /** What a confirm dialog of the page asked: the pending function opens. */
    public void doConfirm() {
        if (pendingTitle != null) {
            openMenuItem(pendingTitle);
            pendingTitle = null;
        }
    }

    /** The session's figures go from the page (a logout). */
    public void clearLoginState() {
        hasLoaded = false;
        if (capitalView != null) {
            capitalView.clearValues();
        } else if (capitalViewLarge != null) {
            capitalViewLarge.clearValues();
        }
    }

    @Override
    public void hasLoginOut() {
        super.hasLoginOut();
        showSession();
    }

    public void startPage(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(getActivity(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openMenuItem(String title) {
        if (!TradeManager.isLoggedIn() || TradeManager.loginType != getTradeMode()) {
            TradeManager.requestLogin(getTradeMode());
            return;
        }
        TradeManager.openTitle(getActivity(), title);
    }
}
