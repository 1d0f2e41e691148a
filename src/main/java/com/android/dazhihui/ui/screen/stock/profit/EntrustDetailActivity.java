package com.android.dazhihui.ui.screen.stock.profit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.elravel.ElraVelEntrust;
import app.elravel.ElraVelStock;
import app.fund.dispatch.AccountInfo;
import app.stock.capital.CapitalDao;
import app.stock.capital.EmptyPopupDismissListener;
import app.stock.capital.EntrustDetailCancelClickListener;
import app.stock.capital.EntrustDetailMenuItemClickListener;
import app.stock.capital.EntrustDetailPopupClickListener;
import app.stock.capital.EntrustDetailPopupDismissListener;
import app.store.LocalDataStore;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One asset account's holdings, named by the "entrustName" extra. An account kept by hand
 * (offline) lists the stocks stored under its name; an account synced from a broker
 * ("<broker>_<account>", sync state "1") is online and opens trading for that account. The top
 * right menu holds the account's actions; tapping a stock opens its buy/sell popup, or in edit
 * mode asks to delete it.
 */
public class EntrustDetailActivity extends BaseActivity implements View.OnClickListener {

    /** The key under which the account shown on the "me" page is stored. */
    public static final String MY_SHOW_KEY = "offline_capital_my_show_quanshang";

