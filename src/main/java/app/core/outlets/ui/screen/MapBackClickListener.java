package app.core.outlets.ui.screen;

import android.view.View;

import com.android.businessoutlets.ui.businessoutlets.OutletMapActivity;

/**
 * The back arrow of the outlet map: closes the map.
 */
public class MapBackClickListener implements View.OnClickListener {
	public final OutletMapActivity activity;

	public MapBackClickListener(OutletMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
