/*
 * Flips the screen's expanded flag and shows one icon on the more button when expanded and another
 * when collapsed. It then notifies the screen's adapter, if there is one, that its data changed.
 */
package app.dravotec.ui;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.dazhihui.R;

public class ToggleMoreListener implements View.OnClickListener {
    public final BaseMarketFragment screen;

    public ToggleMoreListener(BaseMarketFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.expanded = !screen.expanded;
        ImageView moreIcon = (ImageView) screen.rootView.findViewById(R.id.market_index_more);
        if (screen.expanded) {
            moreIcon.setImageResource(R.drawable.market_shouhui);
        } else {
            moreIcon.setImageResource(R.drawable.market_xaila);
        }
        BaseAdapter adapter = screen.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
