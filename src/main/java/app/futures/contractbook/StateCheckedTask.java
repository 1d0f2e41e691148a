package app.futures.contractbook;

import com.android.dazhihui.ui.screen.BaseActivity;

public class StateCheckedTask implements Runnable {

	public final PriceOwnerPage owner;
	public final String message;

	public StateCheckedTask(PriceOwnerPage from, String msg) {
		owner = from;
		message = msg;
	}

	@Override
	public void run() {

		if (((BaseActivity) owner.getActivity()).isStateEnable())
			owner.showMessage(message);

	}
}
