/*
 * Vertical container that holds the bond linkage strip above a BondPublisherView, both added by
 * setHolder and both hidden at first. The static refresh helpers look up the panel through the
 * container's chartPanel field, let the matching child recompute its own visibility, and then
 * request a layout so the panel's height follows.
 */
package app.stockchart.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

public class StockChartPanel extends LinearLayout {

    /**
     * Both children stay null until setHolder runs, which is why the static helpers check them
     * before use.
     */
    public BondPublisherView secondaryView;
    public BondLinkageView bondView;

    public StockChartPanel(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////Statics/////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////
    public static void refreshSecondaryView(StockChartContainer container) {
        // Each level is null-checked, so calling this before the panel or its children exist does
        // nothing.
        if (container != null) {
            StockChartPanel panel = container.chartPanel;
            if (panel != null && panel.secondaryView != null) {
                panel.secondaryView.updateVisibility();
                container.chartPanel.requestLayout();
            }
        }
    }

    public static void refreshBondView(StockChartContainer container) {
        if (container != null) {
            StockChartPanel panel = container.chartPanel;
            if (panel != null && panel.bondView != null) {
                // BondLinkageView decides for itself whether to be VISIBLE or GONE; the panel then
                // relayouts to match.
                panel.bondView.refreshVisibility();
                container.chartPanel.requestLayout();
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////Init////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////

    public void setHolder(StockChartContainer container) {
        Resources res = getResources();
        Context context = getContext();

        int topMargin = (int) res.getDimension(R.dimen.dipHalf);

        // Each call adds two new children, so this is meant to run once per panel. The bond strip
        // is added first, so it sits above the secondary view.
        bondView = new BondLinkageView(context, container);
        bondView.setVisibility(GONE);
        addView(bondView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams params = (LayoutParams) bondView.getLayoutParams();
        // The margin is set on the params object after addView, so it takes effect at the next
        // layout, such as the one a change from GONE to VISIBLE triggers.
        params.topMargin = topMargin;

        secondaryView = new BondPublisherView(context, container);
        secondaryView.setVisibility(GONE);
        addView(secondaryView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        params = (LayoutParams) secondaryView.getLayoutParams();
        // Both children get the same dipHalf top margin, which separates them from whatever is
        // above them in the panel.
        params.topMargin = topMargin;
    }

}
