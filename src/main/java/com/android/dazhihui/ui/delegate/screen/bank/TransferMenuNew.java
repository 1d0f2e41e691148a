/*
 * Hosts the bank-securities transfer screen: three pages in a ViewPager under a MagicIndicator,
 * with a bank drop-down shown only while the third page is selected. On start it sends request
 * 11104 for the customer's banks, but only while a trade session is logged in. The reply fills
 * arrays and lists that are parallel by reply row, and several are published under more than one
 * field name so pages reading different names see the same data. The drop-down is then filled, and
 * on a later pass of the main loop the first two pages' own bank spinners get copies of the bank
 * names.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.cardstack.view.TransferFragment;
import app.cardstack.view.TransferPageChangeListener;
import app.cardstack.view.TransferPagerAdapter;
import app.cardstack.view.TransferTabAdapter;
import app.client.core.ui.widget.indicator.navigator.CommonNavigator;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.cancel.CancelOrderFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Bank and securities transfer: the tabs bank to securities (TransferFragment), securities to bank
 * (TransferTwoFragment) and the transfer records (11124, under a choice of the customer's banks).
 * The banks come from 11104 (1186 the bank, 1028 its currency, 1017 its account, 1415 the default
 * flag, 1079 the balance); the tabs read them from here, the records page sends the chosen one.
 */
public class TransferMenuNew extends TradeBaseFragmentActivity {
    /**
     * Visible only while page index 2 is selected; a change of choice calls show() on that page.
     */
    public DropDownEditTextView bankSpinner;
    /**
     * bankNames and bankIds are parallel by reply row: column 1186 as text, and column 1028 parsed
     * to an int by Functions.parseInt.
     */
    public String[] bankNames;
    public int[] bankIds;
    /**
     * Kept so handleResponse can match a reply to the latest bank request by identity; each
     * requestBanks call replaces it, so a reply to an earlier request is ignored.
     */
    public ValidationRequest bankRequest;
    /** The banks' names as the tabs' bank lists show them; null until the banks have come. */
    public ArrayList<String> bankList;
    /**
     * After a reply this is the same list object as accountNumbers, not a copy.
     */
    public ArrayList<String> accountList;
    public ArrayList<String> accountNumbers;
    public ArrayList<String> defaultFlags;
    public ArrayList<String> bankBalances;
    /** The banks' currency codes (1028), as text. */
    public String[] bankCodes;
    /** The transfer's bank (1186) and type (1028) per bank, under the names each tab uses. */
    public String[] accountCodes;
    /**
     * After a reply this is the very same array as bankNames and accountCodes, so writing an
     * element through any one of them changes all three.
     */
    public String[] bankPasswords;
    /**
     * After a reply typeCodes and bankTypes both point at the bankIds array.
     */
    public int[] typeCodes;
    public int[] bankTypes;
    /** The banks' reply, under the names each tab reads it by. */
    public RequestPacket queryResult;
    /**
     * bankInfo and bankData hold the same parsed reply object as queryResult.
     */
    public RequestPacket bankInfo;
    public RequestPacket bankData;
    /**
     * The order of these titles matches the fragments list: pages 0, 1 and 2.
     */
    public String[] tabTitles = {"银行转证券", "证券转银行", "转账查询"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public MagicIndicator indicator;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A title set by the base activity is kept; only a null or empty one is replaced by the
        // default and pushed to the header.
        if (title == null || title.length() == 0) {
            title = "银证转账";
            header.setTitle(title);
        }
        requestBanks();
    }

