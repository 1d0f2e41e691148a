/*
 * Sends a function 11104 list query from setLoading, but lets only one request be open at a time.
 * A second call is dropped until the request's completion callback resets isRequest, or until more
 * than 30 seconds have passed since the last send. Value, result and failure callbacks all end in
 * view.showListAck, with the caller's working flag passed through. putExchangeType adds a
 * broker-dependent 6098 parameter and is static, so other request code can call it too.
 */
package trade.entrust.request;

import app.format.AppInfo;
import app.net.callback.FailureListener;
import app.net.callback.ResultListener;
import app.net.callback.ValueListener;
import app.net.callback.cached.CachedRequest;
import c.a.b.net.result.HttpResult;
import app.trade.entrust2.TradeListPresenter;

import com.android.melnero.ui.model.trade.Bean11104_12132;

/**
 * 防止重复请求：上一次请求未结束时不再发送，超过30秒则允许重新请求
 */
public class ThrottledRequest extends TradeListPresenter {
    /**
     * True when a new request may be sent. It is cleared on each send and set again by the
     * completion callback or by the 30 second timeout.
     */
    public boolean isRequest = true;
    /**
     * Time of the last send, from System.currentTimeMillis, used only for the timeout check.
     */
    public long lastTime = 0;

    @Override
    public void setLoading(boolean working) {
        if (!isRequest) {
            // With lastTime 1000 and now 31001 the gap is 30001, so the gate reopens. A gap of
            // exactly 30000 keeps it closed.
            if (System.currentTimeMillis() - lastTime > 30000L) {
                isRequest = true;
            }
        }
        if (!isRequest) {
            return;
        }
        // The gate is closed before the builder is set up, so calls made while this request is
        // pending return at the check above.
        lastTime = System.currentTimeMillis();
        isRequest = false;

        CachedRequest.Builder<Bean11104_12132> builder = new CachedRequest.Builder<Bean11104_12132>();
        builder.requestView = view;
        builder.isShowLoading = true;
        builder.isShowMsg = false;
        builder.showDialog = true;
        builder.dataClass = Bean11104_12132.class;
        builder.fid = 11104;

        builder.ensureParams();
        builder.userParam.put("1028", "0");
        builder.ensureParams();
        builder.userParam.put("1234", "1");
        builder.ensureParams();
        putExchangeType(builder);
        // Only the value callback passes data. Result and failure both pass null, so the view gets
        // the same working flag with no list.
        builder.setListeners(new ValueListener<Bean11104_12132>() {
                    @Override
                    public void onValue(Bean11104_12132 value) {
                        view.showListAck(value, working);
                    }
                }, new ResultListener() {
                    @Override
                    public void onResult(HttpResult value) {
                        view.showListAck(null, working);
                    }
                }, new FailureListener() {
                    @Override
                    public void onFailure(HttpResult value) {
                        view.showListAck(null, working);
                    }
                }, () -> isRequest = true);//在停止后将数据重置为刷新状态
        builder.send();
        sendRequest(builder);
    }

    public static void putExchangeType(CachedRequest.Builder builder) {
        // Broker 8682 gets no 6098 entry, 8627 gets "0", and every other broker gets "1".
        if (AppInfo.getBrokerId() != 8682) {
            if (AppInfo.getBrokerId() == 8627) {
                builder.ensureParams();
                builder.userParam.put("6098", "0");
            } else {
                builder.ensureParams();
                builder.userParam.put("6098", "1");
            }
        }
    }
}
