/*
 * Provides static helpers for location and display. One checks the system location providers and
 * either opens the outlets screen or shows a dialog that leads to the location settings.
 * getProcessName resolves the current process name for isMainProcess. The rest read drawable and
 * scale-type attributes from a TypedArray, attach drawable callbacks, scale the alpha of a color
 * and check arguments by throwing.
 */
package app.location.outlets;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.format.DensityUtil;

import com.facebook.drawee.drawable.TransformCallback;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.drawable.TransformAwareDrawable;

import com.android.businessoutlets.ui.businessoutlets.OutletsActivity;
import com.android.melnero.ui.widget.BaseDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.Nullable;

public class LocationUtils {

	/**
	 * 检测系统定位开关是否开启(任何类型的定位都行, 包括基站)，
	 * 开启则打开营业部页面，否则提示用户去设置
	 */
	public static void checkLocationEnabled(final Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Either provider is enough, GPS or network.
		boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			Intent intent = new Intent(context, OutletsActivity.class);
			// The outlets screen is opened with OUTLETS_TYPE set to 0.
			intent.putExtra("OUTLETS_TYPE", 0);
			context.startActivity(intent);
		}
		else {//定位提示开始
			final BaseDialog dialog = new BaseDialog();
			dialog.title = "提示";
			dialog.showTitle = true;
			dialog.content = "您的手机尚未打开定位功能，是否设置？";
			BaseDialog.DialogListener cancelListener = new BaseDialog.DialogListener() {
				@Override
				public void onListener() {
					dialog.dismiss();
				}
			};
			dialog.cancelText = "否";
			dialog.showCancel = true;
			dialog.cancelListener = cancelListener;
			BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener(){

				@Override
				public void onListener() {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(intent);
				}
			};
			dialog.confirmText = "是";
			dialog.showConfirm = true;
			dialog.confirmListener = confirmListener;
			// This branch casts context to Activity, so callers must pass an Activity whenever
			// location may be off; the confirm button opens the settings screen without dismissing
			// the dialog.
			dialog.showSafely((Activity)context);
		}
	}


	public static boolean isMainProcess() {
		boolean res = false;
		Application app = DensityUtil.getApplication();
		String currentName = app.getPackageName();
		String processName = getProcessName();

		// True only when the process name equals the package name exactly; an empty name from
		// failed lookups gives false.
		if (currentName.equals(processName)) {
			res = true;
		}
		return res;
	}

	public static void setDrawableCallback(Drawable dra, @Nullable Drawable.Callback callback, @Nullable TransformCallback lifecycleOwner) {
		if (dra != null) {
			dra.setCallback(callback);

			// Only TransformAwareDrawables also receive the owner.
			if (dra instanceof TransformAwareDrawable) {
				((TransformAwareDrawable) dra).setTransformCallback(lifecycleOwner);
			}
		}
	}

	public static void checkArgument(boolean expression, @Nullable Object errorMessage) {
		if (!expression) {
			// A null message becomes the text "null" through String.valueOf.
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public static String getProcessName() {
		// Stays empty until a lookup succeeds; each of the three attempts swallows its own
		// exceptions and moves on to the next.
		String processName = "";
		// first try: get process name from /proc/pid/cmdline
		try {
			String return_value = "";
			BufferedReader in = null;
			File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
			in = new BufferedReader(new FileReader(file));
			// If the file has no line, readLine returns null, and the resulting exception passes
			// control to the second attempt.
			return_value = in.readLine().trim();
			in.close();
			if (!TextUtils.isEmpty(return_value)) {
				processName = return_value;
				return processName;
			}
		} catch (Exception e) {
		}

		// second try: get process name from ActivityManager
		try {
			ActivityManager am = ((ActivityManager) DensityUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
			if (am != null) {
				List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
				int myPid = android.os.Process.myPid();
				if (pids != null && pids.size() != 0) {
					// Takes the first running process whose pid matches and whose name is not
					// null.
					for (RunningAppProcessInfo p : pids) {
						if (p.pid == myPid) {
							if (p.processName != null) {
								processName = p.processName;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}

		// third try: get process name by reflect way
		Object boundApplication;
		// As a last resort, reads the name through reflection on the application's fields; any
		// failure leaves the empty name.
		try {
			Application application = DensityUtil.getApplication();
			Field mBoundApplication = application.getClass().getField("mLoadedApk");
			mBoundApplication.setAccessible(true);
			boundApplication = mBoundApplication.get(application);
			Field activityThread = boundApplication.getClass().getDeclaredField("mActivityThread");
			activityThread.setAccessible(true);
			Object thread = activityThread.get(boundApplication);
			Method method = thread.getClass().getDeclaredMethod("getProcessName");
			return (String) method.invoke(thread);
		} catch (Exception e) {
		}

		// return default processName
		return processName;
	}

	@Nullable
	public static Drawable getDrawableAttr(Context context, TypedArray a, int attr) {
		// A resource id of 0 means the attribute holds no resource, which gives null.
		int resId = a.getResourceId(attr, 0);
		return resId != 0 ? context.getResources().getDrawable(resId) : null;
	}

	@Nullable
	public static ScalingUtils.ScaleType getEnumAttr(TypedArray a, int attr) {
		// The default -2 marks an absent attribute and leads to the exception; -1 is an explicit
		// null scale type.
		int val = a.getInt(attr, -2);
		switch (val) {
			case -1:
				return null;
			case 0:
				return ScalingUtils.ScaleType.FIT_XY;
			case 1:
				return ScalingUtils.ScaleType.FIT_START;
			case 2:
				return ScalingUtils.ScaleType.FIT_CENTER;
			case 3:
				return ScalingUtils.ScaleType.FIT_END;
			case 4:
				return ScalingUtils.ScaleType.CENTER;
			case 5:
				return ScalingUtils.ScaleType.CENTER_INSIDE;
			case 6:
				return ScalingUtils.ScaleType.CENTER_CROP;
			case 7:
				return ScalingUtils.ScaleType.FOCUS_CROP;
			default:
				throw new RuntimeException("XML attribute not specified!");

		}
	}

	public static int applyAlpha(int color, int alpha) {
		if (alpha == 255) {
			return color;
		} else if (alpha == 0) {
			// Alpha 0 clears the alpha byte and keeps the RGB bits.
			return color & 0x00ffffff;
		} else {
			// Maps 0..255 onto 0..256 so the shift by 8 acts like dividing by 255; for alpha 200
			// on an opaque color, 200 becomes 201 and 255*201>>8 gives 200.
			alpha += alpha >> 7;
			int colorAlpha = color >>> 24;
			int multipliedAlpha = colorAlpha * alpha >> 8;
			// Only the alpha byte changes; the RGB bits pass through unchanged.
			return (multipliedAlpha << 24) | (color & 0x00ffffff);
		}
	}

}
