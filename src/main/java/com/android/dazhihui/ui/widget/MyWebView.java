/*
 * A WebView subclass that sets up settings, JavaScript bridges and client callbacks at
 * construction, then sends every load through loadUrl, which may rewrite the URL per channel,
 * divert it to native login flows, add a themeStyleVs parameter and add an httpdzh header. Clicked
 * links reach shouldOverrideUrlLoading, which tries a fixed chain of native handlers and returns
 * true on every path. File uploads start chooser activities and park the page's callback in
 * uploadMessage or uploadMessageArray. Nothing in this class answers those callbacks after the
 * chooser returns, so the result has to be fed to them from outside. MessageHandler manages
 * downloaded files in the fm directory and reports them back to the page through script calls.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ads.ShortThreadConfig;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.ui.listeners.JsBridge;
import app.ui.listeners.ChartPanel;
import app.ui.listeners.RotationListener;
import app.format.PreferenceStore;
import app.format.AppConfig;
import app.format.UrlHostExtractor;
import app.format.StockNavigator;
import app.format.FormatUtils;
import app.download.DownloadTask;
import app.download.Downloader;
import app.ui.theme.LookFace;
import app.trade.packet.TradeManager;
import app.main.base.ui.session.OpenAccountHolder;
import app.main.base.ui.session.LoginJumpHolder;
import app.push.AppContext;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.ClinicContentScreen;
import com.android.dazhihui.ui.delegate.screen.jzlogin.MobileLoginJz;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.FileProviderUtil;
import com.android.dazhihui.util.Functions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWebView extends WebView implements SelfStockRefreshLayout.PullRefreshTarget {
    /**
     * Request code for choosers opened from onShowFileChooser. The legacy openFileChooser paths
     * use the literal 2456 instead, so a result handler can tell which pending callback,
     * uploadMessageArray or uploadMessage, the result belongs to.
     */
    private static final int FILECHOOSER_RESULTCODE_LOLLIPOP = 2457;
    /**
     * Message.what codes read by MessageHandler: 3 deletes a downloaded file by id, 2 reports
     * playback completion to the page, and 6 starts a download. UPDATE_FM_LIST (0) only rebuilds
     * the downloaded list.
     */
    private static final int RECEIVE_JS_DATA_DELETEFM = 3;
    private static final int RECEIVE_JS_DATA_PLAY_DOWN = 2;
    private static final int RECEIVE_JS_DATA_START_DOWN = 6;
    protected static final int UPDATE_FM_LIST = 0;
    /**
     * Pending single-file callback from the legacy openFileChooser path. While it is non-null,
     * further openFileChooser requests are ignored, so it has to be answered and set back to null
     * before another upload can start.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser. A new request first answers any older
     * one with null and then replaces it. The field is cleared again when launching the chooser
     * throws.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Output location handed to the camera for image capture. It is set by createCaptureUri and is
     * null when no capture directory could be created or the temp file failed.
     */
    public Uri captureUri;
    /**
     * Optional activity used by shouldOverrideUrlLoading when calling StockNavigator.navigate.
     * When it is null, the view's context is cast to Activity instead, which throws if that
     * context is not an Activity.
     */
    public Activity activity;
    /**
     * True from construction until the first intercepted link. While it is true, loadUrl on
     * channel 8646 rewrites URLs through resolvePreHandleUrl. Afterwards loadUrl only checks for
     * the new-window marker in handleNewWindowUrl.
     */
    public boolean needPreHandle;
    /**
     * Exposed to page scripts as DzhAppJs. It is created at the end of initWebView, so it is
     * available once any constructor returns.
     */
    public JsBridge jsBridge;
    public WebViewLoadListener webViewLoadListener;
    public CloseWebViewListener closeWebViewListener;
    /**
     * Created lazily by the first start-download message and kept afterwards, so later tasks can
     * be queued onto the same running worker.
     */
    public Downloader downloadManager;
    public ReceiveJsDataListener receiveJsDataListener;
    public RelativeLayout nonVideoLayout;
    public RelativeLayout videoLayout;
    public RotationListener orientationDetector;
    /**
     * When false, applyThemeStyle still rewrites an existing themeStyleVs value but never appends
     * a new parameter.
     */
    public boolean addThemeStyleVs = true;
    /**
     * Notified only by the chrome client installed in initWebView, and only on progress updates
     * equal to 100. The client from setVideoLayout does not call it.
     */
    public ProgressChangeListener progressChangeListener = null;
    /**
     * A value of -1 turns off page statistics in shouldOverrideUrlLoading. Any other value is
     * passed to Functions.countStatistics together with the computed page name.
     */
    public int statisticsCountId = -1;
    // App schemes that are handed to the system instead of being loaded in the page
    public List<String> allowedSchemes = new ArrayList<>();
    /**
     * When set, canScrollHorizontally reports true for both directions, so a parent that asks
     * before taking a horizontal drag sees the page as scrollable.
     */
    public boolean alwaysCanHorizontallyScroll = false;
    /**
     * Set only after super.destroy() has returned.
     */
    public boolean destroyed = false;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * view, so messages run there and can make WebView calls such as loadUrl.
     */
    public Handler handler = new MessageHandler();
    /**
     * The constructor's context. It is used for storage directories, preferences, the new-window
     * activity start and the redirect services, whereas link handling mostly uses getContext().
     */
    public Context context;

    /**
     * Dispatches on message.what and reads its inputs from the message's Bundle. Unknown codes
     * reach default and do nothing. JSON problems are caught, so a bad message is dropped without
     * any reply to the page.
     */
    public final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case UPDATE_FM_LIST:
                    // Rebuilds the list from disk and pushes it to the page's getDownloadedList
                    // function.
                    notifyDownloadedList(MyWebView.this);
                    break;
                case RECEIVE_JS_DATA_START_DOWN: {
                    // Expects a JSON string such as {"id":7,"url":"…/track.mp3"}. A malformed
                    // string throws JSONException, which skips the whole download.
                    String data = message.getData().getString("data");
                    try {
                        JSONObject object = new JSONObject(data);
                        int id = object.optInt("id");
                        String url = object.optString("url");
                        // A URL without any dot has no extension to reuse, so no task is created.
                        int dot = url.lastIndexOf('.');
                        if (dot < 0) {
                            break;
                        }
                        // The file is named after the id plus everything from the URL's last dot.
                        // For id 7 and a URL ending in track.mp3 the name is 7.mp3. The delete
                        // case and notifyDownloadedList strip it back to 7.
                        String fileName = id + url.substring(dot);
                        File dir = getFmDir(MyWebView.this.context);
                        DownloadTask task = new DownloadTask();
                        task.url = url;
                        task.fileName = fileName;
                        task.dir = dir;
                        // The downloader is created once, with a ChartPanel wrapping this view,
                        // and reused by every later download message.
                        if (MyWebView.this.downloadManager == null) {
                            MyWebView.this.downloadManager = new Downloader(MyWebView.this.context, new ChartPanel(MyWebView.this));
                        }
                        Downloader downloader = MyWebView.this.downloadManager;
                        Downloader.DownloadWorker current = downloader.worker;
                        // If the current worker is still running, the task joins its queue.
                        // Otherwise a new worker and thread are created for this task and stored
                        // in the downloader's worker and thread fields, replacing the finished
                        // ones.
                        if (current != null && current.running) {
                            current.enqueue(task);
                        } else {
                            downloader.worker = downloader.new DownloadWorker(task);
                            (downloader.thread = new Thread(downloader.worker)).start();
                        }
                    } catch (JSONException e) {
                    }
                    break;
                }
                case RECEIVE_JS_DATA_PLAY_DOWN: {
                    // Bundle.getInt returns 0 for a missing key, so an absent id or status is
                    // reported to the page as 0.
                    int id = message.getData().getInt("id");
                    int status = message.getData().getInt("status");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("id", id);
                        object.put("status", status);
                        // Produces a call such as playDone({"id":7,"status":1}). It passes through
                        // this class's loadUrl, where applyThemeStyle leaves javascript: URLs
                        // unchanged.
                        MyWebView.this.loadUrl("javascript:playDone(" + object.toString() + ")");
                    } catch (JSONException e) {
                    }
                    break;
                }
                case RECEIVE_JS_DATA_DELETEFM: {
                    // Here the id is read as a String, unlike the play-done case, because it is
                    // compared with file base names.
                    String id = message.getData().getString("id");
                    // Scanning and deletion run on an AsyncTask background thread. onPostExecute
                    // runs back on the main thread, so the page refresh there can call loadUrl.
                    new AsyncTask<String, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(String... params) {
                            try {
                                String fileId = params[0];
                                List<File> files = listFilesRecursive(getFmDir(MyWebView.this.context));
                                if (files.size() > 0) {
                                    for (File file : files) {
                                        String name = file.getName();
                                        // A file name without a dot makes lastIndexOf return -1
                                        // and substring throw. The catch then ends the search and
                                        // yields false, even if a later file would have matched.
                                        String nameNoExt = name.substring(0, name.lastIndexOf("."));
                                        // Only the first matching file in listing order is
                                        // removed. If 7.mp3 and 7.m4a both exist, one of them
                                        // stays on disk.
                                        if (nameNoExt.equals(fileId)) {
                                            // True is returned once a match is found, whatever
                                            // delete() reports.
                                            file.delete();
                                            Functions.logInfo("download", "\u5220\u9664\u6587\u4ef6" + nameNoExt + "\u6210\u529f");
                                            return true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // The list is refreshed whether or not a file was deleted.
                            notifyDownloadedList(MyWebView.this);
                        }
                    }.execute(id);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * This class only stores and returns this listener. It never calls onClose itself.
     */
    public interface CloseWebViewListener {
        void onClose();
    }

    /**
     * Called by the initWebView chrome client each time a progress update of exactly 100 arrives.
     */
    public interface ProgressChangeListener {
        void onPageProgressFinished();
    }

    /**
     * A type with no methods. This class only stores and returns an instance of it.
     */
    public interface ReceiveJsDataListener {
    }

    /**
     * No-op base with hooks that mirror WebViewClient and WebChromeClient callbacks. Subclasses
     * override only what they need. If shouldOverrideUrl returns true, the rest of
     * shouldOverrideUrlLoading is skipped for that link.
     */
    public static class WebViewLoadListener {
        public void onProgressChanged2(WebView view, int newProgress) {
        }

        public void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        public boolean shouldOverrideUrl(WebView view, String url) {
            return false;
        }

        public void onPageFinished2(WebView view, String url) {
        }

        public void onPageStarted2(WebView view, String url, Bitmap favicon) {
        }

        public void onReceivedTitle2(WebView view, String title) {
        }
    }

    /**
     * Delegates to the two-argument constructor, so initialisation runs exactly once.
     */
    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Color 0 is fully transparent ARGB, so the host layout shows through until the page
        // paints.
        setBackgroundColor(0);
        // Registers clients, settings and both JavaScript interfaces. Until setVideoLayout is
        // called, the chrome client from this call is the one in effect.
        initWebView();
    }

    /**
     * Same initialisation as the two-argument form, with an explicit default style.
     */
    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setBackgroundColor(0);
        initWebView();
    }

    public void setAlwaysCanHorizontallyScroll(boolean alwaysCanHorizontallyScroll) {
        this.alwaysCanHorizontallyScroll = alwaysCanHorizontallyScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Direction only matters when the flag is off. With the flag on, both -1 and 1 return
        // true.
        return super.canScrollHorizontally(direction) || this.alwaysCanHorizontallyScroll;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            // An exception thrown by the superclass is swallowed here and does not propagate to
            // the caller.
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isAtTop() {
        // Part of the PullRefreshTarget contract. It is true only when the vertical scroll is 0
        // and getTop() is not negative.
        return getScrollY() == 0 && getTop() >= 0;
    }

    @Override
    public void clearHistory() {
        // Any exception thrown by the superclass call is swallowed.
        try {
            super.clearHistory();
        } catch (Exception e) {
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Swallows exceptions thrown by the superclass. This method can run during the superclass
        // constructor, before this class's own fields are set up.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        // The flag is set only after the platform teardown returns. If super.destroy() throws,
        // destroyed stays false.
        super.destroy();
        this.destroyed = true;
    }

    public RelativeLayout getNonVideoLayout() {
        return this.nonVideoLayout;
    }

    public CloseWebViewListener getOnCloseWebViewListener() {
        return this.closeWebViewListener;
    }

    public RotationListener getOrientationDetector() {
        return this.orientationDetector;
    }

    public ReceiveJsDataListener getReceiveJsDataListener() {
        return this.receiveJsDataListener;
    }

    public RelativeLayout getVideoLayout() {
        return this.videoLayout;
    }

    public Activity getmActivity() {
        return this.activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAddThemeStyleVs(boolean addThemeStyleVs) {
        this.addThemeStyleVs = addThemeStyleVs;
    }

    public void setNonVideoLayout(RelativeLayout nonVideoLayout) {
        this.nonVideoLayout = nonVideoLayout;
    }

    public void setOnCloseWebViewListener(CloseWebViewListener closeWebViewListener) {
        this.closeWebViewListener = closeWebViewListener;
    }

    public void setOrientationDetector(RotationListener orientationDetector) {
        this.orientationDetector = orientationDetector;
    }

    public void setReceiveJsDataListener(ReceiveJsDataListener receiveJsDataListener) {
        this.receiveJsDataListener = receiveJsDataListener;
    }

    public void setStatisticsCountId(int statisticsCountId) {
        this.statisticsCountId = statisticsCountId;
    }

    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
        this.webViewLoadListener = webViewLoadListener;
    }

    public void setWebViewProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public void setTitleView(View titleView) {
        // Depends on jsBridge, which initWebView creates during construction.
        this.jsBridge.setTitle(titleView);
    }

    /**
     * Stores the layout and installs a video-capable chrome client that replaces the one from
     * initWebView. The client reads nonVideoLayout right now, so setNonVideoLayout must come
     * first. setOrientationDetector must also be called before any video goes fullscreen.
     */
    public void setVideoLayout(RelativeLayout videoLayout) {
        this.videoLayout = videoLayout;
        // Unlike the initWebView client, this one forwards every title, including titles that just
        // repeat the URL. It also never notifies progressChangeListener.
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(this.nonVideoLayout, videoLayout, null, this) {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The user answers the prompt through promptGeolocation's dialog, which calls the
                // callback.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                MyWebView.this.promptGeolocation(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts become long toasts. result.cancel() completes the script's alert at once,
                // so the page continues without waiting for a dialog.
                if (MyWebView.this.getContext() != null && !TextUtils.isEmpty(message)) {
                    Toast.makeText(MyWebView.this.getContext(), message, Toast.LENGTH_LONG).show();
                }
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onProgressChanged2(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onReceivedTitle2(view, title);
                }
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one multi-file request may be pending. An older callback receives null
                // before being replaced, which ends that earlier selection on the page side.
                if (MyWebView.this.uploadMessageArray != null) {
                    MyWebView.this.uploadMessageArray.onReceiveValue(null);
                    MyWebView.this.uploadMessageArray = null;
                }
                MyWebView.this.uploadMessageArray = filePathCallback;
                String[] types = fileChooserParams.getAcceptTypes();
                int length = types.length;
                for (int i = 0; i < length; i++) {
                    String type = types[i];
                    if ("video/*".equals(type)) {
                        try {
                            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                            ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                            return true;
                        } catch (Exception e) {
                            MyWebView.this.uploadMessageArray = null;
                            return false;
                        }
                    } else if ("image/*".equals(type)) {
                        try {
                            Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            takePhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The camera writes into captureUri. The read and write grant flags
                            // plus the ClipData carry permission for that content URI to the
                            // camera app.
                            MyWebView.this.captureUri = MyWebView.createCaptureUri(MyWebView.this, ".jpg");
                            takePhotoIntent.putExtra("output", MyWebView.this.captureUri);
                            takePhotoIntent.setClipData(ClipData.newUri(MyWebView.this.getContext().getContentResolver(), "com.android.dazhihui", MyWebView.this.captureUri));
                            Intent[] intentArr = new Intent[]{takePhotoIntent};
                            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
                            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr);
                            chooserIntent.putExtra("android.intent.extra.INTENT", fileChooserParams.createIntent());
                            // When the page asks for capture, only the camera is offered.
                            // Otherwise the chooser shows the page's own picker intent from
                            // createIntent(), with the camera as an extra initial choice.
                            if (fileChooserParams.isCaptureEnabled()) {
                                ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(takePhotoIntent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                            } else {
                                ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(chooserIntent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                            }
                            return true;
                        } catch (Exception e2) {
                            MyWebView.this.uploadMessageArray = null;
                            return false;
                        }
                    }
                }
                // Fallback for every other accept list: an any-type picker limited to openable
                // content.
                Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
                fileIntent.addCategory("android.intent.category.OPENABLE");
                fileIntent.setType("*/*");
                try {
                    ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(fileIntent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                    return true;
                } catch (Exception e3) {
                    MyWebView.this.uploadMessageArray = null;
                    return false;
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, "*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Functions.logDebug("GUH", "openFileChooser uploadMsg=" + uploadMsg + " acceptType=" + acceptType + " capture=" + capture);
                // A new request is dropped while uploadMessage is still non-null. Every branch
                // below uses request code 2456, including the audio recorder and video capture
                // intents that are not wrapped in a chooser.
                if (MyWebView.this.uploadMessage == null) {
                    MyWebView.this.uploadMessage = uploadMsg;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    if ("image/*".equals(acceptType)) {
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/*");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(intent, 2456);
                    } else if ("video/*".equals(acceptType)) {
                        Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(videoIntent, 2456);
                    } else if ("audio/*".equals(acceptType)) {
                        Intent soundIntent = new Intent("android.provider.MediaStore.RECORD_SOUND");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(soundIntent, 2456);
                    } else {
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("*/*");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2456);
                    }
                }
            }
        };
        // Entering fullscreen sets the fullscreen and keep-screen-on window flags, low-profile
        // system UI and sensor landscape. Leaving clears both flags and returns to sensor
        // portrait. All changes apply to AppContext's current activity, which need not be this
        // view's context.
        webChromeClient.toggledFullscreenCallback = new VideoEnabledWebChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = AppContext.getInstance().getCurrentActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    AppContext.getInstance().getCurrentActivity().getWindow().setAttributes(attrs);
                    AppContext.getInstance().getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    AppContext.getInstance().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = AppContext.getInstance().getCurrentActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    AppContext.getInstance().getCurrentActivity().getWindow().setAttributes(attrs);
                    AppContext.getInstance().getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    AppContext.getInstance().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                MyWebView.this.clearFocus();
                // orientationDetector is dereferenced without a null check, so it must be set
                // before video goes fullscreen. Its locked flag mirrors the fullscreen state.
                MyWebView.this.orientationDetector.locked = fullscreen;
            }
        };
        // setWebChromeClient keeps only the latest client, so the initWebView client's title
        // filtering and progress notification stop from here on.
        setWebChromeClient(webChromeClient);
    }

    /**
     * Runs once from each two- and three-argument constructor. Ordering matters: the user agent is
     * edited before JavaScript is enabled, and the bridges are added last, once all settings are
     * in place.
     */
    public final void initWebView() {
        // isAllowedScheme compares the text before :// exactly and case-sensitively against these
        // entries, which is why one scheme is listed in two spellings.
        this.allowedSchemes.add("weixin");
        this.allowedSchemes.add("wechat");
        this.allowedSchemes.add("sinaweibo");
        this.allowedSchemes.add("weibo");
        this.allowedSchemes.add("mqq");
        this.allowedSchemes.add("taobao");
        this.allowedSchemes.add("itaobao");
        this.allowedSchemes.add("taobaohd");
        this.allowedSchemes.add("alipay");
        this.allowedSchemes.add("tmall");
        this.allowedSchemes.add("openapp.jdmobile");
        this.allowedSchemes.add("openApp.jdMobile");
        this.allowedSchemes.add("openjd");
        this.allowedSchemes.add("suning");
        this.allowedSchemes.add("vipshop");
        this.allowedSchemes.add("imeituan");
        this.allowedSchemes.add("dianping");
        this.allowedSchemes.add("eleme");
        this.allowedSchemes.add("bainuo");
        this.allowedSchemes.add("meituanwaimai");
        this.allowedSchemes.add("diditaxi");
        this.allowedSchemes.add("ctrip");
        this.allowedSchemes.add("qunaraphone");
        this.allowedSchemes.add("windvane");
        this.allowedSchemes.add("taobaotravel");
        // Until a link is intercepted, loads on channel 8646 go through resolvePreHandleUrl.
        this.needPreHandle = true;
        // Channel 8646 gets an extra suffix on the default user agent string.
        if (AppConfig.getChannelId() == 8646) {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append(getSettings().getUserAgentString());
            stringbuilder.append(" cdzq");
            getSettings().setUserAgentString(stringbuilder.toString());
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                // Any intercepted link ends the pre-handle phase. Later loadUrl calls on channel
                // 8646 then check the new-window marker instead of rewriting the URL.
                MyWebView.this.needPreHandle = false;
                if (AppConfig.getChannelId() == 8646) {
                    // On channel 8646 the clicked URL itself is still rewritten before any other
                    // check.
                    targetUrl = MyWebView.this.resolvePreHandleUrl(targetUrl);
                }
                try {
                    // Links using a listed app scheme go to the system viewer. If no app can open
                    // them, startActivity throws and the catch still returns true, so the page
                    // never tries to load that scheme.
                    if (MyWebView.isAllowedScheme(MyWebView.this, targetUrl)) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
                        MyWebView.this.getContext().startActivity(viewIntent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // A jz action starts a native login or redirect flow and is never loaded in the
                // page.
                if (MyWebView.this.handleJzAction(targetUrl)) {
                    return true;
                }
                // This matches only when the text from actID= to the end is exactly actID=100, so
                // actID must be the last parameter. The advisor is cut from after advisor= up to
                // &actID, so …advisor=42&actID=100 yields advisorId 42.
                if (targetUrl.startsWith("http://advice.portal.example") && targetUrl.contains("actID")
                        && targetUrl.substring(targetUrl.indexOf("actID=")).equals("actID=100")) {
                    String _advisor = targetUrl.substring(targetUrl.indexOf("advisor=") + "advisor=".length(), targetUrl.indexOf("&actID"));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("advisorId", _advisor);
                    intent.setClass(MyWebView.this.getContext(), ClinicContentScreen.class);
                    intent.putExtras(bundle);
                    MyWebView.this.getContext().startActivity(intent);
                    return true;
                }
                // The page is named relative to the current page's base. With base X, a link
                // X/news/1 is counted as /news/1, and a link outside X is counted in full.
                if (MyWebView.this.statisticsCountId != -1) {
                    // The original URL is preferred and the current URL is used only when it is
                    // null.
                    String baseUrl = view.getOriginalUrl();
                    if (baseUrl == null) {
                        baseUrl = view.getUrl();
                    }
                    baseUrl = UrlHostExtractor.extractBaseUrl(baseUrl);
                    String pageName;
                    if (!TextUtils.isEmpty(baseUrl) && targetUrl.startsWith(baseUrl)) {
                        pageName = targetUrl.substring(baseUrl.length(), targetUrl.length());
                    } else {
                        pageName = targetUrl;
                    }
                    Functions.countStatistics(pageName, MyWebView.this.statisticsCountId);
                }
                // talkingdata links are consumed without loading. The check throws
                // NullPointerException when DzhApplication.instance is null.
                if (targetUrl.startsWith("talkingdata")) {
                    if (DzhApplication.instance == null) {
                        throw new NullPointerException();
                    }
                    return true;
                }
                // parseLink's element [0] is the type code used below, and [1] replaces targetUrl
                // for every later check.
                String[] newurl = StockNavigator.parseLink(targetUrl, "");
                targetUrl = newurl[1];
                Boolean.parseBoolean(newurl[2]);
                // The listener sees the URL after parseLink and can claim it before the built-in
                // handlers below.
                if (MyWebView.this.webViewLoadListener != null && MyWebView.this.webViewLoadListener.shouldOverrideUrl(view, targetUrl)) {
                    return true;
                }
                if (ShortThreadConfig.getInstance().isAvailable() && targetUrl.startsWith("appurldxjl://")) {
                    String nextUrl = targetUrl.substring("appurldxjl://".length()).replace("/0t2t/", ":");
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("nexturl", nextUrl);
                    intent.setClass(MyWebView.this.getContext(), BrowserActivity.class);
                    intent.putExtras(extras);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(MyWebView.this.getContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    MyWebView.this.getContext().startActivity(intent);
                    return true;
                }
                // Type 2 navigates with this view passed along (cdfxEnum 0). Type 1 goes to the
                // system viewer, type 3 opens a native screen, and any other type navigates
                // without this view (cdfxEnum 1).
                String urlType = newurl[0];
                int cdfxEnum;
                if (urlType.equals("2")) {
                    cdfxEnum = 0;
                } else {
                    if (urlType.equals("1")) {
                        Intent profit = new Intent();
                        profit.setAction("android.intent.action.VIEW");
                        profit.setData(Uri.parse(targetUrl));
                        MyWebView.this.getContext().startActivity(profit);
                        return true;
                    }
                    if (urlType.equals("3")) {
                        StockNavigator.openNative(targetUrl, MyWebView.this.getContext());
                        return true;
                    }
                    cdfxEnum = 1;
                }
                // Account-opening pages open in a BrowserActivity flagged HTML5_ACCOUNT. A default
                // camera RecordConfig is created first if none exists.
                if (targetUrl != null && targetUrl.startsWith("http://www.openaccount.example") && targetUrl.contains("pages_android")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("HTML5_ACCOUNT", true);
                    bundle.putString("HTML5_ACCOUNT_URL", targetUrl);
                    if (OpenAccountHolder.getInstance().cameraConfig == null) {
                        OpenAccountHolder.getInstance().cameraConfig = new FormatUtils.RecordConfig();
                    }
                    bundle.putString("HTML5_ACCOUNT_URL", targetUrl);
                    Intent brower = new Intent(MyWebView.this.getContext(), BrowserActivity.class);
                    brower.putExtras(bundle);
                    MyWebView.this.getContext().startActivity(brower);
                    return true;
                }
                // On channel 8646, links carrying either 272 marker go to redirect service 5009.
                // This casts the context to Activity.
                if ((targetUrl.contains("DZHSPECIAL=272") || targetUrl.contains("CDZQSPECIAL=272")) && AppConfig.getChannelId() == 8646) {
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(5009, null, (Activity) MyWebView.this.getContext(), targetUrl));
                    return true;
                }
                String telPrefix = MyWebView.this.getContext().getString(R.string.browser_tel);
                String phoneNumber = MyWebView.this.getContext().getString(R.string.browserphonenumber);
                // A tel link dials only when the whole URL equals the configured phone-number
                // string. Any other tel link is consumed without doing anything.
                if (targetUrl.startsWith(telPrefix)) {
                    if (targetUrl.equals(phoneNumber)) {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(targetUrl));
                        MyWebView.this.getContext().startActivity(intent);
                    }
                } else if (targetUrl.equals("http://forum.portal.example/vote/index/id/28")) {
                    // This single page is reloaded through this class's loadUrl, so it gains the
                    // theme parameter and the httpdzh header.
                    MyWebView.this.loadUrl(targetUrl);
                } else {
                    String baseUrl2 = view.getOriginalUrl();
                    if (baseUrl2 == null) {
                        baseUrl2 = view.getUrl();
                    }
                    baseUrl2 = UrlHostExtractor.extractBaseUrl(baseUrl2);
                    // Both branches fall back to casting the context when no activity was set.
                    // They differ only in whether this view is passed to StockNavigator.
                    if (cdfxEnum != 0) {
                        Activity _activity = MyWebView.this.activity;
                        if (_activity == null) {
                            _activity = (Activity) MyWebView.this.getContext();
                        }
                        StockNavigator.navigate(_activity, null, targetUrl, baseUrl2);
                    } else {
                        Activity _activity2 = MyWebView.this.activity;
                        if (_activity2 == null) {
                            _activity2 = (Activity) MyWebView.this.getContext();
                        }
                        StockNavigator.navigate(_activity2, MyWebView.this, targetUrl, baseUrl2);
                    }
                }
                // Every return path yields true, so WebView never follows a clicked link on its
                // own. Loading happens only through the handlers above or StockNavigator.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onPageStarted2(view, url, favicon);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onPageFinished2(view, url);
                }
                // After every page finish, the page's setUser is called with the user JSON from
                // JsBridge. The call goes through this class's loadUrl, so channel handling
                // applies to it as well.
                MyWebView.this.loadUrl(new StringBuilder("javascript:").append("setUser(").append(JsBridge.getUseruserInfoJson()).append(")").toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onReceivedError2(view, request, error);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.equals(title.replaceFirst("http://", "").replaceFirst("https://", ""), MyWebView.this.getUrl().replaceFirst("http://", "").replaceFirst("https://", "")) && MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onReceivedTitle2(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (MyWebView.this.webViewLoadListener != null) {
                    MyWebView.this.webViewLoadListener.onProgressChanged2(view, newProgress);
                }
                // Fires on each update equal to 100, not when the page-finished callback arrives.
                if (MyWebView.this.progressChangeListener != null && newProgress == 100) {
                    MyWebView.this.progressChangeListener.onPageProgressFinished();
                }
            }

            // Same flow as the video client's version, except that image capture always shows the
            // combined chooser and ignores isCaptureEnabled.
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (MyWebView.this.uploadMessageArray != null) {
                    MyWebView.this.uploadMessageArray.onReceiveValue(null);
                    MyWebView.this.uploadMessageArray = null;
                }
                MyWebView.this.uploadMessageArray = filePathCallback;
                String[] types = fileChooserParams.getAcceptTypes();
                int length = types.length;
                for (int i = 0; i < length; i++) {
                    String type = types[i];
                    if ("video/*".equals(type)) {
                        try {
                            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                            ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(intent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                            return true;
                        } catch (Exception e) {
                            MyWebView.this.uploadMessageArray = null;
                            return false;
                        }
                    } else if ("image/*".equals(type)) {
                        try {
                            Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            takePhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            MyWebView.this.captureUri = MyWebView.createCaptureUri(MyWebView.this, ".jpg");
                            takePhotoIntent.putExtra("output", MyWebView.this.captureUri);
                            takePhotoIntent.setClipData(ClipData.newUri(MyWebView.this.getContext().getContentResolver(), "com.android.dazhihui", MyWebView.this.captureUri));
                            Intent[] intentArr = new Intent[]{takePhotoIntent};
                            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
                            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr);
                            chooserIntent.putExtra("android.intent.extra.INTENT", fileChooserParams.createIntent());
                            ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(chooserIntent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                            return true;
                        } catch (Exception e2) {
                            MyWebView.this.uploadMessageArray = null;
                            return false;
                        }
                    }
                }
                Intent fileIntent = new Intent("android.intent.action.GET_CONTENT");
                fileIntent.addCategory("android.intent.category.OPENABLE");
                fileIntent.setType("*/*");
                try {
                    ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(fileIntent, "File Browser"), MyWebView.FILECHOOSER_RESULTCODE_LOLLIPOP);
                    return true;
                } catch (Exception e3) {
                    MyWebView.this.uploadMessageArray = null;
                    return false;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (MyWebView.this.getContext() != null && !TextUtils.isEmpty(message)) {
                    Toast.makeText(MyWebView.this.getContext(), message, Toast.LENGTH_LONG).show();
                }
                result.cancel();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                MyWebView.this.promptGeolocation(origin, callback);
            }

            // These legacy overloads behave like the video client's, without the debug log.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, "*");
            }

            // Only one legacy request is held at a time. While uploadMessage is set, later
            // requests are dropped. All intents here use request code 2456.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                String chooserInfo = "openFileChooser uploadMsg=" + uploadMsg + " acceptType=" + acceptType + " capture=" + capture;
                if (MyWebView.this.uploadMessage == null) {
                    MyWebView.this.uploadMessage = uploadMsg;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    if ("image/*".equals(acceptType)) {
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/*");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(intent, 2456);
                    } else if ("video/*".equals(acceptType)) {
                        Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(videoIntent, 2456);
                    } else if ("audio/*".equals(acceptType)) {
                        Intent soundIntent = new Intent("android.provider.MediaStore.RECORD_SOUND");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(soundIntent, 2456);
                    } else {
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("*/*");
                        ((Activity) MyWebView.this.getContext()).startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2456);
                    }
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to the system as a VIEW intent on the URL. The hosting
                // Activity is then finished, which closes the page.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                MyWebView.this.getContext().startActivity(intent);
                if (MyWebView.this.getContext() instanceof Activity) {
                    ((Activity) MyWebView.this.getContext()).finish();
                }
            }
        });
        // Channels 8678 and 8650 append a token and the app's version name to the user agent.
        if (AppConfig.getChannelId() == 8678 || AppConfig.getChannelId() == 8650) {
            StringBuilder userAgent = new StringBuilder();
            userAgent.append(getSettings().getUserAgentString());
            userAgent.append(" MELNERO/");
            userAgent.append(AppSettings2.getInstance().getVersionName());
            getSettings().setUserAgentString(userAgent.toString());
        }
        getSettings().getUserAgentString();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        getSettings().setSavePassword(false);
        getSettings().setGeolocationEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources. The setting exists
            // only from API 21.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes this view to scripts as TouchEventIntercept. From API 17 only methods marked
        // @JavascriptInterface, here preventParentTouchEvent, are callable.
        addJavascriptInterface(this, "TouchEventIntercept");
        // The bridge gets a reference back to this view before it is registered as DzhAppJs.
        this.jsBridge = new JsBridge();
        this.jsBridge.setWebView(this);
        addJavascriptInterface(this.jsBridge, "DzhAppJs");
    }

    /**
     * Returns true when the caller should keep loading. A URL containing &CDZQNEWWEBWINDOW=1
     * instead opens in a new BrowserActivity with the marker removed, so …?a=1&CDZQNEWWEBWINDOW=1
     * becomes …?a=1, and false tells the caller to stop.
     */
    public final boolean handleNewWindowUrl(String myurl) {
        if (TextUtils.isEmpty(myurl) || !myurl.contains("&CDZQNEWWEBWINDOW=1")) {
            return true;
        }
        String nexturl = myurl.replace("&CDZQNEWWEBWINDOW=1", "");
        Intent intent = new Intent(this.context, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nexturl", nexturl);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
        return false;
    }

    /**
     * Common entry for page loads and javascript: calls. Empty or null input is ignored. Otherwise
     * channel rewrites and jz handling run first, then the global theme parameter is applied, and
     * the load is sent with an httpdzh header.
     */
    @Override
    public void loadUrl(String myurl) {
        if (!TextUtils.isEmpty(myurl)) {
            if (AppConfig.getChannelId() == 8646) {
                // On channel 8646, before any link click the URL is rewritten by
                // resolvePreHandleUrl. After a click, only the new-window marker is checked, and
                // it may move the load to a new activity.
                if (this.needPreHandle) {
                    myurl = resolvePreHandleUrl(myurl);
                } else if (!handleNewWindowUrl(myurl)) {
                    return;
                }
                if (myurl.contains("cdvshow")) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
            // On channel 8650, jz action URLs are handled natively and never loaded.
            if (AppConfig.getChannelId() == 8650 && handleJzAction(myurl)) {
                return;
            }
            if (myurl.contains("insure.portal.example/index.php")) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // The theme comes from the app-wide lookFace setting. loadUrlWithTheme is the variant
            // that takes an explicit theme.
            myurl = applyThemeStyle(myurl, AppSettings2.getInstance().lookFace, this.addThemeStyleVs);
            HashMap<String, String> additionalHeaders = new HashMap<>();
            // Every load carries the httpdzh header, set to dzh-android- followed by the app's
            // version name.
            additionalHeaders.put("httpdzh", new StringBuilder("dzh-android-").append(AppSettings2.getInstance().getVersionName()).toString());
            try {
                // A NullPointerException from the platform load is swallowed, and the URL is
                // simply not loaded.
                super.loadUrl(myurl, additionalHeaders);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Same pipeline as loadUrl, but the themeStyleVs value follows the given LookFace instead of
     * the global setting.
     */
    public void loadUrlWithTheme(String myurl, LookFace theme) {
        if (!TextUtils.isEmpty(myurl)) {
            if (AppConfig.getChannelId() == 8646) {
                if (this.needPreHandle) {
                    myurl = resolvePreHandleUrl(myurl);
                } else if (!handleNewWindowUrl(myurl)) {
                    return;
                }
                if (myurl.contains("cdvshow")) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
            if (AppConfig.getChannelId() == 8650 && handleJzAction(myurl)) {
                return;
            }
            if (myurl.contains("insure.portal.example/index.php")) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            myurl = applyThemeStyle(myurl, theme, this.addThemeStyleVs);
            HashMap<String, String> additionalHeaders = new HashMap<>();
            additionalHeaders.put("httpdzh", new StringBuilder("dzh-android-").append(AppSettings2.getInstance().getVersionName()).toString());
            try {
                super.loadUrl(myurl, additionalHeaders);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Creates an empty temp file for camera output under captured_media in the app storage dir,
     * falling back to /sdcard/captured_media. The file name starts with the current millis and
     * ends in suffix. Returns null if neither directory exists or can be made, or on IOException.
     * From API 21 the file is exposed through FileProvider, otherwise as a file Uri.
     */
    public static Uri createCaptureUri(MyWebView _this, String suffix) {
        Uri uri = null;
        try {
            File _s = new File(PriceFormat.getStorageDir(_this.context), "captured_media");
            _s.getAbsolutePath();
            // mkdir creates only the last path level, so the storage directory itself must already
            // exist.
            if (!_s.exists() && !_s.mkdir()) {
                _s = new File("/sdcard", "captured_media");
                if (!_s.exists() && !_s.mkdir()) {
                    return uri;
                }
            }
            File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), suffix, _s);
            uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? FileProvider.getUriForFile(_this.context, FileProviderUtil.getAuthority(), file)
                    : Uri.fromFile(file);
        } catch (IOException e) {
        }
        return uri;
    }

    /**
     * Called from page JavaScript. An argument of 0 makes the nearest MyViewPager ancestor stop
     * intercepting touches, and any other value does nothing. Nothing here resets the flag
     * afterwards.
     */
    @JavascriptInterface
    public void preventParentTouchEvent(int intception) {
        if (intception == 0) {
            MyViewPager pager = findParentViewPager(getParent());
            if (pager != null) {
                pager.disallowIntercept = true;
            }
        }
    }

    /**
     * Walks up the parent chain recursively and returns the first MyViewPager it finds, or null
     * after passing the root.
     */
    public final MyViewPager findParentViewPager(ViewParent parent) {
        if (parent == null) {
            return null;
        }
        if (!(parent instanceof MyViewPager)) {
            return findParentViewPager(parent.getParent());
        }
        return (MyViewPager) parent;
    }

    /**
     * Returns "" for empty input and leaves javascript: URLs unchanged. An existing value is
     * rewritten to 1 for WHITE and 0 for any other theme, even when addThemeStyleVs is false. If
     * the text is present but not right after ? or &, the URL is left unchanged. A missing
     * parameter is added first only for WHITE or BLACK with the flag set, so page?x=2 in WHITE
     * becomes page?themeStyleVs=1&x=2.
     */
    public static String applyThemeStyle(String url, LookFace theme, boolean addThemeStyleVs) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("javascript:")) {
            return url;
        }
        if (url.contains("themeStyleVs=")) {
            if (theme == LookFace.WHITE) {
                url = replaceQueryParam(url, "themeStyleVs=", "1");
            } else {
                url = replaceQueryParam(url, "themeStyleVs=", "0");
            }
        } else if (theme == LookFace.WHITE && addThemeStyleVs) {
            // replaceFirst takes a regex, so ? is escaped, and only the first ? receives the
            // parameter.
            if (url.contains("?")) {
                url = url.replaceFirst("\\?", "?themeStyleVs=1&");
            } else {
                url = CommonHelper.concatTexts(url, "?themeStyleVs=1");
            }
        } else if (theme == LookFace.BLACK && addThemeStyleVs) {
            if (url.contains("?")) {
                url = url.replaceFirst("\\?", "?themeStyleVs=0&");
            } else {
                url = CommonHelper.concatTexts(url, "?themeStyleVs=0");
            }
        }
        return url;
    }

    // Replaces the value of a query parameter, only when it follows '?' or '&'
    public static String replaceQueryParam(String myurl, String field, String newval) {
        // Only the first occurrence of field is examined. The old value runs to the next & or to
        // the end, so a?themeStyleVs=0&b=1 with newval 1 gives a?themeStyleVs=1&b=1, and
        // a?themeStyleVs=0 gives a?themeStyleVs=1.
        String splitLast = "";
        int beginIndex = myurl.indexOf(field);
        // -1 means the field is absent, and index 0 has no preceding character. Both leave the URL
        // unchanged.
        if (beginIndex <= 0) {
            return myurl;
        }
        String splitFirst = String.valueOf(myurl.charAt(beginIndex - 1));
        int endIndex = myurl.indexOf("&", beginIndex);
        // If the first occurrence follows any other character, later valid occurrences are not
        // searched.
        if (!(splitFirst.equals("&") || splitFirst.equals("?"))) {
            return myurl;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(myurl.substring(0, field.length() + beginIndex));
        buffer.append(newval);
        // With no & after the field, the old value ran to the end and is dropped entirely.
        if (endIndex > 0) {
            splitLast = myurl.substring(endIndex);
        }
        buffer.append(splitLast);
        return buffer.toString();
    }

    /**
     * Reads a JSON config cached in preferences under CD_PUBLIC_OBJECT, seeding it from the
     * 8646_WebService.txt asset when it is empty. It takes the script stored under
     * CDZQPreHandleURL and the function name declared in it. Script, name and url are passed to
     * redirect service 5026, and the url extra of the returned intent becomes the result.
     */
    public final String resolvePreHandleUrl(String url) {
        String preHandleUrl = "";
        String functionName = "";
        PreferenceStore prefStore = PreferenceStore.getInstance(this.context);
        String PUBLIC_OBJECT_KEY = "CD_PUBLIC_OBJECT";
        String publicObject = prefStore.getString(PUBLIC_OBJECT_KEY);
        if (TextUtils.isEmpty(publicObject)) {
            try {
                publicObject = Functions.readAsString(this.context.getAssets().open("8646_WebService.txt"));
                // Stored so that the asset is read again only while the preference is empty.
                prefStore.putString2(PUBLIC_OBJECT_KEY, publicObject);
            } catch (IOException e) {
                Functions.printException(e);
            }
        }
        try {
            // If the config is missing or lacks the key, the script and function name stay empty
            // and are passed on as they are.
            String script = new JSONObject(publicObject).getString("CDZQPreHandleURL");
            // The name is the trimmed text between the first function keyword and the first
            // parenthesis, so a script starting function fixUrl(u) gives fixUrl.
            functionName = script.substring(script.indexOf("function") + "function".length(), script.indexOf("(")).trim();
            preHandleUrl = script;
        } catch (JSONException e2) {
        }
        Bundle bundle = CommonHelper.twoStringBundle("js", preHandleUrl, "functionName", functionName);
        bundle.putString("functionParam", url);
        return RedirectHelper.getRedirectIntent(new RedirectServiceData(null, null, bundle, 0, 5026)).getStringExtra("url");
    }

    /**
     * Returns false for URLs without key=jzaction. Otherwise it always handles the URL and returns
     * true. loginType 1 needs mobile login, 2 needs normal trade login (tradeType 0) and 3 needs
     * margin trade login (tradeType 1). Any other value, including the default 0, goes straight to
     * redirect service 5027 with type 9.
     */
    public final boolean handleJzAction(String myurl) {
        if (!myurl.contains("key=jzaction")) {
            return false;
        }
        String loginType = StockNavigator.getUrlParam("loginType", myurl, "0");
        int type = Functions.parseInt(loginType);
        // The variable is reused here: it now holds the param value, defaulting to abc, and that
        // is what gets forwarded as data.
        loginType = StockNavigator.getUrlParam("param", myurl, "abc");
        Bundle mBundle = new Bundle();
        if (type == 1) {
            if (TradeManager.isMobileLogin()) {
                mBundle.putInt("type", 9);
                mBundle.putString("data", loginType);
                RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, null, mBundle, 0, 5027));
            } else {
                mBundle.putString("data", loginType);
                // Without mobile login, the data goes to MobileLoginJz instead of the redirect
                // service.
                AppContext.getInstance().getCurrentActivity().startActivity(new Intent(AppContext.getInstance().getCurrentActivity(), MobileLoginJz.class).putExtras(mBundle));
            }
        } else if (type == 2) {
            if (TradeManager.isTradeLogin() && TradeManager.tradeType == 0) {
                mBundle.putInt("type", 9);
                mBundle.putString("data", loginType);
                RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, null, mBundle, 0, 5027));
            } else {
                // Without the required trade login, the data and a goto flag are parked in
                // LoginJumpHolder before trade login starts, for use after login.
                LoginJumpHolder.getInstance().pendingData = loginType;
                mBundle.putString("gotoFlag", "jz_special_putong");
                LoginJumpHolder.getInstance().pendingBundle = mBundle;
                TradeManager.startTradeLogin(0);
            }
        } else if (type == 3) {
            if (TradeManager.isTradeLogin() && TradeManager.tradeType == 1) {
                mBundle.putInt("type", 9);
                mBundle.putString("data", loginType);
                RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, null, mBundle, 0, 5027));
            } else {
                LoginJumpHolder.getInstance().pendingData = loginType;
                mBundle.putString("gotoFlag", "jz_special_margin");
                LoginJumpHolder.getInstance().pendingBundle = mBundle;
                TradeManager.startTradeLogin(1);
            }
        } else {
            mBundle.putInt("type", 9);
            mBundle.putString("data", loginType);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, null, mBundle, 0, 5027));
        }
        // The current activity is finished unless it is MainScreen. This also happens when only a
        // login screen was started.
        if (!(AppContext.getInstance().getCurrentActivity() instanceof MainScreen)) {
            AppContext.getInstance().getCurrentActivity().finish();
        }
        return true;
    }

    /**
     * Lists regular files depth-first. Anything that is not a regular file is recursed into.
     * listFiles returns null for a non-directory or an unreadable directory, which then
     * contributes nothing, so the result is never null.
     */
    public static List<File> listFilesRecursive(File dir) {
        List<File> list = new ArrayList<>();
        File[] subs = dir.listFiles();
        if (subs != null) {
            for (File element : subs) {
                if (element.isFile()) {
                    list.add(element);
                } else {
                    list.addAll(listFilesRecursive(element));
                }
            }
        }
        return list;
    }

    /**
     * Download naming, deletion and the list refresh all rely on this same fm subdirectory.
     */
    public static File getFmDir(Context context) {
        return PriceFormat.getSubDir(context, "fm");
    }

    /**
     * Sends the base names of all files under the fm dir to the page's getDownloadedList, skipping
     * names that start with cache. Files 7.mp3 and 12.m4a give getDownloadedList(["7","12"]), in
     * listing order. A file without a dot makes substring throw to the caller.
     */
    public static void notifyDownloadedList(MyWebView _this) {
        List<File> files = listFilesRecursive(getFmDir(_this.context));
        JSONArray jsonan = new JSONArray();
        if (files.size() > 0) {
            for (int j = 0; j < files.size(); j++) {
                String name = files.get(j).getName();
                if (!name.startsWith("cache")) {
                    jsonan.put(name.substring(0, name.lastIndexOf(".")));
                }
            }
        }
        // Goes through loadUrl, so like any WebView call it has to run on the view's UI thread, as
        // the handler and onPostExecute paths do.
        _this.loadUrl(new StringBuilder("javascript:").append("getDownloadedList(").append(jsonan.toString()).append(")").toString());
        Functions.logInfo("download", "updateFMDownLoadState()(" + jsonan.toString() + ")");
    }

    public static boolean isAllowedScheme(MyWebView _this, String url) {
        if (url == null || !url.contains("://")) {
            return false;
        }
        String[] split = url.split("://");
        // A URL that is just :// splits into an empty array, because trailing empty strings are
        // removed, so the length check guards split[0].
        if (split == null || split.length <= 0) {
            return false;
        }
        return _this.allowedSchemes.contains(split[0]);
    }

    /**
     * Shows a dialog that cannot be dismissed without a choice, with the origin as its message. OK
     * grants and Cancel denies location for that origin. retain is false, so the choice is not
     * remembered and the page is asked again later.
     */
    private void promptGeolocation(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(getContext())
                .setMessage(origin)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    /**
     * Always false, so the pull-refresh contract never sees this view as scrolled to its bottom.
     */
    @Override
    public boolean isAtBottom() {
        return false;
    }
}
