package com.android.dazhihui.util.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.format.list.BaseListAdapter;

/**
 * Cards stacked one under another, each laid a little over the one above it; the adapter makes
 * each card, and the stack is made again whenever the adapter's items change.
 */
public class CardStackView extends LinearLayout {
    public BaseListAdapter<?> adapter;
    private final Runnable onChanged = this::layoutCards;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseListAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregister(onChanged);
        }
        this.adapter = adapter;
        adapter.observable.register(onChanged);
        layoutCards();
    }

    void layoutCards() {
        removeAllViews();
        int overlap = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            View card = adapter.getView(i, this);
            if (card != null) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = i == 0 ? 0 : -overlap;
                addView(card, params);
            }
        }
    }

    /** Holds a card's view and the views in it that its adapter fills. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
