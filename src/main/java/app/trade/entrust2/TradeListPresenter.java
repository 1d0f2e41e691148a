/*
 * Abstract presenter bound to TradeListView; subclasses implement setLoading to switch loading
 * state on or off.
 */
package app.trade.entrust2;

import app.net.presenter.BasePresenter;

public abstract class TradeListPresenter extends BasePresenter<TradeListView> {
    public abstract void setLoading(boolean loading);
}
