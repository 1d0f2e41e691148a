/*
 * Opens the detail screen for one message category when its list item is tapped. It first marks
 * saveData as read through MessageListScreen.markMessagesRead, then puts name and type into a
 * Bundle. PushNewsScreen opens for types 11 to 14 and MessageWarnNewsScreen for 0, 1 and 10; any
 * other type opens nothing. For every type, it then stores the type on the list screen and sends
 * message 1 to that screen's handler.
 */
package stock.message.list;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.jiuzhou_message.MessageListScreen;
import com.android.melnero.ui.screen.stock.jiuzhou_message.screen.MessageWarnNewsScreen;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.PushNewsScreen;

import java.util.List;

public class MessageItemClickListener implements View.OnClickListener {

    public final MessageListScreen.MessageAdapter owner;
    public final List saveData;
    public final String name;
    public final int type;

    public MessageItemClickListener(MessageListScreen.MessageAdapter owner, List saveData, String name, int type) {
        this.owner = owner;
        this.saveData = saveData;
        this.name = name;
        this.type = type;
    }

    public void onClick(View v) {
        // Messages are marked read before any navigation, even when no screen is opened.
        MessageListScreen.markMessagesRead(owner.listScreen, saveData);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("type", type);
        switch (type) {
            case 11:
            case 12:
            case 13:
            case 14:
                owner.listScreen.startActivity(PushNewsScreen.class, bundle);
                break;
            case 0:
                owner.listScreen.startActivity(MessageWarnNewsScreen.class, bundle);
                break;
            case 1:
                owner.listScreen.startActivity(MessageWarnNewsScreen.class, bundle);
                break;
            case 10:
                owner.listScreen.startActivity(MessageWarnNewsScreen.class, bundle);
                break;
            default:
                break;
        }
        // The byte cast wraps values above 127; for example, type 200 is stored as -56.
        owner.listScreen.messageType = (byte) type;
        owner.listScreen.handler.sendEmptyMessage(1);
    }
}
