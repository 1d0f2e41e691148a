package c.a.b.adapter.header;

import android.widget.TextView;

import app.core.ads.list.adapter.IndicatorViewHolder;

public class TitleHeaderHolder extends IndicatorViewHolder {

    public TextView titleView;

    /**
     * Passes null to the base holder in place of an item view.
     */
    protected TitleHeaderHolder() {
        super(null);
    }


}
