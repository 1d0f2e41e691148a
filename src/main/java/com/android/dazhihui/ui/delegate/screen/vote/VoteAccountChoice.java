/*
 * Builds the shareholder account picker: init filters the shared TradeManager.accounts rows down
 * to those whose first field equals the "account_type" extra, keeps them in accountData, and shows
 * each row's second field in the list through an inline adapter. Item clicks go to
 * AccountChoiceItemClickListener together with the screen's extras. When no row matches, the list
 * gets neither an adapter nor a click listener, only the no-record background. The header child
 * with tag 0 closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.packet.TradeManager;
import vote.ui.AccountChoiceItemClickListener;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the logged-in shareholder accounts of the "account_type" extra; the chosen one goes to
 * VoteMainScreen with the other extras.
 */
public class VoteAccountChoice extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public ListView accountList;
    public String[][] accountData;

    @Override
    public void init(Bundle icicle) {
        super.init(icicle);
        setContentView(R.layout.votecodechoice);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        accountList = (ListView) findViewById(R.id.listview);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ll);
        header.setup(this, this);
        Bundle extras = getIntent().getExtras();
        // A screen started without extras gets an empty bundle, so both the type lookup and the
        // click listener receive a bundle.
        if (extras == null) {
            extras = new Bundle();
        }
        String type = extras.getString("account_type", "");
        List<String[]> rows = new ArrayList<String[]>();
        if (TradeManager.accounts != null) {
            for (String[] row : TradeManager.accounts) {
                // Rows need a second field because getView shows row[1]; e.g. with accounts
                // {"A","123"}, {"B","456"} and {"A"} and type "A", only {"A","123"} is kept and it
                // is listed as "123".
                if (row != null && row.length > 1 && type.equals(row[0])) {
                    rows.add(row);
                }
            }
        }
        accountData = rows.toArray(new String[rows.size()][]);
        if (accountData.length == 0) {
            emptyLayout.setBackgroundResource(R.drawable.norecord);
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        accountList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return accountData.length;
            }

            @Override
            public Object getItem(int position) {
                return accountData[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the list has none to recycle; a recycled row just
                // has its text replaced.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.vote3_item, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv)).setText(accountData[position][1]);
                return convertView;
            }
        });
        accountList.setOnItemClickListener(new AccountChoiceItemClickListener(this, extras));
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 closes the screen, and every click returns false.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "股东账号选择";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }
}
