/*
 * Keeps a set of user display, chart and push settings in step with a server copy for the
 * logged-in user. initDataStorage gathers the current local values into one UserDataStorageVo, and
 * getJsonString turns that object into JSON. dataStoragePullOrPush either sends the JSON (push) or
 * asks for the server copy (pull), as subprotocol 101 inside a request with code 3013.
 * handleResponse reads the reply. After a pull that brings a new version, it replaces the object
 * and updataDataStorage writes each value back into the local settings stores; after a push, it
 * records the returned version and the sent JSON. The version and the last synced JSON live in
 * ConfigStore and decide whether a push is needed and which version each request reports, while
 * one shared instance is used through getInstance and a pull can also be started by posting
 * SYNC_DATA_STORAGE to the main-thread handler.
 */
package com.android.melnero.ui.model.stock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ads.ConfigStore;
import app.ads.ShortThreadConfig;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.store.LocalDataStore;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Acts as its own RequestListener, so every request it sends reports back to handleResponse on
 * this same instance. The timeout and network-error callbacks do nothing, so a failed request
 * leaves the stored version and JSON unchanged.
 */
public class UserDataStorageManager implements RequestListener {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static UserDataStorageManager s_Instance;
    /**
     * The request most recently sent by dataStoragePullOrPush; each call overwrites it, so it only
     * refers to the latest push or pull.
     */
    public ScreenRequest mResetRequest = null;
    /**
     * Settings snapshot that initDataStorage fills from local settings and that a successful pull
     * replaces with the server copy. Whatever it holds at the moment is what getJsonString
     * serializes and what updataDataStorage applies.
     */
    public UserDataStorageVo mUserDataStorageVo;
    /**
     * Activity used to refresh the look and the screen-on setting when synced values are applied.
     * It stays null until setMcurrentActivity is called, and then the look refresh is skipped.
     */
    public Activity mcurrentActivity;
    /**
     * Holds the two sync records, each stored under the same group and key name: the long version
     * under data_storage_name and the last synced JSON text under data_storage_json_value.
     */
    public ConfigStore mPfMgr = ConfigStore.getInstance();
    /**
     * Message code that makes mHandler start a pull.
     */
    public static final int SYNC_DATA_STORAGE = 100;
    /**
     * Action byte sent to the server and kept in ExtraObject: 0 uploads the local settings and 1
     * asks for the server copy.
     */
    public static final int DATA_STORAGE_ACTION_PUSH = 0;
    public static final int DATA_STORAGE_ACTION_PULL = 1;
    /**
     * Local key/value store for the look face, screen-on, avatar, flash and highlight values;
     * every write to it in updataDataStorage is followed by closeCursorAndDatabase.
     */
    public LocalDataStore mDb;
    /**
     * Application context rather than an activity, used to open the KChartSwitch
     * SharedPreferences.
     */
    public Context mContext;
    /**
     * Bound to the main looper, so the pull request is built and sent on the main thread whichever
     * thread posted the message. Messages with any other what value are ignored.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SYNC_DATA_STORAGE) {
                dataStoragePullOrPush(DATA_STORAGE_ACTION_PULL);
            }
        }

    };

    /**
     * Reads the application context from DzhApplication.instance, so that object must exist before
     * the first getInstance call. The snapshot is filled from local settings at once, so
     * getJsonString has data even before any push.
     */
    public UserDataStorageManager() {
        mDb = LocalDataStore.getInstance();
        mContext = DzhApplication.instance.getApplicationContext();
        initDataStorage();
    }

    /**
     * Double-checked creation. The unsynchronized null test skips the class lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserDataStorageManager getInstance() {
        if (s_Instance == null) {
            synchronized (UserDataStorageManager.class) {
                if (s_Instance == null) {
                    s_Instance = new UserDataStorageManager();
                }
            }
        }
        return s_Instance;
    }

    /**
     * 查询并同步数据
     */
    private void dataStoragePullOrPush(int action) {
        // Returns without sending when no user is logged in. This covers every path into here,
        // including the handler-triggered pull and the retry after error code 4.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // Outer packet with code 3013, the code handleResponse checks for; the inner subprotocol
        // 101 packet built below is embedded into it.
        PacketWriter writer = CommonHelper.createRWithValue(3013, 3);
        // Field order of the 101 body: user name, an empty string, the action byte, the locally
        // stored version (0 before any sync), and, on a push only, the JSON of the current
        // snapshot.
        PacketWriter packetWriter = new PacketWriter(101);
        packetWriter.writeString(UserManager.getInstance().getUserName());
        packetWriter.writeString("");
        // action 0 表示上行， 1 表示下行
        packetWriter.writeByte(action);
        // A pull reply carries the server's version, and handleResponse applies the pulled data
        // only when that version differs from the value stored here.
        packetWriter.writeLong(mPfMgr.getLong("data_storage_name", "data_storage_name", 0L));
        // 如果是上行，需要上传数据
        if (action == DATA_STORAGE_ACTION_PUSH) {
            // Only pushes carry a body. The JSON reflects mUserDataStorageVo at this moment, which
            // dataStoragePush refreshes through initDataStorage just before calling here.
            packetWriter.writeString(getJsonString());
        }
        writer.embedPacket(packetWriter);
        mResetRequest = new ScreenRequest(writer);
        mResetRequest.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
        // The extra object travels with the request, so handleResponse can tell which action a
        // reply belongs to. The listener is this instance.
        ExtraObject extraObject = new ExtraObject();
        extraObject.subprotocol = 101;
        extraObject.action = action;
        mResetRequest.extra = extraObject;
        mResetRequest.setListener(this);
        // Results arrive only through handleResponse. Timeouts and network errors reach the empty
        // handlers below, so nothing is retried in those cases.
        NetworkManager.getInstance().sendRequest(mResetRequest);
    }

