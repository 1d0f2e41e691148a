package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.push.AppContext;

import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the messages of the type the "type" extra names (1 the stock warnings,
 * 2 the notices, any other the messages of every kind), newest first. Opening it marks the type
 * read.
 */
public class MessageCenterList extends BaseActivity {
    public byte type;
    public ListView listView;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        type = extras == null ? 0 : extras.getByte("type", (byte) 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(type == 1 ? "预警消息" : type == 2 ? "我的消息" : "消息中心");
        root.addView(title);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getMessageTexts(type)));
        AppContext.getInstance().markTypeRead(type);
    }

    /** The texts of the type's messages, the latest first: the content, or the title/name when there is none. */
    public static List<String> getMessageTexts(byte type) {
        List<String> texts = new ArrayList<String>();
        AppContext context = AppContext.getInstance();
        if (type == 1) {
            synchronized (context.warnMessages) {
                for (AppContext.WarnMessage m : context.warnMessages) {
                    texts.add(0, textOf(m.content, m.stockName));
                }
            }
        } else if (type == 2) {
            synchronized (context.publicMessages) {
                for (AppContext.PublicMessage m : context.publicMessages) {
                    texts.add(0, textOf(m.content, m.name));
                }
            }
        } else {
            synchronized (context.allMessages) {
                for (AppContext.AllMessage m : context.allMessages) {
                    texts.add(0, textOf(m.description, m.title));
                }
            }
        }
        return texts;
    }

    private static String textOf(String content, String fallback) {
        if (content != null && content.length() > 0) {
            return content;
        }
        return fallback == null ? "" : fallback;
    }
}
