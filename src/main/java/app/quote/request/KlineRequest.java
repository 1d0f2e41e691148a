/*
 * Builds and sends a kline history request. The period picks a service path, the path picks the
 * time format for HistoryResponseHandler, and the count and optional time become one query
 * parameter string. The handler created here parses the reply and calls back into this class for
 * errors.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.ResponseListener2;
import app.quote.kline.RequestBuilder;

public class KlineRequest extends RequestBase {
    /**
     * Requests up to 300 bars of the given period for code; time, when given, anchors the window.
     */
    public void requestKline(String code, String time, int count, String period, final ResponseListener2 responseListener2) {
        String timeFormat;
        RequestBuilder request = new RequestBuilder();
        request.setCode(code);


        // Any period other than the nine listed reports status -4 to a non-null listener and
        // returns without sending.
        switch (period) {
            case "m1":
                timeFormat = "/giservice/m1";
                break;
            case "m5":
                timeFormat = "/giservice/m5";
                break;
            case "m15":
                timeFormat = "/giservice/m15";
                break;
            case "m30":
                timeFormat = "/giservice/m30";
                break;
            case "m60":
                timeFormat = "/giservice/m60";
                break;
            case "m120":
                timeFormat = "/giservice/m120";
                break;
            case "weekk":
                timeFormat = "/giservice/weekk";
                break;
            case "monthk":
                timeFormat = "/giservice/monthk";
                break;
            case "dayk":
                timeFormat = "/giservice/dayk";
                break;
            default:
                if (responseListener2 != null) {
                    deliverStatus(responseListener2, -4, "参数有误");
                }
                return;
        }

        request.sessionId = timeFormat;

        //参数拼接：
        String dataFormat;
        // Daily, weekly and monthly bars use a date-only format. Every minute period uses
        // "yyyyMMddHHmm", which the handler widens with seconds.
        switch (timeFormat) {
            case "/giservice/dayk":
                dataFormat = "yyyyMMdd";
                break;
            case "/giservice/weekk":
                dataFormat = "yyyyMMdd";
                break;
            case "/giservice/monthk":
                dataFormat = "yyyyMMdd";
                break;
            default:
                dataFormat = "yyyyMMddHHmm";
        }

        HistoryResponseHandler historyResponseHandler = new HistoryResponseHandler(this, responseListener2, dataFormat);
        String countStr;
        StringBuilder temString = new StringBuilder();

        if (!TextUtils.isEmpty(time)) {
            // A trailing '#' asks for bars from time onward with a positive count. Without it the
            // count is negated to ask for bars ending at time, so count 50 gives
            // "count=-50&end_time=...". Every '#' in time is removed, not only the last one.
            if (time.endsWith("#")) {
                time = time.replace("#", "");

                // Counts outside 1 to 300 fall back to 300, so a count of 0 or 500 both send 300.
                countStr = isValidCount(count) ? String.valueOf(count) : "300";

                temString.append("count=" + countStr + "&begin_time=");
                // Times of up to 8 characters are sent as they are. Longer ones get a hyphen after
                // the eighth character, so a 12-character time becomes 8 characters, '-', then 4.
                if (time.length() <= 8) {
                    temString.append(time);
                } else {
                    temString.append(time, 0, 8);
                    temString.append("-");
                    temString.append(time, 8, time.length());
                }
            } else {

                countStr = isValidCount(count) ? String.valueOf(-count) : "-300";

                temString.append("count=" + countStr + "&end_time=");
                if (time.length() <= 8) {
                    temString.append(time);
                } else {
                    temString.append(time, 0, 8);
                    temString.append("-");
                    temString.append(time, 8, time.length());
                }
            }
        } else {

            // With no time only the negated count is sent, so no time with count 0 gives
            // "count=-300".
            countStr = isValidCount(count) ? String.valueOf(-count) : "-300";

            temString.append("count=" + countStr);
        }
        request.addParam(temString.toString());
        sendFormRequest(request, historyResponseHandler);
    }

    public final boolean isValidCount(int count) {
        return count > 0 && count <= 300;
    }
}
