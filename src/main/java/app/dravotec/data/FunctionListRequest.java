/*
 * Fetches the function list over the network and hands the parsed groups to a ResultListener,
 * dismissing the progress dialog on every outcome. execute builds a MapRequest labelled with the
 * app name and sends it through the NetworkManager singleton. The inline RequestListener decodes
 * the body, checks its header and lets FunctionRepository.parseGroups build the groups. Timeouts
 * and network errors are forwarded unchanged.
 */
package app.dravotec.data;

import android.app.Dialog;

import app.format.AppInfo;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.request.NetworkManager;
import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

import com.android.dazhihui.util.Functions;


import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionListRequest implements FinishListener.ResultCallback {

    public final FunctionRepository repository;
    public final Dialog dialog;

    public FunctionListRequest(FunctionRepository r, Dialog d) {
        this.repository = r;
        this.dialog = d;
    }

    @Override
    public void execute(final ResultListener listener) {
        // start request
        MapRequest req = new MapRequest();
        req.label = AppInfo.getName();
        req.setListener(new RequestListener() {
            @Override
            public void handleResponse(Requestable request, Response r) {
                dialog.dismiss();
                // On a null response the listener is told through netException.
                if (r == null) {
                    listener.netException(request, new Exception("empty response"));
                    return;
                }
                try {
                    // The response is cast to BinaryResponse and its bytes are decoded as UTF-8.
                    String jsonStr = new String(((BinaryResponse) r).bytes, "utf-8");
                    // Drops any text before the first '[', so a body like ok[{...}] becomes
                    // [{...}]. With no '[' indexOf gives -1, substring throws, and the catch
                    // reports it through netException.
                    jsonStr = jsonStr.substring(jsonStr.indexOf("["));

                    // OK, data is on hand, let's make them!
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // Only the first object of the array is read; an empty array throws here.
                    JSONObject json = jsonArray.getJSONObject(0);
                    // basic information
                    JSONObject j = json.getJSONObject("header");
                    // These reads only require the header keys to exist; a missing key throws, and
                    // the listener is told through netException.
                    j.getString("error");
                    j.getString("vs");
                    // data fields
                    j = json.getJSONObject("data");
                    // parseGroups logs and swallows its own errors, so onResult can receive fewer
                    // groups than expected rather than an exception.
                    listener.onResult(FunctionRepository.parseGroups(repository, j));
                } catch (Exception e) {
                    Functions.logException(e);
                    listener.netException(request, e);
                }
            }

            @Override
            public void handleTimeout(Requestable request) {
                listener.handleTimeout(request);
                dialog.dismiss();
            }

            @Override
            public void netException(Requestable request, Exception e) {
                listener.netException(request, e);
                dialog.dismiss();
            }
        });
        NetworkManager.getInstance().send(req);
    }

}
