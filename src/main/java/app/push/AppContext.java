/*
 * Holds one process-wide object, created lazily by getInstance from AppConfig's context. It
 * follows the top activity through lifecycle callbacks and keeps push messages in one list per
 * kind. Registered ScreenListeners are told when a message is added with notify set, or when a
 * type is marked read. Every add, update, mark and clear in this class locks the list it touches,
 * and new entries go to index 0, so the first entry is the most recently added. The current
 * activity is held weakly, and getContext falls back to the application context.
 */
package app.push;

import app.net.protocol.ScreenRequest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.format.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide context: the activity on top (followed through the application's activity
 * callbacks), the listeners told when push messages change, and the push messages received
 * while the app runs, one list per kind.
 */
public class AppContext {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static AppContext instance;
    /**
     * Static and shared: the application context of the first AppContext built with a non-null
     * context. Later constructions leave it unchanged.
     */
    public static Context defaultInstance;

    /** Told when the messages of a type change. */
    public interface ScreenListener {
        /**
         * The type arrives cast to byte, as notifyUpdate and markTypeRead pass it.
         */
        void onMessageUpdate(byte type);

        /** The messages of a type were cleared. */
        default void onMessageClear(byte type) {
        }
    }

    /** A stock price warning. */
    public static class WarnMessage {
        public int id;
        public int messageId;
        public String name;
        public String code;
        public String stockName;
        public String stockCode;
        public String content;
        public String message;
        public String description;
        public String value;
        public String phone;
        public long time;
    }

    /** A push built from a template (self stock, strategy, K-line, new stock, ranking ...). */
    public static class TemplateMessage {
        public int id;
        public int messageId;
        /**
         * The value listeners receive when this message is added with notify set, whichever
         * template list it goes to.
         */
        public int type;
        public int ty;
        public int category;
        public int messageType;
        public int msgType;
        public int templateType;
        public int pushId;
        public String name;
        public String code;
        public String content;
        public String summary;
        public String message;
        public String redirect;
        public String url;
        public String nextUrl;
        public String rt;
        public String phone;
        public long time;
    }

    /** A notice to every user. */
    public static class PublicMessage {
        public int id;
        public int messageId;
        public int pushId;
        /**
         * Passed to listeners when the message is added with notify set.
         */
        public byte type;
        public String name;
        public String code;
        public String content;
        public String message;
        public String param;
        public String url;
        public String phone;
        public long time;
        public long pushTime;
    }

    /** A message of the message centre, whatever its kind. */
    public static class AllMessage {
        public int id;
        public int messageId;
        /**
         * Used as the listener type when the message is added, and matched by markTypeRead.
         */
        public int type;
        public int messageType;
        public int messageSonType;
        public int category;
        public int markType;
        public int newsType;
        public int pushId;
        public int isRead;
        /**
         * Set to 0 by markTypeRead for every message of the marked type.
         */
        public int unread;
        public String account;
        public String name;
        public String title;
        public String content;
        public String description;
        public String des;
        public String ct;
        public String res;
        public String source;
        public String exp;
        public String extra;
        public String extraJson;
        public String param;
        public String contentId;
        public String phone;
        public long time;
        public long pushTime;
    }

    /** Where a message links to; code is the message's news type. */
    public enum NewsContent {
        /**
         * NEWS and WEB share the same label, and NONE's label is empty.
         */
        NONE(0, ""), NEWS(1, "查看详情"), STOCK(2, "查看个股"), WEB(3, "查看详情");

        public final int code;
        private final String text;

