/*
 * Holds index-keyed items from repeated responses and merges a new response only when it touches
 * or overlaps the data already held. Responses that arrive ahead of the held range are buffered in
 * latestHistory until the range reaches them. While that buffer exists, getStartPosition and
 * getRequestCount take their values from it. A response with a smaller total triggers cleanup
 * through the attached bond instead of a merge.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.melnero.ui.model.stock.LatestHistory;
import com.android.dazhihui.util.Functions;

/**
 * 记录每一次返回的每索引及相应对象，处理数据的局部合并
 */
public class BondArrayModel<E> {
    public static final int DEFAULT_REQUEST_SIZE = 100;//默认的请求分时成交个数
    public SparseArray<E> items;//key=索引值
    /**
     * -1 marks that nothing has been stored yet.
     */
    public int position = -1;
    public int total;
    public int count;
    //缺口数据
    public LatestHistory<E> latestHistory;
    public BondVo bond;


    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public SparseArray<E> getItems() {
        return items;
    }


    /**
     * Merges only into a non-empty items array and does nothing on an empty model. Duplicate keys
     * are overwritten by the response, and because SparseArray keeps keys sorted, position becomes
     * the smallest key.
     */
    public void insertData(SparseArray<E> response) {
        //合并数据,连续的
        if (this.items != null && this.items.size() != 0) {
            for (int i = 0; i < response.size(); i++) {
                this.items.put(response.keyAt(i), response.valueAt(i));
            }
            this.position = this.items.keyAt(0);
            this.count = this.items.size();
        }
    }

    public void setBond(BondVo bond) {
        this.bond = bond;
    }

    public void update(BondArrayModel<E> response) {
        Functions.log("DebugBondUpdate", getClass().getSimpleName() + " update: old position:" + position + ",count:" + (items != null ? items.size() : 0)
                + ",new position:" + response.position + ",count:" + (response.items != null ? response.items.size() : 0));
        if (response.items == null || response.items.size() == 0) {
            return;
        }
        //清理逻辑
        if (this.total > response.total && this.bond != null) {
            //需要清理数据
            this.bond.cleanMinData();
            return;
        }
        if (this.position == -1 || this.items == null || this.items.size() == 0) {
            this.position = response.position;
            this.items = response.items;
            this.count = this.items.size();
            this.total = response.total;
            return;
        }

        //合并逻辑
        if (response.position >= this.position) {
            // Example: with keys 0-99 held, a response starting at 100 merges at once; one
            // starting at 150 stays buffered, and hasGap reports true.
            if (latestHistory == null) {
                latestHistory = new LatestHistory<>(response.items);
                // total is taken only when the buffer is created, not on later buffered updates.
                this.total = response.total;
            } else {
                latestHistory.update(response.items);
            }
            int end = getEnd();
            if (this.latestHistory.getStart() <= end + 1) {
                SparseArray<E> array = this.latestHistory.getArray();
                insertData(array);

                this.latestHistory = null;
            }
        } else {
            // Older data is merged only if its last key reaches position - 1; otherwise it is
            // discarded.
            if (response.getEnd() + 1 >= this.position) {
                //合并数据,连续的
                insertData(response.items);
            }
        }
    }

    public int getStartPosition() {
        return (latestHistory != null) ? latestHistory.getStart() : position;
    }

    public int getEnd() {
        if (items != null && items.size() > 0) {
            return items.keyAt(items.size() - 1);
        } else {
            // -1 signals that no items are held.
            return -1;
        }
    }

    public int getRequestCount() {
        return latestHistory != null ? latestHistory.getCount() : DEFAULT_REQUEST_SIZE;
    }

    public boolean hasGap() {
        return latestHistory != null;
    }
}
