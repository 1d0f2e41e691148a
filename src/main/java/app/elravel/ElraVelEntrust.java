/*
 * Record of one offline entrust with a name, a sync state, a sync time, an account and three money
 * values, all held as strings, plus a toString for logging.
 */
package app.elravel;

import app.trade.args.CommonHelper;

public class ElraVelEntrust {
	public String name;
	public String stateTongbu;//"0" or "1"
	public String tongbuTime;
	public String account;
	public String keyongzijin;
	public String yingkui;
	public String shizhi;

	public ElraVelEntrust(String name, String stateTongbu, String tongbuTime, String account, String keyongzijin, String yingkui, String shizhi) {
		this.name = name;
		this.stateTongbu = stateTongbu;
		this.tongbuTime = tongbuTime;
		this.account = account;
		this.keyongzijin = keyongzijin;
		this.yingkui = yingkui;
		this.shizhi = shizhi;
	}



	@Override
	public String toString() {
		// The text ends after keyongzijin, so yingkui and shizhi do not appear in it.
		return CommonHelper.appendTwoTexts(CommonHelper.newBuilder("ElraVelEntrust [name=")
				.append(this.name)
				.append(", stateTongbu=")
				.append(this.stateTongbu)
				.append(", tongbuTime=")
				.append(this.tongbuTime)
				.append(", account=")
				.append(this.account)
				.append(", keyongzijin=") ,
				this.keyongzijin, "]");
		
	}
	
}
