/*
 * Lets the user search an OTC product by code and open its detail page. OtcHistoryCodeListener,
 * attached to the search view in init, receives the search action. searchProduct sends the product
 * query and keeps it in searchRequest, and handleResponse matches the reply against that field by
 * identity. A found product's name and code are recorded in the shared AppConfig.historyRecords1
 * table, saved, and passed to OtcProductDetail. The fuzzy flag, read from the launch extras in
 * init, picks the header title and what onResume shows.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.otc.OtcHistoryCodeListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.fundnew.history.HistorySearchView;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class OtcHistorySearch extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.OnChildClick {

    public DzhHeader header;
    /**
     * Read from the "isFuzzy" extra in init, before header.setup, so createTitleObj already sees
     * it when choosing the title.
     */
    public boolean fuzzy = false;

    public HistorySearchView searchView;
    /** A pick opens the fund account form (FundOpenFormNew) instead of the product (OtcHistoryCodeListener). */
    public boolean openFormMode;

    /**
     * Holds only the latest query; a reply to an earlier one no longer matches and is ignored by
     * handleResponse.
     */
    public ValidationRequest searchRequest;

    // Sends the product query for the given code
    public static void searchProduct(OtcHistorySearch search, String code) {
        // Does nothing when not logged in, leaving searchRequest unchanged, so no reply is
        // expected.
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.newPacket("12692");
            packet.fields.put("1206", String.valueOf(0));
            packet.fields.put("1277", String.valueOf(1));
            packet.fields.put("6002", code);
            packet.fields.put("2315", "2");
            DataPacket[] reqs = new DataPacket[1];
            reqs[0] = new DataPacket(packet.toBytes());
            search.searchRequest = new ValidationRequest(reqs);
            search.registRequestListener(search.searchRequest);
            search.sendRequest(search.searchRequest, true);
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        switch ((Integer) view.getTag()) {
            case 0: {
                int screenHeight = getWindow().getDecorView().getHeight();
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The visible frame ending above two thirds of the window height is taken as the
                // keyboard being up. For example, with height 1800 the limit is 1200: bottom 1000
                // hides the keyboard, bottom 1800 closes the screen.
                boolean hasSoftKeys = (screenHeight * 2 / 3) > rect.bottom;
                if (hasSoftKeys) {
                    View currentFocus = getWindow().peekDecorView();
                    if (currentFocus != null && currentFocus.getWindowToken() != null) {
                        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                } else {
                    finish();
                }
            }
            break;
        }
        return false;
    }


    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        if (fuzzy) {
            params.title = "基金公司搜索";
        } else {
            params.title = "";
        }
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header instance passed back, replacing the one found in init.
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null)
            return;
        if (request == searchRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (!DataPacket.checkConnected(dataPacket, this))
                return;
            RequestPacket packet = RequestPacket.parse(dataPacket.payload);
            // A failed query shows the server's message and opens nothing.
            if (!packet.isSuccess()) {
                showShortToast(packet.getErrorMessage());
                return;
            }
            int count = packet.getCode();
            if (count <= 0) {
                showShortToast("未查到该基金信息");
                return;
            } else {
                // Only the first parsed product is used, even when the count is above one.
                ArrayList<OtcProductInfo> products = (ArrayList<OtcProductInfo>) PriceFormat.parseProducts(packet);
                OtcProductInfo product = products.get(0);
                String desc = product.name;
                String code = product.code;
                AppConfig mDataStore = AppConfig.getInstance();
                boolean find = false;
                // Each history row is [name, code, flag]. A row matching both name and code only
                // gets its flag set to "1"; otherwise the table grows by one row with the new
                // entry at the end, so no duplicate row is added.
                if (AppConfig.historyRecords1 != null) {
                    for (int i = 0; i < AppConfig.historyRecords1.length; i++) {
                        if (AppConfig.historyRecords1[i][0].equals(desc) && AppConfig.historyRecords1[i][1].equals(code)) {
                            find = true;
                            AppConfig.historyRecords1[i][2] = "1";
                            break;
                        }
                    }
                    if (!find) {
                        // The clone copies row references only; the new array reuses the same row
                        // arrays.
                        String[][] old = AppConfig.historyRecords1.clone();
                        AppConfig.historyRecords1 = new String[old.length + 1][3];
                        for (int i = 0; i < old.length; i++) {
                            AppConfig.historyRecords1[i] = old[i];
                        }
                        AppConfig.historyRecords1[old.length][0] = desc;
                        AppConfig.historyRecords1[old.length][1] = code;
                        AppConfig.historyRecords1[old.length][2] = "1";
                    }
                } else {
                    // With no table yet, it starts as a single row for this product.
                    AppConfig.historyRecords1 = new String[1][3];
                    AppConfig.historyRecords1[0][0] = desc;
                    AppConfig.historyRecords1[0][1] = code;
                    AppConfig.historyRecords1[0][2] = "1";
                }

                // The history table is written out and the store closed before leaving for the
                // detail page.
                mDataStore.save(68);
                mDataStore.close();

                Bundle bundle = new Bundle();
                // "product_detail" is the key OtcEntrustV2 reads its product from.
                bundle.putParcelable("product_detail", product);
                startActivity(OtcProductDetail.class, bundle);
            }
        }
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.company_search_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fuzzy = extras.getBoolean("isFuzzy", false);
            extras.getBoolean("jumpflag", false);
        }
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);

        searchView = (HistorySearchView) findViewById(R.id.search_view);
        searchView.setEditTextMaxLength(20);
        searchView.setOnClickSearch(new OtcHistoryCodeListener(this));
        searchView.setFuzzy(fuzzy);
        searchView.setType(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fuzzy) {
            // Fuzzy mode runs an empty search on each resume; otherwise the saved history list is
            // reloaded, so entries added by a search show on return.
            searchView.searchItems("");
        } else {
            searchView.setTextHintSearch( "");
            searchView.loadHistoryItems();
        }
    }


}
