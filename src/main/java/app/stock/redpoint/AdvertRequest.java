package app.stock.redpoint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.ui.model.stock.RTBAdvertResultVo;

/**
 * Asks for the bidding (RTB) advert of a position. The build names no address of a bidding
 * service, so the answer is always "no bidding advert": the callback gets null on the main thread.
 */
public class AdvertRequest {

    public interface RtbAdvertCallback {
        void onResult(RTBAdvertResultVo result);
    }

    public static void requestRtbAdvert(Context context, int pcode, final RtbAdvertCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }
}
