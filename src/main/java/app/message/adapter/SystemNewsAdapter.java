/*
 * Lists system messages as rows with a date, a title, an optional body and, on one row, a divider.
 * setItems stores the messages, builds a parallel list with one NewsContent per message in the
 * same order, and picks the divider row with MessageUtils.findLastUnreadIndex. Each bind attaches
 * a SystemNewsClickListener that fetches its NewsContent by position from that parallel list.
 * Because of that lookup, items and contents must keep the same length and order, so the messages
 * should be replaced through setItems.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.push.AppContext.AllMessage;
import app.push.AppContext.NewsContent;

import app.message.settings.util.MessageUtils;

import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心系统消息列表RecyclerView的Adapter
 */

public class SystemNewsAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;

    /**
     * Index of the row with the divider; -1 means none. The constructor's setItems call replaces
     * this start value.
     */
    public int selected = -1;

    public List<AllMessage> items;

    /**
     * The NewsContent for items.get(i) is at index i; click listeners read it by position.
     */
    public List<NewsContent> contents;

    public SystemNewsAdapter(Context context, List<AllMessage> items) {
        this.inflater = LayoutInflater.from(context);

        setItems(items);
    }

    public void setItems(List<AllMessage> items) {
        this.items = items;
        this.contents = new ArrayList<>();
        for (AllMessage item : items) {
            NewsContent content = NewsContent.create(item.contentId);
            contents.add(content);
        }

        // Recomputed on each setItems so the divider follows the new list; a -1 result hides it on
        // every row.
        selected = MessageUtils.findLastUnreadIndex(items);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SystemNewsViewHolder holder = (SystemNewsViewHolder) viewHolder;

        // Both branches set visibility so a recycled view drops a divider from its earlier
        // position. Example: with selected 2 only row 2 shows it; with -1 no row does.
        if (selected != -1 && selected == position) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        AllMessage item = items.get(position);
        // Formats with the shared MessageUtils.timeFormat instead of a new formatter per bind; the
        // click listener later copies this text as the message time.
        holder.date.setText(MessageUtils.timeFormat.format(new Date(item.time)));
        // An empty title falls back to the body, so a message with only content shows that text
        // both as title and as message.
        if (TextUtils.isEmpty(item.title)) {
            holder.title.setText(item.content);
        } else {
            holder.title.setText(item.title);
        }
        // The body view is hidden for null or empty content and made visible again otherwise,
        // since recycled views may carry the hidden state.
        if (TextUtils.isEmpty(item.content)) {
            holder.message.setVisibility(View.GONE);
        } else {
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText(item.content);
        }
        // Rebuilt on every bind so the listener holds this bind's position and holder.
        holder.details.setOnClickListener(new SystemNewsClickListener(this, item, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.system_news_item, parent, false);
        // The listener argument is null; the click handler is attached per bind in
        // onBindViewHolder instead.
        return new SystemNewsViewHolder(itemView, null);
    }

    /**
     * 消息列表项组件
     */
    public class SystemNewsViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView title;
        public TextView message;
        public RelativeLayout details;

        public TextView divider;

        public SystemNewsViewHolder(View itemView, SystemNewsClickListener listener) {
            super(itemView);

            RelativeLayout content = itemView.findViewById(R.id.content_rl);
            date = itemView.findViewById(R.id.date_tv);
            title = itemView.findViewById(R.id.title_tv);
            message = itemView.findViewById(R.id.message_tv);
            details = itemView.findViewById(R.id.details_rl);

            divider = itemView.findViewById(R.id.divide_info_tv);
        }
    }
}
