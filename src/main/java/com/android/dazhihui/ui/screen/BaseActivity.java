package com.android.dazhihui.ui.screen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppSettings2;
import app.format.PermissionRequester;
import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.request.NetworkManager;
import app.trade.bond.dialog.PushDialog;
import app.ui.listeners.DialogFactory;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.model.RequestAdapter;


/**
 * Base of every screen. onCreate calls init(Bundle); the skin follows AppSettings2.lookFace:
 * changeLookFace runs on the first resume and whenever it changed while the screen was away.
 * <p>
 * Requests: registRequestListener registers the request with the screen's RequestAdapter, which
 * listens to it; sendRequest hands it to NetworkManager (quote requests to the quote channels,
 * trade requests, marketType DELEGATE, to the trade session's channel, MapRequests over HTTP).
 * BaseRequest reports back on the main thread and the adapter passes the outcome of a request
 * still registered to handleResponse, handleTimeout or netException. One request can be set to repeat every
 * setAutoRequestPeriod milliseconds while the screen is in front. P is the type of the screen's
 * presenter, for the screens that have one.
 */
public class BaseActivity<P> extends AppCompatActivity implements RequestListener {

    /**
     * The presenter of the screens built on one (the type they name).
     */
    public P presenter;

    public Context mContext;
    public LookFace mLookFace;
    /** Set once changeLookFace has coloured the screen's views; until then the first resume does. */
    public boolean lookApplied;
    public Dialog loadingDialog;
    /**
     * Listens to this screen's requests and passes their outcomes to handleResponse,
     * handleTimeout and netException while they stay registered.
     */
    public final RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Requestable request, Response response) {
            BaseActivity.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Requestable request) {
            BaseActivity.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
            BaseActivity.this.netException(request, e);
        }
    };
    public boolean resumed;
    public PermissionRequester permissionUtil;
    /** Hands NetworkManager's network changes to onNetworkChanged while the screen lives. */
    public final NetworkManager.ConfigItem networkListener = this::onNetworkChanged;

    /**
     * Shake events reach screens that implement this (ShakeDetector).
     */
    public interface ShakeHandler {
        void onShake();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLookFace = AppSettings2.getInstance().lookFace;
        init(savedInstanceState);
        // as Android's sticky connectivity broadcast does, the screen hears the current state first
        NetworkManager.getInstance().addConfigItem(networkListener);
        onNetworkChanged(NetworkManager.getInstance().networkAvailable);
    }

    /**
     * The network became available (connected) or was lost; screens that act on it override this.
     */
    public void onNetworkChanged(boolean connected) {
    }

    /**
     * Builds the screen; called from onCreate.
     */
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        setLookFace();
        requestAdapter.startAutoRequestPeriod();
        onVisibilityChanged(true);
    }

    /** The screen came to the front (true, from onResume) or left it (false, from onPause). */
    public void onVisibilityChanged(boolean isResume) {
    }

    /** A PermissionRequester's answer, for screens that ask as its callback. */
    public void onGranted(boolean all, int requestCode) {
    }

    public void onDenied(java.util.List<String> permissions) {
    }

    @Override
    public void onPause() {
        resumed = false;
        requestAdapter.stop();
        onVisibilityChanged(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        NetworkManager.getInstance().configItems.remove(networkListener);
        requestAdapter.stop();
        requestAdapter.clearRequest();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Themes the screen on its first resume, and again when the setting differs from the skin it shows.
     */
    public void setLookFace() {
        LookFace lookFace = AppSettings2.getInstance().lookFace;
        if (lookFace != null && (lookFace != mLookFace || !lookApplied)) {
            changeLookFace(lookFace);
        }
    }

    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        lookApplied = true;
    }

    public boolean isStateEnable() {
        return resumed && !isFinishing();
    }

    public void registRequestListener(Requestable request) {
        requestAdapter.registRequestListener(request);
    }

    public void removeRequest(Requestable request) {
        requestAdapter.removeRequest(request);
    }

    public void sendRequest(Requestable request) {
        sendRequest(request, false);
    }

    /**
     * Hands the request to the network layer; with showLoading the loading dialog shows until
     * the response, timeout or error comes back.
     */
    public void sendRequest(Requestable request, boolean showLoading) {
        requestAdapter.sendRequest(request);
        if (request instanceof BaseRequest && showLoading && !isFinishing()) {
            getLoadingDialog().show();
        }
    }

    public void setAutoRequest(Requestable request) {
        requestAdapter.setAutoRequest(request);
    }

    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    public void startAutoRequestPeriod() {
        if (resumed) {
            requestAdapter.startAutoRequestPeriod();
        }
    }

    public void stopAutoRequestPeriod() {
        requestAdapter.stop();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        dismissLoading();
    }

    @Override
    public void handleTimeout(Requestable request) {
        dismissLoading();
        if (isStateEnable()) {
            showShortToast(R.string.request_data_timeout);
        }
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        dismissLoading();
        if (isStateEnable()) {
            showShortToast(R.string.request_data_exception);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.create(this, DialogFactory.DialogType.COMMON);
        }
        return loadingDialog;
    }

    public Dialog getDzhLoadingDialog() {
        return getLoadingDialog();
    }

    public void showShortToast(String text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    /** Shows a pushed message's prompt over this screen. */
    public void showPushDialog(PushDialog dialog) {
        dialog.showSafely(this);
    }

    public void showMsg(String text) {
        showShortToast(text);
    }

    public void showMsg(int resId) {
        showShortToast(resId);
    }

    public PermissionRequester getPermissionUtil() {
        return permissionUtil;
    }

    public void setPermissionUtil(PermissionRequester permissionUtil) {
        this.permissionUtil = permissionUtil;
    }

    /**
     * The answer to a permission request goes to the PermissionRequester that asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    /** Back on the last screen of its task hands over to the main screen (see onFinish). */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            onFinish();
        }
        super.onBackPressed();
    }

    /**
     * Called as back leaves the last screen of a task: it opens the main screen, so back from a
     * screen opened from outside lands on the tabs. Screens that must not, override this.
     */
    public void onFinish() {
        if (!(this instanceof MainScreen)) {
            startActivity(MainScreen.class);
        }
    }

    public void startActivity(Class<?> screen) {
        startActivity(screen, null);
    }

    public void startActivity(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
