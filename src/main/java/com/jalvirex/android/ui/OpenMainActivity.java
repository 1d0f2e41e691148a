/*
 * Main screen that hosts one web fragment in a view pager. onCreate sets the layout, turns on
 * WebView debugging only for debuggable builds, registers the screen as a module and builds the
 * pager. It then requests storage and phone-state permissions. The fragment takes the launching
 * intent's extras, and each later intent reloads it with its url extra. Back closes the custom
 * keyboard if it is showing; otherwise it is passed to the web page as message 50107, and a
 * double-press exit applies only when the current page is not a web fragment.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.thinkive.framework.CoreApplication;
import com.android.thinkive.framework.compatible.TKFragmentActivity;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.jalvirex.android.widget.BaseViewPager;
import com.jalvirex.mobile.account.base.grant.PermissionsManager;
import com.jalvirex.mobile.account.base.grant.PermissionsResultAction;
import com.jalvirex.mobile.account_gk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class OpenMainActivity extends TKFragmentActivity implements IModule {

	/**
	 * Window in milliseconds within which a second back press exits the app.
	 */
	public static final int INTERVAL_TIME = 2000;
	public static final String EXTRA_URL = "url";
	public BaseViewPager mViewpager;
	public BaseWebFragment mOpenFragment;

	/**
	 * Time of the back press that showed the exit prompt; 0 means no prompt is pending.
	 */
	public long mFirstPressedBackKeyTime = 0;
	/**
	 * Starts at 0 and is not updated in this class, so back handling inspects the first page.
	 */
	public int mCurrentItem = 0;

	public FragmentAdapter mAdapter;

	@Override
	public void findViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
	}

	private void sendMessage50107(BaseWebFragment fragment) {
		JSONObject object = new JSONObject();
		// The body is empty; the message is sent from onBackPressed so the web page decides what
		// back does.
		AppMessage appMessage = new AppMessage(50107, object);
		fragment.sendMessageToH5(appMessage);
	}

	private void setupViewPager() {
		mAdapter = new FragmentAdapter(getSupportFragmentManager());
		mOpenFragment = new OpenWebFragment();
		// The activity's intent extras, such as url, become the fragment's arguments.
		mOpenFragment.setArguments(getIntent().getExtras());
		mAdapter.addFragment(mOpenFragment);
		mViewpager.setAdapter(mAdapter);

		//动态授权,写SD卡
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
					}

					@Override
					public void onDenied(String permission) {
						Toast.makeText(OpenMainActivity.this, String.format(Locale.getDefault(), "Permission %s has been denied.", permission),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void initView() {
		mViewpager = (BaseViewPager) findViewById(R.id.viewpager);
		setupViewPager();
	}

	@Override
	public void onBackPressed() {
		if (KeyboardManager.getInstance() != null && KeyboardManager.getInstance().isShowing()) {
			KeyboardManager.getInstance().dismiss();
		} else if (mAdapter.getItem(mCurrentItem) instanceof BaseWebFragment) {
			sendMessage50107((BaseWebFragment) mAdapter.getItem(mCurrentItem));
		} else {
			long secondPressedBackKeyTime = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the prompt and stores 10000; a press at 11500 is
			// 1500 ms later, within 2000, so the app exits; a press at 12500 instead would show
			// the prompt again.
			if (secondPressedBackKeyTime - mFirstPressedBackKeyTime > INTERVAL_TIME) {
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				mFirstPressedBackKeyTime = secondPressedBackKeyTime;
			} else {
				CoreApplication.getInstance().exit();
				mFirstPressedBackKeyTime = 0;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//开启chrome调试
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		ModuleManager.getInstance().registerModule(this);
		initView();

		// Only for this one package name, the splash screen is started on top once the main screen
		// is built.
		if ("com.android.thinkive.cloudManager_gk".equals(getApplicationContext().getPackageName())) {
			Intent intent = new Intent(this, LauncherActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// mOpenFragment is set during initView, so this check skips reloading if the pager has not
		// been built.
		if (mOpenFragment != null) {
			String url = intent.getStringExtra(EXTRA_URL);
			mOpenFragment.reloadUrl(url);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result is forwarded so that PermissionsManager can resolve the pending request and
		// call the matching onGranted or onDenied.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	@Override
	public void setListeners() {
	}

	@Override
	public String onMessageReceive(AppMessage appMessage) {
		return null;
	}

	/**
	 * not change fragment ,only one fragment then pager compatible
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		/**
		 * Insertion order sets each fragment's pager position.
		 */
		public final List<Fragment> mFragments = new ArrayList<Fragment>();

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment) {
			mFragments.add(fragment);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		public List<Fragment> getmFragments() {
			return mFragments;
		}
	}

}
