/*
 * On click, copies the bound TradeRecord's fields into a new OtcProductInfo, trimming each value,
 * and opens OtcRedeem with it under "product_detail". Nothing happens unless the adapter has a
 * listener. That listener is cast to OtcListListener, and its activity starts the screen.
 */
package app.trade.listeners;

import android.os.Bundle;
import android.view.View;

import app.trade.TradeRecord;
import app.trade.otc.OtcListListener;

import com.android.dazhihui.ui.delegate.screen.otc.OtcRedeem;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class OtcRedeemClickListener implements View.OnClickListener {
    public final FundProductAdapter host;
    public final TradeRecord model;

    public OtcRedeemClickListener(FundProductAdapter fundProductAdapter, TradeRecord responsePacket) {
        this.host = fundProductAdapter;
        this.model = responsePacket;
    }

    @Override
    public void onClick(View view) {
        // A null listener drops the click. A listener of another type fails at the cast below with
        // ClassCastException.
        if (this.host.listener != null) {
            // The table may be null, so every read below checks it before calling get.
            Hashtable<String, String> fields = this.model.fields;
            String empty = "";
            OtcProductInfo productInfo = new OtcProductInfo();
            // Only this first field goes through Functions.nonNull; the rest use the inline null
            // check below.
            productInfo.field2363 = Functions.nonNull(fields == null ? empty : fields.get("2363")).trim();
            // Missing tables and missing keys both become empty strings.
            String value = fields == null ? empty : fields.get("6002");
            productInfo.field6002 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("6003");
            productInfo.field6003 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("1336");
            productInfo.field1336 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("1043");
            productInfo.field1043 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2367");
            productInfo.field2367 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2368");
            productInfo.field2368 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2369");
            productInfo.field2369 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2370");
            productInfo.field2370 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2373");
            productInfo.field2373 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2352");
            // Key "2352" is also read again further down into field2352Second, so both fields hold
            // the same trimmed value.
            productInfo.field2352 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("1250");
            productInfo.field1250 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("1094");
            productInfo.field1094 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2348");
            productInfo.field2348 = (value == null ? empty : value).trim();
            // Same key as field2352 above.
            value = fields == null ? empty : fields.get("2352");
            productInfo.field2352Second = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("2353");
            productInfo.field2353 = (value == null ? empty : value).trim();
            value = fields == null ? empty : fields.get("1110");
            // Same null handling, with the condition written the other way round.
            productInfo.field1110 = (value != null ? value : empty).trim();
            Bundle bundle = new Bundle();
            // Stored as a Parcelable, so the receiving screen reads it back under the same key.
            bundle.putParcelable("product_detail", productInfo);
            ((OtcListListener) this.host.listener).activity.startActivity(OtcRedeem.class, bundle);
        }
    }
}
