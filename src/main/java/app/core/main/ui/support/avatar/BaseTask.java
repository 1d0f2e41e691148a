package app.core.main.ui.support.avatar;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * A background job with a result handed back on the main thread, and the pool such jobs run on
 * unless the caller names another.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final Executor DEFAULT_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
