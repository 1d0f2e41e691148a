/*
 * Caps each key at four concurrent holders, with the per-key count kept in counters. acquire
 * blocks while that count is four, and release lowers it and wakes one waiter. Waits and wakes
 * only meet when both calls pass the same String object, because that object is the monitor.
 */
package app.quote.kline;

import java.util.concurrent.ConcurrentHashMap;

public class CountLimiter {
	private final static int LimitCount = 4;
	public static ConcurrentHashMap<String, Integer> counters = new ConcurrentHashMap<>();

	public CountLimiter(){

	}

	public static void acquire(String onceRequest){
		synchronized(onceRequest) {
			while (true){
				Integer count = counters.get(onceRequest);
				if (count == null){
					count = 0;
				}
				if (count < LimitCount) {
					count++;
					counters.put(onceRequest, count);
					break;
				} else {
					try {
						onceRequest.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	public static void release(String onceRequest){
		synchronized(onceRequest) {
			Integer count = counters.get(onceRequest);
			if (count == null || count == 0){
				counters.remove(onceRequest);
				onceRequest.notify();
				return;
			}
			count--;
			counters.put(onceRequest, count);
			onceRequest.notify();
		}
	}
}
