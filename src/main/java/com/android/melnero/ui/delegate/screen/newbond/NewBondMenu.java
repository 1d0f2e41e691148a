/*
 * A bond trading menu screen showing management icons, a list of business entries and the
 * account's available capital. onCreate wires the icons to onClick and hides icon groups by
 * self-object presence, broker id and menu content. It then fills MenuAdapter from a string array
 * and sends one query stored in pendingRequest. handleResponse accepts only the reply to that
 * query and either shows its error text in a centred toast or writes a formatted capital figure to
 * capitalText. Menu taps go through NewBondMenuItemClickListener, and openMenuItem matches the
 * tapped title against string resources to launch a trading screen.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bond.dealobject.NewBondMenuItemClickListener;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.StockNavigator;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickDealTabActivity;
import com.android.melnero.ui.delegate.screen.newbond.consultdeal.ConsultDealTabActivity;
import com.android.melnero.ui.delegate.screen.newbond.pricedeal.PriceDealTabActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 债券现券交易
 */
public class NewBondMenu extends DelegateBaseActivity implements  DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, View.OnClickListener {

    /**
     * Guards the capital query in onCreate; cleared when the query is sent and set again once its
     * reply arrives.
     */
    public boolean firstLoad = true;

    public DzhHeader header;
    public ImageView dealObjectIcon;
    public ImageView selfObjectIcon;

    public Group selfObjectGroup;
    public Group dealObjectGroup;
    public Group ruleGroup;

    public ImageView ruleIcon;
    public ImageView matchDealIcon;
    public ImageView matchCancelIcon;
    public ImageView matchCapitalIcon;
    public ImageView matchQueryIcon;

    public TextView capitalText;
    public RecyclerView recyclerView;


