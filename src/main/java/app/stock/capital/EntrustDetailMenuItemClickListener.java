/*
 * Routes taps on the entrust detail screen's popup menu, closing the menu first and then choosing
 * by position, with different meanings for offline entries and synced accounts. Offline positions
 * add a stock, open the external trade screen for editing, run the shared menu action, or toggle
 * edit mode. Synced positions open trading, confirm deletion, run the shared action, or open the
 * external trade screen. Navigation flags are written into the shared EntrustNavigationState
 * singleton and static TradeManager fields before the next screen starts.
 */
package app.stock.capital;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeOutsideScreen;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.profit.AddEditEntrustActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;
import com.android.dazhihui.util.Functions;

public class EntrustDetailMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final EntrustDetailActivity activity;

    public EntrustDetailMenuItemClickListener( EntrustDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu is closed before any branch runs, so it is gone before any new screen or dialog
        // appears.
        this.activity.menuWindow.dismiss();
        if(this.activity.offlineMode) {
            if(position == 0) {
               Intent intent = new Intent(this.activity, AddEditEntrustActivity.class);
               // Clearing editPending while setting addPending marks this launch as adding rather
               // than editing; the result returns with request code 1002.
               EntrustNavigationState.getInstance().editPending = false;
               EntrustNavigationState.getInstance().addPending = true;
               intent.putExtra("entrustName", this.activity.entrustName);
               this.activity.startActivityForResult(intent, 1002);
            } else if(position == 1) {
               Intent intent = new Intent(this.activity, TradeOutsideScreen.class);
               EntrustNavigationState.getInstance().tradeOutsideOpened = true;
               EntrustNavigationState.getInstance().editPending = true;
               EntrustNavigationState.getInstance().returnPending = false;
               EntrustNavigationState.selectedKey = this.activity.entrustName;
               // CLEAR_TOP drops activities above an existing trade screen in the task; finishing
               // here removes the detail screen as well.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.activity.startActivity(intent);
               this.activity.finish();
            } else if(position == 2) {
               EntrustDetailActivity.handleCommonMenuItem(this.activity);
            } else if(position == 3) {
               // Each tap flips editMode and swaps the label at index 3, so the menu offers the
               // opposite action next time.
               if(this.activity.editMode) {
                  this.activity.menuItems[3] = "进入编辑模式";
                  this.activity.editMode = false;
               } else {
                  this.activity.menuItems[3] = "退出编辑模式";
                  this.activity.editMode = true;
               }
            }
      } else {
         if(position == 0) {
            Functions.trackEvent("", 20118);
            this.activity.tradeAccount = TradeLoginManager.getInstance().account;
            // An account key has the form broker_account; only when it contains an underscore are
            // the broker and account id refreshed, otherwise the earlier values are compared
            // below.
            if(this.activity.accountKey.contains("_")) {
               String[] keyParts = this.activity.accountKey.split("_");
               this.activity.accountKeyParts = keyParts;
               this.activity.brokerKey = keyParts[0];
               this.activity.accountId = keyParts[1];
            }

            // Trading opens in place only when a trade session is logged in for the same broker
            // name and account id; anything else requests a new login.
            if(TradeManager.isLoggedIn() && this.activity.tradeAccount != null && this.activity.brokerKey.equals(this.activity.tradeAccount.brokerName) && this.activity.accountId.equals(this.activity.tradeAccount.accountId)) {
               this.activity.sameAccountLoggedIn = true;
               this.activity.loadTradeAccount();
            } else {
               EntrustNavigationState.getInstance().tradeOutsideOpened = true;
               EntrustNavigationState.getInstance().editPending = false;
               EntrustNavigationState.getInstance().returnPending = false;
               EntrustNavigationState.selectedKey = this.activity.accountKey;
               // The pending-login flags and broker key are set before resetSession, then
               // MainScreen is brought up with a tab bundle at fragment index 0.
               TradeManager.pendingLogin = true;
               TradeManager.pendingBrokerKey = this.activity.brokerKey;
               TradeManager.resetSession();
               Intent intent = new Intent();
               Bundle bundle = CommonHelper.buildBundle("TAB_ID", 805306368, "fragment_index", 0);
               intent.setClass(this.activity.getApplicationContext(), MainScreen.class);
               intent.putExtras(bundle);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.activity.startActivity(intent);
            }
         } else if(position == 1) {
            View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.offline_capital_delete_dialog, null);
            TextView textView = (TextView)dialogView.findViewById(R.id.text);
            if(this.activity.offlineMode) {
               textView.setText("你的数据会被删除，是否确定要删除该资产？");
            } else {
               textView.setText("确定取消该同步数据？");
            }

            Button cancelButton = (Button)dialogView.findViewById(R.id.cancel);
            Button deleteButton = (Button)dialogView.findViewById(R.id.delete);
            // Both dialog buttons share one listener, which tells them apart by view id; the
            // dialog is stored on the activity so that listener can cancel it.
            EntrustDeleteDialogClickListener listener = new EntrustDeleteDialogClickListener(this.activity);
            cancelButton.setOnClickListener(listener);
            deleteButton.setOnClickListener(listener);
            // The transparent dialog theme is applied by wrapping the activity context, since the
            // builder takes its theme from the context.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.Theme_dialog_Transparent));
            builder.setView(dialogView);
            this.activity.deleteDialog = builder.create();
            this.activity.deleteDialog.show();
         } else if(position == 2) {
            EntrustDetailActivity.handleCommonMenuItem(this.activity);
         } else if(position == 3) {
            // Same navigation as the offline edit entry, except the selected key is the account
            // key rather than the entrust name.
            Intent intent = new Intent(this.activity, TradeOutsideScreen.class);
            EntrustNavigationState.getInstance().tradeOutsideOpened = true;
            EntrustNavigationState.getInstance().editPending = true;
            EntrustNavigationState.getInstance().returnPending = false;
            EntrustNavigationState.selectedKey = this.activity.accountKey;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
         }

      }
   }
}
