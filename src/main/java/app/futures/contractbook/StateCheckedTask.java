/*
 * Runnable that shows its message on an OrderInputFragment only while the fragment has an activity
 * whose isStateEnable returns true.
 */
package app.futures.contractbook;

import app.trade.stockview.OrderInputFragment;

import com.android.dazhihui.ui.screen.BaseActivity;

public class StateCheckedTask implements Runnable {

	public final OrderInputFragment owner;
	public final String message;

	public StateCheckedTask(OrderInputFragment from, String msg) {
		owner = from;
		message = msg;
	}

	@Override
	public void run() {

		if (owner.getActivity() != null && ((BaseActivity) owner.getActivity()).isStateEnable())
			owner.showMessage(message);

	}
}
