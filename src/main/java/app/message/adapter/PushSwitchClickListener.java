/*
 * Toggles one push-notification setting row when its switch is tapped, with a login gate that
 * applies only when the adapter has a listener. If the listener is present, it is treated as a
 * SettingScreenHolder. When that screen's item list exists and no trade login is active, a warning
 * dialog with cancel and login buttons is shown and the click ends with nothing changed. Otherwise
 * the entry's enabled flag flips and the adapter redraws the row. A per-category flag is then
 * stored under a key chosen by matching the title, the entry's reflective handler is called with
 * the new value, and three type codes refresh AppSettings.
 */
package app.message.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.format.PreferenceStore;
import app.message.settings.listener.ConfirmSettingClickListener;
import app.message.settings.listener.DialogDismissListener;
import app.message.settings.listener.SettingScreenHolder;
import app.message.settings.model.SettingEntry;
import app.format.AppConfig;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PushSwitchClickListener implements View.OnClickListener {
    public final MessageSetAdapter adapter;
    public final MessageSetAdapter.MessageSetViewHolder holder;
    /**
     * Row index into the screen's item list; get is called with it before the login check, so it
     * must be in range whenever that list is non-null.
     */
    public final int position;
    public final SettingEntry item;

    public PushSwitchClickListener(MessageSetAdapter adapter, MessageSetAdapter.MessageSetViewHolder holder, int position, SettingEntry item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the gate is skipped, so the switch always flips.
        if (adapter.listener != null) {
            int offset = this.position;
            // Any listener that is not a SettingScreenHolder makes this cast throw
            // ClassCastException.
            SettingScreenHolder screenHolder = (SettingScreenHolder) adapter.listener;

            boolean isDynamic;
            List<SettingEntry> itemList = screenHolder.screen.items;
            // A null item list counts as passing the gate, so the toggle goes ahead even when not
            // logged in.
            if (itemList != null) {
                SettingEntry entry = itemList.get(offset);
                // 未登录时弹出登录提示，不切换开关
                if (!TradeManager.isLoggedIn()) {
                    MessageSettingScreen self = screenHolder.screen;
                    // The dialog uses the settings screen as its context, so it belongs to that
                    // activity's window.
                    Dialog dialog = new Dialog(self, R.style.dialog_zixuan_warn);
                    dialog.setContentView(R.layout.warn_zixuan_dialog);
                    Button btn_exit_cancel = (Button) dialog.findViewById(R.id.btn_exit_cancel);
                    Button btn_exit_login = (Button) dialog.findViewById(R.id.btn_exit_login);
                    TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
                    messageTextView.setText("消息推送需要登录手机号后才能收到通知哦！");
                    btn_exit_cancel.setOnClickListener(new DialogDismissListener(self, dialog));
                    btn_exit_login.setOnClickListener(new ConfirmSettingClickListener(self, dialog));
                    dialog.show();
                    // A false value means the tap was used to show the prompt and nothing else may
                    // run.
                    isDynamic = false;
                } else {
                    isDynamic = true;

                }
            } else {
                isDynamic = true;
            }
            if (!isDynamic) {
                return;
            }
        }
        /**
         * 更新UI
         */
        item.enabled = !item.enabled;
        // The flag is flipped first so that the redrawn row, the stored flag and the reflective
        // handler all get the same new value.
        adapter.updateItem(holder, item.enabled);
        // The title is compared with localized strings, and each key is a category prefix plus
        // AppConfig.keys[0]. A title that matches none of the seven stores nothing but still runs
        // the handler and type checks below.
        if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_System))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.systemPrefix + AppConfig.keys[0], item.enabled);
        } else if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_InvestMent))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.investmentPrefix + AppConfig.keys[0], item.enabled);
        } else if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_TradeAssist))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.tradingAssistantPrefix + AppConfig.keys[0], item.enabled);
        } else if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_NewTips))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.newTipsPrefix + AppConfig.keys[0], item.enabled);
        } else if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_StockWarn))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.stockWarnPrefix + AppConfig.keys[0], item.enabled);
        } else if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_SelfStock))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.selfStockPrefix + AppConfig.keys[0], item.enabled);
        } else if (item.title.equals(adapter.context.getResources().getString(R.string.PushSettingMenu_NewStock))) {
            PreferenceStore.getInstance(adapter.context).putFunctionFlag(MessageSettingScreen.newStockPrefix + AppConfig.keys[0], item.enabled);
        }

        try {
            // handler is a reflective Method called on the AppSettings2 singleton. Access and
            // invocation failures are swallowed, so the type checks below still run.
            item.handler.invoke(AppSettings2.getInstance(), item.enabled);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
        // For these codes, setSwitch and setMode receive AppSettings' own switchOn or modeOn as 1
        // or 0, not item.enabled.
        if (item.type == 330) {
            AppSettings.getInstance().setSwitch(AppSettings.getInstance().switchOn ? 1 : 0);
        } else if (item.type == 520) {
            AppSettings.getInstance().refresh();
        } else if (item.type == 600) {
            AppSettings.getInstance().setMode(AppSettings.getInstance().modeOn ? 1 : 0);
        }
    }
}