        NewsContent(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public String text() {
            return text;
        }

        /**
         * A linear search over the constants; any code not listed maps to NONE.
         */
        public static NewsContent fromCode(int code) {
            for (NewsContent c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return NONE;
        }

        /** The link kind of a message's content id, read as a push parameter is. */
        public static NewsContent create(String contentId) {
            return parse(contentId);
        }

        /** The link kind of a push parameter: a JSON object with "type", or the bare number. */
        public static NewsContent parse(String param) {
            // Null or empty input returns null rather than NONE, so callers can tell "no
            // parameter" apart from "unknown type".
            if (TextUtils.isEmpty(param)) {
                return null;
            }
            try {
                // A JSON object without "type" gives optInt's 0, which maps to NONE. For example,
                // {"type":2} gives STOCK.
                return fromCode(new JSONObject(param).optInt("type"));
            } catch (JSONException e) {
                try {
                    // Non-JSON input is read as a plain number after trimming: " 3 " gives WEB,
                    // and "abc" gives null.
                    return fromCode(Integer.parseInt(param.trim()));
                } catch (NumberFormatException ignored) {
                    return null;
                }
            }
        }
    }

    /**
     * Plain ArrayLists, each guarded by locking on the list itself. New entries are inserted at
     * index 0.
     */
    public final List<AllMessage> allMessages = new ArrayList<>();
    public final List<WarnMessage> warnMessages = new ArrayList<>();
    public final List<TemplateMessage> templateMessages = new ArrayList<>();
    public final List<PublicMessage> publicMessages = new ArrayList<>();
    public final List<TemplateMessage> emphasisMessages = new ArrayList<>();
    public final List<TemplateMessage> rankMessages = new ArrayList<>();
    public final List<TemplateMessage> dituMessages = new ArrayList<>();
    public final List<TemplateMessage> klineMessages = new ArrayList<>();
    public final List<TemplateMessage> newStockMessages = new ArrayList<>();
    public final List<TemplateMessage> selfSelectMessages = new ArrayList<>();
    public final List<TemplateMessage> strategyMessages = new ArrayList<>();

    /**
     * Copy-on-write, so notifyUpdate iterates a snapshot. A listener may add or remove listeners
     * during a notification without breaking the loop.
     */
    private final List<ScreenListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Weak, so an activity the system has finished is not kept reachable through this object.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * Never null: setAccount stores "" for null.
     */
    private String account = "";
    private String pushId;

    public AppContext(Context context) {
        // Only the application context is kept, so a passed-in activity is not held here.
        Context app = context == null ? null : context.getApplicationContext();
        if (defaultInstance == null) {
            defaultInstance = app;
        }
        // Activity tracking is registered only when the application context is an Application. A
        // null context leaves current empty until setActivity is called.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                    // Creation and resumption both make the activity current, so returning to an
                    // earlier activity makes it current again.
                    current = new WeakReference<>(a);
                }

                public void onActivityStarted(Activity a) {
                }

                public void onActivityResumed(Activity a) {
                    current = new WeakReference<>(a);
                }

                public void onActivityPaused(Activity a) {
                }

                public void onActivityStopped(Activity a) {
                }

                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                public void onActivityDestroyed(Activity a) {
                    // Clears only when the destroyed activity is the current one. Destroying a
                    // background activity leaves current as it is.
                    if (current.get() == a) {
                        current = new WeakReference<>(null);
                    }
                }
            });
        }
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            // The first call decides the context used for defaultInstance and for activity
            // tracking.
            instance = new AppContext(AppConfig.getContext());
        }
        return instance;
    }

    public static AppContext get() {
        return getInstance();
    }

    // ---- activities
    public Activity getCurrentActivity() {
        // getCurrentActivity, getActivity and getTopActivity all return the same weakly held
        // activity, which may be null.
        return current.get();
    }

    public Activity getActivity() {
        return current.get();
    }

    public Activity getTopActivity() {
        return current.get();
    }

    public void setActivity(Activity activity) {
        // Holds until the next create or resume callback replaces it.
        current = new WeakReference<>(activity);
    }

    public Context getContext() {
        Activity a = current.get();
        // With no live activity this returns defaultInstance, which is null if no AppContext was
        // ever built with a context.
        return a != null ? a : defaultInstance;
    }

    // ---- account and push id
    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getPushId() {
        return pushId;
    }

    // ---- listeners
    public void addListener(ScreenListener l) {
        // Null listeners and listeners already registered are ignored, so a listener is told at
        // most once per update.
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ScreenListener l) {
        listeners.remove(l);
    }

    public void addScreenListener(ScreenListener l) {
        addListener(l);
    }

    public void removeScreenListener(ScreenListener l) {
        removeListener(l);
    }

    private void notifyUpdate(int type) {
        for (ScreenListener l : listeners) {
            // The int is narrowed to byte, so a type above 127 wraps; for example, 200 arrives as
            // -56.
            l.onMessageUpdate((byte) type);
        }
    }

    private static <T> void add(List<T> list, T message) {
        synchronized (list) {
            // Inserting at 0 keeps each list newest first.
            list.add(0, message);
        }
    }

    // ---- messages: the flag says whether listeners are told now
    public void addAllMessage(AllMessage m, boolean notify) {
        add(allMessages, m);
        if (notify) {
            // All and public messages notify with their own type, warn messages always with 0, and
            // template messages with their type field.
            notifyUpdate(m.type);
        }
    }

    public void addWarnMessage(WarnMessage m, boolean notify) {
        add(warnMessages, m);
        if (notify) {
            notifyUpdate(0);
        }
    }

    public void saveWarnMessage(WarnMessage m, boolean notify) {
        // save and add variants behave identically; the same holds for savePublicMessage below.
        addWarnMessage(m, notify);
    }

    public void addPublicMessage(PublicMessage m, boolean notify) {
        add(publicMessages, m);
        if (notify) {
            notifyUpdate(m.type);
        }
    }

    public void savePublicMessage(PublicMessage m, boolean notify) {
        addPublicMessage(m, notify);
    }

    private void addTemplate(List<TemplateMessage> list, TemplateMessage m, boolean notify) {
        add(list, m);
        if (notify) {
            notifyUpdate(m.type);
        }
    }

    public void addTemplateMessage(TemplateMessage m, boolean notify) {
        addTemplate(templateMessages, m, notify);
    }

    public void addEmphasisMessage(TemplateMessage m, boolean notify) {
        addTemplate(emphasisMessages, m, notify);
    }

    public void addRankMessage(TemplateMessage m, boolean notify) {
        addTemplate(rankMessages, m, notify);
    }

    public void addDituMessage(TemplateMessage m, boolean notify) {
        addTemplate(dituMessages, m, notify);
    }

    public void saveKLineMessage(TemplateMessage m, boolean notify) {
        addTemplate(klineMessages, m, notify);
    }

    public void saveNewStockMessage(TemplateMessage m, boolean notify) {
        addTemplate(newStockMessages, m, notify);
    }

    public void saveSelfSelectMessage(TemplateMessage m, boolean notify) {
        addTemplate(selfSelectMessages, m, notify);
    }

    public void saveStrategyMessage(TemplateMessage m, boolean notify) {
        addTemplate(strategyMessages, m, notify);
    }

    /** Replaces the strategy message with the same message id, or adds it. */
    public void updateStrategyMessage(TemplateMessage m) {
        // A match is replaced in place and keeps its position; a new message goes to the front.
        // Listeners are not told either way.
        synchronized (strategyMessages) {
            for (int i = 0; i < strategyMessages.size(); i++) {
                if (strategyMessages.get(i).messageId == m.messageId) {
                    strategyMessages.set(i, m);
                    return;
                }
            }
            strategyMessages.add(0, m);
        }
    }

    /**
     * Counts every stored strategy message, whatever its read state.
     */
    public int getCloudStrategyCount() {
        return strategyMessages.size();
    }

    public int getSelfStockCount() {
        return selfSelectMessages.size();
    }

    /** Marks every message of the type read and tells the listeners. */
    public void markTypeRead(byte type) {
        // Listeners are told after the lock is released, so their callbacks do not run while
        // holding allMessages.
        synchronized (allMessages) {
            for (AllMessage m : allMessages) {
                if (m.type == type) {
                    m.unread = 0;
                }
            }
        }
        notifyUpdate(type);
    }

    public void clearData() {
        // Empties every message list, each under its own lock. Listeners are not told, and the
        // activity, account and listener set are kept.
        for (List<?> l : new List<?>[]{allMessages, warnMessages, templateMessages, publicMessages, emphasisMessages,
                rankMessages, dituMessages, klineMessages, newStockMessages, selfSelectMessages, strategyMessages}) {
            synchronized (l) {
                l.clear();
            }
        }
    }

    public ScreenRequest minuteRequest;
    public ScreenRequest tradeRequest;
}
