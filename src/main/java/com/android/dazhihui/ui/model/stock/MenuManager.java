/*
 * MenuManager keeps one shared holder for the news menu. getNewsJson fills newsJson from the file
 * cache the first time it is needed. loadNewsMenuConfig sends a MapRequest and keeps the activity
 * whose loading dialog is showing. Only a callback for that same request object is acted on, and
 * each of the three callbacks first calls endLoading. A successful answer is parsed with Gson as
 * UTF-8 JSON, and it replaces the menu only when its title list is not empty; the menu is then
 * kept in memory, written to the cache and announced through menuLoadListener.
 */
package com.android.dazhihui.ui.model.stock;

import app.cache.FileCache;
import app.format.AppConfig;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.request.NetworkManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The news page's column menu: read from the file cache, loaded again from the news menu address
 * on request (as the market page loads its menu); a loaded menu is cached and the load listener
 * runs.
 */
public class MenuManager implements RequestListener {
    public static final String CACHE_NAME = "NewsMenu";

    private static MenuManager instance;

    public NewsListJson newsJson;
    public Runnable menuLoadListener;
    public MapRequest newsMenuRequest;
    public BaseActivity loadingActivity;

    public static synchronized MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /** The menu last loaded, else the cached one, else null. */
    public NewsListJson getNewsJson() {
        // The cache is read only while newsJson is null, so a cache that holds nothing leaves it
        // null and the next call reads the cache again.
        if (newsJson == null) {
            newsJson = FileCache.getInstance(DzhApplication.instance).readObject(CACHE_NAME, new TypeToken<NewsListJson>() {
            });
        }
        return newsJson;
    }

    /** The menu's version ("" without a menu). */
    public String getVs() {
        NewsListJson json = getNewsJson();
        // A missing menu, header or vs gives "", so callers never get null.
        return json != null && json.header != null && json.header.vs != null ? json.header.vs : "";
    }

    public void setMenuLoadListener(Runnable listener) {
        this.menuLoadListener = listener;
    }

    /** Asks for the menu; the activity shows its loading dialog until the answer. */
    public void loadNewsMenuConfig(BaseActivity activity) {
        // Each call creates a new request object, so the answer to an earlier request no longer
        // matches newsMenuRequest and handleResponse ignores it.
        newsMenuRequest = new MapRequest();
        // The "news_menu_url" setting wins; without it the address is webHost followed by the
        // fixed path.
        newsMenuRequest.label = AppConfig.setting("news_menu_url", AppConfig.webHost() + "/config/news_menu.json");
        newsMenuRequest.setListener(this);
        // The activity is kept even when it is finishing, and the dialog is then simply not shown.
        loadingActivity = activity;
        if (activity != null && !activity.isFinishing()) {
            activity.getLoadingDialog().show();
        }
        NetworkManager.getInstance().sendRequest(newsMenuRequest);
    }

    /**
     * Clearing the reference lets a second call do nothing and stops the activity from being held
     * after the answer.
     */
    public void endLoading() {
        if (loadingActivity != null) {
            loadingActivity.dismissLoading();
            loadingActivity = null;
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Requests are compared by identity, so answers to other requests, or answers that are not
        // binary, are ignored.
        if (request != newsMenuRequest || !(response instanceof BinaryResponse)) {
            return;
        }
        // The dialog closes before parsing, so it also closes when parsing fails or the menu is
        // rejected.
        endLoading();
        try {
            NewsListJson json = new Gson().fromJson(new String(((BinaryResponse) response).bytes, "UTF-8"), NewsListJson.class);
            // A menu with no titles is dropped, and the old menu, the cache and the listener all
            // stay untouched.
            if (json == null || json.config == null || json.config.getNewsTitleList() == null
                    || json.config.getNewsTitleList().isEmpty()) {
                return;
            }
            json.time = System.currentTimeMillis();
            newsJson = json;
            // The new menu replaces newsJson before the cache write, so getNewsJson returns it at
            // once.
            FileCache.getInstance(DzhApplication.instance).writeObject(CACHE_NAME, null, json);
            if (menuLoadListener != null) {
                menuLoadListener.run();
            }
        } catch (Exception e) {
            // A decoding or parsing failure is only logged, and the previous menu stays.
            Functions.logException(e);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        // A timeout or network failure only closes the dialog; the old menu is kept.
        if (request == newsMenuRequest) {
            endLoading();
        }
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        if (request == newsMenuRequest) {
            endLoading();
        }
    }
}
