package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.format.AppConfig;
import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;
import app.ui.listeners.AccountItemClickListener;
import app.ui.listeners.FastTradeItemClickListener;
import app.ui.listeners.FastTradeSecondItemClickListener;
import app.ui.listeners.TradeSwitchCallback;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.ArrayList;

/**
 * The fast trade of the chart page: what its host does for it (FastTradeListener), and its panel:
 * the buy popup (firstPopup: buy, financed buy), the sell popup (secondPopup: sell, short sell),
 * the trade view they open (showTradeView; the host hears its index) and the account popup that
 * switches the trade account (switchAccount, through a new session key where the app uses them).
 */
public class FastTradeWidget implements TradeLoginManager.LoginListener {

    public interface FastTradeListener {
        /** Shows a trade message to the user. */
        void showMessage(String info);

        /** Asks the host to refresh its data soon (repeated asks within a short time merge). */
        void scheduleRefresh();

        /** The trade panel switched to the entry at index. */
        void onIndexChanged(int index);
    }

    /** An account of the account popup. */
    public static class AccountItem {
        public String accountType;
        public String accountNumber;
        public String bourseId;
    }

    public final Context context;
    public final FastTradeListener listener;
    public StockVo stockVo;
    public final PopupWindow firstPopup;
    public final PopupWindow secondPopup;
    public final PopupWindow accountPopup;
    public final ArrayList<AccountItem> accountList = new ArrayList<>();
    public final TextView accountText;
    public Dialog loadingDialog;
    /** The trade view shown last (5 to 8), 0 before any. */
    public int tradeView;

    public FastTradeWidget(Context context, StockVo stockVo, FastTradeListener listener) {
        this.context = context;
        this.stockVo = stockVo;
        this.listener = listener;
        accountText = new TextView(context);
        firstPopup = popup(new String[]{context.getString(R.string.MarginMenuCommon_Buy), context.getString(R.string.MarginMenuCommon_RZBuy)},
                new FastTradeItemClickListener(this));
        secondPopup = popup(new String[]{context.getString(R.string.MarginMenuCommon_Sell), context.getString(R.string.MarginMenuCommon_RQSell)},
                new FastTradeSecondItemClickListener(this));
        accountPopup = popup(new String[0], new AccountItemClickListener(this));
        resetAccountView();
    }

    PopupWindow popup(String[] items, AdapterView.OnItemClickListener click) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(java.util.Arrays.asList(items))));
        list.setOnItemClickListener(click);
        PopupWindow popup = new PopupWindow(list, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        return popup;
    }

    /** The accounts of the trade login into the account popup; the current one shows. */
    public void resetAccountView() {
        accountList.clear();
        ArrayList<String> numbers = new ArrayList<>();
        ArrayList<AccountInfo> accounts = TradeLoginManager.getInstance().accountList;
        if (accounts != null) {
            for (AccountInfo info : accounts) {
                AccountItem item = new AccountItem();
                item.accountType = String.valueOf(info.accountType);
                item.accountNumber = info.accountNo;
                item.bourseId = info.bourseId;
                accountList.add(item);
                numbers.add(info.accountNo);
            }
        }
        AccountInfo current = TradeLoginManager.getInstance().account;
        accountText.setText(current == null ? "" : current.accountNo);
        ListView list = (ListView) accountPopup.getContentView();
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, numbers));
    }

    /** Logs in to the account picked (by its bourse and number) in place of the current one. */
    public void switchAccount(boolean clearAccount, String bourseId, String accountNumber) {
        ArrayList<AccountInfo> accounts = TradeLoginManager.getInstance().accountList;
        if (accounts == null) {
            return;
        }
        for (AccountInfo account : accounts) {
            if (account.accountNo.equals(accountNumber) && account.bourseId.equals(bourseId)) {
                accountText.setText(accountNumber);
                getLoadingDialog(this).show();
                if (AppConfig.useSessionKey) {
                    TradeLoginManager.getInstance().requestSessionKey(new TradeSwitchCallback(this, this, account), false);
                } else {
                    TradeLoginManager.getInstance().beginLogin(this, account);
                }
                return;
            }
        }
    }

    /** The trade view of mode (5 buy, 6 sell, 7 financed buy, 8 short sell) opens in the panel. */
    public static void showTradeView(FastTradeWidget widget, int mode) {
        widget.tradeView = mode;
        if (widget.listener != null) {
            widget.listener.onIndexChanged(mode);
        }
    }

    /** The dialog shown while an account switch logs in. */
    public static Dialog getLoadingDialog(FastTradeWidget widget) {
        if (widget.loadingDialog == null) {
            widget.loadingDialog = new Dialog(widget.context);
            TextView text = new TextView(widget.context);
            text.setText("正在切换账号…");
            widget.loadingDialog.setContentView(text);
        }
        return widget.loadingDialog;
    }

    public void showMessage(String message) {
        if (listener != null) {
            listener.showMessage(message);
        }
    }

    @Override
    public void onSuccess() {
        getLoadingDialog(this).dismiss();
        resetAccountView();
        if (listener != null) {
            listener.scheduleRefresh();
        }
    }

    @Override
    public void onError(TradeLoginManager.LoginErrorType type) {
        getLoadingDialog(this).dismiss();
        resetAccountView();
        showMessage("切换账号失败，需要重新登陆。");
    }

    @Override
    public void onReset() {
        getLoadingDialog(this).dismiss();
    }
}
