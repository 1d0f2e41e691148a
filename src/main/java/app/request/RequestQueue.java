/*
 * A worker thread takes ScreenRequests from requestQueue in order and passes each to the
 * subclass's execute. Persistent, non-duplicate requests are kept in sentRequests until removed.
 * Sending stops while five or more are outstanding; when it cannot send, each pass drops the
 * oldest sent entry once its timeout has passed. The constructor starts the thread and enqueue
 * restarts it if it has died. Both lists are guarded by this object's monitor, and wait/notifyAll
 * wake the loop.
 */
package app.request;

import android.os.Process;

import app.net.protocol.ScreenRequest;

import java.util.Vector;

public abstract class RequestQueue implements Runnable {

    public boolean running = true;

    public Thread workerThread = null;

    public Vector<ScreenRequest> requestQueue = new Vector<ScreenRequest>(255);
    public Vector<ScreenRequest> sentRequests = new Vector<ScreenRequest>(255);

    public RequestQueue() {
        workerThread = new Thread(this);
        workerThread.start();
    }

    public synchronized void clearQueues() {
        requestQueue.clear();
        sentRequests.clear();
    }

    // 只清除响应队列，发送队列不清空
    public synchronized void clearSent() {
        sentRequests.clear();
    }

    public boolean hasCapacity() {
        // With five sent entries unanswered, new requests stay queued until one is removed or
        // expires.
        return sentRequests.size() < 5; // 如果发送5个包裹无响应则停止发送后续包裹
    }

    /**
     * wakeUp lets the loop re-check capacity after the removal.
     */
    public synchronized void cancelRequest(ScreenRequest sr) {
        if (requestQueue.contains(sr))
            requestQueue.remove(sr);
        if (sentRequests.contains(sr))
            sentRequests.remove(sr);

        wakeUp();
    }

    public synchronized void removeSentRequest(ScreenRequest req) {
        if (sentRequests.contains(req))
            sentRequests.remove(req);
        wakeUp();
    }

    // call by Thread.start()
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Thread.currentThread().setName("RequestHandler");
        workerThread = Thread.currentThread();
        processLoop();
    }

    public synchronized void enqueue(ScreenRequest req) {

        // If the worker has died, both lists are cleared and a new thread started before the
        // request is added.
        boolean alive = workerThread != null && workerThread.isAlive();
        if (!alive) {
            requestQueue.clear();
            sentRequests.clear();
            running = true;
            notifyAll();
            workerThread = new Thread(this);
            workerThread.start();
        }

        if (req != null) {
            requestQueue.add(req);
            notifyAll();
        }
    }

    public abstract boolean isDuplicate(ScreenRequest req);

    public void processLoop() {

        while (running) {

            ScreenRequest currentRequest = null;
            try {
                synchronized (this) {
                    // The loop waits only while the queue is empty; a non-empty queue without
                    // capacity falls to the expiry branch instead.
                    if (requestQueue.size() <= 0)
                        wait();
                }
            } catch (InterruptedException ie) {}

            if (hasCapacity() && requestQueue.size() > 0) {
                synchronized (this) {
                    if (requestQueue.size() > 0) {
                        currentRequest = requestQueue.remove(0);
                        if (currentRequest != null && currentRequest.persistent && !isDuplicate(currentRequest)) {
                            sentRequests.add(currentRequest);
                        }
                    }
                }
                if (currentRequest != null)
                    try {
                        execute(currentRequest);
                    } catch (Exception ex) {
                        // A request whose execute throws is removed from both lists.
                        cancelRequest(currentRequest);
                    }
            }

            // time out removal
            else {
                synchronized (this) {
                    if (sentRequests.size() > 0) {
                        ScreenRequest oldReq = sentRequests.get(0);
                        // Only the head is checked on each pass; for example sentTime 1000 with
                        // the 7000 ms default is dropped after time 8000.
                        if (oldReq != null && System.currentTimeMillis() > oldReq.sentTime + oldReq.getTimeout()) {
                            sentRequests.remove(oldReq);
                        }
                    }
                }
            }
        }
    } // end of processLoop

    public abstract void execute(ScreenRequest sr);

    public void wakeUp() {
        synchronized (this) {
            notifyAll();
        }
    }

} // end of RequestQueue
