/*
 * Hosts a StockChartFragment in a FrameLayout built in code and manages the window around it:
 * fullscreen in landscape, auto-rotation through OrientationSensorHelper, and time-on-screen
 * analytics. init creates the fragment from the launch extras or reattaches it after recreation,
 * and onNewIntent passes new extras to that same fragment. onResume and onPause bracket each
 * visible period. onResume stamps lastTickTime and re-enables the sensor while autoRotate is set.
 * onPause records the elapsed time, disables the sensor and cancels five PushClient requests.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppSettings2;
import app.push.PushClient;
import app.stock.chart.detail.StockChartFragment;
import app.format.OrientationSensorHelper;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.melnero.ui.screen.AdvertBaseActivity;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

public class StockChartScreen extends AdvertBaseActivity {
	
	public StockChartFragment chartFragment;
	
	public View chartContainerView;
	
	public OrientationSensorHelper orientationHelper;
	
	/**
	 * Uptime in milliseconds marking the start of the current visible period. It is set in the
	 * constructor and in onResume and consumed in onPause.
	 */
	public long lastTickTime;

	/**
	 * Defaults to true, and onResume only re-enables the sensor while it stays true.
	 */
	public boolean autoRotate;

	public StockChartScreen() {
		lastTickTime = SystemClock.uptimeMillis();
		autoRotate = true;
	}

	/**
	 * 设置是否自动旋屏
	 */
	public void setAutoRotate(boolean bAuto){
		// Turning it off pins portrait and stops the sensor. Turning it on starts the sensor and
		// unlocks orientation only when getAutoRotateSetting returns 1. It relies on init having
		// assigned orientationHelper.
		this.autoRotate = bAuto;

		if(!this.autoRotate){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.orientationHelper.disable();
		}else{
			this.orientationHelper.enable(this);

			if (this.orientationHelper.getAutoRotateSetting(this) == 1){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Fullscreen follows the starting orientation, the same rule onConfigurationChanged
		// applies on later rotations.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Loads the self-selected stock list from local storage only when the in-memory list is
		// empty.
		if(SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0){
			SelfSelectedStockManager.getInstance().loadDataFromLocal();
		}
		
		chartContainerView = new FrameLayout(this);
		// The fixed id lets the transaction add the fragment to this view, and it lets
		// findFragmentById find the restored fragment after recreation.
		chartContainerView.setId(Integer.MAX_VALUE);
		setContentView(chartContainerView);
		
		// The fragment is added only on a fresh start. After recreation the FragmentManager
		// restores it, and chartFragment is looked up from the container.
		if (savedInstanceState == null){
			chartFragment = new StockChartFragment();
			
			if(getIntent() != null){
				Bundle args = getIntent().getExtras();
				
				chartFragment.setBundle(args);
			}
			
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(this.chartContainerView.getId(), chartFragment);
			ft.commit();
		}else{
			chartFragment = (StockChartFragment) getSupportFragmentManager().findFragmentById(this.chartContainerView.getId());
		}
		//  orientation sensor helper
		this.orientationHelper = OrientationSensorHelper.getInstance(this);
	}
	
	@Override
	public void onBackPressed() {
		if (chartFragment != null){
			StockChartContainer container = chartFragment.chartContainer;
			if (container != null){
				// For OTHERS or STOCKH stocks showing the MORE view, back switches to MIN_CHART
				// and consumes the event. Every other case closes the screen normally.
				if ((container.getStockType() == StockChartFragment.MarketType.OTHERS || 
						container.getStockType() == StockChartFragment.MarketType.STOCKH)
						&& container.getSwitchType() == StockChartContainer.ChartSwitchType.MORE){
					container.switchChart(StockChartContainer.ChartSwitchType.MIN_CHART);
					return;
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.orientationHelper.disable();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if(intent != null){
			Bundle args = intent.getExtras();

			chartFragment.loadBundle(args);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Example: resumed at 10000 ms and paused at 25000 ms records 15000 ms for
		// SCREEN_STOCKCHART. Resetting lastTickTime keeps a later pause from counting the same
		// span again, and a zero duration is not recorded.
		long duration = SystemClock.uptimeMillis() - lastTickTime;
		lastTickTime = SystemClock.uptimeMillis();
		if(duration > 0){
			AppSettings2.getInstance().addScreenDuration(AppSettings2.AnalyticsScreen.SCREEN_STOCKCHART, duration);
		}

		orientationHelper.disable();

		// cancel the pending tasks and release them
		PushClient client = PushClient.getInstance();
		// Each of the five requests is cancelled if it is still live, and then its field is set to
		// null. After the screen pauses, the PushClient singleton holds none of them.
		PushClient.DataRequest secondTask = client.boDuanWangRequest;
		if (secondTask != null && !secondTask.isCancel()) {
			client.boDuanWangRequest.cancel();
		}
		client.boDuanWangRequest = null;
		PushClient.DataRequest fourthTask = client.gcRequest;
		if (fourthTask != null && !fourthTask.isCancel()) {
			client.gcRequest.cancel();
		}
		client.gcRequest = null;
		PushClient.DataRequest firstTask = client.shuangTuRequest;
		if (firstTask != null && !firstTask.isCancel()) {
			client.shuangTuRequest.cancel();
		}
		client.shuangTuRequest = null;
		PushClient.DataRequest thirdTask = client.jiuZhuanRequest;
		if (thirdTask != null && !thirdTask.isCancel()) {
			client.jiuZhuanRequest.cancel();
		}
		client.jiuZhuanRequest = null;
		PushClient.DataRequest fifthTask = client.aceRequest;
		if (fifthTask != null && !fifthTask.isCancel()) {
			client.aceRequest.cancel();
		}
		client.aceRequest = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts a new timing period, which the next onPause measures.
		lastTickTime = SystemClock.uptimeMillis();

		if(this.autoRotate){
			orientationHelper.enable(this);
		}
	}
}
