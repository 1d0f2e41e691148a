/*
 * Shows push messages as rows with a minute-precision date, a title, an optional body and, on one
 * row, a divider. setItems stores the messages, builds a parallel list with one NewsContent per
 * message in the same order, and picks the divider row with MessageUtils.findLastUnreadIndex. Each
 * bind attaches a NewsListClickListener that fetches its NewsContent by position from that
 * parallel list. Because of that lookup, items and contents must keep the same length and order,
 * so the messages should be replaced through setItems.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表适配器
 */

public class NewsListAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;

    /**
     * Index of the row that shows the divider, or -1 for none; recomputed by setItems.
     */
    public int selected;
    public List<AllMessage> items;

    /**
     * The NewsContent for items.get(i) is at index i; click listeners read it by position.
     */
    public List<NewsContent> contents;


    public NewsListAdapter(Context context, List<AllMessage> items) {
        this.inflater = LayoutInflater.from(context);

        setItems(items);
    }

    public void setItems(List<AllMessage> items) {
        this.items = items;

        // Capacity is preset to the message count because exactly one entry is added per message.
        this.contents = new ArrayList<>(items.size());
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
        NewsListViewHolder holder = (NewsListViewHolder) viewHolder;

        // Both branches set visibility so a recycled view drops a divider from its earlier
        // position. Example: with selected 3 only row 3 shows it; with -1 no row does.
        if (selected != -1 && selected == position) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        AllMessage item = items.get(position);
        // Date reads item.time as epoch milliseconds; the formatted text is later copied by the
        // click listener as the message time.
        holder.date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.time)));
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
        holder.details.setOnClickListener(new NewsListClickListener(this, item, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.system_news_item, parent, false);
        return new NewsListViewHolder(itemView, null);
    }

    public class NewsListViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView title;
        public TextView message;
        public RelativeLayout details;

        public TextView divider;

        public NewsListViewHolder(View itemView, NewsListClickListener listener) {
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
