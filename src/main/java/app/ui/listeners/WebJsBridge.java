/*
 * Connects a MyWebView page to native screens. Methods annotated with JavascriptInterface let page
 * script close the page, open pages, start payment or share flows, open a stock view, reload,
 * style the status bar or request login account data. Results reach the page by loading
 * javascript: URLs on the UI thread. For account data, an encrypted page request waits in inString
 * while TradeManager logs in; onResult then hands it to sendAccountInfo, which decrypts it, builds
 * and AES-encrypts a JSON payload, wraps and re-encrypts it with a bundled key file, and returns
 * it through a page callback.
 */
package app.ui.listeners;

import app.main.client.store.db.TradeDatabase;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.web.WebNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.MyWebView;

import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.TradeManager;
import app.format.StockNavigator;
import app.format.DensityUtil;
import app.format.StatusBarUtil;
import app.format.AppConfig;
import app.codec.Base64Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView JS-to-Java bridge.
 */
public class WebJsBridge implements View.OnClickListener, WebNavigator.UrlCallback
{
	public View shareView;
	public Activity activity;
	public MyWebView webView;
	/**
	 * Created lazily by toggleSharePopup and reused for every later toggle.
	 */
	public PopupWindow sharePopup = null;
	/**
	 * The three share fields are filled by evokeDZHShare and read by onClick when a share entry is
	 * tapped.
	 */
	public String shareUrl = "";
	public String shareIntroduction = "";
	public String shareTitle = "";
	/**
	 * getDZHAppLoginAccountInfo sets this to 0. sendAccountInfo reads it both to choose the
	 * payload fields and to choose the page callback.
	 */
	public int requestType = 0; // 0=登录帐户通知，其它=数据通知
	/**
	 * activity supplies the UI thread, the assets and navigation, and webView receives every
	 * result callback.
	 */
	public WebJsBridge(Activity activity, MyWebView webView)
	{
		this.activity = activity;
		this.webView = webView;
	}

	/**
	 * Shortens the key with CommonHelper.shorten until its default-charset byte length is at most
	 * 16. It then builds padding by looping 16 minus that byte length times with
	 * CommonHelper.concat and appends the padding. aesEncrypt and aesDecrypt reject any result
	 * whose character length is not 16.
	 */
	static public String padTo16(String key) throws UnsupportedEncodingException
	{
		int length = key.getBytes().length;
		if (length > 16)
		{
			while (key.getBytes().length > 16)
			{
				key = CommonHelper.shorten(key, -1, 0);
			}
		}
		String padding = "";
		for (int i = 0, cnt = 0; cnt < 16 - key.getBytes().length; i++, cnt++)
		{
			padding = CommonHelper.concat(padding, "");
		}
		return CommonHelper.concat(key, padding);
	}

