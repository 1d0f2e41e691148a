package app.format.threads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executors: work off the main thread (parsing replies) and posting back to it.
 */
public class AppExecutors {

    private static AppExecutors instance;

    /** Runs each task on a pooled background thread. */
    public final ExecutorService workExecutor = Executors.newCachedThreadPool();

    /** Posts each task to the main thread's looper. */
    public final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /** The main-thread executor under the name ProductFetchTask uses. */
    public final Executor mainThreadExecutor = mainExecutor;

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }
}
