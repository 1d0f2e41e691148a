/*
 * Handles the reply to renaming a group. On code 0 it renames the group by id in GroupCache,
 * reloads the manager's groups and reports success.
 */
package app.belsavan.sync;

import app.store.GroupCache;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameGroupCallback extends ResultCallback {
    public final BelsaVanManager syncer;
    public final ResultCallback callback;
    public final long groupId;
    public final String newName;

    public RenameGroupCallback(BelsaVanManager syncer, long groupId, String newName, ResultCallback callback) {
        this.syncer = syncer;
        this.groupId = groupId;
        this.newName = newName;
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
        // If the response cannot be read, the callback receives a failure.
        try {
            int code = result.getInt("Code");
            if (code == 0) {
                GroupCache.getInstance().renameGroup(groupId, newName);
                syncer.reloadGroups();
                callback.onSuccess("修改分组名称成功！");
            } else if (code == 3) {
                callback.onSuccess("分组名称不合法！");
            } else if (code == 4) {
                callback.onSuccess("分组名称已存在！");
            } else {
                callback.onFailure("修改分组名称失败!");
            }
        } catch (JSONException e) {
            callback.onFailure("修改分组名称失败!");
        }
    }
}
