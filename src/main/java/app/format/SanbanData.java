/*
 * Lazily created singleton that receives responses for three map requests. Each response body is
 * decoded as UTF-8 JSON with Gson into a list, and the list's first element is kept. The raw JSON
 * is stored in PreferenceStore for the config and the combined data, and in a file for tips.
 * getFlagIds reads whichever config was last accepted. Timeouts and network errors are ignored, so
 * the fields keep their earlier values.
 */
package app.format;

import android.content.Context;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.ui.delegate.domain.CybAndSanBan;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.melnero.ui.model.stock.IndexItem;
import com.android.melnero.ui.model.stock.TopMenuItem;
import com.android.dazhihui.util.Functions;

import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SanbanData implements RequestListener {

    public static SanbanData instance;
    public static Context appContext;
    public SanbanCfg sanbanCfg;
    public TipJson tipJson;
    public CybAndSanBan cybAndSanBan;

    public List<TopMenuItem> topMenuList;
    public List<IndexItem> indexItemList;
    public List<TopMenuItem> secondTopMenuList;
    public List<IndexItem> secondIndexList;
    public List<TopMenuItem> thirdTopMenuList;
    public List<IndexItem> thirdIndexList;

    /**
     * Creates the instance and captures the application as context only on the first call; later
     * calls return the same object.
     */
    public static SanbanData getInstance() {
        if (instance == null) {
            instance = new SanbanData();
            appContext = DzhApplication.instance;
        }
        return instance;
    }

    /**
     * Returns flag ids as strings in config order, or an empty list when no config has been
     * loaded. It relies on getData() and getSbcfg() being non-null, which handleResponse checks
     * before it stores a config.
     */
    public List<String> getFlagIds(){
        List<String> ids = new ArrayList<>();
        if(sanbanCfg!=null){
            List<SanbanCfg.DetailData> details = sanbanCfg.getData().getSbcfg();
            for(int i=0;i<details.size();i++){
                ids.add(""+details.get(i).getFlag_id());
            }
        }
        return ids;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // Requests are matched by reference against the three request fields, so a response whose
        // request is not one of them is ignored.
        if(requestable == this.sanbanRequest){
            BinaryResponse bytesRes = (BinaryResponse) response;
            if (bytesRes == null) return;
            try {
                byte[] data = bytesRes.bytes;
                String jsons = new String(data, "UTF-8");
                com.google.gson.Gson jom = new com.google.gson.Gson();
                // The anonymous TypeToken subclass keeps the generic list type so that Gson can
                // build typed elements.
                List<SanbanCfg> scs = jom.fromJson(jsons, new com.google.gson.reflect.TypeToken<List<SanbanCfg>>(){}.getType());
                if(scs==null || scs.size()==0){
                    return;
                }
                SanbanCfg cfg = scs.get(0);
                // Only a first element with a non-empty sbcfg list replaces the current config and
                // is persisted; otherwise the earlier config stays in place.
                if(cfg==null || cfg.getData()==null ||
                        cfg.getData().getSbcfg()==null ||
                        cfg.getData().getSbcfg().size()==0){
                    return;
                }
                sanbanCfg = cfg;
                PreferenceStore store = PreferenceStore.getInstance(DzhApplication.instance);
                // The full JSON text is stored, not only the first element.
                store.putString2("SANBAN_CFG",jsons);
            } catch (Exception e){
                Functions.logException(e);
            }
        } else if(requestable==this.tipRequest){
            BinaryResponse bytesRes = (BinaryResponse) response;
            if (bytesRes == null) return;
            try {
                byte[] data = bytesRes.bytes;
                String jsons = new String(data, "UTF-8");
                com.google.gson.Gson jom = new com.google.gson.Gson();
                List<TipJson> tjs = jom.fromJson(jsons, new com.google.gson.reflect.TypeToken<List<TipJson>>(){}.getType());
                if(tjs==null || tjs.size()==0){
                    return;
                }
                // The file is written before tipJson is assigned, so if the save throws, tipJson
                // keeps its old value.
                PriceFormat.saveBytes(new File(PriceFormat.getSubDir(appContext, "files"), "DOWNLOAD_JSON_TIP"), jsons.getBytes());
                tipJson = tjs.get(0);
            } catch (Exception e){
                Functions.logException(e);
            }
        } else if(requestable==this.cybRequest){
            BinaryResponse bytesRes = (BinaryResponse) response;
            if (bytesRes == null) return;
            try {
                byte[] data = bytesRes.bytes;
                String jsons = new String(data, "UTF-8");
                com.google.gson.Gson jom = new com.google.gson.Gson();
                List<CybAndSanBan> sbs = jom.fromJson(jsons, new com.google.gson.reflect.TypeToken<List<CybAndSanBan>>(){}.getType());
                if(sbs==null || sbs.size()==0){
                    return;
                }
                // Unlike the config branch, the field is assigned before it is validated, so a
                // first element with null data still replaces cybAndSanBan but is not persisted.
                cybAndSanBan = sbs.get(0);
                if(cybAndSanBan==null || cybAndSanBan.getData()==null){
                    return;
                }
                PreferenceStore store = PreferenceStore.getInstance(DzhApplication.instance);
                store.putString2("SANBAN_CYB",jsons);
            } catch (Exception e){
                Functions.logException(e);
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
    }

    @Override
    public void netException(Requestable requestable, Exception exception) {
    }

    /**
     * These must hold the issued request objects, because handleResponse identifies responses by
     * comparing against them by reference.
     */
    public MapRequest sanbanRequest;
    public MapRequest tipRequest;
    public MapRequest cybRequest;

}
