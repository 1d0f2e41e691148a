/*
 * Base activity that, when creation runs, can tint the status bar and then records the instance
 * with the shared ThinkiveInitializer under its class name, removing that entry again on destroy.
 * The status bar tint comes from the STATUS_BAR_COLOR system config value or from a subclass's
 * initStatusBarColor() override. Subclasses also reach the initializer's shared task scheduler,
 * either through registerListener for view listeners or through startTask for callbacks, and must
 * implement four setup hooks.
 */
package com.android.thinkive.framework.compatible;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.config.ConfigManager;

public abstract class TKActivity extends Activity { 

	private TaskScheduler getTaskScheduler(){
		return ThinkiveInitializer.getInstance().getScheduler();
	}
	
	private void initSystemBar(){
		
		String color = ConfigManager.getInstance().getSystemConfigValue("STATUS_BAR_COLOR");
		
		// Tinting is set up when either source supplies a color. initStatusBarColor() may be
		// called up to three times, so an override should return the same value each time.
		if(!TextUtils.isEmpty(color)||initStatusBarColor()!=-1){
			
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			
			tintManager.setStatusBarTintEnabled(true);

			// A non-empty config color takes precedence over the resource id from
			// initStatusBarColor().
			if(TextUtils.isEmpty(color)){
				
				if(initStatusBarColor()!=-1){
					tintManager.setStatusBarTintResource(
						initStatusBarColor());
				}
				
			}else{
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// such as a bad hex value.
				tintManager.setStatusBarTintColor(
						Color.parseColor(color));
			}
			
		}
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(enableStatusBarColor()){
			initSystemBar();
		}
		
		// Registration happens after the tint setup, and the entry is keyed by class name rather
		// than by instance.
		ThinkiveInitializer.getInstance().pushActivity(getClass().getName(), this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ThinkiveInitializer.getInstance().popActivity(getClass().getName());
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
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
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * The listener receives the shared scheduler before it is bound to the view id, and receives
	 * this activity as its context last.
	 */
	public void registerListener(int id,View v,ListenerController listener){
		listener.setTaskScheduler(getTaskScheduler());
		listener.register(id,v);
		listener.setContext(this);
	}
	
	public abstract  void initViews();

	public abstract void findViews();

	public abstract void setListeners();

	public abstract void initData();
	
	public void startTask(CallBack.SchedulerCallBack callBack){
		getTaskScheduler().start(callBack);
	}
	
	/**
	 * 默认打开本地透明栏,若打开设置颜色请覆盖initStatusBarColor(),关闭设置false
	 */
	public boolean enableStatusBarColor(){
		// Returning false skips initSystemBar entirely, even when STATUS_BAR_COLOR is configured.
		return true;
	}
	/**
	
	系统内置颜色：
	android:color/black
	android:color/darker_gray
	android:color/white
	android:color/background_light
	android:color/background_dark
	android:color/bright_foreground_dark
	android:color/bright_foreground_light
	android:color/primary_text_dark
	android:color/primary_text_light
	
	布局配置颜色:
	<item name="android:colorPrimary">@drawable/colorPrimary</item>
	<item name="android:colorPrimaryDark">@drawable/colorPrimaryDark</item>
	
	@return R.XXX.XXX 颜色标示
	 */
	public int initStatusBarColor(){
		// -1 means no resource color. Any other returned value is passed to the tint manager as a
		// color resource id.
		return -1;
	}

}
