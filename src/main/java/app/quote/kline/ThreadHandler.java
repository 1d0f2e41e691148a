/*
 * A lazily created singleton that holds a Handler for the main looper and one for a background
 * HandlerThread, so work posted to businessHandler runs on that one thread.
 */
package app.quote.kline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHandler {

    /**
     * The holder class is initialized on first access, so the instance and its thread are created
     * only once.
     */
    public static class InstanceHolder {
        public static final ThreadHandler instance = new ThreadHandler();
    }

    // 主线程 Handler
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // 所有业务逻辑都在同一个线程中执行
    public Handler businessHandler;

    private ThreadHandler() {
        HandlerThread handlerThread = new HandlerThread("BusinessHandlerThread");
        handlerThread.start();
        businessHandler = new Handler(handlerThread.getLooper());
    }
}
