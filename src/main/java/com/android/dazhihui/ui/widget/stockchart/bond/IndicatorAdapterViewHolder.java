/*
 * View holder for one indicator tab; it exposes the TextView with id text for the adapter to bind.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;
import android.widget.TextView;

import app.core.ads.list.adapter.IndicatorViewHolder;

import com.android.dazhihui.R;

public class IndicatorAdapterViewHolder extends IndicatorViewHolder {
    public TextView tabTv;
    public IndicatorAdapterViewHolder(View view) {
        super(view);
        tabTv = view.findViewById(R.id.text);
    }
}
