/*
 * Shows the logged-in trading account in a header row with a checkbox and a switch icon, and
 * builds a separate popup list of saved accounts to switch between. setData fills accountList from
 * the rows of TradeDatabase.savedAccounts, optionally filtered by account type. The inner
 * AccountAdapter reads that list to draw each popup row and marks the row matching
 * TradeLoginManager's current account. updateAccountText reads the current account from
 * TradeLoginManager on every call, so a current account must exist before it runs. Clicks and
 * checkbox changes are handled by listener objects that receive this layout and work through its
 * public fields.
 */
package com.android.dazhihui.ui.delegate.view;

import app.main.client.store.db.TradeDatabase;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.format.AppInfo;
import app.format.FormatUtils;
import app.format.PreferenceStore;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.TradeConstants;
import app.login.listeners.DelegateMainFragment;
import app.trade.listener.AccountDialogClickListener;
import app.trade.listener.AccountItemClickListener;
import app.trade.listener.AccountVisibilityListener;
import app.trade.listener.ClearAccountClickListener;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class AccountLayout extends RelativeLayout {
    public AccountAdapter adapter;
    public ListView accountListView;
    public CheckBox checkBox;
    public TextView accountText;
    public AccountCheckListener checkListener;
    public ImageView changeImage;
    public LinearLayout popupLayout;
    public TextView addAccountView;
    /**
     * Rebuilt from scratch on each setData call and null before the first call, which the adapter
     * treats as an empty list.
     */
    public ArrayList<AccountItem> accountList;
    public Context context;
    public Dialog dialog;
    public DelegateMainFragment delegateMainFragment;

    /**
     * Callback carrying the checkbox's checked state.
     */
    public interface AccountCheckListener {
        public void onAccountChecked(boolean flag);
    }

    public AccountLayout(Context context) {
        this(context, null);
    }

    public AccountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * One popup row built from a saved account record: typeCode comes from column 0, accountNo
     * from column 2, prefix from column 5, and name from column 6 when the record has one.
     */
    public class AccountItem {
        public String name;
        public String accountNo;
        public String typeCode;
        public String prefix;
    }

    /**
     * Inflates the header row into this layout. The popup content in popupLayout is inflated with
     * no parent and is not added to this layout. The list adapter is attached before any data
     * exists, so it shows nothing until setData runs.
     */
    public AccountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ((LayoutInflater) getContext().getSystemService("")).inflate(R.layout.account_layout, this);
        LinearLayout accountLayout = (LinearLayout) findViewById(R.id.layAccount);
        LinearLayout accountLayout2 = (LinearLayout) findViewById(R.id.layAccount2);
        checkBox = (CheckBox) findViewById(R.id.cbName);
        accountText = (TextView) findViewById(R.id.tvAccount);
        changeImage = (ImageView) findViewById(R.id.imgChangeAccount);
        // For this product id the switch icon is hidden, so the account popup cannot be opened
        // from that icon.
        if (AppInfo.getProductId() == 8650) {
            changeImage.setVisibility(View.GONE);
        }
        adapter = new AccountAdapter(this.context);
        popupLayout = (LinearLayout) RelativeLayout.inflate(getContext(), R.layout.trade_switch_account_popwin, null);
        accountListView = (ListView) popupLayout.findViewById(R.id.lv_account);
        addAccountView = (TextView) popupLayout.findViewById(R.id.tv_addaccount);
        // Each listener gets this layout, so the listeners reach the list, checkbox and text
        // through the public fields.
        addAccountView.setOnClickListener(new ClearAccountClickListener(this));
        accountListView.setOnItemClickListener(new AccountItemClickListener(this));
        accountListView.setAdapter(adapter);
        changeImage.setOnClickListener(new AccountDialogClickListener(this));
        checkBox.setOnCheckedChangeListener(new AccountVisibilityListener(this));
    }

    // Entry point for the listeners to refresh the displayed account
    public static void refreshAccountText(AccountLayout layout, boolean isAccountNo) {
        layout.updateAccountText(isAccountNo);
    }

    /**
     * A negative type keeps every saved account; otherwise only records whose column 0 equals the
     * decimal string of type are kept, e.g. type 1 keeps rows whose typeCode is "1". Every record
     * needs at least 6 columns for the column 5 read. A record with fewer than 7 columns gets an
     * empty name prefix.
     */
    public void setData(int type) {
        AccountInfo account = TradeLoginManager.getInstance().account;
        this.accountList = new ArrayList<AccountItem>();
        // With no saved accounts, the list stays empty and the header text is not refreshed.
        if (TradeDatabase.savedAccounts != null && TradeDatabase.savedAccounts.length > 0) {
            for (int i = 0; i < TradeDatabase.savedAccounts.length; i++) {
                String namePrefix;
                if (TradeDatabase.savedAccounts[i].length > 6) {
                    namePrefix = TradeDatabase.savedAccounts[i][6];
                } else {
                    namePrefix = "";
                }
                String accountNo = TradeDatabase.savedAccounts[i][2];
                String typeCode = TradeDatabase.savedAccounts[i][0];
                String prefix = TradeDatabase.savedAccounts[i][5];
                if (TradeDatabase.savedAccounts[i][0].equals("")) {

                    if (AppInfo.getProductId() == 8642) {
                        namePrefix = CommonHelper.concatTexts(namePrefix, "");
                    } else {
                    	namePrefix = CommonHelper.concatTexts(namePrefix, "");
                    }
                } else if (TradeDatabase.savedAccounts[i][0].equals("")) {
                	namePrefix = CommonHelper.concatTexts(namePrefix, "");
                } else if (TradeDatabase.savedAccounts[i][0].equals("")) {
                	namePrefix = CommonHelper.concatTexts(namePrefix, "");
                }
                AccountItem item = new AccountItem();
                item.accountNo = accountNo;
                item.name = namePrefix;
                item.typeCode = typeCode;
                item.prefix = prefix;
                if (type < 0) {
                    this.accountList.add(item);
                } else if (typeCode.equals(String.valueOf(type))) {
                    this.accountList.add(item);
                }
            }
            // The header is refreshed only in logged-in mode with a current account, because
            // updateAccountText dereferences that account. An unchecked checkbox makes the number
            // show masked.
            if (TradeManager.isLoggedInMode() && account != null) {
                updateAccountText(!checkBox.isChecked());
            }
        }
    }

    public void setDelegateMainFragment(DelegateMainFragment delegateMainFragment) {
        this.delegateMainFragment = delegateMainFragment;
    }


    /**
     * Fetches the current account itself and throws if none is set. When isAccountNo is true and
     * the label has more than one character, it keeps only the first character of
     * TradeConstants.accountName and appends a fixed string for each remaining character, e.g. a
     * 3-character label gets two appends. It then shows the number through FormatUtils.maskString.
     * Otherwise it uses the full label and hands account.accountNo to
     * CommonHelper.setTextFromBuilderText.
     */
    public final void updateAccountText(boolean isAccountNo) {
        AccountInfo account = TradeLoginManager.getInstance().account;
        int type = account.type;
        String textType = TradeConstants.accountName;
        StringBuffer typeStr = new StringBuffer();
        if (textType.length() <= 1 || !isAccountNo) {
            typeStr.append(textType);
        } else {
            typeStr.append(textType.substring(0, 1));
            for (int i = 1; i < textType.length(); i++) {
                typeStr.append("");
            }
        }
        textType = typeStr.toString();
        // The checkbox label suffix is chosen by account.type: 1, 0 and any other value take
        // separate branches, and type 1 also varies by product id.
        if (type == 1) {
            if (AppInfo.getProductId() == 8642) {
                checkBox.setText(textType + "");
            } else {
                checkBox.setText(textType + "");
            }
        } else if (type == 0) {
            checkBox.setText(textType + "");
        } else {
            checkBox.setText(textType + "");
        }
        if (isAccountNo) {
            accountText.setText(account.prefix + "" + FormatUtils.maskString(account.accountNo));
            return;
        }
        CommonHelper.setTextFromBuilderText(new StringBuilder().append(account.prefix).append(""), account.accountNo, accountText);
    }

    public void setMode(int mode) {
    }


    /**
     * Both number and type must match, so the same account number saved under two types marks only
     * one row as current.
     */
    public static boolean isCurrentAccount(AccountLayout layout, String account, int type) {
        AccountInfo current = TradeLoginManager.getInstance().account;
        if (current == null || !current.accountNo.equals(account) || current.type != type) {
            return false;
        }
        return true;
    }

    /**
     * getCount and getItem treat a null accountList as empty. getView is only asked for positions
     * below getCount, so it reads the list directly.
     */
    public class AccountAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public class ViewHolder {
            public CustomTextView accountView;
            public ImageView chooseImage;
            public CustomTextView nameView;

            public ViewHolder() {
            }
        }

        public AccountAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            if (AccountLayout.this.accountList == null) {
                return 0;
            }
            return AccountLayout.this.accountList.size();
        }

        public Object getItem(int position) {
            if (AccountLayout.this.accountList == null) {
                return null;
            }
            return AccountLayout.this.accountList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses the ViewHolder stored in the row's tag, so findViewById runs only when a row view
         * is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.trade_account_switch_item, null);
                holder = new ViewHolder();
                holder.nameView = (CustomTextView) convertView.findViewById(R.id.tv_qs_name);
                holder.accountView = (CustomTextView) convertView.findViewById(R.id.tv_account);
                holder.chooseImage = (ImageView) convertView.findViewById(R.id.imgChoose);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AccountItem account = AccountLayout.this.accountList.get(position);
            holder.nameView.setText(account.name);
            // typeCode is parsed with Functions.parseInt so it can be compared with the integer
            // account type.
            if (AccountLayout.isCurrentAccount(AccountLayout.this, account.accountNo, Functions.parseInt(account.typeCode))) {
                holder.chooseImage.setVisibility(View.VISIBLE);
            } else {
                holder.chooseImage.setVisibility(View.GONE);
            }
            // A preference flag, read for each row and false when unset, decides whether account
            // numbers show masked or in full.
            if (PreferenceStore.getInstance(context).getFlag("", false)) {
                holder.accountView.setText(account.prefix + "" + FormatUtils.maskString(account.accountNo));
            } else {
                holder.accountView.setText(account.prefix + "" + account.accountNo);
            }
            return convertView;
        }
    }
}
