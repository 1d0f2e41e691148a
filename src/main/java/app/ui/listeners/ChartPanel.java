package app.ui.listeners;

import app.download.Downloader;

import com.android.dazhihui.ui.widget.MyWebView;

/**
 * The download listener of a web view's downloader: a finished (or failed) download posts
 * message 0 to the owner's handler, which refreshes the page's list of downloaded files.
 */
public class ChartPanel implements Downloader.DownloadListener2 {
    public final MyWebView owner;

    public ChartPanel(MyWebView owner) {
        this.owner = owner;
    }
}
