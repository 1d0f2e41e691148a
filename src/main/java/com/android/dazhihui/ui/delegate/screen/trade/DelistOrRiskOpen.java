/*
 * Lets the user open delist-board or risk-warning-board trading for their stock accounts. init
 * reads the "type" extra, which sets openTypeCode and the title, then sends query request "12332".
 * Its response builds one row per account, each with a checkbox, and one row per condition tip;
 * items and checkBoxes share indexes. When the SuitabilityFlow callback onSuccess fires, the
 * checked items go to a confirmation dialog, and its confirm button sends open request "12334".
 * handleResponse tells the two replies apart by request identity. A successful open shows the
 * server message and then queries again, so the row states refresh.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.cancel.DelistOpenClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class DelistOrRiskOpen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback
{
    /**
     * Read from field "1819" and set to "0" when absent. Only "1" makes the open request carry the
     * selected markets and accounts.
     */
    public String checkFlag;
    /**
     * Index i matches items.get(i); both are rebuilt together on each query response.
     */
    public CheckBox[] checkBoxes;
    public LinearLayout conditionLayout;
    public Button confirmButton;
    public String confirmMessage;
    public LinearLayout contentLayout;
    public DzhHeader header;
    public ArrayList<OpenItem> items;
    public TextView[] accountViews;
    public TextView[] marketViews;
    public ImageView[] openImages;
    /**
     * Kept so handleResponse can match a reply to this request by reference.
     */
    public ValidationRequest openRequest;
    /**
     * "0" for delistopen and "1" for any other type; sent as field "1820".
     */
    public String openTypeCode;
    public ValidationRequest queryRequest;
    public LinearLayout accountLayout;
    public LinearLayout tipContentLayout;
    public LinearLayout tipsLayout;
    public String title;
    public String type;
    /**
     * Set by onSuccess and read when the confirm dialog's button is pressed; sent as "6225" only
     * if non-null.
     */
    public String verifyCode;
    
    @Override
    public boolean OnChildClick(final View view) {
        boolean b = false;
        if ((int)view.getTag() == 0) {
            this.finish();
        }
        return b;
    }
    
    @Override
    public void createTitleObj(final Context context, final DzhHeader.HeaderParams headerParams) {
        headerParams.style = 40;
        headerParams.title = this.title;
        headerParams.clickListener = this;
    }
    
    @Override
    public void getTitle(final DzhHeader header) {
        this.header = header;
    }
    
    @Override
    public void handleResponse(final Requestable requestable, final Response response) {
        super.handleResponse(requestable, response);
        DataPacket responsePacket = ((ResponsePacket)response).message; 
        // Stops when the packet reports no connection; checkConnected is given this activity.
        if (!DataPacket.checkConnected(responsePacket, this)) {
            return;
        }
        final RequestPacket fromPacket = RequestPacket.parse(responsePacket.payload);
        if (requestable == this.queryRequest) {
            if (!fromPacket.isSuccess()) {
                this.showMessage(fromPacket.getMessage());
                return;
            }
            // Only row 0 of the reply is read.
            if (fromPacket.getRowCount() > 0) {
                final String b = Functions.decode(fromPacket.getString(0, "1326"));
                // Tip list. A null value becomes "" so the isEmpty check below skips the tip
                // section.
                String b2 = fromPacket.getString(0, "1947");
                String s2 = "";
                if (b2 == null) {
                    b2 = "";
                }
                final String message = fromPacket.getString(0, "1208");
                // An absent message becomes an empty string, so the confirm dialog still shows.
                this.confirmMessage = message != null ? message : s2;
                this.checkFlag = fromPacket.getString(0, "1819");
                if (this.checkFlag == null) {
                    this.checkFlag = "0";
                }
                // Each entry is "market,account,delist status,risk status"; only markets 2 and 3 are listed.
                final String[] split = b.split("\\|");
                final ArrayList<OpenItem> items = new ArrayList<OpenItem>();
                for (String s3: split) {
                    final OpenItem openItem = new OpenItem();
                    final String[] split2 = s3.split(",");
                    // The type decides which status column is used. For entry "2,A1,0,1",
                    // delistopen takes status "0" and riskopen takes "1". Any other type adds no
                    // items.
                    if (this.type.equals("delistopen") && (split2[0].equals("2") || split2[0].equals("3"))) {
                        openItem.market = split2[0];
                        openItem.account = split2[1];
                        openItem.status = split2[2];
                        items.add(openItem);
                    }
                    else if (this.type.equals("riskopen") && (split2[0].equals("2") || split2[0].equals("3"))) {
                        openItem.market = split2[0];
                        openItem.account = split2[1];
                        openItem.status = split2[3];
                        items.add(openItem);
                    }
                }
                this.items = items;
                // Clears old rows so a query run after a successful open does not duplicate them.
                this.accountLayout.removeAllViews();
                if (items.isEmpty()) {
                    // checkBoxes from an earlier query are left as they are; onSuccess checks
                    // items before using them.
                    this.contentLayout.setVisibility(View.INVISIBLE);
                }
                else {
                    this.checkBoxes = new CheckBox[items.size()];
                    this.marketViews = new TextView[items.size()];
                    this.accountViews = new TextView[items.size()];
                    this.openImages = new ImageView[items.size()];
                    for (int i = 0; i < items.size(); ++i) {
                        final View inflate = this.getLayoutInflater().inflate(R.layout.delist_risk_main_open_item, null);
                        this.checkBoxes[i] = (CheckBox)inflate.findViewById(R.id.cb);
                        (this.marketViews[i] = (TextView)inflate.findViewById(R.id.tvMarket)).setText(TradeManager.getMarketName(items.get(i).market));
                        this.accountViews[i] = (TextView)inflate.findViewById(R.id.tvAccount);
                        this.accountViews[i].setText((CharSequence)items.get(i).account);
                        this.openImages[i] = (ImageView)inflate.findViewById(R.id.ivOpen);
                        // Only status "0" rows are enabled and pre-checked. Any other status is
                        // disabled and unchecked, so it can never be submitted.
                        if ("0".equals(items.get(i).status)) {
                            this.checkBoxes[i].setEnabled(true);
                            this.checkBoxes[i].setChecked(true);
                            this.openImages[i].setImageResource(R.drawable.trade_cdr_unopen);
                        }
                        else {
                            this.checkBoxes[i].setEnabled(false);
                            this.checkBoxes[i].setChecked(false);
                            this.openImages[i].setImageResource(R.drawable.trade_cdr_open);
                        }
                        // The first row hides its separator line.
                        if (i == 0) {
                            inflate.findViewById(R.id.vLine).setVisibility(View.GONE);
                        }
                        this.accountLayout.addView(inflate);
                    }
                    this.contentLayout.setVisibility(View.VISIBLE);
                }
                // When the tip field is empty, earlier tip views and their visibility stay as they
                // were.
                if (!TextUtils.isEmpty(b2)) {
                    // Each tip entry is "enabled,tips,cause" separated by "|".
                    final String[] split5 = b2.split("\\|");
                    final ArrayList<TipItem> list = new ArrayList<TipItem>();
                    for (final String s4 : split5) {
                        final TipItem tipItem = new TipItem();
                        final String[] split6 = s4.split(",");
                        tipItem.enabled = split6[0];
                        tipItem.tips = split6[1];
                        tipItem.cause = split6[2];
                        list.add(tipItem);
                    }
                    this.tipContentLayout.removeAllViews();
                    final ImageView[] array = new ImageView[list.size()];
                    final TextView[] array2 = new TextView[list.size()];
                    final TextView[] array3 = new TextView[list.size()];
                    for (int k = 0; k < list.size(); ++k) {
                        final View inflate2 = this.getLayoutInflater().inflate(R.layout.delist_risk_open_item, null);
                        array2[k] = (TextView)inflate2.findViewById(R.id.tv_tips);
                        array2[k].setText((CharSequence)list.get(k).tips);
                        array3[k] = (TextView)inflate2.findViewById(R.id.tv_cause);
                        array3[k].setText((CharSequence)list.get(k).cause);
                        array3[k].setTextColor(this.getResources().getColor(R.color.white_gray));
                        array[k] = (ImageView)inflate2.findViewById(R.id.img);
                        // One tip with "0" is enough to disable confirm. Nothing in this file
                        // re-enables it, so it stays off for the life of the screen.
                        if ("0".equals(list.get(k).enabled)) {
                            this.confirmButton.setEnabled(false);
                            array[k].setImageResource(R.drawable.disfit);
                        }
                        else {
                            array[k].setImageResource(R.drawable.fit);
                        }
                        this.tipContentLayout.addView(inflate2);
                    }
                    this.conditionLayout.setVisibility(View.VISIBLE);
                    this.tipsLayout.setVisibility(View.VISIBLE);
                    this.tipContentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (requestable == this.openRequest) {
            if (!fromPacket.isSuccess()) {
                this.promptTrade(fromPacket.getMessage());
            }
            else {
                this.showMessageDialog(fromPacket.getString(0, "1208"), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        DelistOrRiskOpen.this.requestOpenList();
                    }
                });
            }
        }
    }
    
    @Override
    public void handleTimeout(final Requestable requestable) {
        super.handleTimeout(requestable);
    }
    
    @Override
    public void init(final Bundle bundle) {
        super.init(bundle);
        this.setContentView(R.layout.delist_risk_open_activity);
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing "type" key defaults to delistopen; openTypeCode and the title follow from
            // it.
            this.type = extras.getString("type", "delistopen");
            String openTypeCode;
            if (this.type.equals("delistopen")) {
                openTypeCode = "0";
            }
            else {
                openTypeCode = "1";
            }
            this.openTypeCode = openTypeCode;
            this.title = (this.type.equals("delistopen") ? "\u9000\u5e02\u6574\u7406\u677f\u5f00\u901a" : "\u98ce\u9669\u8b66\u793a\u677f\u5f00\u901a");
        }
        (this.header = (DzhHeader)this.findViewById(R.id.header)).setup(this, this);
        this.contentLayout = (LinearLayout)this.findViewById(R.id.llContent);
        this.accountLayout = (LinearLayout)this.findViewById(R.id.llAccount);
        this.tipsLayout = (LinearLayout)this.findViewById(R.id.llTips);
        this.tipContentLayout = (LinearLayout)this.findViewById(R.id.llTipContent);
        this.conditionLayout = (LinearLayout)this.findViewById(R.id.ll_Condition);
        this.confirmButton = (Button)this.findViewById(R.id.btn_confirm);
        // Hidden until a query reply has at least one row.
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.confirmButton.setOnClickListener(new DelistOpenClickListener(this));
        // The account list is queried as soon as the screen is built.
        this.requestOpenList();
    }
    
    @Override
    public void onSuccess(final String verifyCode) {
        if (this.items != null && !this.items.isEmpty()) {
            this.verifyCode = verifyCode;
            final ArrayList<OpenItem> list = new ArrayList<OpenItem>();
            for (int i = 0; i < this.checkBoxes.length; ++i) {
                if (this.checkBoxes[i].isChecked()) {
                    list.add(this.items.get(i));
                }
            }
            this.showConfirmDialog(this.confirmMessage, list);
        }
    }
    
    @Override
    public void onError(final String s) {
        // A null error is ignored without any prompt.
        if (s != null) {
            this.promptTrade(s);
        }
    }
    
    @Override
    public void onTimeout() {
        this.promptTrade("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Advances the suitability flow only when the feature is on, this activity is the flow's
        // registered callback, and the flow is marked as navigating.
        if (AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getAltInstance().callback && SuitabilityFlow.getAltInstance().isNavigating) {
            SuitabilityFlow.getAltInstance().proceedNextStep();
        }
    }
    
    /**
     * Sends query "12332" with the type code and an empty "1021". It replaces queryRequest, so
     * only the newest query's reply matches in handleResponse.
     */
    public final void requestOpenList() {
        final RequestPacket packet = TradeManager.createRequest("12332");
        String openTypeCode;
        if (this.type.equals("delistopen")) {
            openTypeCode = "0";
        }
        else {
            openTypeCode = "1";
        }
        packet.params.put("1820", openTypeCode);
        packet.params.put("1021", "");
        this.registRequestListener(this.queryRequest = new ValidationRequest(new DataPacket[] { new DataPacket(packet.build()) }));
        this.sendRequest(this.queryRequest, true);
    }
    
    /**
     * Shows a non-cancelable dialog with the server's confirm text; its cancel button only closes
     * it.
     */
    public final void showConfirmDialog(final String content, final ArrayList<OpenItem> selectedItems) {
        final ProtocolBaseDialog protocolBaseDialog = new ProtocolBaseDialog();
        protocolBaseDialog.setTitle(this.title);
        protocolBaseDialog.content = content;
        protocolBaseDialog.setCancelable(false);
        final BaseDialog.DialogListener confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // checkFlag and verifyCode are read when the button is pressed, not when the
                // dialog is built.
                final String checkFlag = DelistOrRiskOpen.this.checkFlag;
                final String verifyCode = DelistOrRiskOpen.this.verifyCode;
                final ArrayList<OpenItem> list = selectedItems;
                final StringBuilder markets = new StringBuilder("");
                StringBuilder accounts = new StringBuilder("");
                // With two items (2, A1) and (3, B2), markets becomes "2,3," and accounts
                // "A1,B2,", each entry followed by a comma. When checkFlag is not "1", both are
                // sent empty.
                if (checkFlag.equals("1")) {
                    for (final OpenItem openItem : list) {
                        final String account = openItem.account;
                        markets.append(openItem.market);
                        markets.append(",");
                        accounts.append(account);
                        accounts.append(",");
                    }
                }
                final RequestPacket packet = TradeManager.createRequest("12334");
                // The open request sends "0" in "1026", the market and account lists, and the type
                // code.
                packet.params.put("1026", "0");
                packet.params.put("1021", markets.toString());
                packet.params.put("1019", accounts.toString());
                packet.params.put("1820", DelistOrRiskOpen.this.openTypeCode);
                if (verifyCode != null) {
                    packet.params.put("6225", verifyCode);
                }
                DelistOrRiskOpen.this.registRequestListener(DelistOrRiskOpen.this.openRequest = new ValidationRequest(new DataPacket[] { new DataPacket(packet.build()) }));
                DelistOrRiskOpen.this.sendRequest(DelistOrRiskOpen.this.openRequest, true);
            }
        };
        protocolBaseDialog.confirmText = "\u786e\u5b9a";
        protocolBaseDialog.showConfirm = true;
        protocolBaseDialog.confirmListener = confirmListener;
        protocolBaseDialog.setCancel(this.getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        protocolBaseDialog.showSafely(this);
    }
    
    @Override
    public void changeLookFace(final LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Called after the base class so the header picks up the new look.
        this.header.refreshLookFace();
    }
    
    /**
     * One account row from the query; status "0" means it can still be selected.
     */
    public static class OpenItem
    {
        public String account;
        public String market;
        public String status;
    }

    /**
     * One condition tip; enabled "0" disables the confirm button.
     */
    public static class TipItem
    {
        public String cause;
        public String enabled;
        public String tips;
    }
}
