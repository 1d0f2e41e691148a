/*
 * Holds the shared thread pool for background work: 5 core threads, up to 50 threads, idle extra
 * threads ending after 5 seconds, and threads named from a running counter. When
 * DeviceInfo.retryCount is 1, tasks are handed over directly through a SynchronousQueue; otherwise
 * the queue buffers a single task. In both cases a rejected task is put back into the queue from
 * the business handler.
 */
package app.dns.hosts;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.cache2.DeviceInfo;
import app.quote.kline.ThreadHandler;
import app.trade.args.CommonHelper;

public class ExecutorPools {

    public static ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger mThreadNum = new AtomicInteger();

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable r) {
            // Names run "myThreadPool thread:0", "myThreadPool thread:1" and so on; the atomic
            // counter keeps names distinct when threads are created concurrently.
            return new Thread(r, CommonHelper.newBuilder("myThreadPool thread:").append(this.mThreadNum.getAndIncrement()).toString());
        }
    };
    public static ThreadPoolExecutor executor;

    public static class RequeueOnRejectHandler implements RejectedExecutionHandler {
        @Override // java.util.concurrent.RejectedExecutionHandler
        public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
            // put blocks until the queue can take the task, so the call is posted to the business
            // handler instead of blocking the thread that submitted.
            ThreadHandler.InstanceHolder.instance.businessHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                    }
                }
            });
        }
    }

    static {
        executor = DeviceInfo.retryCount != 1 ? new ThreadPoolExecutor(5, 50, 5000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(1), threadFactory, new RequeueOnRejectHandler()) : new ThreadPoolExecutor(5, 50, 5000, TimeUnit.MILLISECONDS, new SynchronousQueue(), threadFactory, new RequeueOnRejectHandler());
    }
}