    /** The three tabs in a pager under their titles; the records page's bank choice above it. */
    @Override
    public void initViews() {
        fragments.add(new TransferFragment());
        fragments.add(new app.cardstack.view.TransferTwoFragment());
        // Page 2 is the CancelOrderFragment with category 11124 that createPage builds.
        fragments.add(createPage(2));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        indicator = new MagicIndicator(this);
        content.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dip40)));
        bankSpinner = new DropDownEditTextView(this);
        bankSpinner.setEditable(false);
        bankSpinner.setVisibility(View.GONE);
        // The cast in the listener relies on entry 2 of fragments being the BaseStockPage that
        // createPage returns.
        bankSpinner.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
            @Override
            public void onItemChange(String text, int position) {
                ((BaseStockPage) fragments.get(2)).show();
            }
        });
        content.addView(bankSpinner);
        viewPager = new ViewPager(this);
        // A ViewPager created in code has no id, and fragment-based pager adapters place their
        // pages by the container's id, so a fixed one is set here.
        viewPager.setId(R.id.viewpager);
        // A height of 0 with weight 1 lets the pager take all the height left under the indicator
        // and the drop-down.
        content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        container.addView(content);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new TransferTabAdapter(this));
        indicator.setNavigator(navigator);
        viewPager.setAdapter(new TransferPagerAdapter(this, getSupportFragmentManager()));
        // Two listeners run on each page change: TransferPageChangeListener with the indicator,
        // and the one below, which shows the drop-down only on page 2.
        viewPager.addOnPageChangeListener(new TransferPageChangeListener(this, indicator));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bankSpinner.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }
        });
        // The starting page comes from the mark_type extra; no extras, or extras without that key,
        // give page 0.
        viewPager.setCurrentItem(extras != null ? extras.getInt("mark_type") : 0);
    }

    @Override
    public BaseStockPage createPage(int index) {
        // The index is not used: each call builds a new CancelOrderFragment with category 11124.
        CancelOrderFragment page = new CancelOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", 11124);
        page.setArguments(bundle);
        return page;
    }

    public void requestBanks() {
        // With no trade session no request is sent, and the bank fields keep their previous
        // values, which are null on first entry.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11104");
        // These three parameters are fixed values, sent the same on every bank request.
        packet.params.put("1028", "0");
        packet.params.put("1026", "1");
        packet.params.put("1234", "1");
        // The built packet is wrapped in a ValidationRequest and registered as a listener before
        // it is sent, so its reply reaches handleResponse.
        bankRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(bankRequest);
        sendRequest(bankRequest, true);
    }

    /** The tabs' names for asking for the banks again. */
    public void queryAccounts() {
        requestBanks();
    }

    /**
     * Like queryAccounts, each of these names only resends the bank request.
     */
    public void requestBankList() {
        requestBanks();
    }

    public void requestBankInfo() {
        requestBanks();
    }

    public void refreshBankList() {
        requestBanks();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only a reply to the current bankRequest that carries a message is handled here;
        // everything else is left to the base-class call above.
        if (request != bankRequest || !(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.payload);
        // On failure the server's error text is shown, and every bank field keeps its earlier
        // value.
        if (!result.isSuccess()) {
            promptTrade(result.getErrorMessage());
            return;
        }
        // Arrays and lists are rebuilt from the row count, so a repeated request replaces the data
        // rather than appending to it; zero rows leave them empty, not null.
        int count = result.getRowCount();
        bankNames = new String[count];
        bankIds = new int[count];
        bankCodes = new String[count];
        bankList = new ArrayList<>();
        accountNumbers = new ArrayList<>();
        defaultFlags = new ArrayList<>();
        bankBalances = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bankNames[i] = Functions.nonNull(result.getString(i, "1186"));
            // The same 1028 column is kept twice: parsed to an int in bankIds, and as text through
            // Functions.nonNull in bankCodes.
            bankIds[i] = Functions.parseInt(result.getString(i, "1028"));
            bankCodes[i] = Functions.nonNull(result.getString(i, "1028"));
            bankList.add(bankNames[i]);
            accountNumbers.add(Functions.nonNull(result.getString(i, "1017")));
            defaultFlags.add(Functions.nonNull(result.getString(i, "1415")));
            bankBalances.add(Functions.nonNull(result.getString(i, "1079")));
        }
        accountList = accountNumbers;
        accountCodes = bankPasswords = bankNames;
        typeCodes = bankTypes = bankIds;
        queryResult = bankInfo = bankData = result;
        // The drop-down starts at the first bank, index 0.
        bankSpinner.setDataList(bankList, 0, true);
        // both transfer tabs list them once the pager has made their views
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                TransferFragment transferIn = (TransferFragment) fragments.get(0);
                if (transferIn.bankSpinner != null) {
                    // Each page gets its own copy of bankList, so changes made in that page's
                    // spinner don't touch the shared list.
                    transferIn.bankSpinner.setData(new ArrayList<>(bankList), 0, true);
                }
                app.cardstack.view.TransferTwoFragment transferOut = (app.cardstack.view.TransferTwoFragment) fragments.get(1);
                if (transferOut.bankSpinner != null) {
                    transferOut.bankSpinner.setData(new ArrayList<>(bankList), 0, true);
                }
            }
        });
    }
}
