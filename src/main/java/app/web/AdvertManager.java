package app.web;

import app.stock.redpoint.AdvertListener;

import com.android.melnero.ui.model.stock.AdvertVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the advert list of the app (advertVo, shared through getInstance()) and, for a page, the
 * advert views it registered: they look their adverts up again when the page resumes.
 */
public class AdvertManager {
    private static AdvertManager instance;

    public AdvertVo advertVo;
    /** The adverts closed in this run, by version and code; they stay hidden until the app restarts. */
    public final Map<String, Boolean> closedAdverts = new ConcurrentHashMap<String, Boolean>();
    public final CopyOnWriteArrayList<AdvertListener> listeners = new CopyOnWriteArrayList<>();
    public boolean paused;

    public static synchronized AdvertManager getInstance() {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    public void register(AdvertListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (!paused) {
                listener.onAdExposed();
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        for (AdvertListener listener : listeners) {
            listener.onAdExposed();
        }
    }

    public void destroy() {
        listeners.clear();
    }
}
