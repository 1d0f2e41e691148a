/*
 * Runnable that, when run, shows the message fixed at construction through the fragment's
 * showMessage, wherever the Runnable is executed.
 */
package app.newstock.query;

/**
 * 显示提示信息的任务
 */
public class ShowMessageTask implements Runnable {

    public final NewStockFragment fragment;

    public final String message;

    public ShowMessageTask(NewStockFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        this.fragment.showMessage(this.message);
    }

}
