/*
 * Shows one category of pushed messages (types 11 to 14, taken from the intent's "type" extra) as
 * a list. init loads the stored messages for that type, then, only when the user is logged in,
 * sends one request for that category. handleResponse parses the JSON strings in the reply, keeps
 * the applicable entries not seen before, saves them and refreshes the list. The messages list and
 * the messageIds array are shared by the load step, the response parser and the handler.
 * PushMessageHandler works on its own looper thread: what 0 redraws the list, and what 1 writes
 * each held message's read flag back to its table on a background thread. Timeouts and network
 * errors also post what 1.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.message.adapter.NewsListAdapter;
import app.message.adapter.SecretaryAdapter;
import app.message.adapter.SystemNewsAdapter;
import app.message.adapter.TipsAdapter;
import app.message.settings.util.MessageUtils;
import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own header listener: createTitleObj supplies the header title, and OnChildClick
 * handles taps on header items.
 */
public class PushNewsScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    public DzhHeader header;
    public RecyclerView recyclerView;
    /**
     * Picks which adapter is created and which server category is requested; any value other than
     * 11 to 14 leaves every adapter null and the list without an adapter.
     */
    public int type;
    /**
     * Comes from the "name" extra, falling back to the message string resource; it stays null when
     * the intent has no extras.
     */
    public String title;
    public SecretaryAdapter investmentAdapter;
    public NewsListAdapter tradingAdapter;
    public SystemNewsAdapter systemNewsAdapter;
    public TipsAdapter tipsAdapter;
    public PushMessageHandler handler;
    public RelativeLayout noNewsLayout;
    /**
     * Shared singleton store; it is also the lock the background read-flag thread holds.
     */
    public final LocalDataStore dbHelper = LocalDataStore.getInstance();

    /**
     * Keys are positions 0, 1, 2 and so on, appended in order; values are message ids. The
     * duplicate check in handleResponse walks it with get(i), so keys must stay dense from 0.
     * Created on first use, here or in handleResponse.
     */
    public SparseIntArray messageIds;
    /**
     * Every message the screen holds, unsorted and unfiltered; refreshList builds the displayed
     * list from it.
     */
    public List<AppContext.AllMessage> messages = new ArrayList<>();

    /**
     * 对单条推送的消息信息进行排序
     */
    public static final Comparator timeComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            AppContext.AllMessage pushMessage1 = (AppContext.AllMessage) o1;
            AppContext.AllMessage pushMessage2 = (AppContext.AllMessage) o2;
            // Sorts by time ascending, so the oldest message comes first and the newest last.
            return Long.compare(pushMessage1.time, pushMessage2.time);
        }
    };

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen; every branch returns false. A view without an Integer tag would
        // fail on this cast.
        switch((Integer)v.getTag()) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = title;
        params.listener = this;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        header.refreshLookFace();
    }

    @Override
    public void getTitle(DzhHeader links) {
        header = links;
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.system_news_layout);
        // Without extras, type stays 0, so no adapter is chosen below.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            title = bd.getString("name", getResources().getString(R.string.message));
            type = bd.getInt("type");
        }
        header = (DzhHeader) findViewById(R.id.dzhHeader);
        noNewsLayout = findViewById(R.id.no_news_rl);
        recyclerView = findViewById(R.id.recyclerView);
        header.setup(this, this);

        recyclerView.setItemViewCacheSize(5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each adapter gets the shared list at construction; refreshList later gives it a
        // filtered, sorted copy instead.
        switch (type) {
            case 11:
                investmentAdapter = new SecretaryAdapter(this, messages);
                recyclerView.setAdapter(investmentAdapter);
                break;
            case 12:
                tradingAdapter = new NewsListAdapter(this, messages);
                recyclerView.setAdapter(tradingAdapter);
                break;
            case 13:
                tipsAdapter = new TipsAdapter(this, messages);
                recyclerView.setAdapter(tipsAdapter);
                break;
            case 14:
                systemNewsAdapter = new SystemNewsAdapter(this, messages);
                recyclerView.setAdapter(systemNewsAdapter);
                break;
        }

        handler = new PushMessageHandler(this);

        // The result is cast to ArrayList, so the store must return that class.
        ArrayList<AppContext.AllMessage> pagedMessages = (ArrayList<AppContext.AllMessage>) dbHelper.getPagedMessages(type, 0, 0);
        if(pagedMessages.size() > 0){
            messages.addAll(pagedMessages);
            if (messageIds == null) {
                messageIds = new SparseIntArray(100);
            }
            int pagedMessagesSize = pagedMessages.size();
            for (int i = 0; i < pagedMessagesSize; i++) {
                // Keys match the positions in pagedMessages, so later ids continue at key size().
                messageIds.append(i, pagedMessages.get(i).id);
            }
            // Posting what 0 moves refreshList to a later pass of the handler's looper instead of
            // running it inside init.
            handler.sendEmptyMessage(0);
        }

        // Logged-out users get no request; the refresh posted above then shows the empty layout,
        // because refreshList also checks login.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        // 0xbb9 is 3001 and the 2 sits next to it; handleResponse accepts only payload code 3001
        // with version byte 2.
        PacketWriter jzWriter = CommonHelper.createRWithValue(0xbb9, 2);
        // 0x206 is the function code handleResponse matches for the reply.
        PacketWriter networkPacket = new PacketWriter(0x206);
        // Fields go out in this order and width: user name, byte 21, device token, short type,
        // shorts 0 and 100, then byte 1.
        networkPacket.writeString(CommonHelper.setUserNameAndGet(networkPacket).userName);
        networkPacket.writeByte(21);
        networkPacket.writeString(AppSettings2.getInstance().getDeviceToken());
        networkPacket.writeShort(type);
        networkPacket.writeShort(0);
        networkPacket.writeShort(100);
        networkPacket.writeByte(1);

        // Sends the current sequenceId; each reply overwrites it, so the next request carries the
        // value the server returned.
        jzWriter.embedPacket(networkPacket, 1, AppConfig.getInstance().sequenceId);
        ScreenRequest request = new ScreenRequest(jzWriter, ScreenRequest.ScreenType.BEFRORE_LOGIN);
        registRequestListener(request);
        sendRequest(request);
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        // Even after a timeout, the read flags of messages already held are written back.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void netException(Requestable requestable, Exception e) {
        super.netException(requestable, e);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // Responses that are not a Packet, or that have no payload data, change nothing.
        if ((response instanceof Packet)) {
            Packet.Payload payload = ((Packet) response).payload;
            if ((payload == null) || (payload.data == null)) {
                return;
            }
            switch (payload.code) {
                case 3001:
                    PacketReader packetReader = new PacketReader(payload.data);
                    // The header is read in a fixed order: signed version byte, then funcCode,
                    // errorCode and fctype shorts, then an int sequence id. Each must be consumed
                    // so the reader lines up, although errorCode and fctype are never checked.
                    int versionCode = packetReader.readSignedByte();
                    switch (versionCode) {
                        case 2:
                            int funcCode = packetReader.readShort();
                            int errorCode = packetReader.readShort();
                            int fctype = packetReader.readShort();
                            AppConfig.getInstance().sequenceId = packetReader.readInt();
                            switch (funcCode) {
                                //推送信息返回包
                                case 0x206:
                                    // A count of zero or less skips parsing, but the list is still
                                    // refreshed and the flags still written back.
                                    if (packetReader.readShort() > 0) {
                                        String[] array = packetReader.readStringArray();
                                        try {
                                            if (messageIds == null) {
                                                messageIds = new SparseIntArray(100);
                                            }
                                            for (String str : array) {
                                                Functions.log("PushNewsScreen", "518 str: " + str);
                                                JSONObject json = new JSONObject(str);
                                                // Keeps only the low 24 bits of "md", so 0x1234567
                                                // becomes 0x234567, which always fits the int cast
                                                // below; a missing "md" gives id 0.
                                                long id = json.optLong("md") & 0xffffffL;
                                                int pushType = json.optInt("mt");
                                                // Entries with any other "mt" are dropped. Nothing
                                                // here compares the entry's type with this screen's
                                                // type.
                                                switch (pushType) {
                                                    case 11:
                                                    case 12:
                                                    case 13:
                                                    case 14:
                                                        AppContext.AllMessage message = new AppContext.AllMessage();
                                                        message.id = (int) id;
                                                        message.res = json.optString("res");
                                                        message.description = json.optString("des");
                                                        // "pt" is taken as seconds and turned into
                                                        // milliseconds, so 5 becomes 5000.
                                                        message.time = json.optLong("pt") * 1000;
                                                        message.extra = json.optString("exp");
                                                        message.type = pushType;
                                                        message.title = json.optString("title", "");
                                                        message.isRead = 0;

                                                        // "exp" must itself be JSON. If it fails to parse,
                                                        // only this entry is skipped.
                                                        JSONObject expiration;
                                                        try {
                                                            expiration = new JSONObject(message.extra);
                                                        } catch (Exception e) {
                                                            continue;
                                                        }
                                                        String date = expiration.optString("bct");
                                                        String type = expiration.optString("bcv");
                                                        // Inside this block the local named type hides the
                                                        // field; the rejected entry goes to continue and is
                                                        // neither shown nor saved.
                                                        if (!TradeManager.isApplicable(date, type)) {
                                                            continue;
                                                        }

                                                        boolean isExist = false;
                                                        // Linear scan over every recorded id for each
                                                        // incoming entry.
                                                        for (int i = 0; i < messageIds.size(); i++) {
                                                            int cachedId = messageIds.get(i);
                                                            if (cachedId == message.id) {
                                                                isExist = true;
                                                                break;
                                                            }
                                                        }
                                                        // A duplicate id is ignored entirely, even if its
                                                        // fields changed. A new one is shown, recorded at
                                                        // the next key and stored.
                                                        if (!isExist) {
                                                            messages.add(message);
                                                            messageIds.append(messageIds.size(), message.id);
                                                            dbHelper.saveMessage(message);
                                                        }
                                                        break;
                                                }
                                            }
                                            // An exception from any entry ends the loop and is
                                            // caught below with no action; the list is then
                                            // refreshed with what was added so far.
                                            dbHelper.closeCursorAndDatabase();
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Redraws first, then posts what 1 to write back the read
                                    // flags.
                                    refreshList();
                                    handler.sendEmptyMessage(1);
                                    break;
                            }
                            break;
                    }
            }
        }
    }

    public final void refreshList() {
        // The empty layout replaces the list when nothing is held or the user is logged out.
        if (messages == null || messages.size() == 0 || !TradeManager.isLoggedIn()) {
            noNewsLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        noNewsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        List<AppContext.AllMessage> filteredMessages = new ArrayList<>();
        for (AppContext.AllMessage msg : messages) {
            // Only messages whose phone equals the first configured account key are shown.
            String accountKey = AppConfig.keys[0];
            if (accountKey.equals(msg.phone)) {
                filteredMessages.add(msg);
            }
        }
        // Oldest first, so scrolling to the last index below brings the newest message into view.
        Collections.sort(filteredMessages, timeComparator);
        switch (type) {
            case 11:
                investmentAdapter.items = filteredMessages;
                // Only the types 11 and 13 adapters get a selectedPosition, set to the index
                // findLastUnreadIndex returns.
                investmentAdapter.selectedPosition = MessageUtils.findLastUnreadIndex(filteredMessages);
                investmentAdapter.notifyDataSetChanged();
                break;
            case 12:
                tradingAdapter.setItems(filteredMessages);
                tradingAdapter.notifyDataSetChanged();
                break;
            case 13:
                tipsAdapter.items = filteredMessages;
                tipsAdapter.selectedPosition = MessageUtils.findLastUnreadIndex(filteredMessages);
                tipsAdapter.notifyDataSetChanged();
                break;
            case 14:
                systemNewsAdapter.setItems(filteredMessages);
                systemNewsAdapter.notifyDataSetChanged();
                break;
        }
        recyclerView.scrollToPosition(filteredMessages.size() - 1);
    }

    /**
     * Holds the screen only through a WeakReference, so queued messages do not keep a finished
     * screen in memory.
     */
    public static class PushMessageHandler extends Handler {

        public WeakReference<PushNewsScreen> activityRef;

        public PushMessageHandler(PushNewsScreen activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    PushNewsScreen.refreshScreen(activityRef.get());
                    break;
                case 1:
                    // The database writes run on a new thread, off the handler's thread.
                    new Thread() {
                        @Override
                        public void run() {
                            PushNewsScreen screen = activityRef.get();
                            if (screen == null) {
                                return;
                            }
                            // Locking on the shared store makes these writes wait for any other
                            // block that locks the same object.
                            synchronized (screen.dbHelper) {
                                List<AppContext.AllMessage> messages = screen.messages;
                                int messagesSize = messages.size();
                                for (int i = 0; i < messagesSize; i++) {
                                    AppContext.AllMessage message = messages.get(i);
                                    if (message.isRead != 0) {
                                        message.isRead = 0;
                                    }
                                    LocalDataStore dataStore = screen.dbHelper;
                                    // A writable database is fetched again for every message and
                                    // closed once after the loop.
                                    dataStore.database = dataStore.getWritableDb();
                                    String tableName = "";
                                    // Each type 11 to 14 maps to its own table, so one pass can
                                    // update messages of several types.
                                    switch (message.type) {
                                        case 11:
                                            tableName = "push_investment_secretary_table";
                                            break;
                                        case 12:
                                            tableName = "push_trading_assistant_table";
                                            break;
                                        case 13:
                                            tableName = "push_new_tips_table";
                                            break;
                                        case 14:
                                            tableName = "push_system_news_table";
                                            break;
                                    }
                                    ContentValues values = new ContentValues();
                                    values.put("mesage_isread", message.isRead);
                                    String[] whereArgs = {String.valueOf(message.id)};
                                    // Updates the read flag of the row whose message_id matches;
                                    // when no row matches, nothing changes.
                                    dataStore.database.update(tableName, values, "message_id = ?", whereArgs);
                                }
                                screen.dbHelper.closeCursorAndDatabase();
                            }
                        }
                    }.start();
                    break;
            }
        }
    }

    /**
     * Static entry the handler calls with the screen it got from its weak reference.
     */
    public static void refreshScreen(PushNewsScreen screen) {
        screen.refreshList();
    }
}
