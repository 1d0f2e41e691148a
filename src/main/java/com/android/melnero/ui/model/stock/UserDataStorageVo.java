/*
 * Holds the user's local settings as a Serializable bean whose fields Gson can also map to and
 * from JSON. The constructor stamps the platform and the running app's version name and creates
 * all five nested setting beans, and KlinesettingBean in turn creates its ten indicator beans, so
 * a fresh object has no null sub-objects. The top-level int switches start at 0. The nested types
 * are plain field holders, and among them only KlinesettingBean adds accessors.
 */
package com.android.melnero.ui.model.stock;

import app.ads.AppSettings2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户本地配置JavaBean
 * 
 */
public class UserDataStorageVo implements Serializable {

	/**
	 * Fixed so Java-serialized copies stay readable; changing it makes previously serialized data
	 * fail to load with InvalidClassException.
	 */
	public static final long serialVersionUID = 8584392639069175039L;
	public KlinesettingBean klinesetting;// k线设置json
	public RefreshsettingBean refreshsetting;// 刷新设置
	public VipsettingBean vipsetting;// vip功能在此标记
	public PushsettingBean pushsetting; // 推送消息免打扰标记
	public ShortlinesettingBean shortlinesetting;// 短线王
	/**
	 * Like the other int switches below, this is 0 in a new instance, which here means no
	 * flashing.
	 */
	public int isflash;// 快讯消息到来是否闪烁:1-闪烁,0-不闪烁
	public int isshowstockhistory; // 是否展示历史股票
	public int selfstockhigh;//自选是否每行高1-高，0-低
	public int tenaccelerate;//是否使用10档加速功能
	public int skin;//皮肤
	public int shortline;//短线小窗开关
	public int screenlighted;//屏幕常亮开关
	public int wifishowheaderimage;//wifi下载页面图片开关
	/**
	 * Set in the constructor, then replaced by the stored value whenever loaded JSON carries this
	 * key; version behaves the same way.
	 */
	public String platform; //平台类型
	public String version; //app版本名称

	/**
	 * AppSettings2's app context must be available before construction because the version name is
	 * read here. Gson uses this no-argument constructor when one exists, so deserialized objects
	 * start from these defaults and JSON keys then overwrite them.
	 */
	public UserDataStorageVo(){
		this.platform = "Gphone";
		version = AppSettings2.getAppContext().getVersionName();
		this.klinesetting = new KlinesettingBean();
		this.refreshsetting = new RefreshsettingBean();
		this.vipsetting = new VipsettingBean();
		this.pushsetting = new PushsettingBean();
		this.shortlinesetting = new ShortlinesettingBean();
	}

	public int getSelfstockhigh() {
		return selfstockhigh;
	}

	public void setSelfstockhigh(int selfstockhigh) {
		this.selfstockhigh = selfstockhigh;
	}

	public int getIsshowstockhistory() {
		return isshowstockhistory;
	}

	public void setIsshowstockhistory(int isshowstockhistory) {
		this.isshowstockhistory = isshowstockhistory;
	}

	public int getIsflash() {
		return isflash;
	}

	public void setIsflash(int isflash) {
		this.isflash = isflash;
	}

	public PushsettingBean getPushsetting() {
		return pushsetting;
	}

	public void setPushsetting(PushsettingBean pushsetting) {
		this.pushsetting = pushsetting;
	}

	public KlinesettingBean getKlinesetting() {
		return klinesetting;
	}

	public void setKlinesetting(KlinesettingBean klinesetting) {
		this.klinesetting = klinesetting;
	}

	public RefreshsettingBean getRefreshsetting() {
		return refreshsetting;
	}

	public void setRefreshsetting(RefreshsettingBean refreshsetting) {
		this.refreshsetting = refreshsetting;
	}
	
	public ShortlinesettingBean getShortlinesetting() {
		return shortlinesetting;
	}

	public void setShortlinesetting(ShortlinesettingBean shortlinesetting) {
		this.shortlinesetting = shortlinesetting;
	}
	
	
	public int getTenaccelerate() {
		return tenaccelerate;
	}

