/*
 * Background job that posts the customer id and session key to the shop server and reads the
 * "fansMyProducts" list. Each entry whose productSourceId is -1 to -4 sets the matching static
 * rights flag in Functions. After a non-empty reply, the fragment's function list is merged and
 * pushed to its view on the main thread.
 */
package app.stock.chart.detail;

import app.format.threads.AppExecutors;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.format.PriceFormat;

import com.android.dazhihui.util.Functions;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductFetchTask implements Runnable {
	public final HomeFragment owner;

	public ProductFetchTask(HomeFragment fragment) {
		this.owner = fragment;
	}

	public void run() {
		StringBuffer append = new StringBuffer().append("customerId=").append(Functions.encode(AppConfig.customerId))
				.append("&accessToken=");
		// With no session key, an empty accessToken is sent.
		String str = TradeLoginManager.sessionKey;
		if (str == null) {
			str = "";
		}
		String c2 = PriceFormat.httpPost(AppConfig.setting("shop_server", "http://127.0.0.1:10080") + "/g/mt-shop-server/v/getMyProduct", append.append(str).toString());
		// A null or empty reply leaves the flags untouched and triggers no refresh.
		if (c2 != null && c2.length() > 0) {
			try {
				JSONArray jSONArray = new JSONObject(c2).optJSONObject("data").getJSONArray("fansMyProducts");
				for (int i = 0; i < jSONArray.length(); i++) {
					// Only rightsStatus 1 grants rights; ids outside -1 to -4 are ignored, and a
					// later entry with the same id overwrites an earlier one.
					boolean z = jSONArray.getJSONObject(i).getInt("rightsStatus") == 1;
					switch (jSONArray.getJSONObject(i).getInt("productSourceId")) {
						case -4:
							Functions.hasRightsSource4 = z;
							break;
						case -3:
							Functions.hasRightsSource3 = z;
							break;
						case -2:
							Functions.hasRightsSource2 = z;
							break;
						case -1:
							Functions.hasRightsSource1 = z;
							break;
					}
				}
			} catch (Exception e) {
				// On any parse error all four flags are reset, discarding flags already set before
				// the error.
				Functions.hasRightsSource1 = false;
				Functions.hasRightsSource2 = false;
				Functions.hasRightsSource3 = false;
				Functions.hasRightsSource4 = false;
				Functions.logException((Throwable) e);
			}
			// update the function list on the main thread
			AppExecutors.getInstance().mainThreadExecutor.execute(new Runnable() {
				// This refresh runs whether or not parsing succeeded, since it sits outside the
				// try.
				public void run() {
					ProductFetchTask.this.owner.mergeSelfFunctions();
					ProductFetchTask.this.owner.functionsView.setData(ProductFetchTask.this.owner.functionItems);
				}
			});
		}
	}
}
