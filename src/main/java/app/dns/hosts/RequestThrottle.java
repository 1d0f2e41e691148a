/*
 * Detects request types that are polled too often and warns on screen. recordRequest keeps the
 * last ten send times for each "type,symbol" key in a 100-entry LruCache. A background thread,
 * started from the constructor, wakes every 10 seconds and counts short gaps for each key that has
 * ten times. More than five short gaps trigger a one-time warning for that type, after which the
 * type's keys are purged and the type is no longer recorded. Recording and checking share one
 * lock; both are skipped when HostPool.enabled is set, and the monitor is also skipped when
 * DeviceInfo.skipFrequencyCheck is set.
 */
package app.dns.hosts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.LruCache;

import app.cache2.DeviceInfo;
import app.quote.kline.StockUtils;
import app.quote.kline.ThreadHandler;
import app.trade.args.CommonHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum RequestThrottle {

	INSTANCE;

	/**
	 * Values hold at most ten timestamps, oldest first. Only 100 keys are kept, so the least
	 * recently used key can be evicted before it reaches ten entries.
	 */
	public final LruCache<String, List<Long>> requestTimes = new LruCache<>(100);
	/**
	 * Request types already warned about; a type in this set is neither recorded nor warned about
	 * again.
	 */
	public final HashSet<String> suppressedKeys = new HashSet<>();
	public final Object lock = new Object();
	private RequestThrottle() {
		startMonitor();
	}

	public final void logTimestamps(String key, List<Long> timestamps) {
		String requestType = key.split(",")[0];
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		List<String> logEntries = new ArrayList<>(timestamps.size());
		for (Long timestamp : timestamps) {
			logEntries.add(format.format(new Date(timestamp)));
		}
		logEntries.toString();
	}

	/**
	 * The key is "type,symbol" as built by buildKey. The first part is the request type; the
	 * second part, if present, is the symbol, and it is what the Shanghai/Shenzhen and Hong Kong
	 * checks receive.
	 */
	public final void warnIfTooFrequent(String key) {
		String[] keysplit = key.split(",");
		String code = keysplit[0];
		String market = null;
		boolean isStockCode = false;
		if (keysplit.length >= 2) {
			market = keysplit[1];
		}
		if (!suppressedKeys.contains(code)) {
			suppressedKeys.add(code);
			// Iterating a snapshot lets entries be removed from the cache during the loop; every
			// key of this type is dropped.
			for(String tk : requestTimes.snapshot().keySet()){
				if(tk.startsWith(code + ",")){
					requestTimes.remove(tk);
				}
			}

			String msg = null;
			// A quote-type request on a Shanghai, Shenzhen or Hong Kong symbol gets the message
			// that suggests push instead of polling. Every other case gets the generic
			// short-polling-interval message.
			if (isStockCode = (StockUtils.isShOrSz(market) || StockUtils.isHkCode(market)) && isQuoteRequest(code)) {
				msg = "[" + code + "]"+"接口建议使用推送，如已使用请忽略!";
			} else {
				msg = "[" + code + "]"+"接口轮训间隔较短!";
			}
			showMessage(msg);
		}
	}

	public volatile boolean running = false;
	public volatile boolean stopped = false;

	/**
	 * Finds the first activity record that is not paused by reflecting on ActivityThread's private
	 * fields; any failure there just leaves no activity found. With an activity, a dialog is shown
	 * on the main thread. Without one, a toast is shown on the current Application, and nothing is
	 * shown if that lookup fails as well.
	 */
	public final void showMessage(final String msg) {
		Activity topActivity = null;
		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
			for (Object activityRecord : activities.values()) {
				Class<?> record = activityRecord.getClass();
				Field pausedField = record.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = record.getDeclaredField("activity");
					activityField.setAccessible(true);
					topActivity = (Activity) activityField.get(activityRecord);
					break;
				}
			}
		} catch (Exception e) {

		}
		if (topActivity == null) {
			Application application = null;
			try {
				Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
				Object activityThread = activityThreadClass.getMethod("currentApplication").invoke(null);
				application = (Application) activityThread;
			} catch (Exception e) {

			}

			if (application != null) {
				ThreadHandler.InstanceHolder.instance.mainHandler.post(new ToastTask(this,application,msg));
			}
			return;
		}
		final Activity finalTopActivity = topActivity;
		ThreadHandler.InstanceHolder.instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(finalTopActivity,android.R.style.Theme_Dialog)
						.setTitle("提示!")
						.setMessage(msg)
						.setCancelable(true)
						.setPositiveButton("马上更正", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create()
						.show();
			}
		});
	}

	public void recordRequest(String tag, String[][] data, String type) {
		if (!HostPool.enabled) {
			synchronized (lock) {
				// Requests whose tag contains auth, ping, echo, marketinfo or getAppServerIP are
				// never counted.
				boolean excluded = tag.contains("auth") || tag.contains("ping") || tag.contains("echo")
						|| tag.contains("marketinfo") || tag.contains("getAppServerIP");
				if (!excluded) {
					if (!suppressedKeys.contains(type)) {
						String key = buildKey(data, type);
						if (requestTimes.get(key) == null) {
							requestTimes.put(key, new ArrayList<Long>());
						}
						long currentTime = System.currentTimeMillis();
						requestTimes.get(key).add(currentTime);
						// Once a list reaches 11 entries the oldest is dropped, keeping the latest
						// ten, which is the count checkFrequency waits for.
						if (requestTimes.get(key).size() > 10) {
							requestTimes.get(key).remove(0);
						}
					}
				}
			}
		}
	}

	/**
	 * Takes the value of the first ["Symbol", value] pair. With null data, empty data or no such
	 * pair the symbol is empty, giving for example "TickRequest,". A pair whose first element is
	 * "Symbol" needs a second element.
	 */
	public final String buildKey(String[][] data, String type) {
		String symbol = "";
		if (data != null && data.length > 0) {
			for (String[] pair : data) {
				if ("Symbol".equals(pair[0])) {
					symbol = pair[1];
					break;
				}
			}
		}
		return CommonHelper.concatThree(type, ",", symbol);
	}

	/**
	 * Accepts either a bare type or a "type,symbol" key and compares only the part before the
	 * first comma.
	 */
	public final boolean isQuoteRequest(String requestType) {
		requestType = requestType.split(",")[0];
		return "QuoteRequest".equals(requestType) || "QuoteDetailRequest".equals(requestType) ||
				"TradeQuoteRequest".equals(requestType) || "TickRequest".equals(requestType) ||
				"L2TickRequest".equals(requestType) || "ChartRequestV2".equals(requestType) ||
				"ChartRequest".equals(requestType);
	}

	/**
	 * synchronized together with the running flag stops a second call from starting another
	 * thread. The loop ends only when stopped is set, and running is then cleared so a later call
	 * can start it again.
	 */
	public synchronized void startMonitor() {
		if(HostPool.enabled)return;
		if (DeviceInfo.skipFrequencyCheck) {
			return;
		}
		if (running) {
			return;
		}
		running = true;
		stopped = false;
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				while (!stopped) {
					try {
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					checkFrequency();
				}
				running = false;
			}
		});
	}

	public final void checkFrequency() {
		synchronized (lock) {
			for (Map.Entry<String, List<Long>> entry : requestTimes.snapshot().entrySet()) {
				String key = entry.getKey();
				List<Long> timestamps = entry.getValue();
				if (timestamps.size() >= 10) {
					logTimestamps(key, timestamps);
					// Quote-type keys use a 3200 ms gap threshold and others 2800 ms; gaps of zero
					// are not counted. Example: ten times 1 s apart give nine short gaps, which is
					// more than five, so a warning is raised; ten times 5 s apart give none.
					int threshold = isQuoteRequest(key) ? 3200 : 2800;
					int shortIntervals = 0;
					Long prevTime = timestamps.get(0);
					for (int i = 1; i < timestamps.size(); i++) {
						Long currTime = timestamps.get(i);
						if (Math.abs(currTime - prevTime) > 0 && Math.abs(currTime - prevTime) < threshold) {
							shortIntervals++;
						}
						prevTime = currTime;
					}
					// With ten timestamps there are nine gaps, so a warning needs at least six of
					// them to be short.
					if (!(shortIntervals <= 5)) {
						warnIfTooFrequent(key);
					}
				}
			}
		}
	}
}