    public boolean offlineMode;
    public String entrustName;
    public String accountKey;
    public ArrayList<ElraVelEntrust> entrustList;
    public Vector<ElraVelStock> stocks;
    public int selectedIndex;
    public boolean editMode;
    /** Static: a label changed by one detail screen (QuanShangClickListener) shows in every one. */
    public static String[] menuItems;
    public PopupWindow menuWindow;
    public PopupWindow actionPopup;
    public AlertDialog deleteDialog;
    public Dialog confirmDialog;
    /** The hint and the "show under me" prompts (CancelClickListener, QuanShangClickListener close them). */
    public Dialog hintDialog;
    public Dialog quanShangDialog;
    /** The stored offline_capital_state: 1 kept by hand, 2 synced from a broker (DeleteClickListener). */
    public int capitalState;
    /** The synced accounts counted after a reset. */
    public int syncedCount;
    public LocalDataStore dataStore;
    public ScrollView contentView;
    public int scrollOffset;
    public AccountInfo tradeAccount;
    public String[] accountKeyParts;
    public String brokerKey = "";
    public String accountId = "";
    public boolean sameAccountLoggedIn;
    public TextView titleView;
    public TextView summaryView;
    public LinearLayout rowsLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.entrust_detail_activity);
        titleView = (TextView) findViewById(R.id.activity_title);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        contentView = (ScrollView) findViewById(R.id.entrust_scroll);
        rowsLayout = (LinearLayout) findViewById(R.id.entrust_rows);
        findViewById(R.id.head_menu_left).setOnClickListener(this);
        findViewById(R.id.head_menu_right).setOnClickListener(this);

        entrustName = getIntent().getStringExtra("entrustName");
        if (entrustName == null) {
            entrustName = "";
        }
        dataStore = LocalDataStore.getInstance();
        capitalState = dataStore.getInt("offline_capital_state", 0);
        ElraVelEntrust entrust = LocalDataStore.getInstance().getOfflineEntrust(entrustName);
        offlineMode = entrust == null || !"1".equals(entrust.stateTongbu);
        accountKey = entrustName;
        if (offlineMode) {
            menuItems = new String[]{"添加持仓", "同步券商账户", "在“我”显示", "进入编辑模式"};
        } else {
            menuItems = new String[]{"交易", "取消同步", "在“我”显示", "添加账户"};
        }
        if (entrustName.equals(LocalDataStore.getInstance().getData(MY_SHOW_KEY))) {
            menuItems[2] = "取消在“我”显示";
        }
        LocalDataStore.getInstance().closeCursorAndDatabase();
        titleView.setText(entrustName);
        loadStocks();
    }

    /** Reads the account's holdings again and lists them with their total cost. */
    public void loadStocks() {
        stocks = CapitalDao.queryCapitals(entrustName);
        if (stocks == null) {
            stocks = new Vector<ElraVelStock>();
        }
        rowsLayout.removeAllViews();
        double cost = 0;
        for (int i = 0; i < stocks.size(); i++) {
            ElraVelStock stock = stocks.get(i);
            cost += Functions.parseDouble(stock.capitalCost) * stock.capitalAmount;
            TextView row = new TextView(this);
            row.setPadding(20, 20, 20, 20);
            row.setText(stock.name + " " + stock.code + "  持仓 " + stock.capitalAmount + "  成本 " + stock.capitalCost);
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStockClick(v, index);
                }
            });
            rowsLayout.addView(row);
        }
        summaryView.setText("持仓成本 " + CapitalDao.DECIMAL_FORMAT.format(cost));
    }

    /**
     * A stock row was tapped: in edit mode asks to delete the stock, otherwise shows the buy/sell
     * popup under the row, scrolling the list up first when the row sits too low for it.
     */
    public void onStockClick(View row, int index) {
        selectedIndex = index;
        if (editMode) {
            showDeleteStockDialog();
            return;
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.entrust_detail_action_pop, null);
        EntrustDetailPopupClickListener listener = new EntrustDetailPopupClickListener(this);
        popupView.findViewById(R.id.tv_festbuy).setOnClickListener(listener);
        popupView.findViewById(R.id.tv_festsell).setOnClickListener(listener);
        actionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        actionPopup.setOutsideTouchable(true);
        actionPopup.setOnDismissListener(new EntrustDetailPopupDismissListener(this));
        int below = row.getBottom() - contentView.getScrollY() + row.getHeight() - contentView.getHeight();
        if (below > 0) {
            scrollOffset = below;
            contentView.scrollBy(0, scrollOffset);
        }
        actionPopup.showAsDropDown(row);
    }

    /** Edit mode: the confirm dialog deletes the selected stock from this account. */
    public void showDeleteStockDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.offline_capital_delete_dialog, null);
        ((TextView) dialogView.findViewById(R.id.text)).setText("确定删除该股票？");
        ((Button) dialogView.findViewById(R.id.cancel)).setOnClickListener(new EntrustDetailCancelClickListener(this));
        ((Button) dialogView.findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
                if (selectedIndex < stocks.size()) {
                    CapitalDao.deleteCapital(stocks.get(selectedIndex));
                    loadStocks();
                }
            }
        });
        confirmDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        confirmDialog.show();
    }

    /** The account menu under the header's right button. */
    public void showMenu(View anchor) {
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuItems));
        listView.setOnItemClickListener(new EntrustDetailMenuItemClickListener(this));
        menuWindow = new PopupWindow(listView, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setOnDismissListener(new EmptyPopupDismissListener(this));
        menuWindow.showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
    }

    /**
     * The menu's third entry in both modes: shows this account on the "me" page, or stops showing
     * it there when it already is.
     */
    public static void handleCommonMenuItem(EntrustDetailActivity activity) {
        LocalDataStore store = LocalDataStore.getInstance();
        if (activity.entrustName.equals(store.getData(MY_SHOW_KEY))) {
            store.saveString(MY_SHOW_KEY, "");
            activity.menuItems[2] = "在“我”显示";
        } else {
            store.saveString(MY_SHOW_KEY, activity.entrustName);
            activity.menuItems[2] = "取消在“我”显示";
        }
        store.closeCursorAndDatabase();
    }

    /** Sells the selected holding: it leaves the account's list. */
    public static void sellSelectedStock(EntrustDetailActivity activity) {
        if (activity.selectedIndex < activity.stocks.size()) {
            CapitalDao.deleteCapital(activity.stocks.get(activity.selectedIndex));
            activity.loadStocks();
        }
    }

    /** The synced account is the one logged in to trading: opens the trade tab as it stands. */
    public void loadTradeAccount() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainScreen.class);
        intent.putExtras(CommonHelper.buildBundle("TAB_ID", 805306368, "fragment_index", 0));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 || requestCode == 1002) {
            loadStocks();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.head_menu_left) {
            finish();
        } else if (id == R.id.head_menu_right) {
            showMenu(view);
        }
    }
}
