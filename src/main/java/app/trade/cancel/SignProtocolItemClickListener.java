/*
 * Opens the protocol detail screen for a tapped row, passing that row's string array under a key
 * read from the TradeRightSet string resource.
 */
package app.trade.cancel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.ProtocolDetailScreen;
import com.android.melnero.ui.delegate.screen.trade.TradeSignProtocolScreen;

public class SignProtocolItemClickListener implements AdapterView.OnItemClickListener
{
	public final TradeSignProtocolScreen screen;

	public SignProtocolItemClickListener(TradeSignProtocolScreen screen)
	{
		this.screen=screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes rows directly, so rows must follow the list's display order.
		String[] arr = screen.rows[position];
		Bundle bundle = new Bundle();
		bundle.putStringArray(screen.getString(R.string.TradeRightSet), arr);
		screen.startActivity(ProtocolDetailScreen.class, bundle);
	}
}
