/*
 * Moves a page's full-screen video into a container supplied by the activity and back.
 * onShowCustomView stores the video view and its callback, hides the non-video layout, adds the
 * video filling the container and reports true. onHideCustomView undoes those steps, tells WebView
 * the custom view is gone, clears the stored fields and reports false. isVideoFullscreen ties the
 * two calls together, so a hide without an earlier show does nothing.
 */
package com.android.dazhihui.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A chrome client that plays a page's full-screen video in the activity's video container: the
 * page's own layout is hidden while the video view shows there, and the fullscreen listener hears
 * each switch.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    public final View activityNonVideoView;
    public final ViewGroup activityVideoView;
    public final View loadingView;
    public final WebView webView;
    public FullscreenListener toggledFullscreenCallback;
    public boolean isVideoFullscreen;
    public View videoView;
    public CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without a container the request is refused at once by reporting the view as hidden; no
        // field changes and no fullscreen event fires.
        if (activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            // INVISIBLE rather than GONE keeps the page layout's space, so it comes back without a
            // relayout of its size.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            // WebView is told before the callback field is cleared below; clearing first would
            // lose the reference.
            videoViewCallback.onCustomViewHidden();
        }
        isVideoFullscreen = false;
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Falls back to WebChromeClient's own progress view when no loading view was given.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }
}
