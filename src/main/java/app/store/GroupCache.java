/*
 * Keeps each user's stock groups as one JSON list in the preference store, under a fixed prefix
 * plus the user name. Every change reads the current user's whole list, edits it in memory and
 * writes the whole list back. The reading and writing methods are synchronized on the one shared
 * instance, so one edit's read and write are not interleaved with another's through this class.
 * Groups are matched by their timestamp field.
 */
package app.store;

import android.text.TextUtils;

import app.belsavan.sync.BelsaVanManager;
import app.belsavan.sync.PageResult;
import app.format.PreferenceStore;

import com.android.dazhihui.DzhApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock groups kept on the phone, one list per user name (the current user is
 * BelsaVanManager's getUname(); no user keeps its list under ""). Each list is saved as JSON in
 * the preference store; a group is known by its timestamp (its id).
 */
public class GroupCache {
    private static final String KEY = "BELSAVAN_GROUPS_";
    private static GroupCache instance;

    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    /**
     * A null user name becomes "", so the key is the bare prefix and reads and writes both use
     * that one list.
     */
    private static String user() {
        String uname = BelsaVanManager.getUname();
        return uname == null ? "" : uname;
    }

    public synchronized List<PageResult.StockItem> getGroupsOfUser(String uname) {
        // Any user's list can be read here, not only the current one's; a null name is treated as
        // "", as in user().
        String json = PreferenceStore.getInstance(DzhApplication.instance).getString(KEY + (uname == null ? "" : uname));
        // Missing or empty JSON gives a new mutable list, so callers such as saveGroup can add to
        // it.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<PageResult.StockItem> groups = new Gson().fromJson(json, new TypeToken<List<PageResult.StockItem>>() {
        }.getType());
        // Gson yields null for the JSON text "null"; an empty list is returned instead.
        return groups == null ? new ArrayList<PageResult.StockItem>() : groups;
    }

    public synchronized List<PageResult.StockItem> getGroups() {
        return getGroupsOfUser(user());
    }

    public synchronized void saveGroups(List<PageResult.StockItem> groups) {
        // Always writes under the current user's key, whichever user's list the caller read.
        PreferenceStore.getInstance(DzhApplication.instance).putString2(KEY + user(), new Gson().toJson(groups));
    }

    /** Replaces the group with the same timestamp, or adds it when there is none. */
    public synchronized void saveGroup(PageResult.StockItem group) {
        List<PageResult.StockItem> groups = getGroups();
        // Only the first group with a matching timestamp is replaced: for timestamps [10, 20, 10],
        // saving group 10 replaces index 0 and leaves index 2.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).timestamp == group.timestamp) {
                groups.set(i, group);
                saveGroups(groups);
                return;
            }
        }
        groups.add(group);
        saveGroups(groups);
    }

    public void updateGroup(PageResult.StockItem group) {
        saveGroup(group);
    }

    public void addGroup(PageResult.StockItem group) {
        saveGroup(group);
    }

    public synchronized void renameGroup(long groupId, String newName) {
        List<PageResult.StockItem> groups = getGroups();
        // Unlike saveGroup, this renames every group with the id, and it saves the list even when
        // none matched.
        for (PageResult.StockItem group : groups) {
            if (group.timestamp == groupId) {
                group.name = newName;
            }
        }
        saveGroups(groups);
    }

    public synchronized void removeGroup(long groupId) {
        List<PageResult.StockItem> groups = getGroups();
        // Walking backward means removing index i does not shift entries not yet visited, so all
        // duplicates with the id are removed.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).timestamp == groupId) {
                groups.remove(i);
            }
        }
        saveGroups(groups);
    }

    public synchronized void clearGroups() {
        // Writes an empty JSON list rather than removing the key; getGroups then parses it to an
        // empty list.
        saveGroups(new ArrayList<PageResult.StockItem>());
    }

    public void clear() {
        clearGroups();
    }
}
