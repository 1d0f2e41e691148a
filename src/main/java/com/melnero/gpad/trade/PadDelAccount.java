/*
 * Lists the saved trade accounts from AppDatabase and deletes the one chosen. Selecting an account
 * stores it in selectedAccount and builds a QueryRequest of type 273 for its account number.
 * onConfirm deletes that account and reloads the list into the adapter. Pressing the back key
 * returns to PadMobileLogin.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melnero.gpad.QueryRequest;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.adapter.AccountListAdapter;
import com.melnero.gpad.adapter.OnItemSelectListener;
import com.melnero.gpad.application.AppDatabase;
import com.melnero.gpad.trade.data.model.TradeAccount;
import com.melnero.gpad.util.ActivityUtil;
import com.melnero.gpad.util.DialogUtil;
import com.guokaizq.dzh.R;

import java.util.ArrayList;
import java.util.List;

//登陆界面，账号删除
public class PadDelAccount extends TradeBaseActivity  implements OnItemSelectListener {
    private AccountListAdapter accountAdapter;
    private ImageButton exitButton;
    /**
     * The adapter is given this same list object, and loadAccounts clears and refills it in place.
     */
    private List accounts = new ArrayList();
    /**
     * Stays null until onAccountSelected runs. onConfirm reads its fields, so an account must be
     * selected before confirm.
     */
    private TradeAccount selectedAccount;

    private ListView accountListView;

    /**
     * If the cursor is null, the list stays empty. An empty cursor has count 0, so the loop adds
     * nothing.
     */
    private void loadAccounts() {
        accounts.clear();
        Cursor cursor = AppDatabase.getInstance(this).queryAccounts();
        if(cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            for(int i = 0;!cursor.isAfterLast() && i < count; i++) {
                String column0 = cursor.getString(0);
                String column1 = cursor.getString(1);
                String column2 = cursor.getString(2);
                String column3 = cursor.getString(3);
                String column4 = cursor.getString(4);
                // Columns 1 and 2 are passed in swapped order. A row (a, b, c, d, e) becomes
                // TradeAccount(a, c, b, d, e).
                this.accounts.add(new TradeAccount(column0, column2, column1, column3, column4));
                cursor.moveToNext();
            }
            cursor.close();
        }
    }
    @Override
    public final void onAccountSelected(Object item) {
        if(item instanceof TradeAccount) {
            this.selectedAccount = (TradeAccount)item;
            // Building the QueryRequest is the whole step, because the object is not kept.
            new QueryRequest(this, 273, this.selectedAccount.accountNo);
        }
    }
    @Override
    protected final void onConfirm() {
        // The list is reloaded and the adapter notified only when deleteAccount reports success.
        // After a failure the list is left unchanged.
        boolean deleted = AppDatabase.getInstance(this).deleteAccount(this.selectedAccount.accountType, this.selectedAccount.accountNo);
        if(deleted && this.selectedAccount != null) {
            DialogUtil.showMessage("成功删除委托账号：" + this.selectedAccount.accountNo, this);
            this.loadAccounts();
            this.accountAdapter.setData(this.accounts);
            this.accountAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void initViews() {
        super.initViews();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.transaction_remove_account);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.accountListView = (ListView) this.findViewById(R.id.account_list);
        this.exitButton = (ImageButton) this.findViewById(R.id.btn_exit);
        // Accounts are loaded before the adapter is created, so the list shows saved rows from the
        // start.
        loadAccounts();
        this.accountAdapter = new AccountListAdapter(this, this.accounts);
        this.accountAdapter.setSelectListener(this);
        this.accountListView.setAdapter(this.accountAdapter);
        this.exitButton.setOnClickListener(new AccountExitClickListener(this));
        ActivityUtil.registerActivity((Activity) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key opens the mobile login and closes this screen. The method returns true for
        // every key code, so no key press reaches the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.openActivity(PadMobileLogin.class);
            this.finish();
        }
        return true;
    }

}
