/*
 * Lets a subclass activity register advert listeners and ties the shared AdvertManager to the
 * activity lifecycle. The manager is created lazily on the first setAdvertListener call. onPause,
 * onResume and onDestroy forward to it after calling the superclass, and do nothing if no listener
 * was ever registered.
 */
package com.android.melnero.ui.screen;

import android.os.Bundle;

import app.net.presenter.BasePresenter;
import app.stock.redpoint.AdvertListener;
import app.web.AdvertManager;
import com.android.dazhihui.ui.screen.BaseActivity;

public class AdvertBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
  
  public AdvertManager advertManager;
  
  @Override
  public void init(Bundle savedInstanceState) {
  
  }
  
  public void setAdvertListener(AdvertListener listener) {
    if (advertManager == null) {
      advertManager = new AdvertManager();
    }
    advertManager.register(listener);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (advertManager != null) {
      advertManager.destroy();
    }
  }
  
  @Override
  public void onPause() {
    super.onPause();
    if (advertManager != null) {
      advertManager.pause();
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    if (advertManager != null) {
      advertManager.resume();
    }
  }
}
