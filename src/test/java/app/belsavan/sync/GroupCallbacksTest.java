/*
 * Robolectric tests of the group callbacks against the shared BelsaVanManager and GroupCache
 * singletons. Each callback is driven by calling onSuccess or onFailure directly with a built
 * JSONObject or list, and an Outcome records the message. Before and After clear the group cache
 * and put back the manager's group list, so groups do not leak from one test into the next.
 */
package app.belsavan.sync;

import static org.junit.Assert.assertEquals;

import app.store.GroupCache;
import app.store.LocalDataStore;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import org.json.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupCallbacksTest {

    /** Keeps what the group screen would be told. */
    static class Outcome extends ResultCallback {
        /**
         * Only the last message is kept, so each assert checks the call just made.
         */
        String text;

        @Override
        public void onSuccess(Object data) {
            text = "ok:" + data;
        }

        @Override
        public void onFailure(Object error) {
            text = "fail:" + error;
        }
    }

    private final BelsaVanManager manager = BelsaVanManager.getInstance();

    private List<PageResult.StockItem> groupsBefore;

    @Before
    public void clear() {
        GroupCache.getInstance().clearGroups();
        // The reference itself is kept, so tidy puts back the very list object the manager had.
        groupsBefore = manager.groups;
    }

    /** The manager is the app's one instance: later tests get its groups as they were. */
    @After
    public void tidy() {
        GroupCache.getInstance().clearGroups();
        manager.groups = groupsBefore;
    }

    @Test
    public void anAddedGroupIsCachedWithTheServersIdAndVersion() throws Exception {
        Outcome outcome = new Outcome();
        // Code 0 is success: Msg goes to the outcome, GrpID lands in the cached group's timestamp
        // and GrpVer in its expireTime, and the manager's list gains the group.
        new AddGroupCallback(manager, "Banks", outcome).onSuccess(
                new JSONObject().put("Code", 0).put("Msg", "done").put("GrpID", 7).put("GrpVer", 3));
        assertEquals("ok:done", outcome.text);
        PageResult.StockItem group = GroupCache.getInstance().getGroups().get(0);
        assertEquals("Banks", group.name);
        assertEquals(7, group.timestamp);
        assertEquals(3, group.expireTime);
        assertEquals(1, manager.groups.size());

        // Code 4 with an empty Msg is reported as a failure with a fixed text instead of the Msg.
        new AddGroupCallback(manager, "Banks", outcome).onSuccess(
                new JSONObject().put("Code", 4).put("Msg", ""));
        assertEquals("fail:组名已存在!", outcome.text);
    }

    @Test
    public void aRenameUpdatesTheCacheAndARejectedNameIsReportedAsAnAnswer() throws Exception {
        PageResult.StockItem group = new PageResult.StockItem();
        group.timestamp = 9;
        group.name = "Old";
        // The group is found by timestamp 9, the id that RenameGroupCallback is given.
        GroupCache.getInstance().addGroup(group);
        Outcome outcome = new Outcome();

        new RenameGroupCallback(manager, 9, "New", outcome).onSuccess(new JSONObject().put("Code", 0));
        assertEquals("ok:修改分组名称成功！", outcome.text);
        assertEquals("New", GroupCache.getInstance().getGroups().get(0).name);

        // Code 3 still reaches onSuccess, with a message, while code 1 reaches onFailure; neither
        // changes the cached name.
        new RenameGroupCallback(manager, 9, "Bad", outcome).onSuccess(new JSONObject().put("Code", 3));
        assertEquals("ok:分组名称不合法！", outcome.text);
        new RenameGroupCallback(manager, 9, "Bad", outcome).onSuccess(new JSONObject().put("Code", 1));
        assertEquals("fail:修改分组名称失败!", outcome.text);
        assertEquals("New", GroupCache.getInstance().getGroups().get(0).name);
    }

    @Test
    public void aGroupWhoseCodesDoNotComeEndsTheSyncAsAFailure() {
        PageResult.StockItem first = new PageResult.StockItem();
        first.timestamp = 1;
        PageResult.StockItem second = new PageResult.StockItem();
        second.timestamp = 2;
        List<PageResult.StockItem> groups = Arrays.asList(first, second);
        Outcome outcome = new Outcome();
        BelsaVanManager.GroupSyncContext sync = new BelsaVanManager.GroupSyncContext(manager, outcome);
        // Both groups are expected, and the failure of group 0 decides the result even though
        // group 1 succeeds after it.
        manager.groupCount = 2;

        new SyncGroupsCallback(sync, groups, 0, null, new ArrayList()).onFailure("网络超时！");
        new SyncGroupsCallback(sync, groups, 1, null, new ArrayList()).onSuccess(Arrays.asList("600000"));
        assertEquals("fail:网络超时！", outcome.text);
    }

    @Test
    public void theCapitalStocksOfAHoldingsReplyAreStoredForTheNextStart() {
        SelfSelectedStockManager stocks = SelfSelectedStockManager.getInstance();
        Vector<SelfStock> capital = new Vector<>();
        capital.add(new SelfStock("浦发银行", "SH600000", 4));
        try {
            // The capital stock is read back from LocalDataStore under "4"; the finally block
            // clears the singleton's vector for later tests.
            stocks.setLocalCapitalStockVectorAndPingTop(capital);
            assertEquals("SH600000", LocalDataStore.getInstance().getSelfStocks("4").get(0).code);
        } finally {
            stocks.clearCapitalSelfStockVector();
        }
    }
}
