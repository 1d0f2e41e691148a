/*
 * Parses pushed message text as a JSON object and queues an HkCodeUpdateTask with it on the shared
 * ThreadHandler's businessHandler. Blank text and malformed JSON are dropped without any report.
 */
package app.quote.request;

import android.text.TextUtils;

import app.quote.model.error.ErrorInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.parse.HkCodeUpdateTask;
import app.quote.kline.ThreadHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler extends ResultCallback{

    /**
     * The owner passed in is not kept.
     */
    public PushMessageHandler(ChartRequest parent) {}

    /**
     * Errors are not reported anywhere.
     */
    @Override
    public void handleResult(ErrorInfo error) {

    }

    @Override
    public void onMessage(Message2 msg) {
        if (!TextUtils.isEmpty(msg.market)) {
            try {
                JSONObject text = new JSONObject(msg.market);
                ThreadHandler.InstanceHolder.instance.businessHandler.post(new HkCodeUpdateTask(text));
            } catch (JSONException e) {

            }
        }
    }


}
