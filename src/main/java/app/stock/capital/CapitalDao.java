/*
 * Static helpers that read and write offline capital rows in the "offline_capital" table, where a
 * row is found by its quanshang_name and code, all through the LocalDataStore singleton. Each
 * method that uses the store ends by calling closeCursorAndDatabase. deleteCapital, updateCapital
 * and findCapital set the store's shared database field themselves, and the other store users
 * leave that to the store's own methods. computeProfit and extractCodes only work on the objects
 * they are given.
 */
package app.stock.capital;

import android.content.ContentValues;

import app.elravel.ElraVelStock;
import app.store.LocalDataStore;
import app.format.PriceFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CapitalDao {

	/**
	 * Always at least one integer digit and exactly two decimals, e.g. 3.5 gives "3.50".
	 */
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.00");

	/**
	 * Removes the row whose quanshang_name and code equal the capital's; when getWritableDb
	 * returns null nothing is deleted, yet the store is still closed.
	 */
	public static void deleteCapital(ElraVelStock capital) {
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		String quanshang_name = capital.quanShangName;
		String code = capital.code;
		localDataStore.database = localDataStore.getWritableDb();
		if (localDataStore.database != null) {
			localDataStore.database.delete(
					"offline_capital",
					"quanshang_name = ? and code = ? ", new String[] {
							quanshang_name, code });
		}
		localDataStore.closeCursorAndDatabase();
	}

	/**
	 * Returns whatever the store gives for the name, read before the store is closed.
	 */
	public static Vector<ElraVelStock> queryCapitals(String quanshang_name) {
		Vector<ElraVelStock> ret = null;
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		ret = localDataStore.getOfflineCapitalsByName(quanshang_name);
		localDataStore.closeCursorAndDatabase();
		return ret;
	}

	public static void insertCapital(ElraVelStock capital) {
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		localDataStore.saveCapital(capital);
		localDataStore.closeCursorAndDatabase();
	}

	/**
	 * Writes the capital's fields into the row with the same quanshang_name and code, mapping
	 * fields to columns as the puts show, e.g. buyAmount goes to profitorloss and extraCapital to
	 * profitorloss_deviation; code is written with its own value, so the row keeps its key, and
	 * with no writable database nothing changes.
	 */
	public static void updateCapital(ElraVelStock capital) {
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		String quanshang_name = capital.quanShangName;
		String code = capital.code;
		localDataStore.database = localDataStore.getWritableDb();
		ContentValues cv = new ContentValues();
		cv.put("name", capital.name);
		cv.put("code", capital.code);
		cv.put("cost", capital.capitalCost);
		cv.put("amount",
				Integer.valueOf(capital.capitalAmount));
		cv.put("available_amount",
				Integer.valueOf(capital.availableCapitalAmount));
		cv.put("type",
				Integer.valueOf(capital.market));
		cv.put("profitorloss",
				capital.buyAmount);
		cv.put("profitorloss_deviation",
				capital.extraCapital);
		if (localDataStore.database != null) {
			localDataStore.database.update(
					"offline_capital", cv,
					"quanshang_name = ? and code = ? ", new String[] {
							quanshang_name, code });
		}
		localDataStore.closeCursorAndDatabase();
	}

	/**
	 * 计算利润
	 */
	public static Double computeProfit(ElraVelStock capital) {

		// The result is the price change times the held amount: the integer difference goes to
		// formatPrice with the stock's decLen and the text is parsed back to a double, so if
		// formatPrice gave "0.34" for a holding of 100 the result would be 34.0; text
		// Double.valueOf cannot parse throws NumberFormatException.
		double retValue = 0;
		int latestPrice = capital.latestPrice;
		int closePrice = capital.closePrice;

		// Equal prices skip formatting and give 0.0; the double is boxed on return, so the result
		// is never null.
		if (latestPrice - closePrice != 0) {

			retValue = Double.valueOf(PriceFormat.formatPrice(latestPrice - closePrice, capital.decLen))
					* capital.capitalAmount;
		}

		return retValue;
	}

	/**
	 * Same store call as queryCapitals, so both give the same holdings for a name.
	 */
	public static Vector<ElraVelStock> queryCapitalHoldings(String quanshang_name) {
		Vector<ElraVelStock> holdings = null;
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		holdings = localDataStore.getOfflineCapitalsByName(quanshang_name);
		localDataStore.closeCursorAndDatabase();
		return holdings;
	}

	/**
	 * Removal of the name's rows is left to the store's own method.
	 */
	public static void deleteCapitalsByName(String quanshang_name) {
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		localDataStore.deleteCapitalsByName(quanshang_name);
		localDataStore.closeCursorAndDatabase();
	}

	public static ArrayList<ElraVelStock> queryAllCapitals() {
		ArrayList<ElraVelStock> ret = null;
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		ret = localDataStore.getOfflineCapitals();
		localDataStore.closeCursorAndDatabase();
		return ret;
	}

	/**
	 * Returns the first row matching both keys as an ElraVelStock, or null when there is no
	 * readable database, no match, or any exception.
	 */
	public static ElraVelStock findCapital(String quanshang_name, String code) {
		ElraVelStock capital = null;
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		// Held under the store's lock, as its own methods are, so no other thread swaps this cursor.
		synchronized (localDataStore) {
			try {
				new ContentValues();
				localDataStore.database = localDataStore.getReadableDb();
				if (localDataStore.database != null) {
					localDataStore.cursor = localDataStore.database.query(
							"offline_capital", null,
							"quanshang_name = ? and code = ?", new String[] {
									quanshang_name, code }, null, null, null);
					if (localDataStore.cursor != null && localDataStore.cursor.moveToNext()) {
						// Columns 1 to 9 go to the constructor in order, with 5 to 7 read as ints,
						// so the constructor's parameter order must follow the table's column
						// order.
						capital = new ElraVelStock(
								localDataStore.cursor.getString(1),
								localDataStore.cursor.getString(2),
								localDataStore.cursor.getString(3),
								localDataStore.cursor.getString(4),
								localDataStore.cursor.getInt(5),
								localDataStore.cursor.getInt(6),
								localDataStore.cursor.getInt(7),
								localDataStore.cursor.getString(8),
								localDataStore.cursor.getString(9));
					}
				}
			} catch (Exception e) {
				// a failed query leaves the result null
			} finally {
				// The finally closes and clears the shared cursor even after an exception, before
				// closeCursorAndDatabase runs below.
				if (localDataStore.cursor != null) {
					localDataStore.cursor.close();
					localDataStore.cursor = null;
				}
			}

			localDataStore.closeCursorAndDatabase();
		}
		return capital;
	}

	/**
	 * 从当前持仓条目中，读取该账户相关股票数据
	 * 
	 * @return 股票代码
	 */
	public static Vector<String> extractCodes(List<ElraVelStock> holdings) {
		Vector<String> codes = new Vector<String>();
		// A null list counts as empty and gives an empty vector; codes keep the list's order and
		// its duplicates.
		for (int i = 0, len = (null == holdings ? 0 : holdings.size()); i < len; i++) {
			codes.add(holdings.get(i).code);
		}
		return codes;
	}
}