	public void setTenaccelerate(int tenaccelerate) {
		this.tenaccelerate = tenaccelerate;
	}
	
	public int getSkin() {
		return skin;
	}

	public void setSkin(int skin) {
		this.skin = skin;
	}

	public int getShortline() {
		return shortline;
	}

	public void setShortline(int shortline) {
		this.shortline = shortline;
	}

	public int getScreenlighted() {
		return screenlighted;
	}

	public void setScreenlighted(int screenlighted) {
		this.screenlighted = screenlighted;
	}
	
	

	public int getWifishowheaderimage() {
		return wifishowheaderimage;
	}

	public void setWifishowheaderimage(int wifishowheaderimage) {
		this.wifishowheaderimage = wifishowheaderimage;
	}

	public VipsettingBean getVipsetting() {
		return vipsetting;
	}

	public void setVipsetting(VipsettingBean vipsetting) {
		this.vipsetting = vipsetting;
	}
	
	/**
	 * Every nested bean implements Serializable, which Java serialization of the outer object
	 * requires for each non-null field value; all fields here start at 0.
	 */
	public static class VipsettingBean implements Serializable {
		public int jzjy;//决战涨停
		public int bdw;//波段王
		public int dxh;//大象号
		public int yttd;//异动提点
		public int stzf;//天鹅腾飞
		public int zlcmzz;//主力吃面追踪
	}


	/**
	 * One int switch per short-term signal type, all 0 in a new instance.
	 */
	public static class ShortlinesettingBean implements Serializable {
		public int rocketlaunch;//火箭发射
		public int pullindex;//拉升加速
		public int pushindex;//打压加速
		public int acceleratefall;//加速下跌
		public int openlimitup;//打开封涨
		public int getlimitup;//获得封涨
		public int buyorderdiv;//买入离散
		public int sellorderdiv;//卖出离散
		public int orgbuy;//机构买入
		public int orgsell;//机构卖出
		public int bigsellorder;//大单卖出
		public int bigbuyorder;//大单买入
		public int bigsell;//放量空杀
		public int bigbuy;//放量多杀
		public int mineorgbuy;//自选 机构买入
		public int mineorgsell;//自选机构卖出
	}

	/**
	 * Since 0 means do-not-disturb, a new instance mutes all four channels until a value of 1 is
	 * set or loaded.
	 */
	public static class PushsettingBean implements Serializable {
		public int commonmsg; // 普通消息推送,1 有推送，0 免打扰
		public int selfstock; // 自选股预警,1 有推送，0 免打扰
		public int strategy; // 策略异动助手,1 有推送，0 免打扰
		public int pricealert; // 价格预警,1 有推送，0 免打扰
	}

	/**
	 * The indicator beans are created eagerly, so getters return non-null values for a fresh
	 * instance unless a setter or a JSON null replaces one.
	 */
	public static class KlinesettingBean implements Serializable {
		public int breach; // 突破阻力线 //0 关闭，1 打开 默认为0
		public int adjprice; // 1 前复权 2 后复权 3 不复权
		/**
		 * Pins the JSON key to kechuang whatever the field is named. The -1 default survives Gson
		 * loading when the key is absent, because Gson keeps field initializers for keys it does
		 * not find.
		 */
		@SerializedName("kechuang")
		public int kechuang = -1; //科创板K线设置， -1： 不设置 0：设置
		public int section; // 区间缠论 0 关闭，1 打开 默认为0

		public Ma ma = new Ma(); // 云图
		public VolBean vol = new VolBean(); // 成交量
		public MacdBean macd = new MacdBean(); // MACD
		public KdjBean kdj = new KdjBean(); // 随机指数
		public RsiBean rsi = new RsiBean(); // 相对强弱
		public BiasBean bias = new BiasBean(); // 乖离率
		public CciBean cci = new CciBean();//股市晴雨表
		public WrBean wr = new WrBean(); // 威廉指数
		public BollBean boll = new BollBean(); // 布林线
		public DmaBean dma = new DmaBean();

