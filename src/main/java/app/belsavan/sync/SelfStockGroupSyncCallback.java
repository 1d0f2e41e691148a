/*
 * When the server accepts a group's pushed stock list with code 0, copies the returned GrpID and
 * GrpVer into that group and updates it in GroupCache.
 */
package app.belsavan.sync;

import app.store.GroupCache;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfStockGroupSyncCallback extends ResultCallback {
    public final PageResult.StockItem group;

    public SelfStockGroupSyncCallback(BelsaVanManager syncer, PageResult.StockItem group) {
        this.group = group;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        // Null replies and failures change nothing, because onFailure keeps the base no-op.
        if (result != null) {
            try {
                if (result.getInt("Code") == 0) {
                    long groupId = result.getLong("GrpID");
                    long groupVersion = result.getLong("GrpVer");
                    group.timestamp = groupId;
                    group.expireTime = groupVersion;
                    GroupCache.getInstance().updateGroup(group);
                }
            } catch (JSONException e) {
            }
        }
    }
}
