/*
 * Shows a block trade menu screen with a header and, when the configured market type is not 8635,
 * two seat-number rows filled from one seat query sent during init. The query is registered and
 * sent in init, and its reply comes back through handleResponse, which writes the seat numbers
 * into the text views that init looked up. Taps on menu rows go through MenuItemClickListener,
 * which matches the row's displayed text against string resources to pick a target screen and its
 * bundle arguments. Header taps go through OnChildClick.
 */
package com.android.melnero.ui.delegate.screen.blockTrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.melnero.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Serves as its own header click and header listener, so both callbacks below are wired to this
 * instance by header.setListeners in init.
 */
public class BlockTradeActivity extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.HeaderListener {
    public ExpandableChildAdapter menuAdapter;
    /**
     * Kept as a field so handleResponse can tell the seat reply apart from other replies by
     * identity; it stays null when the market type skips the query.
     */
    public ValidationRequest seatRequest;
    public DzhHeader header;
    public ListView blockTradeList;
    public TextView shSeatNum;
    public TextView szSeatNum;
    public RelativeLayout shLayout;
    public RelativeLayout szLayout;

    @Override
    public boolean OnChildClick(View v) {
        // The header view's tag selects the action: tag 0 closes the screen, and tag 3 opens a
        // fixed page in BrowserActivity. Any other tag does nothing, and the method returns false
        // in every case.
        final int tag = (int) v.getTag();
        switch (tag) {
            case 0:
                finish();
                break;
            case 3:
                Bundle bundle = CommonHelper.stringBundle("nexturl", "http://static.example/news/20210611/96.shtml");
                Intent intent = new Intent();
                // The intent is started from the application-wide context held by AppContext
                // rather than from this activity.
                intent.setClass(AppContext.getInstance().getContext(), BrowserActivity.class);
                intent.putExtras(bundle);
                AppContext.getInstance().getContext().startActivity(intent);
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Re-applies the new look to the header after the base class has switched theme.
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.type = 8232;
        headerParams.icon = getResources().getDrawable(R.drawable.block_trade_tip);
        headerParams.title = "大宗交易";
        headerParams.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        header = dzhHeader;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only the seat query's reply is handled here; other replies are left to the base class
        // call above.
        if (request == seatRequest) {
            // The loading dialog shown when the query was sent is dismissed first, so it closes on
            // both the error path and the success path.
            getLoadingDialog().dismiss();
            ResponsePacket data = (ResponsePacket) response;
            byte[] content = data.message.payload;
            RequestPacket resp = RequestPacket.parse(content);
            // On a failed reply the server's error text is shown and no seat number is changed.
            if (!resp.isSuccess()) {
                String msg = resp.getErrorMessage();
                promptTrade(msg);
                return;
            }
            final int count = resp.getCount();
            for (int i = 0; i < count; i++) {
                String status = resp.getString(i, "1394");
                String market = resp.getString(i, "1021");
                String seatNum = resp.getString(i, "1059");

                // Only rows whose status field is "1" are used, and a row's market field picks the
                // view: "2" fills the SZ seat number and "3" fills the SH one. Rows with any other
                // market are skipped, and a later matching row for the same market overwrites an
                // earlier one.
                if ("1".equals(status)) {
                    if ("2".equals(market)) {
                        szSeatNum.setText(seatNum);
                    } else if ("3".equals(market)) {
                        shSeatNum.setText(seatNum);
                    }
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return nothing.
        setContentView(R.layout.block_trade_activity);
        header = findViewById(R.id.dzh_header);
        shLayout = findViewById(R.id.shxw);
        szLayout = findViewById(R.id.szxw);
        // Market type 8635 hides both seat rows and their divider, and the same test below skips
        // the seat query, so no seat views are filled.
        if (8635 == AppConfig.getMarketType()) {
            shLayout.setVisibility(View.GONE);
            szLayout.setVisibility(View.GONE);
            findViewById(R.id.divide_line).setVisibility(View.GONE);
        }

        TextView shTitle = findViewById(R.id.tv_sh_seat);
        shSeatNum = findViewById(R.id.tv_sh_seat_num);
        ImageView shImage = findViewById(R.id.img_sh_icon);

        TextView szTitle = findViewById(R.id.tv_sz_seat);
        szSeatNum = findViewById(R.id.tv_sz_seat_num);
        ImageView szImage = findViewById(R.id.img_sz_icon);

        blockTradeList = findViewById(R.id.list_block_trade);
        header.setListeners(this, this);
        //初始化查询Menu界面
        String[] child = getResources().getStringArray(R.array.BlockTradeMenu);
        for (int i = 0; i < child.length; i++) {
            child[i] = child[i];
        }

        menuAdapter = new ExpandableChildAdapter(this, child);
        blockTradeList.setAdapter(menuAdapter);
        MenuItemClickListener itemclicklistener = new MenuItemClickListener();
        blockTradeList.setOnItemClickListener(itemclicklistener);
        //获取席位号
        if (8635 != AppConfig.getMarketType()) {
            // Builds a single-packet request for function "11154". It is registered before it is
            // sent so that the reply reaches handleResponse.
            RequestPacket seatQuery = TradeManager.createRequest("11154");
            DataPacket packet = new DataPacket(seatQuery.toBytes());
            DataPacket[] packets = new DataPacket[]{packet};
            seatRequest = new ValidationRequest(packets);
            registRequestListener(seatRequest);
            sendRequest(seatRequest);
            // The dialog stays up until handleResponse dismisses it when the reply arrives.
            getLoadingDialog().show();
        }
    }

    /**
     * Chooses a target by comparing the tapped row's text with string resources in order, so the
     * menu labels in R.array.BlockTradeMenu must match those strings exactly.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView text = view.findViewById(R.id.child_tv);
            String name = text.getText().toString();
            Bundle bundle = new Bundle();
            // The eight entrust actions only set "type" to a value from 0 to 7 and fall through to
            // the shared launch at the end; for example, the intention-sell row gives type 1 plus
            // its name and opens BlockTradeEntrust.
            if (name.equals(getResources().getString(R.string.TradeQueryMenu_IntentionPurchase))) {
                bundle.putInt("type", 0);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_IntentionSell))) {
                bundle.putInt("type", 1);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_DealPurchase))) {
                bundle.putInt("type", 2);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_DealSell))) {
                bundle.putInt("type", 3);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_FixedPurchase))) {
                bundle.putInt("type", 4);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_FixedSell))) {
                bundle.putInt("type", 5);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_PairedBuy))) {
                bundle.putInt("type", 6);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_PairedSelling))) {
                bundle.putInt("type", 7);
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_BulkMarketInquiry))) {
                bundle.putInt("id_Mark", 12074);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(MarginQueryActivity.class, bundle);
                return;
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_DelegatedQuery))) {
                // Type 4 here goes to MarginCommonScreen together with a title and a menu array,
                // and has no link to the entrust type 4 used above.
                bundle.putInt("type", 4);
                bundle.putString("title", "查询");
                bundle.putInt("menu", R.array.EntrustQueryMenu);
                startActivity(MarginCommonScreen.class, bundle);
                return;
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_EntrustmentCancellation))) {
                bundle.putInt("type", 2);
                startActivity(MarginCommonScreen.class, bundle);
                return;
            } else if (name.equals(getResources().getString(R.string.TradeQueryMenu_OpenPermission))) {
                bundle.putString("name_Mark", getString(R.string.BlockTradePermission));
                bundle.putInt("type", 0x1005);
                bundle.putInt("mark_type", 2);
                startActivity(CDRFragmentActivity.class, bundle);
                return;
            }
            // Reached by the eight entrust rows and by any row whose text matches none of the
            // resources; in the latter case the bundle carries only the name and no "type".
            bundle.putString("name", name);
            startActivity(BlockTradeEntrust.class, bundle);
        }
    }
}
