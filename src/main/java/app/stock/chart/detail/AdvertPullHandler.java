/*
 * Handles the reply to an advert pull-up request: for a packet with payload code 3005 and data, it
 * parses the JSON array and reads the header of its first object. When the header's service is 110
 * and its key equals the manager's pending nextUrl with no error "1", nextUrl moves to the
 * header's next value and the parsed advert is stored in the manager singleton. An empty nextUrl,
 * or error "1" with a matching key, clears the stored advert; a non-matching key changes nothing.
 * Timeouts and network exceptions are ignored.
 */
package app.stock.chart.detail;

import android.text.TextUtils;

import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import com.google.gson.Gson;

import com.android.dazhihui.ui.model.stock.AdvertUpPullVo;
import com.android.dazhihui.ui.model.stock.JsonHeader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the advert pull-up response and notifies the callback.
 */
public class AdvertPullHandler implements RequestListener {
  public final AdvertUpPullManager manager;
  public final AdvertUpPullManager.AdvertCallback callback;

  public AdvertPullHandler(AdvertUpPullManager manager, AdvertUpPullManager.AdvertCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void handleResponse(Requestable request, Response response) {
    if (response != null) {
      if ((response instanceof Packet)) {
        Packet.Payload payload = ((Packet) response).payload;
        if ((payload != null)
            && (payload.code == 3005)
            && (payload.data != null)) {
          byte[] data = payload.data;
          try {
            // the first byte is skipped, the rest is a JSON array
            String json = new String(data, 1, data.length - 1);
            if (!TextUtils.isEmpty(json)) {
              JSONObject jsonObject = new JSONArray(json).getJSONObject(0);
              JsonHeader header = new Gson()
                  .fromJson(jsonObject.getJSONObject("header").toString(), JsonHeader.class);
              String key = header.getKey();
              String error = header.getError();
              String service = header.getService();
              // A non-numeric service makes Integer.valueOf throw; the catch absorbs it, so the
              // callback still runs.
              if (!TextUtils.isEmpty(service) && 110 == Integer.valueOf(service).intValue()) {
                if (!TextUtils.isEmpty(manager.nextUrl)
                    && (!"1".equals(error) || !manager.nextUrl.equals(key))) {
                  if (manager.nextUrl.equals(key)) {
                    manager.nextUrl = header.getNext();
                    header.getPrev();
                    AdvertUpPullVo vo = new Gson().fromJson(jsonObject.toString(), AdvertUpPullVo.class);
                    AdvertUpPullManager.getInstance().setAdvertData(vo);
                  }
                } else {
                  AdvertUpPullManager.getInstance().setAdvertData((AdvertUpPullVo) null);
                }
              }
            }
          } catch (Exception e) {
          }
          // Runs after the try block, so onFinished fires for every 3005 packet with data, even
          // when parsing failed.
          AdvertUpPullManager.AdvertCallback onfinished = callback;
          if (onfinished != null) onfinished.onFinished();
        }
      }
    }
  }

  @Override
  public void handleTimeout(Requestable request) {
  }

  @Override
  public void netException(Requestable request, Exception exception) {
  }
}