    /**
     * Binds each menu title string to a row, showing the title and the introduction text
     * TradeManager returns for it.
     */
    public static class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public MenuAdapter(List<String> list) {
            super(R.layout.item_new_bond_menu, list);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String menu) {
            String introduce = TradeManager.getMenuIntroduce(baseViewHolder.itemView.getContext(), menu);

            baseViewHolder.setText(R.id.tv_content, menu)
                    .setText(R.id.tv_introduce, introduce);
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        int menuId = ((Integer) view.getTag()).intValue();
        switch (menuId) {
            case 0:
                finish();
                break;
        }
        return false;
    }
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = "债券现券交易";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        header = dzhHeader;
    }
    /**
     * The last capital query sent. handleResponse compares by reference, so replies to any other
     * request only reach the base class.
     */
    public ValidationRequest pendingRequest = null;

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        // 响应的request 是之前发的
        if (response instanceof ResponsePacket && request == pendingRequest) {
            firstLoad = true;
            DataPacket pkt = ((ResponsePacket)response).message;

            if (DataPacket.checkConnected(pkt, mContext)) {
                RequestPacket rp = RequestPacket.parse(pkt.payload);


                if (!rp.isSuccess()) {
                    Toast toast = Toast.makeText(mContext, rp.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }


                // Picks the first row whose field 1415 equals "1", falling back to row 0. Example:
                // rows "0", "1", "1" give row 1, and rows with no "1" give row 0. With zero rows
                // the label keeps its previous text.
                int count = rp.getCount();
                int positionCapital = 0;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String status = rp.getString(i, "1415");
                        if (status != null && status.equals("1")) {
                            positionCapital = i;
                            break;
                        }
                    }

                    // Field 1078 of the chosen row is formatted by TradeManager, then passed to
                    // FormatUtils.formatNumberOr with "0" as the fallback argument.
                    String capital = TradeManager.formatValue("1078", rp.getString(positionCapital, "1078"));
                    capital = FormatUtils.formatNumberOr(capital, "0");

                    capitalText.setText(capital);
                }
            }
        }
    }



    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Each icon id maps to one action, and ids not listed do nothing.
        if (id == R.id.iv_deal_object_manage) {
            DealObjectEditActivity.start(mContext);
        }
        else if (id == R.id.iv_self_object_manage) {
            MySelfEditActivity.start(mContext);
        }
        else if (id == R.id.iv_rule_explain) {
            StockNavigator.openWebPage(this, "http://bond-rules.example:8416/index.html#/home", "");

        }
        else if (id == R.id.iv_match_deal) {
            // Each match icon launches TradeCommonStock with its own "type" value: 0, 2, 3 and 4
            // in the order of these branches.
            Bundle bundle = CommonHelper.intBundle("type", 0);
            TradeCommonStock.launch(mContext, bundle);

        }
        else if (id == R.id.iv_match_cancel) {
            Bundle bundle = CommonHelper.intBundle("type", 2);
            TradeCommonStock.launch(mContext, bundle);
        }
        else if (id == R.id.iv_match_captial) {
            Bundle bundle = CommonHelper.intBundle("type", 3);
            TradeCommonStock.launch(mContext, bundle);
        }
        else if (id == R.id.iv_match_query) {
            Bundle bundle = CommonHelper.intBundle("type", 4);
            TradeCommonStock.launch(mContext, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_bond_menu);

        header = findViewById(R.id.title);
        dealObjectIcon = findViewById(R.id.iv_deal_object_manage);
        selfObjectIcon = findViewById(R.id.iv_self_object_manage);

        selfObjectGroup = findViewById(R.id.group_self_object);
        dealObjectGroup = findViewById(R.id.group_deal_object);
        ruleGroup = findViewById(R.id.group_rule_object);

        ruleIcon = findViewById(R.id.iv_rule_explain);
        matchDealIcon = findViewById(R.id.iv_match_deal);
        matchCancelIcon = findViewById(R.id.iv_match_cancel);
        matchCapitalIcon = findViewById(R.id.iv_match_captial);
        matchQueryIcon = findViewById(R.id.iv_match_query);

        capitalText = findViewById(R.id.tv_capital_available);

        recyclerView = findViewById(R.id.recyclerView);

        header.setup(this, this);

        dealObjectIcon.setOnClickListener(this);
        selfObjectIcon.setOnClickListener(this);
        ruleIcon.setOnClickListener(this);
        matchDealIcon.setOnClickListener(this);
        matchCancelIcon.setOnClickListener(this);
        matchCapitalIcon.setOnClickListener(this);
        matchQueryIcon.setOnClickListener(this);

        boolean bHasSelfObject = PriceFormat.hasSelfObject();
        // The self-object group appears only when PriceFormat reports a self object; later checks
        // can still hide it.
        selfObjectGroup.setVisibility(bHasSelfObject ? View.VISIBLE : View.GONE);

        // For these broker ids the rules entry is hidden.
        if (AppConfig.getBrokerId() == 8650 || AppConfig.getBrokerId() == 8624) {
            ruleGroup.setVisibility(View.GONE);
        }

        // 菜单内容
        String[] menus = new String[0];
        // Only account type 0 gets menu entries; any other type keeps the empty array.
        if (TradeManager.accountType == 0) {
            menus = getResources().getStringArray(R.array.NewBondBusinessMenu);
        }

        // 菜单内容为空不展示
        if (menus.length == 0) {
            // With no entries both object-management groups are hidden, overriding the visibility
            // set above.
            selfObjectGroup.setVisibility(View.GONE);
            dealObjectGroup.setVisibility(View.GONE);
        }

        // This broker id hides both groups whatever the menu content.
        if (AppConfig.getBrokerId() == 8661) {
            selfObjectGroup.setVisibility(View.GONE);
            dealObjectGroup.setVisibility(View.GONE);
        }


        MenuAdapter menuAdapter = new MenuAdapter(Arrays.asList(menus));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(menuAdapter);

        // 菜单点击事件
        menuAdapter.setOnItemClickListener(new NewBondMenuItemClickListener(this));

        // 查询可用资金
        if (TradeManager.isLoggedIn() && firstLoad) {
            // Runs only when logged in; the flag is cleared before sending, so the query is not
            // repeated until handleResponse sets it again.
            firstLoad = false;


            String capitalKey = "1234";
            RequestPacket packet = TradeManager.createRequest("11104");


            packet.params.put("1028","0");
            packet.params.put(capitalKey, "1");
            // The "6098" field is omitted for broker 8682, set to "0" for 8627 and to "1" for any
            // other broker.
            if (AppConfig.getBrokerId() != 8682) {
                if (AppConfig.getBrokerId() == 8627) {
                    packet.params.put("6098", "0");
                } else {
                    packet.params.put("6098", "1");
                }
            }
            DataPacket[] packets = new DataPacket[1];

            packets[0] = new DataPacket(packet.toBytes());
            // Wraps the single encoded packet. Keeping it in pendingRequest lets handleResponse
            // recognise the reply, and the listener is registered before the send.
            pendingRequest = new ValidationRequest(packets);
            registRequestListener(pendingRequest);
            this.sendRequest(pendingRequest, false);
        }
    }

    /**
     * Compares the tapped title with string resources in turn, and the first match wins; the
     * consult, click and price deal titles launch their tab screens through the menu's context.
     */
    public static void openMenuItem(NewBondMenu menu, String menuContent) {
        Resources resources = menu.getResources();

        if (menuContent.equals(resources.getString(R.string.NewBondBusinessMenu_PPCJ))) {
        }
        else if (menuContent.equals(resources.getString(R.string.NewBondBusinessMenu_XSCJ))) {
            ConsultDealTabActivity.launch(menu.mContext);
        }
        else if (menuContent.equals(resources.getString(R.string.NewBondBusinessMenu_DJCJ))) {
            ClickDealTabActivity.start(menu.mContext);
        }
        else if (menuContent.equals(resources.getString(R.string.NewBondBusinessMenu_XJCJ))) {
            PriceDealTabActivity.launch(menu.mContext);
        }
        else if (menuContent.equals(resources.getString(R.string.NewBondBusinessMenu_JMCJ))) {
        }
    }
}
