/*
 * Lists the shareholder accounts held in TradeManager.accountList as a read-only list. init turns
 * each account row into one display string and passes the array to the inner ShareholderAdapter.
 * The adapter renders each string as a centered black TextView and reuses rows through a
 * ViewHolder tag.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class ShareholderInfo extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;

    @Override
    public boolean OnChildClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        switch (index) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.style = 40;
        headerParams.title = getString(R.string.TradeQueryMenu_GDZL);
        headerParams.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_signprotocol);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        String[] accountText = null;
        // Each row of accountList is read as a pair. Column 0 is written in masked form and column
        // 1 is appended right after it, so a row {a, b} becomes masked(a) followed by b.
        if (TradeManager.accountList != null && TradeManager.accountList.length > 0) {
            accountText = new String[TradeManager.accountList.length];
            for (int i = 0; i < TradeManager.accountList.length; i++) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendMaskedText(TradeManager.accountList[i][0], builder, "");
                accountText[i] = builder.append(TradeManager.accountList[i][1]).toString();
            }
        }
        ListView listView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // Disabling the ListView makes the rows display-only, so taps on them do nothing.
        listView.setEnabled(false);
        // When accountList is null or empty, no adapter is set and the list stays blank.
        if (accountText != null) {
            listView.setAdapter(new ShareholderAdapter(accountText));
        }
    }

    /**
     * Backs the list with a fixed string array. Item ids are simply the positions.
     */
    public class ShareholderAdapter extends BaseAdapter {
        public String[] items;

        public ShareholderAdapter(String[] stringArray) {
            this.items = stringArray;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is built only when the list has no recycled view. The holder is stored as
            // the view's tag so later calls can reach the TextView without looking it up again.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.textView = new TextView(ShareholderInfo.this);
                // A width of -1 is MATCH_PARENT, and the height comes from the dip45 dimension, so
                // every row has the same fixed height.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, (int) ShareholderInfo.this.getResources().getDimension(R.dimen.dip45));
                holder.textView.setLayoutParams(params);
                holder.textView.setGravity(Gravity.CENTER);
                // -16777216 is 0xFF000000, which is opaque black. The size of 18 is in sp.
                holder.textView.setTextColor(-16777216);
                holder.textView.setTextSize(18.0f);
                convertView = holder.textView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(this.items[position]);
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;

            private ViewHolder() {
            }
        }
    }
}
