/*
 * Keeps EntrustFragment's arrow hint in step with the nested layout's expanded state. While the
 * layout's canShow flag is set, it shows the arrow row and swaps its text and image: a down arrow
 * when expanded, an up arrow when collapsed. When canShow is false, nothing is changed.
 */
package app.trade.stockview;

import android.view.View;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.NestedLinearLayout;

public class ExpandListener implements NestedLinearLayout.ShowHideListener {
    public final EntrustFragment owner;

    public ExpandListener(EntrustFragment entrustFragment) {
        this.owner = entrustFragment;
    }

    public void onExpandChanged(boolean expanded) {
        if (expanded && this.owner.nestedLayout.canShow) {
            this.owner.arrowLayout.setVisibility(View.VISIBLE);
            this.owner.arrowText.setText("下滑查看行情");
            this.owner.arrowImage.setImageResource(R.drawable.trade_minchart_down_arrow);
        } else if (!expanded && this.owner.nestedLayout.canShow) {
            this.owner.arrowLayout.setVisibility(View.VISIBLE);
            this.owner.arrowText.setText("上滑收起行情");
            this.owner.arrowImage.setImageResource(R.drawable.trade_minchart_up_arrow);
        }
    }
}
