/*
 * Sends an echo request with Token and hid headers and turns the reply into an EchoResponse. The
 * reply is read first from the JSON body and, when that yields no time, from the message
 * properties. If neither gives a usable result, status -1003 is reported instead.
 */
package app.quote.request;

import android.text.TextUtils;

import com.drateto.core.Echo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.cache2.DeviceInfo;
import app.callback.EchoResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;

public class RequestInfo extends RequestBase {

    /**
     * Sends text to the echo service and reports an EchoResponse carrying it as text, the reply
     * time "t" and the first three comma-separated parts of "ex".
     */
    public void requestEcho(final String text, final ResponseListener2 responseListener) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onMessage(Message2 msg) {

                // The sent text is copied onto the response, so the listener gets it back with
                // every success.
                EchoResponse echoResponse = new EchoResponse();
                echoResponse.echo = new Echo();
                echoResponse.text=text;
                if (!TextUtils.isEmpty(msg.market)) {
                    // "t" is stored before "ex" is indexed. A short "ex" such as "a" therefore
                    // still reaches success from the catch, with time set and only exFirst filled.
                    try {
                        JSONObject jsonObject = new JSONObject(msg.market);
                        String ex = jsonObject.optString("ex");
                        // optString returns "" for a missing "ex", which splits to one element, so
                        // values[1] throws and the catch decides the outcome.
                        String[] values = ex.split(",");
                        echoResponse.echo.time = jsonObject.optString("t");
                        echoResponse.echo.exFirst = values[0];
                        echoResponse.echo.exSecond = values[1];
                        echoResponse.echo.exThird = values[2];
                        responseListener.onSuccess(echoResponse);
                        return;
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(echoResponse.echo.time)) {
                            responseListener.onSuccess(echoResponse);
                            return;
                        }
                    }
                }

                // 如果数据不全，解析数据
                if (TextUtils.isEmpty(echoResponse.echo.time)) {

                    // The properties path needs the same thing, an "ex" with at least three comma
                    // parts. A missing "ex" throws on split and falls through to the failure
                    // status.
                    if (msg.properties != null && msg.properties.size() > 0) {
                        try {
                            // 解析扩展字段信息
                            Map<String, String> propertyMap = new HashMap<String, String>(
                                    msg.properties);
                            String ex = propertyMap.get("ex");
                            String[] values = ex.split(",");

                            echoResponse.echo.time = propertyMap.get("t");
                            echoResponse.echo.exFirst = values[0];
                            echoResponse.echo.exSecond = values[1];
                            echoResponse.echo.exThird = values[2];
                            responseListener.onSuccess(echoResponse);
                            return;
                        } catch (Exception e) {

                        }
                    }

                    deliverStatus(responseListener, -1003,
                            "应答信息处理失败");
                }
            }

            @Override
            public void handleResult(ErrorInfo err) {
                // Transport errors go straight to the listener through deliver.
                deliver(responseListener, err);
            }
        };

        String[][] headers = new String[2][];
        headers[0] = new String[]{"Token", DeviceInfo.appKeyPrefix};
        headers[1] = new String[]{"hid", DeviceInfo.deviceKey};
        sendSimpleRequest(text, "/v1/service/echo", headers, resultCallback);
    }
}
