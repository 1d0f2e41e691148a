/*
 * After a group's stock list is pushed to the server, writes the returned GrpID and GrpVer into
 * that group when the code is 0 and updates it in GroupCache.
 */
package app.belsavan.sync;

import app.store.GroupCache;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupStockSyncCallback extends ResultCallback {
    public final PageResult.StockItem group;

    public GroupStockSyncCallback(BelsaVanManager syncer, PageResult.StockItem group) {
        this.group = group;
    }

    /**
     * A failure leaves the group's cached id and version unchanged.
     */
    @Override
    public void onFailure(Object error) {
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        // A null reply is ignored.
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
