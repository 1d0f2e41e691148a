/*
 * Shows the investor suitability menu as a numbered list and sends each tapped item to a risk
 * assessment, a risk information query, the customer information screen or a suitability tip
 * dialog. init loads the item strings, numbers them and attaches MenuItemClickListener. Server
 * work follows one path: requestAssessment sends a query and keeps it in request, and
 * handleResponse acts only on the reply to that same object. The request's boolean extra decides
 * whether the reply gates the risk test by a start value or reports the customer's risk level.
 * Parsed risk values go into static fields shared by all instances.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * 投资者适当性制度
 */
public class AppropriatenessMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    public DzhHeader header;
    public ValidationRequest request = null;

    public String[] menuItems;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundmenu);

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);

        ListView listv = (ListView) findViewById(R.id.FundMenu_ListView);
        // menuItems is public, so an array assigned before init is used and rewritten in place;
        // the strings come from the TradeAppropriatenessMenu resource array only when it is still
        // null.
        if (menuItems == null){
            menuItems = getResources().getStringArray(R.array.TradeAppropriatenessMenu);
        }
        // prefix each item with its 1-based number and a dot
        int next;
        // The loop advances by whatever appendSumReturn returns rather than by i++, so that helper
        // must return a value above i or the loop never ends.
        for (int i = 0; i < menuItems.length; i = next) {
            StringBuilder builder = new StringBuilder();
            next = CommonHelper.appendSumReturn(i, 1, builder, ".");
            // Each entry is replaced by its prefixed text, and the click listener cuts that prefix
            // off again before matching.
            menuItems[i] = builder.append(menuItems[i]).toString();
        }

        ExpandableChildAdapter adapter = new ExpandableChildAdapter(this, menuItems);
        listv.setAdapter(adapter);
        listv.setOnItemClickListener(new MenuItemClickListener());
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig params) {
        params.title = getResources().getString(R.string.TradeMenu_Appropriateness);
        params.type = 40;
        params.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        int tag = ((Integer) v.getTag()).intValue();
        // tag 0 is the back button
        if (tag == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Replies are matched by object identity, so only the latest request from
        // requestAssessment is handled; a late reply to an earlier one falls through untouched.
        if (request == this.request) {
            final DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket packet=RequestPacket.parse(message.payload);
                String errorMess;
                // A failed reply shows the server's error text in a centred short toast and
                // returns before any field is read.
                if(!packet.isSuccess()){
                    errorMess=packet.getErrorMessage();
                    final Toast toast = Toast.makeText(this,errorMess,Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // The extra is the flag given to requestAssessment: true from the client id 8677
                // assessment branch, false from the risk information query when there is no
                // account.
                boolean assignedToNewFund=(Boolean)request.getExtra();
                if(assignedToNewFund){
                    String zkfsm=packet.getString(0,"6280");
                    int currDate=Functions.O(TradeManager.getCurrentDate());
                    // Both the current date and field 6280 go through Functions.O and are compared
                    // as ints; only a current value strictly below the field's value blocks the
                    // test, so equal values open the login with argument 2.
                    int activeDate= Functions.O(zkfsm);
                    if(currDate<activeDate){
                        promptTrade("尊敬的客户： \n根据投资者适当性管理规则，目前您不能进行风险测评！有问题请与开户券商及时联系！ ");
                    }else{
                        TradeManager.requireLogin((Activity) this, 2);
                    }
                    return;
                }
                packet.getString(0,"1393");
                // These results are stored in static fields, so every instance sees them and they
                // stay set after this activity closes.
                riskGrade=packet.getString(0,"1336");
                riskLevel=packet.getString(0,"1322");
                packet.getString(0,"1351");
                riskExpiryDate=packet.getString(0,"1337");
                // A missing or empty grade or level gives the not-found prompt; the expiry date
                // alone may be null without blocking the message.
                if(TextUtils.isEmpty(riskGrade) || TextUtils.isEmpty(riskLevel)){
                    promptTrade("未查询到您的风险等级");
                }else{
                    StringBuilder builder=new StringBuilder();
                    // The message starts with the level, then adds the grade through
                    // appendTwoToBuilder, and gets the expiry line only when field 1337 came back
                    // non-null.
                    CommonHelper.appendTwoToBuilder(CommonHelper.newBuilder("当前用户风险等级：").append(riskLevel).append(","),
                            riskGrade, "。", builder);
                    if(riskExpiryDate!=null){
                        CommonHelper.appendTwoToBuilder(CommonHelper.newBuilder("\n风险测评到期日为："),
                                riskExpiryDate, ",", builder);
                    }
                    // Expiry is compared with the current date as ints after Functions.O; strictly
                    // earlier means expired, while an equal value still gets the
                    // retake-before-this-date sentence.
                    if(riskExpiryDate!=null && Functions.O(riskExpiryDate) < Functions.O(TradeManager.getCurrentDate())){
                        builder.append("您的风险测评已过期，请再次参加测评。");
                    }else if(riskExpiryDate!=null){
                        builder.append("请于此日期前再次参加测评。");
                    }
                    promptTrade(builder.toString());
                }
            }
        }
    }

    public static String riskCodeA;
    public static String riskGrade;
    public static String riskLevel;
    public static String riskExpiryDate;
    public static String riskCodeB;

    /**
     * Builds request 12282 with parameter 1671 set to 1, keeps it in request for the identity
     * check in handleResponse and attaches the flag as its extra; the listener is registered
     * before sending so the reply reaches handleResponse.
     */
    public void requestAssessment(boolean assignedToNewFund) {
        RequestPacket req = TradeManager.createRequest("12282");
        req.params.put("1671", "1");
        DataPacket[] pkg = {new DataPacket(req.build())};
        request = new ValidationRequest(pkg);
        request.extra = assignedToNewFund;
        registRequestListener(request);
        sendRequest(request, true);
    }

    public class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item text carries the number prefix added in init, so it is cut at the dot
            // before being compared with the raw resource strings; text that matches none of the
            // four does nothing.
            String path = CommonHelper.substringAfterIndex(((TextView) view.findViewById(R.id.child_tv)).getText().toString(), ".", 1);
            Resources res = getResources();
            if (path.equals(res.getString(R.string.TradeAppropriatenessMenu_FXCSNLPC))) {
                // Only client id 8677 goes through the server check first; any other client opens
                // the login with argument 2 directly.
                if (8677 == AppConfig.getClientId()) {
                    requestAssessment(true);
                } else {
                    TradeManager.requireLogin((Activity) AppropriatenessMenu.this, 2);
                }
            } else if (path.equals(res.getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {
                // With an account the query screen opens; without one the same server request is
                // sent with the flag false, and handleResponse shows the result in a prompt.
                if (AppConfig.hasAccount()) {
                    startActivity(RiskAbilityQuery.class);
                } else {
                    requestAssessment(false);
                }
            } else if (path.equals(res.getString(R.string.TradeAppropriatenessMenu_KHXXCSXG))) {
                startActivity(CustomerInformation.class);
            } else if (path.equals(res.getString(R.string.TradeAppropriatenessMenu_FXBPPQRS))) {
                // The fourth argument is 1 only when loginStatus equals 1, otherwise 0.
                SuitabilityFlow.getInstance().showTipDialog(AppropriatenessMenu.this,"8",
                        "",TradeManager.loginStatus == 1 ? "1" : "0","0");
            }
        }
    }

    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        // header is set in init and may be replaced in getTitle; it is refreshed after the base
        // class applies the new style.
        header.refresh();
    }

}
