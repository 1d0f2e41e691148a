/*
 * Runs one network request and delivers its outcome (timeout, exception or response) on the main
 * thread. Each outcome arrives as a Message with what 0, 1 or 2 on the Handler built in the
 * constructor. The handler calls the weakly held RequestListener and then the optional
 * ResultCallback. sendDelayed stamps sentTime and schedules a message. Subclasses hook in through
 * checkError and onActivated. Timeouts of retryable ScreenRequests also feed NetworkManager's
 * per-channel timeout counters, which schedule reconnect messages.
 */
package app.net.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ads.AppSettings2;
import app.request.NetworkManager;

import java.lang.ref.WeakReference;

public abstract class BaseRequest implements Requestable {

    /**
     * Held weakly so the request does not keep its listener alive; once it is collected, the
     * handler skips the listener but still calls callback.
     */
    public WeakReference<RequestListener> listener;
    public ResultCallback callback;
    public boolean retryable = false;
    public Handler handler;
    public Object data, extra;
    public boolean active, finished;
    /**
     * sentTime is reset by every sendDelayed and is compared by RequestQueue with getTimeout;
     * timeoutMillis 0 means use the default.
     */
    public long sentTime = 0, timeoutMillis = 0;
    public MarketType marketType = MarketType.MARKET;

    public RequestHandler chain = null;

    @Override
    public boolean isActive() {return active;}
    /**
     * Only switching to active runs the onActivated hook; ScreenRequest uses it to resubmit
     * non-persistent requests.
     */
    public void setActive(boolean isActive) {
        active = isActive;
        if(active)
            onActivated();
    }
    @Override
    public RequestHandler getChain() {return chain;}
    @Override
    public Object getData() {return data;}
    public void onActivated() {}

    /**
     * For example, timeoutMillis 0 gives 7000 ms and 3000 gives 3000 ms.
     */
    public long getTimeout() {
        return timeoutMillis == 0 ? 7000 : timeoutMillis;
    }

    @Override
    public void setListener(RequestListener requestListener) {
        // Each call wraps the listener in a new WeakReference, so the caller must keep its own
        // strong reference for callbacks to arrive.
        listener = new WeakReference<>(requestListener);
    }
    @Override
    public void passToChain(Object data) {
        if(chain != null)
            chain.invokeNextHandle(data);
    }

    /**
     * For a response (what 2), returning true turns it into netException "Server Exception"; for
     * what 0 and 1 the result is ignored, but subclasses may act there.
     */
    public boolean checkError(int serviceType, Object object) {return false;}

    // 在主线程中执行
    public interface ResultCallback {
        void onResult(int serviceType);
    }

