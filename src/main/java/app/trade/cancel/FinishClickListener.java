/*
 * Click listener that closes the given trade login info screen through its finish method,
 * whichever view was clicked.
 */
package app.trade.cancel;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;

/** 退出按钮的点击事件 */
public class FinishClickListener implements android.view.View.OnClickListener {
	/** 发起者 */
	public final TradeLoginInfoScreen screen;

	public FinishClickListener(TradeLoginInfoScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		this.screen.finish();
	}
}
