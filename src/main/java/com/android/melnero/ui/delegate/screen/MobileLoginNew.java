/*
 * Runs a phone-number login screen with two server round trips: one request sends a key by SMS,
 * and a second verifies the login and sets up a trading session. Input watchers and click
 * listeners from the login listeners package are bound in init and drive the screen. The two
 * request fields are the shared state that lets handleResponse, handleTimeout and netException
 * tell a reply to one request from a reply to the other. A successful SMS reply stores the phone
 * number. A verified login stores the phone and password, sets the session key, starts trading and
 * closes the screen.
 */
package com.android.melnero.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.request.NetworkManager;
import app.format.AppConfig;
import app.net.protocol.Response;
import app.net.protocol.Requestable;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.main.client.store.db.TradeDatabase;
import app.web.WebNavigator;
import app.ui.theme.LookFace;
import app.login.listeners.CountdownRunnable;
import app.login.listeners.LoginClickListener;
import app.login.listeners.LoginVerifyClickListener;
import app.login.listeners.PasswordWatcher;
import app.login.listeners.PhoneNumberWatcher;
import app.login.listeners.RandomCodeListener;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.Md5Digest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.RandomCodeView;

public class MobileLoginNew extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	public RandomCodeView randomCodeView;
	public DzhHeader header;
	public EditText phoneNumberInput;
	public EditText randomCodeInput;
	public EditText passwordInput;
	public Button getCodeButton;    //发送密钥按钮
	public Button loginButton;     //登录按钮
	/**
	 * Appended after the password bytes when the login digest input is built, so it must be
	 * non-null before a login reply arrives.
	 */
	public byte[] seedBytes;
	public TextView tipText;
	public TextView hintText;
	/**
	 * Both requests are matched by reference in the network callbacks, so a reply is routed only
	 * if it is the same object held here.
	 */
	public ValidationRequest smsRequest = null;
	public ValidationRequest loginRequest = null;

	public String getCodeButtonText;
	public Handler handler;
	public Runnable countdownTask;
	public int itime = 30000;//计时器时间
	public int interval = 1000;//计时器间隔
	public int shSzType;
	public String titleText;
	/**
	 * Index 0 holds the prefilled phone and index 1 the prefilled password, filled by init only
	 * when the stored values pass its checks.
	 */
	public Object[] savedValues;

	/**
	 * Static entry point that simply delegates to the instance check for the given activity.
	 */
	public static boolean isRandomCodeValid(MobileLoginNew activity) {
		return activity.checkRandomCode();
	}

	/**
	 * Empty input always fails, and otherwise the typed text must equal the displayed code
	 * regardless of case, so "ab3k" against "AB3K" passes.
	 */
	public final boolean checkRandomCode() {
		String randomCode = randomCodeInput.getText().toString();
		String code = randomCodeView.getRandomCode(); 
		if (randomCode.length() == 0) {
			return false;
		}
		if (randomCode.toUpperCase().equals(code.toUpperCase())) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Ignores its argument and reports whether the shared network manager currently holds a
	 * connection object.
	 */
	public static boolean hasLoginSession(MobileLoginNew activity) {  //判断是否有session
		return NetworkManager.getInstance().connection != null;
	}

	/**
	 * Only a header child tagged 0 closes the screen, and false is returned for every click.
	 */
	@Override public boolean OnChildClick(View view) {
		if ((Integer) view.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.changeLookFace();
	}

	@Override public void getTitle(DzhHeader dzhHeader) {

	}

	/**
	 * Fills the header parameters with the configured title and registers this activity as the
	 * header click listener.
	 */
	@Override public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		titleText = AppConfig.getTitle();
		headerParams.style = 40;
		headerParams.title = titleText;
		headerParams.listener = this;
	}

	@Override public void onFinish() {

	}

	/**
	 * Kind 1 is shown on timeout and kind 2 on a network exception, and any other value shows
	 * nothing.
	 */
	public void showErrorToast(int kind) {
		switch (kind) {
		case 0:
			Toast toast0 = Toast.makeText(this, "未从服务器上取到数据请重试！", Toast.LENGTH_SHORT);
			toast0.setGravity(Gravity.CENTER, 0, 0);
			toast0.show();
			break;
		case 1:
			Toast toast1 = Toast.makeText(this, "  网络连接超时请重试......", Toast.LENGTH_SHORT);
			toast1.setGravity(Gravity.CENTER, 0, 0);
			toast1.show();
			break;
		case 2:
			Toast toast2 = Toast.makeText(this, "  网络连接异常请重试......", Toast.LENGTH_SHORT);
			toast2.setGravity(Gravity.CENTER, 0, 0);
			toast2.show();
			break;
		}
	}

	/**
	 * The loading dialog is dismissed before routing, so it closes for every reply, including ones
	 * that match neither request.
	 */
	@Override public void handleResponse(Requestable request, Response response) {
		getLoadingDialog().dismiss();
		if (request == smsRequest) {
			DataPacket packet = ((ResponsePacket)response).message;
			if (!DataPacket.checkConnected(packet, this)) {
				return;
			}
			RequestPacket rpkt = RequestPacket.parse(packet.payload);
			if (!rpkt.isSuccess()) {
				// A rejected SMS request clears the trade manager's cached packet and shows the
				// server's own message.
				TradeManager.cachedPacket = null;
				Toast.makeText(this, rpkt.getMessage(), Toast.LENGTH_LONG).show();
				return;
			}
			TradeDatabase config = TradeDatabase.getInstance();
			String phoneNumber = phoneNumberInput.getText().toString();
			// Makes sure both account slots exist before they are written, because a missing or
			// one-element array would otherwise fail on index 1.
			if (TradeDatabase.mobileAccount == null || TradeDatabase.mobileAccount.length < 2) {
				TradeDatabase.mobileAccount = new String[2];
			}
			TradeDatabase.mobileAccount[0] = phoneNumber;
			// After an SMS request only the phone is known, so the password slot is blanked before
			// saving.
			TradeDatabase.mobileAccount[1] = "";
			config.save(43);

			Toast toast = Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG);
			toast.show();
			return;
		}
		if (request == loginRequest) {
			DataPacket packet = ((ResponsePacket)response).message;
			if (!DataPacket.checkConnected(packet, this)) {
				return;
			}
			// Fields are read in a fixed order (flag, two 16-byte keys, session int), and
			// reordering these reads would shift every later value.
			DataBuffer buffer = new DataBuffer(packet.payload);
			boolean success = buffer.readBoolean();
			byte[] privateKey1 = buffer.readBytes(16);
			byte[] privateKey2 = buffer.readBytes(16);
			int session = buffer.readInt();
			if (success) {
				byte[] password = passwordInput.getText().toString().getBytes();
				// The digest input is privateKey1, then the typed password bytes, then the seed,
				// so a 6-byte password and an 8-byte seed give 16+6+8 = 30 bytes.
				byte[] text = new byte[privateKey1.length + password.length + seedBytes.length];
				System.arraycopy(privateKey1, 0, text, 0, privateKey1.length);
				System.arraycopy(password, 0, text, privateKey1.length, password.length);
				System.arraycopy(seedBytes, 0, text, privateKey1.length + password.length, seedBytes.length);
				byte[] authKey = Md5Digest.digest(text);
				byte[] authKey2 = PriceFormat.hashCombine(privateKey2, authKey);
				// The login is accepted only when combining privateKey2 with the MD5 digest
				// reproduces privateKey1, and a mismatch reports a wrong code.
				if (!DataPacket.bytesEqual(privateKey1, authKey2)) {
					Toast toast = Toast.makeText(this, "　　验证码错误。", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The session key is set only after the check passes, using the digest and the
					// session number read from the reply.
					DataPacket.setSessionKey(authKey, session);
					String phoneNumber = phoneNumberInput.getText().toString();
					String passwordText = passwordInput.getText().toString();
					TradeDatabase config = TradeDatabase.getInstance();
					if (TradeDatabase.mobileAccount == null || TradeDatabase.mobileAccount.length < 2) {
						TradeDatabase.mobileAccount = new String[2];
					}
					TradeDatabase.mobileAccount[0] = phoneNumber;
					TradeDatabase.mobileAccount[1] = passwordText;
					config.save(43);
					Bundle data = new Bundle();
					data.putInt("sh_sz_type", shSzType);
					// The market type received in the intent extras is passed on through the web
					// navigator's bundle before trading starts.
					WebNavigator.getInstance().bundle = data;
					TradeManager.startTrade(this, 0);
					// Local mode reconnects the network manager, and otherwise the self-selected
					// stock list is synced instead.
					if (AppConfig.isLocalMode()) {
						NetworkManager.getInstance().reconnect();
					} else {
						SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
					}
					MobileLogin.opened = false;
					finish();
				}
			} else {
				Toast toast = Toast.makeText(this, "　　验证失败。", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override public void handleTimeout(Requestable requestable) {
		// A login request that times out also refreshes the web navigator.
		if (requestable == this.loginRequest) {
			WebNavigator.getInstance().refresh();
		}
		// The toast appears only while the loading dialog is still up, so a timeout after the
		// dialog has closed stays silent.
		if (getLoadingDialog().isShowing()) {
			showErrorToast(1);
			getLoadingDialog().dismiss();
		}
	}

	@Override public void init(Bundle savedInstanceState) {
		setContentView(R.layout.mobilelogin_layout_new);
		header = (DzhHeader) super.findViewById(R.id.addTitle);
		phoneNumberInput = (EditText) findViewById(R.id.et_phone_num);       //输入手机号

		randomCodeInput = (EditText) findViewById(R.id.et_randomcode);      //输入验证码
		randomCodeView = (RandomCodeView) findViewById(R.id.randomcodeview); //显示验证码


		passwordInput = (EditText) findViewById(R.id.et_password);         //输入密钥
		getCodeButton = (Button) findViewById(R.id.btn_getyzm);           //获取密钥
		tipText = (TextView) findViewById(R.id.tv_tip);
		loginButton = (Button) findViewById(R.id.btn);
		hintText = (TextView) findViewById(R.id.tv_hint);
		TradeDatabase.getInstance().close();
		Bundle data = getIntent().getExtras();
		// Without extras the market type keeps its default of 0.
		if (data != null) {
			this.shSzType = data.getInt("sh_sz_type", 0);
		}
		header.setup(this, this);
		// Limits the phone field to 11 characters, the same length the stored-number check below
		// requires.
		phoneNumberInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		savedValues = new Object[2];

		// A stored phone is prefilled only when it is exactly 11 characters long.
		if (TradeDatabase.mobileAccount != null && TradeDatabase.mobileAccount.length > 0 && TradeDatabase.mobileAccount[0].length() == 11) {
			savedValues[0] = TradeDatabase.mobileAccount[0];
			phoneNumberInput.setText((String)savedValues[0]);
			phoneNumberInput.setFocusable(true); 
		}
		// A stored password is prefilled only when it is non-empty.
		if (TradeDatabase.mobileAccount != null && TradeDatabase.mobileAccount.length > 0 && TradeDatabase.mobileAccount[1].length() > 0) {
			savedValues[1] = TradeDatabase.mobileAccount[1];
			passwordInput.setText((String)savedValues[1]);
		}

		// Records the button label from the layout, before any listener can change it.
		this.getCodeButtonText = getCodeButton.getText().toString();
		this.handler = new Handler();      //定义计时器
		this.countdownTask = new CountdownRunnable(this);
		if (AppConfig.getMarketType() == 8662) {
			tipText.setVisibility(View.VISIBLE);
		}
		if (AppConfig.getMarketType() == 8624) {
			hintText.setVisibility(View.VISIBLE);
		}
		//输入手机号后的判断
		phoneNumberInput.addTextChangedListener(new PhoneNumberWatcher(this));
		// Watchers and click listeners are attached after the prefill above, so those setText
		// calls reach no watcher.
		randomCodeInput.addTextChangedListener(new PasswordWatcher(this));
		getCodeButton.setOnClickListener(new LoginClickListener(this));

		loginButton.setOnClickListener(new LoginVerifyClickListener(this));//	登陆按钮

		//随机验证码
		randomCodeView.setRandomCodeChanged(new RandomCodeListener(this));
	}

	@Override public void netException(Requestable requestable, Exception e) {
		// Same handling as a timeout, except that it shows the network-exception message.
		if (requestable == this.loginRequest) {
			WebNavigator.getInstance().refresh();
		}
		if (getLoadingDialog().isShowing()) {
			showErrorToast(2);
			getLoadingDialog().dismiss();
		}
	}

	/**
	 * Back closes the screen, and false is returned for every key, so no key is reported as
	 * consumed.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	/** 当触摸界面其他位置时候隐藏掉键盘 */
	public boolean onTouchEvent(MotionEvent event) {
		// While a view has focus, the result of hiding the soft keyboard is returned and the touch
		// is not passed to the default handler.
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}