	/**
	 * Generates a fresh 128-bit AES key and returns its bytes as hex, two characters per byte.
	 * Integer.toHexString sign-extends negative bytes to eight characters, so substring(6) keeps
	 * the last two. Values 0 to 15 give one character and get a leading 0. Example: bytes 0x05 and
	 * 0xAB (the byte -85, printed as "ffffffab") become "05ab".
	 */
	public final String randomKeyHex()
	{
		KeyGenerator kgen = null;
		try
		{
			kgen = KeyGenerator.getInstance("AES");
		}
		catch (NoSuchAlgorithmException e)
		{

		}
		kgen.init(128);
		SecretKey skey = kgen.generateKey(); // 此処后去得出来的密钥key只有16字节长的
		byte[] raw = skey.getEncoded();
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < raw.length; i++)
		{
			String code = Integer.toHexString(raw[i]);
			if (code.length() > 3)
			{
				hex.append(code.substring(6));
			}
			else
			{
				if (code.length() < 2)
				{
					hex.append("0" + code);
				}
				else
				{
					hex.append(code);
				}

			}
		}
		return hex.toString();
	}

	// 分享的弹出窗口
	public void toggleSharePopup()
	{
		// The popup and its view are built only once. The shareWeiBo and share_friend entries are
		// hidden. shareWeixing, sharePengyou, shareWeiBo and cancelView all route clicks to this
		// object's onClick.
		if (sharePopup == null)
		{
			sharePopup = new PopupWindow(activity);
			CommonHelper.setPopupBackground(0, sharePopup);
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.popupwindow_share_new, null, false);
			shareView = layout;
			TextView shareWeixing = (TextView) shareView.findViewById(R.id.shareWeixing);
			TextView sharePengyou = (TextView) shareView.findViewById(R.id.sharePengyou);
			TextView shareWeiBo = (TextView) shareView.findViewById(R.id.shareWeiBo);
			TextView share_friend = (TextView) shareView.findViewById(R.id.share_friend);
			TextView cancelView = (TextView) shareView.findViewById(R.id.cancelView);
			shareWeiBo.setVisibility(View.GONE);
			share_friend.setVisibility(View.GONE);

			shareWeixing.setOnClickListener(this);
			sharePengyou.setOnClickListener(this);
			shareWeiBo.setOnClickListener(this);
			cancelView.setOnClickListener(this);

			sharePopup.setContentView(shareView);
			sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			CommonHelper.setPopupBackground(Color.RED, sharePopup);
		}
		// Each call flips visibility, so cancelView or a repeated evokeDZHShare closes a popup
		// that is showing.
		if (sharePopup.isShowing())
			sharePopup.dismiss();
		else
			sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Called from javascript to close the page
	 */
	@JavascriptInterface
	public void closeDZHWebView()
	{
		// JavascriptInterface methods run off the UI thread, hence runOnUiThread. The page
		// callback is loaded before finish, so the page gets closeDZHWebViewResult('1') before the
		// activity closes.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				webView.loadUrl(String
						.format("javascript:closeDZHWebViewResult('%s')", "1"));
				activity.finish();
			}
		});
	}

	// 跳转支付宝支付页面
	@JavascriptInterface
	public void evokeDZHAlipayPayment(String payInfo)
	{
		// Delegates to RedirectHelper with code 5035, passing payInfo under the "info" key. No
		// result is pushed back to the page here.
		Bundle bundle = CommonHelper.bundleOf(
				"info", payInfo);
		RedirectHelper.dispatch(new RedirectServiceData(
				5035, null,
				activity, webView, bundle));
	}

	// 跳转一般的链接页面
	@JavascriptInterface
	public void evokeDZHCommonWebView(String url, boolean isShowTitleBar)
	{
		// The new BrowserActivity opens url, shows or hides its title bar according to
		// isShowTitleBar, and has isNeedVisibleRefresh off.
		Bundle bundle = new Bundle();
		bundle.putString("nexturl", url);
		bundle.putBoolean("ISSHOWTITLE", isShowTitleBar);
		bundle.putBoolean("isNeedVisibleRefresh", false);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, BrowserActivity.class);
		activity.startActivity(intent);

		// This string is fully formatted already. The later format call finds no placeholder and
		// returns it unchanged.
		final String functionName = String.format(
				"javascript:evokeDZHCommonWebViewResult('%s')", "1");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				webView.loadUrl(String.format(functionName, "1"));
			}
		});
	}

	// 分享页面的跳转
	@JavascriptInterface
	public void evokeDZHShare(String shareJson)
	{
		try
		{
			// optString yields an empty string for a missing key. Malformed JSON is ignored, and
			// the popup then toggles with whatever share values were stored before.
			JSONObject jo = new JSONObject(shareJson);
			shareUrl = jo.optString("shareUrl");
			shareTitle = jo.optString("shareTitle");
			shareIntroduction = jo.optString("shareIntroduction");
		}
		catch (Exception e)
		{
		}

		toggleSharePopup();
	}

	// 跳转微信支付页面
	@JavascriptInterface
	public void evokeDZHWeixinPayment(String payInfo)
	{
		// Same as evokeDZHAlipayPayment except for dispatch code 5036.
		Bundle bundle = CommonHelper.bundleOf(
				"info", payInfo);
		RedirectHelper.dispatch(new RedirectServiceData(
				5036, null,
				activity, webView, bundle));

	}

	/**
	 * Holds the page's encrypted request while login is pending. sendAccountInfo clears it, so an
	 * empty value means nothing is waiting.
	 */
	public String inString = "";

	// 发送登录的动态数据
	@JavascriptInterface
	public void getDZHAppLoginAccountInfo(String encryptedInfo)
	{
		// Without a login, this bridge registers itself as WebNavigator's urlListener so that
		// onResult can resume the request later. Otherwise the reply is built at once on the
		// calling thread.
		requestType = 0;
		if (TradeManager.isLoggedIn() == false)
		{
			inString = encryptedInfo; // 这里保存页面传过来的数据,等登录后再处理
			String gotoFlag = "login_deal_close"; // 直接进入交易登录界面
			Bundle bundle = CommonHelper.bundleOf(
					"gotoFlag", gotoFlag);
			WebNavigator.getInstance().setBundle(bundle);
			WebNavigator.getInstance().urlListener = this;
			// 触发TradeManager登录过程
			TradeManager.startLogin(0);
		}
		else
		{
			sendAccountInfo(encryptedInfo);
		}
	}

	// 跳转到分时界面
	@JavascriptInterface
	public void jumpDZHMinuteView(String code)
	{
		// An empty code skips navigation, but the getDZHDownLoadURLResult('1') callback is sent
		// either way.
		if (!TextUtils.isEmpty(code))
		{
			StockVo stockVo = new StockVo("", code, 1, false);
			Bundle mBundle = CommonHelper.bundleOf(
					"code", code);
			StockNavigator.openStockDetail(activity, stockVo, mBundle);
		}
		final String functionName = String.format(
				"javascript:getDZHDownLoadURLResult('%s')", "1");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				webView.loadUrl(String.format(functionName, "1"));
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Both share entries dispatch code 5037 with the stored title, introduction and URL, and
		// differ only in the friend flag. Cancel toggles the popup, which closes it while it is
		// showing. Clicks on other ids do nothing.
		if (v.getId() == R.id.shareWeixing)
		{
			Intent wIntent = new Intent();
			Bundle wBundle = new Bundle();
			wBundle.putString("title", shareTitle);
			wBundle.putString("content", shareIntroduction);
			wBundle.putString("url", shareUrl);
			wBundle.putBoolean("friend", false);
			wBundle.putBoolean("current", true);
			wIntent.putExtras(wBundle);
			RedirectHelper.dispatch(new RedirectServiceData(activity, wIntent,
					5037));
			sharePopup.dismiss();
		}

		else if (v.getId() == R.id.sharePengyou)
		{
			Intent pIntent = new Intent();
			Bundle pBundle = new Bundle();
			pBundle.putString("title", shareTitle);
			pBundle.putString("content", shareIntroduction);
			pBundle.putString("url", shareUrl);
			pBundle.putBoolean("friend", true);
			pBundle.putBoolean("current", true);
			pIntent.putExtras(pBundle);
			RedirectHelper.dispatch(new RedirectServiceData(activity, pIntent,
					5037));
			sharePopup.dismiss();
		}
		else if (v.getId() == R.id.cancelView)
		{
			toggleSharePopup();
		}
	}

	// 刷新界面数据
	@JavascriptInterface
	public void refreshPage()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// reload must run on the UI thread, which is why it is posted through
				// runOnUiThread.
				webView.reload();
			}
		});
	}

	// 设置状态栏的颜色
	@JavascriptInterface
	public void setDZHAppStatusBarBackgroundColor(final String color)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// and that exception would be raised on the UI thread.
				StatusBarUtil.setStatusBarColor2(activity,
						Color.parseColor(color), 0);
			}
		});

	}

	// 状态栏文字颜色
	@JavascriptInterface
	public void setDZHAppStatusBarColor(final String darkIconFlag)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Any flag other than "0", null included, turns dark status-bar icons on.
				StatusBarUtil.setDarkStatusBarIcon(activity,
						!"0".equals(darkIconFlag));
			}
		});

	}

	/**
	 * Base64-decodes content and decrypts it with AES/CBC/PKCS5Padding. The key comes from
	 * padTo16(accessToken) and the IV from padTo16(randomKey), both as UTF-8 bytes. It returns
	 * null for a null token or key, for a padded value not exactly 16 characters long, or for any
	 * exception inside the try, so callers must handle null.
	 */
	static public String aesDecrypt(String content, String accessToken,
			String randomKey) throws Exception
	{
		if (accessToken == null)
		{
			return null;
		}
		if (randomKey == null)
		{
			return null;
		}


		try {
			String key = padTo16(accessToken);
			String iv =padTo16(randomKey);
			if (key.length() != 16)
			{
				return null;
			}
			if (iv.length() != 16)
			{
				return null;
			}
			SecretKey secretKey = null;
			byte[] byteKey = key.getBytes("utf-8");
			secretKey = new SecretKeySpec(byteKey, "AES");


			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv.getBytes("utf-8"));
			cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
			byte[] cipherByte = cipher.doFinal(Base64Utils.decode(content));
			return new String(cipherByte);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Uses the same key and IV derivation as aesDecrypt, but encrypts the UTF-8 bytes of content
	 * and returns Base64 text. Only the null and length checks return null; cipher and encoding
	 * failures propagate as exceptions.
	 */
	static public String aesEncrypt(String content, String accessToken,
			String randomKey) throws Exception
	{

		if (accessToken == null)
		{
			return null;
		}
		if (randomKey == null)
		{
			return null;
		}

		String key = padTo16(accessToken);
		String iv = padTo16(randomKey);
		 if (key.length() != 16)
		{
			return null;
		}
		if (iv.length() != 16)
		{
			return null;
		}
		byte[] raw = content.getBytes("utf-8");
		SecretKey secretKey = null;

		byte[] byteKey = key.getBytes("utf-8");
		secretKey = new SecretKeySpec(byteKey, "AES");

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv.getBytes("utf-8"));
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
		byte[] result = cipher.doFinal(raw);
		return Base64Utils.encode(result);
	}

	/**
	 * 回调：处理之前保存的页面数据
	 */
	@Override
	public void onResult(String returnObj)
	{
		// returnObj is not read. Only a request parked by getDZHAppLoginAccountInfo is resumed,
		// and nothing happens when inString is empty.
		if (!TextUtils.isEmpty(inString))
		{
			sendAccountInfo(inString);
		}
	}

	public final void sendAccountInfo(String encryptedInfo)
	{
		// Cleared first, so a later onResult does not resend this same request.
		inString ="";
		String pubKeyStr = "";
		String decryString = "";
		try
		{
			// The whole key file is read into one string with line breaks dropped. pubKeyStr is
			// also used later to encrypt the reply. Any read or decrypt failure leaves decryString
			// empty, and the JSON step below then fails quietly.
			InputStream keyIn = activity.getAssets().open("public_2048KeyMark.pem");
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(keyIn));
			for (String line = ""; (line = reader.readLine()) != null;)
			{
				out.append(line);
			}
			pubKeyStr = out.toString();
			decryString = new String(DensityUtil.decrypt(
					encryptedInfo.trim().getBytes(), pubKeyStr));
		}
		catch (Exception e1)
		{
			decryString = "";
		}
		String keyEncryptString = "";
		String serverTime = "";
		String keyRandomString = "";
		String accessToken = "";
		try
		{
			// The reply's AES key is the page's keyEncryptString followed by the first 8 hex
			// characters of a new random key, and that random part is also returned in the
			// wrapper. If any step here throws, accessToken stays empty.
			JSONObject jo = new JSONObject(decryString);
			keyEncryptString = jo.getString("keyEncryptString");
			serverTime = jo.getString("serverTime");
			keyRandomString = randomKeyHex().substring(0, 8);

			accessToken = keyEncryptString + keyRandomString;
		}
		catch (JSONException e)
		{
		}

		String phoneNumber = "";
		// Uses the first configured phone number, or an empty string when none is set.
		if (AppConfig.phoneNumbers != null
				&& AppConfig.phoneNumbers.length > 0)
		{
			phoneNumber = AppConfig.phoneNumbers[0];
		}
		else
		{
			phoneNumber = "";
		}
		JSONObject jobj = new JSONObject();
		try
		{
			// requestType 0 sends phone, account and password. Any other value sends the
			// data-notification field set. Null sources are replaced by empty strings where the
			// code checks for null.
			if (requestType == 0)
			{
				jobj.put("", phoneNumber);
				jobj.put("ACCOUNT",
						TradeConstants.account == null ? ""
								: TradeConstants.account);
				jobj.put("PASSWORD",
						TradeConstants.password == null ? ""
								: TradeConstants.password);
			}
			else
			{
				jobj.put("accessToken", "");
				jobj.put("fundAccount",
						TradeConstants.account == null ? ""
								: TradeConstants.account);
				jobj.put("branchNo", TradeDatabase.savedAccounts == null ? ""
						: TradeDatabase.savedAccounts[0][1]);
				jobj.put("opStation", phoneNumber);
				jobj.put("clientId", EarmarkedEitor.lastInput);
				jobj.put("purchaser",
						TradeConstants.customerName == null ? ""
								: TradeConstants.customerName);
				jobj.put("purchaserId", "");
				jobj.put("purchaserMobile", phoneNumber);
				jobj.put("opEntrustWay", "8");
				jobj.put("pushid", "");
				jobj.put("riskNo",
						AppropriatenessMenu.riskLevel == null ? ""
								: AppropriatenessMenu.riskLevel);

			}
		}
		catch (JSONException e)
		{
			// nothing
		}

		String markInfo = null;
		try
		{
			// The same accessToken supplies both the key and the IV. markInfo stays null if
			// encryption throws, and aesEncrypt itself returns null when a padded value is not 16
			// characters long.
			markInfo = aesEncrypt(jobj.toString(), accessToken,
					accessToken);
			String mst = aesDecrypt(markInfo, accessToken, accessToken)
					.trim();

		}
		catch (Exception e1)
		{

		}
		JSONObject jobSend = new JSONObject();

		try
		{
			jobSend.put("markInfo", markInfo);
			jobSend.put("ServerTime", serverTime);
			jobSend.put("keyRandomString", keyRandomString);
		}
		catch (JSONException e)
		{

		}
		String result = jobSend.toString();
		// Backslashes from JSON escaping are stripped, for example before escaped forward slashes
		// in Base64 text. The wrapper is then encrypted with the bundled key, and on failure the
		// page receives an empty string.
		result = result.replace("\\", "");
		try
		{
			result = DensityUtil.encrypt(result, pubKeyStr);
		}
		catch (Exception e)
		{
			result = "";
		}
		final String resultValue = result;
		// requestType is read again on the UI thread to pick the page callback, so it must not
		// change between building the payload and this runnable executing.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (requestType == 0)
				{
					webView.loadUrl(String.format(
							"javascript:getDZHAppLoginAccountInfoResult('%s')",
							resultValue));
				}
				else
				{
					webView.loadUrl(String.format(
							"javascript:getDZHAppDataInfoResult('%s')",
							resultValue));
				}
			}
		});
	}
}
