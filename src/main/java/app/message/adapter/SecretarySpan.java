/*
 * Makes the trailing tip text in a SecretaryAdapter row clickable. A tap sends the message's type
 * title, title, displayed time, content and NewsContent type to MessageUtils.sendMessageNotice.
 * The text is drawn in the adapter's selectedColor with no underline.
 */
package app.message.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.message.settings.util.MessageUtils;
import app.push.AppContext;

public class SecretarySpan extends ClickableSpan {
    public final SecretaryAdapter adapter;
    public final AppContext.AllMessage item;
    public final SecretaryAdapter.SecretaryViewHolder holder;
    public final AppContext.NewsContent type;

    public SecretarySpan(SecretaryAdapter adapter, AppContext.AllMessage item, SecretaryAdapter.SecretaryViewHolder holder, AppContext.NewsContent content) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.type = content;
    }

    @Override
    public void onClick(View widget) {
        // The time is read from the holder's view when the tap happens rather than from item.time,
        // so it is the formatted string the row currently shows.
        MessageUtils.sendMessageNotice(MessageUtils.getTypeTitle(item.type), item.title, holder.timeView.getText().toString(), item.content, type);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is set after super so that it overrides the default link color.
        ds.setColor(adapter.selectedColor);
        ds.setUnderlineText(false);
    }
}