    /**
     * Tags each request with its subprotocol and action. handleResponse reads only action and
     * compares it with the action byte echoed in the reply.
     */
    public static class ExtraObject {
        public int subprotocol;
        public int action;
    }

    /**
     * 上行的同步数据
     */
    public void dataStoragePush() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // 初始化要同步的数据结构，将本地的设置装载到结构体中
        initDataStorage();
        // 如果结构中的数据与已保存的数据一致，则不上传到服务器
        if (!mPfMgr.getString("data_storage_json_value", "data_storage_json_value")
                .equals(getJsonString())) {
            // Example: if the user only switched screen-on from 0 to 1, the new JSON text differs
            // from the saved text and a push is sent. If the user switches it back to 0 before
            // pushing, the text matches again and no request goes out. After a pull, the saved
            // text is the server's JSON exactly as received, so any textual difference from Gson's
            // own output also counts as a change.
            dataStoragePullOrPush(DATA_STORAGE_ACTION_PUSH);
        }

    }

    /**
     * Builds a new Gson on each call. enableComplexMapKeySerialization writes map keys that are
     * objects as key/value arrays instead of using their toString. The text is compared as a plain
     * string in dataStoragePush and stored after a push, so both places depend on this method
     * producing the same text for the same values.
     */
    public String getJsonString() {
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        Gson gson = builder.create();
        com.google.gson.reflect.TypeToken<UserDataStorageVo> typeToken = new com.google.gson.reflect.TypeToken<UserDataStorageVo>() {};
        Type type = typeToken.getType();
        return gson.toJson(mUserDataStorageVo, type);
    }

    @Override
    public void handleResponse(Requestable Request, Response response) {
        Packet packet = (Packet)response;
        Packet.Payload payload = packet.payload;
        // A reply without a payload ends handling with nothing saved.
        if (payload == null) {
            return;
        }
        // Only replies with code 3013 are parsed. The parse runs in a try whose catch ignores
        // every exception. A short or malformed reply, or an exception thrown inside
        // updataDataStorage, therefore ends handling silently, and whatever was already applied
        // stays in place.
        if (payload.code == 3013) {
            try {
                PacketReader reader = new PacketReader(payload.data);
                // Reply layout, read in order: a signed byte that must be 2, the subprotocol as a
                // short, two shorts that are skipped, then for subprotocol 101 an error byte and
                // the action byte. For a successful pull or push, the version follows as a long;
                // on a pull with a new version, the JSON string follows that.
                int res = reader.readSignedByte();
                if (res == 2) {
                    int product = reader.readShort();
                    reader.readShort();
                    reader.readShort();
                    // Only subprotocol 101 is handled; other values fall out of the switch and the
                    // reader is simply closed.
                    switch (product) {
                        case 101:
                            int error = reader.readSignedByte();
                            int action = reader.readSignedByte();
                            // Error 0 continues to the action checks, error 4 starts a fresh pull,
                            // and any other value is dropped.
                            if (error == 0) {
                                // getExtra returns the ExtraObject attached in
                                // dataStoragePullOrPush; a null extra skips the action checks and
                                // stores nothing.
                                ExtraObject object = (ExtraObject)Request.getExtra();
                                if (object != null) {
                                    // The request's own action and the action echoed in the reply
                                    // must agree. A mismatch, such as a push request answered with
                                    // a pull action, stores nothing.
                                    if (object.action == DATA_STORAGE_ACTION_PULL && action == DATA_STORAGE_ACTION_PULL) {
                                        // 版本号
                                        long h = reader.readLong();
                                        // The server version is saved only after its JSON has been
                                        // read and applied. If the JSON is empty, the new version
                                        // is kept but local settings and the saved JSON stay as
                                        // they were.
                                        if (h != mPfMgr.getLong("data_storage_name", "data_storage_name", 0L)) {
                                            // 当服务器和本地不同时，都需要拉取最后的数据
                                            // The parsed server object replaces the current one
                                            // outright. The next initDataStorage call overwrites
                                            // its fields with local settings again.
                                            String jsonValue = reader.readString();
                                            if (!TextUtils.isEmpty(jsonValue)) {
                                                // Parsed with a plain Gson rather than the builder
                                                // used by getJsonString. The new object is applied
                                                // to local settings before anything is saved. If
                                                // applying throws, the catch skips both the JSON and
                                                // the version saves, so the next pull still reports
                                                // the old version and fetches again.
                                                mUserDataStorageVo = new Gson().fromJson(jsonValue, UserDataStorageVo.class);
                                                updataDataStorage();
                                                // Saving the server text makes the next
                                                // dataStoragePush compare local settings against
                                                // exactly what was pulled.
                                                mPfMgr.putString("data_storage_json_value", "data_storage_json_value", jsonValue);
                                            }
                                            mPfMgr.putLong("data_storage_name", "data_storage_name", h);
                                        }
                                    } else if (object.action == DATA_STORAGE_ACTION_PUSH && action == DATA_STORAGE_ACTION_PUSH) {
                                        // A successful push reply carries the version the server
                                        // assigned.
                                        long h = reader.readLong();
                                        // 上传成功后保存最新的版本到本地
                                        mPfMgr.putLong("data_storage_name", "data_storage_name", h);
                                        // Together with the version, this marks the current
                                        // snapshot as synced, so the next dataStoragePush with
                                        // unchanged settings sends no request.
                                        mPfMgr.putString("data_storage_json_value", "data_storage_json_value", getJsonString());
                                    }
                                }
                            } else if (error == 4) {
                                // 重新拉取
                                dataStoragePullOrPush(DATA_STORAGE_ACTION_PULL);
                            }
                            break;
                    }
                }
                // Closed on every path that does not throw, including replies whose first byte is
                // not 2.
                reader.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Timeouts are ignored: there is no retry and no change to the stored version or JSON.
     */
    @Override
    public void handleTimeout(Requestable request) {
    }

    /**
     * Network errors are ignored the same way; the next push or pull starts again from the stored
     * version.
     */
    @Override
    public void netException(Requestable request, Exception e) {
    }

    /**
     * 将list集合转数组
     */
    private int[] intListToArray(List<String> list) {

        // Parses each decimal string with Integer.valueOf; for example, ["5", "10", "20"] becomes
        // {5, 10, 20}. An empty list gives an empty array. A null or non-numeric entry throws
        // NumberFormatException, which ends updataDataStorage at that point.
        int len = list.size();
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            array[i] = Integer.valueOf(list.get(i));
        }
        return array;
    }

    /**
     * 数组转list
     */
    private List<String> intArrayToList(List<String> list, int[] value) {
        // Clears the given list, refills it in place and returns that same list, so the snapshot
        // field keeps its list object. Example: {5, 10, 20} gives ["5", "10", "20"], the inverse
        // of intListToArray.
        list.clear();
        for (int i : value) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * 初始化同步数据
     */
    public void initDataStorage() {
        // Reuses an existing snapshot, including one parsed from the server, and overwrites its
        // fields with local values; only a null snapshot is replaced by a new one. Indicator
        // entries whose name is not found further below keep whatever values the object already
        // held.
        if (mUserDataStorageVo == null) {
            mUserDataStorageVo = new UserDataStorageVo();
        }
        // 皮肤 (0：白色 1：黑色)
        if (AppSettings2.getAppContext().lookFace.value == 1) {
            // Inverse mapping: look face value 1 is sent as skin 0 and any other value as skin 1.
            // updataDataStorage turns skin 0 back into LookFace.WHITE and stores 1 as the look
            // face.
            mUserDataStorageVo.setSkin(0);
        } else {
            mUserDataStorageVo.setSkin(1);
        }
        // 屏幕常亮
        mUserDataStorageVo.setScreenlighted(AppSettings2.getAppContext().screenOn ? 1 : 0);
        // WIFI状态显示头像
        mUserDataStorageVo.setWifishowheaderimage(mDb.getInt("show_user_avatar_by_wifi", 0));
        // 分时图闪电
        if (ShortThreadConfig.getInstance().isAvailable()) {
            // Sends whether the short-line feature is available; updataDataStorage applies the
            // value back through setEnabled.
            mUserDataStorageVo.setShortline(1);
        } else {
            mUserDataStorageVo.setShortline(0);
        }
        // 是否显示盘中数据
        if (ConfigStore.getInstance().getBoolean("selfstock_show_latest", "selfstock_show_latest", true)) {
            // Read with a default of true, so a user who never changed this setting sends 1.
            mUserDataStorageVo.setIsshowstockhistory(1);
        } else {
            mUserDataStorageVo.setIsshowstockhistory(0);
        }
        // 闪光背景
        if (AppSettings2.getAppContext().flashEnabled) {
            mUserDataStorageVo.setIsflash(1);
        } else {
            mUserDataStorageVo.setIsflash(0);
        }
        // 10倍加速
        if (ConfigStore.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
            // Stored per user: the ConfigStore group is keyed by the current user name, so each
            // account has its own value, defaulting to false.
            mUserDataStorageVo.setTenaccelerate(1);
        } else {
            mUserDataStorageVo.setTenaccelerate(0);
        }
        // 自选股高亮
        if (AppSettings2.getAppContext().selfStockHighlight) {
            mUserDataStorageVo.setSelfstockhigh(1);
        } else {
            mUserDataStorageVo.setSelfstockhigh(0);
        }
        // vip功能
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("KChartSwitch",
                Context.MODE_PRIVATE);
        // 陈本追踪-a
        if (sharedPreferences.getBoolean("kchart_switch_chengben", false)) {
            // The six VIP switches come from the KChartSwitch preferences, and each one is sent as
            // 0 when its key is absent.
            mUserDataStorageVo.getVipsetting().zlcmzz = 1;
        } else {
            mUserDataStorageVo.getVipsetting().zlcmzz = 0;
        }
        // 双图展示 -b
        if (sharedPreferences.getBoolean("kchart_switch_shuangtu", false)) {
            mUserDataStorageVo.getVipsetting().stzf = 1;
        } else {
            mUserDataStorageVo.getVipsetting().stzf = 0;
        }
        // 大智慧信号 -c
        if (sharedPreferences.getBoolean("kchart_switch_dsignal", false)) {
            mUserDataStorageVo.getVipsetting().dxh = 1;
        } else {
            mUserDataStorageVo.getVipsetting().dxh = 0;
        }
        // 精准决策 - d
        if (sharedPreferences.getBoolean("KCHART_PARAMS_NR_ON", false)) {
            mUserDataStorageVo.getVipsetting().jzjy = 1;
        } else {
            mUserDataStorageVo.getVipsetting().jzjy = 0;
        }
        // 板峰无 - e
        if (sharedPreferences.getBoolean("KCHART_PARAMS_BDW_ON", false)) {
            mUserDataStorageVo.getVipsetting().bdw = 1;
        } else {
            mUserDataStorageVo.getVipsetting().bdw = 0;
        }
        // 游资天道 - f
        if (sharedPreferences.getBoolean("KCHART_PARAMS_GC_ON", false)) {
            mUserDataStorageVo.getVipsetting().yttd = 1;
        } else {
            mUserDataStorageVo.getVipsetting().yttd = 0;
        }
        // 刷新
        mUserDataStorageVo.getRefreshsetting().list = AppConfig.getInstance().listRefresh;
        // Refresh values are copied as they are, with no mapping, and updataDataStorage writes
        // them back the same way.
        mUserDataStorageVo.getRefreshsetting().kline = AppConfig.getInstance().getKlineRefresh();
        mUserDataStorageVo.getRefreshsetting().mine = AppConfig.getInstance().isMineRefresh();
        // 价格提醒
        if (AppSettings2.getAppContext().priceAlertEnabled) {
            mUserDataStorageVo.getPushsetting().pricealert = 1;
        } else {
            mUserDataStorageVo.getPushsetting().pricealert = 0;
        }
        // 自选股异动
        if (AppSettings2.getAppContext().selfStockPush) {
            mUserDataStorageVo.getPushsetting().selfstock = 1;
        } else {
            mUserDataStorageVo.getPushsetting().selfstock = 0;
        }
        // 三方普通个股消息
        if (AppSettings2.getAppContext().commonMsgPush) {
            mUserDataStorageVo.getPushsetting().commonmsg = 1;
        } else {
            mUserDataStorageVo.getPushsetting().commonmsg = 0;
        }
        // 三方策略提醒
        if (AppSettings2.getAppContext().strategyPush) {
            mUserDataStorageVo.getPushsetting().strategy = 1;
        } else {
            mUserDataStorageVo.getPushsetting().strategy = 0;
        }

        // k线默认复权与除权
        int exRights = StockVo.getExRights();
        // Maps the local ex-rights value to the synced code: 1 stays 1, 0 becomes 2 and anything
        // else becomes 0. updataDataStorage reverses this, so, for example, local 2 is sent as 0
        // and comes back as 2.
        if (exRights == 1) {
            mUserDataStorageVo.getKlinesetting().setAdjprice(1);
        } else if (exRights == 0) {
            mUserDataStorageVo.getKlinesetting().setAdjprice(2);
        } else {
            mUserDataStorageVo.getKlinesetting().setAdjprice(0);
        }
        // 趋势线
        if (mContext.getSharedPreferences("KChartSwitch", Context.MODE_PRIVATE).getBoolean(
                "KCHART_PARAMS_QK_ON", false)) {
            mUserDataStorageVo.getKlinesetting().setBreach(1);
        } else {
            mUserDataStorageVo.getKlinesetting().setBreach(0);
        }
        // 区间统计
        if (AppSettings.getInstance().sectionEnabled) {
            mUserDataStorageVo.getKlinesetting().setSection(1);
        } else {
            mUserDataStorageVo.getKlinesetting().setSection(0);
        }
        // 科创板
        if (AppSettings.getInstance().kechuangEnabled) {
            mUserDataStorageVo.getKlinesetting().kechuang = 1;
        } else {
            mUserDataStorageVo.getKlinesetting().kechuang = 0;
        }
        // MA设置
        if (AppSettings.getInstance().maEnabled) {
            mUserDataStorageVo.getKlinesetting().getMa().isshow = 1;
        } else {
            mUserDataStorageVo.getKlinesetting().getMa().isshow = 0;
        }
        // MA periods are copied into the existing list as strings; updataDataStorage parses them
        // back with intListToArray.
        mUserDataStorageVo.getKlinesetting().getMa().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getMa().value, AppSettings.getInstance().maValues);
        // 火箭发射
        if (ShortThreadConfig.getInstance().summaryEnabled) {
            // Each short-line switch below is sent as 1 when its ShortThreadConfig flag is true
            // and as 0 otherwise.
            mUserDataStorageVo.getShortlinesetting().rocketlaunch = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().rocketlaunch = 0;
        }
        // 加速下跌
        if (ShortThreadConfig.getInstance().orderDetailEnabled) {
            mUserDataStorageVo.getShortlinesetting().acceleratefall = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().acceleratefall = 0;
        }
        // 大单净买入
        if (ShortThreadConfig.getInstance().bigOrderBuyEnabled) {
            mUserDataStorageVo.getShortlinesetting().bigbuy = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().bigbuy = 0;
        }
        // 大单净卖出
        if (ShortThreadConfig.getInstance().bigOrderSellEnabled) {
            mUserDataStorageVo.getShortlinesetting().bigsell = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().bigsell = 0;
        }
        // 大单买入
        if (ShortThreadConfig.getInstance().bigMoveBuyEnabled) {
            mUserDataStorageVo.getShortlinesetting().bigbuyorder = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().bigbuyorder = 0;
        }
        // 大单卖出
        if (ShortThreadConfig.getInstance().bigMoveSellEnabled) {
            mUserDataStorageVo.getShortlinesetting().bigsellorder = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().bigsellorder = 0;
        }
        // 上方压单
        if (ShortThreadConfig.getInstance().orderBuyAlertEnabled) {
            mUserDataStorageVo.getShortlinesetting().buyorderdiv = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().buyorderdiv = 0;
        }
        // 下方压单
        if (ShortThreadConfig.getInstance().orderSellAlertEnabled) {
            mUserDataStorageVo.getShortlinesetting().sellorderdiv = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().sellorderdiv = 0;
        }
        // 最新机构增仓
        if (ShortThreadConfig.getInstance().institutionBuyChartEnabled) {
            mUserDataStorageVo.getShortlinesetting().mineorgbuy = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().mineorgbuy = 0;
        }
        // 最新机构减仓
        if (ShortThreadConfig.getInstance().institutionSellChartEnabled) {
            mUserDataStorageVo.getShortlinesetting().mineorgsell = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().mineorgsell = 0;
        }
        // 主力增仓
        if (ShortThreadConfig.getInstance().institutionBuyEnabled) {
            mUserDataStorageVo.getShortlinesetting().orgbuy = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().orgbuy = 0;
        }
        // 主力减仓
        if (ShortThreadConfig.getInstance().institutionSellEnabled) {
            mUserDataStorageVo.getShortlinesetting().orgsell = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().orgsell = 0;
        }
        if (ShortThreadConfig.getInstance().volumeBreakoutEnabled) {
            // volumeBreakoutEnabled is carried in the getlimitup field, and updataDataStorage
            // restores it from that field through setVolumeBreakoutEnabled.
            mUserDataStorageVo.getShortlinesetting().getlimitup = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().getlimitup = 0;
        }
        if (ShortThreadConfig.getInstance().blockTradeEnabled) {
            // blockTradeEnabled is carried in the openlimitup field and restored from it through
            // setBlockTradeEnabled.
            mUserDataStorageVo.getShortlinesetting().openlimitup = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().openlimitup = 0;
        }
        // 突然拉升
        if (ShortThreadConfig.getInstance().rapidRiseEnabled) {
            mUserDataStorageVo.getShortlinesetting().pullindex = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().pullindex = 0;
        }
        // 突然砸盘
        if (ShortThreadConfig.getInstance().surgeWarningEnabled) {
            mUserDataStorageVo.getShortlinesetting().pushindex = 1;
        } else {
            mUserDataStorageVo.getShortlinesetting().pushindex = 0;
        }
        // 指标设置
        String[] indicatorNames = AppSettings.getInstance().indicatorNames;
        // Flags are indexed in parallel with the names, so the flag array must be at least as long
        // as the name array. Each loop below finds one indicator by exact name and records its
        // flag, its position and its parameters. Example: with names ["MACD", "VOL", ...], VOL
        // gets index 1 and the flag at position 1.
        byte[] indicatorFlags = AppSettings.getInstance().getIndicatorFlags();
        // VOL
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("VOL".equals(indicatorNames[i])) {
                // isshow receives the raw byte flag, not a value mapped to 0 or 1.
                mUserDataStorageVo.getKlinesetting().getVol().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getVol().index = i;
                mUserDataStorageVo.getKlinesetting().getVol().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getVol().value, AppSettings.getInstance().volValues);
                // break stops at the first match, so a name that appears twice reports only its
                // first position.
                break;
            }
        }
        // MACD
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("MACD".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getMacd().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getMacd().index = i;
                // MACD, DMA and BOLL parameters are sent as strings taken from fixed array
                // positions. The MACD and DMA arrays must therefore hold at least three values,
                // and the BOLL array at least two.
                mUserDataStorageVo.getKlinesetting().getMacd().shortX = "" + AppSettings.getInstance().macdValues[0];
                mUserDataStorageVo.getKlinesetting().getMacd().longX = "" + AppSettings.getInstance().macdValues[1];
                mUserDataStorageVo.getKlinesetting().getMacd().mvalue = "" + AppSettings.getInstance().macdValues[2];
                break;
            }
        }
        // KDJ
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("KDJ".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getKdj().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getKdj().index = i;
                mUserDataStorageVo.getKlinesetting().getKdj().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getKdj().value, AppSettings.getInstance().kdjValues);
                break;
            }
        }
        // RSI
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("RSI".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getRsi().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getRsi().index = i;
                mUserDataStorageVo.getKlinesetting().getRsi().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getRsi().value, AppSettings.getInstance().rsiValues);
                break;
            }
        }
        // BIAS
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("BIAS".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getBias().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getBias().index = i;
                mUserDataStorageVo.getKlinesetting().getBias().value = intArrayToList(mUserDataStorageVo.getKlinesetting().getBias().value, AppSettings.getInstance().biasValues);
                break;
            }
        }
        // CCI
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("CCI".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getCci().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getCci().index = i;
                // CCI sends only its first value, as a string.
                mUserDataStorageVo.getKlinesetting().getCci().value = "" + AppSettings.getInstance().cciValues[0];
                break;
            }
        }
        // W&R
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("W&R".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getWr().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getWr().index = i;
                // Only the first W&R value is synced; updataDataStorage rebuilds the W&R array
                // from it.
                mUserDataStorageVo.getKlinesetting().getWr().value = "" + AppSettings.getInstance().wrValues[0];
                break;
            }
        }
        // BOLL
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("BOLL".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getBoll().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getBoll().index = i;
                mUserDataStorageVo.getKlinesetting().getBoll().standarddev = "" + AppSettings.getInstance().bollValues[0];
                mUserDataStorageVo.getKlinesetting().getBoll().width = "" + AppSettings.getInstance().bollValues[1];
                break;
            }
        }
        // DMA
        for (int i = 0; i < indicatorNames.length; i++) {
            if ("DMA".equals(indicatorNames[i])) {
                mUserDataStorageVo.getKlinesetting().getDma().isshow = indicatorFlags[i];
                mUserDataStorageVo.getKlinesetting().getDma().index = i;
                mUserDataStorageVo.getKlinesetting().getDma().shortX = "" + AppSettings.getInstance().dmaValues[0];
                mUserDataStorageVo.getKlinesetting().getDma().longX = "" + AppSettings.getInstance().dmaValues[1];
                mUserDataStorageVo.getKlinesetting().getDma().mvalue = "" + AppSettings.getInstance().dmaValues[2];
                break;
            }
        }
    }

    /**
     * The visible activity must be passed here for synced look and screen-on changes to reach it
     * straight away.
     */
    public void setMcurrentActivity(Activity mcurrentActivity) {
        this.mcurrentActivity = mcurrentActivity;
    }

    /**
     * 将同步数据应用到本地设置
     */
    public void updataDataStorage() {
        // Writes each snapshot value into the local settings stores and does nothing when no
        // snapshot exists. handleResponse calls it after a pull has replaced the snapshot with the
        // server copy.
        if (mUserDataStorageVo != null) {
            // 皮肤 (0：白色 1：黑色)
            if (mUserDataStorageVo.getSkin() == 0) {
                // 切换到白色
                AppSettings2.getAppContext().lookFace = LookFace.WHITE;
                // Skin 0 is stored as look face 1 and any other skin as 0, the reverse of the
                // mapping in initDataStorage.
                mDb.saveInt("dzh_look_face", 1);
                mDb.closeCursorAndDatabase();
            } else {
                // 切换到黑色
                AppSettings2.getAppContext().lookFace = LookFace.BLACK;
                mDb.saveInt("dzh_look_face", 0);
                mDb.closeCursorAndDatabase();
            }
            // Refreshes the visible screen only when the stored activity is a BaseActivity.
            if (mcurrentActivity != null && mcurrentActivity instanceof BaseActivity) {
                ((BaseActivity) mcurrentActivity).setLookFace();
            }

            // 设置屏幕常亮
            AppSettings2.getAppContext().screenOn = mUserDataStorageVo.getScreenlighted() == 1;
            // The in-memory flag is set first, then persisted as 1 or 0 and applied to the stored
            // activity.
            mDb.saveInt("SCREEN_ON_OR_OFF", AppSettings2.getAppContext().screenOn ? 1 : 0);
            mDb.closeCursorAndDatabase();
            AppSettings2.getAppContext().applyScreenSetting(mcurrentActivity);
            // 设置同步头像
            mDb.saveInt("show_user_avatar_by_wifi", mUserDataStorageVo.getWifishowheaderimage());
            mDb.closeCursorAndDatabase();
            // 设置分时图闪电
            if (mUserDataStorageVo.getShortline() == 1) {
                // 打开分时图闪电
                ShortThreadConfig.getInstance().setEnabled(true);
            } else {
                // 关闭分时图闪电
                ShortThreadConfig.getInstance().setEnabled(false);
            }
            // 是否显示盘中今日数据
            if (mUserDataStorageVo.getIsshowstockhistory() == 1) {
                ConfigStore.getInstance().putBoolean("selfstock_show_latest", "selfstock_show_latest", true);
            } else {
                ConfigStore.getInstance().putBoolean("selfstock_show_latest", "selfstock_show_latest", false);
            }
            // 设置闪光背景
            if (mUserDataStorageVo.getIsflash() == 1) {
                AppSettings2.getAppContext().flashEnabled = true;
            } else {
                AppSettings2.getAppContext().flashEnabled = false;
            }
            // Persisted as the raw synced int, unlike the highlight value below, which is saved as
            // 1 or 0.
            mDb.saveInt("SELF_STOCK_BG_ANIMATE", mUserDataStorageVo.getIsflash());
            mDb.closeCursorAndDatabase();
            // 设置10加速开关
            if (mUserDataStorageVo.getTenaccelerate() == 1) {
                // Written under the current user's name, the same per-user key that
                // initDataStorage reads.
                ConfigStore.getInstance().putBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), true);
            } else {
                ConfigStore.getInstance().putBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false);
            }
            // 设置自选股高亮
            if (mUserDataStorageVo.getSelfstockhigh() == 1) {
                AppSettings2.getAppContext().selfStockHighlight = true;
                mDb.saveInt("SELF_STOCK_HIGH_LIGHT", 1);
                mDb.closeCursorAndDatabase();
            } else {
                AppSettings2.getAppContext().selfStockHighlight = false;
                mDb.saveInt("SELF_STOCK_HIGH_LIGHT", 0);
                mDb.closeCursorAndDatabase();
            }
            // 陈本追踪-a
            if (mUserDataStorageVo.getVipsetting().zlcmzz == 1) {
                AppSettings.getInstance().setCostEnabled(true);
            } else {
                AppSettings.getInstance().setCostEnabled(false);
            }
            // 双图展示 -b
            if (mUserDataStorageVo.getVipsetting().stzf == 1) {
                AppSettings.getInstance().setDoubleChart(true);
            } else {
                AppSettings.getInstance().setDoubleChart(false);
            }
            // 大智慧信号 -c
            if (mUserDataStorageVo.getVipsetting().dxh == 1) {
                AppSettings.getInstance().setDsignalEnabled(true);
            } else {
                AppSettings.getInstance().setDsignalEnabled(false);
            }
            // 精准决策 - d
            if (mUserDataStorageVo.getVipsetting().jzjy == 1) {
                AppSettings.getInstance().setNrEnabled(true);
            } else {
                AppSettings.getInstance().setNrEnabled(false);
            }
            // 板峰无 - e
            if (mUserDataStorageVo.getVipsetting().bdw == 1) {
                AppSettings.getInstance().setBdwEnabled(true);
            } else {
                AppSettings.getInstance().setBdwEnabled(false);
            }
            // 游资天道 - f
            if (mUserDataStorageVo.getVipsetting().yttd == 1) {
                AppSettings.getInstance().setYttdEnabled(true);
            } else {
                AppSettings.getInstance().setYttdEnabled(false);
            }
            // 刷新频率
            AppConfig.getInstance().setListRefresh(mUserDataStorageVo.getRefreshsetting().list);
            AppConfig.getInstance().setKlineRefresh(mUserDataStorageVo.getRefreshsetting().kline);
            AppConfig.getInstance().setMineRefresh(mUserDataStorageVo.getRefreshsetting().mine);
            // 价格提醒
            if (mUserDataStorageVo.getPushsetting().pricealert == 1) {
                AppSettings2.getAppContext().setPriceAlertEnabled(true);
            } else {
                AppSettings2.getAppContext().setPriceAlertEnabled(false);
            }
            // 自选股异动
            if (mUserDataStorageVo.getPushsetting().selfstock == 1) {
                AppSettings2.getAppContext().setSelfStockPush(true);
            } else {
                AppSettings2.getAppContext().setSelfStockPush(false);
            }
            // 三方普通个股消息
            if (mUserDataStorageVo.getPushsetting().commonmsg == 1) {
                AppSettings2.getAppContext().setCommonMsgPush(true);
            } else {
                AppSettings2.getAppContext().setCommonMsgPush(false);
            }
            // 三方策略提醒
            if (mUserDataStorageVo.getPushsetting().strategy == 1) {
                AppSettings2.getAppContext().setStrategyPush(true);
            } else {
                AppSettings2.getAppContext().setStrategyPush(false);
            }
            // 设置K线默认复权与除权
            int xr = 0;
            // Reverse of the ex-rights mapping in initDataStorage: adjprice 1 gives 1, 2 gives 0,
            // and any other value, including 0, gives 2.
            if (mUserDataStorageVo.getKlinesetting().getAdjprice() == 1) {
                // 除权
                xr = 1;
            } else if (mUserDataStorageVo.getKlinesetting().getAdjprice() == 2) {
                // 复权
                xr = 0;
            } else {
                xr = 2;
            }
            // Assigned directly to the static field, while initDataStorage reads it through
            // StockVo.getExRights.
            StockVo.exRights = xr;
            // 设置趋势线
            if (mUserDataStorageVo.getKlinesetting().getBreach() == 1) {
                AppSettings.getInstance().setBreachEnabled(true);
            } else {
                AppSettings.getInstance().setBreachEnabled(false);
            }
            // 设置区间统计
            if (mUserDataStorageVo.getKlinesetting().getSection() == 1) {
                AppSettings.getInstance().setSectionEnabled(true);
            } else {
                AppSettings.getInstance().setSectionEnabled(false);
            }
            // 设置ma
            if (mUserDataStorageVo.getKlinesetting().getMa().isshow == 1) {
                AppSettings.getInstance().setMaEnabled(true);
            } else {
                AppSettings.getInstance().setMaEnabled(false);
            }
            // A non-numeric MA entry throws here, and every step after it in this method is
            // skipped.
            AppSettings.getInstance().setMaValues(intListToArray(mUserDataStorageVo.getKlinesetting().getMa().value));
            // 设置大单买入
            if (mUserDataStorageVo.getShortlinesetting().bigbuyorder == 1) {
                ShortThreadConfig.getInstance().setBigMoveBuyEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setBigMoveBuyEnabled(false);
            }
            // 设置大单卖出
            if (mUserDataStorageVo.getShortlinesetting().bigsellorder == 1) {
                ShortThreadConfig.getInstance().setBigMoveSellEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setBigMoveSellEnabled(false);
            }
            // 设置上方压单
            if (mUserDataStorageVo.getShortlinesetting().buyorderdiv == 1) {
                ShortThreadConfig.getInstance().setOrderBuyAlertEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setOrderBuyAlertEnabled(false);
            }
            // 设置下方压单
            if (mUserDataStorageVo.getShortlinesetting().sellorderdiv == 1) {
                ShortThreadConfig.getInstance().setOrderSellAlertEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setOrderSellAlertEnabled(false);
            }
            // 最新机构增仓
            if (mUserDataStorageVo.getShortlinesetting().mineorgbuy == 1) {
                ShortThreadConfig.getInstance().setInstitutionBuyChartEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setInstitutionBuyChartEnabled(false);
            }
            // 最新机构减仓
            if (mUserDataStorageVo.getShortlinesetting().mineorgsell == 1) {
                ShortThreadConfig.getInstance().setInstitutionSellChartEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setInstitutionSellChartEnabled(false);
            }
            // 主力增仓
            if (mUserDataStorageVo.getShortlinesetting().orgbuy == 1) {
                ShortThreadConfig.getInstance().setInstitutionBuyEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setInstitutionBuyEnabled(false);
            }
            // 主力减仓
            if (mUserDataStorageVo.getShortlinesetting().orgsell == 1) {
                ShortThreadConfig.getInstance().setInstitutionSellEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setInstitutionSellEnabled(false);
            }
            // getlimitup and openlimitup carry the volume-breakout and block-trade switches,
            // matching how initDataStorage filled them.
            if (mUserDataStorageVo.getShortlinesetting().getlimitup == 1) {
                ShortThreadConfig.getInstance().setVolumeBreakoutEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setVolumeBreakoutEnabled(false);
            }
            if (mUserDataStorageVo.getShortlinesetting().openlimitup == 1) {
                ShortThreadConfig.getInstance().setBlockTradeEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setBlockTradeEnabled(false);
            }
            // 突然拉升
            if (mUserDataStorageVo.getShortlinesetting().pullindex == 1) {
                ShortThreadConfig.getInstance().setRapidRiseEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setRapidRiseEnabled(false);
            }
            // 突然砸盘
            if (mUserDataStorageVo.getShortlinesetting().pushindex == 1) {
                ShortThreadConfig.getInstance().setSurgeWarningEnabled(true);
            } else {
                ShortThreadConfig.getInstance().setSurgeWarningEnabled(false);
            }
            // 设置指标
            String[] indicatorName = AppSettings.getInstance().indicatorNames;
            // Rebuilds the indicator order from the synced indices instead of editing the current
            // arrays; each indicator is placed at its own index. Example: VOL at index 1 and MACD
            // at index 0 give names ["MACD", "VOL", ...]. Slots that no indicator claims stay null
            // with flag 0. When two indicators share an index, the one handled later in this
            // method keeps the slot.
            String[] indicatorNames = new String[indicatorName.length];
            byte[] indicatorFlags = new byte[indicatorName.length];
            // 设置VOL的状态和指标
            int vol = mUserDataStorageVo.getKlinesetting().getVol().index;
            // An index at or beyond the current number of names skips this indicator entirely, so
            // its slot stays empty and its parameters in AppSettings are left as they were.
            if (vol < indicatorNames.length) {
                indicatorFlags[vol] = (byte) mUserDataStorageVo.getKlinesetting().getVol().isshow;
                indicatorNames[vol] = "VOL";
                AppSettings.getInstance().setVolValues(intListToArray(mUserDataStorageVo.getKlinesetting().getVol().value));
            }
            // 设置MACD的状态和指标
            int macd = mUserDataStorageVo.getKlinesetting().getMacd().index;
            if (macd < indicatorNames.length) {
                indicatorFlags[macd] = (byte) mUserDataStorageVo.getKlinesetting().getMacd().isshow;
                indicatorNames[macd] = "MACD";
                int[] macdValues = new int[3];
                // The string parameters are parsed back to ints. A non-numeric value throws
                // NumberFormatException and stops the rest of this method, including
                // setIndicatorNames.
                macdValues[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getMacd().shortX);
                macdValues[1] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getMacd().longX);
                macdValues[2] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getMacd().mvalue);
                AppSettings.getInstance().setMacdValues(macdValues);
            }
            // 设置KDJ的状态和指标
            int kdj = mUserDataStorageVo.getKlinesetting().getKdj().index;
            if (kdj < indicatorNames.length) {
                indicatorFlags[kdj] = (byte) mUserDataStorageVo.getKlinesetting().getKdj().isshow;
                indicatorNames[kdj] = "KDJ";
                AppSettings.getInstance().setKdjValues(intListToArray(mUserDataStorageVo.getKlinesetting().getKdj().value));
            }
            // 设置RSI的状态和指标
            int rsi = mUserDataStorageVo.getKlinesetting().getRsi().index;
            if (rsi < indicatorNames.length) {
                indicatorFlags[rsi] = (byte) mUserDataStorageVo.getKlinesetting().getRsi().isshow;
                indicatorNames[rsi] = "RSI";
                AppSettings.getInstance().setRsiValues(intListToArray(mUserDataStorageVo.getKlinesetting().getRsi().value));
            }
            // 设置BIAS的状态和指标
            int bias = mUserDataStorageVo.getKlinesetting().getBias().index;
            if (bias < indicatorNames.length) {
                indicatorFlags[bias] = (byte) mUserDataStorageVo.getKlinesetting().getBias().isshow;
                indicatorNames[bias] = "BIAS";
                AppSettings.getInstance().setBiasValues(intListToArray(mUserDataStorageVo.getKlinesetting().getBias().value));
            }
            // 设置CCI的状态和指标
            int cci = mUserDataStorageVo.getKlinesetting().getCci().index;
            if (cci < indicatorNames.length) {
                indicatorFlags[cci] = (byte) mUserDataStorageVo.getKlinesetting().getCci().isshow;
                indicatorNames[cci] = "CCI";
                int[] cciValues = new int[1];
                cciValues[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getCci().value);
                AppSettings.getInstance().setCciValues(cciValues);
            }
            // 设置W&R的状态和指标
            int wr = mUserDataStorageVo.getKlinesetting().getWr().index;
            if (wr < indicatorNames.length) {
                indicatorFlags[wr] = (byte) mUserDataStorageVo.getKlinesetting().getWr().isshow;
                indicatorNames[wr] = "W&R";
                int[] wrValues = new int[2];
                wrValues[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getWr().value);
                // Only the first W&R value comes from the synced data; the second element is a
                // fixed constant.
                wrValues[1] = 28;
                AppSettings.getInstance().setWrValues(wrValues);
            }
            // 设置BOLL的状态和指标
            int boll = mUserDataStorageVo.getKlinesetting().getBoll().index;
            if (boll < indicatorNames.length) {
                indicatorFlags[boll] = (byte) mUserDataStorageVo.getKlinesetting().getBoll().isshow;
                indicatorNames[boll] = "BOLL";
                int[] bollValues = new int[2];
                bollValues[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getBoll().standarddev);
                bollValues[1] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getBoll().width);
                AppSettings.getInstance().setBollValues(bollValues);
            }
            // 设置DMA的状态和指标
            int dma = mUserDataStorageVo.getKlinesetting().getDma().index;
            if (dma < indicatorNames.length) {
                indicatorFlags[dma] = (byte) mUserDataStorageVo.getKlinesetting().getDma().isshow;
                indicatorNames[dma] = "DMA";
                int[] dmaValues = new int[3];
                dmaValues[0] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getDma().shortX);
                dmaValues[1] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getDma().longX);
                dmaValues[2] = Integer.valueOf(mUserDataStorageVo.getKlinesetting().getDma().mvalue);
                AppSettings.getInstance().setDmaValues(dmaValues);
            }
            // Names and flags are installed together at the end, so they are replaced only when
            // every indicator above was applied without an exception.
            AppSettings.getInstance().setIndicatorNames(indicatorNames);
            AppSettings.getInstance().setIndicatorFlags(indicatorFlags);
        }
    }
}
