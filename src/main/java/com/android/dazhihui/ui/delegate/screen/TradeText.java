/*
 * Shows a detail text passed in the intent extra str, in large white type under a header with a
 * fixed title, and opens stock search when the search key is pressed.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TradeText extends BaseActivity {
    public TextView textView;
    public String content = null;
    public DzhHeader header;

    @Override
    public void init(Bundle e) {
        // The screen must be started with extras; the str value itself may be absent, in which
        // case the text view keeps its layout text.
        Bundle bundle=this.getIntent().getExtras();
        this.content = bundle.getString("str");
        this.setContentView(R.layout.trade_text);
        this.header = (DzhHeader)this.findViewById(R.id.addTitle);
        this.header.setTitle("详细信息");
        this.textView = (TextView) this.findViewById(R.id.show);
        if(this.content != null) {
            this.textView.setText(content);
        }

        this.textView.setTextSize(20);
        // -1 is the ARGB int for opaque white.
        this.textView.setTextColor(-1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.startActivity(SearchStockScreen.class);
        }

        // The search key both opens stock search and is still passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }
}
