package app.core.outlets.ui.screen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.businessoutlets.ui.businessoutlets.OutletMapActivity;

/**
 * The go button of the outlet map: hands the outlet's city and address to a map app, when one
 * is installed.
 */
public class MapGotoClickListener implements View.OnClickListener {
	public final OutletMapActivity activity;

	public MapGotoClickListener(OutletMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String place = (activity.city == null ? "" : activity.city) + (activity.address == null ? "" : activity.address);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(place)));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}
}
