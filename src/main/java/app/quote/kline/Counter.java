/*
 * An atomic countdown that starts at zero or at a given value and is lowered from any thread
 * without locks, never going below zero.
 */
package app.quote.kline;

import java.util.concurrent.atomic.AtomicInteger;

public class Counter {
    public final String tag = Counter.class.getSimpleName();

    public AtomicInteger count;
    public int initialValue;

    public Counter() {
        count = new AtomicInteger();
    }

    public Counter(int initialValue) {
        count = new AtomicInteger();
        this.initialValue = initialValue;
        count.set(initialValue);
    }

    /**
     * Only the call that takes the count from 1 to 0 returns true: starting from 2, calls return
     * false, true, then false. A failed compareAndSet means another thread changed the count, so
     * the loop reads it again.
     */
    public boolean decrementToZero() {
        while (true) {
            final int currentValue = count.get();
            if (currentValue == 0) {
                return false;
            }

            if (count.compareAndSet(currentValue, currentValue - 1)) {
                return currentValue - 1 == 0;
            }
        }
    }
}
