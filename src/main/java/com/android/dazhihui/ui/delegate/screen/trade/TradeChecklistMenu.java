/*
 * Shows a numbered list menu of trade sub-functions and sends each tapped item to its own screen.
 * The item set comes from the int "type" extra: 0, 1 or 2. init reads that type, loads and numbers
 * the labels into menuItems, and attaches MenuItemClickListener. The listener strips the number
 * and matches the label against string resources, sometimes branching further on product id or a
 * resource flag. The risk-level item can send a request, and handleResponse turns the reply into a
 * prompt and into static fields of AppropriatenessMenu. The exit items open a confirmation dialog
 * that logs out and closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.ui.theme.LookFace;
import app.format.AppInfo;
import app.trade.args.CommonHelper;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.TradeLoginManager;
import app.web.WebNavigator;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ProtectorForm;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.electronSign.ElectronSginMenu;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractMenu;
import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferMenu;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaMenu;
import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.melnero.ui.delegate.screen.trade.vote.VoteListMenu;
import com.android.melnero.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;
import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;
import com.android.melnero.ui.delegate.screen.trade.TradeSettingActivity;
import com.android.melnero.ui.delegate.screen.trade.TradeSignProtocolScreen;
import com.android.melnero.ui.delegate.screen.vote.VoteMenu;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

/**
 * The activity is its own header listener and header click listener, so the single call
 * header.create(this, this) in init links both roles to this instance.
 */
