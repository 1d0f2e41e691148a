/*
 * Builds a screen of function shortcuts: a grid of the user's chosen items on top, then one titled
 * grid per category parsed from a JSON body. init restores the chosen list, saved under
 * "USER_SELF_DATE", and posts message 2. loadFunctionData then renders cached defaults and
 * categories from files and requests fresh data, which handleResponse parses and caches the same
 * way. The header's right button toggles showCheckImage; in that edit mode taps add or remove
 * items and save at once, otherwise taps go to openFunction. Both adapters and the handler share
 * userFunctions, and parseCategories rebuilds cList and every category grid.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.avatar.ImageLoader;
import app.codec.Base64Utils;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.format.DensityUtil;
import app.format.PreferenceStore;
import app.format.StockNavigator;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.stock.chart.detail.MoreFunctionTouchCallback;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.web.WebNavigator;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.CheckImageView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FullyGridLayoutManager;
import com.android.dazhihui.util.Functions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFunctionFragment extends BaseActivity implements DzhHeader.ChildClickListener2,DzhHeader.ChildClickListener {
    /**
     * Starts with room for 3 titles, but parseCategories replaces it with an array sized to the
     * parsed category count, which applyThemeColors then walks.
     */
    public TextView[] titleViews = new TextView[3];//分类标题数组
    /**
     * One item list per non-empty category, in the key order of the JSON body; parseCategories
     * clears and refills existing inner lists at the same index instead of replacing them, and
     * trims any extra ones.
     */
    public List<List<FunctionItemInfo>> cList = new ArrayList<List<FunctionItemInfo>>();
    /**
     * Created with no explicit looper, so messages run on the looper of the thread that constructs
     * the activity; code 1 saves userFunctions, code 2 runs loadFunctionData, code 3 refreshes the
     * category grid holding a removed funid.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Writes the current contents and order of userFunctions back under the same key
                // that init reads.
                case 1:
                    PreferenceStore.getInstance(context).saveList("USER_SELF_DATE", userFunctions);
                    break;
                case 2:
                    loadFunctionData();
                    break;
                // msg.obj is the funid of an item just removed from the user grid; the loops stop
                // at the first category containing it, so if one funid sits in two categories only
                // the earlier grid reloads its add/remove marks.
                case 3:
                    boolean isFind = false;
                    String funId = (String) msg.obj;
                    for (int j = 0; j < cList.size(); j++) {
                        for (int n = 0; n < cList.get(j).size(); n++) {
                            if(funId.equals(cList.get(j).get(n).getFunid())){
                                isFind = true;
                                break;
                            }
                        }
                        if(isFind){
                            adapterList[j].reloadUserData();
                            break;
                        }
                    }
                    break;
            }
        }
    };
    public LookFace lookFace;

    public LinearLayout more_function_LinearLayout;

    /**
     * Maps the "vs" version string from a response to that response's "data" body text; it is
     * cleared before each put, so after a response it holds one entry, which is written to
     * "/moreFunctionDate.txt" and read back on the next load.
     */
    public Map<String, String> moreFunctionCache = new LinkedHashMap<String, String>();
    /**
     * handleResponse matches responses to this field by reference, so it must point at the request
     * actually sent by loadFunctionData.
     */
    public MapRequest moreFunctionRequest;

    public Context context;
    public RecyclerView[] recyclerViewList;//每个子分类的栏目列表
    public RecyclerView userDataRecyclerView;//用户自选栏目列表
    public CategoryFunctionAdapter[] adapterList;//子分类的栏目列表的适配器数组
    public UserFunctionAdapter userDataAdapter; //用户自选栏目列表适配器

    public RelativeLayout more_function_layout;
    public DzhHeader header;
    public TextView tvMyDataTitle;
    /**
     * Edit-mode flag read by both adapters when binding and clicking: true shows check marks and
     * turns taps into add/remove, false makes taps open the function.
     */
    public boolean showCheckImage = false;
    /**
     * Items from "/defaultFunctionDate.txt"; in edit mode they cannot be removed from the user
     * grid and show a grayed mark in category grids. Stays null when that file yields nothing.
     */
    public List<FunctionItemInfo> defaultFunctions;
    /**
     * The shared list behind the user grid; CategoryFunctionAdapter.reloadUserData reassigns this
     * field, so code must not keep an old reference to it across reloads.
     */
    public List<FunctionItemInfo> userFunctions = new ArrayList<FunctionItemInfo>();
    public ItemTouchHelper touchHelper;

    /**
     * Base64-encodes the bytes of param (platform default charset), then URL-encodes that text as
     * GBK so characters such as '+', '/' and '=' survive in a query string; null gives an empty
     * string. With the standard Base64 alphabet, "1" becomes "MQ==" and then "MQ%3D%3D".
     */
    public static String encodeParam(String param) {
        String encoded = "";
        if (param != null) {
            encoded = Base64Utils.encode(param.getBytes());
            try {
                encoded = URLEncoder.encode(encoded, "GBK");
            } catch (UnsupportedEncodingException e) {
                Functions.logException(e);
            }
        }
        return encoded;
    }

    /**
     * Wires the views in a fixed order: the user grid and its adapter first, then the saved list,
     * then drag sorting, and last the delayed data load, so the user's items appear before any
     * category data arrives.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.more_function);
        context = this;
        more_function_layout = (RelativeLayout) findViewById(R.id.more_function_layout);
        header = (DzhHeader)findViewById(R.id.function_more_header);
        header.create(this, this);
        //用户自选栏目列表
        tvMyDataTitle = (TextView) findViewById(R.id.tvMyDataTitle);
        more_function_LinearLayout = (LinearLayout) findViewById(R.id.more_function_LinearLayout);
        userDataRecyclerView = (RecyclerView) findViewById(R.id.myDataRecyclerView);
        userDataAdapter = new UserFunctionAdapter();
        userDataRecyclerView.setLayoutManager(new FullyGridLayoutManager(this,4));
        userDataRecyclerView.setAdapter(userDataAdapter);
        // The saved list is copied into the existing userFunctions instead of assigned, and the
        // grid is notified right after so it shows the restored order.
        Object object = PreferenceStore.getInstance(this).loadList("USER_SELF_DATE");
        ArrayList<FunctionItemInfo> userFunctionList = (ArrayList<FunctionItemInfo>) object;
        userFunctions.clear();
        userFunctions.addAll(userFunctionList);
        userDataAdapter.notifyDataSetChanged();
        //拖拽排序
        touchHelper = new ItemTouchHelper(new MoreFunctionTouchCallback(this));
        touchHelper.attachToRecyclerView(userDataRecyclerView);
        //数据加载
        getLoadingDialog().show();
        // Message 2 runs loadFunctionData about 200 ms later on the handler, after init has
        // returned.
        handler.sendEmptyMessageDelayed(2,200);
    }

    /**
     * Back sets result code 222 and finishes, the same result the header's back button (tag 0)
     * returns.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键
            this.setResult(222);
            this.finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Recolors the header, the outer layout, the user grid and its title for WHITE or BLACK; the
     * category grids built later get their colors from applyThemeColors, which reads the lookFace
     * stored here.
     */
    @Override
    public void changeLookFace(LookFace dzh) {
        super.changeLookFace(dzh);
        if (dzh != null) {
            if (header != null) {
                header.lookFace = dzh;
                header.refreshLookFace();
            }
            this.lookFace = dzh;
            switch (lookFace) {
                case WHITE:
                    if(more_function_layout != null){
                        more_function_layout.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                    }
                    userDataRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                    tvMyDataTitle.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                    tvMyDataTitle.setTextColor(getResources().getColor(R.color.theme_white_fun_more_title_text));
                    break;
                case BLACK:
                    if(more_function_layout != null){
                        more_function_layout.setBackgroundColor(getResources().getColor(R.color.theme_black_fun_more_title_bg));
                    }
                    userDataRecyclerView.setBackgroundColor(getResources().getColor(R.color.theme_black_fun_more_title_bg));
                    tvMyDataTitle.setBackgroundColor(getResources().getColor(R.color.function_icon_selected));
                    tvMyDataTitle.setTextColor(getResources().getColor(R.color.theme_black_fun_more_title_text));
                    break;
            }
        }
    }

    /**
     * The right text starts as "编辑" (edit) and OnChildClick swaps it with "完成" (done); setting
     * listener to this routes header clicks to OnChildClick.
     */
    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleConfig titleConfig) {
        titleConfig.flags = 16424;
        titleConfig.rightText = "编辑";
        titleConfig.title = "更多";
        titleConfig.listener = this;
    }

    /**
     * Keeps the header instance handed back by DzhHeader so later calls such as setRightText reach
     * the live header.
     */
    @Override
    public void getTitle(DzhHeader dzhHeader) {
        header = dzhHeader;
    }

    /**
     * Handles only moreFunctionRequest. The bytes are decoded as UTF-8 and cut from the first '[',
     * so a prefix such as "x=[{...}]" is dropped. Element 0 must hold "header" with "error" and
     * "vs" and a "data" object. The body is rendered through parseCategories and cached under its
     * "vs" value. Any failure, including no '[' at all, which makes substring throw, is logged and
     * the already shown cached content stays.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request == moreFunctionRequest) {
            BinaryResponse binaryResponse = (BinaryResponse)response;
            if (binaryResponse == null) {
                return;
            }

            try {
                byte[] data;
                // extra 0 is the value loadFunctionData sets on this request; responses carrying
                // any other extra are ignored.
                if ((Integer)request.getExtra() == 0) {
                    data = binaryResponse.bytes;
                    String json = new String(data, "utf-8");
                    json = json.substring(json.indexOf("["));
                    JSONArray jsonArray = new JSONArray(json);
                    JSONObject jobj = jsonArray.getJSONObject(0);
                    JSONObject header = jobj.getJSONObject("header");
                    String error = header.getString("error");
                    String version = header.getString("vs");
                    JSONObject body = jobj.getJSONObject("data");
                    parseCategories(body);
                    // Clearing first keeps only the newest version in the cache map and in the
                    // file written next.
                    moreFunctionCache.clear();
                    moreFunctionCache.put(version, body.toString());
                    DensityUtil.saveObject(this, "/moreFunctionDate.txt", (LinkedHashMap)moreFunctionCache);
                }
            } catch (UnsupportedEncodingException e) {
                Functions.logException(e);
            } catch (Exception e){
                Functions.logException(e);
            }
        }
    }

    /**
     * Timeouts are ignored; whatever parseCategories rendered from the file cache stays on screen.
     */
    @Override
    public void handleTimeout(Requestable request) {
    }

    /**
     * Network errors are also ignored, leaving the cached rendering in place.
     */
    @Override
    public void netException(Requestable request, Exception ex) {
    }

    /**
     * 加载栏目数据
     */
    public void loadFunctionData() {
        // Reads the saved defaults map; each value must be JSON with a "columnMap" array.
        // defaultFunctions is reassigned for each entry, so with several entries the last one that
        // parses wins. Items whose funid fails Functions.isFunctionSupported are dropped, and an
        // entry that fails to parse is logged while the others go on.
        LinkedHashMap<String, String> savedDefaults = (LinkedHashMap<String, String>) DensityUtil.readObject(this, "/defaultFunctionDate.txt");
        if (savedDefaults != null) {
            Set set = savedDefaults.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String text = savedDefaults.get(key);
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    JSONArray jsonArray = jsonObject.getJSONArray("columnMap");
                    defaultFunctions = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String funid = jobj.getString("funid");
                        String funname = jobj.getString("funname");
                        FunctionItemInfo functionItemInfo = new FunctionItemInfo();
                        functionItemInfo.setCompversion(jobj.getString("compversion"));
                        functionItemInfo.setSgamer(jobj.getString("sgamer"));
                        functionItemInfo.setFunname(funname);
                        functionItemInfo.setLinkurl(jobj.getString("linkurl"));
                        functionItemInfo.setImgurl(jobj.getString("imgurl"));
                        functionItemInfo.setLinktype(jobj.getString("linktype"));
                        functionItemInfo.setFunid(funid);
                        if(Functions.isFunctionSupported(funid)){
                            defaultFunctions.add(functionItemInfo);
                        }
                    }
                } catch (Exception e) {
                    Functions.logException(e);
                }
            }
        }

        // Renders the file cache before the network answer so the screen fills at once; each
        // cached body goes through parseCategories, and since a response leaves one entry this is
        // usually a single pass.
        LinkedHashMap<String, String> cachedFunctions = (LinkedHashMap<String, String>) DensityUtil.readObject(this, "/moreFunctionDate.txt");
        if (cachedFunctions != null) {
            moreFunctionCache.clear();
            moreFunctionCache.putAll(cachedFunctions);

            Set key = moreFunctionCache.keySet();
            Iterator it = key.iterator();
            while (it.hasNext()) {
                String mkey = it.next().toString();
                try {
                    JSONObject body = new JSONObject(moreFunctionCache.get(mkey));
                    parseCategories(body);
                } catch (JSONException e) {
                    Functions.logException(e);
                }
            }
        }

        //请求更新所有栏目数据
        String userId = AppConfig.getUserId();
        moreFunctionRequest = new MapRequest();
        moreFunctionRequest.label = userId;
        moreFunctionRequest.extra = 0;
        this.registRequestListener(moreFunctionRequest);
        this.sendRequest(moreFunctionRequest);
    }

    /**
     * 处理栏目的分类
     * @param body 所有栏目数据
     */
    public final void parseCategories(JSONObject body) {
        // Turns a body of category name to item array into cList and a freshly built view section
        // per category. It rebuilds every title, grid and adapter each time, then applies theme
        // colors and dismisses the loading dialog. Any JSON or view error is logged and leaves
        // whatever state was reached.
        try {
            Iterator<String> keys = body.keys();
            // 解析分类数据
            List<String> category = new ArrayList<String>();
            // cn counts the non-empty categories kept so far and is the index into cList, category
            // and the view arrays.
            int cn = 0;
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray fCloumnBody = body.getJSONArray(key);
                // Empty arrays are skipped and get no title. A category whose items are all
                // filtered out below still gets a section with an empty grid.
                if (fCloumnBody != null && fCloumnBody.length() != 0) {
                    category.add(key);

                    List<FunctionItemInfo> subll = new ArrayList<FunctionItemInfo>();
                    for (int i = 0; i < fCloumnBody.length(); i++) {
                        JSONObject itemJson = fCloumnBody.getJSONObject(i);
                        FunctionItemInfo it = new FunctionItemInfo();
                        it.setCompversion(itemJson.getString("compversion"));
                        it.setSgamer(itemJson.getString("sgamer"));
                        it.setFunname(itemJson.getString("funname"));
                        it.setLinkurl(itemJson.getString("linkurl"));
                        it.setImgurl(itemJson.getString("imgurl"));
                        it.setLinktype(itemJson.getString("linktype"));
                        it.setFunid(itemJson.getString("funid"));
                        if(Functions.isFunctionSupported(it.getFunid())){
                            // For app type 8646 an item must also pass
                            // Functions.isFunctionAllowed; for every other type passing
                            // isFunctionSupported is enough.
                            if ((AppConfig.getAppType() == 8646)) {
                                if(Functions.isFunctionAllowed(it.getFunid())){
                                    subll.add(it);
                                }
                            }else{
                                subll.add(it);
                            }
                        }
                    }
                    // Refills the existing list at this index or appends a new one. If the last
                    // render had 3 categories and this body has 2, indices 0 and 1 are refilled
                    // here and index 2 is removed just below.
                    if (cList.size() > cn) {
                        cList.get(cn).clear();
                        cList.get(cn).addAll(subll);
                    } else {
                        cList.add(subll);
                    }
                    cn++;
                }
            }

            // Trims lists left from an earlier, longer render so cList.size() equals cn before the
            // arrays are sized from it.
            cList.subList(cn, cList.size()).clear();
            titleViews = new TextView[cList.size()];//分类标题数组
            adapterList = new CategoryFunctionAdapter[cList.size()];//每个分类下都有一个栏目
            recyclerViewList = new RecyclerView[cList.size()];//栏目展示列表RecyclerView
            // Removing old sections first keeps repeated calls (cache, then network) from stacking
            // duplicate category grids.
            more_function_LinearLayout.removeAllViews();
            for (int i = 0; i < cn; i++) {
                RelativeLayout view_R = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.more_function_f, null);
                TextView titleView = (TextView)view_R.findViewById(R.id.more_function_title);
                titleView.setText(category.get(i));
                titleViews[i] = titleView;
                recyclerViewList[i] = (RecyclerView) view_R.findViewById(R.id.home_function_item_grid);
                recyclerViewList[i].setLayoutManager(new FullyGridLayoutManager(this,4));
                adapterList[i] = new CategoryFunctionAdapter();
                recyclerViewList[i].setAdapter(adapterList[i]);
                adapterList[i].items = cList.get(i);
                // Reloading userFunctions from storage lets each cell's add/remove mark match the
                // saved user list when it binds.
                adapterList[i].reloadUserData();
                more_function_LinearLayout.addView(view_R, i);
            }
            // Colors are applied only after all sections exist, because applyThemeColors walks the
            // arrays just filled.
            applyThemeColors();
            getLoadingDialog().dismiss();
        } catch (Exception e) {
            Functions.logException(e);
        }

    }

    /**
     * Colors the category grids and titles built by parseCategories to match lookFace; only WHITE
     * also sets the outer layout here, since changeLookFace colors it for both themes.
     */
    public final void applyThemeColors() {
        switch (lookFace) {
            case BLACK:
                for (RecyclerView recyclerView : recyclerViewList) {
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.theme_black_fun_more_title_bg));
                }
                for (TextView titleView : titleViews) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.function_icon_selected));
                    titleView.setTextColor(getResources().getColor(R.color.theme_black_fun_more_title_text));
                }
                break;
            case WHITE:
                if(more_function_layout != null){
                    more_function_layout.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                }
                for (RecyclerView recyclerView : recyclerViewList) {
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                for (TextView titleView : titleViews) {
                    titleView.setBackgroundColor(getResources().getColor(R.color.theme_white_fun_more_bg));
                    titleView.setTextColor(getResources().getColor(R.color.theme_white_fun_more_title_text));
                }
                break;
        }
    }

    /**
     * Tag 0 returns result 222 and closes, the only case that returns true. Tag 3 flips edit mode,
     * rebinds the user grid and reloads every category adapter so check marks appear or vanish,
     * then sets the right text to match.
     */
    @Override
    public boolean OnChildClick(View v) {
        switch ((int) (Integer) v.getTag()) {
            case 0:// 返回
                this.setResult(222);
                finish();
                return true;
            case 3:
                showCheckImage = !showCheckImage;
                userDataAdapter.notifyDataSetChanged();
                if(adapterList!=null){
                    for (int i = 0;i<adapterList.length;i++){
                        adapterList[i].reloadUserData();
                    }
                }
                if(showCheckImage){
                    header.setRightText("完成");
                }else{
                    header.setRightText("编辑");
                }
                break;
        }
        return false;
    }

    /**
     * "BS" items are link-based and go through a chain of funid and app-type special cases before
     * a plain URL open; any other linktype treats the funid as a screen number.
     */
    public void openFunction(FunctionItemInfo item){
        if (item.getLinktype().equals("BS")){
            // Each special case below needs both the funid and the current app type to match;
            // otherwise the general URL branch runs.
            if (item.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031)) && AppConfig.getAppType() == 8627) {
                WebNavigator.getInstance().openMall(1, item.getLinkurl());
            }else if(item.getFunid().equals("30001") && AppConfig.getAppType() == 8704){
                RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, 5000));
            }else if(item.getFunid().equals("22007") && AppConfig.getAppType() == 8627){
                Bundle b = new Bundle();
                b.putString("wisdomBaseUrl", item.getLinkurl());
                b.putString("wisdomBaseUrl2", item.getSgamer());
                RedirectHelper.getRedirectIntent(new RedirectServiceData(this,null, b, -1, 5013));
            }else if(item.getFunid().equals("30001") && AppConfig.getAppType() == 8662){
                // Tries to start an installed app by package name; any exception from that launch
                // falls back to viewing linkurl with ACTION_VIEW.
                try {
                    //启动开户应用
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.jalvirex.mobile.account_gk");
                    startActivity(intent);
                } catch (Exception e) {
                    Uri uri = Uri.parse(item.getLinkurl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }else {
                String url = item.getLinkurl();

                if (url.indexOf("//") == -1) {
                    url = "http://" + url;
                }
                // 为 31001 功能附加账号参数
                if (31001 == Functions.toInt(item.getFunid())) {
                    String linkMobile = "";
                    String lx = "1";
                    if (TradeManager.isLoggedIn()) {
                        linkMobile = TradeManager.getMobile();
                        lx = "3";
                    } else if (app.format.AppConfig.phoneNumbers != null){
                        if (app.format.AppConfig.phoneNumbers.length > 0) {
                            if (!TextUtils.isEmpty(app.format.AppConfig.phoneNumbers[0])) {
                                linkMobile = app.format.AppConfig.phoneNumbers[0];
                            }
                        }
                    }
                    if (TextUtils.isEmpty(url)) {
                        url = "";
                    } else {
                        url += "&LX=";
                        url += encodeParam(lx);
                        url += "&ZBZ=";
                        url += encodeParam(linkMobile);
                    }
                }
                // Funid 30004 on app type 8628: if logged in, the "DZHSPECIAL=274" part is
                // replaced and the URL falls through to openUrl; if not, the item is parked in
                // TradeManager.pendingFunction, a gotoFlag is set and login starts instead of
                // opening anything.
                if (item.getFunid().equals(getResources().getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004)) && AppConfig.getAppType() == 8628){
                    if(TradeManager.isLoggedIn()){
                        url = url.replace("DZHSPECIAL=274", TradeConstants.specialParam);
                    }else{
                        TradeManager.pendingFunction = item;
                        Bundle b = new Bundle();b.putString("gotoFlag","service_center_for_datong");
                        WebNavigator.getInstance().bundle = b;
                        TradeManager.gotoLogin(this);
                        return;
                    }
                }else if(item.getFunid().equals("40008") && AppConfig.getAppType() == 8642){
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, b, 0, 5003));
                    return;
                }else if(item.getFunid().equals("40021") && AppConfig.getAppType() == 8642){
                    Bundle b = new Bundle();
                    if (url.contains("?")) {
                        url = url + "&value=" + TradeManager.getValueParam();
                    } else {
                        url = url + "?value=" + TradeManager.getValueParam();
                    }
                    b.putString("url", url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(this,null, b, 0, 5001));
                    return;
                }else if(item.getFunid().equals("220066") && AppConfig.getAppType() == 8642){
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, b, 0, 5000));
                    return;
                }else if(item.getFunid().equals("40025") && AppConfig.getAppType() == 8642){
                    Bundle b = new Bundle();
                    if(TradeManager.isLoggedIn()){
                        b.putString("url", url);
                        RedirectHelper.getRedirectIntent(new RedirectServiceData(this,null, b, 0, 5016));
                    }else{
                        b.putString("gotoFlag","customer_check");
                        TradeManager.pendingUrl = url;
                        WebNavigator.getInstance().bundle = b;
                        TradeManager.gotoLogin(MoreFunctionFragment.this);
                    }
                    return;
                }else if(item.getFunid().equals("22017") && AppConfig.getAppType() == 8653){
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, b, 0, 5030));
                    return;
                }else if(item.getFunid().equals("40030") && AppConfig.getAppType() == 8642){
                    String linkUrl = "";
                    if(TradeManager.isLoggedIn()){
                        linkUrl = url.replace("mobilecode", app.format.AppConfig.phoneNumbers[0]).replace("khh", TradeConstants.customerId);
                    }else if(TradeManager.isMobileLoggedIn()){
                        linkUrl = url.replace("mobilecode", app.format.AppConfig.phoneNumbers[0]).replace("khh", "-1");
                    }else{
                        linkUrl = url.replace("mobilecode", "-1").replace("khh", "-1");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", linkUrl);
                    bundle.putBoolean("ISSHOWTITLE", false);
                    bundle.putBoolean("isNeedVisibleRefresh", false);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(this, BrowserActivity.class);
                    startActivity(intent);
                    return;
                }
                // Default path for "BS" items: open the final URL with the function name as the
                // page title.
                StockNavigator.openUrl(this, url, item.getFunname());
            }
        }else{
            // Non-"BS" items use the funid as a screen number, and a non-numeric funid throws
            // NumberFormatException here. When openFunctionItem does not handle the item, openScreen
            // is tried.
            if (!StockNavigator.openFunctionItem(this, Integer.parseInt(item.getFunid()), item)) {
                StockNavigator.openScreen(this, null, Integer.parseInt(item.getFunid()));
            }
        }
    }

    /**
     * Binds userFunctions directly, so every change to that list must be followed by a notify call
     * here; clicks rely on the position each holder saved when it was bound.
     */
    public class UserFunctionAdapter extends RecyclerView.Adapter<UserFunctionAdapter.UserFunctionHolder>{

        public class UserFunctionHolder extends RecyclerView.ViewHolder {
            /**
             * Set at the end of onBindViewHolder and read by the click listener to index
             * userFunctions; notifyDataSetChanged after removals rebinds cells so these positions
             * match the list again.
             */
            public int position;
            public View rightLine;
            public View bottomLine;
            public View itemLayout;
            public CheckImageView checkImage;
            public TextView titleView;

            public UserFunctionHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.ll_item);
                titleView = (TextView) itemView.findViewById(R.id.text);
                checkImage = (CheckImageView) itemView.findViewById(R.id.image);
                checkImage.setCheckImageVisibility(View.GONE);
                bottomLine = itemView.findViewById(R.id.bottom_line);
                rightLine = itemView.findViewById(R.id.right_line);
                itemView.setOnClickListener(clickListener);
            }

            /**
             * In edit mode a cell with canCheck false (a default item) ignores taps. Otherwise the
             * item at position is removed and saved, the grid rebinds, and message 3 tells the
             * category grid holding that funid to refresh its mark. Outside edit mode the item
             * opens.
             */
            public View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showCheckImage) {
                        if(!checkImage.getCanCheck()){
                            return;
                        }
                        FunctionItemInfo info = userFunctions.get(position);
                        userFunctions.remove(position);
                        PreferenceStore.getInstance(context).saveList("USER_SELF_DATE", userFunctions);
                        userDataAdapter.notifyDataSetChanged();
                        Message message = Message.obtain();
                        message.what=3;
                        message.obj = info.getFunid();
                        handler.sendMessage(message);
                    }else{
                        FunctionItemInfo fInfo = userFunctions.get(position);
                        openFunction(fInfo);
                    }
                }
            };
        }

        @NonNull
        @Override
        public UserFunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied from the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.function_gridview_item, null);
            return new UserFunctionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UserFunctionAdapter.UserFunctionHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(UserFunctionAdapter.UserFunctionHolder holder, int position) {
            // WHITE hides the divider lines and uses a plain white background; any other theme
            // shows the dividers and uses the selector background.
            if (lookFace == LookFace.WHITE){
                holder.bottomLine.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.bg_white);
                holder.titleView.setTextColor(getResources().getColor(R.color.light_black_text_color));
            }else{
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.rightLine.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundResource(R.drawable.function_icon_selector);
                holder.titleView.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
            }
            FunctionItemInfo fInfo = userFunctions.get(position);
            holder.checkImage.setImage(getResources().getDrawable(R.drawable.icon));
            holder.checkImage.setSelfSelect(fInfo.getSelfSelect());
            holder.titleView.setText(fInfo.getFunname());
            holder.titleView.setVisibility(View.VISIBLE);

            // A non-numeric funid is logged and leaves funid at 0.
            int funid = 0;
            try {
                funid = Integer.parseInt(fInfo.getFunid());
            } catch (Exception e) {
                Functions.logException(e);
            }
            Functions.hasTwinsImage(funid);
            ImageLoader.getInstance(MoreFunctionFragment.this).display(fInfo.getImgurl(), holder.checkImage.getImageView(), null, null);
            // The new-item flag is reset first so a recycled cell does not keep the dot from an
            // earlier item.
            holder.checkImage.showNewFlag(false);
            if(fInfo.isNew()){
                holder.checkImage.showNewFlag(true);//栏目是否出现红点
            }else{
                holder.checkImage.showNewFlag(false);
            }
            // In edit mode every cell shows the remove icon; canCheck starts true and becomes
            // false when the funid matches any entry in defaultFunctions, which is what makes the
            // click listener skip removal.
            if(showCheckImage){
                holder.checkImage.setCheckImageVisibility(View.VISIBLE);
                holder.checkImage.checkView.setImageResource(R.drawable.removefunc);
                holder.checkImage.checkView.setColorFilter(null);
                holder.checkImage.setCanCheck(true);
                if(defaultFunctions!=null){
                    for (FunctionItemInfo info:defaultFunctions){
                        if(!TextUtils.isEmpty(info.getFunid()) && info.getFunid().equals(fInfo.getFunid())){//选中
                            holder.checkImage.setCanCheck(false);
                            break;
                        }
                    }
                }
            }else{
                holder.checkImage.setCheckImageVisibility(View.GONE);
            }
            holder.position=position;
        }

        @Override
        public int getItemCount() {
            return userFunctions == null ? 0 : userFunctions.size();
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * items is the same list object as one cList entry, assigned in parseCategories.
     * reloadUserData refreshes the activity-wide userFunctions that this adapter compares against.
     */
    public class CategoryFunctionAdapter extends RecyclerView.Adapter<CategoryFunctionAdapter.CategoryFunctionHolder> {
        public List<FunctionItemInfo> items;

        public class CategoryFunctionHolder extends RecyclerView.ViewHolder {
            /**
             * Set during binding and read by the click listener, so a tap always acts on the item
             * currently shown in the cell.
             */
            public FunctionItemInfo item;
            public View rightLine;
            public View bottomLine;
            public View itemLayout;
            public CheckImageView checkImage;
            public TextView titleView;

            public CategoryFunctionHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.ll_item);
                titleView = (TextView) itemView.findViewById(R.id.text);
                checkImage = (CheckImageView) itemView.findViewById(R.id.image);
                checkImage.setCheckImageVisibility(View.GONE);
                bottomLine = itemView.findViewById(R.id.bottom_line);
                rightLine = itemView.findViewById(R.id.right_line);
                itemView.setOnClickListener(clickListener);
            }

            /**
             * In edit mode, isAdded false means the item is already in userFunctions, so a tap
             * removes it; true means it is absent, so a tap appends a copy. Either way the flag
             * flips and the list is saved. Default items ignore taps.
             */
            public View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showCheckImage) {
                        if(checkImage.isDefault){//系统默认栏目
                            return;
                        }else if (!checkImage.getIsAdded()) {
                            checkImage.setIsAdded(true);

                            //移除自定义栏目
                            for (FunctionItemInfo info : userFunctions) {
                                if (info.getFunid().equals(item.getFunid())) {
                                    userFunctions.remove(info);
                                    userDataAdapter.notifyDataSetChanged();
                                    PreferenceStore.getInstance(context).saveList("USER_SELF_DATE", userFunctions);
                                    break;
                                }
                            }
                        } else {
                            // A new object with the same seven fields is added, so the user list
                            // does not share the category's item instance.
                            FunctionItemInfo info = new FunctionItemInfo();
                            info.setCompversion(item.getCompversion());
                            info.setSgamer(item.getSgamer());
                            info.setFunname(item.getFunname());
                            info.setLinkurl(item.getLinkurl());
                            info.setImgurl(item.getImgurl());
                            info.setLinktype(item.getLinktype());
                            info.setFunid(item.getFunid());
                            checkImage.setIsAdded(false);
                            userFunctions.add(info);
                            userDataAdapter.notifyDataSetChanged();
                            PreferenceStore.getInstance(context).saveList("USER_SELF_DATE", userFunctions);
                        }
                    }else{
                        FunctionItemInfo fInfo = item;
                        openFunction(fInfo);
                    }
                }
            };
        }

        @NonNull
        @Override
        public CategoryFunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.function_gridview_item, null);
            return new CategoryFunctionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryFunctionAdapter.CategoryFunctionHolder holder, int position, @NonNull List payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryFunctionHolder holder, int position) {
            if (lookFace == LookFace.WHITE){
                holder.bottomLine.setVisibility(View.GONE);
                holder.rightLine.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundResource(R.drawable.bg_white);
                holder.titleView.setTextColor(getResources().getColor(R.color.light_black_text_color));
            }else{
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.rightLine.setVisibility(View.VISIBLE);
                holder.itemLayout.setBackgroundResource(R.drawable.function_icon_selector);
                holder.titleView.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
            }

            holder.checkImage.setImage(getResources().getDrawable(R.drawable.icon));
            holder.checkImage.setSelfSelect(items.get(position).getSelfSelect());
            holder.titleView.setText(items.get(position).getFunname());
            holder.titleView.setVisibility(View.VISIBLE);
            int funid = 0;
            try {
                funid = Integer.parseInt(items.get(position).getFunid());
            } catch (Exception e) {
                Functions.logException(e);
            }
            Functions.hasTwinsImage(funid);
            ImageLoader.getInstance(MoreFunctionFragment.this).display(items.get(position).getImgurl(), holder.checkImage.getImageView(), null, null);
            holder.checkImage.showNewFlag(false);
            if(items.get(position).isNew()){
                holder.checkImage.showNewFlag(true);//栏目是否出现红点
            }else{
                holder.checkImage.showNewFlag(false);
            }
            if(showCheckImage){
                holder.checkImage.setCheckImageVisibility(View.VISIBLE);
                // isAdded starts true and turns false when the funid is found in userFunctions,
                // the meaning the click listener expects.
                holder.checkImage.setIsAdded(true);
                for (FunctionItemInfo info:userFunctions){
                    if(!TextUtils.isEmpty(info.getFunid()) && info.getFunid().equals(items.get(position).getFunid())){//选中
                        holder.checkImage.setIsAdded(false);
                        break;
                    }
                }
                // The default mark, check drawable and color filter are cleared before the check,
                // so a recycled cell does not keep another item's grayed mark.
                holder.checkImage.isDefault = false;
                holder.checkImage.checkView.setColorFilter(null);
                holder.checkImage.checkView.setImageDrawable(null);
                if(defaultFunctions!=null){
                    for (FunctionItemInfo info:defaultFunctions){
                        if(!TextUtils.isEmpty(info.getFunid()) && info.getFunid().equals(items.get(position).getFunid())){//选中
                            holder.checkImage.isDefault = true;
                            holder.checkImage.checkView.setImageResource(R.drawable.fun_selected);
                            // Saturation 0 makes the matrix drop all color, so the selected icon
                            // is drawn in grayscale to show that this default item cannot be
                            // toggled.
                            ColorMatrix matrix = new ColorMatrix();
                            matrix.setSaturation(0);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                            holder.checkImage.checkView.setColorFilter(filter);
                            break;
                        }
                    }
                }
            }else{
                holder.checkImage.setCheckImageVisibility(View.GONE);
            }
            holder.item=items.get(position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void reloadUserData() {
            // Reassigns the activity's userFunctions field from storage, which UserFunctionAdapter
            // also reads. parseCategories calls this for every category it builds, and
            // OnChildClick calls it on each edit toggle.
            userFunctions = (List<FunctionItemInfo>) PreferenceStore.getInstance(context).loadList("USER_SELF_DATE");
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

}
