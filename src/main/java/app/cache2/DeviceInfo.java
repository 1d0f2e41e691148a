/*
 * Gathers app and device identity into public static fields and keeps two option flags in
 * SharedPreferences. initDeviceInfo reads the package version and runs AppConfig's upgrade reset
 * when the stored app or SDK version differs. It then copies Build fields and derives deviceKey
 * from ANDROID_ID plus either an MD5 of a telephony or MAC identifier or the file-backed UUID from
 * getUuid. When HostPool.appContext is null, each step that needs it is skipped or caught, so
 * deviceKey is built from a fresh random UUID that is not saved.
 */
package app.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

import app.format.AppConfig;
import app.dns.hosts.HostPool;
import app.permission.MarketCodeResolver;

public class DeviceInfo {

	public static String uuidCache = "";

	public static String appKeyPrefix = "";
	public static String imeiPrefix = "";

	// 基本設備資訊
	// 裝置類型
	public static String deviceType = "Android" + "Phone";
	public static String packageName = "";
	public static String appVersion = "";
	public static String versionCode = "";
	public static String brand = "";
	public static String model = "";
	public static String osVersion = "";
	/**
	 * Set by initDeviceInfo to one of three shapes: "and@" + ANDROID_ID + Build.SERIAL + MD5 hex
	 * of deviceId, ANDROID_ID + UUID with no prefix, or "and@" + ANDROID_ID + UUID.
	 */
	public static String deviceKey = "";
	public static String deviceId = "";

	public static String uuid = "";


	/**
	 * initDeviceInfo compares and stores the literal 3.8.5 rather than this field, so a version
	 * change must be made in those places as well.
	 */
	public static String sdkVersion = "3.8.5";
	
	public static int connectTimeout = 10000;
	/** 1: the address requests' pool (ThreadPools) hands tasks straight to threads, no queue. */
	public static int poolMode;
	public static int readTimeout = 10000;
	public static int retryDelay = 2000;
	public static int retryCount = 0;
	
	// 已弃用的属性
	@Deprecated
	public static boolean deprecatedFlag = false;
	
	// 選項設置
	public static String shOption = null;
	public static String szOption = null;
	
	public static Bundle extras = new Bundle();

	// 初始化標記
	public static boolean initialized = false;

	public static boolean skipFrequencyCheck = false;

