/*
 * Process-wide singleton that keeps its registered listeners and, on registration, tells the new
 * listener the current state read from LocalDataStore.
 */
package app.format;

import app.store.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态通知类
 */
public class StatusNotifier {
    public static final StatusNotifier INSTANCE = new StatusNotifier();
    public boolean ready = true;
    public List<StatusListener> listeners = new ArrayList<>();

    public static StatusNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(StatusListener listener) {
        listeners.add(listener);
        // 已同意用户协议时通知当前状态，否则通知未就绪
        if (isReady()) {
            listener.onStateChanged(ready);
        } else {
            listener.onNotReady();
        }
    }

    /**
     * Reads the stored agreement each time and ignores the ready field; that field only supplies
     * the value passed to onStateChanged.
     */
    public boolean isReady() {
        return LocalDataStore.getInstance().isAgreed();
    }

    public interface StatusListener {
        void onStateChanged(boolean enable);

        void onNotReady();
    }
}
