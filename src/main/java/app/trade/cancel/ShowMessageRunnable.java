/*
 * Wraps a fragment and a fixed message so showMessage can run later, as TradeCancelFragment does
 * by posting it with runOnUiThread.
 */
package app.trade.cancel;

/** 仅用于弹出个对话框，给用户提示信息的类 */
public class ShowMessageRunnable implements Runnable {
	/** 发起者 */
	public final TradeCancelFragment fragment;
	
	/** 显示的信息 */
	public final String message;

	public ShowMessageRunnable(TradeCancelFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void run() {
		this.fragment.showMessage(message);
	}

}