	public static void initDeviceInfo() {
		Context context = HostPool.appContext;
		try {
			// 獲取應用版本資訊
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Any failure in this block, including a null context, jumps to the catch, which skips
			// the version check and leaves these three fields at their previous values.
			packageName = pkgInfo.packageName;
			appVersion = pkgInfo.versionName;
			versionCode = Integer.toString(pkgInfo.versionCode);
			// 版本比較
			SharedPreferences versionPrefs = null;
			if (HostPool.appContext != null) {
				versionPrefs = HostPool.appContext.getSharedPreferences("Version", Context.MODE_PRIVATE);
				versionPrefs.edit();
			}
			String lastVersion = versionPrefs == null ? "" : versionPrefs.getString("AppVersion", "");
			String lastSdkVersion = versionPrefs == null ? "" : versionPrefs.getString("SdkVersion", "");

			// Runs the upgrade reset on first launch, after a versionName change, or when the
			// stored SDK version is not 3.8.5. If versionName is empty, AppVersion is never
			// written, so the reset repeats on every start.
			if (TextUtils.isEmpty(lastVersion) || !lastVersion.equals(appVersion)|| !"3.8.5".equals(lastSdkVersion)) {
				// 應用版本更新
				AppConfig.getInstance().clearOnUpgrade();
				AppConfig.getInstance().resetOnUpgrade();
			}

			// 保存新版本信息
			if (!TextUtils.isEmpty(appVersion)) {
				SharedPreferences.Editor versionEditor = HostPool.appContext != null
						? HostPool.appContext.getSharedPreferences("Version", Context.MODE_PRIVATE).edit() : null;
				if (versionEditor != null) {
					versionEditor.putString("AppVersion", appVersion);
					versionEditor.commit();
				}
			}
			SharedPreferences.Editor sdkEditor = HostPool.appContext != null
					? HostPool.appContext.getSharedPreferences("Version", Context.MODE_PRIVATE).edit() : null;
			if (sdkEditor != null) {
				sdkEditor.putString("SdkVersion", "3.8.5");
				sdkEditor.commit();
			}
		} catch (Exception e) {
			// 忽略
		}
		
		brand = Build.BRAND;
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;

		// 直接獲取ANDROID_ID
		String androidId = "";
		try {
			if (HostPool.appContext != null) {
				androidId = Settings.Secure.getString(HostPool.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		} catch (Exception e) {
		}
		// Settings.Secure.getString may return null, and new StringBuilder(null) would throw
		// below, so null becomes empty.
		if (androidId == null) {
			androidId = "";
		}

		// API 28 and below try telephony and Wi-Fi identifiers first; API 29 and up always combine
		// ANDROID_ID with the file-backed UUID.
		if (Build.VERSION.SDK_INT <= 28) { // Android 9及以下
			// 優先使用 DeviceId
			try {
				TelephonyManager tm = HostPool.appContext != null
						? (TelephonyManager) HostPool.appContext.getSystemService(Context.TELEPHONY_SERVICE) : null;
				// A missing permission or other failure lands in the catch and leaves deviceId
				// empty, so the MAC lookup below runs.
				deviceId = tm != null ? tm.getDeviceId() : null;
			} catch (Exception e) {
				deviceId = "";
			}
			// 其次使用MAC位址
			if (deviceId == null || deviceId.length() == 0) {
				try {
					WifiManager wifiManager = (WifiManager) HostPool.appContext.getSystemService(Context.WIFI_SERVICE);
					deviceId = wifiManager.getConnectionInfo().getMacAddress();
				} catch (Exception e) {
					deviceId = "";
				}
				if (deviceId == null) {deviceId = "";}
			}

			if (deviceId == null || deviceId.length() == 0) {
				// 使用文件保存的UUID，此時不加 "and@" 前綴
				uuid = getUuid();
				deviceKey = new StringBuilder(androidId).append(uuid).toString();
			} else {
				// 使用設備ID MD5組合方案
				StringBuilder deviceKeyBuilder = new StringBuilder(androidId);
				deviceKeyBuilder.append(Build.SERIAL);

				// MD5雜湊生成方式
				String md5Hash = null;
				if (deviceId != null) {
					byte[] digest = null;
					try {
						byte[] bytes = deviceId.getBytes("utf-8");
						MessageDigest md = MessageDigest.getInstance("MD5");
						md.update(bytes);
						digest = md.digest();
						StringBuffer buf = new StringBuffer("");
						for (int i = 0; i < digest.length; i++) {
							// Java bytes are signed, so adding 256 maps them to 0..255, and values
							// below 16 get a leading zero so every byte gives two hex digits. For
							// example, -1 becomes ff and 10 becomes 0a, for 32 characters in all.
							int dVal = digest[i];
							if (dVal < 0) {
								dVal += 256;	//處理符號位
							}
							if (dVal < 16) {
								buf.append("0");
							}
							buf.append(Integer.toHexString(dVal));
						}
						md5Hash = buf.toString();
					} catch (Exception dige) {
					}
				}

				deviceKeyBuilder.append(md5Hash);
				deviceKey = deviceKeyBuilder.toString();
				deviceKey = new StringBuilder("and@").append(deviceKey).toString();
			}
		} else {
			// Android 10+
			uuid = getUuid();
			StringBuilder deviceKeyBuilder = new StringBuilder(androidId);
			deviceKeyBuilder.append(uuid);
			deviceKey = deviceKeyBuilder.toString();
			deviceKey = new StringBuilder("and@").append(deviceKey).toString();
		}
	}
	
	// 讀取文件中保存的 UUID，不存在時生成並保存
	public static String getUuid() {
		// Returns the trimmed contents of the app-private file named uuid when it can be read.
		// Otherwise it creates a random UUID, tries to save it and returns it. If saving fails,
		// the next call creates a different value. An existing empty file gives an empty string.
		String uuid = "";
		try {
			byte[] buffer = null;
			try {
				FileInputStream fis = HostPool.appContext.openFileInput("uuid");
				byte[] content = new byte[fis.available()];
				fis.read(content);
				fis.close();
				buffer = content;
			} catch (IOException | NullPointerException e) {
			}
			if (buffer != null) {
				uuid = new String(buffer, 0, buffer.length, "UTF-8").trim();
			} else {
				// 生成新的UUID並保存
				UUID uuidNew = UUID.randomUUID();
				uuid = uuidNew.toString();
				Context ctx = HostPool.appContext;
				byte[] data = uuid.getBytes();
				try {
					FileOutputStream fos = ctx.openFileOutput("uuid", Context.MODE_PRIVATE);
					fos.write(data);
					fos.flush();
					fos.close();
				} catch (IOException | NullPointerException e) {
				}
			}
		} catch (Exception e) {
		}
		return uuid;
	}
	
	/**
	 * 選項設置相關方法
	 */
	public static boolean isOptionDisabled(String flag) {
		String opt;
		// A hash match is confirmed with equals; when that fails, control falls through the
		// following case into default, so any other flag ends with null. A null flag throws here.
		switch (flag.hashCode())
		{
			case 109413438:
				if (flag.equals("shopt"))
				{
					opt = shOption;
					// Storage is read only while the field is null. Because readOption returns
					// null until setOption stores a value, an unset flag is read from preferences
					// on every call.
					if(opt == null){
						shOption = opt = readOption(flag);
					}
					break;
				}
			case 109949676:
				if (flag.equals("szopt"))
				{
					opt = szOption;
					if(opt == null){
						szOption = opt = readOption(flag);
					}
					break;
				}


			default:
				opt = null;
				break;

		}
		// Only "1", the value getOptionOn returns, counts as enabled; an unset, unknown or other
		// value gives true. For example, after setOption("1", "szopt"), isOptionDisabled("szopt")
		// returns false.
		return !"1".equals(opt);
	}
	
	/** The level setOption stored for flag, or null before any was stored. */
	public static String readOption(String flag) {
		if (HostPool.appContext == null) {
			return null;
		}
		return HostPool.appContext.getSharedPreferences("optionLevel", Context.MODE_PRIVATE).getString(flag, null);
	}

	public static void setOption(String value, String flag) {
		// Only the two known flags update an in-memory field, but any flag is written to the
		// optionLevel preferences, and commit writes before returning.
		switch(flag.hashCode())
		{
		case 109413438:
			if(flag.equals("shopt"))
			{
				shOption = value;
			}
			break;
		case 109949676:
			if(flag.equals("szopt"))
			{
				szOption = value;
			}
			break;
		}
		SharedPreferences.Editor editor = null;
		if (HostPool.appContext != null) {
			editor = HostPool.appContext.getSharedPreferences("optionLevel", Context.MODE_PRIVATE).edit();
		} 
		if (editor != null) {
			editor.putString(flag, value);
			editor.commit();
		}
	}
	
	public static String getOptionOn() {
		return "1";
	}
	
	public static String getConfig() {
		return MarketCodeResolver.getInstance().getCurrentMode();
	}
	
	public static String getLocationParams() {
		// 各參數目前均未設定，因此總是返回 null
		String ip = null;
		String location = null;
		String carrier = null;
		String gps = null;
		
		if (TextUtils.isEmpty(ip) && TextUtils.isEmpty(location) && TextUtils.isEmpty(carrier) && TextUtils.isEmpty(gps)) {
			return null;
		}
		
		return "ip=null&location=null&carrier=null&gps=null";
	}
	
}
