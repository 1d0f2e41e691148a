/*
 * Shows fund companies in tabs, one for unopened and one for opened companies, and passes the
 * promo code from its extras into each tab's fragment. A search box in the header opens
 * FundHistorySearch in fund-open mode. A response that arrives with a null request is read as a
 * company lookup: row 0 gives the id, name and type, which are passed to FundOpenFormNew started
 * for a result. When that form returns RESULT_OK and the unopened tab is showing, the list
 * refreshes.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.ui.theme.BaseStockPage;
import app.fund.company.DataListFragment;
import app.fund.company.FundCompanyFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 基金开户
 */
public class FundOpenMain
        extends TradeTabBaseActivity {
    public String promoCode;
    public LinearLayout searchInputLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        this.tabOffset = 0;
        super.init(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When there are no extras, promoCode stays null. Every reader checks it with
            // TextUtils.isEmpty, so null and "" behave the same.
            promoCode = extras.getString("str6225", "");
        }
    }

    @Override
    public String getHeaderTitle() {
        return "基金开户";
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        Fragment fragment = null;
        Bundle bundle;
        String[] tabArrays = getTabNames();
        Resources res = getResources();
        // Fragments are matched to tabs by their display text. A tab name equal to neither string
        // gets no fragment, and the fragments keep the array's order.
        for (int i = 0; i < tabArrays.length; i++) {
            if (tabArrays[i].equals(res.getString(R.string.Company_UnOpen))) {
                fragment = new DataListFragment();
                bundle = new Bundle();
                if (!TextUtils.isEmpty(promoCode)) {
                    bundle.putString("str6225", promoCode);
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (tabArrays[i].equals(res.getString(R.string.Company_Open))) {
                fragment = new FundCompanyFragment();
                // The opened-company tab gets the 11926 id and isNeedJump set to true, plus the
                // promo code when there is one.
                bundle = CommonHelper.intBoolBundle("id_Mark", 11926, "isNeedJump", true);
                if (!TextUtils.isEmpty(promoCode)) {
                    bundle.putString("str6225", promoCode);
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public int getTabArrayId() {
        return R.array.TradeFundOpenTabMenu;
    }

    @Override
    public void findViews() {
        super.findViews();

        // The inflated search layout replaces the header's custom view, so the ids below are
        // looked up after it has been set.
        RelativeLayout customView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        setCustomView(customView);

        final TextView searchView = (TextView) findViewById(R.id.et_search);

        searchInputLayout = (LinearLayout) findViewById(R.id.inputEtView);
        // Tapping the search area opens FundHistorySearch with both isFuzzy and isFundOpen set to
        // true.
        searchInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFuzzy", true);
                bundle.putBoolean("isFundOpen", true);
                startActivity(FundHistorySearch.class, bundle);
            }
        });
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }

        int size;
        // Only responses with a null request are handled here. Replies to other requests are left
        // to the base class.
        if (request == null) {
            DataPacket data = ((ResponsePacket) response).message;
            // When the connection check fails, nothing more happens.
            if (!DataPacket.checkConnected(data, this)) {
                return;
            }

            RequestPacket result = RequestPacket.parse(data.payload);
            if (!result.isSuccess()) {
                showShortToast(result.getMessage());
            } else {
                size = result.getRowCount();
                // A successful reply with no rows only shows a toast and does not open the form.
                if (size <= 0) {
                    showShortToast("未查到该公司信息");
                    return;
                }

                String companyName = Functions.safeText(result
                        .getString(0, "1089"));
                String companyId = result.getString(0, "1115");
                // A missing id or type is replaced with "". With type "", FundOpenFormNew checks
                // its added-account radio, because any value other than "0" selects that mode.
                if (companyId == null) {
                    companyId = "";
                }
                String companyType = result.getString(0, "1944");
                if (companyType == null) {
                    companyType = "";
                }

                Bundle bundle = CommonHelper
                        .twoStringBundle("cid", companyId, "cname", companyName);
                bundle.putString("ctype", companyType);
                if (!TextUtils.isEmpty(promoCode)) {
                    bundle.putString("str6225", promoCode);
                }
                Intent intent = new Intent(this, FundOpenFormNew.class);
                intent.putExtras(bundle);
                // The result comes back to onActivityResult, which refreshes the list only on
                // RESULT_OK.
                startActivityForResult(intent, 0);
            }

        }
    }

    // 返回刷新该Fragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Only the visible fragment is refreshed, and only when
        // it is the DataListFragment tab.
        if (resultCode == RESULT_OK) {
            BaseStockPage fragment = getCurrentFragment();

            if (fragment != null && fragment instanceof DataListFragment) {
                ((DataListFragment) fragment).refresh(true);
            }
        }
    }
}
