/*
 * Tracks red-point badge values by integer flag and pushes them to registered items. setValue
 * compares a value with the copy in LocalDataStore under a key built from flag and value. If they
 * differ, it queues the value in pendingValues and updates each item with that flag. Items added
 * later replay the queued values for their flag. removeValue drops the queue for a flag and, when
 * the first matching item's value differs from the stored copy, persists each matching item's
 * value and calls its onRemoved.
 */
package app.stock.redpoint;

import android.util.SparseArray;

import app.store.LocalDataStore;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.stock.RedPointVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 红点管理
 */
public class RedPointManager {
	public ArrayList<RedPointItem> items = new ArrayList<RedPointItem>();

	public static Map<String, RedPointVo> stockPoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> marketPoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> newsPoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> tradePoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> infoPoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> hangPoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> featurePoints = new ConcurrentHashMap<String, RedPointVo>();
	public static Map<String, RedPointVo> otherPoints = new ConcurrentHashMap<String, RedPointVo>();

	public ArrayList<RedPointListener> listeners = new ArrayList<>();
	public static int TYPE_STOCK = 10;
	public static int TYPE_MARKET = 11;
	public static int TYPE_NEWS = 12;
	public static int TYPE_TRADE = 20;
	public static int TYPE_INFO = 30;
	public static int TYPE_HANG = 40;
	public static int TYPE_FEATURE = 50;

	/**
	 * For each flag, the values setValue accepted since the last removeValue, in arrival order;
	 * addItem replays them to items added later.
	 */
	public SparseArray<List<String>> pendingValues = new SparseArray<>();

	public static RedPointManager instance;

	/**
	 * Creates the single instance on first call and returns that same instance afterwards.
	 */
	public static RedPointManager getInstance() {
		if (instance == null) {
			instance = new RedPointManager();
		}
		return instance;
	}

	/**
	 * condition in value equals stored value,and condition value is null,then it's true
	 * @return true when equal with store value
	 */
	public static boolean isValueEqual(int flag, String value) {
		// A null value counts as equal, so removeValue does nothing when no item has the flag.
		if(value == null) return true;

		// The lookup key is built from both flag and value, and the check passes only when that
		// entry holds the same value.
		String key = CommonHelper.concatInt(flag, value);

		LocalDataStore store = LocalDataStore.getInstance();

		String stored = store.getData(key);

		// The database is closed after each read and each write in this class.
		store.closeCursorAndDatabase();

		return value.equals(stored);
	}
	public static void saveValue(int flag, String value) {
		String key = CommonHelper.concatInt(flag, value);

		LocalDataStore store = LocalDataStore.getInstance();
		store.saveString(key, value);
		store.closeCursorAndDatabase();
	}

	public abstract static class RedPointItem {
		public int key;
		public String value;

		public RedPointItem(int key) {
			this.key = key;
		}

		/**
		 * when item value updated, need to display RedPoint
		 */
		public abstract void onUpdated();

		/**
		 * when item deleted, need to remove RedPoint
		 */
		public abstract void onRemoved();
	}

	public void addItem(RedPointItem item) {
		// Adding the same item twice is ignored, so queued values are replayed only on the first
		// add.
		if(!items.contains(item)) {
			int key = item.key;
			items.add(item);

			// apply values
			int index = pendingValues.indexOfKey(key);
			if(index > -1) {
				List<String> itemValues = pendingValues.valueAt(index);
				// onUpdated fires once per queued value, in order, so the item ends with the
				// newest one; e.g. queued [a,b] gives two calls, ending with value b.
				for(String value: itemValues) {
					item.value = value;

					item.onUpdated();
				}
			}
		}
	}

	public void notifyListeners(int point) {
		if (listeners.size() > 0)
			for (RedPointListener listener : listeners) {
				listener.onPointChanged(point);
			}
	}

	public void setValue(int flag, String value) {
		// setValue never persists, so repeating an unsaved value queues it again.
		if(!isValueEqual(flag, value)) {
			int index = pendingValues.indexOfKey(flag);
			if(index > -1) {
				pendingValues.valueAt(index).add(value);
			} else {
				ArrayList<String> list = new ArrayList<>();
				list.add(value);
				pendingValues.put(flag, list);
			}

			// Every item with a matching flag is updated, not just the first.
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i).key == flag) {
					RedPointItem item = items.get(i);

					item.value = value;
					item.onUpdated();
				}
			}
		}
	}

	public void removeValue(int flag) {
		// Queued values are discarded first, so items added later get no replay for this flag.
		int index = pendingValues.indexOfKey(flag);

		if(index > -1) {
			pendingValues.removeAt(index);
		}

		String newValue = null;

		// check if value not changed
		for(int i = 0; i < items.size(); i++) {
			// Only the first matching item's value decides whether anything is persisted.
			if(items.get(i).key == flag) {
				newValue = items.get(i).value;
				break;
			}
		}

		if(!isValueEqual(flag, newValue)) {
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i).key == flag) {
					RedPointItem item = items.get(i);

					String value = items.get(i).value;

					StringBuilder builder = new StringBuilder();

					// Each matching item's current value is saved under a key built from its flag
					// and that value before its onRemoved runs.
					String key = CommonHelper.appendIntAndText(builder, item.key, value);

					LocalDataStore store = LocalDataStore.getInstance();
					store.saveString(key, value);
					store.closeCursorAndDatabase();

					item.onRemoved();
				}
			}
		}
	}

	/**
	 * Callback for notifyListeners, which passes it the changed flag.
	 */
	public interface RedPointListener {
		void onPointChanged(int flag);

	}
}
