/*
 * Closes the info banner: hides the page's infoLayout and clears the static showInfoPanel flag,
 * which every ParityListFragment instance shares.
 */
package app.dravotec.ui;

import android.view.View;

public class CloseBannerListener implements View.OnClickListener {

    public final ParityListFragment page;

    public CloseBannerListener(ParityListFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.infoLayout.setVisibility(View.GONE);
        ParityListFragment.showInfoPanel = false;
    }

}
