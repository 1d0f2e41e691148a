/*
 * View holder for a title header row; the View constructor finds the R.id.text TextView into
 * titleView, while the protected one leaves it null.
 */
package c.a.b.adapter.header;

import android.view.View;
import android.widget.TextView;

import app.core.ads.list.adapter.IndicatorViewHolder;

import com.android.dazhihui.R;

public class TitleHeaderHolder extends IndicatorViewHolder {

    public TextView titleView;

    protected TitleHeaderHolder() {
        super(null);
    }

    public TitleHeaderHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.text);
    }


}