    public enum MarketType {
        MARKET, SZMARKET, DELEGATE, NEWTRADE,
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public BaseRequest() {
        Looper looper = Looper.getMainLooper();
        // Bound to the main looper, so listener and callback methods run on the UI thread
        // whichever thread posts the message.
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                RequestListener requestListener = null;
                // After finished is set, or once the listener has been collected, later messages
                // reach no listener method.
                if(!finished && listener != null)
                    requestListener = listener.get();

                if (requestListener != null) {
                    switch (msg.what) {
                        case 0: { // 超时
                            // Drops any queued exception or response, so the listener sees only
                            // this timeout.
                            removeMessages(1);
                            removeMessages(2);
                            checkError(msg.what, msg.obj);
                            requestListener.handleTimeout(BaseRequest.this);
                            // Set after handleTimeout, so any stray message that arrives later
                            // bypasses the listener.
                            finished = true;
                            if (retryable) {
                                // 统计各通道的超时次数，必要时安排重连
                                NetworkManager nm = NetworkManager.getInstance();
                                BaseRequest request = BaseRequest.this;
                                // Only screen requests that are not ValidationRequests take part
                                // in the channel timeout accounting.
                                if (request instanceof ScreenRequest && !(request instanceof ValidationRequest)) {
                                    // With both channels down, one delayed message (11 or 18) is
                                    // scheduled after 7 s, chosen by which channel's list holds
                                    // the request; the hasMessages guard keeps it from stacking.
                                    if (!nm.marketConnected && !nm.szMarketConnected) {
                                        if (nm.marketRequests.contains(request) && !nm.handler.hasMessages(11)) {
                                            nm.handler.sendEmptyMessageDelayed(11, 7000L);
                                        }
                                        else if (nm.szMarketRequests.contains(request) && !nm.handler.hasMessages(18)) {
                                            nm.handler.sendEmptyMessageDelayed(18, 7000L);
                                        }
                                    }
                                    else {
                                        ScreenRequest screenRequest;
                                        // Only requests sent after the channel's current connect
                                        // time count, so timeouts left over from an earlier
                                        // connection do not push a reconnect.
                                        if (nm.marketRequests.contains(request)
                                                && (screenRequest = (ScreenRequest) request).sentTime > nm.marketConnectTime) {
                                            nm.marketTimeoutCount++;
                                            if (!nm.keepMarketRetries) {
                                                nm.marketChannel.retryCount = 0;
                                            }
                                            // Every fourth counted timeout resets the counter,
                                            // bumps the reconnect count and schedules message 8
                                            // after 100 ms unless one is pending. Example:
                                            // timeouts 1 to 3 only raise the count; the fourth
                                            // gives reconnect count 1 and count 0.
                                            if (nm.marketTimeoutCount >= 4) {
                                                nm.marketReconnectCount++;
                                                nm.marketTimeoutCount = 0;
                                                if (!nm.handler.hasMessages(8)) {
                                                    nm.marketChannel.retryCount = 0;
                                                    nm.handler.sendEmptyMessageDelayed(8, 100L);
                                                    for (PacketWriter writer : screenRequest.requests) {
                                                    }
                                                }
                                            }
                                            // After two such rounds (eight counted timeouts), the
                                            // channel is marked disconnected and a pending 8 is
                                            // replaced by an immediate 7.
                                            if (nm.marketReconnectCount >= 2) {
                                                nm.marketReconnectCount = 0;
                                                nm.marketTimeoutCount = 0;
                                                nm.marketConnected = false;
                                                if (!nm.handler.hasMessages(7)) {
                                                    nm.handler.removeMessages(8);
                                                    nm.handler.sendEmptyMessage(7);
                                                }
                                            }
                                        }
                                        else if (nm.szMarketRequests.contains(request)
                                                && ((ScreenRequest) request).sentTime > nm.szMarketConnectTime) {
                                            // Same counting for the sz channel with messages 15
                                            // and 14; here retryCount is reset only when 15 is
                                            // scheduled.
                                            if (++nm.szMarketTimeoutCount >= 4) {
                                                nm.szMarketReconnectCount++;
                                                nm.szMarketTimeoutCount = 0;
                                                if (!nm.handler.hasMessages(15)) {
                                                    nm.szMarketChannel.retryCount = 0;
                                                    nm.handler.sendEmptyMessageDelayed(15, 100L);
                                                }
                                            }
                                            if (nm.szMarketReconnectCount >= 2) {
                                                nm.szMarketReconnectCount = 0;
                                                nm.szMarketTimeoutCount = 0;
                                                nm.szMarketConnected = false;
                                                if (!nm.handler.hasMessages(14)) {
                                                    nm.handler.removeMessages(15);
                                                    nm.handler.sendEmptyMessage(14);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs whether or not retryable is set: the timed-out request is
                            // handed back to NetworkManager.
                            NetworkManager.getInstance().sendRequest(BaseRequest.this);
                            break;
                        }
                        case 1: { // 异常
                            removeMessages(0);
                            removeMessages(2);
                            checkError(msg.what, msg.obj);
                            // Whoever posts what 1 must put an Exception in msg.obj, or this cast
                            // fails.
                            requestListener.netException(BaseRequest.this, (Exception) msg.obj);
                            finished = true;
                            NetworkManager.getInstance().sendRequest(BaseRequest.this);
                            break;
                        }
                        case 2: { // 响应
                            removeMessages(1);
                            removeMessages(0);
                            // Unlike the timeout and exception paths, a response neither sets
                            // finished nor resubmits the request.
                            if(checkError(msg.what, msg.obj))
                                requestListener.netException(BaseRequest.this, new Exception("Server Exception"));
                            else {
                                // Outside strict mode, anything handleResponse throws is
                                // swallowed; in strict mode it propagates out of handleMessage.
                                if (!AppSettings2.getAppContext().strictMode) {
                                    try {
                                        requestListener.handleResponse(BaseRequest.this, (Response)msg.obj);
                                    }
                                    catch (Exception e) {
                                    }
                                }
                                else {
                                    requestListener.handleResponse(BaseRequest.this, (Response)msg.obj);
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // Called for every message, even when the listener was skipped, with the what code
                // as serviceType.
                if (callback != null)
                    callback.onResult(msg.what);
            }
        };
    }

    /**
     * Removing pending messages of the same what first means a rescheduled timeout replaces the
     * earlier one instead of firing twice.
     */
    public boolean sendDelayed(Message msg, long delayMillis) {
        sentTime = System.currentTimeMillis();
        handler.removeMessages(msg.what);
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void setFinished(boolean isFinished) {
        finished = isFinished;
    }

}
