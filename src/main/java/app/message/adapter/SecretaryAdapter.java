/*
 * Shows a list of AllMessage records as RecyclerView rows for a message-feed screen. The
 * constructor resolves the two colors and takes selectedPosition from
 * MessageUtils.findLastUnreadIndex, and only the row at that position shows its divider. Each row
 * shows the formatted time and either the title or the content. When the message's NewsContent
 * type has non-empty text, that text is appended and wrapped in a SecretarySpan, which reads this
 * adapter's selectedColor when drawn.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.settings.util.MessageUtils;
import app.push.AppContext;

import com.android.dazhihui.R;

import java.util.Date;
import java.util.List;

/**
 * This is a raw Adapter, so holders are cast to SecretaryViewHolder when bound.
 */
public class SecretaryAdapter extends RecyclerView.Adapter {
    public List<AppContext.AllMessage> items;
    /**
     * A value of -1 means no row shows the divider; the constructor replaces it with the index
     * from MessageUtils.
     */
    public int selectedPosition = -1;
    public int transparentColor;
    public int selectedColor;
    public LayoutInflater inflater;

    public SecretaryAdapter(Context context, List<AppContext.AllMessage> list) {
        inflater = LayoutInflater.from(context);
        this.selectedColor = context.getResources().getColor(R.color.theme_black_home_view_self_group_selected);
        this.transparentColor = context.getResources().getColor(R.color.transparent);
        items = list;
        selectedPosition = MessageUtils.findLastUnreadIndex(list);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with a null items list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //set read line
        SecretaryViewHolder viewHolder = (SecretaryViewHolder) holder;

        // Both branches set visibility because holders are recycled. Leaving one branch out would
        // carry a visible divider into another row.
        if (selectedPosition != -1 && selectedPosition == position) {
            viewHolder.dividerInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerInfo.setVisibility(View.GONE);
        }

        final AppContext.AllMessage allMessage = items.get(position);
        viewHolder.timeView.setText(MessageUtils.timeFormat.format(new Date(allMessage.time)));
        AppContext.NewsContent type = AppContext.NewsContent.fromCode(allMessage.newsType);
        String tipText = type.text();
        if (!TextUtils.isEmpty(tipText)) {
            // The tip view is set in both branches for the same recycling reason.
            viewHolder.warnTipView.setVisibility(View.VISIBLE);
            viewHolder.warnTipView.setText(tipText);
        } else {
            viewHolder.warnTipView.setVisibility(View.GONE);
        }
        // The title is used unless it is empty, in which case the content is shown instead.
        if (TextUtils.isEmpty(tipText)) {
            if (TextUtils.isEmpty(allMessage.title)) {
                viewHolder.showView.setText(allMessage.content);
            } else {
                viewHolder.showView.setText(allMessage.title);
            }
        } else {
            String prevString = TextUtils.isEmpty(allMessage.title) ? allMessage.content : allMessage.title;
            // For example, prevString "Alert" and tipText "View" give "Alert View", and the span
            // runs from 5 to 10, covering the space and the tip. prevString must be non-null
            // because its length sets where the span starts.
            SpannableString spannableString = new SpannableString(prevString + " " + tipText);
            spannableString.setSpan(new SecretarySpan(this, allMessage, viewHolder, type), prevString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.showView.setText(spannableString);
            // ClickableSpan only gets taps when LinkMovementMethod is installed. The transparent
            // highlight stops the pressed span from showing a background.
            viewHolder.showView.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.showView.setHighlightColor(transparentColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.investment_secretary_item, parent, false);
        // The holder ignores its span argument, so null is passed.
        return new SecretaryViewHolder(itemView, null);
    }

    public class SecretaryViewHolder extends RecyclerView.ViewHolder {
        public TextView dividerInfo;
        public TextView timeView;
        public TextView showView;
        public TextView warnTipView;

        public SecretaryViewHolder(View itemView, SecretarySpan span) {
            super(itemView);
            dividerInfo = (TextView) itemView.findViewById(R.id.divide_info_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.icon_iv);
            showView = (TextView) itemView.findViewById(R.id.show_tv);
            warnTipView = (TextView) itemView.findViewById(R.id.warn_tip_tv);
        }


    }
}
