/*
 * Answers after-hours timing questions from per-type session definitions. A session is looked up
 * by type and symbol through CommonHelper.lookupConcatenated first. If that yields nothing,
 * getTradingSession parses the JSON root set by loadJson and caches each result in sessionCache.
 * Times are compared as HHmm integers, with the first afterTrading range giving open and close and
 * 15:05 and 15:30 as fallbacks.
 */
package app.cache2;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import app.trade.args.CommonHelper;

public class TradingHours {
	
	// 按類型緩存的交易時段
	public static Hashtable<String, TradingSession> sessionCache = new Hashtable<String, TradingSession>();
	/**
	 * Replaced by loadJson, which does not clear sessionCache, so types parsed earlier keep their
	 * old sessions.
	 */
	public static JSONObject root;

	// 判斷當前時間是否處於盤後交易時段內（前後各放寬一分鐘）
	public static boolean isInTradingHours(String crrTime, String type, String symbol) {
		TradingSession session = CommonHelper.lookupConcatenated(type, symbol);
		if (session == null)
			session = getTradingSession(type);
		int startHour = 0;
		if (session != null && session.afterTradingRanges != null)
			startHour = Integer.parseInt(StockUtils.formatTimeText(session.afterTradingRanges[0][0]).replace(":", ""));
		else
			startHour = Integer.parseInt("15:05".replace(":", ""));
		String closeTime = getCloseTime(type, symbol);
		int endHour = Integer.parseInt(closeTime.replace(":", ""));
		// Both bounds widen by one and the check is inclusive, so the fallbacks 1505 and 1530
		// become 1504 and 1531.
		startHour -= 1;
		endHour += 1;
		if (TextUtils.isEmpty(crrTime) || crrTime.length() < 12)
		{
			crrTime = CommonHelper.currentTimeStr(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()));
		}
		// Characters 8 to 11 of yyyyMMddHHmmss are HHmm, so a time of 15:12:00 gives 1512.
		int crrTimeHour = Integer.parseInt(crrTime.substring(8, 12));
		return (crrTimeHour >= startHour && crrTimeHour <= endHour);
	}
	
	public static TradingSession getTradingSession(String type) {
		try {
			// Only parsed sessions are cached; a type absent from root returns null without
			// caching, so a later loadJson can still supply it.
			if (sessionCache.get(type) != null)
				return sessionCache.get(type);
			if (root != null && root.has(type)) {
				JSONObject jsonObj = root.optJSONObject(type);
				if (jsonObj == null)
					return null;
				TradingSession p = new TradingSession();
				String class1 = type.substring(0, 2);
				String class2 = type.substring(2, type.length());
				
				p.power = DecimalUtils.parseIntSafe(jsonObj.optString("power", "0"));
				p.floatLimit = DecimalUtils.parseIntSafe(jsonObj.optString("float", "0"));
				p.unit = DecimalUtils.parseIntSafe(jsonObj.optString("unit", "0"));
				
				if (jsonObj.has("callAuction")) {
					JSONArray array = jsonObj.optJSONArray("callAuction");
					// Each element becomes an [open, close] pair; an element that is not an object
					// stops the loop in the catch and leaves later rows null.
					p.callAuctionRanges = new String[array.length()][2];
					try {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonArray = array.getJSONObject(i);
							p.callAuctionRanges[i][0] = jsonArray.optString("open");
							p.callAuctionRanges[i][1] = jsonArray.optString("close");
						}
					} catch (Exception e) {
					}
				}
				if (jsonObj.has("timezone")) {
					JSONArray array = jsonObj.optJSONArray("timezone");
					p.timezoneRanges = new String[array.length()][2];
					try {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonArray = array.getJSONObject(i);
							p.timezoneRanges[i][0] = jsonArray.optString("open");
							p.timezoneRanges[i][1] = jsonArray.optString("close");
						}
					} catch (Exception e) {
					}
				}
				if (jsonObj.has("afterTrading")) {
					JSONArray array = jsonObj.optJSONArray("afterTrading");
					p.afterTradingRanges = new String[array.length()][2];
					try {
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonArray = array.getJSONObject(i);
							p.afterTradingRanges[i][0] = jsonArray.optString("open");
							p.afterTradingRanges[i][1] = jsonArray.optString("close");
						}
					} catch (Exception e) {
					}
				}
				sessionCache.put(type, p);
				return p;
			}
		} catch (Exception e) {
		}
		return null;

	}

	public static String getCloseTime(String type, String symbol) {
		TradingSession session = CommonHelper.lookupConcatenated(type, symbol);
		if (session == null)
			session = getTradingSession(type);
		// Only the first afterTrading range is read, so an array that is present needs at least
		// one entry.
		if (session != null && session.afterTradingRanges != null) {
			return StockUtils.formatTimeText(session.afterTradingRanges[0][1]);
		}
		return "15:30";
	}

	public static boolean loadJson(String data) throws org.json.JSONException {
		try {
			// root is assigned only after parsing succeeds, so a bad string keeps the previous
			// root.
			root = new JSONObject(data);
			return true;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
			throws T
	{
		// The cast to T is erased at runtime, so the original throwable propagates unwrapped even
		// when it is a checked exception.
		throw (T) throwable;
	}

	// 判斷當前時間是否已過盤後收盤時間一分鐘
	public static boolean isPastOpen(String crrTime, String type, String symbol) {
		// Compares against the close time, not an opening time: with a 15:30 close the result is
		// true from 1531 on.
		String closeTime = TradingHours.getCloseTime(type, symbol);
		int openTime =  Integer.parseInt(closeTime.replace(":", ""));
		if (crrTime == null || TextUtils.isEmpty(crrTime) || crrTime.length() < 12)
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			crrTime = simpleDateFormat.format(new Date());
		}
		int sysTime = Integer.parseInt(crrTime.substring(8, 12));
		return sysTime >= openTime+1;
	}

	/**
	 *  取得交易時段根據代碼（优先）或類型
	 */
	public static TradingSession getSessionOrDefault(String type, String symbol) {
		// A symbol-specific session takes precedence over the per-type one, and null is returned
		// when both lookups give null.
		TradingSession session = CommonHelper.lookupConcatenated(type, symbol);
		if (session == null)
			session = getTradingSession(type);
		return session;
	}


}
