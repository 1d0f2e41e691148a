package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;
import android.widget.TextView;

import app.recycler.adapter.QuickViewHolder;

import com.android.dazhihui.R;

/**
 * Holds one tab. The item layout must contain a TextView with id text, or tabTv is null during
 * binding.
 */
public class IndicatorAdapterViewHolder extends QuickViewHolder {
    public TextView tabTv;
    public IndicatorAdapterViewHolder(View view) {
        super(view);
        tabTv = view.findViewById(R.id.text);
    }
}
