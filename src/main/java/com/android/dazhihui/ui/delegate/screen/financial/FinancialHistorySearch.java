/*
 * Shows a financial-product search screen that, on each resume, either lists fuzzy-search results
 * for an empty query or loads the saved search history, depending on the "isFuzzy" extra. A
 * product query is built by queryProduct, kept in the request field and sent only when trading is
 * logged in. handleResponse reacts only to that same request object. It takes the first returned
 * product and records its code and name in the shared AppConfig.productCache, setting that row's
 * third column to "1" and appending a row when no row matches. It then opens the product detail
 * screen. The header button hides the soft keyboard if it looks open, otherwise it closes the
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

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
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.main.base.ui.trade.screen.financial.HistorySearchClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.melnero.ui.delegate.screen.fundnew.history.HistorySearchView;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.List;

/**
 * 理财 历史查询以及搜索界面
 */
public class FinancialHistorySearch extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
    /**
     * Set in init and replaced by getTitle when the header hands itself over; changeLookFace
     * refreshes whichever instance is stored last.
     */
    public DzhHeader header;
    public HistorySearchView searchView;
    /**
     * Read once in init; it chooses between the fuzzy list and the history list in onResume, and
     * it chooses the title text.
     */
    public boolean fuzzySearch = false;// 是否模糊搜索
    /**
     * handleResponse compares against this field by identity, so only the response to the most
     * recently assigned request is processed.
     */
    public ValidationRequest request;// 请求包

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.company_search_layout);
        // With no extras, fuzzySearch keeps its default of false and the history mode is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fuzzySearch = bundle.getBoolean("isFuzzy", false);// 模糊查询界面
            bundle.getBoolean("jumpflag", false);
        }
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);
        searchView = (HistorySearchView) findViewById(R.id.search_view);
        searchView.setEditTextMaxLength(20);
        // Search clicks are handed to a listener that is given this activity.
        searchView.setOnClickSearch(new HistorySearchClickListener(this));
        searchView.setFuzzy(fuzzySearch);
        searchView.setType(2);
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so the list is rebuilt after the detail screen
        // closes, not only on first launch.
        super.onResume();
        // 模糊查询的时候不加载本地数据
        if (fuzzySearch) {
            // 刷新列表
            searchView.searchItems("");
        } else {
            searchView.setTextHintSearch("");
            searchView.loadHistoryItems();
        }
    }

    /**
     * 按产品代码查询理财产品
     */
    public static void queryProduct(FinancialHistorySearch search, String productcode) {
        // When not logged in nothing is sent and request keeps its previous value.
        if (TradeManager.isLoggedIn()) {
            RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12604));
            requestPacket.params.put("1206", String.valueOf(0));
            requestPacket.params.put("1277", String.valueOf(1));
            requestPacket.params.put("6002", productcode);
            requestPacket.params.put("2315", "2");
            // The request is stored before it is registered and sent, because handleResponse can
            // only match a response against the stored object.
            search.request = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.getPayload())});
            search.registRequestListener(search.request);
            search.sendRequest(search.request, true);
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only tag 0 is handled; any other tag falls through to return false.
        int viewId = ((Integer) view.getTag()).intValue();
        if (viewId == 0) {
            boolean isOpen = false;
            int screenHeight = getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Keyboard test: with a decor height of 1800 the threshold is 1200, so a visible-frame
            // bottom of 1000 counts as the keyboard being open, while a bottom of 1800 finishes
            // the activity.
            int heightDiff = (screenHeight * 2) / 3;

            if (heightDiff > rect.bottom) {
                isOpen = true;
            }
            if (isOpen) {
                // The keyboard is hidden only when a decor view exists and has a window token;
                // otherwise nothing happens and the screen stays open.
                View v = getWindow().peekDecorView();
                if (v != null && v.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        // Outside fuzzy mode the title is left empty.
        titleConfig.height = 40;
        if (fuzzySearch) {
            titleConfig.title = "基金公司搜索";
        } else {
            titleConfig.title = "";
        }
        titleConfig.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        // The base class still sees a null response; only this screen's own handling is skipped.
        if (response == null) {
            return;
        }
        if (requestable == request) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
                if (requestPacket.isSuccess()) {
                    // A successful reply with zero rows shows the "not found" toast instead of
                    // opening anything.
                    if (requestPacket.getCount() > 0) {
                        List<?> list = PriceFormat.parseList(requestPacket);
                        // Only the first parsed entry is used, and the cast requires parseList to
                        // yield FinancialProductInfo objects for this reply.
                        FinancialProductInfo productObj = (FinancialProductInfo) list.get(0);
                        String mProductCode = productObj.productCode;
                        String mProductName = productObj.productName;
                        AppConfig dzhConfig = AppConfig.getInstance();
                        // Each cache row is [code, name, flag]. A row matches only when both code
                        // and name are equal, so the same code under a new name adds a row.
                        String[][] cachePdList = AppConfig.productCache;
                        if (cachePdList != null) {
                            boolean flag = false;
                            for (int i = 0; i < AppConfig.productCache.length; i++) {
                                if (AppConfig.productCache[i][0]
                                        .equals(mProductCode) && AppConfig.productCache[i][1]
                                        .equals(mProductName)) {
                                    AppConfig.productCache[i][2] = "1";
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                // Appending copies the old row references into an array one
                                // longer. For example, 2 rows become 3, and the new product fills
                                // index 2.
                                String[][] tempArray = AppConfig.productCache.clone();
                                AppConfig.productCache = new String[tempArray.length + 1][3];
                                for (int j = 0; j < tempArray.length; j++) {
                                    AppConfig.productCache[j] = tempArray[j];
                                }
                                AppConfig.productCache[tempArray.length][0] = mProductCode;
                                AppConfig.productCache[tempArray.length][1] = mProductName;
                                AppConfig.productCache[tempArray.length][2] = "1";
                            }
                        } else {
                            // With no cache yet, a single-row array is created holding this
                            // product.
                            AppConfig.productCache = new String[1][3];
                            AppConfig.productCache[0][0] = mProductCode;
                            AppConfig.productCache[0][1] = mProductName;
                            AppConfig.productCache[0][2] = "1";
                        }
                        // setFlag(69) and close() run after every cache change and before the
                        // detail screen starts.
                        dzhConfig.setFlag(69);
                        dzhConfig.close();
                        Bundle mBundle = new Bundle();
                        // The detail screen receives the parsed product as a Parcelable under
                        // "product_detail".
                        mBundle.putParcelable("product_detail", productObj);
                        startActivity(FinancialProductDetail.class, mBundle);
                    } else {
                        showShortToast("未查到该基金信息");
                    }
                } else {
                    // A failed reply shows the error text taken from the reply itself.
                    showShortToast(requestPacket.getErrorMessage());
                }
            }
        }
    }
}
