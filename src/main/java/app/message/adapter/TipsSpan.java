/*
 * Makes the trailing tip text in a TipsAdapter row clickable. A tap sends the message's type
 * title, title, displayed date, content and NewsContent type to MessageUtils.sendMessageNotice.
 * The text is drawn in the adapter's selectedColor with no underline and no shadow.
 */
package app.message.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.message.settings.util.MessageUtils;
import app.push.AppContext;

public class TipsSpan extends ClickableSpan {
    public final TipsAdapter adapter;
    public final AppContext.AllMessage item;
    public final TipsAdapter.TipsViewHolder holder;
    public final AppContext.NewsContent type;

    public TipsSpan(TipsAdapter adapter, AppContext.AllMessage item, TipsAdapter.TipsViewHolder holder, AppContext.NewsContent content) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.type = content;
    }

    @Override
    public void onClick(View widget) {
        // The date is taken from the text the row's date view currently shows, not from item.time.
        MessageUtils.sendMessageNotice(MessageUtils.getTypeTitle(item.type), item.title, holder.dateView.getText().toString(), item.content, type);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(adapter.selectedColor);
        ds.setUnderlineText(false);
        // This removes any shadow the text view's paint carries, so the tip is drawn flat.
        ds.clearShadowLayer();
    }
}
