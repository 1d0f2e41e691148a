package com.android.dazhihui.ui.screen;

import android.content.Intent;
import android.os.Bundle;

import app.format.StockNavigator;
import app.message.settings.util.MessageUtils;
import app.push.AppContext;
import app.store.LocalDataStore;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.screen.stock.MessageCenterList;

/**
 * Where a tapped push notification lands: the push is marked read, what the notification names
 * (by "notificationId") is opened as its in-app prompt would open it, and the screen closes.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        LocalDataStore.getInstance().updateReadState(intent.getIntExtra("BUNDLE_PUSH_ID", 0), 0);
        LocalDataStore.getInstance().closeCursorAndDatabase();
        switch (intent.getIntExtra("notificationId", 0)) {
            case 2: // a notice
                startActivity(new Intent(this, MessageCenterList.class).putExtra("type", (byte) 2));
                break;
            case 4: // news
            case 12:
            case 13: // a page
                StockNavigator.openUrl(intent.getStringExtra("url"), this, "", null);
                break;
            case 6: // a cloud strategy
                StockNavigator.openUrl(intent.getStringExtra("nexturl"), this, "", null);
                break;
            case 22: // new stock subscription
                TradeManager.openTradePage(this, 1, null, null, 49);
                break;
            case 23: // a message of the message centre
                MessageUtils.sendMessageNotice(MessageUtils.getTypeTitle(intent.getIntExtra("mark_type", 0)),
                        intent.getStringExtra("name"), intent.getStringExtra("time"), intent.getStringExtra("des"),
                        AppContext.NewsContent.parse(intent.getStringExtra("BUNDLE_PUSH_RARAM")));
                break;
            default:
                break;
        }
        finish();
    }
}
