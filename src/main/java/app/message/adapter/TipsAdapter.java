/*
 * Shows AllMessage records as RecyclerView rows with a date, title and message body, following the
 * same pattern as SecretaryAdapter. selectedPosition comes from MessageUtils.findLastUnreadIndex
 * and controls which row shows its divider. When the message's NewsContent text is non-empty, it
 * is appended to the content and wrapped in a TipsSpan that reads this adapter's colors.
 */
package app.message.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.settings.util.MessageUtils;
import app.push.AppContext;

import com.android.dazhihui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter {
    public List<AppContext.AllMessage> items;
    public int selectedPosition = -1;
    public int transparentColor;
    public int selectedColor;
    public LayoutInflater inflater;


    public TipsAdapter(Context context, List<AppContext.AllMessage> list) {
        inflater = LayoutInflater.from(context);
        selectedColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
        transparentColor = context.getResources().getColor(R.color.transparent);
        items = list;
        selectedPosition = MessageUtils.findLastUnreadIndex(list);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TipsViewHolder viewHolder = (TipsViewHolder) holder;
        // Both branches set visibility because recycled holders keep the state from their previous
        // row.
        if (selectedPosition != -1 && selectedPosition == position) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
        final AppContext.AllMessage allMessage = items.get(position);
        AppContext.NewsContent type = AppContext.NewsContent.fromCode(allMessage.newsType);
        // A new formatter is built on every bind and uses the default locale and time zone.
        // allMessage.time is taken as epoch milliseconds by Date.
        viewHolder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(allMessage.time)));
        // With an empty title, both the title view and the message view show the content.
        if (!TextUtils.isEmpty(allMessage.title)) {
            viewHolder.titleView.setText(allMessage.title);
        } else {
            viewHolder.titleView.setText(allMessage.content);
        }
        String tipText = type.text();
        if (TextUtils.isEmpty(tipText)) {
            viewHolder.messageView.setText(allMessage.content);
        } else {
            // For example, content "Rate cut" (8 characters) and tip "Open" give 13 characters,
            // and the span covers 8 to 13. Content must be non-null here because its length sets
            // where the span starts.
            String prevString = allMessage.content;
            SpannableString spannableString = new SpannableString(prevString + " " + tipText);
            spannableString.setSpan(new TipsSpan(this, allMessage, viewHolder, type), prevString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.messageView.setText(spannableString);
            viewHolder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            // LinkMovementMethod lets the span receive taps, and the transparent highlight hides
            // the press background.
            viewHolder.messageView.setHighlightColor(transparentColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.new_tips_item, parent, false);
        // The holder ignores its span argument.
        return new TipsViewHolder(itemView, null);
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView titleView;
        public TextView messageView;
        public TextView dividerView;

        public TipsViewHolder(View itemView, TipsSpan span) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date_tv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            messageView = (TextView) itemView.findViewById(R.id.message_tv);
            dividerView = (TextView) itemView.findViewById(R.id.divide_info_tv);
        }


    }
}
