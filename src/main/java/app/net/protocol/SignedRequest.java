/*
 * Builds a signed request URL. The constructor fills a parameter map with fixed defaults plus
 * operator and device details. buildSignedUrl serializes that map, pads it to a multiple of 16
 * bytes and encrypts it with a key cut from an MD5 digest of the current time. It then appends the
 * encoded time and ciphertext to baseUrl.
 */
package app.net.protocol;

import android.os.Build;
import android.text.TextUtils;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.format.Md5Util;

import com.android.dazhihui.DzhApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignedRequest extends MapRequest {

	// 基本 URL
	public String baseUrl = "";

	// 参数
	public Map<String, String> params2 = new HashMap<String, String>();

	public SignedRequest(String func_id) {
		params2.put("version", "1.0.0");
		params2.put("function_id", func_id);
		params2.put("passkey", "");
		// The mobile entry stays empty when func_id is empty; otherwise it uses the first
		// configured number, as op_station does.
		params2.put("mobile", func_id.equals("") ? "" : getMobileNumber());
		params2.put("app_id", "");
		params2.put("chanel_id", "1");
	    params2.put("op_station",
	    		CommonHelper.newBuilder("").append(TradeManager.getOperator(DzhApplication.instance.getApplicationContext()))
	    		.append(",")
	    		.append(getMobileNumber())
	    		.append("")
	    		.append(Build.VERSION.RELEASE).append(",")
				.append(AppSettings2.getAppContext().getDeviceId()).append(",")
				.append(AppSettings2.getAppContext().stationId).toString());
	    
	}

	/**
	 * Falls back to an empty string when the array is null or empty, or when its first entry is
	 * empty.
	 */
	public static String getMobileNumber(){
		String phoneNumber = "";
		if(AppConfig.mobileNumbers != null && AppConfig.mobileNumbers.length > 0 && ! TextUtils.isEmpty(AppConfig.mobileNumbers[0]))
		{
			phoneNumber = AppConfig.mobileNumbers[0] ;
		}
		return phoneNumber;
	}
	
	public String buildSignedUrl() {
		// 取时间
		Date dt = new Date();
		String timeStr = new SimpleDateFormat("").format(dt);
		String timeStr2 = new SimpleDateFormat("").format(dt);

		// 计算校验串
		String sig = Md5Util.md5Text(timeStr + timeStr2);
		
		//取参数串
		Map<String,String> headers = params2;
		
		StringBuilder sb = CommonHelper.newBuilder("");

		int present = 0;
        // HashMap iteration order is unspecified, so entries may appear in a different order for
        // maps with the same content.
        for (String hProp : headers.keySet()) {
        	if(present > 0){
        		sb.append(",");
        	}
            String y = headers.get(hProp);
            try {
				sb.append(String.format("","\"" +hProp+"\"",y));
			} catch (Exception  e) {
			}
            present++;
        }
        sb.append("}");
        String p_params = sb.toString();
		
		// 补齐到16字节的整数倍
		 int mod = p_params.getBytes().length % 16;
		if(mod>0){
	        for(int md=0;md<16-mod;md++)
	        {
	        	p_params=CommonHelper.concatTexts(p_params, "");                    
	        }
		}

		//参数加密
		String secret = PriceFormat.encrypt(sig.substring(0, 16), p_params);

		 String url = "";
		 try {
			  url = baseUrl + ""
					+ URLEncoder.encode(timeStr2, "utf-8") //time
					+ "&secret=" + URLEncoder.encode(secret, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
	        
	        return url;
	}

	/**
	 * Reports no error for any response code or result.
	 */
	@Override
	public boolean checkError(int responseCode, Object result) {
		return false;
	}

}
