/*
 * Shows a full-screen advert for slot 109 when the app is restored, then closes itself after a
 * timed delay. onCreate takes one of two paths. HY_DSY adverts are requested through AdvertRequest
 * with an AdvertLoadListener. Other adverts are picked from the preloaded list by a daily rotating
 * counter, with image bytes taken from the ImageLoader cache or loaded through
 * AdvertBitmapLoadListener. showAdvert decodes the bytes as GIF or bitmap, wires the click, skip
 * and countdown views, sends display statistics and flips to the advert page. The static
 * displayDuration is shared by showAdvert and onResume, and the timed close always goes through
 * finishTask posted on the flipper, which is removed before each repost or manual close.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.request.NetworkManager;
import app.cache.FileCache;
import app.web.AdvertManager;
import app.stock.chart.detail.AdvertLoadListener;
import app.stock.chart.detail.AdvertBitmapLoadListener;
import app.stock.redpoint.AdvertRequest;
import app.core.main.ui.support.redpoint.AdvertStatRequest;
import app.stock.redpoint.HttpGetTask;
import app.format.StockNavigator;
import app.ads.ConfigStore;
import app.trade.args.CommonHelper;
import app.core.main.ui.support.avatar.BaseTask;
import app.avatar.ImageLoader;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.model.stock.RTBAdvertResultVo;
import com.android.dazhihui.ui.widget.AutofitImageView;
import com.android.dazhihui.util.Functions;

import pl.droidsonroids.gif.GifDrawable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppRestoreAdvertScreen extends Activity {
	/**
	 * Delay in milliseconds before finishTask closes the screen. It is static, so a value set by
	 * showAdvert carries over to onResume and to later instances.
	 */
	public static int displayDuration = 3000;

	public AutofitImageView adImage;
	public View skipNextButton;
	public ViewFlipper flipper;
	public AdvertManager advertManager = AdvertManager.getInstance();
	public FinishRunnable finishTask = new FinishRunnable(this);
	public boolean destroyed = false;
	public TextView skipTimeText;
	public int remainSeconds;

	/**
	 * Posted with a delay on the flipper. It holds the screen only weakly, so the pending post
	 * does not keep a closed activity reachable, and it does nothing once the screen has been
	 * collected.
	 */
	public static class FinishRunnable implements Runnable {
		public WeakReference<AppRestoreAdvertScreen> screenRef;

		public FinishRunnable(AppRestoreAdvertScreen screen) {
			this.screenRef = new WeakReference<AppRestoreAdvertScreen>(screen);
		}

		@Override
		public void run() {
			AppRestoreAdvertScreen screen = screenRef.get();
			if (screen != null) {
				AppRestoreAdvertScreen.finishScreen(screen);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Drops the pending timed close so it cannot run after the screen is finished here.
		flipper.removeCallbacks(finishTask);
		finish();
		super.onBackPressed();
	}

	/**
	 * Image URL of the locally chosen advert, reused as imageUrl in both statistics requests;
	 * nothing in this class sets it on the HY_DSY path.
	 */
	public String adImageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_layout);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		skipNextButton = findViewById(R.id.skipNext);
		skipTimeText = (TextView) findViewById(R.id.skipTime);
		adImage = (AutofitImageView) findViewById(R.id.ads);
		destroyed = false;
		AdvertVo advertVo = advertManager.advertVo;
		if (advertVo != null) {
			final AdvertVo.AdvertData advertData = advertVo.getAdvert(109);
			if (advertData != null) {
				// HY_DSY adverts are fetched by request and shown through the listener; every
				// other type uses the preloaded advList.
				if (advertData.displayType == AdvertVo.DisplayType.HY_DSY) {
					AdvertRequest.requestRtbAdvert(this, 109,
							new AdvertLoadListener(this, advertData));
				} else {
					if (advertData.advList != null && advertData.advList.size() != 0) {
						NetworkManager.ConnectionState state = NetworkManager.getInstance().connectionState;
						ConfigStore.getInstance();
						int totalTimes = advertData.advList.size();
						if (totalTimes == 0) {
							throw new RuntimeException("totalTimes should not be 0");
						}
						// The adverts are shown in turn; the count restarts every day
						SharedPreferences sharedPreferences = DzhApplication.instance.getSharedPreferences("showAd", MODE_PRIVATE);
						String lastDay = sharedPreferences.getString("today", "");
						int position;
						// Example: with 3 items and times=4 stored for today, position is 4 % 3 =
						// 1. On a new day position restarts at 0, and showAdvert writes the
						// counter back after a display.
						if (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()).equals(lastDay)) {
							position = sharedPreferences.getInt("times", 0) % totalTimes;
						} else {
							position = 0;
						}
						Functions.log("ShowGif", "get, item=" + position);
						AdvertVo.AdvItem advItem = advertData.advList.get(position);
						String[] images = advItem.getMatchImg();
						String imgurl = null;

						// On Wi-Fi index 3 is preferred; otherwise, or when that entry is empty,
						// index 0 is used.
						if (state == NetworkManager.ConnectionState.NETWORK_WIFI && images != null) {
							imgurl = images[3];
						}
						if (TextUtils.isEmpty(imgurl) && images != null) {
							imgurl = images[0];
						}
						// Without a ready network nothing is loaded, and the timer started in
						// onResume closes the screen after displayDuration.
						if (NetworkManager.getInstance().ready) {
							adImageUrl = imgurl;

							ImageLoader imageLoader = ImageLoader.getInstance(this);
							byte[] bytes = imageLoader.getCachedBytes(adImageUrl);
							// Cached bytes are shown at once; otherwise the listener receives the
							// downloaded image.
							if (bytes != null) {
								showAdvert(new AdvertVo.AdvertBitmap(bytes, advertData, advItem), null);
							} else {
								AdvertBitmapLoadListener loadListener = new AdvertBitmapLoadListener(this,
										advertData, advItem);
								ImageLoader.getInstance(this).load(adImageUrl, null, null, loadListener);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing before posting keeps a single pending close even when onResume runs more than
		// once.
		flipper.removeCallbacks(finishTask);
		flipper.postDelayed(finishTask, displayDuration);
	}

	public static void finishScreen(AppRestoreAdvertScreen screen) {
		screen.finish();
	}

	public static void displayAdvert(AppRestoreAdvertScreen screen, AdvertVo.AdvertBitmap advertBitmap,
			RTBAdvertResultVo resultVo) {
		screen.showAdvert(advertBitmap, resultVo);
	}

	/**
	 * Logs only a positive wait time; zero and negative values are ignored.
	 */
	public static void logNewWaitTime(int newWaitTime) {
		if (newWaitTime > 0) {
			Functions.log("AppRestoreAdvertScreen", "newWaitTime=" + newWaitTime + "分钟");
		}
	}

	public final void showAdvert(final AdvertVo.AdvertBitmap advertBitmap, final RTBAdvertResultVo resultVo) {
		// Six bytes are needed for the header check below. Shorter or missing data cuts the wait
		// to 1000 ms and writes a log entry for the day, and any error while logging is swallowed.
		if (advertBitmap == null || advertBitmap.bytes == null || advertBitmap.bytes.length <= 6) {
			displayDuration = 1000;
			try {
				String date = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
				FileCache.getInstance(DzhApplication.instance).writeLog(date, "PushAd", "不存在109广告", 7);
			} catch (Exception e) {
			}
		} else {
			// Only adverts shown without an RTB result advance the daily counter. The same day
			// adds one, a new day restarts at 1, and onCreate turns the stored count into the next
			// position.
			if (resultVo == null) {
				ConfigStore.getInstance();
				SharedPreferences sharedPreferences = DzhApplication.instance.getSharedPreferences("showAd", MODE_PRIVATE);
				String lastDay = sharedPreferences.getString("today", "");
				String today = CommonHelper.formatNow(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
				int times;
				if (today.equals(lastDay)) {
					times = sharedPreferences.getInt("times", 0) + 1;
				} else {
					times = 1;
				}
				Functions.log("ShowGif", "added, item=" + times);
				sharedPreferences.edit().putString("today", today).putInt("times", times).commit();
			}
			// Base wait of 3000 ms. The close type and interval below may override it, and the
			// interval wins because it is applied last.
			displayDuration = 3000;

			// The first bytes tell a GIF from other image data
			String head = "";
			for (int i = 0; i < 6; i++) {
				head = head + (char) advertBitmap.bytes[i];
			}
			// GIF data goes to GifDrawable so it animates. If decoding fails the method returns
			// before the timer is reposted, leaving the one set in onResume.
			if (head.startsWith("GIF")) {
				try {
					GifDrawable mGifDrawable = new GifDrawable(advertBitmap.bytes);
					adImage.setImageDrawable(mGifDrawable);
				} catch (IOException e) {
					return;
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeByteArray(advertBitmap.bytes, 0, advertBitmap.bytes.length);
				adImage.setImageBitmap(bitmap);
			}
			adImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (advertBitmap != null) {
						final AdvertVo.AdvItem item = advertBitmap.advItem;
						String url = item.callurl;
						String countid = item.countid;
						// A missing, empty or "0" callurl makes a tap do nothing.
						if (url == null || url.isEmpty() || url.equals("0")) {
							return;
						}
						if (advertBitmap.advData.displayType == AdvertVo.DisplayType.HY_DSY) {
							if (resultVo != null && resultVo.clktracks != null) {
								// Each RTB click-tracking URL is requested on its own HttpGetTask.
								for (String clktrack : resultVo.clktracks) {
									BaseTask<String, String, String> task = new HttpGetTask();
									task.executeOnExecutor(BaseTask.DEFAULT_EXECUTOR, new String[] { clktrack });
								}
							}
						}
						// The timer is cancelled first so it cannot close the screen while the
						// target opens; the screen then finishes itself after sending the click
						// statistic.
						AppRestoreAdvertScreen.this.flipper.removeCallbacks(AppRestoreAdvertScreen.this.finishTask);
						StockNavigator.open(url, AppRestoreAdvertScreen.this, countid, null);

						// The click statistic uses flag 1 and the display statistic below uses 0;
						// both set sourceType 1 for HY_DSY adverts.
						AdvertStatRequest request = new AdvertStatRequest(advertBitmap.advData.pcode,
								advertBitmap.advItem.countid, (byte) 1);
						if (advertBitmap.advData.displayType == AdvertVo.DisplayType.HY_DSY) {
							request.sourceType = 1;
						}
						request.imageUrl = adImageUrl;
						Functions.sendStat(request, true);
						AppRestoreAdvertScreen.this.finish();
					}
				}
			});
			final AdvertVo.AdvertData advertData = advertBitmap.advData;
			// Any closetype other than "0" shows the skip button and lengthens the wait to 5000
			// ms.
			if (!advertData.closetype.equals("0")) {
				displayDuration = 5000;
				skipNextButton.setVisibility(View.VISIBLE);
				skipNextButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AppRestoreAdvertScreen.this.flipper.removeCallbacks(AppRestoreAdvertScreen.this.finishTask);
						AppRestoreAdvertScreen.this.finish();
					}
				});
			}
			if (!TextUtils.isEmpty(advertData.intervals) && !advertData.intervals.equals("0")) {
				// intervals must be a numeric count of seconds. Example: "4" gives 4000 ms, and
				// the label shows 4, 3, 2, 1; the runnable stops when the count reaches 0 without
				// drawing it.
				remainSeconds = Integer.parseInt(advertData.intervals);
				displayDuration = remainSeconds * 1000;
				skipTimeText.setVisibility(View.VISIBLE);
				skipTimeText.setText(advertData.intervals);
				skipTimeText.postDelayed(new Runnable() {
					@Override
					public void run() {
						remainSeconds--;
						if (remainSeconds == 0) {
							return;
						}
						skipTimeText.setText(String.valueOf(remainSeconds));
						skipTimeText.postDelayed(this, 1000);
					}
				}, 1000);
			}
			if (!TextUtils.isEmpty(advertBitmap.advItem.countid)) {
				// countid is parsed as an integer for the counter, so it must be numeric here.
				Functions.countAdvert(String.valueOf(advertBitmap.advData.pcode), Integer.parseInt(advertBitmap.advItem.countid));

				AdvertStatRequest request = new AdvertStatRequest(advertBitmap.advData.pcode,
						advertBitmap.advItem.countid, (byte) 0);
				if (advertBitmap.advData.displayType == AdvertVo.DisplayType.HY_DSY) {
					request.sourceType = 1;
				}
				request.imageUrl = adImageUrl;
				Functions.sendStat(request, true);
			}
			// Flips to the advert page only after the image and its listeners are set.
			this.flipper.showNext();
		}
		// Reached on both branches, so the new displayDuration replaces the timer started in
		// onResume.
		this.flipper.removeCallbacks(this.finishTask);
		this.flipper.postDelayed(this.finishTask, displayDuration);
	}
}
