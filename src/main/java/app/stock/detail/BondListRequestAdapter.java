/*
 * Forwards each network callback of the requests it carries to the same-named handler of one
 * StockBondBottomGroup. Replies go to handleResponse, timeouts to handleTimeout and failures to
 * netException, so the group does its own request matching.
 */
package app.stock.detail;

import app.net.protocol.Requestable;
import app.net.protocol.Response;

import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.widget.linkage.StockBondBottomGroup;

/** The bond list's requests: their replies, timeouts and failures go to the list. */
public class BondListRequestAdapter extends RequestAdapter {
    public final StockBondBottomGroup group;

    public BondListRequestAdapter(StockBondBottomGroup group) {
        this.group = group;
    }

    @Override
    public void handleResponseEx(Requestable request, Response response) {
        group.handleResponse(request, response);
    }

    @Override
    public void handleTimeoutEx(Requestable request) {
        group.handleTimeout(request);
    }

    @Override
    public void netExceptionEx(Requestable request, Exception e) {
        group.netException(request, e);
    }
}
