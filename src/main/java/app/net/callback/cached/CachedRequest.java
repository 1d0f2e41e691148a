package app.net.callback.cached;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.net.callback.BaseRequest;
import app.net.callback.FailureListener;
import app.net.callback.OnCompleteListener;
import app.net.callback.RequestLifecycle;
import app.net.callback.ResultListener;
import app.net.callback.ValueListener;
import c.a.b.net.result.HttpResult;
import c.a.b.net.result.Parser;
import c.a.b.net.result.parse.DataResult;
import c.a.b.net.result.parse.ReflectParser;
import app.net.view.RequestView;
import app.request.NetworkManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.TradeLoginManager;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.threads.AppExecutors;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CachedRequest extends BaseRequest implements RequestLifecycle, TradeLoginManager.LoginCallback {
    public StringBuffer cacheKey;
    public ValidationRequest cachedPacket = null;
    public Class dataClass;
    public String extraParam;
    public boolean localOnly = false;
    public ValidationRequest packet;
    public HashMap<String, String> params;
    public Parser parser = null;
    public byte[] requestBody;
    public boolean showMsgEx;

    private CachedRequest() {
    }

    public static class Builder<R> implements RequestLifecycle {
        public RequestView requestView;
        public boolean isShowLoading;
        public boolean isShowMsg;
        public boolean showDialog;
        public boolean showMsgEx;
        public Object extra;
        public OnCompleteListener completeListener;
        public ResultListener resultListener;
        public FailureListener failureListener;
        public ArrayList<Parser> parsers;
        public int fid;
        public ValueListener<R> valueListener;
        public StringBuffer cacheKey;
        public Class dataClass;
        public String extraParam;
        public boolean localOnly = false;
        public CachedRequest request;
        public HashMap<String, String> userParam;

        public Builder<R> setListeners(ValueListener<R> valueListener, ResultListener resultListener, FailureListener failureListener, OnCompleteListener completeListener) {
            this.valueListener = valueListener;
            this.resultListener = resultListener;
            this.failureListener = failureListener;
            this.completeListener = completeListener;
            return this;
        }

        public final void ensureParams() {
            if (this.userParam == null) {
                this.userParam = new HashMap();
            }
        }

        public Builder<R> send() {
            if (this.request != null) {
                this.request.reset();
                this.request = null;
            }
            CachedRequest cachedRequest = new CachedRequest();
            this.request = cachedRequest;
            cachedRequest.requestView = this.requestView;
            cachedRequest.isShowLoading = this.isShowLoading;
            cachedRequest.isShowMsg = this.isShowMsg;
            cachedRequest.showDialog = this.showDialog;
            cachedRequest.completeListener = this.completeListener;
            cachedRequest.resultListener = this.resultListener;
            cachedRequest.failureListener = this.failureListener;
            cachedRequest.extra = this.extra;
            cachedRequest.parsers = this.parsers;
            cachedRequest.fid = this.fid;
            cachedRequest.valueListener = this.valueListener;
            cachedRequest.params = this.userParam;
            cachedRequest.dataClass = this.dataClass;
            cachedRequest.showMsgEx = this.showMsgEx;
            cachedRequest.cacheKey = this.cacheKey;
            cachedRequest.localOnly = this.localOnly;
            cachedRequest.extraParam = this.extraParam;
            if (TradeManager.isLoggedIn() && cachedRequest.fid > 0) {
                if ((cachedRequest.parsers != null && !cachedRequest.parsers.isEmpty()) || cachedRequest.dataClass != null) {
                    RequestPacket tradePacket;
                    if (cachedRequest.localOnly) {
                        tradePacket = new RequestPacket(String.valueOf(cachedRequest.fid));
                    } else {
                        tradePacket = TradeManager.createPacket(String.valueOf(cachedRequest.fid));
                    }
                    if (!(cachedRequest.params == null || cachedRequest.params.isEmpty())) {
                        for (Map.Entry<String, String> entry : cachedRequest.params.entrySet()) {
                            tradePacket.fields.put(entry.getKey(), Functions.encodeValue(entry.getValue()));
                        }
                    }
                    if (!TextUtils.isEmpty(cachedRequest.extraParam)) {
                        tradePacket.extraParam = cachedRequest.extraParam;
                    }
                    DataPacket[] messages;
                    if (TextUtils.isEmpty(cachedRequest.cacheKey)) {
                        messages = new DataPacket[]{new DataPacket(tradePacket.encode())};
                    } else {
                        tradePacket.cacheKey = cachedRequest.cacheKey;
                        messages = new DataPacket[]{new DataPacket(tradePacket.encodeWithKey())};
                    }
                    cachedRequest.cachedPacket = new ValidationRequest(messages);
                    cachedRequest.cachedPacket.extra = cachedRequest.extra;
                    cachedRequest.mAdapter.registRequestListener(cachedRequest.cachedPacket);
                    ValidationRequest validationRequest = cachedRequest.cachedPacket;
                    if (validationRequest instanceof ValidationRequest) {
                        // The value of field 21004 decides whether the request has to wait for the login validation
                        String pkt = DataBuffer.decodeString(validationRequest.messages[0].payload);
                        int index = pkt.indexOf("21004=");
                        String ver = pkt.substring(index + 6, pkt.indexOf("\u0001", index));
                        if ((!TradeManager.isLoggedIn() || !(validationRequest instanceof ValidationRequest)) ? false : TradeManager.requiresValidation(ver)) {
                            TradeLoginManager.getInstance().afterLoginCallback = cachedRequest;
                            cachedRequest.packet = validationRequest;
                            cachedRequest.requestBody = validationRequest.messages[0].payload;
                        }
                        if (TradeLoginManager.getInstance().state != 5 && NetworkManager.getInstance().tradeCheckEnabled && TradeManager.isLoggedIn()) {
                            cachedRequest.mAdapter.removeRequest(validationRequest);
                            TradeLoginManager.getInstance().onCancel();
                            return this;
                        }
                    }
                    cachedRequest.mAdapter.sendRequest(validationRequest);
                    if (cachedRequest.isShowLoading && cachedRequest.requestView != null) {
                        cachedRequest.requestView.showLoading();
                    }
                    return this;
                }
            }
            cachedRequest.finish();
            return this;
        }

        @Override
        public void cancel() {
            if (this.request != null) {
                this.request.cancel();
            }
        }

        @Override
        public void reset() {
            if (this.request != null) {
                this.request.reset();
                this.request = null;
            }
            this.requestView = null;
            this.completeListener = null;
            this.resultListener = null;
            this.failureListener = null;
            this.extra = null;
            this.parsers = null;
            this.valueListener = null;
            this.userParam = null;
            this.dataClass = null;
            this.cacheKey = null;
            this.extraParam = null;
        }
    }

    @Override
    public void cancel() {
        if (TradeLoginManager.getInstance().afterLoginCallback == this) {
            TradeLoginManager.getInstance().afterLoginCallback = null;
        }
    }

    @Override
    public void reset() {
        this.cancelled = true;
        this.requestView = null;
        this.completeListener = null;
        this.resultListener = null;
        this.failureListener = null;
        this.extra = null;
        this.parsers = null;
        this.valueListener = null;
        this.params = null;
        this.requestBody = null;
        this.packet = null;
        this.dataClass = null;
        this.cacheKey = null;
        this.extraParam = null;
        this.parser = null;
        this.cachedPacket = null;
        if (TradeLoginManager.getInstance().afterLoginCallback == this) {
            TradeLoginManager.getInstance().afterLoginCallback = null;
        }
    }

    @Override
    public void handleResponse(final Requestable request, Response response) {
        if (this.requestView != null) {
            if (response == null) {
                finish();
                return;
            }
            DataPacket pkt = ((ResponsePacket) response).message;
            if (CommonHelper.isValidForCurrentActivity(pkt)) {
                byte[] payload = pkt.payload;
                final RequestPacket cachePacket = RequestPacket.fromBytes(payload);
                String body = DataBuffer.decodeString(payload);
                if (body != null) {
                    cachePacket.content = body;
                }
                if (!cachePacket.isSuccess()) {
                    if (this.requestView != null) {
                        if (this.showDialog) {
                            this.requestView.displayDialog(cachePacket.getMessage());
                        } else if (this.showMsgEx) {
                            this.requestView.showMsg(cachePacket.getMessage());
                        }
                    }
                    if (this.resultListener != null) {
                        this.resultListener.onResult(new HttpResult(3, cachePacket, request.getExtra()));
                    }
                } else if (cachePacket.getRowCount() > 0) {
                    if (this.parsers == null || this.parsers.isEmpty()) {
                        this.parser = new ReflectParser(this.dataClass);
                    } else {
                        this.parser = this.parsers.get(0);
                    }
                    AppExecutors.getInstance().workExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DataResult dataResult;
                            try {
                                dataResult = (DataResult) CachedRequest.this.parser.parse(cachePacket);
                            } catch (Exception e) {
                                if (CachedRequest.this.resultListener != null) {
                                    CachedRequest.this.resultListener.onResult(new HttpResult(5, cachePacket, request.getExtra()));
                                }
                                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        CachedRequest.this.finish();
                                    }
                                });
                                return;
                            }
                            if (dataResult != null) {
                                dataResult.setExtraData(request.getExtra());
                                dataResult.setDataHolder(cachePacket);
                                if (CachedRequest.this.valueListener != null) {
                                    final DataResult cachedResult = dataResult;
                                    AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CachedRequest.this.valueListener != null) {
                                                CachedRequest.this.valueListener.onValue(cachedResult);
                                            }
                                        }
                                    });
                                }
                            }
                            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    CachedRequest.this.finish();
                                }
                            });
                        }
                    });
                    return;
                } else {
                    if (this.resultListener != null) {
                        this.resultListener.onResult(new HttpResult(4, cachePacket, request.getExtra()));
                    }
                }
            }
            finish();
        }
    }

    @Override
    public void onFinish() {
        if (this.packet != null && this.requestBody != null) {
            this.packet.messages = new DataPacket[]{new DataPacket(this.requestBody)};
            this.mAdapter.registRequestListener(this.packet);
            this.mAdapter.sendRequest(this.packet);
        }
    }
}
