/*
 * Sends trade requests for a TradeView. Every method builds a CachedRequest, adds the caller's map
 * or fields to its params, chooses a function id, and then calls send and sendRequest. Most
 * methods set three listeners: success goes to a method chosen per request, the second callback
 * shows a message, and the third clears the view. putField sets only the success listener.
 * requestData and requestDataWithFlag choose the function id from entrustType, and the second also
 * uses a flag. Each callback casts view to TradeView, so view must be one.
 */
package trade.entrust.request;

import app.net.callback.ValueListener;
import app.net.callback.cached.BuilderListener;
import app.net.callback.cached.CachedRequest;
import c.a.b.net.result.HttpResult;
import app.trade.entrust2.TradePresenter;
import app.trade.entrust2.TradeView;

import com.android.melnero.ui.model.trade.Bean11102;
import com.android.melnero.ui.model.trade.Bean12124;
import com.android.melnero.ui.model.trade.Bean12154;
import com.android.melnero.ui.model.trade.Bean22028;
import com.android.melnero.ui.model.trade.EntrustBean;

import java.util.HashMap;

/**
 * Description: 委托请求发送器
 */
public class TradeRequester extends TradePresenter {
    @Override
    public void submitQuery(HashMap<String, String> params) {
        CachedRequest.Builder<Bean12124> builder = new CachedRequest.Builder<Bean12124>();
        builder.view = view;
        builder.showLoading = true;
        builder.showErrorMessage = false;
        builder.showErrorDialog = false;
        builder.classz = Bean12124.class;
        builder.functionId = 12124;
        builder.ensureParams();
        // Adds the caller's entries to the builder's params as they are; nothing here checks or
        // fills in required keys.
        builder.params.putAll(params);
        // Success calls showQueryAck, the second listener calls showNotice, and the third calls
        // clearView. No fourth listener is set.
        builder.setListeners(new ValueListener<Bean12124>() {
                    @Override
                    public void run(Bean12124 value) {
                        ((TradeView) view).showQueryAck(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).showNotice(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).clearView();
                    }
                }, null);
        builder.send();
        sendRequest(builder);
    }

    @Override
    public void submitEntrust(HashMap<String, String> params) {
        CachedRequest.Builder<Bean12154> builder = new CachedRequest.Builder<Bean12154>();
        builder.view = view;
        builder.showLoading = true;
        builder.showErrorMessage = false;
        builder.showErrorDialog = false;
        builder.classz = Bean12154.class;
        // Uses a fixed function id 12154, and its success result goes to showBatchAck.
        builder.functionId = 12154;
        builder.ensureParams();
        builder.params.putAll(params);
        builder.setListeners(new ValueListener<Bean12154>() {
                    @Override
                    public void run(Bean12154 value) {
                        ((TradeView) view).showBatchAck(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).showInfo(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).clearView();
                    }
                }, null);
        builder.send();
        sendRequest(builder);
    }

    @Override
    public void submitCancel(HashMap<String, String> params) {
        CachedRequest.Builder<Bean22028> builder = new CachedRequest.Builder<Bean22028>();
        builder.view = view;
        // Unlike the other requests here, this one turns off the loading indicator.
        builder.showLoading = false;
        builder.showErrorMessage = false;
        builder.showErrorDialog = false;
        builder.classz = Bean22028.class;
        builder.functionId = 22028;
        builder.ensureParams();
        builder.params.putAll(params);
        // A successful 22028 response is shown through showPriceAck, and the second listener calls
        // showError.
        builder.setListeners(new ValueListener<Bean22028>() {
                    @Override
                    public void run(Bean22028 value) {
                        ((TradeView) view).showPriceAck(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).showError(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).clearView();
                    }
                }, null);
        builder.send();
        sendRequest(builder);
    }

