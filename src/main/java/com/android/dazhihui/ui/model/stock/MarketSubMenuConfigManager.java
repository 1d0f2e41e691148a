/*
 * Keeps the bond page's sub-menu configuration in one shared instance. The getter serves it from
 * memory, then from the file cache under BOND_CACHE_NAME, and sends a request to the configured
 * address only when both are empty. A reply to the latest request is parsed with Gson, replaces
 * the value in memory and is written back to the cache, so later starts read it from disk.
 * Timeouts and network errors are only logged and leave the value as it was.
 */
package com.android.dazhihui.ui.model.stock;

import app.cache.FileCache;
import app.format.AppConfig;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.request.NetworkManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.model.stock.BondSubMenuConfigVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The sub-menu configuration of the market pages; for now the bond page's (its index strip and
 * list kinds): read from the file cache, loaded again from the bond_submenu_url setting.
 */
public class MarketSubMenuConfigManager implements RequestListener {
    public static final String BOND_CACHE_NAME = "BondSubMenu";

    private static MarketSubMenuConfigManager instance;

    public BondSubMenuConfigVo bondSubMenuConfigVo;
    public MapRequest bondRequest;

    public static synchronized MarketSubMenuConfigManager getInstance() {
        if (instance == null) {
            instance = new MarketSubMenuConfigManager();
        }
        return instance;
    }

    /** The bond page's configuration last loaded or cached; asks for it again when there is none. */
    public BondSubMenuConfigVo getBondSubMenuConfigVo() {
        if (bondSubMenuConfigVo == null) {
            bondSubMenuConfigVo = FileCache.getInstance(DzhApplication.instance).readObject(BOND_CACHE_NAME,
                    new TypeToken<BondSubMenuConfigVo>() {
                    });
            // The request is answered through handleResponse, so this call returns whatever the
            // field holds once the request is sent; a later call gets the loaded value.
            if (bondSubMenuConfigVo == null) {
                loadBondSubMenuConfig();
            }
        }
        return bondSubMenuConfigVo;
    }

    public void loadBondSubMenuConfig() {
        // Each load makes a new request and replaces bondRequest, so a reply to an earlier request
        // fails the identity check in handleResponse and is dropped.
        bondRequest = new MapRequest();
        bondRequest.label = AppConfig.setting("bond_submenu_url", AppConfig.webHost() + "/config/bond_submenu.json");
        bondRequest.setListener(this);
        NetworkManager.getInstance().sendRequest(bondRequest);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request != bondRequest || !(response instanceof BinaryResponse)) {
            return;
        }
        try {
            BondSubMenuConfigVo vo = new Gson().fromJson(new String(((BinaryResponse) response).bytes, "UTF-8"), BondSubMenuConfigVo.class);
            // A null parse leaves both the earlier value and the cache untouched; a decoding error
            // is caught below with the same effect.
            if (vo != null) {
                bondSubMenuConfigVo = vo;
                FileCache.getInstance(DzhApplication.instance).writeObject(BOND_CACHE_NAME, null, vo);
            }
        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        Functions.log("MarketSubMenuConfigManager", "bond sub menu timed out");
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        Functions.logException(ex);
    }
}
