package app.ui.theme;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings2;
import app.format.PermissionRequester;
import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.ui.listeners.TrackingLog;
import app.web.AdvertManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.model.RequestAdapter;

/**
 * Base of the pages: the request contract of BaseActivity for a fragment. registRequestListener
 * registers the request with the page's RequestAdapter, sendRequest hands it to NetworkManager,
 * and handleResponse, handleTimeout and netException come back on the main thread. The auto request
 * repeats every setAutoRequestPeriod ms from startAutoRequestPeriod until the page pauses.
 */
public class BaseFragment<P> extends Fragment implements RequestListener {

    /**
     * The presenter of the pages built on one (the type they name).
     */
    public P presenter;

    public LookFace mLookFace = AppSettings2.getInstance().lookFace;
    /** Set once changeLookFace has coloured the page's views; until then the first resume does. */
    public boolean lookApplied;
    /**
     * Listens to this screen's requests and passes their outcomes to handleResponse,
     * handleTimeout and netException while they stay registered.
     */
    public final RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Requestable request, Response response) {
            BaseFragment.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Requestable request) {
            BaseFragment.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
            BaseFragment.this.netException(request, e);
        }
    };
    public PermissionRequester permissionUtil;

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

    @Override
    public void onResume() {
        super.onResume();
        applyLookFace();
    }

    /** A page its pager shows again is not resumed: it takes the look in force as it shows. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            applyLookFace();
        }
    }

    /** Colours the page by the look in force, where it differs from the one it last applied. */
    public void applyLookFace() {
        LookFace lookFace = AppSettings2.getInstance().lookFace;
        if (lookFace != null && (lookFace != mLookFace || !lookApplied)) {
            changeLookFace(lookFace);
        }
    }

    @Override
    public void onPause() {
        requestAdapter.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        requestAdapter.stop();
        requestAdapter.clearRequest();
        super.onDestroy();
    }

    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        lookApplied = true;
    }

    /** The page's advert place: AdvertManager tells it its advert as the page shows. */
    public void addAdvert(TrackingLog.AdvertListenerBase listener) {
        AdvertManager.getInstance().register(listener);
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
     * With showLoading the host screen's loading dialog shows until the answer comes back.
     */
    public void sendRequest(Requestable request, boolean showLoading) {
        requestAdapter.sendRequest(request);
        if (request instanceof BaseRequest && showLoading && getLoadingDialog() != null) {
            getLoadingDialog().show();
        }
    }

    /**
     * The host screen's loading dialog; null when the page is not on a BaseActivity.
     */
    public Dialog getLoadingDialog() {
        return getActivity() instanceof BaseActivity && !getActivity().isFinishing()
                ? ((BaseActivity) getActivity()).getLoadingDialog() : null;
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }

    public void setAutoRequest(Requestable request) {
        requestAdapter.setAutoRequest(request);
    }

    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    /** Sends the page's repeated request at once. */
    public void refresh() {
        if (requestAdapter.autoRequest != null) {
            sendRequest(requestAdapter.autoRequest);
        }
    }

    public void startAutoRequestPeriod() {
        requestAdapter.startAutoRequestPeriod();
    }

    public void stopAutoRequestPeriod() {
        requestAdapter.stop();
    }

    /**
     * The host switched this fragment out (hidden) or back in: its repeated request stops or
     * starts again.
     */
    public void fragmentChanged(boolean hidden) {
        if (hidden) {
            stopAutoRequestPeriod();
        } else {
            startAutoRequestPeriod();
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        dismissLoading();
    }

    @Override
    public void handleTimeout(Requestable request) {
        dismissLoading();
        if (isResumed()) {
            showShortToast(R.string.request_data_timeout);
        }
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        dismissLoading();
        if (isResumed()) {
            showShortToast(R.string.request_data_exception);
        }
    }

    public void showShortToast(String text) {
        if (getActivity() != null && text != null && text.length() > 0) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** startActivity under the name the trade pages call. */
    public void startScreen(Class<?> screen, Bundle extras) {
        startActivity(screen, extras);
    }

    public void startActivity(Class<?> screen, Bundle extras) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showShortToast(int resId) {
        if (getActivity() != null) {
            showShortToast(getString(resId));
        }
    }
}
