/*
 * Shows one cleared position from the "emptydata" extra as labelled lines, with a button that
 * leads to its trades. init reads the extra, then builds a header, a text view and the button in a
 * vertical layout. The button passes the same EmptyAccountData on to TradeDetialScreen under the
 * same key. The header's title and back handling go through createTitleObj and OnChildClick.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.domain.EmptyAccountData;

/**
 * A cleared position ("emptydata"): the stock, the days it was held, the money put in and got
 * back, the profit and its ratio, the clearing cost; its trades open in TradeDetialScreen.
 */
public class EmptyStockMsgActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    /**
     * Not null once init has run, because a missing extra is replaced by an empty
     * EmptyAccountData.
     */
    public EmptyAccountData data;
    public TextView detailView;

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "清仓详情";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        data = getIntent().getParcelableExtra("emptydata");
        // The blank fallback keeps the text building below from dereferencing null; its fields
        // then print whatever EmptyAccountData holds by default.
        if (data == null) {
            data = new EmptyAccountData();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        detailView = new TextView(this);
        // Each field follows its label on its own line; string concatenation prints a null field
        // as "null".
        detailView.setText(data.stockName + " " + data.stockCode
                + "\n建仓日: " + data.beginBuyDate + "\n清仓日: " + data.emptyPosDate
                + "\n持仓天数: " + data.holdPosDays + "\n累计投入: " + data.cumInput
                + "\n累计收益: " + data.cumIncome + "\n盈亏: " + data.profitAndLoss
                + "\n盈亏比例: " + data.profitAndLossScale + "\n清仓费用: " + data.tradeCost);
        root.addView(detailView);
        Button trades = new Button(this);
        trades.setText("成交明细");
        root.addView(trades);
        setContentView(root);
        header.setup(this, this);
        trades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the object under the "emptydata" key that TradeDetialScreen reads; like
                // getParcelableExtra above, this needs EmptyAccountData to be Parcelable.
                startActivity(new Intent(EmptyStockMsgActivity.this, TradeDetialScreen.class).putExtra("emptydata", data));
            }
        });
    }
}
