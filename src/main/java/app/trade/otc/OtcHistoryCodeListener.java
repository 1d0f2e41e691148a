/*
 * Receives the code chosen in the history search screen. It either runs a product search or, in
 * open-form mode, opens the fund opening form with the chosen product.
 */
package app.trade.otc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.trade.callback.ResultCallback;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;
import com.android.dazhihui.ui.delegate.screen.otc.OtcHistorySearch;

/**
 * 历史委托查询回调
 */
public class OtcHistoryCodeListener implements ResultCallback {

    public final OtcHistorySearch activity;

    public OtcHistoryCodeListener(OtcHistorySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code) {
        // In open-form mode a typed code is ignored, and only onResults acts.
        if (activity.openFormMode) {
            return;
        }

        // Null or empty codes, and codes shorter than six characters, show a toast. For example, a
        // five-character code is rejected, while six or more characters go on to the search.
        if(TextUtils.isEmpty(code) || code.length() != 0 && code.length() < 6) {
            activity.showShortToast("请输入完整的6位代码！");
            return;
        }

        OtcHistorySearch.searchProduct(activity, code);
    }

    @Override
    public void onResults(String cname, String cid, String ctype) {
        if (activity.openFormMode) {
            Bundle bundle = CommonHelper.twoStringBundle("cid", cid,"cname", cname);
            bundle.putString("ctype", ctype);
            // The selection is recorded before the form starts, with "1" as the last argument.
            PriceFormat.recordSelection(cname, cid, ctype, "1");
            Intent intent = new Intent(activity, FundOpenFormNew.class);
            intent.putExtras(bundle);
            // Request code 0 lets this screen receive the form's result.
            activity.startActivityForResult(intent, 0);
        } else {
            OtcHistorySearch.searchProduct(activity, cid);
        }
    }
}
