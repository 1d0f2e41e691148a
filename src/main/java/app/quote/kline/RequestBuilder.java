/*
 * Collects request parameters in a HashMap. Each instance starts with a Token entry, addParam sets
 * Param, and setCode splits a "code.exchange" symbol into Symbol, permis, exchange and
 * permissionName. Without a dot, only code is set.
 */
package app.quote.kline;

import app.cache2.DeviceInfo;
import app.permission.MarketCodeResolver;

import java.util.HashMap;

public class RequestBuilder {
	public String action = "";
	public HashMap<String, String> params = new HashMap<String, String>();

	public String sessionId;

	public RequestBuilder(){
		params.put("Token", DeviceInfo.appKeyPrefix);
	}
	
	public RequestBuilder addParam(String param){
		params.put("Param", param);
		return this;
	}

	public String code;
	public String exchange;
	public String permissionName;
	public RequestBuilder setCode(String symbol){
		this.code = symbol;
		String[] codes = symbol.split("\\.");
		
		// With several dots, exchange is only the second segment and Symbol is only the first.
		if(codes!=null && codes.length > 1){
			String permis = MarketCodeResolver.getInstance().formatCode(symbol);
			this.permissionName = MarketCodeResolver.getInstance().toStandardCode(permis);			
			exchange = codes[1];
			params.put("Symbol", codes[0]);
			params.put("permis", permis);
		}
		return this;
	}
}
