/*
 * Shared navigator and network listener that holds web and trade session state and handles replies
 * for two flows. openMall either sends a logged-out user to login, keeping the requested target,
 * or sends a validation request whose reply handleResponse turns into a browser URL carrying
 * account, token and target parameters before launching BrowserActivity. Packet replies with code
 * 1000 or 10001 update the server host and port and the account settings, then confirm any waiting
 * PageCallback. On timeouts and network errors, navRequest and activeRequest are passed to their
 * own listener, the mall request closes the loading dialog, and any other request counts a retry
 * and posts a reconnect to the main-thread handler.
 */
package app.web;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import app.ads.AppSettings2;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.net.protocol.BaseRequest;
import app.net.protocol.BinaryResponse;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.MapRequest;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.request.NetworkManager;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebNavigator implements RequestListener {

	//创建单例
	public static WebNavigator instance;
	public static WebNavigator getInstance(){
		if(instance==null)
		{
			instance= new WebNavigator();
		}
		return instance;
	}


	public String requestId;
	public String accountNo;
	public String sessionId;
	public String encryptedToken;
	public String extraInfo;
	/** The account holder's name a login screen's init reply gave; "-1" stops the redirect to the account pages. */
	public String accountName;

	public String userId;
	public String serverHost;
	public int serverPort = -1;

	public String navigationUrl;
	public String jumpUrl;
	public String pageKey = "";
	public String pageTitle;

	public String lastCode = null;
	public String lastMessage = null;
	public int requestType = -1;

	public PageCallback callback;
	/**
	 * Held weakly so finished screens can still be collected; finishActivities closes the ones
	 * still alive.
	 */
	public List<WeakReference<BaseActivity>> activities = new ArrayList<WeakReference<BaseActivity>>();
	/**
	 * Maps retryKey to a retry count stored as text; scheduleRetry increments it and an account
	 * packet in handleResponse clears the whole map.
	 */
	public Map<String, String> retryCounts = new HashMap<String, String>();
	public String retryKey = "";
	public interface LoadListener {
		
		public void onSuccess();
		public void onFailure();
		
	}
	
	public interface UrlCallback{
		public void onResult(String navigationUrl);
	}
	
	public interface PageCallback{
		
		public void onConfirm();
		public void onCancel();
		
	}
	/**
	 * 加载监听器
	 */
	public LoadListener loadListener;
	/**
	 *Url监听器
	 */
	public UrlCallback urlListener;


	public ScreenRequest pendingRequest=null;

	/**
	 * 业务办理
	 */
	public ValidationRequest mallRequest = null;

	public ScreenRequest navRequest = null;

	public MapRequest activeRequest = null;

	/**
	 * 全局的Handler对象
	 */
	public Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if(NetworkManager.getInstance().connected)
			{
				NetworkManager.getInstance().reconnect();
			}
		}
	};

	public Bundle bundle = null;

	public void setBundle(Bundle b) {
		bundle = b;
	}

	public String getPageKey() {
		return pageKey;
	}

	public void setJumpUrl(String url)
	{
		jumpUrl = url;
	}

	public void setPageKey(String s) {
		pageKey = s;
	}

	public void setUserId(String id) {
		userId = id;
	}

	public void setTradeUrl(String id) {
		sessionId = id;
	}

	public void refresh() {
		NetworkManager.getInstance().flush();
	}



	@Override
	public void handleTimeout(Requestable requestable) {

		// Matching is by reference. The request's own listener is held weakly, so if it has been
		// collected the event is simply dropped.
		if (requestable == this.navRequest || activeRequest == requestable) {
			RequestListener listener = ((BaseRequest) requestable).listener == null ? null : ((BaseRequest) requestable).listener.get();
			if (listener != null)
				listener.handleTimeout(requestable);
		} else if (requestable == mallRequest) {
			// Casts the current activity to BaseActivity to reach its loading dialog, the one
			// openMall showed.
			if(((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().isShowing())
			{
				((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().dismiss();
			}
		}else {
			// Any other request, pendingRequest included, falls through to a counted reconnect.
			scheduleRetry();
		}
	}



	@Override
	public void netException(Requestable requestable, Exception exception) {
		if (requestable == this.navRequest || activeRequest == requestable) {
			RequestListener listener = ((BaseRequest) requestable).listener == null ? null : ((BaseRequest) requestable).listener.get();
			if (listener != null)
				listener.netException(requestable, exception);
		} else if (requestable == mallRequest) {
			if(((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().isShowing())
			{
				((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().dismiss();
			}
		}else {
			scheduleRetry();
		}
	}

	/**
	 * Increments the count for the current retryKey, so an absent entry becomes "1" and "1"
	 * becomes "2", then posts message 0 so the handler attempts a reconnect.
	 */
	public final void scheduleRetry() {
		String s = this.retryCounts.get(this.retryKey);
		if (s != null) {
			int n = Integer.parseInt(s);
			this.retryCounts.put(this.retryKey, String.valueOf(n + 1));
		} else {
			this.retryCounts.put(this.retryKey, "1");
		}
		handler.sendEmptyMessage(0);
	}



	public String getNavigationUrl() {
		return navigationUrl;
	}

	public void setNavigationUrl(String url)
	{
		this.navigationUrl = url;
	}

	public void setTitle(String title) {
		pageTitle = title;
	}

	public String getTradeUrl() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}


	/**
	 * A non-empty url is used as is; otherwise mallFlag 0 picks a relative path, 1 picks the test
	 * or production mall page according to AppConfig.isTestEnvironment, and any other value yields
	 * an empty string.
	 */
	public void openMall(int mallFlag,String url) {
		String url2 = null;
		if (TextUtils.isEmpty(url)) {
			switch (mallFlag) {
				case 0:
					url2 = "/ywbl/";
					break;
				case 1:
					url2 = AppConfig.isTestEnvironment() ? "http://webtest.broker.example/sc2/m/mall/index.html#!/main/index.html"
							: "https://web.broker.example/lcsc/m/mall/index.html#!/main/index.html";
					break;
				default:
					url2 = "";
			}
		}else {
			url2 = url;
		}
		// When logged out, the bundle flag and TradeManager.pendingUrl are set so the login flow
		// can resume this target; pendingUrl receives the url argument itself, not the resolved
		// url2.
		if (!TradeManager.isLoggedIn()) {
			Bundle bundle = CommonHelper.stringBundle("gotoFlag", "bussiness_mall");
			TradeManager.pendingUrl = url;
			getInstance().setBundle(bundle);
			TradeManager.openLogin(AppContext.getInstance().getActivity());
		} else if (TradeManager.isLoggedIn()) {
			// Wraps TradeManager's packet for that request id in a DataPacket; extra carries the
			// resolved target to handleResponse, which reads it back through getExtra.
			DataPacket[] mm = new DataPacket[]{new DataPacket(TradeManager.getPacket("22036").toBytes())};
			mallRequest = new ValidationRequest(mm);
			mallRequest.extra = url2;
			mallRequest.setListener(this);
			// The loading dialog shown next is dismissed on the reply, on a timeout or on a
			// network error for mallRequest.
			NetworkManager.getInstance().sendRequest(mallRequest);
			((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().show();
		}


	}


	@Override
	public void handleResponse(Requestable requestable, Response response) {
		String urlStr = null;
		ResponsePacket packet;
		// Binary replies only release the request's data buffer; they are not handled any further.
		if (response instanceof BinaryResponse) {
			byte[] data = ((BinaryResponse) response).bytes;
			new String(data);
			((BaseRequest) requestable).data = null;
		} else if (requestable == mallRequest) {
			if(((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().isShowing())
			{
				((BaseActivity) AppContext.getInstance().getActivity()).getLoadingDialog().dismiss();
			}
			packet = (ResponsePacket) response;
			DataPacket p = packet.message;
			if (CommonHelper.isValidForCurrentActivity(p)) {
				RequestPacket request = RequestPacket.fromPayload(p.payload);
				// A failed reply shows its error message in a centered toast and stops here, so no
				// browser page opens.
				if(!request.isSuccess())
				{
					Toast toast = Toast.makeText(
							AppContext.getInstance().getActivity(), request.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// Both values come from the first record of the reply; a null token is stored as
				// an empty string so the URL encoding below never receives null.
				accountNo = Functions.formatValue(request.getField(0, "1083"));
				String token = request.getField(0, "6227");
				encryptedToken = token == null ? "" : token;
				urlStr = requestable.getExtra().toString();
				StringBuilder url2 = new StringBuilder();
				url2.append(AppConfig.isTestEnvironment()?"http://webtest.broker.example/wind.html":"https://web.broker.example/wind.html").append("?");
				// The mobile number is added only when at least two numbers are configured and the
				// first one has 11 characters.
				if(app.format.AppConfig.mobiles!=null&&app.format.AppConfig.mobiles.length>=2&&app.format.AppConfig.mobiles[0].length()==11)
				{
					url2.append("mobile_phone").append("=").append(app.format.AppConfig.mobiles[0]);
				}
				url2.append("&fund_account").append("=").append(Functions.formatValue(TradeConstants.fundAccount));
				url2.append("&user_id").append("=");
				CommonHelper.appendFourNoReturn(url2,accountNo,"&channel_from","=","app");
				// If encoding throws, the remaining parameters are left out and the page still
				// opens.
				try {
					url2.append("&encrypt_data").append("=").append(FormatUtils.urlEncode(encryptedToken));
					url2.append("&target_url").append("=").append(FormatUtils.urlEncode(urlStr));
				} catch (Exception e) {
				}

				// The finished URL reaches BrowserActivity through the "nexturl" extra.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nexturl", url2.toString());
				intent.setClass(AppContext.getInstance().getActivity(), BrowserActivity.class);
				intent.putExtras(bundle);
				AppContext.getInstance().getActivity().startActivity(intent);
			}
		}


		// This check runs for every response regardless of the branches above, so a reply that is
		// a Packet is handled here as well.
		if (response instanceof Packet) {
			Packet.Payload payload = ((Packet) response).payload;
			if (payload != null && payload.data != null) {
				switch (payload.code) {
					case 1000:
					case 10001:
						// The payload holds two string arrays, server entries first and then
						// account entries, and they must be read in that order.
						PacketReader in = new PacketReader(payload.data);
						String[] serverEntries = in.readStringArray();

						if (serverEntries.length > 0 && serverEntries[0].length() > 0) {
							// The first field is the host and the second the port; for example,
							// fields "h" and "8080" set serverHost to "h" and serverPort to 8080,
							// while a null second field leaves the port at -1.
							String[] hostAndPort = Functions.splitFields(serverEntries[0]);
							serverHost = hostAndPort[0];
							serverPort = (hostAndPort[1] != null ? Integer.parseInt(hostAndPort[1]) : -1);
						} else {
							serverHost = null;
							serverPort = -1;
						}
						String[] accountEntries = in.readStringArray();
						in.close();

						if (accountEntries.length > 0 && accountEntries[0].length() > 0) {
							// All entries are joined and split again: field 0 is the account,
							// field 1 a numeric code, and an optional field 2 is the server flag,
							// where "1" enables AppConfig.serverFlagEnabled. The session is marked
							// logged out and the retry counts are reset.
							String joined = Functions.joinFields(accountEntries, (int[]) null);
							String[] accountFields = Functions.splitFields(joined);
							AppSettings2.getContext().setAccount(accountFields[0]);
							AppSettings2.getContext().setCode(Integer.parseInt(accountFields[1]));
							NetworkManager.getInstance().setLoggedIn(false);
							if(accountFields.length>2&&!TextUtils.isEmpty(accountFields[2]))
							{
								AppConfig.serverFlagEnabled = "1".equals(accountFields[2]);
								AppSettings2.getContext().serverFlag = accountFields[2];
							}
							retryCounts.clear();
						}

						// The callback fires once and is then cleared, so a later packet cannot
						// confirm it again.
						if (callback != null) {
							callback.onConfirm();
							callback = null;
						}
						break;
				}
			}
		}

	}

	/**
	 * If NetworkManager is not connected, the new callback is cancelled and dropped at once, so a
	 * callback is only kept while a connection exists.
	 */
	public void setPageCallback(PageCallback callback) {
		this.callback = callback;
		if (!NetworkManager.getInstance().connected) {
			PageCallback current = this.callback;
			if (current != null) {
				current.onCancel();
				this.callback = null;
			}
		}
	}

	/**
	 * Does nothing when finish is false; otherwise it finishes each live activity and clears the
	 * list, including references that were already collected.
	 */
	public void finishActivities(boolean finish) {
		if (finish) {
			for (int i = 0; i < activities.size(); i++) {
				WeakReference<BaseActivity> reference = activities.get(i);
				if (reference != null && reference.get() != null) {
					reference.get().finish();
				}
			}
			activities.clear();
		}
	}

	/**
	 * Always returns null.
	 */
	public String getReturnUrl() {
		return null;
	}
}
