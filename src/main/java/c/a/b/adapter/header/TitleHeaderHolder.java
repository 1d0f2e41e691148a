package c.a.b.adapter.header;

import android.widget.TextView;

import com.app.common.adapter.base.IndicatorViewHolder;

public class TitleHeaderHolder extends IndicatorViewHolder {

    public TextView titleView;

    /**
     * Passes null to the base holder in place of an item view.
     */
    protected TitleHeaderHolder() {
        super(null);
    }


}
