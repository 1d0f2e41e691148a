/*
 * Shows the signed-in phone number's push messages as one row per message type, with types 0, 1
 * and 10 merged into a single row. loadMessages reads the stored rows newest first and copies the
 * newest 100 into the per-type stores of AppContext or LocalDataStore, skipping ids already
 * present. It then groups those rows by type and hands the groups to the adapter. onResume also
 * queues a request whose reply reaches handleResponse, which adds unseen entries for the current
 * user and reloads. A background RefreshThread keeps each group's newest time so UiHandler can
 * re-bind rows as minutes pass.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.push.AppContext.AllMessage;
import app.push.AppContext.PublicMessage;
import app.push.AppContext.TemplateMessage;
import app.push.AppContext.WarnMessage;
import app.store.LocalDataStore;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import stock.message.list.MessageItemClickListener;
import app.message.settings.decoration.DividerItemDecoration;
import app.message.settings.util.MessageUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an AppContext screen listener only between onResume and onStop, so any update
 * reported in that window reloads the whole list through onMessageUpdate.
 */
public class MessageListScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, AppContext.ScreenListener {
    public final AppContext messageManager = AppContext.getInstance();
    public final LocalDataStore messageDb = LocalDataStore.getInstance(); //database
    /**
     * Keeps 5 when the screen opens without extras, and 5 makes the clear step in handler wipe
     * every in-memory list. With extras that lack "type", init stores -1, which clears nothing.
     */
    public byte messageType = 5;
    public String title;
    public DzhHeader header;
    public ImageView noRecordImage;
    public RefreshThread refreshThread;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public MessageAdapter adapter;
    /**
     * Keys run 0..n-1 in append order and match adapter positions. Each value is a non-empty list
     * whose first element is the group's newest row, because the query sorts by time descending.
     */
    public SparseArray<List<AllMessage>> groupedMessages;
    public UiHandler uiHandler;
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper. what 0 marks the byte in arg1 as read, what 1 clears in-memory lists for
     * messageType, and what 2 sends the push list request.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AppContext.getInstance().markTypeRead((byte) msg.arg1);
                    break;
                case 1:
                    // Worked case: messageType 5 clears the warn, template, public, emphasis, rank
                    // and all lists; 6 clears only the rank list; -1 or any unlisted value clears
                    // nothing.
                    switch (MessageListScreen.this.messageType) {
                        case 0:
                            MessageListScreen.this.messageManager.warnMessages.clear();
                            return;
                        case 1:
                            MessageListScreen.this.messageManager.templateMessages.clear();
                            return;
                        case 2:
                            MessageListScreen.this.messageManager.publicMessages.clear();
                            return;
                        case 3:
                            MessageListScreen.this.messageManager.emphasisMessages.clear();
                            return;
                        case 5:
                            MessageListScreen.this.messageManager.warnMessages.clear();
                            MessageListScreen.this.messageManager.templateMessages.clear();
                            MessageListScreen.this.messageManager.publicMessages.clear();
                            MessageListScreen.this.messageManager.emphasisMessages.clear();
                            MessageListScreen.this.messageManager.rankMessages.clear();
                            MessageListScreen.this.messageManager.allMessages.clear();
                            return;
                        case 6:
                            MessageListScreen.this.messageManager.rankMessages.clear();
                            return;
                        default:
                            return;
                    }
                case 2:
                    // Reached from onResume, so every time the screen comes forward it asks the
                    // server for the push list.
                    requestPushList(MessageListScreen.this);
                    break;
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        // Without extras, title stays null and messageType stays 5. With extras, a missing "name"
        // falls back to the message string resource and a missing "type" gives -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.title = bundle.getString("name", getResources().getString(R.string.message));
            this.messageType = bundle.getByte("type", (byte) -1);
        }
        this.inflater = LayoutInflater.from(this);
        // Both messages are only queued here and run after init returns, in send order: the
        // in-memory lists are cleared first, then the type is marked read. A byte of -1 becomes an
        // arg1 of -1 and is cast back to -1 by markTypeRead's caller.
        this.handler.sendEmptyMessage(1);
        Message message = Message.obtain();
        message.arg1 = this.messageType;
        message.what = 0;
        this.handler.sendMessage(message);
        setContentView(R.layout.message_list_layout);
        this.header = (DzhHeader) findViewById(R.id.dzhHeader);
        this.noRecordImage = (ImageView) findViewById(R.id.norecord_iv);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.header.setup(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        // Adds a one-dip divider between rows, in the fixed colour resource.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDimensionPixelOffset(R.dimen.dip1), getResources().getColor(R.color.color_E0E1E3)));
        this.adapter = new MessageAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.refreshThread = new RefreshThread(this);
        // uiHandler is assigned before the thread starts, so the first position the thread posts
        // already finds a handler.
        this.uiHandler = new UiHandler(this);
        // running is set to true only here, so after onStop ends the loop the thread is not
        // started again when the screen resumes.
        this.refreshThread.running = true;
        this.refreshThread.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The title is not re-read here; only the type changes, followed by the same
        // clear-then-mark-read pair as in init. The list itself reloads in the onResume that
        // follows.
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.messageType = bundle.getByte("type", (byte) -1);
        }
        this.handler.sendEmptyMessage(1);
        Message message = Message.obtain();
        message.arg1 = this.messageType;
        message.what = 0;
        this.handler.sendMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before the first load, so an update arriving during or after the
        // load triggers another loadMessages.
        AppContext.getInstance().addListener((AppContext.ScreenListener) this);
        loadMessages();
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the refresh loop at its next check, and removing the listener stops updates from
        // reloading a screen that is not visible.
        this.refreshThread.running = false;
        AppContext.getInstance().removeListener(this);
    }

    /**
     * Rebuilds groupedMessages from the local store on the calling thread and switches between the
     * list and the empty-state image. It returns early with the image shown when not logged in,
     * when no rows are stored, or when no group ends up with rows.
     */
    public final void loadMessages() {
        // Old timestamps are dropped first, so the thread never posts a position from the previous
        // grouping. On the early returns the thread is left with no timestamps at all.
        RefreshThread.reset(this.refreshThread);
        if (!TradeManager.isLoggedIn()) {
            this.recyclerView.setVisibility(View.GONE);
            this.noRecordImage.setVisibility(View.VISIBLE);
            return;
        }
        LocalDataStore dataStore = this.messageDb;
        // Rows are filtered to the first configured phone number, and the grouping step checks
        // that same number again.
        String phone = AppConfig.phoneNumbers[0];
        List<AllMessage> messageList = new ArrayList<>();
        // Held under the store's lock, as its own methods are, so no other thread swaps this cursor.
        synchronized (dataStore) {
            dataStore.database = dataStore.getReadableDb();
            try {
                // Columns are then read by position: 1 id, 2 type, 3 category, 4 res, 5 ct, 6 time
                // stored as text, 7 description and 8 extra. A change in the table's column order
                // would change every field filled below.
                Cursor queryCursor = dataStore.database.query("push_all_table", null, "phone = ?", new String[]{phone}, null, null,
                        "all_push_time DESC");
                dataStore.cursor = queryCursor;
                if (queryCursor != null) {
                    boolean hasNext = queryCursor.moveToFirst();
                    while (hasNext) {
                        AllMessage message = new AllMessage();
                        message.id = dataStore.cursor.getInt(1);
                        message.type = dataStore.cursor.getInt(2);
                        message.category = dataStore.cursor.getInt(3);
                        message.res = dataStore.cursor.getString(4);
                        message.ct = dataStore.cursor.getString(5);
                        // A non-numeric time throws NumberFormatException, which lands in the
                        // outer catch, so every row read before it is still used.
                        message.time = Long.parseLong(dataStore.cursor.getString(6));
                        message.description = dataStore.cursor.getString(7);
                        message.extra = dataStore.cursor.getString(8);
                        // optional columns fall back to defaults when missing
                        try {
                            // getColumnIndex gives -1 for an absent column, and reading at -1
                            // throws. The fallback 1 is the value getUnReadMessageCount counts, so
                            // such rows show as unread.
                            message.isRead = dataStore.cursor.getInt(dataStore.cursor.getColumnIndex("all_isread"));
                        } catch (Exception e) {
                            message.isRead = 1;
                        }
                        try {
                            message.title = dataStore.cursor.getString(dataStore.cursor.getColumnIndex("all_title"));
                        } catch (Exception e) {
                            message.title = "";
                        }
                        try {
                            message.phone = dataStore.cursor.getString(dataStore.cursor.getColumnIndex("phone"));
                        } catch (Exception e) {
                            message.phone = "";
                        }
                        messageList.add(message);
                        hasNext = dataStore.cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // reading stops at the first failing row
            } finally {
                // Closes the query cursor and clears the shared field before the store's own close
                // runs, all while still holding the store's lock.
                Cursor cursor = dataStore.cursor;
                if (cursor != null) {
                    cursor.close();
                    dataStore.cursor = null;
                }
                dataStore.closeCursorAndDatabase();
            }
        }
        this.messageDb.closeCursorAndDatabase();
        int length = messageList.size();
        if (length == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.noRecordImage.setVisibility(View.VISIBLE);
            return;
        }
        // Only the newest 100 rows are mirrored and grouped; for example, 250 stored rows give
        // count 100 and 30 rows give 30.
        int count = Math.min(100, length);
        // Maps insertion index to type, keeping each distinct type once in first-seen order,
        // newest first. Example: row types 1, 0, 6, 1 give {0:1, 1:0, 2:6}.
        SparseIntArray types = new SparseIntArray();
        for (int i = 0; i < count; i++) {
            AllMessage message = messageList.get(i);
            // Type 2 rows are neither recorded in types nor mirrored, so they never form a group
            // of their own.
            if (message.type != 2) {
                if (types.size() == 0) {
                    types.append(0, message.type);
                } else if (!MessageUtils.containsValue(types, message.type)) {
                    types.append(types.size(), message.type);
                }
                // Each branch below builds the store object for its type and fetches that type's
                // stored list. It adds the object only when no stored entry has the same id, which
                // keeps repeated loads from duplicating entries.
                try {
                    if (message.type == 0) {
                        WarnMessage template = new WarnMessage();
                        template.id = message.id;
                        template.description = message.description;
                        template.time = message.time;
                        // An empty or null extra leaves the JSON-derived fields at their defaults.
                        // Malformed extra throws JSONException to the catch below, but the type
                        // was already recorded above, so the row still joins its group.
                        JSONObject json = (message.extra == null || message.extra.equals("")) ? null : new JSONObject(message.extra);
                        if (json != null) {
                            template.name = json.optString("");
                            template.value = json.optString("");
                        }
                        // The store is closed straight after each fetch, which means the full warn
                        // list is re-read for every type 0 row among the first 100.
                        List<WarnMessage> warnMessageList = this.messageDb.getWarnMessages();
                        this.messageDb.closeCursorAndDatabase();
                        boolean sta = true;
                        for (int j = 0; j < warnMessageList.size(); j++) {
                            if (warnMessageList.get(j).id == template.id) {
                                sta = false;
                                break;
                            }
                        }
                        if (sta) {
                            this.messageManager.addWarnMessage(template, false);
                        }
                    } else if (message.type == 1) {
                        TemplateMessage template = new TemplateMessage();
                        template.id = message.id;
                        template.content = message.description;
                        template.time = message.time;
                        JSONObject json = (message.extra == null || message.extra.equals("")) ? null : new JSONObject(message.extra);
                        if (json != null) {
                            template.name = json.optString("");
                            template.category = json.optInt("");
                            template.url = json.optString("url");
                            template.code = json.optString("code");
                        }
                        // templateType 0 matches the getTemplates(0) lookup below, keeping these
                        // apart from the type 3, 6 and 10 templates that share the same class.
                        template.templateType = 0;
                        List<TemplateMessage> templateMessageList = this.messageDb.getTemplates(0);
                        this.messageDb.closeCursorAndDatabase();
                        boolean sta = true;
                        for (int k = 0; k < templateMessageList.size(); k++) {
                            if (templateMessageList.get(k).id == template.id) {
                                sta = false;
                                break;
                            }
                        }
                        if (sta) {
                            this.messageManager.addTemplateMessage(template, false);
                        }
                    } else if (message.type == 2) {
                        PublicMessage template = new PublicMessage();
                        template.id = message.id;
                        template.content = message.description;
                        template.time = message.time;
                        JSONObject json = (message.extra == null || message.extra.equals("")) ? null : new JSONObject(message.extra);
                        if (json != null) {
                            template.url = json.optString("Url");
                        }
                        List<PublicMessage> publicMessageList = this.messageDb.getPublicMessages();
                        this.messageDb.closeCursorAndDatabase();
                        boolean sta = true;
                        for (int l = 0; l < publicMessageList.size(); l++) {
                            if (publicMessageList.get(l).id == template.id) {
                                sta = false;
                                break;
                            }
                        }
                        if (sta) {
                            this.messageManager.addPublicMessage(template, false);
                        }
                    } else if (message.type == 3) {
                        TemplateMessage template = new TemplateMessage();
                        template.id = message.id;
                        template.content = message.description;
                        template.time = message.time;
                        JSONObject json = (message.extra == null || message.extra.equals("")) ? null : new JSONObject(message.extra);
                        if (json != null) {
                            template.name = json.optString("");
                            template.category = json.optInt("");
                            template.url = json.optString("url");
                            template.code = json.optString("code");
                        }
                        // templateType 3 pairs these with getTemplates(3) and addEmphasisMessage,
                        // so they are checked against emphasis templates only.
                        template.templateType = 3;
                        List<TemplateMessage> emphasisTemplateMessageList = this.messageDb.getTemplates(3);
                        this.messageDb.closeCursorAndDatabase();
                        boolean sta = true;
                        for (int m = 0; m < emphasisTemplateMessageList.size(); m++) {
                            if (emphasisTemplateMessageList.get(m).id == template.id) {
                                sta = false;
                                break;
                            }
                        }
                        if (sta) {
                            this.messageManager.addEmphasisMessage(template, false);
                        }
                    } else if (message.type == 6) {
                        TemplateMessage template = new TemplateMessage();
                        template.id = message.id;
                        // Unlike the other template types, category comes from the row itself
                        // rather than from the extra JSON.
                        template.templateType = 6;
                        template.content = message.description;
                        template.time = message.time;
                        template.category = message.category;
                        JSONObject json = (message.extra == null || message.extra.equals("")) ? null : new JSONObject(message.extra);
                        if (json != null) {
                            template.url = json.optString("URL");
                            template.code = json.optString("Code");
                            String name = json.optString("Name");
                            String strategy = json.optString("Strategy");
                            String price = json.optString("Price");
                            String center = json.optString("Center");
                            long time = json.optLong("Time");
                            // optString gives an empty string for a missing key, so absent values
                            // replace their placeholders with empty text. Time is in seconds; for
                            // example, Time 60 becomes Date(60000), which fills {0}, then {1}
                            // name, {2} strategy and {3} price.
                            if (center != null) {
                                // fill the placeholders of the text template
                                center = center.replace("{0}", new SimpleDateFormat("", Locale.getDefault()).format(new Date(1000 * time)));
                                if (name != null) {
                                    center = center.replace("{1}", name);
                                }
                                if (strategy != null) {
                                    center = center.replace("{2}", strategy);
                                }
                                template.content = center.replace("{3}", price);
                            }
                        }
                        List<TemplateMessage> rankTemplateMessageList = this.messageDb.getTemplates(6);
                        this.messageDb.closeCursorAndDatabase();
                        boolean sta = true;
                        for (int m = 0; m < rankTemplateMessageList.size(); m++) {
                            if (rankTemplateMessageList.get(m).id == template.id) {
                                sta = false;
                                break;
                            }
                        }
                        if (sta) {
                            this.messageManager.addRankMessage(template, false);
                        }
                    } else if (message.type == 10) {
                        TemplateMessage template = new TemplateMessage();
                        template.id = message.id;
                        template.templateType = 10;
                        template.content = message.description;
                        template.time = message.time;
                        JSONObject templateEntity = (message.extra == null || message.extra.equals("")) ? null : new JSONObject(message.extra);
                        if (templateEntity != null) {
                            template.name = templateEntity.optString("");
                            template.category = templateEntity.optInt("");
                            template.url = templateEntity.optString("url");
                            template.code = templateEntity.optString("");
                        }
                        template.templateType = 10;
                        List<TemplateMessage> dituTemplateMessageList = this.messageDb.getTemplates(10);
                        this.messageDb.closeCursorAndDatabase();
                        boolean isAdd = true;
                        // Only the first ten stored entries are compared, so the duplicate check
                        // looks no further than those ten ids.
                        for (int m = 0; m < dituTemplateMessageList.size() && m < 10; m++) {
                            if (dituTemplateMessageList.get(m).id == template.id) {
                                isAdd = false;
                                break;
                            }
                        }
                        if (isAdd) {
                            this.messageManager.addDituMessage(template, false);
                        }
                    } else if (message.type == 11 || message.type == 12 || message.type == 13 || message.type == 14) {
                        // Types 11 to 14 go straight to the local store through saveMessage rather
                        // than through AppContext. Each message's id is checked against the list
                        // returned for its own type.
                        List<AllMessage> allMessageList = this.messageDb.getPagedMessages(message.type, 0, 0);
                        boolean sta = true;
                        for (int k = 0; k < allMessageList.size(); k++) {
                            if (allMessageList.get(k).id == message.id) {
                                sta = false;
                                break;
                            }
                        }
                        if (sta) {
                            LocalDataStore.getInstance().saveMessage(message);
                            LocalDataStore.getInstance().closeCursorAndDatabase();
                        }
                    }
                } catch (JSONException e) {
                    // a message with broken extra data is skipped
                }
            }
        }
        int typeCount = types.size();
        this.groupedMessages = new SparseArray<>();
        // types 0, 1 and 10 share a single group
        boolean isTechSignal = false;
        for (int i = 0; i < typeCount; i++) {
            int type = types.get(i);
            // Worked case: types {0:1, 1:6, 2:0}. i=0 (type 1) collects every 0, 1 and 10 row into
            // one group; i=1 (type 6) collects the rank rows; i=2 (type 0) is skipped because the
            // flag is set. This gives two groups.
            if ((type != 0 && type != 1 && type != 10) || !isTechSignal) {
                List<AllMessage> group = new ArrayList<>();
                for (int k = 0; k < count; k++) {
                    AllMessage message = messageList.get(k);
                    // Rows stored for another phone are left out. A merged group made only of such
                    // rows stays empty, is not appended, and leaves the flag false.
                    if (message.phone.equals(AppConfig.phoneNumbers[0])) {
                        if (type == 0 || type == 1 || type == 10) {
                            if (message.type == 0 || message.type == 1 || message.type == 10) {
                                group.add(message);
                                isTechSignal = true;
                                // Skips the equality check below, which would otherwise add the
                                // same row a second time when its type equals the group's type.
                                continue;
                            }
                        }
                        if (type == message.type) {
                            group.add(message);
                        }
                    }
                }
                if (group.size() > 0) {
                    this.groupedMessages.append(this.groupedMessages.size(), group);
                }
            }
        }
        // Timestamps are added in group order, so index i inside the thread is the adapter
        // position i it later posts.
        for (int i = 0; i < this.groupedMessages.size(); i++) {
            refreshThread.addTimestamp(this.groupedMessages.get(i).get(0).time);
        }
        // Reached with no groups when every counted row was type 2 or belonged to another phone.
        if (this.groupedMessages == null || this.groupedMessages.size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.noRecordImage.setVisibility(View.VISIBLE);
            return;
        }
        this.noRecordImage.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen and tag 3 opens the push settings screen titled with the
        // push_setting string. Every path returns false.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("name", getResources().getString(R.string.push_setting));
                startActivity(MessageSettingScreen.class, bundle);
                break;
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        // The flags value is passed through unchanged. The right-hand text is the push settings
        // label that tag 3 responds to, and the title is the one read from the extras.
        headerParams.flags = 16424;
        headerParams.rightText = getResources().getString(R.string.push_setting);
        headerParams.title = this.title;
        headerParams.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Replaces the field with the header instance the header callback hands back.
        this.header = header;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Re-applies the theme to the header after the base class handles the switch.
        this.header.refreshLookFace();
    }

    @Override
    public void onMessageUpdate(byte type) {
        // The byte is ignored; any update reloads and regroups every type.
        loadMessages();
    }

    @Override
    public void onMessageClear(byte type) {
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Reads the reply to requestPushList. Replies are accepted only with payload code 3001 and
        // a leading signed byte of 2. After a list id and two skipped shorts, the int read next
        // becomes warnSyncKey, which the next request embeds.
        super.handleResponse(request, response);
        if (response instanceof Packet) {
            Packet.Payload payload = ((Packet) response).payload;
            if (payload != null && payload.data != null && payload.code == 3001) {
                PacketReader in = new PacketReader(payload.data);
                try {
                    if (in.readSignedByte() != (byte) 2) {
                        return;
                    }
                } catch (Exception e) {
                    // The reader is closed only on this failure path; every other path leaves it
                    // as it is.
                    in.close();
                    return;
                }
                int listId = in.readShort();
                in.readShort();
                in.readShort();
                AppConfig.getInstance().warnSyncKey = in.readInt();
                if (listId == 521) {
                    // A positive return code is followed by a JSON string array. Otherwise an
                    // error int and a message string follow, and both are only logged.
                    int retCode = in.readShort();
                    if (retCode > 0) {
                        String[] strings = in.readStringArray();
                        try {
                            LocalDataStore sqLiteHelper = LocalDataStore.getInstance();
                            AppContext gateway = AppContext.getInstance();
                            int size = strings.length;
                            for (int i = 0; i < size; i++) {
                                String messageJson = strings[i];
                                Functions.log("MessageListScreen", "521 str: " + messageJson);
                                JSONObject accountJson = new JSONObject(messageJson);
                                AllMessage message = new AllMessage();
                                // The id keeps its low 24 bits; for example, 0x12345678 becomes
                                // 0x345678. The time field arrives in seconds and is scaled to
                                // milliseconds below.
                                message.id = (int) (accountJson.optLong("") & 0xffffffL);
                                message.type = accountJson.optInt("");
                                message.category = accountJson.optInt("");
                                message.res = accountJson.optString("res");
                                message.source = accountJson.optString("");
                                message.time = accountJson.optLong("") * 1000;
                                message.description = accountJson.optString("des");
                                message.extra = accountJson.optString("exp");
                                message.title = accountJson.optString("title", "");
                                message.unread = 1;
                                // When "exp" is absent, optString gives an empty string, and
                                // parsing it throws JSONException. That stops the loop, and the
                                // entries already added are kept.
                                JSONObject entry = new JSONObject(message.extra);
                                String userId = entry.optString("");
                                String mobile = entry.optString("");
                                boolean process = true;
                                // Only entries whose ids match the current user are stored. Each
                                // one is compared against the messageId of every stored message
                                // and is added only when unseen.
                                if (TradeManager.isCurrentUser(userId, mobile)) {
                                    List<AllMessage> messages = sqLiteHelper.getAllMessagesByTime();
                                    sqLiteHelper.closeCursorAndDatabase();
                                    for (AllMessage allMessage : messages) {
                                        if (allMessage.messageId == message.id) {
                                            process = false;
                                            break;
                                        }
                                    }

                                    if (process) {
                                        gateway.addAllMessage(message, false);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // the remaining entries are dropped
                        }
                        // Runs after the catch as well, so the entries added before a parse
                        // failure still show up.
                        loadMessages();
                        return;
                    }
                    int errorCode = in.readInt();
                    Functions.log("MessageListScreen", "521 error code:   " + errorCode + "     message:    " + in.readString());
                }
            }
        }
    }

    /**
     * Does nothing when not logged in. Otherwise it writes phone (or an empty string when none is
     * configured), user name, byte 21, version, shorts 0 and 100, byte 1, then the enabled push
     * types in the fixed order 0, 1, 10, 11, 12, 13, 14. For example, with only warn and ditu
     * enabled the array is [0, 10].
     */
    public static void requestPushList(MessageListScreen messageListScreen) {
        if (TradeManager.isLoggedIn()) {
            PacketWriter payload = new PacketWriter(521);
            String[] phones = AppConfig.phoneNumbers;
            payload.writeString(phones != null && phones.length > 0 ? phones[0] : "");
            payload.writeString(AppSettings2.getInstance().userName);
            payload.writeByte(21);
            payload.writeString(AppSettings2.getInstance().getVersion());
            payload.writeShort(0);
            payload.writeShort(100);
            payload.writeByte(1);
            // Keys are appended as 0, 1, 2..., so reading indexes 0 to size-1 below yields the
            // enabled types in insertion order.
            SparseIntArray array = new SparseIntArray();
            if (AppConfig.isWarnPushEnabled()) {
                array.append(array.size(), 0);
            }
            if (AppConfig.isTemplatePushEnabled()) {
                array.append(array.size(), 1);
            }
            if (AppConfig.isDituPushEnabled()) {
                array.append(array.size(), 10);
            }
            if (AppConfig.isType11PushEnabled()) {
                array.append(array.size(), 11);
            }
            if (AppConfig.isType12PushEnabled()) {
                array.append(array.size(), 12);
            }
            if (AppConfig.isType13PushEnabled()) {
                array.append(array.size(), 13);
            }
            if (AppConfig.isType14PushEnabled()) {
                array.append(array.size(), 14);
            }
            int[] intArray = new int[array.size()];
            for (int i = 0; i < intArray.length; i++) {
                intArray[i] = array.get(i);
            }
            payload.writeIntArray(intArray);
            PacketWriter packet = CommonHelper.createRWithValue(3001, 2);
            // The inner 521 payload travels inside a 3001 packet together with the last sync key
            // from handleResponse. The listener is the screen, so the reply reaches
            // handleResponse.
            packet.embedPacket(payload, 1, AppConfig.getInstance().warnSyncKey);
            BaseRequest request = new ScreenRequest(packet, ScreenRequest.ScreenType.BEFRORE_LOGIN);
            request.setListener(messageListScreen);
            NetworkManager.getInstance().sendRequest(request);
        }
    }

    /**
     * Sets each message's read state to 0, a value getUnReadMessageCount does not count. The store
     * is closed once, after every update has been written.
     */
    public static void markMessagesRead(MessageListScreen screen, List<AllMessage> messageList) {
        LocalDataStore dataStore = LocalDataStore.getInstance();
        for (AllMessage message : messageList) {
            dataStore.updateReadState(message.id, 0);
        }
        dataStore.closeCursorAndDatabase();
    }

    /**
     * Built on the thread that runs init, so it re-binds rows on that thread's looper. msg.obj
     * carries the adapter position, and notifyItemChanged makes onBindViewHolder recompute that
     * row's time text.
     */
    public static class UiHandler extends Handler {
        public WeakReference<MessageListScreen> screenRef;

        public UiHandler(MessageListScreen screen) {
            this.screenRef = new WeakReference<>(screen);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            (this.screenRef.get()).adapter.notifyItemChanged(((Integer) msg.obj).intValue());
        }
    }

    /**
     * Every access to timestamps holds this thread object's monitor, through the synchronized
     * methods and the block in run. This keeps loadMessages from clearing or adding while the loop
     * iterates.
     */
    public static class RefreshThread extends Thread {
        public WeakReference<MessageListScreen> activity;
        public volatile boolean running;
        public ArrayList<Long> timestamps;

        public RefreshThread(MessageListScreen activity) {
            this.activity = new WeakReference<>(activity);
        }

        public static void reset(RefreshThread refreshThread) {
            refreshThread.clearTimestamps();
        }

        @Override
        public void run() {
            while (this.running) {
                synchronized (this) {
                    if (this.timestamps != null) {
                        for (int i = 0; i < this.timestamps.size(); i++) {
                            // refresh the item whenever a full minute has passed since its time
                            if (((int) ((System.currentTimeMillis() - this.timestamps.get(i).longValue()) % 60000)) == 0) {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                msg.obj = Integer.valueOf(i);
                                // The posted index is the group's adapter position, because
                                // addTimestamp is called in group order.
                                this.activity.get().uiHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Creates the list lazily with capacity 10; otherwise it empties the list in place.
         */
        public final synchronized void clearTimestamps() {
            if (this.timestamps == null) {
                this.timestamps = new ArrayList<>(10);
            } else {
                this.timestamps.clear();
            }
        }

        public final synchronized void addTimestamp(long timestamp) {
            if (this.timestamps == null) {
                this.timestamps = new ArrayList<>(10);
            }
            this.timestamps.add(Long.valueOf(timestamp));
        }
    }

    /**
     * One row per group. Each row is bound from the group's newest message plus the unread count
     * of the whole group.
     */
    public class MessageAdapter extends RecyclerView.Adapter {
        public final MessageListScreen listScreen = MessageListScreen.this;

        @Override
        public int getItemCount() {
            return MessageListScreen.this.groupedMessages == null ? 0 : MessageListScreen.this.groupedMessages.size();
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(MessageListScreen.this.inflater.inflate(R.layout.message_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            // Positions are the keys 0..n-1 that loadMessages appended, so get(position) finds a
            // group for every position below getItemCount.
            List<AllMessage> messageList = MessageListScreen.this.groupedMessages.get(position);
            if (messageList.size() > 0) {
                AllMessage message = messageList.get(0);
                int messageType = message.type;
                messageHolder.iconImage.setImageResource(MessageUtils.getTypeIconRes(messageType));
                String text = MessageUtils.getTypeTitle(messageType);
                int unReadCount = MessageListScreen.this.getUnReadMessageCount(messageList);
                String summary = message.description;
                // For type 11 the title is shown when present, and the description otherwise.
                if (messageType == 11) {
                    summary = TextUtils.isEmpty(message.title) ? message.description : message.title;
                }
                if (unReadCount > 0) {
                    messageHolder.newsRedDot.setVisibility(View.VISIBLE);
                    messageHolder.infoText.setText("[" + unReadCount + "" + summary);
                } else {
                    messageHolder.newsRedDot.setVisibility(View.GONE);
                    messageHolder.infoText.setText(summary);
                }
                messageHolder.nameText.setText(text);
                // date for older messages, otherwise hours or minutes ago
                long time = message.time;
                long elapsed = System.currentTimeMillis() - time;
                String timeText;
                if ((int) (elapsed / 86400000L) >= 1) {
                    timeText = "";
                    try {
                        // A formatting failure leaves the time text empty instead of stopping the
                        // bind.
                        timeText = new SimpleDateFormat("").format(new Date(time));
                    } catch (Exception e) {
                    }
                } else {
                    int hours = (int) (elapsed / 3600000L);
                    if (hours > 0) {
                        timeText = CommonHelper.concat(hours, "");
                    } else {
                        int minutes = (int) (elapsed / 60000L);
                        timeText = minutes == 0 ? "\u521a\u521a" : CommonHelper.concat(minutes, "");
                    }
                }
                messageHolder.timeText.setText(timeText);
                // The listener receives the adapter, the group's full list, the row's display name
                // and its type, so a click sees every message in the group.
                messageHolder.itemView.setOnClickListener(new MessageItemClickListener(this, messageList, text, messageType));
            }
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public ImageView newsRedDot;
        public TextView nameText;
        public TextView infoText;
        public TextView timeText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.iconImage = (ImageView) itemView.findViewById(R.id.icon_iv);
            this.newsRedDot = (ImageView) itemView.findViewById(R.id.news_red);
            this.nameText = (TextView) itemView.findViewById(R.id.name_tv);
            this.infoText = (TextView) itemView.findViewById(R.id.info_tv);
            this.timeText = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * Counts the messages whose isRead is 1: the fallback used when the column is missing, and the
     * opposite of the 0 that markMessagesRead writes.
     */
    int getUnReadMessageCount(final List<AllMessage> allMessages) {
        int unRead = 0;
        for (AllMessage message : allMessages) {
            if (message.isRead == 1) {
                unRead++;
            }
        }
        return unRead;
    }
}
