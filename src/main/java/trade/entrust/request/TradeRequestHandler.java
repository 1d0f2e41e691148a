/*
 * Builds and sends order requests for an EntrustView. submitOrder takes a function id plus either
 * a prepared parameter map or single order fields. Both paths fill the builder through an inline
 * BuilderListener that runs at once, then copy the finished params into userData. Success goes to
 * showEntrust and the second callback goes to showTip. The other public methods send nothing: each
 * hands its argument straight to one view method. putOptionalCode is a static helper that adds
 * 1213 when a code is given.
 */
package trade.entrust.request;

import android.text.TextUtils;

import app.format.AppInfo;
import app.net.callback.ValueListener;
import app.net.callback.cached.BuilderListener;
import app.net.callback.cached.CachedRequest;
import c.a.b.net.result.HttpResult;
import app.shared.base.ui.delegate.trade.screen.presenter.EntrustPresenter;
import app.trade.entrust2.EntrustView;

import com.android.melnero.ui.model.trade.Bean11102;
import com.android.melnero.ui.model.trade.Bean11110;
import com.android.melnero.ui.model.trade.Bean11146_12130;
import com.android.melnero.ui.model.trade.Bean22010;
import com.android.melnero.ui.model.trade.Bean22028;
import com.android.melnero.ui.model.trade.EntrustBean;

import java.util.HashMap;

/**
 * Description: 委托请求发送器
 */
public class TradeRequestHandler extends EntrustPresenter {
    @Override
    public void submitOrder(int functionId,
                            String stkcode,
                            String marketcode,
                            String amount,
                            String acitonIn,
                            String price,
                            String entrustNo,
                            String pActionIn,
                            String actionIn,
                            String entrustType,
                            String status,
                            Object params) {
        // A non-null params object chooses the map path. Otherwise the request is built from the
        // single string arguments, and params is ignored.
        if (params != null) {

            CachedRequest.Builder<EntrustBean> builder = new CachedRequest.Builder<EntrustBean>();
            builder.view = view;
            builder.showLoading = true;
            builder.showErrorMessage = true;
            builder.showErrorToast = false;
            builder.classz = EntrustBean.class;
            builder.functionId = functionId;
            builder.ensureParams();
            // The anonymous listener is created and its onBuilt called in the same expression, so
            // its body runs now, before the listeners are set.
            new BuilderListener() {
                @Override
                public void onBuilt(CachedRequest.Builder builder) {
                    // An unchecked cast. params must be a HashMap or a ClassCastException is
                    // thrown here, and its key and value types are not checked at this point.
                    HashMap<String, String> paramsData = (HashMap<String, String>) params;
                    builder.ensureParams();
                    // Clearing first makes the caller's map the whole base parameter set, dropping
                    // anything added to the builder before.
                    builder.params.clear();
                    builder.params.putAll(paramsData);
                    String flag = status;
                    // A null status is sent as "0"; a status such as "2" is sent as given.
                    if (status == null) {
                        flag = "0";
                    }
                    builder.ensureParams();
                    builder.params.put("1396", flag);
                    String action = "";
                    // Broker 8677 sends an empty 1515, while every other broker sends "1". The
                    // single-field path below uses "0" instead.
                    if (AppInfo.getBrokerId() != 8677) {
                        action = "1";
                    }
                    builder.ensureParams();
                    builder.params.put("1515", action);
                    // userData is set to the same map object as params, not to a separate map.
                    builder.userData = builder.params;
                }
            }.onBuilt(builder);
            // Both callbacks cast view to EntrustView, so view must be one when a response
            // arrives. The third and fourth listeners are null.
            builder
                    .setListeners(new ValueListener<EntrustBean>() {
                        @Override
                        public void run(EntrustBean value) {
                            ((EntrustView) view).showEntrust(value);
                        }
                    }, new ValueListener<HttpResult>() {
                        @Override
                        public void run(HttpResult value) {
                            ((EntrustView) view).showTip(value);
                        }
                    }, null, null);
            builder.send();

            sendRequest(builder);
        } else {
            CachedRequest.Builder<EntrustBean> builder = new CachedRequest.Builder<EntrustBean>();
            builder.view = view;
            builder.showLoading = true;
            builder.showErrorMessage = true;
            builder.showErrorToast = false;
            builder.classz = EntrustBean.class;
            builder.functionId = functionId;
            builder.ensureParams();
            // Fixed keys for the single fields: 1026 stkcode, 1021 marketcode, 1019 amount, 1003
            // acitonIn, 1036 price, 1040 entrustNo, and a constant "1" under 1029.
            builder.params.put("1026", stkcode);
            builder.ensureParams();
            builder.params.put("1021", marketcode);
            builder.ensureParams();
            builder.params.put("1019", amount);
            builder.ensureParams();
            builder.params.put("1003", acitonIn);
            builder.ensureParams();
            builder.params.put("1036", price);
            builder.ensureParams();
            builder.params.put("1040", entrustNo);
            builder.ensureParams();
            builder.params.put("1029", "1");
            builder.ensureParams();
            new BuilderListener() {
                @Override
                public void onBuilt(CachedRequest.Builder builder) {
                    // For function 12014, actionIn goes under 1213, and pActionIn under 1041 only
                    // when it is non-null and non-empty. Every other function always puts
                    // pActionIn under 1041, even when it is null or empty.
                    if (functionId == 12014) {
                        builder.ensureParams();
                        builder.params.put("1213", actionIn);

                        if (!TextUtils.isEmpty(pActionIn)) {
                            builder.ensureParams();
                            builder.params.put("1041", pActionIn);
                        }

                    } else {
                        builder.ensureParams();
                        builder.params.put("1041", pActionIn);
                    }
                    // 6225 is added only when entrustType is non-null; an empty string is still
                    // sent.
                    if (entrustType != null) {
                        builder.ensureParams();
                        builder.params.put("6225", entrustType);
                    }
                    if (params != null) {
                        HashMap<String, String> params2 = (HashMap<String, String>) params;
                        builder.ensureParams();
                        builder.params.clear();
                        builder.params.putAll(params2);
                    }
                    //含义未知，但是默认是1
                    builder.ensureParams();
                    builder.params.put("1396", "1");
                    // Here 1515 is "0" for every broker except 8677, which gets an empty string.
                    String string = "0";
                    if (AppInfo.getBrokerId() == 8677) {
                        string = "";
                    }
                    builder.ensureParams();
                    builder.params.put("1515", string);
                    builder.userData = builder.params;
                }
            }.onBuilt(builder);
            builder
                    .setListeners(new ValueListener<EntrustBean>() {
                        @Override
                        public void run(EntrustBean value) {
                            ((EntrustView) view).showEntrust(value);
                        }
                    }, new ValueListener<HttpResult>() {
                        @Override
                        public void run(HttpResult value) {
                            ((EntrustView) view).showTip(value);
                        }
                    }, null, null);
            builder.send();
            sendRequest(builder);
        }

    }

