/*
 * Shows a detail text from the intent extra str on a white page, under a header whose title comes
 * from the title extra and whose back button closes the screen. The header is wired to this
 * activity through setListeners, takes its type and title from createTitleObj and reports itself
 * back through getTitle. Missing extras leave the title and the text null instead of failing.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TradeTextNew extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public String content = null;
    public String title;

    @Override
    public void init(Bundle e) {
        Bundle bundle=this.getIntent().getExtras();
        // Without extras, title and content both stay null; with extras but no title key, title
        // becomes the empty string.
        if(bundle != null) {
            this.title =bundle.getString("title", "");
            this.content = bundle.getString("str");
        }
        // The layout is inflated by hand so its root can get the white background before it
        // becomes the content view.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.trade_text, null);
        view.setBackgroundColor(this.getResources().getColor(R.color.white));
        this.setContentView(view);
        this.header = (DzhHeader)view.findViewById(R.id.addTitle);
        this.header.setListeners(this,this);
        TextView textView = (TextView)view.findViewById(R.id.show);
        if(this.content != null) {
            textView.setText(content);
        }

        textView.setTextSize(20);
        textView.setTextColor(this.getResources().getColor(R.color.list_time));
    }

    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        this.header.refresh();
    }

    @Override
    public void getTitle(DzhHeader p) {
        this.header=p;
    }

    @Override
    public void createTitleObj(Context c, DzhHeader.TitleConfig p) {
        p.type=40;
        // title is read from the intent in init before the header is wired, so a null here means
        // no extras were passed.
        p.title=this.title;
        p.listener=this;
    }

    @Override
    public boolean OnChildClick(View v) {
        Object tag=v.getTag();
        // Any tag other than 0 is ignored, and false is returned in every case.
        int tg=((Integer)tag).intValue();
        // tag 0 is the back button
        if(tg==0)
            this.finish();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_SEARCH) {
            this.startActivity(SearchStockScreen.class);
        }

        return super.onKeyDown(keyCode, event);
    }
}
