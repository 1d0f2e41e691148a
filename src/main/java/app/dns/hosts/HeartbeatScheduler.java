/*
 * Runs a self-rescheduling heartbeat on the main thread that interleaves two timelines: a fixed
 * 3-minute one and one spaced by DeviceInfo.connectTimeout. Each run compares the next mark of
 * each timeline, calls tickTasks, notifyTasks or refreshTasks over the registered HeartbeatTask
 * entries, and posts itself again for the gap to the nearer mark. The first getInstance call
 * constructs the singleton, and construction starts the cycle. Tasks live in a concurrent map, so
 * other threads can add them while the loop runs.
 */
package app.dns.hosts;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cache2.DeviceInfo;
import app.client.ServerIpManager;

public class HeartbeatScheduler implements Runnable {

    /**
     * Index of the next 3-minute mark, so that mark falls at normalCount * 180000 ms; reset to 1
     * when both timelines meet.
     */
    public int normalCount = 1;
    /**
     * Index of the next connectTimeout mark, so that mark falls at backoffCount * connectTimeout;
     * reset together with normalCount.
     */
    public int backoffCount = 1;
    public ConcurrentHashMap<String, HeartbeatTask> tasks = new ConcurrentHashMap<>();
    public Handler handler = new Handler(Looper.getMainLooper());


    public static HeartbeatScheduler instance;

    public HeartbeatScheduler() {
        int t = DeviceInfo.connectTimeout;
        int m = (3 * 60 * 1000);
        if (m <= t) {
            t = m;
        }
        // The first run lands at whichever mark comes first, min(connectTimeout, 180000), which
        // matches both counters starting at 1.
        this.handler.postDelayed(this, t);
    }

    public final void adjustInterval() {
        int t = DeviceInfo.connectTimeout;
        // A timeout of exactly 3 minutes makes both timelines coincide on every run, so the
        // counters are left alone and a full refresh runs each period.
        if (t == (3 * 60 * 1000)) {
            this.refreshTasks();
            this.handler.postDelayed(this, (3 * 60 * 1000L));
            return;
        }

        int start, end;
        if ((3 * 60 * 1000) > t) {
            start = this.normalCount * (3 * 60 * 1000);
            end = t * this.backoffCount;
        } else {
            end = t * this.backoffCount;
            start = (this.normalCount * (3 * 60 * 1000));
        }
        // Both timelines meet. With a timeout of 60000, the runs at 60 s and 120 s see end below
        // start=180000 and call notifyTasks. The third run finds end=180000=start, refreshes and
        // restarts both counts.
        if (start == end) {
            this.normalCount = 1;
            this.backoffCount = 1;
            this.refreshTasks();

            int m = t;
            int d = (3 * 60 * 1000);
            if (d <= t) {
                m = d;
            }
            this.handler.postDelayed(this, m);
            return;
        }

        // The 3-minute mark came first, so the next wait is the gap to the timeout mark
        // (end-start) or a full 3 minutes, whichever is shorter.
        if (start < end) {
            this.tickTasks();

            if (((start + (3 * 60 * 1000)) > end))
                this.handler.postDelayed(this, (end - start));
            else
                this.handler.postDelayed(this, (3 * 60 * 1000L));

            this.normalCount++;
        } else {
            // The timeout mark came first, so the next wait is a full timeout, or start-end when
            // the 3-minute mark is nearer.
            this.notifyTasks();

            if (end + t <= start) {
                this.handler.postDelayed(this, t);
            } else {
                this.handler.postDelayed(this, (start - end));
            }
            this.backoffCount++;
        }
    }

    public final void notifyTasks() {
        try {
            // Triggers one server address refresh per entry. An exception ends the pass for the
            // remaining entries.
            for (Map.Entry<String, HeartbeatTask> entry : this.tasks.entrySet()) {
                HeartbeatTask task = entry.getValue();
                ServerIpManager.getInstance().startRefresh();
            }
        } catch (Exception e) {
        }
    }

    public final void refreshTasks() {
        try {
            for (Map.Entry<String, HeartbeatTask> entry : this.tasks.entrySet()) {
                HeartbeatTask task = entry.getValue();
                ServerIpManager.getInstance().startRefresh();
                // Refreshes and then ticks each entry; this combined action runs when both
                // timelines meet.
                task.onTick();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        // With no tasks the loop idles at the timeout interval and skips adjustInterval, so the
        // counters keep their values.
        if (this.tasks != null && this.tasks.size() > 0) {
            try {
                this.adjustInterval();
            } catch (Exception e) {
            }
        } else {
            this.handler.postDelayed(this, DeviceInfo.connectTimeout);
        }
    }

    public static HeartbeatScheduler getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null)
                    instance = new HeartbeatScheduler();
            }
        }
        return instance;
    }

    public final void tickTasks() {
        try {
            for (Map.Entry<String, HeartbeatTask> entry : this.tasks.entrySet()) {
                HeartbeatTask task = entry.getValue();
                task.onTick();
            }
        } catch (Exception e) {

        }
    }

    public static abstract class HeartbeatTask {

        public void onTick() {
        }

    }
}
