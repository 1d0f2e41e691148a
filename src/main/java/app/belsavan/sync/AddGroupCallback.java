/*
 * Handles the server reply to adding a group. On code 0 it builds a StockItem from the returned
 * GrpID and GrpVer and the requested name, adds it to GroupCache, reloads the manager's groups and
 * passes the server message on. The other listed codes become failure texts.
 */
package app.belsavan.sync;

import app.store.GroupCache;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupCallback extends ResultCallback {
    public final BelsaVanManager syncer;
    public final String groupName;
    public final ResultCallback callback;

    public AddGroupCallback(BelsaVanManager syncer, String groupName, ResultCallback callback) {
        this.syncer = syncer;
        this.groupName = groupName;
        this.callback = callback;
    }

    @Override
    public void onFailure(Object error) {
        // The transport error is replaced by a fixed failure text.
        callback.onFailure("请求失败！");
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        try {
            int code = result.getInt("Code");
            String msg = result.getString("Msg");
            if (code == 0) {
                PageResult.StockItem item = new PageResult.StockItem();
                // GrpID goes into timestamp, the field that the rest of the code compares as the
                // group id.
                item.timestamp = result.getLong("GrpID");
                item.expireTime = result.getLong("GrpVer");
                item.name = groupName;
                item.url = syncer.getUname();
                GroupCache.getInstance().addGroup(item);
                syncer.reloadGroups();
                callback.onSuccess(msg);
            } else if (code == -1) {
                callback.onFailure("添加分组失败!");
            } else if (code == 3) {
                callback.onFailure("组名不合法!");
            } else if (code == 4) {
                callback.onFailure("组名已存在!");
            } else if (code == 5) {
                // Code 5 is passed on as the bare text "5".
                callback.onFailure("5");
            }
        } catch (JSONException e) {
        }
    }
}
