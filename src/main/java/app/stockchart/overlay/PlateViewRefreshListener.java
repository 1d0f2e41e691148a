/*
 * Hub listener that, on every onUpdate, resets the given PlateAbnormalChangeView and then sends
 * empty message 0 to that view's handler.
 */
package app.stockchart.overlay;

import app.request.NetworkManager.HubListener;
import com.android.melnero.ui.widget.stockchart.PlateAbnormalChangeView;

public class PlateViewRefreshListener implements HubListener {

    public final PlateAbnormalChangeView view;

	public PlateViewRefreshListener(PlateAbnormalChangeView obs) {
		super();
		this.view = obs;
	}

    @Override
    public void onUpdate() {
        view.resetView();
        view.handler.sendEmptyMessage(0);
	}
}
