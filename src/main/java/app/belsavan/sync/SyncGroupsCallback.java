/*
 * Collects the stock lists of each group during a group sync. Once the last reply arrives, it
 * merges them with local data and stores the result. Each instance fills one slot, groups[index],
 * and every instance shares the owner's groupCount, which each success lowers by one. When the
 * count reaches zero, the remote groups are merged with localGroups and pushed back to the server.
 * They are then saved in GroupCache and owner.groups and turned into the local self-stock list.
 * Finally the change is broadcast and the caller is told.
 */
package app.belsavan.sync;

import app.format.PreferenceStore;
import app.store.GroupCache;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SyncGroupsCallback extends ResultCallback {

    /**
     * Gives access to the owning manager, whose groupCount and groups all sibling callbacks share,
     * and to the caller's callback.
     */
    public final BelsaVanManager.GroupSyncContext context;
    public final List groups;
    /**
     * The position in groups whose stock codes this reply fills.
     */
    public final int index;
    public final List localGroups;
    /**
     * Receives all remote groups in the merge and becomes the owner's new group list.
     */
    public final List mergedGroups;

    public SyncGroupsCallback(BelsaVanManager.GroupSyncContext context, List groups, int index, List localGroups, List mergedGroups) {
        this.context = context;
        this.groups = groups;
        this.index = index;
        this.localGroups = localGroups;
        this.mergedGroups = mergedGroups;
    }

    @Override
    public void onFailure(Object error) {
        // A group whose codes did not come ends the sync unmerged, as merging would push the group
        // back without them: the caller is told once, and the count goes below zero so that the
        // other answers never reach the merge.
        if (context.owner.groupCount > 0) {
            context.owner.groupCount = -1;
            if (context.callback != null) {
                context.callback.onFailure(error);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        final List tags = (List) data;
        context.owner.groupCount--;
        ((PageResult.StockItem) groups.get(index)).tags = tags;
        // every group request has answered: merge and store the result
        if (context.owner.groupCount == 0) {
            List localList = this.localGroups;
            // With no local groups, the device's existing self stocks are folded into the first
            // remote group so they are kept.
            if (localList == null || localList.isEmpty()) {
                this.mergedGroups.addAll(this.groups);
                Vector<SelfStock> stocks = SelfSelectedStockManager.getInstance().getSelfStockVec();
                if (stocks != null && !stocks.isEmpty()) {
                    boolean hasNew = false;
                    PageResult.StockItem group = (PageResult.StockItem) mergedGroups.get(0);
                    for (SelfStock self : stocks) {
                        if (group.tags == null) {
                            group.tags = new ArrayList<>();
                        }
                        if (!group.tags.contains(self.getCode())) {
                            group.tags.add(self.getCode());
                            hasNew = true;
                        }
                        // a group holds at most 100 stocks
                        if (group.tags.size() > 100) {
                            group.tags = group.tags.subList(0, 100);
                        }
                    }
                    // The first group is pushed back only when at least one local code was missing
                    // from it.
                    if (hasNew) {
                        context.owner.sendGroupAction(group, null, 2, new SelfStockGroupSyncCallback(context.owner, group));
                    }
                }
            } else {
                this.mergedGroups.addAll(this.groups);
                // Remote groups are matched with local ones by timestamp; a remote group with no
                // match keeps its own tags.
                for (int idx = 0; idx < this.mergedGroups.size(); idx++) {
                    PageResult.StockItem group = (PageResult.StockItem) mergedGroups.get(idx);
                    for (int idx2 = 0; idx2 < localList.size(); idx2++) {
                        PageResult.StockItem localItem = (PageResult.StockItem) localList.get(idx2);
                        if (group.timestamp == localItem.timestamp) {
                            if (group.tags == null) {
                                group.tags = localItem.tags;
                            } else if (localItem.tags != null) {
                                // This also removes the shared codes from the local list itself.
                                // Remote [A, B] and local [B, C] give [A, B, C].
                                localItem.tags.removeAll(group.tags);
                                group.tags.addAll(localItem.tags);
                            }
                            // Past 100 codes only the first 100 are kept, so the remote codes win
                            // over the appended local ones.
                            if (group.tags != null && group.tags.size() > 100) {
                                group.tags = group.tags.subList(0, 100);
                            }
                            break;
                        }
                    }
                }
                List<PageResult.StockItem> updated = this.mergedGroups;
                // Every merged group is pushed back, whether or not its tags changed.
                for (PageResult.StockItem p : updated) {
                    context.owner.sendGroupAction(p, null, 2, new GroupStockSyncCallback(context.owner, p));
                }
            }
            context.owner.groups = this.mergedGroups;
            List<PageResult.StockItem> savedGroups = context.owner.groups;
            // The cache is cleared even when no groups remain, which leaves it empty.
            GroupCache.getInstance().clearGroups();
            if (savedGroups != null && !savedGroups.isEmpty()) {
                String belsaVanId = PreferenceStore.getInstance(DzhApplication.instance).getString("SELF_GROUP_SELECTED_ID_TAG");
                String selfStockSelectedId = PreferenceStore.getInstance(DzhApplication.instance).getString("SELF_GROUP_SELECTED_SELF_ID_TAG");
                // Both selections fall back to the first group unless their stored ids still name
                // a group in the loop below.
                String defaultGroupId = String.valueOf(savedGroups.get(0).timestamp);
                String stockDefaultGroupId = String.valueOf(savedGroups.get(0).timestamp);
                GroupCache.getInstance().saveGroups(savedGroups);
                ArrayList<String> stockCodes = new ArrayList<>();
                // Codes are collected across all groups in group order with duplicates dropped, so
                // a code held by two groups appears once.
                for (PageResult.StockItem stockItem : savedGroups) {
                    if (String.valueOf(stockItem.timestamp).equals(belsaVanId)) {
                        defaultGroupId = belsaVanId;
                    }

                    if (String.valueOf(stockItem.timestamp).equals(selfStockSelectedId)) {
                        stockDefaultGroupId = selfStockSelectedId;
                    }

                    List<String> itemTags = stockItem.tags;
                    if (itemTags != null) {
                        for (String code : itemTags) {
                            if (!stockCodes.contains(code)) {
                                stockCodes.add(code);
                            }
                        }
                    }
                }

                Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy();
                Vector<SelfStock> localGroupStocks = new Vector<>();
                // pinned stocks come first in the vector
                for (SelfStock stock : selfStocks) {
                    // Stops at the first unpinned stock. Pinned stocks that are still in some
                    // group keep their lead position.
                    if (!stock.pingTop) {
                        break;
                    }
                    if (stockCodes.contains(stock.code)) {
                        localGroupStocks.add(stock);
                    }
                }
                for (String code : stockCodes) {
                    // Each synced code is removed from the browse stocks. A code with no local
                    // self stock gets a new SelfStock entry.
                    SelfSelectedStockManager.getInstance().removeBrowseStock(code);
                    SelfStock item = SelfSelectedStockManager.getInstance().getSelfStock(code);
                    if (item == null) {
                        item = new SelfStock("", code, 0);
                    }
                    // Pinned stocks were already added by the loop above, so skipping them here
                    // avoids duplicates.
                    if (!item.pingTop) {
                        localGroupStocks.add(item);
                    }
                }
                // Stocks that are held locally but belong to no group are left out of the new
                // list.
                SelfSelectedStockManager.getInstance().setLocalSelfStockVector(localGroupStocks);
                PreferenceStore.getInstance(DzhApplication.instance).putString2("SELF_GROUP_SELECTED_ID_TAG", defaultGroupId);
                PreferenceStore.getInstance(DzhApplication.instance).putString2("SELF_GROUP_SELECTED_SELF_ID_TAG", stockDefaultGroupId);
            }

            // Runs whether or not any groups were saved; after it, listeners and the caller learn
            // that the sync finished.
            SelfSelectedStockManager.getInstance().loadDataFromLocal();
            context.owner.broadcastGroupChanged();
            if (context.callback != null) {
                context.callback.onSuccess(null);
            }
        }
    }
}
