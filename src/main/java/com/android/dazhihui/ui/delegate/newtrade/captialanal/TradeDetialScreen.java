/*
 * Shows the trade fields of the EmptyAccountData in the "emptydata" extra. init first builds the
 * header and an empty text view. It then fills the text, or, when there is no data or no trade
 * number, it shows a BaseDialog whose confirm button goes to DialogCloseListener and leaves the
 * text empty.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.emptystock.ui.DialogCloseListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.domain.EmptyAccountData;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The trade of a cleared position ("emptydata"): its date, price, number and volume, and the
 * profit. Without one a prompt says so, and its confirm closes the screen (DialogCloseListener).
 */
public class TradeDetialScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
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
        params.title = "成交明细";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Not defaulted here; the check below handles null.
        EmptyAccountData data = getIntent().getParcelableExtra("emptydata");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        detailView = new TextView(this);
        root.addView(detailView);
        // The layout is set before the check, so the header is there even when only the prompt
        // appears.
        setContentView(root);
        header.setup(this, this);
        // A null tradeNum counts as no trade even if other trade fields are set; the early return
        // leaves detailView blank.
        if (data == null || data.tradeNum == null) {
            BaseDialog dialog = new BaseDialog();
            dialog.content = "没有成交明细。";
            dialog.setConfirmButton(getString(R.string.confirm), new DialogCloseListener(this, this));
            dialog.showDialog(this);
            return;
        }
        // The profit line reads the getProAndLoss field; there is no method call here.
        detailView.setText(data.stockName + " " + data.stockCode + "\n成交日期: " + data.tradeDate
                + "\n成交价格: " + data.tradePrice + "\n成交编号: " + data.tradeNum
                + "\n成交数量: " + data.tradeVolume + "\n盈亏: " + data.getProAndLoss);
    }
}
