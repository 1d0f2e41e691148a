/*
 * Runs a trade login screen: the user picks a branch, account type and account, then types a
 * password and an optional check code, and this class turns that into a session and a login. init
 * wires the views and secure-keyboard listeners, fills the account-type lists from cached trade
 * info through loadRegionList, and picks a tab through initAccountData. It then opens a session in
 * one of three ways: startSession, requestSessionKey, or the sendAuthRequest handshake.
 * handleResponse chains three requests by reference: the auth reply sets the session key, then
 * either resumes a pending login or fetches branch info and trade info. attemptLogin validates the
 * inputs and sendLoginRequest hands an AccountInfo to TradeLoginManager, whose results come back
 * through onSuccess, onError, onCancel and onReset. entrustTabIndex is the shared selector for
 * which account list and type arrays the spinners show.
 */
package com.android.dazhihui.ui.delegate.screen;

import app.main.client.store.db.TradeDatabase;
import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AppSettings;
import app.ui.listeners.SecureKeyboardController;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.login.listeners.AccountSearchWatcher;
import app.login.listeners.AccountSelectListener;
import app.login.listeners.DismissDialogClickListener;
import app.login.listeners.FindAccountPswClickListener;
import app.login.listeners.FindAccountPswRequestClickListener;
import app.login.listeners.LoginConfirmClickListener;
import app.login.listeners.LoginRefreshClickListener;
import app.login.listeners.OnlineTimeClickListener;
import app.login.listeners.OnlineToggleClickListener;
import app.login.listeners.ProtectAccountClickListener;
import app.login.listeners.RegionListCallback;
import app.login.listeners.RegionSelectClickListener;
import app.login.listeners.SelectHostClickListener;
import app.login.listeners.TradeLoginButtonListener;
import app.login.listeners.TradeLoginClearListener;
import app.login.listeners.TradeLoginDropDownListener;
import app.login.listeners.TradeLoginDropListener;
import app.login.listeners.TradeLoginHelpClickListener;
import app.login.listeners.TradeLoginHolder;
import app.login.listeners.TradeLoginKeyboardDoneListener;
import app.login.listeners.TradeLoginKeyboardSubmitListener;
import app.login.listeners.TradeLoginReadListener;
import app.login.listeners.TradeLoginRegisterClickListener;
import app.login.listeners.TradeLoginSelectorHolder;
import app.login.listeners.TradePwdClickListener;
import c.a.b.w.b.f.region.RegionConfig;
import c.a.b.w.b.f.region.RegionContext;
import c.a.b.w.b.f.region.RegionListLoader;
import c.a.b.w.b.f.region.RegionProvider;
import c.a.b.w.b.f.region.RegionSaver;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.Md5Digest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.trade.packet.FinishListener;
import app.ui.theme.LookFace;
import app.ui.theme.TabIds;
import app.web.WebNavigator;
import app.request.NetworkManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.format.AppConfig;
import app.format.AppInfo;
import app.format.CodeGenerator;
import app.format.PermissionRequester;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.melnero.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeLogin extends DelegateBaseActivity implements
		TradeLoginManager.LoginListener, TradeLoginManager.DialogCallback,
		DzhHeader.HeaderListener, DzhHeader.OnHeaderClickListener, DzhHeader.OnCheckedChangeListener,
		PermissionRequester.PermissionCallback {
	/**
	 * Static fields are process-wide, so they outlive this screen. loginSucceeded and accountType
	 * are written in onSuccess, pushConfirmed in attemptLogin, and lastAccount and tagValue when
	 * arguments are read, and all stay readable after finish().
	 */
	public static int lastSelectedIndex;
	public static int loginAttempts;
	public static int verifyAttempts;
	public static int loginMode = 1;
	public static int verifyMode = 1;
	public static int pendingOperation;
	public static String tagValue = "";				// 页面传入的tag
	public static boolean pushNewStockFlag;			// 是否带有预埋单账号
	public static boolean pushConfirmed;			// 登录账号与预埋单账号是否一致
	public static String lastAccount;				// 传入的预埋单账号
	public static boolean resetFlag;
	public static boolean keepSession;
	public static boolean loginSucceeded;			// 登录成功标记
	public static boolean justLoggedIn;
	public static boolean returnFlag;
	public static boolean loginFlag;
	public static int accountType;
	public static int loginType;
	public static boolean pendingSwitch;
	public static String pendingAccount;
	public static boolean switchSucceeded;
	public static int sessionTimeout;
	public static int sessionMode;
	public static double tipsFlag;
	public static double noticeFlag;
	public static double riskFlag;
	public static double agreementFlag;
	public Button btnLogin;
	public ImageView todayImage;
	public Toast toast;								// 通用Toast
	public LinearLayout todayLayout;
	public TextView tvXcRemindTip;
	public TextView todayText;
	public View rlDepart;
	public TextView daysText;
	/**
	 * Account numbers from TradeDatabase.savedAccounts, split by initAccountData on column 0 ("0",
	 * "1" or "2"). clientTabChange loads one of the three lists into accountView.
	 */
	public ArrayList<String> normalAccounts;
	public boolean initDone;
	public ArrayList<String> hkAccounts;
	public ArrayList<String> otherAccounts;
	/**
	 * entrustTabIndex is written only by clientTabChange. It selects which name/value array pair
	 * typeNames and typeValues alias, and which saved accounts match in the handler and in
	 * selectAccountType.
	 */
	public int entrustTabIndex;						// 当前选择的账号类别 0普通 1港股通 2其他
	/**
	 * These alias one of the normal, hk or other pairs. Per loadRegionList, the names hold row
	 * codes (field 1021) and the values hold display labels (field 1004). The spinner lists the
	 * values, and sendLoginRequest reads the name at the same position.
	 */
	public String[] typeNames;
	public String[] typeValues;
	public String[] normalNames;
	public String[] normalValues;
	public PopupWindow onlineTimePopup;
	public String[] hkNames;
	public String[] hkValues;
	public String[] otherNames;
	public String[] otherValues;
	public String depart;
	public String departHz;
	public String departCode;						// departEdit内容对应的code
	public String tradeTag;
	/**
	 * An account passed in through the WebNavigator bundle. clientTabChange uses it once to
	 * preselect the list row, then nulls it together with hasPendingAccount.
	 */
	public String selectedAccount;
	public boolean hasPendingAccount;
	/**
	 * A locally generated check code, shown in yzmTextView. attemptLogin compares the typed code
	 * against it in one verify mode. It is regenerated by resetVerifyCode and after each mismatch.
	 */
	public String verifyCode;
	public String gotoFlag;
	public String dynaMenu;
	public SecureKeyboardController keyboardController;
	public PreferenceStore prefs;
	public LinearLayout mainMenuLayout;
	public PopupWindow serverErrorPopup;			// 连接服务器错误提示
	public ScrollView loginScroll;
	public int passWordsErrorCount;					// 密码错误次数
	public DzhHeader header;
	public EditText departEdit;						// 营业部选择
	public DropDownEditTextView accountTypeView;	// 账号类型选择
	/**
	 * Sixteen random bytes made by sendAuthRequest and reused by handleResponse to rebuild the MAC
	 * input. A second sendAuthRequest before the reply replaces them, so only the latest request's
	 * reply can verify.
	 */
	public byte[] randomKey;						// 登录验证用到的随机数
	public DropDownEditTextView2 accountView;		// 账号选择
	public EditText passwordEdit;					// 交易密码编辑框
	public RelativeLayout yzfsLayout;
	public DropDownEditTextView yzfsView;			// 验证方式选择
	public RelativeLayout yzmLayout;
	public RegionContext regionLoader;
	public EditText yzmEdit;						// 验证码编辑框
	public Regions regions;
	public TextView yzmTextView;
	public SeekBar onlineSeekBar;
	public TextView txpassChangeView;
	public TextView timeText;
	public ImageView onlineCircle;
	public Button confirmButton;
	public LinearLayout protectAccountBt;
	public TextView unitText;
	public ImageView protectCircle;
	public TextView minText;
	public ImageView daysImage;
	public View onlineTimeLayout;
	public LinearLayout daysLayout;
	public TextView onlineTimeText;
	public TextView maxText;
	public boolean protectAccount = false;			// 是否隐藏交易帐号
	public boolean clearAccount = false;			// 是否清空账号
	public boolean fromLogin = false;
	public boolean fromLoginInfo = false;
	public int entrustMode = -1;
	public int gotoTab = 0;
	public boolean securitiesCenterFlag = false;
	/**
	 * Message 0 runs the login checks; the keyboard done listeners post it after hiding the
	 * keyboard. Message 1 carries an account string in obj and uses it to decide whether the
	 * check-code rows are needed.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 发送登陆消息
				case 0 :
					checkPermissionAndLogin(TradeLogin.this);
					break;
				case 1 :
					// 已保存密码的账号不需要验证码
					String account = (String) msg.obj;
					ArrayList<AccountInfo> accountList = TradeLoginManager
							.getInstance().accountList;
					// With no saved login list there is no password to restore, so the check-code
					// rows are shown again whenever check-code mode is enabled.
					if (accountList == null) {
						if (TradeConstants.isEnabled()) {
							yzfsLayout.setVisibility(View.VISIBLE);
							yzmLayout.setVisibility(View.VISIBLE);
							yzfsView.setVisibility(View.VISIBLE);
							yzmEdit.setVisibility(View.VISIBLE);
						}
						return;
					}
					// A match needs both the account number and the current tab's type. The first
					// match restores its password, hides the check-code rows and returns, so the
					// rows below are only reshown when nothing matches.
					for (int i = 0; i < accountList.size(); i++) {
						if (accountList.get(i).accountNo.equals(account)
								&& accountList.get(i).accountType == entrustTabIndex) {
							passwordEdit.setText(accountList.get(i).password);
							yzfsLayout.setVisibility(View.GONE);
							yzmLayout.setVisibility(View.GONE);
							yzfsView.setVisibility(View.GONE);
							yzmEdit.setVisibility(View.GONE);
							return;
						}
					}
					if (TradeConstants.isEnabled()) {
						yzfsLayout.setVisibility(View.VISIBLE);
						yzmLayout.setVisibility(View.VISIBLE);
						yzfsView.setVisibility(View.VISIBLE);
						yzmEdit.setVisibility(View.VISIBLE);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	public List<String> tabNames = new ArrayList<String>();
	public String userNameText = "";
	/**
	 * handleResponse tells replies apart by comparing the requester with these fields. Sending a
	 * new request replaces the field, so a late reply to an older request matches no branch.
	 */
	public ValidationRequest loginRequest = null;
	public ValidationRequest regionRequest = null;
	public ValidationRequest tradeInfoRequest = null;
	public final int appType = AppInfo.getAppType();
	public int maxDays = 365;
	public int minDays = 1;
	/**
	 * Minutes. updateOnlineTimeView shows values of 1440 and above as whole days.
	 */
	public int onlineTime = 0;						// 在线时间，单位分钟
	public int savedMinuteProgress = 175;
	public int savedDayProgress = 2;
	public int maxMinutes = AppConfig.getOnlineTimeLimit();
	public boolean minuteMode;

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The fromNotify extra comes from the notification built in onStop, so reopening from that
		// notification wipes the account, password and code. Each field is null-checked before
		// use.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.getBoolean("fromNotify", false)) {
					if (accountView != null) {
						accountView.clear();
					}
					if (passwordEdit != null) {
						passwordEdit.setText("");
					}
					if (yzmEdit != null) {
						yzmEdit.setText("");
					}
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// For this app id, when the app has gone to the background and background running is
		// allowed, the inputs are wiped and a notification is posted. Tapping it reopens this
		// screen with fromNotify set.
		boolean mark = AppInfo.getAppId() == 8662 && !Functions.isAppForeground(this)
				&& AppSettings.getAppContext().backgroundAllowed;
		if(mark){
			accountView.clear();
			passwordEdit.setText("");
			yzmEdit.setText("");
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, TradeLogin.class);
			bundle.putBoolean("fromNotify", true);
			intent.putExtras(bundle);
			// Request code 0 with FLAG_UPDATE_CURRENT means every stop reuses and updates one
			// PendingIntent rather than making new ones.
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Notification channels exist only from Android O. Below O the builder's channel id is
			// ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel("", "push", NotificationManager.IMPORTANCE_DEFAULT);
				manager.createNotificationChannel(channel);
			}
			String appName = getResources().getString(R.string.app_name);
			androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, "");
			builder.setContentIntent(pi);
			builder.setSmallIcon(R.drawable.icon);
			builder.setTicker(appName + ":已切换至后台运行");
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			builder.setContentTitle(appName);
			builder.setContentText(appName + "已切换至后台运行");
			Notification notify = builder.build();
			notify.defaults = Notification.DEFAULT_VIBRATE;
			notify.vibrate = new long[]{};
			// The current time cast to int serves as the id, so each stop posts a separate
			// notification instead of replacing the last one.
			manager.notify((int) System.currentTimeMillis(), notify);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		// The header draws its own theme resources, so it is refreshed after the base class
		// applies the new look.
		header.refreshView();
	}

	/**
	 * 重写方法设置title
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams titleObj){
		// Single-tab apps get a header of type 32 with an empty title. Every other app gets type
		// 200 with this screen as listener, which is what routes OnChildClick and the tab
		// callbacks here.
		if (AppInfo.isSingleTab()) {
			titleObj.type = 32;
			titleObj.title = "";
		} else {
			titleObj.type = 200;
			titleObj.listener = this;
		}
	}

	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		if(AppInfo.getAppId() == 8680){
			// FLAG_SECURE keeps this window's content out of screenshots and screen recordings for
			// this app id.
			this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_SECURE);
		}
		// The layout must be inflated before any findViewById call below. Every view field depends
		// on it.
		setContentView(R.layout.tradelogin_layout);
		// 初始化设置对象
		prefs = PreferenceStore.getInstance(this);
		NetworkManager.getInstance().setEnabled(false);
		//初始化tab控件
		header = (DzhHeader) findViewById(R.id.dzhHeader);
		header.setListeners(this, this);
		// 更新背景色
		((RelativeLayout) findViewById(R.id.rl_root)).getRootView().setBackgroundColor(getResources().getColor(R.color.white));
		header.setOnCheckedChangeListener(this);
		tvXcRemindTip =(TextView)findViewById(R.id.tv_xc_remind_tip);
		// The launching intent must carry extras, because getExtras() is dereferenced here without
		// a null check. An intent with no extras throws before the screen is built.
		entrustMode = getIntent().getExtras().getInt("type", entrustMode);
		// 默认进入的页面Tab
		gotoTab = getIntent().getExtras().getInt("", 0);
		tagValue = getIntent().getExtras().getString("tag", "");
		mainMenuLayout = (LinearLayout) findViewById(R.id.mainmenu_layout);
		// 初始化界面元素
		loginScroll = (ScrollView) findViewById(R.id.sv_login);
		departEdit = (EditText) findViewById(R.id.et_depart);
		accountTypeView = (DropDownEditTextView) findViewById(R.id.et_account_type);
		accountView = (DropDownEditTextView2) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.et_passwords);
		yzfsLayout = (RelativeLayout) findViewById(R.id.rl_yzfs);
		yzfsView = (DropDownEditTextView) findViewById(R.id.et_yzfs);
		yzmLayout = (RelativeLayout) findViewById(R.id.rl_yzm);
		yzmEdit = (EditText) findViewById(R.id.et_yzm);
		yzmTextView = (TextView) findViewById(R.id.tv_yzm);
		findViewById(R.id.online_time_bt);
		onlineTimeLayout = findViewById(R.id.online_time_text_layout);
		onlineTimeText = (TextView) findViewById(R.id.online_time_text);
		onlineCircle = (ImageView) findViewById(R.id.online_time_circle);
		protectCircle = (ImageView) findViewById(R.id.protect_account_circle); // 选择保护账号
		btnLogin = (Button) findViewById(R.id.btn_login);
		rlDepart = findViewById(R.id.rl_depart);
		View rlAccountType=findViewById(R.id.rl_account_type) ;
		TextView tv_account = (TextView) findViewById(R.id.tv_account);
		TextView tv_passwords = (TextView) findViewById(R.id.tv_passwords);
		// For these app ids the branch row is hidden. attemptLogin then skips the empty-branch
		// check, since that check requires rlDepart to be visible.
		if ((AppInfo.getAppId() == 8624) || (AppInfo.getAppId() == 8627)
				|| (AppInfo.getAppId() == 8706) || (AppInfo.getAppId() == 8639)) {
			rlDepart.setVisibility(View.GONE);
		}
		// 修改交易密码入口
		if(AppInfo.getAppId() == 8617){
			txpassChangeView = (TextView)findViewById(R.id.tv_txpass_change);
			txpassChangeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	//设置下划线样式
			txpassChangeView.getPaint().setAntiAlias(true);
			txpassChangeView.setOnClickListener(new TradePwdClickListener(this));
		}
		if(AppInfo.getAppId() == 8628){
			findViewById(R.id.btnFindAccount).setOnClickListener(
					new TradeLoginHelpClickListener(this));
			findViewById(R.id.btnFindPsw).setOnClickListener(
					new TradeLoginRegisterClickListener(this));
			findViewById(R.id.ll_error).setOnClickListener(
					new LoginRefreshClickListener(this));
		}
		if(AppInfo.getAppId() == 8660){
			findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_error).setOnClickListener(new LoginConfirmClickListener(this));
			findViewById(R.id.rl_help).setVisibility(View.VISIBLE);//帮助标签
			findViewById(R.id.btnFindAccount).setVisibility(View.GONE);
			findViewById(R.id.btnFindPsw).setOnClickListener(new FindAccountPswClickListener(this));
		}
		if(AppInfo.getAppId() == 8682 || AppInfo.getAppId() == 8704){
			rlDepart.setVisibility(View.GONE);
			rlAccountType.setVisibility(View.GONE);
			tv_account.setText("");
			tv_passwords.setText("");
		}
		if (AppInfo.getAppId() == 8634) {
			// 帮助标签
			findViewById(R.id.rl_help).setVisibility(View.VISIBLE);
			FindAccountPswRequestClickListener l = new FindAccountPswRequestClickListener(this);
			findViewById(R.id.btnFindAccount).setOnClickListener(l);
			findViewById(R.id.btnFindPsw).setOnClickListener(l);
		}

		protectAccountBt = (LinearLayout) findViewById(R.id.protect_account_bt);
		protectAccountBt.setVisibility(View.VISIBLE);

		// 未开启验证方式时隐藏验证码输入框
		if (TradeConstants.isEnabled()) {
			// When check-code mode is on, all five check-code views are shown and yzfsView is
			// linked to yzmEdit. Elsewhere, yzfsView's visibility is the switch that decides
			// whether a code is validated and sent.
			yzfsLayout.setVisibility(View.VISIBLE);
			yzmLayout.setVisibility(View.VISIBLE);
			yzfsView.setVisibility(View.VISIBLE);
			yzmEdit.setVisibility(View.VISIBLE);
			yzmTextView.setVisibility(View.VISIBLE);
			yzfsView.setDestET(yzmEdit);
		} else {
			yzfsLayout.setVisibility(View.GONE);
			yzmLayout.setVisibility(View.GONE);
			yzfsView.setVisibility(View.GONE);
			yzmEdit.setVisibility(View.GONE);
			yzmTextView.setVisibility(View.GONE);
		}
		if(AppInfo.getAppId() == 8627){
			tvXcRemindTip.setVisibility(View.VISIBLE);
		}

		departEdit.setOnClickListener(new RegionSelectClickListener(this));

		onlineCircle.setOnClickListener(new OnlineToggleClickListener(this));

		onlineTimeLayout.setOnClickListener(new OnlineTimeClickListener(this));
		protectCircle.setOnClickListener(new ProtectAccountClickListener(this));

		// 账号类型变更
		accountTypeView.setOnItemChangeListener(new AccountSelectListener(this));
		// EditText变化监听
		accountView.setAddTextChangedListener(new AccountSearchWatcher(this));
		// 下拉列表变化选中监听
		accountView.setOnItemChangeListener(new TradeLoginDropListener(this));
		accountView.setMyOnItemClickedListener(new TradeLoginHolder(this));
		// 当点击下拉中的图标时
		accountView.setOnListItemImageClickListener(new TradeLoginSelectorHolder(this));
		passwordEdit.setOnEditorActionListener(new TradeLoginKeyboardSubmitListener(this));
		// 验证类型变更
		yzfsView.setOnItemChangeListener(new TradeLoginDropDownListener(this));
		yzmEdit.setOnEditorActionListener(new TradeLoginKeyboardDoneListener(this));
		yzmTextView.setOnClickListener(new TradeLoginButtonListener(this));
		btnLogin.setOnClickListener(new TradeLoginClearListener(this));
		// 初始化账号类型
		if (TextUtils.isEmpty(AppConfig.cachedInfo)) {
			loadRegionList((RequestPacket) null);
		} else {
			loadRegionList(RequestPacket.parse(AppConfig.cachedInfo));
		}
		// For these ids, the auth reply and onConfirm skip the branch-info request: they fix the
		// branch to the securities center and go straight to requestTradeInfo.
		if (AppInfo.getAppId() == 8671
				|| AppInfo.getAppId() == 8624
				|| AppInfo.getAppId() == 8627
				|| AppInfo.getAppId() == 8706) {
			securitiesCenterFlag = true;
		}
		// The keyboard controller must exist before initAccountData, because clientTabChange calls
		// keyboardController.hideKeyboard.
		initEditListeners();
		readLoginArguments();
		// 设置tabs
		tabNames.add("");
		if(AppInfo.supportsFutures()){
			tabNames.add("");
		}
		if(DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_STOCKOPTION)){
			tabNames.add("");
		}
		header.setTabs(this,this,tabNames);

		// This reads the saved protect-account preference, which masks the account list and sets
		// the circle image to match.
		protectAccount = prefs.getFlag("IS_PROTECT_ACCOUNT", false);
		accountView.setHiddenPartContentFlag(protectAccount);		// 设置隐藏所有账户信息
		if (protectAccount) {
			protectCircle.setImageResource(R.drawable.trade_online_selected);
		} else {
			protectCircle.setImageResource(R.drawable.trade_online_not_selected);
		}
		// 初始化界面数据信息
		initAccountData();
		// Without an app config, the session start waits for the WebNavigator page callback's
		// onConfirm. Otherwise it starts now: a local session, a secondary session key behind the
		// loading dialog, or an auth handshake with isLogin false, which only fetches a key.
		if (AppSettings.getAppContext().config == null) {
			AppSettings.getAppContext().initialize(AppInfo.getServerKey(), null,
					null);
			WebNavigator.getInstance().setPageCallback(new WebNavigator.PageCallback() {
				@Override
				public void onConfirm() {
					if (AppInfo.isLocalLogin()) {
						TradeLoginManager.getInstance().startSession(TradeLogin.this);
					} else if (AppInfo.secondaryLogin) {
						getLoadingDialog().show();
						TradeLoginManager.getInstance().requestSessionKey(TradeLogin.this, false);
					} else {
						loginWithFlag(TradeLogin.this, false);
					}
				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			if(AppInfo.isLocalLogin()){
				TradeLoginManager.getInstance().startSession(this);
			} else if (AppInfo.secondaryLogin) {
				getLoadingDialog().show();
				TradeLoginManager.getInstance().requestSessionKey(this, false);
			} else {
				sendAuthRequest(false);
			}
		}
	}

	/**
	 * A static entry point used by messageHandler's message 0.
	 */
	public static void checkPermissionAndLogin(TradeLogin page) {
		page.attemptLogin();
	}

	/**
	 * The checks run in a fixed order, and each one that fails returns early: phone-state
	 * permission, empty branch, this app's 6 to 18 password length, account and password present,
	 * app-specific lengths, check code, read notice, then the preset-account match before sending.
	 * Example: for app 8677, a 5-character password shows a toast, raises passWordsErrorCount by 1
	 * and may show the retry-limit dialog.
	 */
	public final void attemptLogin() {
		// 检查读取设备信息权限
		if (!PermissionRequester.hasPermissions(DzhApplication.instance.getApplicationContext(),
				new String[]{Manifest.permission.READ_PHONE_STATE})){
			BaseDialog baseDialog = new BaseDialog();
			baseDialog.title = AppInfo.getAppId() == 8618 ? "" : "";
			baseDialog.hasTitle = true;
			String content = "";
			if(AppInfo.getAppId() == 8638){
				content = "系统检测到您的电话权限未打开，海岳券商使用电话权限来确定本机的设备ID，以保证账户" +
						"登录的安全性。海岳券商不会拨打其他号码或终止通话，请先允许海岳券商使用电话权限";
			}else if(AppInfo.getAppId() == 8618){
				content = "根据证监会要求，云峰券商（移动端）需要获取设备信息权限（包括读取手机设备MAC、IMEI号信息、检测网络状态等权限）以保障账号登陆和证券交易服务的安全性。";
			}else if(AppInfo.getAppId() == 8661){
				content = "根据《证券公司交易终端信息管理技术规范》的要求，我们需要收集你的设备信息用来交易留痕以满足监管要求（设备信息包括：IMEI、注册手机号码、实际使用手机号码、公网IP、公网IP端口号、MAC地址、内网IP、操作系统版本、IMSI、ICCID、交易终端软件名称及版本），因此需要你授权同意”读取设备信息“权限。拒绝授权将无法正常使用交易业务，但不影响你正常使用其他基础功能。";
			}else{
				content = "根据《证券公司交易终端信息管理技术规范》的要求，我们需要收集你的设备信息用来交易留痕以满足监管要求，因此需要你授权同意”读取手机信息“权限。拒绝授权将无法正常使用交易业务，但不影响你正常使用其他基础功能。";
			}
			baseDialog.content = content;
			BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					// 申请读取设备信息权限
					String[] permissions = {Manifest.permission.READ_PHONE_STATE};
					(permissionUtil = new PermissionRequester(TradeLogin.this, permissions, TradeLogin.this)).requestPermissions();
				}
			};
			baseDialog.confirmText = "";
			baseDialog.hasConfirm = true;
			baseDialog.confirmListener = listener;
			baseDialog.setCancelable(false);
			baseDialog.showSafely(this);
			// Records that the permission explanation has been shown at least once.
			prefs.putFunctionFlag("PHONE_STATE_TIP_DIALOG_SHOWED", true);
			return;
		}
		String tipName = "";
		if (departEdit.getVisibility() == View.VISIBLE && rlDepart.getVisibility() == View.VISIBLE && CommonHelper.editTextEquals(departEdit, "")) {
			showTip(4);
			return;
		}
		if (AppInfo.getAppId() == 8677 &&(CommonHelper.editTextLength(passwordEdit) > 18 || CommonHelper.editTextLength(passwordEdit) < 6)) {
			showShortToast("交易密码必须在6-18位之间");
			passWordsErrorCount += 1;
			showRetryLimitDialog();
			return;
		}
		// Both the account and the password must be non-empty. Otherwise tip 0 is shown and
		// nothing is sent.
		if (!TextUtils.isEmpty(accountView.getmRealContent()) && CommonHelper.editTextLength(passwordEdit) != 0) {
			if(8704 == AppInfo.getAppId() && (CommonHelper.editTextLength(passwordEdit) > 8 || CommonHelper.editTextLength(passwordEdit) < 6)){
				showShortToast("交易密码必须是6-8位");
				return;
			}
			if (8627 == AppInfo.getAppId() && accountView.getmRealContent().length() < 8) {
				BaseDialog dialog = new BaseDialog();
				dialog.content = "";
				dialog.confirmText = "";
				dialog.hasConfirm = true;
				dialog.confirmListener = null;
				dialog.showSafely(this);
				return;
			}
			// 校验填写的验证码
			if (yzfsView.getVisibility() == View.VISIBLE && yzfsView.getCurrentItem().equals("")) {
				if (!verifyCode.equals(yzmEdit.getText().toString())) {
					verifyCode = CodeGenerator.generate();
					yzmTextView.setText(verifyCode);
					showMessage("");
					yzmEdit.setText("");
					return;
				}
			} else if (yzfsView.getVisibility() == View.VISIBLE && CommonHelper.editTextEquals(yzmEdit, "")) {
				showTip(5);
				return;
			}

			// For this app id, login stops here while the HAS_READ preference is false. The notice
			// JSON comes from preferences or the bundled TIP_JSON.txt asset, and its first entry's
			// flag_id is split on '_' into the tip name and TradeManager.tipId. Example: "abc_12"
			// gives "abc" and "12", and info becomes the body.
			if (AppInfo.getAppId() == 8663 && !PreferenceStore.getInstance(this).getFlag("HAS_READ", false)) {
				String tipJson = PreferenceStore.getInstance(this).getString("");
				if (TextUtils.isEmpty(tipJson)) {
					try {
						tipJson = Functions.readStream(getAssets().open("TIP_JSON.txt"));
					} catch (IOException e) {
						Functions.logError(e);
					}
				}
				String[] mess = null;
				try {
					JSONObject jsonObject = new JSONArray(tipJson).getJSONObject(0).getJSONObject("data")
							.getJSONArray("").getJSONObject(0);
					mess = new String[]{jsonObject.getString("flag_id"), jsonObject.getString("info")};
				} catch (Exception e) {
					Functions.logError(e);
				}

				String body;
				// If parsing failed, mess stays null, and the notice is still shown with empty
				// name and body.
				if (mess != null && mess.length > 1) {
					String[] tipsName = mess[0].split("_");
					if (tipsName != null && tipsName.length > 1) {
						tipName = tipsName[0];
						TradeManager.tipId = tipsName[1];
					}
					body = mess[1];
				} else {
					tipName = "";
					body = "";
				}
				promptTrade(tipName, body, "我已阅读并知晓", "", new TradeLoginReadListener(this), null,
						null);
				return;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 对于预埋单的处理
			if (DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_PUSH_NEWSTOCK)) {
				if (pushNewStockFlag && (!TextUtils.isEmpty(lastAccount))) {
					if (!lastAccount.equals(accountView.getmRealContent())) {
						BaseDialog dialog = new BaseDialog();
						dialog.title = "";
						dialog.hasTitle = true;
						dialog.content = "当前登录账号与预埋单账号不符，是否登陆?";
						BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								pushConfirmed = false;
								showTip(6);
								imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
								sendLoginRequest();
							}
						};
						dialog.confirmText = "";
						dialog.hasConfirm = true;
						dialog.confirmListener = listener;
						dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
							}
						});
						dialog.showSafely(this);
					} else {
						pushConfirmed = true;
						showTip(6);
						imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
						sendLoginRequest();
					}
				} else {
					pushNewStockFlag = false;
					showTip(6);
					imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
					sendLoginRequest();
				}
			} else {
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
				// Local and secondary logins already hold a session, so they log in at once.
				// Otherwise the auth handshake is repeated with isLogin true, and handleResponse
				// calls sendLoginRequest once the new key is set.
				if(AppInfo.secondaryLogin || AppInfo.isLocalLogin()){
					sendLoginRequest();
				} else {
					sendAuthRequest(true);
				}
			}
		} else {
			showTip(0);
		}
	}

	/**
	 * 密码错误达到3次时弹出提示
	 */
	public void showRetryLimitDialog() {
		// The counter is not reset here, so every call at 3 or more shows this non-cancelable
		// dialog again. Its confirm resets the application session.
		if (passWordsErrorCount >= 3) {
			BaseDialog dialog = new BaseDialog();
			dialog.title = "";
			dialog.hasTitle = true;
			dialog.content = "";
			BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					DzhApplication.instance.resetSession();
				}
			};
			dialog.confirmText = "";
			dialog.hasConfirm = true;
			dialog.confirmListener = listener;
			dialog.setCancelable(false);
			dialog.showSafely(this);
		}
	}

	/** Clears the password and shows a new check code. */
	public void resetInput() {
		clearInputFields();
		resetVerifyCode();
	}

	/**
	 * 重置验证码
	 */
	public void resetVerifyCode() {
		yzmEdit.setText("");
		verifyCode = CodeGenerator.generate();
		yzmTextView.setText(verifyCode);
	}

	/**
	 * 初始化当前数据
	 */
	public void initAccountData() {
		// The saved accounts are partitioned first, because the tab change triggered below loads
		// one of these three lists into accountView.
		AppConfig.getInstance().close();
		normalAccounts = new ArrayList<String>();
		hkAccounts = new ArrayList<String>();
		otherAccounts = new ArrayList<String>();
		if (TradeDatabase.savedAccounts != null && TradeDatabase.savedAccounts.length > 0) {
			for (int i = 0; i < TradeDatabase.savedAccounts.length; i++) {
				// Row layout as used in this class: [0] tab type "0", "1" or "2", [1] branch code,
				// [2] account number, [3] account-type code, [4] branch label.
				String entrustMode = TradeDatabase.savedAccounts[i][0];
				if (entrustMode.equals("0")) {
					normalAccounts.add(TradeDatabase.savedAccounts[i][2]);
				} else if (entrustMode.equals("1")) {
					hkAccounts.add(TradeDatabase.savedAccounts[i][2]);
				} else if (entrustMode.equals("2")) {
					otherAccounts.add(TradeDatabase.savedAccounts[i][2]);
				}
			}
		}

		header.getMRadioGroup().clearCheck();
		// An explicit entrust mode with no preset account opens that mode's tab. entrustMode is
		// then reset to -1, so a later initAccountData falls through to the saved-account rules.
		if (entrustMode != -1 && selectedAccount == null) {
			if (AppInfo.isSingleTab()) {
				clientTabChange(0);
			} else {
				int tabIndex = findTabIndex(entrustMode);
				header.setChecked(tabIndex, -1);
			}
			entrustMode = -1;
		} else {
			if (TradeDatabase.savedAccounts != null && TradeDatabase.savedAccounts.length > 0) {
				// With a preset account, every saved row holding that number is checked. Rows that
				// pass the mode comparison set hasPendingAccount and check their tab, so
				// clientTabChange can preselect the account.
				if (selectedAccount != null) {
					for (int i = 0; i < TradeDatabase.savedAccounts.length; i++) {
						if (TradeDatabase.savedAccounts[i][2].equals(selectedAccount)) {
							String tabName = TradeDatabase.savedAccounts[i][0];
							if (CommonHelper.equalsBuilderText(new StringBuilder(), entrustMode, "", tabName)) {
								hasPendingAccount = true;
								if (AppInfo.isSingleTab()) {
									clientTabChange(0);
								} else {
									int tabIndex = findTabIndex(Functions.toIntSafe(TradeDatabase.savedAccounts[i][0]));
									header.setChecked(tabIndex, -1);
								}
							}
						}
					}
				} else {
					//按第一个tab
					String tabName = TradeDatabase.savedAccounts[0][0];
					if (AppInfo.isSingleTab()) {
						clientTabChange(0);
					} else {
						int tabIndex = findTabIndex(Functions.toIntSafe(tabName));
						header.setChecked(tabIndex, -1);
					}
				}
			} else {
				if (AppInfo.isSingleTab()) {
					clientTabChange(0);
				} else {
					header.setChecked(0, -1);
				}
			}
		}

		// This fills the verify-type dropdown from TradeConstants and locks it against typing, so
		// only the listed types can be chosen.
		if (TradeConstants.isEnabled()) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < TradeConstants.getTypeNames().length; i++) {
				list.add(TradeConstants.getTypeNames()[i]);
			}
			yzfsView.setData(list, 0, true);
			yzfsView.setEditable(false);
		}
		// lastCode "1" fixes the branch to the securities center and makes the branch field
		// unclickable. Any other non-null code restores the branch passed in, or clears it when
		// clearAccount is set.
		if (WebNavigator.getInstance().lastCode != null && WebNavigator.getInstance().lastCode.equals("1")) {

			if (WebNavigator.getInstance().lastMessage == null) {
				WebNavigator.getInstance().lastMessage = "";
			}

			departEdit.setText("证券交易中心");
			departEdit.setClickable(false);
			departEdit.setOnClickListener(null);
		} else if (WebNavigator.getInstance().lastCode != null) {
			if (depart != null && departHz != null && !depart.equals("") && !departHz.equals("")) {
				departEdit.setText(departHz);
				departCode = depart;
			} else if (clearAccount) {
				departCode = null;
				departEdit.setText("");
			}
			departEdit.setHint("");
			departEdit.setClickable(true);
		}

		// clearAccount empties the account list and the password and code, even if a tab change
		// above had just filled the list.
		if (clearAccount) {
			if (AppInfo.isSingleTab()) {
				clientTabChange(0);
			}
			accountView.clear();
			clearInputFields();
		}

		// Focus goes to the first empty field: the account field when it is blank, otherwise the
		// password. The focus listeners then bring up the secure keyboard.
		if (accountView.getMEditText().getText().length() == 0) {
			accountView.getMEditText().requestFocus();
		} else {
			passwordEdit.requestFocus();
		}
		// The online time is taken from AppConfig, so updateOnlineTimeView finds nothing to
		// persist and only redraws.
		onlineTime = AppConfig.onlineTime;
		updateOnlineTimeView();
	}

	/**
	 * The same pattern is applied to all three fields: the system keyboard is suppressed, a touch
	 * shows the secure keyboard and puts the cursor at the touch x, and gaining focus binds the
	 * field and installs a done handler. Calling this again, as onConfigurationChanged does,
	 * builds a new controller.
	 */
	public final void initEditListeners() {
		// 禁用系统键盘
		disableSoftKeyboard(yzmEdit);
		// 安全键盘
		keyboardController = new SecureKeyboardController(this, this, yzmEdit, loginScroll);
		keyboardController.hideKeyboard();
		// yzm键盘设置
		yzmEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// For this app id the secure keyboard shuffles its keys. The flag is set on every
				// touch and every focus.
				if (AppInfo.getAppId() == 8654) {
					keyboardController.shuffleEnabled = true;
				}
				keyboardController.showKeyboard();
				keyboardController.bindEditText(yzmEdit);
				yzmEdit.requestFocus();
				keyboardController.placeCursorAt(event.getX());
				// Returning true consumes the touch, so the EditText's own handling cannot open
				// the system keyboard.
				return true;
			}
		});
		yzmEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					if (AppInfo.getAppId() == 8654) {
						keyboardController.shuffleEnabled = true;
					}
					keyboardController.bindEditText(yzmEdit);
					keyboardController.showKeyboard();
					keyboardController.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
						@Override
						public void onDone() {
							keyboardController.hideKeyboard();
							// Done on the check code hides the keyboard and queues message 0.
							// messageHandler then runs the login checks on the main looper.
							messageHandler.sendEmptyMessage(0);
						}
					};
				} else {
					// 失去焦点收起键盘
					keyboardController.hideKeyboard();
				}
			}
		});
		// passwords键盘设置
		disableSoftKeyboard(passwordEdit);
		passwordEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (AppInfo.getAppId() == 8654) {
					keyboardController.shuffleEnabled = true;
				}
				keyboardController.showKeyboard();
				keyboardController.bindEditText(passwordEdit);
				passwordEdit.requestFocus();
				keyboardController.placeCursorAt(event.getX());
				return true;
			}
		});
		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					if (AppInfo.getAppId() == 8654) {
						keyboardController.shuffleEnabled = true;
					}
					keyboardController.bindEditText(passwordEdit);
					keyboardController.showKeyboard();
					keyboardController.hideListener = new SecureKeyboardController.KeyboardDoneListener() {
						@Override
						public void onDone() {
							// If the check-code row is visible, done moves to the code field,
							// except for app 8678: when a saved account matches the typed account
							// and tab, it logs in directly. With no code row, done calls
							// attemptLogin synchronously.
							if (yzfsView.getVisibility() == View.VISIBLE) {
								// 已保存密码的账号直接登录
								if (AppInfo.getAppId() == 8678) {
									ArrayList<AccountInfo> accountList = TradeLoginManager.getInstance().accountList;
									if (accountList != null) {
										for (int i = 0; i < accountList.size(); i++) {
											if (accountList.get(i).accountNo
													.equals(accountView.getMEditText().getText().toString())
													&& accountList.get(i).accountType == entrustTabIndex) {
												keyboardController.hideKeyboard();
												messageHandler.sendEmptyMessage(0);
												return;
											}
										}
									}
								}
								keyboardController.bindEditText(yzmEdit);
								yzmEdit.requestFocus();
							} else {
								attemptLogin();
							}
						}
					};
				} else {
					keyboardController.hideKeyboard();
				}
			}
		});
		// account键盘设置
		disableSoftKeyboard(accountView.getMEditText());
		accountView.setMyOnTouchListener(new DropDownEditTextView2.MyOnTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				if(AppInfo.getAppId() == 8654){
					keyboardController.shuffleEnabled = true;
				}
				keyboardController.showKeyboard();
				keyboardController.bindEditText(accountView.getMEditText());
				accountView.getMEditText().requestFocus();
				keyboardController.placeCursorAt(event.getX());
			}
		});
		// The account field's done handler is set by AccountFocusListener through
		// FocusInputListener.
		accountView.setMyOnFocusChangeListener(new AccountFocusListener(this));
		accountView
				.setAddTextChangedListener(new DropDownEditTextView2.TextChangedListener() {
					@Override
					public void onTextChanged(CharSequence characters,
										  int start, int lengthBefore, int lengthAfter) {
					}
				});
	}

	/**
	 * 更新账号类型选择框内容
	 */
	public final void updateAccountTypeSpinner() {
		// This re-aims typeNames and typeValues at the current tab's arrays before building the
		// spinner from the labels. The early return covers a call before loadRegionList has run.
		if (typeNames == null || typeValues == null) {
			return;
		}

		ArrayList<String> accounts = null;
		if (entrustTabIndex == 0) {
			accounts = normalAccounts;
			typeNames = normalNames;
			typeValues = normalValues;
		} else if (entrustTabIndex == 1) {
			accounts = hkAccounts;
			typeNames = hkNames;
			typeValues = hkValues;
		} else if (entrustTabIndex == 2) {
			accounts = otherAccounts;
			typeNames = otherNames;
			typeValues = otherValues;
		}

		ArrayList<String> typeNamesList = new ArrayList<String>();
		for (int i = 0; i < typeValues.length; i++) {
			typeNamesList.add(typeValues[i]);
		}
		int defIndex = 0;

		// Only the first saved row is consulted. If it belongs to the current tab and its type
		// code equals typeNames[i], item i is preselected; otherwise item 0 is. Example: row 0 is
		// {"1",…,"B",…} on tab 1 with hkNames {"A","B"}, so index 1 is chosen.
		if (accounts != null && accounts.size() > 0 && TradeDatabase.savedAccounts != null
				&& TradeDatabase.savedAccounts.length > 0) {
			for (int i = 0; i < typeNames.length; i++) {
				if (TradeDatabase.savedAccounts[0][0].equals(String.valueOf(entrustTabIndex))
						&& TradeDatabase.savedAccounts[0][3].equals(typeNames[i])) {
					defIndex = i;
					accountTypeView.setData(typeNamesList, defIndex, false);
					accountTypeView.setEditable(false);
					// Returning here skips the default selection below, so the account filter is
					// applied once.
					updateAccountFilter(typeValues[defIndex]);
					return;
				}
			}
		}

		defIndex = 0;
		accountTypeView.setData(typeNamesList, defIndex, false);
		accountTypeView.setEditable(false);
		updateAccountFilter(typeValues[defIndex]);
	}

	/**
	 * 设备读取权限申请请求成功
	 */
	@Override
	public void onGranted(boolean isAllGranted, int permissionCount) {
		// Both isAllGranted and permissionCount are ignored: attemptLogin runs again and repeats
		// its own permission check.
		attemptLogin();
	}

	/**
	 * 设备读取权限申请请求被拒绝
	 * @param deniedPermissions
	 */
	@Override
	public void onDenied(List deniedPermissions) {
		// This app id gets no follow-up dialog after a denial. Other apps offer a jump to the
		// system app-details settings page for this package.
		if(AppInfo.getAppId() == 8618){
			return;
		}
		BaseDialog dialog = new BaseDialog();
		String content = String.format("为了更好的%s使用体验，请在设置-应用--%s中允许读取手机信息权限",
				getResources().getString(R.string.app_name), getResources().getString(R.string.app_name));
		dialog.content = content;
		BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				Intent intent = new Intent();
				// NEW_TASK starts the settings page in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		};
		dialog.confirmText = "";
		dialog.hasConfirm = true;
		dialog.confirmListener = listener;
		dialog.cancelText = "";
		dialog.hasCancel = true;
		dialog.cancelListener = null;
		dialog.showSafely(this);
	}

	public final int tabTypeOf(String entrustModes) {
		if (entrustModes.equals("")) {
			return 0;
		} else if (entrustModes.equals("")) {
			return 1;
		} else if (entrustModes.equals("")) {
			return 2;
		}
		return 0;
	}

	/**
	 * If no tab name matches the requested type, this falls back to index 0.
	 */
	public final int findTabIndex(int entrustTabs) {
		for (int i = 0; i < tabNames.size(); i++) {
			String tab = tabNames.get(i);
			if ((entrustTabs == 0 && tab.equals("")) || (entrustTabs == 1 && tab.equals(""))
					|| (entrustTabs == 2 && tab.equals(""))) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 密码清空
	 */
	public void clearInputFields() {
		passwordEdit.setText("");
		yzmEdit.setText("");
	}

	/**
	 * 连接服务器错误时显示的弹窗
	 */
	@SuppressWarnings("deprecation")
	public static void showErrorPopup(TradeLogin page) {
		// The popup is built once per screen and reused. It is full-screen, focusable and has a
		// transparent background, so it captures touches until one of its two actions is chosen.
		if (page.serverErrorPopup == null) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater
					.from(page).inflate(
							R.layout.login_error_pipwin_layout,
							null);
			TextView tvChangeServer = (TextView) layout.findViewById(R.id.tv_change_server);
			TextView tvNone = (TextView) layout.findViewById(R.id.tv_none);

			tvChangeServer.setOnClickListener(new SelectHostClickListener(page));
			tvNone.setOnClickListener(new DismissDialogClickListener(page));

			page.serverErrorPopup = new PopupWindow();
			page.serverErrorPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			page.serverErrorPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			page.serverErrorPopup.setFocusable(true);
			CommonHelper.setPopupBackgroundColor(Color.TRANSPARENT, page.serverErrorPopup);
			page.serverErrorPopup.setContentView(layout);
		}
		page.serverErrorPopup.showAtLocation(page.mainMenuLayout, Gravity.BOTTOM, 0, 0);
	}

	public void sendLoginRequest() {
		// The login state is reset, then an AccountInfo is built from the form. Null values keep
		// AccountInfo's own defaults and a null branch code becomes empty.
		TradeManager.resetState();
		String account = accountView.getmRealContent();
		AccountInfo info = new AccountInfo();
		String clientId = AppConfig.clientInfo[0];
		if (clientId != null) {
			info.clientId = clientId;
		}
		String clientName = AppConfig.clientInfo[1];
		if (clientName != null) {
			info.clientName = clientName;
		}
		if (account != null) {
			info.accountNo = account;	// 当前客户帐号
		}
		String password = passwordEdit.getText().toString();
		if (password != null) {
			info.password = password;//密码
		}
		info.departCode = departCode == null ? "" : departCode;	// 营业部Code
		String depart = departEdit.getText().toString();
		if (depart != null) {
			info.depart = depart;//营业部名称
		}
		// The type code is read at the spinner's position. This relies on the spinner list, built
		// from typeValues, and typeNames being filled pairwise to the same length in
		// loadRegionList.
		String typeName = typeNames[accountTypeView.getSelectedItemPosition()];
		if (typeName != null) {
			info.accountTypeName = typeName;
		}
		String typeText = accountTypeView.getCurrentItem();
		if (typeText != null) {
			info.accountTypeText = typeText;//账户类型名称
		}
		info.accountType = entrustTabIndex;
		String appVersion = AppInfo.getAppVersion();
		if (appVersion != null) {
			info.appVersion = appVersion;
		}
		// A hidden verify view sends empty verify fields. Otherwise the verify type comes from
		// TradeConstants' values at the dropdown position.
		if (yzfsView.getVisibility() == View.GONE) {
			info.verifyType = "";
			info.verifyCode = "";
		} else {
			String typeValue = TradeConstants.getTypeValues()[yzfsView.getSelectedItemPosition()];
			if (typeValue != null) {
				info.verifyType = typeValue;
			}
			String verifyCode = yzmEdit.getText().toString();
			if (verifyCode != null) {
				info.verifyCode = verifyCode;
			}
		}
		// The loading dialog is shown only while this screen is current and not finishing, and not
		// a second time.
		if (!isFinishing() && !getLoadingDialog().isShowing() && this == AppContext.getInstance().getCurrentActivity()) {
			getLoadingDialog().show();
		}
		TradeLoginManager manager = TradeLoginManager.getInstance();
		// The manager takes over from state 0 with this account and reports back through this
		// screen's listener methods.
		manager.state = 0;
		manager.account = info;
		manager.callback = this;
		manager.continueLogin();
	}
	/**
	 * 获取证券告知界面的数据
	 */
	public void requestTradeInfo(){
		// The reply is matched by the tradeInfoRequest reference, then cached and parsed into the
		// account types in handleResponse. The login time is included in the request.
		RequestPacket packet = new RequestPacket("12010");
		packet.params.put("1205", "13");
		packet.params.put("1208", "0");
		String time = TradeManager.getLoginTime();
		packet.params.put("1750", time);
		DataPacket[] dataPackets = {new DataPacket(packet.build())};
		tradeInfoRequest = new ValidationRequest(dataPackets);
		registRequestListener(tradeInfoRequest);
		sendRequest(tradeInfoRequest, true);
	}

	@Override
	public boolean OnChildClick(View child) {
		// The child's tag must be an Integer. Tag 0 closes the screen. The method returns false
		// whatever the tag.
		int tag = (Integer) child.getTag();
		if(tag == 0){	// 返回按钮
			finish();
		}
		return false;
	}

	@Override
	public void handleResponse(Requestable requester, Response response) {
		// The loading dialog is dismissed for every reply, and a reply that fails the header check
		// ends processing here.
		getLoadingDialog().dismiss();
		DataPacket packet = ((ResponsePacket) response).getMessage();
		// 对包头的验证
		if (!DataPacket.checkConnected(packet, this)) {
			return;
		}
		if (requester == loginRequest) {
			// Reply layout: a success flag, two 16-byte MACs and an int key. The MD5 of macOrig,
			// the client-name bytes and randomKey must, combined with macModi, equal macOrig.
			// Example: a 3-byte name gives a 16+3+16 = 35 byte digest input.
			DataBuffer buffer = new DataBuffer(packet.payload);
			boolean success = buffer.readBoolean();
			byte[] macOrig = buffer.readBytes(16);
			byte[] macModi = buffer.readBytes(16);
			int key = buffer.readInt();
			if (success) {
				byte[] clientName = userNameText.getBytes();
				byte[] src = new byte[macOrig.length + clientName.length + randomKey.length];
				System.arraycopy(macOrig, 0, src, 0, macOrig.length);
				System.arraycopy(clientName, 0, src, macOrig.length, clientName.length);
				System.arraycopy(randomKey, 0, src, macOrig.length + clientName.length, randomKey.length);
				byte[] hash1 = Md5Digest.digest(src);
				// A MAC mismatch, like a failed reply, shows a warning. Both confirming and
				// dismissing end the trade session for the current activity and close this screen.
				if (!DataPacket.bytesEqual(macOrig, app.format.PriceFormat.hashCombine(macModi, hash1))) {
					BaseDialog dialog = new BaseDialog();
					dialog.setTitle(getString(R.string.warn));
					dialog.content = "";
					dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							TradeManager.finishTrade(AppContext.getInstance().getCurrentActivity(), entrustMode);
							finish();
						}
					});
					dialog.dismissListener = new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							TradeManager.finishTrade(AppContext.getInstance().getCurrentActivity(), entrustMode);
							finish();
						}
					};
					dialog.showSafely(this);
				} else {
					// A verified reply installs the digest and the key as the session key, so
					// every later packet depends on this step.
					DataPacket.setSessionKey(hash1, key);
					// The extra is the isLogin flag sendAuthRequest stored. True means the user
					// had already pressed login, so the login continues at once.
					if ((Boolean) requester.getExtra()) {
						showTip(6);
						sendLoginRequest();
						return;
					}
					// When no login is pending, the screen loads its data instead.
					// Securities-center apps fix the branch and fetch trade info. A null lastCode
					// first asks for branch info, whose reply then fetches trade info. Otherwise
					// trade info is fetched only when the type arrays were never filled.
					if (securitiesCenterFlag) {
						if (WebNavigator.getInstance().lastMessage == null) {
							WebNavigator.getInstance().lastMessage = "";
						}
						departCode = WebNavigator.getInstance().lastMessage;
						departEdit.setText("证券交易中心");
						departEdit.setClickable(false);
						departEdit.setOnClickListener(null);
						requestTradeInfo();
					} else if ((WebNavigator.getInstance().lastCode == null)) {	// 标识为空时先请求营业部信息
						RequestPacket packet1 = new RequestPacket("13008");
						packet1.params.put("1205", "13");
						packet1.params.put("2002", AppConfig.clientInfo[0]);
						packet1.params.put("2007", AppConfig.clientInfo[1]);
						packet1.params.put("32003", "-1");
						packet1.params.put("1750", TradeManager.getLoginTime());
						DataPacket[] dataPackets = new DataPacket[]{new DataPacket(packet1.build())};
						regionRequest = new ValidationRequest(dataPackets);
						registRequestListener(regionRequest);
						sendRequest(regionRequest, true);
					} else if (typeNames == null) {
						requestTradeInfo();
					}
				}
			} else {
				BaseDialog dialog = new BaseDialog();
				dialog.setTitle(getString(R.string.warn));
				dialog.content = "";
				dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						TradeManager.finishTrade(AppContext.getInstance().getCurrentActivity(), entrustMode);
						finish();
					}
				});
				dialog.dismissListener = new BaseDialog.DialogListener() {
					@Override
					public void onListener() {
						TradeManager.finishTrade(AppContext.getInstance().getCurrentActivity(), entrustMode);
						finish();
					}
				};
				dialog.showSafely(this);
			}
		}
		if (requester == regionRequest) {
			String content = DataBuffer.decodeString(packet.payload);
			if (!RequestPacket.parse(content).isSuccess()) {
				Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Both values are cleared before parsing, so a field missing from this reply cannot
			// carry over from an earlier one.
			WebNavigator.getInstance().lastCode = null;
			WebNavigator.getInstance().lastMessage = null;

			int start = content.indexOf("");
			if (start != -1) {
				start += 7;
				int end = content.indexOf("", start);
				if (end != -1 && end > start) {
					WebNavigator.getInstance().lastCode = content.substring(start, end).trim();
				}
			}
			start = content.indexOf("");
			if (start != -1) {
				start += 7;
				int end = content.indexOf("", start);
				if (end != -1 && end > start) {
					WebNavigator.getInstance().lastMessage = content.substring(start, end).trim();
				}
			}
			// 标识为1时使用证券交易中心
			if (WebNavigator.getInstance().lastCode != null && WebNavigator.getInstance().lastCode.equals("1")) {
				if (WebNavigator.getInstance().lastMessage == null) {
					WebNavigator.getInstance().lastMessage = "";
				}
				departCode = WebNavigator.getInstance().lastMessage;
				departEdit.setText("证券交易中心");
				departEdit.setClickable(false);
				departEdit.setOnClickListener(null);
			} else {
				if (WebNavigator.getInstance().lastCode == null) {
					WebNavigator.getInstance().lastCode = "";
				}

				// An editable branch is reset only when it is still empty, so a branch the user
				// already chose is kept.
				if (departEdit.getText().toString().equals("")) {
					departEdit.setText(null);
					departEdit.setHint("");
					departEdit.setClickable(true);
				}
			}

			requestTradeInfo();

		}
		if (requester == tradeInfoRequest) {
			String content = DataBuffer.decodeString(packet.payload);
			RequestPacket ret = RequestPacket.parse(content);
			// A failed trade-info reply shows the server's message and leaves the cached info and
			// current types unchanged.
			if (!ret.isSuccess()) {
				Toast toast = Toast.makeText(this, ret.getMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				return;
			}
			// The raw reply is cached and committed, so the next init parses the same account
			// types without a network round trip.
			AppConfig.cachedInfo = content;
			AppConfig.getInstance().commit(59);
			loadRegionList(ret);
		}
	}

	@Override
	public void handleTimeout(Requestable requester) {
		// Timeouts and network errors are handled alike. The spinner is always closed, but tip 1
		// appears only while this screen is in front.
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
		if (this == AppContext.getInstance().getCurrentActivity()) {
			showTip(1);
		}
	}

	@Override
	public void netException(Requestable requester, Exception exception) {
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
		if (this == AppContext.getInstance().getCurrentActivity()) {
			showTip(1);
		}
	}

	/**
	 * 根据当前选择的账号类型，限制账号输入长度
	 */
	public final void updateAccountFilter(String yzfsValue) {
		// Account length is limited only for app 8704, and only once both type arrays are
		// non-empty. The last type value matching yzfsValue supplies the code. Code "0" caps the
		// account at 12 characters; any other code removes all filters.
		if (typeValues == null || typeValues.length == 0
				|| typeNames == null || typeNames.length == 0) {
			return;
		}
		if(8704 == AppInfo.getAppId()){
			String name = "";
			for (int i = 0; i < typeValues.length; i++) {
				if (yzfsValue.equals(typeValues[i])) {
					name = typeNames[i];
				}
			}
			if(name.equals("0")){
				accountView.getMEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});	//设置帐号限制
			} else{
				accountView.getMEditText().setFilters(new InputFilter[]{});
			}
		}
	}

	@Override
	public void getTitle(DzhHeader view) {
	}

	@Override
	public void onCheckedChanged(CompoundButton ctv, int resId, boolean isChecked) {
		// Only the newly checked tab acts, and its resId is used directly as the tab index.
		if (isChecked) {
			clientTabChange(resId);
		}
	}

	/**改变选项卡
	 * @param tabIndex 选项卡索引
	 */
	public final void clientTabChange(int tabIndex) {
		// 类型变更时，把类型下拉清空为默认
		if (accountTypeView.getDataList() != null) {
			// Changing tabs resets the account-type dropdown to its first entry before the new
			// arrays are loaded.
			accountTypeView.setData(accountTypeView.getDataList(), 0, false);
		}
		int check;
		if (!AppInfo.isSingleTab()) {
			check = tabTypeOf(tabNames.get(tabIndex));
		} else {
			check = 0;
		}
		// Password, code and keyboard are cleared, so a value typed for one tab's account cannot
		// be sent with another tab's account.
		clearInputFields();
		// 关闭键盘
		keyboardController.hideKeyboard();
		// entrustTabIndex changes only when the target list exists. With a null list the previous
		// tab's index and accounts stay in place.
		if (check == 0 && normalAccounts != null) {
			accountView.setData(normalAccounts, 0, true);
			entrustTabIndex = 0;
		} else if (check == 1 && hkAccounts != null) {
			accountView.setData(hkAccounts, 0, true);
			entrustTabIndex = 1;
		} else if (check == 2 && otherAccounts != null) {
			accountView.setData(otherAccounts, 0, true);
			entrustTabIndex = 2;
		}

		// 定位到传入的账号
		int selectedAccount = 0;
		// The local int shadows the field, which is reached as this.selectedAccount. The preset
		// account is looked up only in the current tab's list and then consumed. Example: "123" at
		// index 2 of hkAccounts on tab 1 selects row 2.
		if (hasPendingAccount && this.selectedAccount != null) {
			if (entrustTabIndex == 0 && normalAccounts != null
					&& normalAccounts.contains(this.selectedAccount)) {
				selectedAccount = normalAccounts.indexOf(this.selectedAccount);
			} else if (entrustTabIndex == 1 && hkAccounts != null
					&& hkAccounts.contains(this.selectedAccount)) {
				selectedAccount = hkAccounts.indexOf(this.selectedAccount);
			} else if (entrustTabIndex == 2 && otherAccounts != null
					&& otherAccounts.contains(this.selectedAccount)) {
				selectedAccount = otherAccounts.indexOf(this.selectedAccount);
			}
			this.selectedAccount = null;
			hasPendingAccount = false;
		}

		// This must follow the entrustTabIndex update, because the spinner reads the arrays for
		// that index.
		updateAccountTypeSpinner();

		if (accountView.getDataList() != null
				&& accountView.getDataList().size() > 0) {
			// Deleting rows is allowed only when the list has entries. The list is re-set here to
			// apply the preselected index.
			accountView.setCanDelItem(true);
			accountView.setData(accountView.getDataList(), selectedAccount,
					true);
		} else {
			accountView.setCanDelItem(false);	// 设置删除键不可用
		}

		// 判断是否 证券中心标识位
		if((WebNavigator.getInstance().lastCode != null
				&& WebNavigator.getInstance().lastCode.equals("1"))
				||(AppInfo.getAppId() == 8671)){
			if (WebNavigator.getInstance().lastMessage == null) {
				WebNavigator.getInstance().lastMessage = "";
			}
			departEdit.setText("证券交易中心");
			departEdit.setClickable(false);
			departEdit.setOnClickListener(null);
		}
	}

	/**显示Toast
	 * @param toastId toast信息id
	 */
	public void showTip(int toastId) {
		// One Toast is created lazily and reused, so a new tip replaces the text of one still on
		// screen. An unknown id returns without showing anything.
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		switch (toastId) {
			// 账号或密码为空
			case 0 :
				toast.setText("");
				break;
			// 请求超时或网络异常
			case 1 :
				toast.setText("");
				break;
			case 2 :
				toast.setText("");
				break;
			case 3 :
				toast.setText("");
				break;
			// 营业部为空
			case 4 :
				toast.setText("");
				break;
			// 验证码为空
			case 5 :
				// Tip 5 names the currently selected verify type, looked up in TradeConstants at
				// the dropdown's position.
				toast.setText(CommonHelper.newBuilder("")
						.append(TradeConstants.getTypeNames()[yzfsView
								.getSelectedItemPosition()]).append("")
						.toString());
				break;
			// 开始登录
			case 6 :
				toast.setText("");
				break;
			default :
				return;
		}
		toast.show();
	}

	public static void saveOnlineTime(TradeLogin tabPage) {
		// This stores the screen's online time in the shared config and commits it under the same
		// id that updateOnlineTimeView uses.
		AppConfig config = AppConfig.getInstance();
		AppConfig.onlineTime = tabPage.onlineTime;
		config.commit(47);
		config.close();
	}

	/**
	 * 根据返回数据生成各类别的账号类型
	 */
	public final void loadRegionList(RequestPacket ret) {
		// A null packet installs the default types for all three tabs and for the current aliases.
		if (ret == null) {
			normalNames = TradeConstants.defaultNames;
			normalValues = TradeConstants.defaultValues;
			hkNames = TradeConstants.defaultNames;
			hkValues = TradeConstants.defaultValues;
			otherNames = TradeConstants.defaultNames;
			otherValues = TradeConstants.defaultValues;
			typeNames = TradeConstants.defaultNames;
			typeValues = TradeConstants.defaultValues;
			updateAccountTypeSpinner();
			return;
		}
		int size = ret.getCount();
		ArrayList<String> array = new ArrayList<String>();
		ArrayList<String> types = new ArrayList<String>();
		ArrayList<String> array1 = new ArrayList<String>();
		ArrayList<String> types1 = new ArrayList<String>();
		ArrayList<String> array2 = new ArrayList<String>();
		ArrayList<String> types2 = new ArrayList<String>();
		// For each row, the code comes from field 1021 and the label from 1004; an empty label
		// becomes the exchange name for the code. Characters 0, 1 and 2 of the 6004 flag string
		// decide the tab lists the row joins. Example: first and third characters '1' puts it
		// under normal and other.
		for (int i = 0; i < size; i++) {
			String code;
			if (ret.getField(i, "1021") == null) {
				code = "";
			} else {
				code = ret.getField(i, "1021");
			}
			String region;
			if (ret.getField(i, "1004") == null) {
				region = "";
			} else {
				region = ret.getField(i, "1004");
			}
			if (TextUtils.isEmpty(region)) {
				region = TradeManager.getExchangeName(code);
			}
			String permission = ret.getField(i, "6004");
			if (permission != null && !permission.equals("")) {
				if (permission.length() == 1) {
					permission = CommonHelper.concat(permission, "");
				} else if (permission.length() == 2) {
					permission = CommonHelper.concat(permission, "");
				} else if (permission.length() == 3) {
					permission = CommonHelper.concat(permission, "");
				}
			} else {
				permission = "";
			}
			if (permission.substring(0, 1).equals("1")) {
				array.add(code);
				types.add(region);
			}
			if (permission.substring(1, 2).equals("1")) {
				array1.add(code);
				types1.add(region);
			}
			if (permission.substring(2, 3).equals("1")) {
				array2.add(code);
				types2.add(region);
			}
		}

		// A tab with no permitted rows gets the default types instead of an empty spinner.
		if (array.size() == 0) {
			normalNames = TradeConstants.defaultNames;
			normalValues = TradeConstants.defaultValues;
		} else {
			normalNames = array.toArray(new String[array.size()]);
			normalValues = types.toArray(new String[types.size()]);
		}
		if (array1.size() == 0) {
			hkNames = TradeConstants.defaultNames;
			hkValues = TradeConstants.defaultValues;
		} else {
			hkNames = array1.toArray(new String[array1.size()]);
			hkValues = types1.toArray(new String[types1.size()]);
		}
		if (array2.size() == 0) {
			otherNames = TradeConstants.defaultNames;
			otherValues = TradeConstants.defaultValues;
		} else {
			otherNames = array2.toArray(new String[array2.size()]);
			otherValues = types2.toArray(new String[types2.size()]);
		}

		// The current tab's aliases are refreshed before the spinner is rebuilt from them.
		if (entrustTabIndex == 0) {
			typeNames = normalNames;
			typeValues = normalValues;
		} else if (entrustTabIndex == 1) {
			typeNames = hkNames;
			typeValues = hkValues;
		} else if (entrustTabIndex == 2) {
			typeNames = otherNames;
			typeValues = otherValues;
		}

		updateAccountTypeSpinner();
	}

	/**
	 * 禁用系统键盘
	 */
	public final void disableSoftKeyboard(EditText editText) {
		String methodName = "setShowSoftInputOnFocus";
		if (methodName == null) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			// This keeps the window's soft input hidden, then calls EditText's public
			// setShowSoftInputOnFocus(false) by reflection. Any failure is logged and the field
			// keeps its input type.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (Exception e) {
				Functions.logError(e);
			}
		}
	}

	/** The trade session key could not be had. */
	@Override
	public void onCancel() {
		getLoadingDialog().dismiss();
		showTip(1);
	}

	/** A finished login: the screen closes as after onSuccess. */
	@Override
	public void onReset() {
		onSuccess();
	}

	@Override
	public void onError(TradeLoginManager.LoginErrorType error) {
		// Only this app counts password errors toward the retry-limit dialog. Every error keeps
		// the account but clears the password and issues a fresh check code.
		if (AppInfo.getAppId() == 8677 && error == TradeLoginManager.LoginErrorType.PASSWORDS_ERROR) {
			passWordsErrorCount += 1;
			showRetryLimitDialog();
		}
		getLoadingDialog().dismiss();
		passwordEdit.setText("");
		resetVerifyCode();
	}

	public void onLoginTimeout() {
		getLoadingDialog().dismiss();
		showTip(1);
	}

	@Override
	public void onSuccess() {
		getLoadingDialog().dismiss();
		// The static flags record the login and the tab it used. Both outlive this screen.
		loginSucceeded = true;
		accountType = entrustTabIndex;
		// A normal entry may redirect to the default tab, but not when gotoFlag is
		// "login_deal_close" or a target tab was given. The two entry flags instead report to
		// WebNavigator's urlListener: the session key for fromLogin, a fixed marker for
		// fromLoginInfo. Every route clears the inputs and finishes.
		if (!fromLogin && !fromLoginInfo) {
			if (gotoTab == 0 && !"login_deal_close".equals(gotoFlag)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("TAB_ID", TabIds.DEFAULT);
				bundle.putString("gotoFlag", gotoFlag);
				bundle.putString("DynaMenu", dynaMenu);
				intent.putExtras(bundle);
				RedirectServiceData data = new RedirectServiceData(this, intent, 2);
				startActivity(RedirectHelper.getRedirectIntent(data));
			}
			gotoFlag = null;
			dynaMenu = "";
			clearInputFields();
			finish();
			return;
		}
		if (fromLogin) {
			fromLogin = false;
			if (WebNavigator.getInstance().urlListener != null) {
				WebNavigator.getInstance().urlListener.onResult(TradeLoginManager.sessionKey);
			}
		} else {
			fromLoginInfo = false;
			if (WebNavigator.getInstance().urlListener != null) {
				WebNavigator.getInstance().urlListener.onResult("isfromlogininfo");
			}
		}
		showShortToast("");
		gotoFlag = null;
		dynaMenu = "";
		clearInputFields();
		finish();
	}

	@Override
	public void onConfirm() {
		int needLoad = 0;
		// Securities-center apps take the same fixed-branch path as the auth reply.
		// Secondary-login apps decide here whether the region data must be loaded.
		if (securitiesCenterFlag) {
			if (WebNavigator.getInstance().lastMessage == null) {
				WebNavigator.getInstance().lastMessage = "";
			}
			departCode = WebNavigator.getInstance().lastMessage;
			departEdit.setText("证券交易中心");
			departEdit.setClickable(false);
			departEdit.setOnClickListener(null);
			requestTradeInfo();
		} else if (AppInfo.secondaryLogin) {
			getLoadingDialog().dismiss();
			if (regionLoader == null) {
				regionLoader = new RegionContext();
			}
			RegionContext loader = regionLoader;
			RegionConfig config = RegionConfig.Holder.instance;
			// 缓存的区域数据与当前校验值一致时直接使用缓存
			if (!TextUtils.isEmpty(config.crcTag)) {
				String crc = PreferenceStore.getInstance(this).getString("smTrade_region_crc_tag");
				String region = PreferenceStore.getInstance(this).getString("smTrade_region_tag");
				if (!TextUtils.isEmpty(region) && config.crcTag.equals(crc)) {
					config.regionTag = region;
				} else {
					needLoad = 1;
				}
			} else {
				needLoad = 1;
			}
			FinishListener chain;
			if (needLoad != 0) {
				RegionListLoader listLoader = new RegionListLoader(loader, this);
				chain = new FinishListener<>(listLoader).then(new RegionSaver(loader, this));
			} else {
				RegionProvider provider = new RegionProvider(loader);
				chain = new FinishListener<>(provider);
			}
			RegionListCallback callback = new RegionListCallback(this, null);
			chain.execute(callback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 2 re-reads the arguments, rebuilds the account data and reopens the session.
		// This is the same three-way choice init makes, but without the loading dialog on the
		// secondary path.
		if (resultCode == 2) {
			readLoginArguments();
			initAccountData();
			if (AppInfo.isLocalLogin()) {
				TradeLoginManager.getInstance().startSession(this);
			} else if (AppInfo.secondaryLogin) {
				TradeLoginManager.getInstance().requestSessionKey(this, false);
			} else {
				sendAuthRequest(false);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// A configuration change rebuilds the controller through initEditListeners, which starts
		// hidden. The keyboard is shown again when the old controller had it up.
		SecureKeyboardController controller = this.keyboardController;
		if (controller != null) {
			if (controller.isKeyboardShowing()) {
				initEditListeners();
				this.keyboardController.showKeyboard();
			} else {
				initEditListeners();
			}
		}
	}

	/**
	 * 在线时间显示
	 */
	public void updateOnlineTimeView() {

		// The value is persisted only when it differs from AppConfig, so the redraw from
		// initAccountData writes nothing.
		if(onlineTime != AppConfig.onlineTime){
			AppConfig config = AppConfig.getInstance();
			AppConfig.onlineTime = onlineTime;
			config.commit(47);
			config.close();
		}
		if(onlineTime != 0){
			onlineCircle.setImageResource(R.drawable.trade_online_selected);
			// At 1440 minutes or more the value is shown as whole days by integer division: 2880
			// shows 2 and 3000 also shows 2. A value of 0 hides the text and shows the unselected
			// circle.
			if(onlineTime >= 24 * 60){
				int day = onlineTime / 24 / 60;
				onlineTimeText.setText(String.valueOf(day) + "");
			}else{
				onlineTimeText.setText(String.valueOf(onlineTime) + "");
			}
			onlineTimeLayout.setVisibility(View.VISIBLE);
		} else {
			onlineCircle.setImageResource(R.drawable.trade_online_not_selected);
			onlineTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 读取传入的登录参数
	 */
	public final void readLoginArguments() {
		// The WebNavigator bundle is consumed once and nulled afterwards. Branch fields become
		// non-null, entrust_mode defaults to -1, and tag comes from the activity intent. Without a
		// bundle only the branch and clearAccount are reset; other arguments keep their earlier
		// values.
		if (WebNavigator.getInstance().bundle != null) {
			Bundle bundle = WebNavigator.getInstance().bundle;
			if (bundle != null) {
				depart = bundle.getString("depart");
				if (depart == null) {
					depart = "";
				}
				departHz = bundle.getString("depart_hz");
				if (departHz == null) {
					departHz = "";
				}
				selectedAccount = bundle.getString("account");
				lastAccount = selectedAccount;
				gotoFlag = bundle.getString("gotoFlag");
				entrustMode = bundle.getInt("entrust_mode", -1);
				gotoTab = bundle.getInt("", gotoTab);
				tagValue = getIntent().getExtras().getString("tag", "");
				fromLogin = bundle.getBoolean("isfromlogin", false);
				fromLoginInfo = bundle.getBoolean("isfromlogininfo", false);
				dynaMenu = bundle.getString("DynaMenu");
				clearAccount = bundle.getBoolean("clearaccount", false);
			}
			WebNavigator.getInstance().bundle = null;
		} else {	// 清空
			depart = null;
			departHz = null;
			clearAccount = false;
		}
	}

	@Override
	public void onNetworkChanged(boolean connected) {
		super.onNetworkChanged(connected);
		// On reconnect, the handshake whose key is missing is restarted. The local salt is checked
		// first, then the secondary shared key, then the packet key; the last case re-runs auth
		// without a login.
		if (connected) {
			if (AppInfo.isLocalLogin() && DataPacket.salt == null){
				TradeLoginManager.getInstance().startSession(this);
			} else if (AppInfo.secondaryLogin && KeyHolder.sharedKey == null){
				TradeLoginManager.getInstance().requestSessionKey(this, false);
			} else if (DataPacket.key == null) {
				sendAuthRequest(false);
			}
		}
	}

	public static void loginWithFlag(TradeLogin page, boolean secondaryLogin) {
		// A static entry point used by the page callback set up in init.
		page.sendAuthRequest(secondaryLogin);
	}

	/**
	 * 按账号类型筛选账号列表，找到匹配账号时返回true
	 */
	public static boolean selectAccountType(TradeLogin page, String typeValue) {
		// The type code comes from the last label equal to typeValue. The current tab's saved
		// accounts are collected, and the first whose type column matches is selected. Example:
		// codes {"A","B"}, labels {"X","Y"}, typeValue "Y" gives code "B".
		ArrayList<String> list = new ArrayList<String>();
		String typeName = "";
		for (int i = 0; i < page.typeValues.length; i++) {
			if (typeValue.equals(page.typeValues[i])) {
				typeName = page.typeNames[i];
			}
		}
		page.updateAccountFilter(typeValue);
		int selectIndex = -1;
		int tableRow = -1;
		if (TradeDatabase.savedAccounts != null && TradeDatabase.savedAccounts.length > 0) {
			for (int i = 0; i < TradeDatabase.savedAccounts.length; i++) {
				String mode = TradeDatabase.savedAccounts[i][0];
				if (CommonHelper.equalsBuilderText(new StringBuilder(), page.entrustTabIndex, "", mode)) {
					list.add(TradeDatabase.savedAccounts[i][2]);
					if (selectIndex == -1 && typeName.equals(TradeDatabase.savedAccounts[i][3])) {
						selectIndex = list.size() - 1;
						tableRow = i;
					}
				}
			}
		}
		// With a match, the list is shown and the password and code are cleared. An editable
		// branch takes the row's code and label, and a saved password is restored from the login
		// list. Without a match this returns false and leaves the view untouched.
		if (list.size() != 0 && selectIndex != -1) {
			page.accountView.setData(list, selectIndex, false);
			page.clearInputFields();
			if (page.departEdit.isClickable()) {
				page.departCode = TradeDatabase.savedAccounts[tableRow][1];
				page.departEdit.setText(TradeDatabase.savedAccounts[tableRow][4]);
			}
			ArrayList<AccountInfo> accountList = TradeLoginManager.getInstance().accountList;
			if (accountList != null) {
				for (int i = 0; i < accountList.size(); i++) {
					if (accountList.get(i).accountNo.equals(page.accountView.getmRealContent())
							&& accountList.get(i).accountType == page.entrustTabIndex) {
						page.passwordEdit.setText(accountList.get(i).password);
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 点开始登陆按钮之前的认证请求
	 */
	public final void sendAuthRequest(boolean isLogin) {
		// Pending network requests and the old session are cleared before the new random bytes are
		// made. userNameText must keep its value until the reply, because the MAC check digests
		// it.
		if (isFinishing()) {
			return;
		}
		NetworkManager.getInstance().clear();
		DataPacket.resetSession();
		randomKey = DataPacket.randomBytes(16);// 产生随机数
		String[] clientInfo = AppConfig.clientInfo;
		String clientId = clientInfo[0];
		userNameText = clientInfo[1];
		DataBuffer buffer = new DataBuffer();
		// Packet layout: the encoded device id padded to 20 bytes, an int 0, the client id padded
		// to 20 bytes, the 16 random bytes, and an int code.
		buffer.writeBytes(DataPacket.toFixedBytes(TradeManager.encodeAccount(AppInfo.getDeviceId()), 20));
		buffer.writeInt(0);
		buffer.writeBytes(DataPacket.toFixedBytes(clientId, 20));
		buffer.writeBytes(randomKey);
		int random = DataPacket.randomId();
		// If building the key bytes or computing the code throws, this initial value is sent in
		// its place.
		int code = 0x7F7F7F7F;	//初始值
		try {
			byte[] bytes = TradeConstants.buildKeyBytes(random);
			for (int i = 0; i < bytes.length; i++) {
				// Zero bytes are replaced with 0x01 before the code is computed.
				if (bytes[i] == 0) {
					bytes[i] = 0x01;
				}
			}
			code = TradeConstants.computeCode(bytes);
		} catch (Exception e) {
		}
		buffer.writeInt(code);
		DataPacket[] body = new DataPacket[]{new DataPacket(13, buffer.toByteArray())};
		loginRequest = new ValidationRequest(body);
		loginRequest.setListener(this);
		// isLogin comes back through the request's extra in handleResponse. There, true continues
		// straight into sendLoginRequest.
		loginRequest.extra = isLogin;
		NetworkManager.getInstance().send(loginRequest);
		try {
			getLoadingDialog().show();
		} catch (Exception e) {
		}
		Functions.logDebug("tradelogin", "send_D()");
	}

}
