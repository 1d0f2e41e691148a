/*
 * Checks two parts of the host scheduling code: a HeartbeatScheduler built with a connect timeout
 * above three minutes, and the shared ThreadPools executor given more tasks than its threads and
 * queue can hold. The first test clears the singleton so that getInstance reads the raised
 * timeout, then runs one beat by hand. In finally it drops pending handler callbacks and restores
 * both globals. The second test blocks every task on a latch so the pool and its queue fill before
 * any task finishes.
 */
package app.dns.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache2.DeviceInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatSchedulerTest {

    @Test
    public void aTimeoutLongerThanThreeMinutesTicksTheTasksAtTheThreeMinuteBeats() {
        int timeout = DeviceInfo.connectTimeout;
        HeartbeatScheduler saved = HeartbeatScheduler.instance;
        DeviceInfo.connectTimeout = 200000;
        // Clearing the singleton makes getInstance build a new scheduler that reads the 200000 ms
        // timeout set just above.
        HeartbeatScheduler.instance = null;
        HeartbeatScheduler scheduler = HeartbeatScheduler.getInstance();
        try {
            AtomicInteger ticks = new AtomicInteger();
            scheduler.tasks.put("quote", new HeartbeatScheduler.HeartbeatTask() {
                @Override
                public void onTick() {
                    ticks.incrementAndGet();
                }
            });
            // Calling run() directly performs a single beat on the test thread without waiting on
            // the handler.
            scheduler.run();
            // 3 minutes come before the 200 s timeout: a tick, and the next beat counted
            assertEquals(1, ticks.get());
            assertEquals(2, scheduler.normalCount);
            assertEquals(1, scheduler.backoffCount);
        } finally {
            // Removing every callback and message keeps a beat posted by run() from firing in
            // later tests.
            scheduler.handler.removeCallbacksAndMessages(null);
            HeartbeatScheduler.instance = saved;
            DeviceInfo.connectTimeout = timeout;
        }
    }

    @Test
    public void aTaskThePoolTurnsAwayIsQueuedAgainAndRuns() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        int tasks = ThreadPools.executor.getMaximumPoolSize() + 2; // 50 threads, a queue of one, one more
        CountDownLatch ran = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            ThreadPools.executor.execute(() -> {
                try {
                    // Each task waits here, so no thread is freed until all the tasks have been
                    // submitted and release opens.
                    release.await();
                } catch (InterruptedException e) {
                    return;
                }
                ran.countDown();
            });
        }
        release.countDown();
        // Every task must count down within ten seconds, including those beyond the pool's threads
        // and its queue.
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }
}
