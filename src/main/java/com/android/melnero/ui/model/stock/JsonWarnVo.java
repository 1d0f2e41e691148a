/*
 * Plain public-field holders for warning entries: AddWarnVo and CurrentWarnVo each carry one entry
 * whose field names match the keys in the JSON samples beside them, and CurrentWarnResponse wraps
 * a list of CurrentWarnVo under StkLists.
 */
package com.android.melnero.ui.model.stock;

import java.util.ArrayList;

public class JsonWarnVo {

	public static class AddWarnVo{
//		:[{"SC":"600100","VA":1,"PG":0.5,"PS":20,"Inc":30000,"Dec":30,"Exc":100,"HS":200,"FS":100}]}}
		public String SC ;
		/**
		 * VA starts at 0 while each float below starts at -1, so a fresh instance prints -1 for
		 * every float not assigned.
		 */
		public int VA = 0;
		public float PG=-1 ;
		public float PS=-1 ;
		public float Inc=-1 ;
		public float Dec=-1 ;
		public float Exc=-1 ;
		public float HS=-1 ;
		public float FS=-1 ;

		@Override
		public String toString() {
			// Every value is wrapped in single quotes, numbers included, so VA=1 prints as VA='1'.
			return "AddWarnVo{" +
					"SC='" + SC + '\'' +
					", VA='" + VA + '\'' +
					", PG='" + PG + '\'' +
					", PS='" + PS + '\'' +
					", Inc='" + Inc + '\'' +
					", Dec='" + Dec + '\'' +
					", Exc='" + Exc + '\'' +
					", HS='" + HS + '\'' +
					", FS='" + FS + '\'' +
					'}';
		}
	}

	public static class CurrentWarnResponse{
		/**
		 * Null until assigned, as it has no initializer.
		 */
		public ArrayList<CurrentWarnVo> StkLists;

	}
	public static class CurrentWarnVo{
//		{"Res":[{"SC":"600100","SN":"哈空调","VA":0,"Pre":9.3100004,"Inc":0,"Dec":0,"Exc":0,"HS":0,"FS":0},{"SC":"000078","SN":"深圳海王","VA":0,"Pre":9.41,"Inc":0,"Dec":0,"Exc":0,"HS":0,"FS":0},{"SC":"120000","SN":"上港转债","VA":0,"Pre":120.25,"Inc":0,"Dec":0,"Exc":0,"HS":0,"FS":0}]}
		public String SC ;
		public String SN;
		public int VA ;
		public int Pre ;
		public float PG ;
		//预警涨幅 累计跌幅
		public float PS ;
		public float Inc ;
		public float Dec ;
		public float Exc ;
		public float HS ;
		public float FS ;

		@Override
		public String toString() {
			// Only PG is printed without quotes here.
			return "CurrentWarnVo{" +
					"SC='" + SC + '\'' +
					", SN='" + SN + '\'' +
					", VA='" + VA + '\'' +
					", Pre='" + Pre + '\'' +
					", PG=" + PG +
					", PS='" + PS + '\'' +
					", Inc='" + Inc + '\'' +
					", Dec='" + Dec + '\'' +
					", Exc='" + Exc + '\'' +
					", HS='" + HS + '\'' +
					", FS='" + FS + '\'' +
					'}';
		}
	}
}
