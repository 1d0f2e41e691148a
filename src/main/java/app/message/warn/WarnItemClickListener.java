/*
 * Handles taps on a price-warning row's warning area: it reaches the owning fragment through the
 * adapter and starts the warning-screen activity from that fragment's activity.
 */
package app.message.warn;

import android.content.Intent;
import android.view.View;

import com.android.melnero.ui.screen.stock.MessageWarnScreenActivity;

public class WarnItemClickListener implements View.OnClickListener {
	
	public final WarnFragment.WarnAdapter adapter;
	
	public WarnItemClickListener(WarnFragment.WarnAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.getFragment().getActivity(),  MessageWarnScreenActivity.class);
		adapter.getFragment().startActivity(intent);
	}

}
