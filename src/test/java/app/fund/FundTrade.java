package app.fund;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import app.fund.dispatch.JsonDictionaryLoader;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.TradeSessionTest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the fund screens' tests share: a trade session with the app's trade dictionary, the requests sent, replies, prompts. */
public final class FundTrade {
    private static String dictionary;
    private static final ArrayList<ActivityController<?>> hosts = new ArrayList<>();

    /** A session as a login reply leaves it, and the trade dictionary as the home page loads it from the assets. */
    public static void login() throws Exception {
        dictionary = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache;
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache =
                Functions.readText(RuntimeEnvironment.getApplication().getAssets().open("jsonAWalkingDictionary.json"));
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    /** Starts a screen, ended at logout, and lets its first requests go out. */
    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        ActivityController<A> host = Robolectric.buildActivity(screen, intent).setup();
        hosts.add(host);
        ShadowLooper.idleMainLooper();
        return host.get();
    }

    /** Ends the screens started, the session, and drops the requests still waiting. */
    public static void logout() {
        for (ActivityController<?> host : hosts) {
            host.pause().stop().destroy();
        }
        hosts.clear();
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeSessionTest.logout();
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = dictionary;
    }

    public static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    /** A successful reply of one row with these fields. */
    public static ResponsePacket reply(String func, String[]... row) {
        RequestPacket packet = TradeManager.createRequest(func);
        packet.startTable(1);
        packet.startRow(0);
        for (String[] kv : row) {
            packet.setField(kv[0], kv[1]);
        }
        packet.endRow(0);
        packet.endTable(1);
        return new ResponsePacket(new DataPacket(packet.build()), 0);
    }

    /** Confirms the prompt the screen shows last. */
    public static void confirm(Activity screen) {
        ShadowLooper.idleMainLooper();
        BaseDialog dialog = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog) {
                dialog = (BaseDialog) f;
            }
        }
        dialog.confirmListener.onListener();
    }
}
