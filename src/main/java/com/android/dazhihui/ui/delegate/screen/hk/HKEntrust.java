package com.android.dazhihui.ui.delegate.screen.hk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.format.FormatUtils;
import app.trade.ggt.declare.GgtEntrustFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The HK stock order screen: the tree's HK connect order page (GgtEntrustFragment, given this
 * screen's extras) under a header. The quantity keyboard's shortcut buttons also fill
 * linkedEditText (the page's quantity) with the same share of the available quantity. The page
 * reads its host as a TradeCommonStock2, whose tabbed layout this screen does not build.
 */
public class HKEntrust extends TradeCommonStock2 implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public GgtEntrustFragment entrustPage;
    public EditText linkedEditText;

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
        params.title = "港股委托";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        header.setup(this, this);

        entrustPage = new GgtEntrustFragment();
        entrustPage.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, entrustPage).commitNow();
        linkedEditText = entrustPage.quantityEdit;
    }

    /**
     * One part-th of the available quantity as text; whole lots of 100 unless exact.
     */
    public String getFractionText(int part, boolean exact) {
        int total = FormatUtils.parseIntSafe(entrustPage.availableQty);
        int value = part > 0 ? total / part : total;
        if (!exact) {
            value = value / 100 * 100;
        }
        return String.valueOf(value);
    }
}
