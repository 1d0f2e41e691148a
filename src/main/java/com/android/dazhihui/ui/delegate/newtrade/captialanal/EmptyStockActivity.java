/*
 * Lists the cleared positions passed in the intent's "emptylist" extra. init copies that list into
 * items, then builds a vertical layout by hand with a DzhHeader on top and a ListView filling the
 * rest. An ArrayAdapter over items draws each row, and row taps go to EmptyStockItemClickListener.
 * The header takes its title from createTitleObj and its back tap from OnChildClick, both on this
 * activity.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.emptystock.ui.EmptyStockItemClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.domain.EmptyAccountData;

import java.util.ArrayList;

/**
 * The cleared positions ("emptylist", one EmptyAccountData each): a row shows the stock, the
 * clearing day and the profit; a tap opens its detail (EmptyStockMsgActivity).
 */
public class EmptyStockActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public ListView listView;
    /**
     * The adapter holds this same list, so later changes to it show only after
     * notifyDataSetChanged.
     */
    public final ArrayList<EmptyAccountData> items = new ArrayList<>();

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Keeps the header handed back by DzhHeader; init also assigns the field directly.
     */
    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "清仓股票";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra leaves items empty, and the list then shows no rows.
        ArrayList<EmptyAccountData> given = getIntent().getParcelableArrayListExtra("emptylist");
        if (given != null) {
            items.addAll(given);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        listView = new ListView(this);
        // A height of 0 with weight 1 makes the list take all the height left below the header.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        header.setup(this, this);
        listView.setAdapter(new ArrayAdapter<EmptyAccountData>(this, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass inflates simple_list_item_1, whose root is a TextView, so the
                // cast holds; its default toString text is then replaced.
                TextView row = (TextView) super.getView(position, convertView, parent);
                EmptyAccountData data = getItem(position);
                // The four fields are joined into one line: a single space between name and code,
                // and two spaces before the date and before the profit.
                row.setText(data.stockName + " " + data.stockCode + "  " + data.emptyPosDate + "  " + data.profitAndLoss);
                return row;
            }
        });
        listView.setOnItemClickListener(new EmptyStockItemClickListener(this));
    }
}
