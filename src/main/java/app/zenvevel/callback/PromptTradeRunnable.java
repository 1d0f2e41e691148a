/*
 * Wraps a call to warrant.promptTrade(code) as a Runnable, with the screen and the code fixed at
 * construction, so whoever runs it decides when the prompt happens.
 */
package app.zenvevel.callback;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;

/**
 * 提示交易任务
 *
 */
public class PromptTradeRunnable implements Runnable {

	public final ZenveVelWarrant warrant;
	public final String code;

	public PromptTradeRunnable(ZenveVelWarrant warrant, String code) {
		this.warrant = warrant;
		this.code = code;
	}

	@Override
	public void run() {
		warrant.promptTrade(code);
	}
}
