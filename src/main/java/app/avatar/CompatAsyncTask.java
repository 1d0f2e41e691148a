/*
 * Runs loadBytes on an executor inside a FutureTask and hands the outcome to the main thread
 * through a Handler on the main looper. The cancelled flag decides which callback runs, and a
 * failed load reaches the callback as null.
 */
package app.avatar;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background job: loadBytes runs on the executor, then onPostExecute gets its result on the
 * main thread, or notifyCancelled does once the job was cancelled (cancelled set and the future
 * cancelled).
 */
public abstract class CompatAsyncTask<Params, Progress, Result> {
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final AtomicBoolean cancelled = new AtomicBoolean();
    public FutureTask<Result> future;

    public abstract Result loadBytes(Params... params);

    public abstract void onPostExecute(Result result);

    public abstract void notifyCancelled(Result result);

    public boolean isCancelled() {
        return cancelled.get();
    }

    @SafeVarargs
    public final CompatAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // Each call builds a new FutureTask and replaces future, so the field refers to the latest
        // run.
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                return loadBytes(params);
            }
        }) {
            @Override
            protected void done() {
                // done() runs when the task finishes or is cancelled, on whichever thread
                // completed it, so it only posts the outcome and calls neither callback itself.
                Result result = null;
                try {
                    // get() on a cancelled future throws, so it is skipped; an exception thrown by
                    // loadBytes comes out of get() and leaves the result null.
                    if (!CompatAsyncTask.this.isCancelled()) {
                        result = get();
                    }
                } catch (Exception e) {
                    result = null;
                }
                final Result finished = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because cancellation can arrive
                        // between done() and this post.
                        if (CompatAsyncTask.this.isCancelled()) {
                            notifyCancelled(finished);
                        } else {
                            onPostExecute(finished);
                        }
                    }
                });
            }
        };
        executor.execute(future);
        return this;
    }
}
