/*
 * Captures a warrant screen and a message at construction, so the prompt can be handed to any
 * Runnable executor and shown later via promptTrade.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.Warrant;

/**
 * 显示认购认沽提示消息
 */
public class WarrantPromptRunnable implements Runnable {
    public final Warrant warrant;
    public final String message;

    public WarrantPromptRunnable(Warrant warrant, String message) {
        this.warrant = warrant;
        this.message = message;
    }

    @Override
    public void run() {
        warrant.promptTrade(message);
    }
}
