/*
 * Handles a tap on a message row by collecting the message's type title, title, displayed time and
 * body, and passing them with the row's NewsContent to MessageUtils.sendMessageNotice.
 */
package app.message.adapter;

import android.view.View;

import app.push.AppContext.AllMessage;

import app.message.settings.util.MessageUtils;

/**
 * 消息列表消息项点击
 */

public class NewsListClickListener implements View.OnClickListener {

    public final int position;
    public final AllMessage item;
    public final NewsListAdapter.NewsListViewHolder holder;
    public final NewsListAdapter adapter;

    public NewsListClickListener(NewsListAdapter adapter, AllMessage item, NewsListAdapter.NewsListViewHolder holder, final int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String type = MessageUtils.getTypeTitle(item.type);
        String title = item.title;
        // Time is read from the row's date text, so it has the format set in onBindViewHolder
        // rather than the raw timestamp.
        String time = holder.date.getText().toString();
        String content = item.content;

        // position was captured at bind time; contents follows the order of items.
        MessageUtils.sendMessageNotice(type, title, time, content, adapter.contents.get(position));
    }
}
