/*
 * Keeps int-keyed entries in a SparseArray and tracks a start key and count: the constructor takes
 * the smallest key and 100, and update merges new entries then resets both from the lowest gap.
 */
package com.android.melnero.ui.model.stock;

import android.util.SparseArray;

/**
 * 记录最有价值的历史
 * 可连续添加
 */
public class LatestHistory<E> {
	public int start;
	public int count;
	public final SparseArray<E> array;

	public LatestHistory(SparseArray<E> array) {
		this.array = array;
		this.start = array.keyAt(0);
		this.count = 100;
	}

	public SparseArray<E> getArray() {
		return array;
	}

	public int getCount() {
		return count;
	}

	public int getStart() {
		return start;
	}

	/** 更新离线历史，并排除重复的 */
	public void update(SparseArray<E> offline) {
		if (offline == null || offline.size() == 0) {
			return;
		}
		final int size = offline.size();
		for (int i = 0; i < size; i++) {
			this.array.put(offline.keyAt(i), offline.valueAt(i));
		}
		// Keys ascend, and scanning downward lets the lowest gap win: keys 1,2,5,6,9 give start 5,
		// count 2; with no gap both stay unchanged.
		for (int i = this.array.size() - 1; i > 0; i--) {
			int a = this.array.keyAt(i - 1);
			int b = this.array.keyAt(i);
			if (a + 1 < b) {
				this.start = b;
				this.count = b - 1 - a;
			}
		}
	}
}