		public int getAdjprice() {
			return adjprice;
		}

		public void setAdjprice(int adjprice) {
			this.adjprice = adjprice;
		}

		public BiasBean getBias() {
			return bias;
		}

		public void setBias(BiasBean bias) {
			this.bias = bias;
		}

		public BollBean getBoll() {
			return boll;
		}

		public void setBoll(BollBean boll) {
			this.boll = boll;
		}

		public int getBreach() {
			return breach;
		}

		public void setBreach(int breach) {
			this.breach = breach;
		}

		public CciBean getCci() {
			return cci;
		}

		public void setCci(CciBean cci) {
			this.cci = cci;
		}

		public DmaBean getDma() {
			return dma;
		}

		public void setDma(DmaBean dma) {
			this.dma = dma;
		}

		public KdjBean getKdj() {
			return kdj;
		}

		public void setKdj(KdjBean kdj) {
			this.kdj = kdj;
		}

		public Ma getMa() {
			return ma;
		}

		public void setMa(Ma ma) {
			this.ma = ma;
		}

		public MacdBean getMacd() {
			return macd;
		}

		public void setMacd(MacdBean macd) {
			this.macd = macd;
		}

		public RsiBean getRsi() {
			return rsi;
		}

		public void setRsi(RsiBean rsi) {
			this.rsi = rsi;
		}

		public int getSection() {
			return section;
		}

		public void setSection(int section) {
			this.section = section;
		}

		public VolBean getVol() {
			return vol;
		}

		public void setVol(VolBean vol) {
			this.vol = vol;
		}

		public WrBean getWr() {
			return wr;
		}

		public void setWr(WrBean wr) {
			this.wr = wr;
		}

		/**
		 * long and short are Java keywords, so SerializedName maps those JSON keys onto longX and
		 * shortX; MacdBean uses the same mapping.
		 */
		public static class DmaBean implements Serializable {
			@SerializedName("long")
			public String longX;
			@SerializedName("short")
			public String shortX;
			public String mvalue;
			public int isshow;
			public int index;
		}

		public static class BollBean implements Serializable {
			public String width;
			public String standarddev;
			public int isshow;
			public int index;
		}

		public static class WrBean implements Serializable {
			public String value;
			public int isshow;
			public int index;
		}

		public static class CciBean implements Serializable {
			public String value;
			public int isshow;
			public int index;
		}

		/**
		 * The list-valued beans start with an empty ArrayList, so callers can add to them without
		 * a null check unless JSON sets the list to null.
		 */
		public static class BiasBean implements Serializable {
			public List<String> value = new ArrayList<String>();
			public int isshow;
			public int index;
		}

		public static class RsiBean implements Serializable {
			public List<String> value = new ArrayList<String>();
			public int isshow;
			public int index;
		}

		public static class KdjBean implements Serializable {
			public List<String> value = new ArrayList<String>();
			public int isshow;
			public int index;
		}

		public static class MacdBean implements Serializable {
			@SerializedName("long")
			public String longX;
			@SerializedName("short")
			public String shortX;
			public String mvalue;
			public int isshow;
			public int index;
		}

		public static class VolBean implements Serializable {
			public List<String> value = new ArrayList<String>();
			public int isshow;
			public int index;
		}

		/**
		 * Unlike the other indicator beans, Ma has no index field, so Gson by default ignores an
		 * index key for it.
		 */
		public static class Ma implements Serializable {
			public List<String> value = new ArrayList<String>();
			public int isshow;
		}
	}

	/**
	 * Each code selects a period of the code times ten seconds, for example 2 gives 20 s, with 0
	 * meaning off; a new instance has all three at 0.
	 */
	public static class RefreshsettingBean implements Serializable {
		public int mine; // 刷新设置——最新价：0-关闭,1-10s,2-20s,3-30s

		public int list;// 刷新设置——主力流出：0-关闭,1-10s,2-20s,3-30s

		public int kline;// 刷新设置——K线：0-关闭,1-10s,2-20s,3-30s
	}

}
