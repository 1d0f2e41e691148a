package app.net.view;

/**
 * The screen a request reports to: its loading indicator, short messages and message dialogs.
 */
public interface RequestView {

    void showLoading();

    void hideLoading();

    void showMsg(int resId);

    void showMsg(String msg);

    void displayDialog(String msg);
}
