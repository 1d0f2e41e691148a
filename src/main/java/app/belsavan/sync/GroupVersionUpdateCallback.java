/*
 * Handles the reply to a group update. On code 0 it stores the new GrpVer in the group, updates
 * GroupCache and reports success. A non-zero code reports the whole reply text as the failure. The
 * callback is optional, and every path checks it for null.
 */
package app.belsavan.sync;

import app.store.GroupCache;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupVersionUpdateCallback extends ResultCallback {
    public final ResultCallback callback;
    public final PageResult.StockItem group;
    public final BelsaVanManager syncer;

    public GroupVersionUpdateCallback(BelsaVanManager syncer, ResultCallback callback, PageResult.StockItem group) {
        this.syncer = syncer;
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void onFailure(Object error) {
        if (callback != null) {
            // The error is cast to String, so it must be a string or null.
            callback.onFailure((String) error);
        }
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        // The caller is told of success only once the response code has been read; a reply
        // that did not parse (null) is a failure.
        if (result == null && callback != null) {
            callback.onFailure(null);
        }
        if (result != null) {
            try {
                if (result.getInt("Code") == 0) {
                    group.expireTime = result.getLong("GrpVer");
                    GroupCache.getInstance().updateGroup(group);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else if (callback != null) {
                    callback.onFailure(result.toString());
                }
                // Runs after both code 0 and a non-zero code, but is skipped when reading the
                // reply throws.
                syncer.reloadGroups();
            } catch (JSONException e) {
                // malformed response is reported to the caller
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }
        }
    }
}
