/*
 * Routes link clicks in a web view: URLs containing download open in an outside app through an
 * ACTION_VIEW intent, and all others load in the same view. Returning true marks every click as
 * handled.
 */
package app.trade.cancel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;

public class DownloadWebViewClient extends WebViewClient {
	/** 发起者 */
	public final FundsSingleCommitmentDetail detail;

	public DownloadWebViewClient(FundsSingleCommitmentDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// url 含 download 时交给外部应用打开
		if (url.contains("download")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// With no app able to open the link, the click does nothing.
			try {
				detail.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有可处理该链接的应用
			}
		} else {
			// 其它链接在当前 WebView 中加载
			view.loadUrl(url);
		}
		return true;
	};

}
