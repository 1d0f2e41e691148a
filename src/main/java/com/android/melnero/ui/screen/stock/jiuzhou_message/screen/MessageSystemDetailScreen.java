/*
 * Shows a single system message from intent extras. "title" goes into the header and defaults to
 * "系统消息", while "name", "time" and "des" fill three text views. Each text view is hidden when its
 * text is empty. A header click on a view tagged 0 finishes the screen.
 */
package com.android.melnero.ui.screen.stock.jiuzhou_message.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MessageSystemDetailScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public TextView titleView, timeView, detailView;
    public DzhHeader header;
    public String title, name, time, description;

    @Override
    public boolean OnChildClick(View view) {
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                finish();
            break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookfaceSkin) {
        super.changeLookFace(lookfaceSkin);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;// 导航按钮样式
        params.title = title;
        params.listener = this;// 对标题栏的点击事件监听
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.system_detail_layout);

        Bundle extras = getIntent().getExtras();
        // Without extras all four strings stay null. The header title is then null and all three
        // views are hidden.
        if (extras != null) {
            title = extras.getString("title", "系统消息");
            name = extras.getString("name", "");
            time = extras.getString("time", "");
            description = extras.getString("des", "");
        }

        header = (DzhHeader) findViewById(R.id.dzhHeader);
        titleView = (TextView) findViewById(R.id.title_tv);
        timeView = (TextView) findViewById(R.id.time_tv);
        detailView = (TextView) findViewById(R.id.detail_tv);

        // The header is created before the text views are filled, and it reads title through
        // createTitleObj.
        header.create(this, this);
        setTextOrHide(titleView, name);
        setTextOrHide(timeView, time);
        setTextOrHide(detailView, description);
    }

    /**
     * Hides the view on null or "". Otherwise it makes the view visible again, even if it was
     * hidden before, and sets the text.
     */
    public final void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

}