public class TradeChecklistMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    /**
     * Stays -1 when the intent has no "type" extra. In that case init builds an empty menu,
     * createTitleObj leaves the title empty and no click branch matches.
     */
    public int type = -1;
    /**
     * After init, each label carries its 1-based position and a dot, for example "1." before the
     * first label. The click listener removes this prefix again before it compares labels with
     * resources.
     */
    public String[] menuItems;
    public ExpandableChildAdapter adapter;
    /**
     * Holds the most recent risk-level request, so handleResponse can pick out its own reply by
     * identity. Each requestRiskLevel call replaces it.
     */
    public ValidationRequest request = null;

    /**
     * Inner (non-static) class, so it reads the outer type field and uses the outer activity's
     * startActivity, getString and dialogs.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // item name
            String itemName = CommonHelper.substringAfterIndex(((TextView)view.findViewById(R.id.child_tv)).getText().toString(), ".", 1);

            // The labels are compared with plain resource strings, so the "n." prefix that init
            // adds has to be cut off above, or no equals check below could match.
            int type = TradeChecklistMenu.this.type;
            Resources res = getResources();
            Bundle b = new Bundle();
            // Case 0 has no break before case 2 and shares its block, so the "more" menu and the
            // margin settings menu run through one chain of label checks. A type with no case,
            // such as -1, does nothing.
            switch (type) {
                case 0:
                    // 股票-更多检查表
                case 2:
                    // 融资融券-设置检查表
                {
                    if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ChangeTradePassword))) {
                        // 更多-修改交易密码
                        b.putInt("type", 0);
                        // The four password items all open AccountPass and differ only in the int
                        // "type" of 0 to 3, in the order of these branches. Each starts with
                        // request code 0, so onActivityResult can close this menu when AccountPass
                        // returns result code 1.
                        Intent it = new Intent(TradeChecklistMenu.this, AccountPass.class);
                        it.putExtras(b);
                        startActivityForResult(it, 0);
                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ChangeFundPassword))) {
                        // 更多-修改资金密码
                        b.putInt("type", 1);
                        Intent it = new Intent(TradeChecklistMenu.this, AccountPass.class);
                        it.putExtras(b);
                        startActivityForResult(it, 0);
                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ChangeAuthenticationPassword))) {
                        // 更多-修改认证密码
                        b.putInt("type", 2);
                        Intent it = new Intent(TradeChecklistMenu.this, AccountPass.class);
                        it.putExtras(b);
                        startActivityForResult(it, 0);
                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ChangeCommunicationPassword))) {
                        // 更多-修改通讯密码
                        b.putInt("type", 3);
                        Intent it = new Intent(TradeChecklistMenu.this, AccountPass.class);
                        it.putExtras(b);
                        startActivityForResult(it, 0);
                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_Transfer))) {
                        // 更多-转账
                        if(TradeManager.serverType == 1){
                            startActivity(TransferMenuNew.class);
                        }else if(TradeManager.serverType == 0){
                            startActivity(TransferMenuNew.class);
                        }

                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ExitTrade))) {
                        // 更多-退出交易
                        showExitDialog();
                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ProtectorForm))) {
                        // 更多-设置-操作员
                        startActivity(ProtectorForm.class);
                    } else if(itemName.equals(res.getString(R.string.TradeStockMoreMenu_ChangeAccount))){
                        //切换交易账户
                        showExitDialog();
                    }
                    else if(itemName.equals(res.getString(R.string.TradeMenu_Warrant))){
                        //权证
                        startActivity(Warrant.class);
                    }
                    else if(itemName.equals(res.getString(R.string.TradeMenu_Independent)))
                    {
                        // Opens the same Warrant screen as the item above but adds TYPE 2. The key
                        // is upper-case, unlike the lower-case "type" used by other screens here,
                        // and it has to stay as spelled.
                        b.putInt("TYPE",2);
                        startActivity(Warrant.class,b);
                    }
                    else if(itemName.equals(res.getString(R.string.TradeMenu_VoteShareholderMeeting))){
                        // 股东大会投票
                        boolean vote = DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_VOTE_NEW_SCREEN);
                        // The SUPPORT_VOTE_NEW_SCREEN resource flag decides between VoteMenu and
                        // the older screens. Only when the flag is false does the product id
                        // matter.
                        if(vote) {
                            //投票/表决----新界面
                            startActivity(VoteMenu.class);
                        }else {
                            // Products 8661, 8606, 8659, 8660 and 8624 fall to the else branch and
                            // get VoteListMenu. Every other product gets
                            // VoteShareholderMeetingChioceScreen.
                            if (AppInfo.getProductId() != 8661
                                    && AppInfo.getProductId() != 8606
                                    && AppInfo.getProductId() != 8659
                                    && AppInfo.getProductId() != 8660
                                    && AppInfo.getProductId() != 8624
                                    ) {
                                startActivity(VoteShareholderMeetingChioceScreen.class);
                            } else {
                                startActivity(VoteListMenu.class);
                            }
                        }
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_RiskAlertBoardOpen))) {
                        // 风险警示板块开通
                        if (AppInfo.getProductId() == 8627) {
                            // Product 8627 opens the mall page instead of an in-app screen.
                            // Product 8646 uses DelistOrRiskOpen with the string type "riskopen".
                            // All other products go to SignProtocol.
                            WebNavigator.getInstance().openMall(0, "");
                        } else if (AppInfo.getProductId() == 8646) {
                            b.putString("type", "riskopen");
                            startActivity(DelistOrRiskOpen.class, b);
                        } else {
                            // SignProtocol tells the two boards apart by the int "Protocol": 1
                            // here for the risk-warning board and 0 in the delisting branch below.
                            b.putInt("Protocol", 1);
                            startActivity(SignProtocol.class, b);
                        }
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_DelistingBoardOpen))) {
                        // 退市板块开通
                        if (AppInfo.getProductId() == 8627) {
                            WebNavigator.getInstance().openMall(0, "");
                        } else if (AppInfo.getProductId() == 8646) {
                            b.putString("type", "delistopen");
                            startActivity(DelistOrRiskOpen.class, b);
                        } else {
                            b.putInt("Protocol", 0);
                            startActivity(SignProtocol.class, b);
                        }
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_RiskAlertBoardClose))) {
                        // 风险警示板关闭
                        if (AppInfo.getProductId() == 8646) {
                            // Only product 8646 has a handler for closing a board. On other
                            // products these two items do nothing when tapped.
                            b.putString("type", "riskclose");
                            startActivity(DelistOrRiskClose.class, b);
                        }
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_DelistingBoardClose))) {
                        // 退市板关闭
                        if (AppInfo.getProductId() == 8646) {
                            b.putString("type", "delistclose");
                            startActivity(DelistOrRiskClose.class, b);
                        }
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_TechnologyOpen))) {
                        // 证券交易-更多-科技板开通
                        startActivity(TechnologyAuthorityActivity.class, b);
                    } else if (itemName.equals(getString(R.string.ElectronContractMenu_DZHTZTCX))) {
                        //电子合同状态查询
                        b.putInt("id_Mark", 12436);
                        // itemName is passed as the screen name already without its number prefix,
                        // so the next screen shows the bare label.
                        b.putString("name_Mark", itemName);
                        startActivity(ElectronContractQuiry.class, b);
                    } else if (itemName.equals(getString(R.string.TradeMenu_ElectronContract))) {
                        //电子合同
                        startActivity(ElectronContractMenu.class);
                    } else if (itemName.equals(getString(R.string.TradeStockMoreMenu_SecuritySetting))) {
                        //账户安全设置
                        if (AppInfo.getProductId() != 8654 && AppInfo.getProductId() != 8628) {
                            //安全保密设置
                            startActivity(EarmarkedEitor.class);
                        } else {

                            // Products 8654 and 8628 open Security, the same screen as the
                            // last-login item below. All others open EarmarkedEitor.
                            startActivity(Security.class);
                        }
                    } else if (itemName.equals(getString(R.string.TradeStockMoreMenu_LastLogin))) {
                        //上次登录信息
                        startActivity(Security.class);
                    } else if (itemName.equals(getString(R.string.TradeRightSet))) {
                        //股票交易协议
                        startActivity(TradeSignProtocolScreen.class, b);
                    } else if (itemName.equals(getString(R.string.TradeAuthenticationPass))) {
                        //认证通道
                        startActivity(AuthenticationPass.class);
                    } else if (itemName.equals(getString(R.string.TradeMenu_Appropriateness))) {
                        //适当性匹配意见
                        startActivity(AppropriatenessMenu.class);
                    } else if (itemName.equals(getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {
                        //风险信息查询
                        if (AppInfo.useRiskAbilityQuery()) {
                            // When AppInfo.useRiskAbilityQuery() is false, no screen opens.
                            // requestRiskLevel sends a query, and the answer arrives later in
                            // handleResponse as a prompt.
                            startActivity(RiskAbilityQuery.class);
                        } else {
                            requestRiskLevel();
                        }
                    } else if (itemName.equals(getString(R.string.GalviLiaMenu_DZQMHDS))) {
                        //电子签名
                        b.putInt("id_Mark", 12376);
                        // GalviLiaQuirys reads its id and title from "id_Mark" and "name_Mark".
                        // Here the title is the resource string itself rather than itemName, which
                        // is the same text after prefix stripping.
                        b.putString("name_Mark", getString(R.string.GalviLiaMenu_DZQMHDS));
                        startActivity(GalviLiaQuirys.class, b);
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_ElectronSign))) {
                        // 电子签名
                        b.putInt("mark_id", 12376);
                        // ElectronSginMenu reads "mark_id"/"mark_name", while GalviLiaQuirys reads
                        // "id_Mark"/"name_Mark", even with the same id 12376. Each screen's key
                        // spelling must be kept.
                        b.putString("mark_name", itemName);
                        startActivity(ElectronSginMenu.class, b);
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_FinancialAgreement))) {
                        // 理财协议
                        b.putInt("id_Mark", 12382);
                        // The same GalviLiaQuirys screen is used with a different id and an extra
                        // str1026 value of "0". FundsCommitment below receives "6" under that key.
                        b.putString("str1026", "0");
                        b.putString("name_Mark", itemName);
                        startActivity(GalviLiaQuirys.class, b);
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_MoneyFund))) {
                        //理财管家
                        startActivity(TianfuFundMenu.class);
                    } else if (itemName.equals(getString(R.string.HZ_JJFXCF))) {
                        // 基金风险测评
                        TradeManager.openRiskTest((Activity) TradeChecklistMenu.this,
                                2);
                    } else if (itemName.equals(getString(R.string.HZ_JJJBCX))) {
                        // 基金适当性管理
                        if (AppInfo.useRiskAbilityQuery()) {
                            // The same choice as the risk-information item above: an in-app query
                            // screen or the request/response path through requestRiskLevel.
                            startActivity(RiskAbilityQuery.class);
                        } else {
                            requestRiskLevel();
                        }
                    } else if (itemName.equals(getString(R.string.TradeStockMoreMenu_BookOfFunds))) {
                        //承诺书
                        b.putString("str1026", "6");
                        // FundsCommitment receives its title explicitly, next to the str1026
                        // value.
                        b.putString("title",
                                getString(R.string.TradeStockMoreMenu_BookOfFunds));
                        startActivity(FundsCommitment.class, b);
                    } else if (itemName.equals(res.getString(R.string.TradeStockMoreMenu_ModifyPhoneNum))) {
                        // 修改手机号
                        b.putString("name_Mark", itemName);
                        startActivity(ModifyPhoneNum.class, b);
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_REITsBoardOpen))) {
                        // 公募REITs板块开通
                        if (8628 == AppInfo.getProductId()) {
                            // Product 8628 goes through RedirectHelper with service 5003 and
                            // returns at once, so the CDRFragmentActivity extras below are built
                            // only for other products.
                            Intent intent = RedirectHelper.getRedirectIntent(new RedirectServiceData(TradeChecklistMenu.this, 5003));
                            startActivity(intent);
                            return;
                        }
                        // CDRFragmentActivity is opened with a permission title, int type 4100 and
                        // mark_type 2. These are values that screen reads, not menu indices.
                        b.putString("name_Mark", getString(R.string.REITSPermission));
                        b.putInt("type", 4100);
                        b.putInt("mark_type", 2);
                        startActivity(CDRFragmentActivity.class, b);
                    } else if (itemName.equals(getString(R.string.TradeMenu_TenderOffer))) {
                        startActivity(TenderOfferMenu.class);
                    } else if (itemName.equals(getString(R.string.TradeMenu_Trade_Setting))) {
                        // This label exists only when init appended it to the "more" list, so for
                        // other lists this branch never matches.
                        startActivity(TradeSettingActivity.class);
                    }
                    else if(itemName.equals(getString(R.string.Resale_Convertible_Shares))){
                        //可转债转股份转股
                        b.putInt("type",0);
                        // ReSaleActivity receives int "type" 0 under the same key name that
                        // AccountPass uses for the password kind.
                        startActivity(ReSaleActivity.class,b);
                    }
                }
                break;
                // The "other" list has its own smaller chain. Compared with case 0: voting always
                // opens the choice screen, both board-opening items always go to SignProtocol, and
                // the electronic contract item opens the status query screen with id 12436 instead
                // of ElectronContractMenu.
                case 1:
                    // 股票-其他
                    if (itemName.equals(res.getString(R.string.TradeMenu_PribeRa))) {
                        // 三板交易
                        startActivity(PribeRaMenu.class);

                    } else if (itemName.equals(res.getString(R.string.TradeMenu_ElectronSign))) {
                        // 电子签名
                        b.putInt("mark_id", 12376);
                        b.putString("mark_name", itemName);
                        // The same extras as the electronic-sign branch in case 0.
                        // ElectronSginMenu expects the "mark_id"/"mark_name" spelling.
                        startActivity(ElectronSginMenu.class, b);
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_MoneyFund))) {
                        //理财管家
                        startActivity(TianfuFundMenu.class);
                    } else if (itemName.equals(res.getString(R.string.TradeMenu_Appropriateness))) {
                        //适当性匹配意见
                        startActivity(AppropriatenessMenu.class);
                    } else if (itemName.equals(getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {
                        //风险信息查询
                        if (AppInfo.useRiskAbilityQuery()) {
                            startActivity(RiskAbilityQuery.class);
                        } else {
                            // As in case 0, this either opens RiskAbilityQuery or sends the
                            // risk-level request whose reply handleResponse shows.
                            requestRiskLevel();
                        }
                }
                else if(itemName.equals(res.getString(R.string.TradeMenu_VoteShareholderMeeting)))
                {
                    // 股东大会投票
                    startActivity(VoteShareholderMeetingChioceScreen.class);
                }
                else if (itemName.equals(res.getString(R.string.TradeMenu_Warrant)))
                {
                    //权证
                    startActivity(Warrant.class);
                }
                else if (itemName.equals(res.getString(R.string.TradeMenu_RiskAlertBoardOpen)))
                {
                    // 风险警示板块开通
                    b.putInt("Protocol", 1);
                    // The same Protocol values as in case 0: 1 for the risk-warning board, 0 for
                    // delisting.
                    startActivity(SignProtocol.class, b);
                }
                else if (itemName.equals(res.getString(R.string.TradeMenu_DelistingBoardOpen)))
                {
                    // 退市板块开通
                    b.putInt("Protocol", 0);
                    startActivity(SignProtocol.class, b);
                }
                else if (itemName.equals(res.getString(R.string.TradeMenu_ElectronContract)))
                {
                    //电子合同
                    b.putInt("id_Mark", 12436);
                    b.putString("name_Mark", itemName);
                    // In this list the contract item goes straight to the status query with id
                    // 12436 and the bare label as its name.
                    startActivity(ElectronContractQuiry.class, b);
                }
            }

        }

    }

    @Override
    public boolean OnChildClick(View v) {
        int index = 0;
        // Every header view that reports a click here must carry an Integer tag. A missing or
        // non-Integer tag would make this cast throw.
        index = ((Integer) v.getTag()).intValue();
        switch (index) {
            // Tag 0 closes the menu. Any other tag falls through without action, and false is
            // returned in every case.
            case 0:
                finish();
                break;
        }
        return false;
    }


    @Override
    public void changeLookFace(LookFace flag) {
        super.changeLookFace(flag);
        // Called after super, so the header restyles itself for the new look-face as well.
        header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // Stays empty for any type outside 0 to 2, so such a screen shows no title.
        String titleName = "";
        Resources res = getResources();
        // Uses the same type values as the menus in init and the listener: 0 is the "more" list, 1
        // the "other" list, 2 margin settings.
        switch (type) {
            case 0:
                titleName = res.getString(R.string.TradeMenu_More);
                break;
            case 1:
                titleName = res.getString(R.string.TradeMenu_Other);
                break;
            case 2:
                titleName = res.getString(R.string.MarginMenuMain_SETTINGS);
                break;
        }
        params.type = 40;
        params.title = titleName;
        params.listener =this;
    }

    @Override
    public void getTitle(DzhHeader view) {
        // Keeps the header instance handed over through this callback, so changeLookFace can
        // restyle it.
        header =view;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // getExtras() can be null when the intent has no extras. type then keeps its default -1.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // type is set before header.create(this, this) below, because the header is given this
            // activity and createTitleObj picks the title from type.
            type = b.getInt("type", -1);
        }
        setContentView(R.layout.trademenu_layout);
        ListView lv = (ListView) findViewById(R.id.TradeMenu_ListView);
        header = (DzhHeader) findViewById(R.id.addTitle);
        // Registers this activity as the header's listener and click listener. Header clicks then
        // come back through OnChildClick.
        header.create(this, this);
        Resources res = getResources();
        // Labels are loaded only while menuItems is still null. An array that is already there is
        // used as it is.
        if (menuItems == null) {
            switch (type) {
                case 0:
                    // 更多
                    menuItems = res.getStringArray(R.array.TradeStockMoreMenu);

                    // The trade-setting item is added only when both the resource flag and
                    // AppInfo.isTradeSettingEnabled() are true. For example, 10 loaded labels grow
                    // to 11, and the new label sits at index 10.
                    if (getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST) && AppInfo.isTradeSettingEnabled()) {
                        menuItems = Arrays.copyOf(menuItems, menuItems.length + 1);
                        menuItems[menuItems.length - 1] = res.getString(R.string.TradeMenu_Trade_Setting);
                    }
                    break;
                case 1:
                    // 其他
                    menuItems = res.getStringArray(R.array.TradeOtherMenu);
                    break;
                case 2:
                    // 融资融券设置
                    menuItems = res.getStringArray(R.array.MarginSettingsMenu);
                    break;
                default:
                    // An unknown type gets an empty array rather than null, so the numbering loop
                    // and the adapter still work and show no rows.
                    menuItems = new String[0];
                    break;
            }
        }

        // 菜单项前加序号
        for (int i = 0; i < menuItems.length; i++) {
            // Numbering runs after the optional append, so an appended item gets the next number.
            // For example, {A, B} become "1.A" and "2.B".
            String menu = menuItems[i];
            menuItems[i] = new StringBuilder().append(i + 1).append(".").append(menu).toString();
        }
        adapter = new ExpandableChildAdapter(this, menuItems);
        lv.setAdapter(adapter);
        // A new listener instance is made here. It reads type from this activity at click time,
        // not when it is created.
        lv.setOnItemClickListener(new MenuItemClickListener());
    }

    // 发送风险等级查询请求
    public void requestRiskLevel() {
        // 组织新请求包
        RequestPacket request = TradeManager.createRequest("12282");
        // Creates a request for function 12282 with field 1671 set to "2" and wraps it as the
        // single packet of a ValidationRequest.
        request.fields.put("1671", "2");
        DataPacket[] packets = new DataPacket[1];
        packets[0] = new DataPacket(request.build());
        // 发送请求包
        this.request = new ValidationRequest(packets);
        // The listener is registered before sending, and the request object is kept in the field,
        // so handleResponse can match the reply.
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // super runs first, even for replies to other requests and for a null response.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Matched by reference, so only a reply to the most recent requestRiskLevel call is
        // handled. A reply to an older, replaced request is ignored here.
        if (request == this.request) {
            DataPacket packet = ((ResponsePacket) response).message;
            // When checkConnected fails for this packet, nothing further is done here.
            if (DataPacket.checkConnected(packet, this)) {
                RequestPacket data = RequestPacket.parse(packet.payload);
                // 判断请求是否成功
                if (!data.isSuccess()) {
                    // 业务错误
                    Toast toast = Toast.makeText(this, data.getMessage(),
                            Toast.LENGTH_SHORT);
                    // A business error shows the server message as a centered short toast and
                    // returns. The AppropriatenessMenu fields then keep their earlier values.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                data.getValue(0, "1393");
                // The results go into static fields of AppropriatenessMenu, so they outlive this
                // screen. Each successful reply overwrites them, even with empty values.
                AppropriatenessMenu.riskGrade = data.getValue(0, "1336");
                AppropriatenessMenu.riskLevel = data.getValue(0, "1322");
                data.getValue(0, "1351");
                AppropriatenessMenu.riskExpiryDate = data.getValue(0, "1337");
                // A prompt with the level is built only when both grade and level are non-empty.
                // Otherwise the user sees the "not found" text.
                if(!TextUtils.isEmpty(AppropriatenessMenu.riskGrade) && !TextUtils.isEmpty(AppropriatenessMenu.riskLevel)){
                    StringBuilder msg = new StringBuilder();
                    msg.append(CommonHelper.newBuilder("当前用户风险等级：").append(AppropriatenessMenu.riskLevel).append(",").toString())
                            .append(AppropriatenessMenu.riskGrade).append("。");
                    if(AppropriatenessMenu.riskExpiryDate!=null){
                        // The expiry line is added only when field 1337 was present in the reply.
                        msg.append(CommonHelper.newBuilder("\n风险测评到期日为：").append(AppropriatenessMenu.riskExpiryDate).append(",").toString());
                    }
                    // Dates are compared as numbers via Functions.parseNumber. An expiry strictly
                    // smaller than the trade date gives the "expired, please retest" text. An
                    // equal or larger expiry gives the "retest before this date" text.
                    if(AppropriatenessMenu.riskExpiryDate!=null&&Functions.parseNumber(AppropriatenessMenu.riskExpiryDate)<Functions.parseNumber(TradeManager.getTradeDate())){
                        msg.append("您的风险测评已过期，请再次参加测评。");
                    }else if (AppropriatenessMenu.riskExpiryDate!=null){
                        msg.append("请于此日期前再次参加测评。");
                    }
                    // The full text goes to promptTrade. It holds the level and grade, plus the
                    // expiry sentences when an expiry is known.
                    promptTrade(msg.toString());
                }else{
                    promptTrade("未查询到您的风险等级");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns result code 1 closes this menu, whatever the request code. The
        // password screens opened with code 0 are the ones started for result here.
        if (resultCode == 1) {
            this.finish();
        }
    }

    //搜索键进入股票搜索页面，返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key opens stock search and leaves this menu open beneath it.
            startActivity(SearchStockScreen.class);
        }
        // The back key finishes the activity directly. false is still returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 显示退出提示对话框
     */
    public void showExitDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "提示";
        dialog.hasTitle = true;
        // Only product 8686 gets the "exit account" wording. Every other product gets the shorter
        // confirmation text.
        if (AppInfo.getProductId() == 8686) {
            dialog.content = "您确定要退出账户吗？";
        } else {
            dialog.content = "你确定退出？";
        }
        dialog.setPositiveButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // On confirm the trade session is logged out first, then the login manager's
                // session is reset, and only then does the screen finish. The menu never stays
                // open after a logout.
                TradeManager.logout();
                TradeLoginManager.getInstance().resetSession();
                finish();
                currentActivity();
            }
        });
        // Cancel passes a null listener, so cancelling leaves the session and the screen
        // unchanged.
        dialog.setNegativeButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        // The dialog is shown through showSafely with this activity as host.
        dialog.showSafely(this);
    }
    public static BaseActivity currentActivity() {
        return null;
    }
}