    /**
     * Sends no request and only passes the bean to showOrderAck; the methods below follow the same
     * pattern, each with its own view method.
     */
    public void submitAccountQuery(Bean11102 value) {
        view.showOrderAck(value);
    }

    public void submitEntrustQuery(HttpResult value) {
        view.showError(value);
    }

    public void submitHoldingQuery(HttpResult value) {
        view.showError(value);
    }

    public void submitBatchOrder(Bean11110 value) {
        view.showCancelAck(value);
    }

    public void submitFundTransfer(Bean11146_12130 value) {
        view.showHolding(value);
    }

    /**
     * The value is ignored; the call only clears the view.
     */
    public void refreshOrderList(HttpResult value) {
        view.clearView();
    }

    public void revertFundTransfer(Bean11146_12130 value) {
        view.showHoldingAck(value);
    }

    public void submitStockQuery(Bean22028 value) {
        view.showPriceAck(value);
    }

    public void submitQuoteDetail(Bean22010 value) {
        view.showQuoteAck(value);
    }

    public void submitHoldingDetail(HttpResult value) {
        view.showAlert(value);
    }

    public void submitRefresh(HttpResult value) {
        view.showInfo(value);
    }

    /**
     * A null code adds nothing, but an empty string is still put under 1213.
     */
    public static void putOptionalCode(String optionalcode,
                                       CachedRequest.Builder builder) {
        if (optionalcode != null) {
            builder.ensureParams();
            builder.params.put("1213", optionalcode);
        }
    }
}
