/*
 * Shows an agreement page in a web view and, after signing, routes the user to strategy screens.
 * init loads the url extra and wires the select row and send button to external listeners. Network
 * results come back as messages on ProtocolHandler, where what 0 carries the sign response and
 * what 1 the strategy list. On success handleSignResult requests the strategy definitions, and
 * openStrategy then opens NewRobotMain for a single strategy or StrategyMenu for several.
 * saveTrace posts the signing record for the logged-in trade account.
 */
package com.android.melnero.ui.strategy.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.format.DensityUtil;
import app.format.PostJsonThread;
import app.strategy.model.Snapshot;
import app.strategy.listener.AgreementSubmitListener;
import app.strategy.listener.ScreenCheckListener;
import app.strategy.listener.ScreenFailureCallback;
import app.strategy.listener.ScreenSuccessCallback;
import app.trade.TradeLoginManager;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.strategy.StrategyMenu;
import com.android.melnero.ui.strategy.robot.NewRobotMain;
import com.android.dazhihui.ui.widget.MyWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyProtocolScreen extends BaseActivity {

	public boolean agreed;
	public String url;

	public MyWebView webView;
	public RelativeLayout selectLayout;
	public ImageView selectIcon;
	public Button sendButton;
	public ProtocolHandler pHandler;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.strategy_protocol_layout);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url", "");
			int id = bundle.getInt("id_Mark", 0);
		}
		// agreed starts false on every launch.
		agreed = false;
		pHandler = new ProtocolHandler(this);

		webView = findViewById(R.id.myWebView);
		selectLayout = findViewById(R.id.sel_rl);
		selectIcon = findViewById(R.id.sel_iv);
		sendButton = findViewById(R.id.send_btn);
		webView.loadUrl(url);
		selectLayout.setOnClickListener(new ScreenCheckListener(this));
		sendButton.setOnClickListener(new AgreementSubmitListener(this));

	}



	/**
	 * Holds the screen weakly so a queued message does not keep a destroyed screen in memory;
	 * messages arriving after it is collected are dropped.
	 */
	public static class ProtocolHandler extends Handler {

		public final WeakReference<StrategyProtocolScreen> screenRef;

		public ProtocolHandler(StrategyProtocolScreen screen) {
			screenRef = new WeakReference<>(screen);
		}

		@Override
		public void handleMessage(Message msg) {
			StrategyProtocolScreen screen = screenRef.get();
			if (screen == null) {
				return;
			}

			// Other what values are ignored.
			switch (msg.what) {
			case 0:
				handleSignResult(screen, (String)msg.obj);
				break;
			case 1:
				openStrategy(screen, (String)msg.obj);
				break;
			}
		}


	}

	// 上报协议签署记录
	public static void saveTrace(StrategyProtocolScreen screen) {
		// Parameters are the shared common set plus the trade account number and agreementId; the
		// sign is computed over these same entries and sent separately in fieldMap.
		Map<String, String> paramsMap = DensityUtil.commonParams();
		String account = TradeLoginManager.getInstance().account.accountNo;
		paramsMap.put("userAcct", account);
		paramsMap.put("agreementId", "1");
		List<Map.Entry<String, String>> params = DensityUtil.toEntryList(paramsMap);
		HashMap<String, String> fieldMap = new HashMap<>();
		fieldMap.put("sign", DensityUtil.buildSign(params));
		// The post runs on its own thread, and its result is reported through a
		// ScreenSuccessCallback bound to this screen.
		new PostJsonThread("https://203.0.113.10:9443/v1/agreement-def/saveTrace", fieldMap, params,
				new ScreenSuccessCallback(screen)).start();
	}

	public static void handleSignResult(StrategyProtocolScreen screen, String response) {


		// An empty or null response is ignored, and any parse error ends the method without a
		// message.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject object = new JSONObject(response);
				String code = object.optString("code", "");
				// Only code "0" with result true counts as signed; code "0" with result false
				// shows a failure message, and other codes show the text DensityUtil.errorMessage
				// gives for them.
				if (code.equals("0")) {
					boolean result = object.optBoolean("result");
					if (result) {
						screen.showMsg("协议签署成功");

						// The follow-up request carries only the common parameters, signed the
						// same way as in saveTrace, and is sent as GET with a callback bound to
						// this screen.
						Map<String, String> paramsMap = DensityUtil.commonParams();
                        List<Map.Entry<String, String>> params = DensityUtil.toEntryList(paramsMap);
                        HashMap<String, String> fieldMap = new HashMap<>();
						fieldMap.put("sign", DensityUtil.buildSign(params));
						DensityUtil.request("https://203.0.113.10:9443/v1/strategy-def/defs?", paramsMap, fieldMap,
                                "GET", new ScreenFailureCallback(screen));
					} else {
						screen.showMsg("协议签署失败");
					}
				} else {
					screen.showMsg(DensityUtil.errorMessage(code));
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	public static void openStrategy(StrategyProtocolScreen screen, String response) {

		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject object = new JSONObject(response);
				String code = object.optString("code", "");
				if (code.equals("0")) {
					// The result count decides the target: one strategy opens NewRobotMain
					// directly with its name, several open StrategyMenu, and a missing or empty
					// array does nothing. Example: three entries give a menu of three rows.
					JSONArray results = object.optJSONArray("result");
					if (results != null) {
						if (results.length() == 1) {
							Bundle bundle = new Bundle();
							JSONObject strategy = results.getJSONObject(0);
							bundle.putString("name_Mark", strategy.optString("name"));
							screen.startActivity(NewRobotMain.class, bundle);
						} else if (results.length() > 1) {
							ArrayList<Snapshot> items = new ArrayList<>();
							for (int k = 0; k < results.length(); k++) {
								JSONObject strategy = results.getJSONObject(k);
                                Snapshot snapshot = new Snapshot();
								// The JSON name, depict and icon map onto Snapshot code, name and
								// status, which StrategyMenu shows as title and description and
								// uses to gate the click.
								snapshot.code = strategy.optString("name", "");
								snapshot.name = strategy.optString("depict", "");
								snapshot.status = strategy.optString("icon", "");
								items.add(snapshot);
							}

							Bundle bundle = new Bundle();
							// The menu title comes from a string resource, not from the response.
							bundle.putString("name_Mark", screen.getResources().getString(R.string.Strategy_Trade));
							bundle.putSerializable("list", items);
							screen.startActivity(StrategyMenu.class, bundle);
						}
					}
				} else {
					screen.showMsg(DensityUtil.errorMessage(code));
				}
			} catch (Exception e) {
				return;
			}
		}
	}

}