    @Override
    public void putField(String acountNum, String acountPwd) {
        CachedRequest.Builder<Bean11102> builder = new CachedRequest.Builder<Bean11102>();
        builder.view = view;
        builder.showLoading = true;
        builder.showErrorMessage = false;
        // The only request in this class that turns on the error dialog.
        builder.showErrorDialog = true;
        builder.classz = Bean11102.class;
        builder.functionId = 11102;
        builder.ensureParams();
        // acountNum is sent under 1003 and acountPwd under 1036, the same keys submitOrder uses
        // for acitonIn and price.
        builder.params.put("1003", acountNum);
        builder.ensureParams();
        builder.params.put("1036", acountPwd);
        // Only the success listener is set, and the other three are null.
        builder.setListeners(new ValueListener<Bean11102>() {
                    @Override
                    public void run(Bean11102 value) {
                        ((TradeView) view).showOrderAck(value);
                    }
                }, null, null, null);
        builder.send();
        sendRequest(builder);
    }

    @Override
    public void requestData(int entrustType, HashMap<String, String> params) {
        CachedRequest.Builder<Bean12124> builder = new CachedRequest.Builder<Bean12124>();
        builder.view = view;
        builder.showLoading = false;
        builder.showErrorMessage = false;
        builder.showErrorDialog = false;
        builder.classz = Bean12124.class;
        // No function id is assigned until the listener below runs.
        builder.ensureParams();
        builder.params.putAll(params);
        builder.ensureParams();
        new BuilderListener() {
            @Override
            public void onBuilt(CachedRequest.Builder builder) {
                // Type 0 maps to 11110, type 1 to 12130, and types 2 to 5 to 12124. Any other
                // value leaves the function id as this method never sets it. The success listener
                // and classz stay typed as Bean12124 for all three ids.
                if (entrustType == 0) {
                    builder.functionId = 11110;
                } else if (entrustType == 1) {
                    builder.functionId = 12130;
                } else if (entrustType == 2
                        || entrustType == 3
                        || entrustType == 5
                        || entrustType == 4) {
                    builder.functionId = 12124;
                }
            }
        }.onBuilt(builder);

        builder
                .setListeners(new ValueListener<Bean12124>() {
                    @Override
                    public void run(Bean12124 value) {
                        ((TradeView) view).showStockDetail(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).showTip(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).clearView();
                    }
                }, null);
        builder.send();
        sendRequest(builder);
    }

    @Override
    public void requestDataWithFlag(int entrustType, boolean flag, HashMap<String, String> params) {
        CachedRequest.Builder<EntrustBean> builder = new CachedRequest.Builder<EntrustBean>();
        builder.view = view;
        builder.showLoading = true;
        builder.showErrorMessage = false;
        builder.showErrorToast = false;
        builder.classz = EntrustBean.class;
        builder.ensureParams();
        builder.params.putAll(params);
        builder.ensureParams();
        new BuilderListener() {
            @Override
            public void onBuilt(CachedRequest.Builder builder) {

                // Types 0 and 1 give 12230 with the flag set and 12134 without it. Types 2, 4 and
                // 5 give 12232 or 12026, so for example type 4 with flag false gives 12026. Type 3
                // always gives 12026, whatever the flag. Other types leave the function id unset.
                if (entrustType == 0
                        || entrustType == 1) {
                    if (flag) {
                        builder.functionId = 12230;
                    } else {
                        builder.functionId = 12134;
                    }
                } else if (entrustType == 2
                        || entrustType == 5
                        || entrustType == 4) {
                    if (flag) {
                        builder.functionId = 12232;
                    } else {
                        builder.functionId = 12026;
                    }
                } else if (entrustType == 3) {
                    builder.functionId = 12026;
                }
                // userData holds the caller's own map, which also seeded params above.
                builder.userData = params;
            }
        }.onBuilt(builder);

        builder
                .setListeners(new ValueListener<EntrustBean>() {
                    @Override
                    public void run(EntrustBean value) {
                        ((TradeView) view).showEntrust(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).showWarning(value);
                    }
                }, new ValueListener<HttpResult>() {
                    @Override
                    public void run(HttpResult value) {
                        ((TradeView) view).clearView();
                    }
                }, null);
        builder.send();
        sendRequest(builder);
    }
}
