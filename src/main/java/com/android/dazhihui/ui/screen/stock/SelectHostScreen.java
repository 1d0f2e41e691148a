/*
 * Lets the user measure response speed to every dispatch host, see which host is current, and
 * switch to another one. On start, and on each tap of the test button, startSpeedTest gives each
 * address a ConnectionHandler and a request and connects them all while a progress dialog shows.
 * Each reply, error or timeout reaches this class through the RequestListener methods, which count
 * finished requests in pendingCount and close the dialog after the last one. UI updates arrive
 * through the handler as codes 1 to 3, which repaint a row's speed, the selection mark or the IP
 * labels. Picking a row calls switchHost directly, or only after a confirm dialog when trading is
 * logged in.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ads.DispatchManager;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.store.LocalDataStore;
import app.ui.listeners.DialogFactory;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.stock.chart.detail.HostConnectionListener;
import app.stock.chart.detail.HostPingHandler;
import app.stock.chart.detail.HostSelectConnectionHandler;
import core.app.base.ui.view.screen.SwitchHostConfirmListener;
import core.app.base.ui.web.WebConfig;
import app.format.AppConfig;
import app.format.PermissionRequester;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.ConnectionHandler;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class SelectHostScreen extends BaseActivity implements DzhHeader.HeaderListener, RequestListener {
    /**
     * Assigned in init before the first startSpeedTest, which reads the address list and builds
     * requests through it.
     */
    public AppSettings2 manager;
    public FrameLayout stockChangeLayout;
    public Button testButton;
    public CheckBox szyCheckBox;
    /**
     * Fetched once in init; sets the adapter's row count and is the list that findSelectedIndex
     * and item clicks index into.
     */
    public List<DispatchAddr> dispatchAddrs = null;
    /**
     * Number of speed-test requests that have finished in the current round; startSpeedTest starts
     * a new round only while it is zero.
     */
    public int pendingCount = 0;
    /**
     * Built on the first switch and reused by later ones; its validator differs from the one the
     * speed-test handlers use.
     */
    public ConnectionHandler tradeHandler = null;
    /**
     * One handler per dispatch address, created on the first test and reused by later tests, so
     * its slots line up with the address list by index.
     */
    public ConnectionHandler[] marketHandlers = null;
    public NoScrollListView listView = null;
    public HostAdapter adapter = null;
    public DzhHeader header = null;
    public String[] hostNames = null;
    public Dialog progressDialog = null;
    /**
     * Per-address connect time in milliseconds, recreated each test round with the same indices as
     * marketHandlers.
     */
    public long[] startTimes = null;
    public String[] speeds = null;
    /**
     * Row holding the check mark; -1 marks no row, and it keeps its old value when
     * findSelectedIndex finds no match.
     */
    public int selectedIndex = -1;
    /**
     * Cleared when a test is asked for with no network, so the adapter blanks every speed cell.
     */
    public boolean showSpeed = true;
    public TextView netTypeText = null;
    public TextView marketIpText = null;
    public TextView tradeIpText = null;
    /**
     * Messages: 1 carries "index,speed" text for one row, 2 re-finds the current host and redraws
     * the list, 3 refreshes the IP labels.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String temp = (String) msg.obj;
                    String[] strings = temp.split(",");
                    int index = Integer.valueOf(strings[0]).intValue();
                    String speed = strings[1];
                    // Only visible rows have child views, and children are numbered from the first
                    // visible one; with first visible 2, index 4 is child 2. Rows out of view pick
                    // up the speed from speeds the next time getView binds them.
                    int start = SelectHostScreen.this.listView.getFirstVisiblePosition();
                    int end = SelectHostScreen.this.listView.getLastVisiblePosition();
                    if (index >= start && index <= end) {
                        View view = SelectHostScreen.this.listView.getChildAt(index - start);
                        HostViewHolder holder = (HostViewHolder) view.getTag();
                        holder.speedText.setText(speed);
                        return;
                    }
                    return;
                case 2:
                    SelectHostScreen.this.findSelectedIndex();
                    SelectHostScreen.this.adapter.notifyDataSetChanged();
                    return;
                case 3:
                    SelectHostScreen.this.showCurrentIps();
                    return;
                default:
                    return;
            }
        }
    };
    public BroadcastReceiver networkReceiver = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // The order below matters: the adapter must exist and manager must be set before
        // startSpeedTest, which uses both.
        setContentView(R.layout.select_host_activity);
        this.testButton = (Button) findViewById(R.id.btn_test);
        this.listView = (NoScrollListView) findViewById(R.id.listView);
        this.header = (DzhHeader) findViewById(R.id.customHeader);
        this.header.create(this, this);
        this.netTypeText = (TextView) findViewById(R.id.tvCurNetType);
        this.marketIpText = (TextView) findViewById(R.id.tvMarketIp);
        this.tradeIpText = (TextView) findViewById(R.id.tvTradeIp);
        this.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectHostScreen.this.startSpeedTest();
            }
        });
        this.stockChangeLayout = (FrameLayout) findViewById(R.id.fl_stock_change);
        // The switch is shown only when the resource flag allows it; its state is saved as 1 or 0
        // under "szy_switch" and any non-zero value reads as checked.
        if (getResources().getBoolean(R.bool.isSupportSzy)) {
            this.stockChangeLayout.setVisibility(View.VISIBLE);
            this.szyCheckBox = (CheckBox) findViewById(R.id.cb_stock_szy);
            boolean isShowed = LocalDataStore.getInstance().getInt("szy_switch", 0) != 0;
            this.szyCheckBox.setChecked(isShowed);
            this.szyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LocalDataStore.getInstance().saveInt("szy_switch", 1);
                    } else {
                        LocalDataStore.getInstance().saveInt("szy_switch", 0);
                    }
                }
            });
        } else {
            this.stockChangeLayout.setVisibility(View.GONE);
        }
        this.dispatchAddrs = AppSettings2.getInstance().getDispatchAddrs();
        // On a test server, unless the common JSON test flag is also set, row names come from a
        // comma-separated resource string instead of the dispatch manager.
        boolean isServerTest = AppConfig.isTestServer() && !DzhApplication.instance.getResources().getBoolean(R.bool.common_json_test);
        if (isServerTest) {
            String serverName = DzhApplication.instance.getResources().getString(R.string.MARKET_SERVER_NAME);
            AppConfig.serverNames = serverName.split(",");
        } else {
            AppConfig.serverNames = DispatchManager.getInstance().serverNames;
        }
        this.hostNames = AppConfig.serverNames;
        this.progressDialog = DialogFactory.createDialog(this, DialogFactory.DialogType.COMMON);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Run before the adapter is attached so the first draw already marks the current host.
        findSelectedIndex();
        this.adapter = new HostAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.manager = AppSettings2.getInstance();
        startSpeedTest();
        showCurrentIps();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Network types 0 and 1 are the platform's mobile and Wi-Fi types; the label is
                // refreshed when either is connected and cleared when neither is.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(0);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
                if (mobileNetworkInfo.isConnected() || wifiNetworkInfo.isConnected()) {
                    SelectHostScreen.this.updateNetType();
                } else {
                    SelectHostScreen.this.netTypeText.setText("");
                }
            }
        };
        registerReceiver(this.networkReceiver, filter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // No network gives a toast, tapping the current host does nothing, a logged-in
                // trade session goes through a confirm dialog that carries the position, and
                // otherwise the switch starts at once.
                if (!NetworkManager.getInstance().networkAvailable) {
                    PriceFormat.showToast(SelectHostScreen.this, "请检查您的网络");
                } else if (SelectHostScreen.this.selectedIndex == position) {
                } else {
                    if (TradeManager.isLoggedIn()) {
                        // Switching host logs out of trading, so ask first
                        SelectHostScreen screen = SelectHostScreen.this;
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(screen.getString(R.string.warn));
                        dialog.content = "您已登录交易，切换站点会退出交易，确认切换站点？";
                        dialog.setConfirm(screen.getString(R.string.confirm), new SwitchHostConfirmListener(screen, position));
                        dialog.setCancel(screen.getString(R.string.cancel), (BaseDialog.ButtonListener) null);
                        dialog.show(screen);
                    } else {
                        SelectHostScreen.switchHost(SelectHostScreen.this, SelectHostScreen.this.dispatchAddrs.get(position));
                    }
                }
            }
        });
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        this.header.changeLookFace();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Any reply, whatever its content, counts as one finished request; once the screen is
        // finishing, none are counted.
        super.handleResponse(request, response);
        if (isFinishing()) {
            return;
        }
        onTestFinished();
    }

    @Override
    public void netException(Requestable request, Exception e) {
        // A failed request first has its row's speed blanked, then counts as finished like a
        // reply.
        super.netException(request, e);
        if (isFinishing()) {
            return;
        }
        onRequestFailed(request);
        onTestFinished();
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (isFinishing()) {
            return;
        }
        onRequestFailed(request);
        onTestFinished();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity window, and the receiver
        // registered in init is unregistered.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
    }

    /**
     * Finds the failed request's handler by matching its "host:port" extra with each market
     * handler's host and port, then blanks that speed and posts a code 1 message for the row;
     * without a match nothing changes.
     */
    public final void onRequestFailed(Requestable request) {
        String hostStr = request.getExtra().toString();
        String[] strings = hostStr.split(":");
        ConnectionHandler[] handlers = this.marketHandlers;
        int length = handlers.length;
        for (int i = 0; i < length; i++) {
            ConnectionHandler handler = handlers[i];
            if (handler.host.equals(strings[0]) && handler.port == Integer.valueOf(strings[1]).intValue()) {
                this.speeds[i] = "";
                Message message = Message.obtain(this.handler, 1);
                message.obj = i + "," + this.speeds[i];
                this.handler.sendMessage(message);
                return;
            }
        }
    }

    public final void onTestFinished() {
        this.pendingCount++;
        // With 3 addresses the third call dismisses the dialog and resets the count so the test
        // button can run again; the reset happens only while the dialog is still showing.
        if (this.pendingCount == this.dispatchAddrs.size() && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.pendingCount = 0;
        }
    }

    public final void startSpeedTest() {
        // With no network the speed column is blanked, the net-type label is cleared and no
        // requests go out.
        if (!NetworkManager.getInstance().networkAvailable) {
            this.showSpeed = false;
            this.adapter.notifyDataSetChanged();
            this.netTypeText.setText("");
            return;
        }
        findSelectedIndex();
        this.showSpeed = true;
        // A non-zero count means a round is still running, so a second tap only refreshes the
        // selection and net-type label.
        if (this.pendingCount == 0) {
            this.progressDialog.show();
            ArrayList<DispatchAddr> dispatchAddrs = (ArrayList<DispatchAddr>) this.manager.getDispatchAddrs();
            this.startTimes = new long[dispatchAddrs.size()];
            this.speeds = new String[dispatchAddrs.size()];
            if (this.marketHandlers == null) {
                this.marketHandlers = new ConnectionHandler[dispatchAddrs.size()];
                for (int i = 0; i < dispatchAddrs.size(); i++) {
                    this.marketHandlers[i] = new HostSelectConnectionHandler(this, this);
                    this.marketHandlers[i].validator = new HostPingHandler(this);
                }
            }
            // All requests are wired to their handlers first; the second loop then sets each host
            // and port and connects, and stamps the start time right after each connect call.
            for (int i = 0; i < dispatchAddrs.size(); i++) {
                ScreenRequest request = this.manager.createRequest(dispatchAddrs.get(i));
                request.setListener(this);
                request.extra = dispatchAddrs.get(i).host.trim();
                ConnectionHandler handler = this.marketHandlers[i];
                handler.request = request;
                request.callback = handler;
            }
            for (int i = 0; i < dispatchAddrs.size(); i++) {
                String[] addrs = Functions.splitAddress(dispatchAddrs.get(i));
                ConnectionHandler handler = this.marketHandlers[i];
                String host = addrs[0].trim();
                // Expects splitAddress to return the host first and a numeric port second.
                int port = Integer.parseInt(addrs[1].trim());
                handler.host = host;
                handler.port = port;
                this.marketHandlers[i].connect();
                this.startTimes[i] = System.currentTimeMillis();
            }
        }
        updateNetType();
    }

    /**
     * Matches the trimmed host of each address against ScrectScreen.currentDiaoduAddress; the
     * first equal one becomes the selection.
     */
    public final void findSelectedIndex() {
        int size = this.dispatchAddrs.size();
        for (int i = 0; i < size; i++) {
            if (ScrectScreen.currentDiaoduAddress != null && ScrectScreen.currentDiaoduAddress.equals(this.dispatchAddrs.get(i).host.trim())) {
                this.selectedIndex = i;
                return;
            }
        }
    }

    public final void showCurrentIps() {
        String marketIp = AppSettings2.getInstance().marketAddress;
        String tradeIp = AppSettings2.getInstance().tradeAddress;
        this.marketIpText.setText(formatHost(marketIp));
        this.tradeIpText.setText(formatHost(tradeIp));
    }

    // Shortens an address to its last two parts
    public final String formatHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return "--";
        }
        String[] strings = host.split(":");
        if (strings.length > 3) {
            return new StringBuilder("").append(strings[strings.length - 2]).append(".").append(strings[strings.length - 1]).toString();
        }
        String[] ipParts = strings[0].split("\\.");
        return new StringBuilder("").append(ipParts[2]).append(".").append(ipParts[3]).toString();
    }

    // On Wi-Fi the text is cleared, otherwise the carrier name is shown
    public void updateNetType() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService("connectivity");
        boolean isWIFI = false;
        // Type 1 is the platform's Wi-Fi type; CONNECTING counts as Wi-Fi as well, and a null
        // NetworkInfo counts as not Wi-Fi.
        NetworkInfo mobNetInfo = connec.getNetworkInfo(1);
        if (mobNetInfo != null) {
            NetworkInfo.State mobile = mobNetInfo.getState();
            if (mobile != null && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {
                isWIFI = true;
            } else {
                isWIFI = false;
            }
        }
        if (isWIFI) {
            this.netTypeText.setText("");
            return;
        }
        // The permissionUtil field keeps the requester so onDenied can read its request code; a
        // denial runs the same path as a grant, so the label is set either way.
        this.permissionUtil = new PermissionRequester(this, new String[]{"android.permission.READ_PHONE_STATE"}, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(boolean allGranted, int permissionRequestCode) {
                String text;
                String operatorName = SelectHostScreen.getOperatorName(SelectHostScreen.this, SelectHostScreen.this);
                if (operatorName == null) {
                    text = "";
                } else {
                    text = operatorName;
                }
                SelectHostScreen.this.netTypeText.setText(text);
            }

            @Override
            public void onDenied(List<String> permissions) {
                onGranted(true, SelectHostScreen.this.permissionUtil.permissionRequestCode);
            }
        });
        this.permissionUtil.requestPermissions();
    }

    public static String getOperatorName(SelectHostScreen selectHostScreen, Context context) {
        try {
            // An IMSI that starts with one of the listed prefixes gives empty text, any other IMSI
            // gives null, and any exception, such as a null IMSI, also gives null.
            String IMSI = TradeManager.getImsi();
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004") || IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
                return "";
            }
            if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                return "";
            }
            if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                return "";
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObj title) {
        // Child views of the header carry an Integer tag; tag 0 closes the screen, and every click
        // reports itself as handled.
        title.style = 4392;
        title.title = "";
        title.onChildClickListener = new DzhHeader.OnChildClickListener() {
            @Override
            public boolean OnChildClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                if (index == 0) {
                    SelectHostScreen.this.finish();
                    return true;
                }
                return true;
            }
        };
    }

    public static void switchHost(SelectHostScreen selectHostScreen, DispatchAddr dispatchAddr) {
        // Clearing the last connect time and the web config's loaded flag makes the next
        // connection and web config load start from scratch.
        NetworkManager.getInstance().lastConnectTime = 0L;
        WebConfig.getInstance().loaded = false;
        ScreenRequest request = selectHostScreen.manager.createRequest(dispatchAddr);
        Message message = Message.obtain();
        message.what = 0;
        // A code 0 message is scheduled on the request after its own timeout, and the extra
        // "change_host" marks the request as a host switch.
        request.sendDelayed(message, request.getTimeout());
        request.extra = "change_host";
        if (selectHostScreen.tradeHandler == null) {
            selectHostScreen.tradeHandler = new HostSelectConnectionHandler(selectHostScreen, selectHostScreen);
            selectHostScreen.tradeHandler.validator = new HostConnectionListener(selectHostScreen);
        }
        ConnectionHandler connectionHandler = selectHostScreen.tradeHandler;
        connectionHandler.request = request;
        request.callback = connectionHandler;
        String[] addrs = Functions.splitAddress(dispatchAddr);
        ConnectionHandler hostHandler = selectHostScreen.tradeHandler;
        String host = addrs[0].trim();
        int port = Integer.parseInt(addrs[1].trim());
        hostHandler.host = host;
        hostHandler.port = port;
        // The IP labels read "--" until a code 3 message makes showCurrentIps repaint them.
        selectHostScreen.tradeHandler.connect();
        selectHostScreen.marketIpText.setText("--");
        selectHostScreen.tradeIpText.setText("--");
    }

    /**
     * Rows are bound by position straight from the outer class's lists, so getItem and getItemId
     * return fixed placeholders.
     */
    public class HostAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public HostAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return SelectHostScreen.this.dispatchAddrs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HostViewHolder holder;
            if (convertView == null) {
                holder = new HostViewHolder();
                convertView = this.inflater.inflate(R.layout.select_host_item, (ViewGroup) null);
                holder.hostText = (TextView) convertView.findViewById(R.id.tv_host);
                holder.speedText = (TextView) convertView.findViewById(R.id.tv_speed);
                holder.stateImage = (ImageView) convertView.findViewById(R.id.img_state);
                convertView.setTag(holder);
            } else {
                holder = (HostViewHolder) convertView.getTag();
            }
            // Names are used only when there is exactly one per address; otherwise rows show their
            // 1-based position, such as "3" for position 2.
            if (SelectHostScreen.this.hostNames != null && SelectHostScreen.this.hostNames.length == SelectHostScreen.this.dispatchAddrs.size()) {
                holder.hostText.setText(SelectHostScreen.this.hostNames[position].trim());
            } else {
                holder.hostText.setText(new StringBuilder("").append(position + 1).toString());
            }
            if (SelectHostScreen.this.showSpeed) {
                // Before the first test round speeds is null, so the speed text is left as it is.
                if (SelectHostScreen.this.speeds != null && SelectHostScreen.this.speeds.length > 0) {
                    holder.speedText.setText(SelectHostScreen.this.speeds[position]);
                }
            } else {
                holder.speedText.setText("");
            }
            if (position == SelectHostScreen.this.selectedIndex) {
                holder.stateImage.setVisibility(View.VISIBLE);
            } else {
                holder.stateImage.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Kept as the tag of each row view so recycled rows reuse their looked-up views, and the code
     * 1 message path finds a row's speed text through it.
     */
    public class HostViewHolder {
        public TextView hostText;
        public TextView speedText;
        public ImageView stateImage;

        private HostViewHolder() {
        }
    }
}
