/*
 * Base class for stock detail presenters that send network requests for a fragment. Every request
 * method here forwards to one WeakRequestAdapter, which is built from the presenter and the
 * fragment's activity, and subclasses supply refreshData. Timeouts and network exceptions are
 * ignored unless a subclass overrides them.
 */
package app.stock.detail.request;

import androidx.fragment.app.Fragment;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.stock.chart.StockDataListener;

import com.android.dazhihui.ui.model.IRequestAdapterListener;

/**
 * 请求公共类
 */
public abstract class StockRequestPresenter<F extends Fragment & StockDataListener> implements RequestListener, IRequestAdapterListener {

    public final F fragment;
    public final WeakRequestAdapter requester;
    public boolean autoRequesting = false;

    public StockRequestPresenter(F fragment) {
        this.fragment = fragment;
        // getActivity() is read once here. It returns null when the fragment is not attached, and
        // the adapter then receives that null.
        requester = new WeakRequestAdapter(this, fragment.getActivity());
    }

    /**
     * 刷新数据
     */
    public abstract void refreshData();

    @Override
    public void handleTimeout(Requestable requestable) {

    }

    @Override
    public void netException(Requestable requestable, Exception exception) {

    }

    /**
     * 停止请求数据
     */
    public void stop() {
        // Clears the auto-request flag and asks the adapter to clear its requests. Messages
        // already queued on any Handler are not touched here.
        this.autoRequesting = false;
        this.requester.clearRequest();
    }

    @Override
    public void registRequestListener(Requestable requestable) {
        requester.registRequestListener(requestable);
    }

    @Override
    public void removeRequest(Requestable requestable) {
        requester.removeRequest(requestable);
    }

    @Override
    public void sendRequest(Requestable requestable) {
        requester.sendRequest(requestable);
    }

    @Override
    public void setAutoRequest(Requestable requestable) {
        requester.setAutoRequest(requestable);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requester.setAutoRequestPeriod(period);
    }
}
