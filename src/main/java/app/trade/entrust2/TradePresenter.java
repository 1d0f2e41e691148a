/*
 * Abstract presenter driving a TradeView. Subclasses store key/value fields, send generic requests
 * chosen by an int id (optionally with a flag), and submit entrust, cancel and query requests
 * built from string parameter maps.
 */
package app.trade.entrust2;

import app.net.presenter.BasePresenter;

import java.util.HashMap;

public abstract class TradePresenter extends BasePresenter<TradeView> {
    public abstract void putField(String key, String value);

    public abstract void requestData(int requestId, HashMap<String, String> params);

    public abstract void requestDataWithFlag(int requestId, boolean flag, HashMap<String, String> params);

    public abstract void submitCancel(HashMap<String, String> params);

    public abstract void submitEntrust(HashMap<String, String> params);

    public abstract void submitQuery(HashMap<String, String> params);

}
