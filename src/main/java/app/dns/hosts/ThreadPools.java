/*
 * Holds one thread pool for background work, built once when the class loads. It has one core
 * thread, up to 50 threads, and extra idle threads end after 5000 ms. Tasks the pool rejects are
 * not dropped; they are posted to the business handler, which puts them into the pool's queue.
 */
package app.dns.hosts;

import app.trade.args.CommonHelper;
import app.cache2.DeviceInfo;
import app.quote.kline.ThreadHandler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    public static ThreadPoolExecutor executor;
    public static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Names each thread by its creation time in milliseconds, so threads made in the same
            // millisecond share a name.
            return new Thread(runnable, CommonHelper.newBuilder("myThreadPool thread:").append(System.currentTimeMillis()).toString());
        }
    };

    static {
        // With poolMode 1, a SynchronousQueue hands each task straight to a thread; otherwise the
        // queue holds a single waiting task. In both cases, once 50 threads are busy and the queue
        // is full, the next task goes to PostRejectedPolicy.
        executor = DeviceInfo.poolMode == 1 ?
                new ThreadPoolExecutor(1, 50, 5000L, TimeUnit.MILLISECONDS, new SynchronousQueue<>(), threadFactory, new PostRejectedPolicy()) :
                new ThreadPoolExecutor(1, 50, 5000L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(1), threadFactory, new PostRejectedPolicy());
    }

    // 被拒绝的任务改由业务线程放回队列
    public static class PostRejectedPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor executor) {
            ThreadHandler.InstanceHolder.instance.businessHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // put blocks the handler's thread until the queue has room. With a
                        // SynchronousQueue, that means until a worker thread takes the task.
                        executor.getQueue().put(runnable);
                    } catch (InterruptedException e) {
                    }
                }
            });
        }

        private PostRejectedPolicy() {
        }
    }
}
