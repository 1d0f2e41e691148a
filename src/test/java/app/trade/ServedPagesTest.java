package app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import app.fund.FundTrade;
import app.fund.autoinvest.ui.FundEntrustFragment;
import app.pribera.trade.NewStockListFragment;
import app.futures.contractbook.MarginFragment;
import app.login.listeners.DelegateMainFragment;
import app.request.QuoteServerTest;
import app.trade.TradeRecord;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.AccountFragment;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.techmarket.TradeEntrustFragment;
import app.alrivel.listeners.AlriVelMenuFragment;
import app.format.AppConfig;
import app.net.protocol.ValidationRequest;
import app.format.PreferenceStore;
import app.ui.theme.TabIds;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelCancelActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalance;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelMain;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialQuery;
import com.android.dazhihui.ui.delegate.screen.fund.FundCompanyTable;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaMenu;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteDeclare;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcQueryV2;
import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;
import com.android.dazhihui.ui.delegate.screen.pribera.ThreeMarketTableNew;
import com.android.dazhihui.ui.delegate.screen.trade.ModifyPhoneNum;
import com.android.dazhihui.ui.delegate.screen.trade.ProtocolDetailScreen;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.melnero.ui.delegate.screen.galvilia.GalviLiaAppointment;
import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import com.android.melnero.ui.delegate.screen.galvilia.GalviLiaElecSignActivity;
import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;
import com.android.melnero.ui.delegate.screen.newbond.NewBondMenu;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaIPOPurchase;
import com.android.melnero.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.melnero.ui.delegate.screen.trade.ChuangPanhouCommonStock;
import com.android.melnero.ui.delegate.screen.trade.TradeSignProtocolScreen;
import com.android.melnero.ui.widget.BaseDialog;

import financial.query.FinancialProductFragment;
import galvilia.listeners.EntrustRequestListener;
import galvilia.listeners.GalviLiaStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.TradeServer;
import servers.WebServer;

/** The trade pages of the product groups, opened from their menus in a session with the trade server stand-in: each shows its records. */
@RunWith(RobolectricTestRunner.class)
public class ServedPagesTest {
    TradeServer server;

    @Before
    public void setUp() throws Exception {
        server = TradeSessionTest.serve();
        FundTrade.login();
    }

    @After
    public void tearDown() throws Exception {
        FundTrade.logout();
        TradeSessionTest.stop(server);
    }

    /** The screen a menu's entry (its label ends with the title, in a list of the screen, or is it, in a table) starts. */
    static Intent tap(Activity screen, String title) {
        tap(screen.getWindow().getDecorView(), title);
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    static void tap(View view, String title) {
        TextView label = view.hasOnClickListeners() ? view.findViewById(R.id.tv_text) : null; // or an entry of a menu's table
        if (label != null && title.equals(label.getText().toString())) {
            view.performClick();
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).endsWith(title)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tap(((ViewGroup) view).getChildAt(i), title);
        }
    }

    /** Starts the screen an intent names, as Android starts it. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) throws Exception {
        return FundTrade.start((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The stand-in's refusal of a function, as a page toasts it. */
    static String refused() {
        String toast = ShadowToast.getTextOfLatestToast();
        return toast != null && toast.contains("暂不支持") ? toast : null;
    }

    /** The text of the prompt a screen shows last, null before one shows. */
    static String prompt(Activity screen) {
        String text = null;
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            text = f instanceof BaseDialog ? ((BaseDialog) f).content : text;
        }
        return text;
    }

    /** Confirms the screen's last prompt (its order) and returns the prompt the reply brings. */
    static String confirmed(Activity screen) throws Exception {
        FundTrade.confirm(screen);
        String asked = prompt(screen);
        QuoteServerTest.await(() -> prompt(screen) != null && !prompt(screen).equals(asked));
        return prompt(screen);
    }

    /** The rows a query table page shows once its reply came, failing on a refusal it toasts. */
    static int rows(TradeBaseTableFragment page) throws Exception {
        QuoteServerTest.await(() -> page.tableAdapter.getCount() > 0 || refused() != null);
        assertEquals(null, refused());
        return page.tableAdapter.getCount();
    }

    /** The main screen and its trade menu, as tradeMenu opened them. */
    MainScreen main;
    AccountFragment menu;

    /** The page the trade menu's entry opens, after a login; the request it sends first must be answered. */
    Activity tradeMenu(String title) throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"3", "A100000001", "1"}}, server.salt());
        main = FundTrade.start(MainScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE));
        menu = (AccountFragment) ((DelegateMainFragment) main.tabHost.currentFragment).childFragment;
        TradeSessionTest.entry(menu, title).performClick();
        System.gc(); // memory collected while the entry's request is under way: what hears its reply stays (现金理财's 12796)
        QuoteServerTest.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null || refused() != null);
        assertEquals(null, refused());
        return open(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCashTreasureMenuOpensOnceTheServiceIsOpenAndItsQueriesListTheProduct() throws Exception {
        Activity cash = tradeMenu("现金理财"); // GalviLiaMenu: 12796 said the service is open
        GalviLiaFragmentActivity shares = open(tap(cash, "现金宝份额查询"));
        TradeBaseTableFragment page = (TradeBaseTableFragment) shares.currentFragment;
        assertEquals(1, rows(page));
        assertEquals("现金宝", ((TextView) page.tableAdapter.getView(0, null, page.listView).findViewById(R.id.tv_name)).getText());

        // 资金保留额度设置 sets the amount the treasure leaves in the funds on the signed product it lists (12300, 12308)
        GalviLiaEntrust keep = open(tap(cash, "资金保留额度设置"));
        QuoteServerTest.await(() -> keep.tableData.rows.size() > 0 || refused() != null);
        keep.selectedRow = 0;
        keep.stockCodeEdit.setText("970001");
        keep.amountEdit.setText("2000");
        keep.dateEdit.setText("20261231");
        new EntrustRequestListener(keep).onListener();
        QuoteServerTest.await(() -> prompt(keep) != null);
        assertEquals("设置成功。", prompt(keep));

        // 新增预约取款, as 预约取款查询(含交易)'s 新增预约 opens it, lists the reservations (12314) on the page's ground at 3:1 at least
        GalviLiaQuirys reserved = open(tap(cash, "预约取款查询(含交易)"));
        reserved.reserveButton.performClick();
        GalviLiaReserve add = open(Shadows.shadowOf(reserved).getNextStartedActivity());
        QuoteServerTest.await(() -> add.tableLayout.getDataModel().size() > 0);
        TextView amount = (TextView) ((ViewGroup) add.tableLayout.adapter.getView(0, null, add.tableLayout.listView)).getChildAt(2);
        assertEquals("3000.00", amount.getText().toString());
        float ground = Color.luminance(((ColorDrawable) add.getWindow().getDecorView().getBackground()).getColor());
        assertTrue((ground + 0.05f) / (Color.luminance(amount.getCurrentTextColor()) + 0.05f) >= 3);
    }

    /** 现金理财's actions: 现金宝申购 (22030) moves funds into the shares its query lists, 预约取款 (12312) a withdrawal 预约取款撤单 lists. */
    @Test
    public void theCashTreasuresSubscriptionAndReservedWithdrawalShowInItsQueries() throws Exception {
        Activity cash = tradeMenu("现金理财");
        GalviLiaHandler buy = open(tap(cash, "现金宝申购"));
        QuoteServerTest.await(() -> buy.canEdit.length() > 0); // the product (12294) and the funds (11104)
        buy.amountEdit.setText("5000");
        buy.confirmButton.performClick();
        assertTrue(confirmed(buy).startsWith("申购成功"));
        GalviLiaFragmentActivity shares = open(tap(cash, "现金宝份额查询"));
        TradeBaseTableFragment page = (TradeBaseTableFragment) shares.currentFragment;
        rows(page);
        assertEquals("23500.00", ((TradeRecord) page.tableAdapter.getItem(0)).values.get("1984"));

        GalviLiaAppointment reserve = open(tap(cash, "预约取款"));
        QuoteServerTest.await(() -> reserve.queryResult != null); // the banks (12092)
        reserve.amountEdit.setText("2000");
        reserve.submitButton.performClick();
        assertTrue(confirmed(reserve).startsWith("预约成功"));
        GalviLiaFragmentActivity reserved = open(tap(cash, "预约取款撤单"));
        assertEquals(2, rows((TradeBaseTableFragment) reserved.currentFragment));
    }

    /**
     * 现金宝解约 (12306) of the signed product its page shows: the trade menu's 现金理财 then asks to open the service, whose
     * 一键签约 signs 现金宝 again (12962, the amount it keeps), and the menu opens 现金理财.
     */
    @Test
    public void theCashTreasuresTerminationLeavesItUnsignedTillOneKeySignSignsIt() throws Exception {
        Activity cash = tradeMenu("现金理财");
        GalviLiaHandler end = open(tap(cash, "现金宝解约"));
        QuoteServerTest.await(() -> end.stockCodeEdit.length() > 0); // the signed product (12300)
        end.confirmButton.performClick();
        assertEquals("解约成功。", confirmed(end));
        TradeSessionTest.entry(menu, "现金理财").performClick(); // 12796
        QuoteServerTest.await(() -> prompt(main) != null);
        FundTrade.confirm(main); // 去开通
        GalviLiaOneKeySignActivity oneKey = open(Shadows.shadowOf(main).getNextStartedActivity());
        oneKey.moneyCheck.setChecked(true);
        oneKey.oneKeyButton.performClick();
        QuoteServerTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || prompt(oneKey) != null);
        assertEquals(null, prompt(oneKey));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // its state again (12796)
        QuoteServerTest.await(() -> prompt(oneKey) != null);
        assertEquals("一键签约成功！", prompt(oneKey));
        TradeSessionTest.entry(menu, "现金理财").performClick();
        QuoteServerTest.await(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GalviLiaMenu.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMarginMenusQueriesListTheCreditAccountsHoldings() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(1, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        FragmentActivity host = Robolectric.buildActivity(MarginContractExtensionMain.class).setup().get();
        MarginFragment menu = new MarginFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        TradeSessionTest.entry(menu, "综合查询").performClick();
        Activity queries = open(Shadows.shadowOf(host).getNextStartedActivity()); // MarginCommonScreen's query menu

        MarginQueryActivity holdings = open(tap(queries, "信用股份查询"));
        assertEquals(2, rows((TradeBaseTableFragment) holdings.currentFragment));
    }

    /**
     * 一键签约 (GalviLiaOneKeySignActivity, which 现金理财 opens while its service is not wholly signed) lists the electronic
     * contract's documents (12382), each shown to be read (12384); the contract read, 一键签约 signs it (12962), and
     * 已签电子合同查询 (12302) then lists it.
     */
    @Test
    public void signingTheContractReadListsItAmongTheSignedContracts() throws Exception {
        Activity cash = tradeMenu("现金理财");
        GalviLiaOneKeySignActivity oneKey = FundTrade.start(GalviLiaOneKeySignActivity.class, new Intent().putExtra("SignInfo",
                new GalviLiaStatus("970001", "98", "XJB0001", true, true, false, true, true))); // 12796's status, the contract unsigned
        oneKey.contractButton.performClick();
        QuoteServerTest.await(() -> Shadows.shadowOf(oneKey).peekNextStartedActivity() != null || prompt(oneKey) != null);
        ActivityController<GalviLiaElecSignActivity> reading =
                Robolectric.buildActivity(GalviLiaElecSignActivity.class, Shadows.shadowOf(oneKey).getNextStartedActivity()).setup();
        GalviLiaElecSignActivity documents = reading.get();
        for (int i = 0; i < 2; i++) {
            String before = String.valueOf(prompt(documents));
            documents.container.getChildAt(i).performClick();
            QuoteServerTest.await(() -> !before.equals(String.valueOf(prompt(documents))));
            assertTrue(prompt(documents).startsWith(((TextView) documents.container.getChildAt(i)).getText() + "："));
        }
        reading.pause().stop().destroy(); // back to 一键签约, the documents read
        oneKey.contractCheck.setChecked(true);
        oneKey.oneKeyButton.performClick();
        QuoteServerTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null || prompt(oneKey) != null);
        assertEquals(null, prompt(oneKey));
        GalviLiaQuirys contracts = open(tap(cash, "已签电子合同查询"));
        QuoteServerTest.await(() -> contracts.tableLayout.getDataModel().size() > 0 || refused() != null);
        assertEquals(2, contracts.tableLayout.getDataModel().size()); // 现金宝's agreement and the contract signed now
        TextView first = (TextView) ((ViewGroup) contracts.tableLayout.adapter.getView(0, null, contracts.tableLayout.listView)).getChildAt(0);
        assertEquals("970001", first.getText().toString()); // the row draws its cells
        assertEquals(View.GONE, contracts.reserveButton.getVisibility()); // its 新增预约 is 12314's alone
    }

    /** 其他's 电子合同 (ElectronContractQuiry, 12436) lists the electronic contracts with their states. */
    @Test
    public void theOtherMenusElectronicContractsListsTheContracts() throws Exception {
        ElectronContractQuiry contracts = open(tap(tradeMenu("其他"), "电子合同"));
        QuoteServerTest.await(() -> contracts.tableLayout.getDataModel().size() > 0 || prompt(contracts) != null);
        assertEquals(2, contracts.tableLayout.getDataModel().size()); // 现金宝's agreement, signed, and the plan's contract
    }

    @Test
    public void theFundAccountOpeningListsTheFundCompanies() throws Exception {
        Activity tip = open(tap(tradeMenu("现金理财"), "基金开户"));
        FundTrade.confirm(tip);
        FundCompanyTable companies = open(Shadows.shadowOf(tip).getNextStartedActivity());
        QuoteServerTest.await(() -> companies.listView.getAdapter() != null || refused() != null);
        assertEquals(null, refused());
        assertEquals("富国基金", companies.listView.getAdapter().getItem(1));
    }

    /** The OTC products (12692: OtcQueryV2, which OtcMenuV2's 产品查询 opens; nothing starts OtcMenuV2) and the financial products (12604: FinancialQuery). */
    @Test
    public void theOtcAndFinancialProductQueriesListTheProducts() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        OtcQueryV2 otc = FundTrade.start(OtcQueryV2.class, null);
        assertEquals(2, rows(otc.productPage));

        FinancialProductFragment financial = (FinancialProductFragment) FundTrade.start(FinancialQuery.class, null).fragments.get(0);
        QuoteServerTest.await(() -> financial.products.size() > 0 || refused() != null);
        assertEquals(null, refused());
        assertEquals("成长理财二号", financial.products.get(1).name);
    }

    /** 更多's 修改手机号 (ModifyPhoneNum): the phone changes (12366) once the code sent to it (22014) is given back; another is refused. */
    @Test
    public void changingThePhoneTakesTheCodeSentToIt() throws Exception {
        ModifyPhoneNum phone = open(tap(tradeMenu("更多"), "修改手机号"));
        phone.newPhoneNum.setText("13900139000");
        phone.btn_send.performClick();
        QuoteServerTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至13900139000："));
        String code = ShadowToast.getTextOfLatestToast().replaceAll(".*：", "");
        phone.yzm.setText(code.equals("000000") ? "000001" : "000000");
        phone.btn_confirm.performClick();
        QuoteServerTest.await(() -> ShadowToast.getTextOfLatestToast().equals("验证码错误。"));
        assertEquals("验证码错误。", ShadowToast.getTextOfLatestToast());
        phone.yzm.setText(code);
        phone.btn_confirm.performClick();
        QuoteServerTest.await(() -> prompt(phone) != null);
        assertEquals("修改成功。", prompt(phone));
    }

    /**
     * 权限设置 (TradeSignProtocolScreen, which TradeChecklistMenu opens for that entry) lists the permissions (12474); one's
     * accounts (ProtocolDetailScreen, 12476) sign its protocol (12478), and show the account signed when it opens again.
     */
    @Test
    public void signingAPermissionsProtocolShowsTheAccountSigned() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        TradeSignProtocolScreen permissions = FundTrade.start(TradeSignProtocolScreen.class, null);
        QuoteServerTest.await(() -> permissions.listView.getAdapter() != null || prompt(permissions) != null);
        for (String signed : new String[]{"0", "1"}) {
            permissions.listView.performItemClick(null, 0, 0); // 风险警示板
            ProtocolDetailScreen accounts = open(Shadows.shadowOf(permissions).getNextStartedActivity());
            QuoteServerTest.await(() -> accounts.accountRows != null || prompt(accounts) != null);
            assertEquals(null, prompt(accounts));
            assertEquals("A100000001:" + signed, accounts.accountRows[0][0] + ":" + accounts.accountRows[0][4]);
            accounts.listView.getAdapter().getView(0, null, accounts.listView).findViewById(R.id.sign_btn).performClick();
            FundTrade.confirm(accounts);
            String protocol = prompt(accounts); // the protocol's text, confirmed
            QuoteServerTest.await(() -> !protocol.equals(prompt(accounts)));
            assertEquals(signed.equals("0") ? "风险警示板协议签署成功。" : "风险警示板协议已取消。", prompt(accounts));
        }
    }

    /**
     * 风险信息查询's test button opens the risk test (ApproriatenessTest): it starts from its words (12282), lists the questions
     * (12184) and submits the answers (12186), and the query it goes back to shows the assessment taken today.
     */
    @Test
    public void theRiskTestsAnswersAreTheAssessmentTheRiskQueryShows() throws Exception {
        RiskAbilityQuery risk = open(tap(tradeMenu("适当性管理"), "风险信息查询"));
        risk.queryButton.performClick();
        ApproriatenessTest test = open(Shadows.shadowOf(risk).getNextStartedActivity());
        test.submitButton.performClick(); // 开始测评
        QuoteServerTest.await(() -> prompt(test) != null || refused() != null);
        String words = prompt(test);
        FundTrade.confirm(test);
        QuoteServerTest.await(() -> test.questions.size() > 0 || refused() != null);
        for (int i = 0; i < test.questions.size(); i++) { // the third answer of each (its row, each row followed by a divider)
            ((ViewGroup) test.adapter.getView(i, null, test.listView).findViewById(R.id.checkviewLL)).getChildAt(4).performClick();
        }
        test.submitButton.performClick();
        QuoteServerTest.await(() -> !words.equals(prompt(test)));
        assertEquals("风险测评得分100分，风险等级为激进型（C5）。", prompt(test));
        FundTrade.confirm(test);
        RiskAbilityQuery again = open(Shadows.shadowOf(test).getNextStartedActivity());
        QuoteServerTest.await(() -> again.testDateText.getText().length() > 0 || refused() != null);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), again.testDateText.getText().toString());
    }

    /**
     * 小微融's risk test (XwrZxsx as its credit step opens it, type 1) submits the questionnaire's answers (12756, 12758) and
     * goes on to the credit authorisation; 风险信息查询 (12282) then shows the assessment taken today.
     */
    @Test
    public void theCreditQuestionnairesRiskTestIsTheAssessmentTheRiskQueryShows() throws Exception {
        Activity menu = tradeMenu("适当性管理");
        XwrZxsx test = FundTrade.start(XwrZxsx.class, new Intent().putExtra("type", 1));
        QuoteServerTest.await(() -> test.questionCount > 0 || refused() != null);
        for (int i = 0; i < test.questionCount; i++) {
            test.radioButtons.get(2).setChecked(true);
            test.nextButton.performClick();
        }
        QuoteServerTest.await(() -> Shadows.shadowOf(test).peekNextStartedActivity() != null || prompt(test) != null);
        assertEquals(null, prompt(test));
        assertEquals(2, Shadows.shadowOf(test).getNextStartedActivity().getIntExtra("type", 0));
        RiskAbilityQuery risk = open(tap(menu, "风险信息查询"));
        QuoteServerTest.await(() -> risk.testDateText.getText().length() > 0 || refused() != null);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), risk.testDateText.getText().toString());
    }

    /**
     * 报价回购 (AlriVelMain; the trade menu's dispatcher, TradeMenuTarget, is called by nothing): its order (12192) of a product
     * its menu lists (12190): the funds pay it, 持仓 (12194) lists it and 撤单 (12288) gives the funds back.
     */
    @Test
    public void theRepurchaseOrderIsHeldAndItsCancelGivesTheFundsBack() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        AlriVelMain menu = FundTrade.start(AlriVelMain.class, null);
        AlriVelMenuFragment products = (AlriVelMenuFragment) menu.currentFragment;
        assertEquals(1, rows(products));
        products.fillRow(null, 0, null, null); // the product's row tapped (TradeTabRowClickListener)
        AlriVelEntrustActivity order = open(Shadows.shadowOf(menu).getNextStartedActivity());
        order.amountInput.setText("20000");
        order.sendButton.performClick();
        assertTrue(confirmed(order).startsWith("委托成功"));
        assertEquals("80000.00", server.funds().toPlainString());
        menu.findViewById(R.id.ll_holding).performClick();
        AlriVelFragmentActivity holdings = open(Shadows.shadowOf(menu).getNextStartedActivity());
        assertEquals(2, rows((TradeBaseTableFragment) holdings.currentFragment));

        menu.findViewById(R.id.ll_cancel).performClick();
        AlriVelCancelActivity cancel = open(Shadows.shadowOf(menu).getNextStartedActivity());
        QuoteServerTest.await(() -> cancel.records.size() == 2); // today's orders (12286)
        cancel.adapter.getView(1, null, cancel.listView).findViewById(R.id.send_btn).performClick();
        assertTrue(confirmed(cancel).startsWith("赎回成功"));
        assertEquals("100000.00", server.funds().toPlainString());
    }

    /** 报价回购's 余额自动委托 (AlriVelAutoBalance, which its agreement's signing opens) keeps an amount (22070), which the setting page shows (22072). */
    @Test
    public void theAutoBuyKeepsTheAmountItsSettingPageShows() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"3", "A100000001", "1"}}, server.salt());
        AlriVelAutoBalance auto = FundTrade.start(AlriVelAutoBalance.class, null);
        auto.amountInput.setText("3000");
        auto.confirmButton.performClick();
        QuoteServerTest.await(() -> prompt(auto) != null);
        assertEquals("设置成功，预留金额3000.00元。", prompt(auto));
        AlriVelAutoBalanceSetting setting = FundTrade.start(AlriVelAutoBalanceSetting.class, null); // nothing starts it
        QuoteServerTest.await(() -> setting.contractAmtText.getText().length() > 0 || prompt(setting) != null);
        assertEquals("3000.00", setting.contractAmtText.getText().toString());
    }

    @Test
    public void theVoteMenusResultQueryListsTheVote() throws Exception {
        Activity vote = tradeMenu("股东大会投票"); // VoteMenu
        vote.findViewById(R.id.img_vote_query).performClick();
        TradeBaseFragmentActivity results = open(Shadows.shadowOf(vote).getNextStartedActivity()); // 12886
        assertEquals(1, rows((TradeBaseTableFragment) results.currentFragment));
    }

    @Test
    public void theHkConnectOpeningShowsTheConditionsMet() throws Exception {
        Activity ggt = tradeMenu("港股通交易"); // GgtTradeMenu
        GgtAuthorityActivity open = open(tap(ggt, "沪港通权限")); // the authority page, which asks 12876
        QuoteServerTest.await(() -> open.tipList != null || refused() != null);
        assertEquals("1", open.tipList.get(0).status); // the conditions, met
        assertEquals("A100000001", open.accountViews[0].getText().toString()); // the row of the Shanghai account
    }

    /** A start keeps the newer opening tips the web stand-in serves (RISK_TIP), which 沪港通开通 shows as 12876 says 沪港通 is open (6069 1). */
    @Test
    public void theHkConnectOpeningOfTheOpenAccountShowsTheServedTips() throws Exception {
        HttpServer web = WebServer.start(0);
        AppConfig.set("web_host", WebServer.address(web));
        try {
            FundTrade.start(MainScreen.class, null); // the home page, as the app starts: the asset's tips, then the newer served ones
            QuoteServerTest.await(() -> PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getString("RISK_TIP").contains("20261215.1"));
        } finally {
            web.stop(0);
            AppConfig.set("web_host", null);
        }
        Activity ggt = tradeMenu("港股通交易");
        tap(ggt, "沪港通开通");
        QuoteServerTest.await(() -> prompt(ggt) != null || refused() != null);
        assertEquals("您的沪港通交易权限已开通。港股通交易存在汇率波动、交易规则与交易日不同于内地市场等风险，请审慎投资。", prompt(ggt));
    }

    /** 港股通交易's 投票申报 (VoteDeclare) offers the session's HK Connect account and names the code typed (12670). */
    @Test
    public void theHkConnectVoteDeclarationOffersTheAccountAndNamesTheCode() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"3", "A100000001", "1"}, {"17", "A100000001", "1"}, {"21", "0100000001", "1"}}, server.salt());
        MainScreen main = FundTrade.start(MainScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE));
        TradeSessionTest.entry((AccountFragment) ((DelegateMainFragment) main.tabHost.currentFragment).childFragment, "港股通交易").performClick();
        VoteDeclare vote = open(tap(open(Shadows.shadowOf(main).getNextStartedActivity()), "投票申报"));
        assertEquals("A100000001", vote.accountRows[vote.accountSpinner.getSelectedItemPosition()][1]); // the 沪港通 account (17)
        vote.codeEdit.setText("00700");
        QuoteServerTest.await(() -> vote.codeNameEdit.getText().length() > 0 || refused() != null);
        assertEquals(null, refused());
        assertEquals("腾讯控股", vote.codeNameEdit.getText().toString());
    }

    /** 港股通交易's queries list the 沪港通 account's records: 资金 (12654, 12666), 撤单 (12656), 委托查询, 成交查询, 交割单, 沪港通标的证券; 撤单 cancels its order. */
    @Test
    public void theHkConnectQueriesListTheAccountsRecords() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"3", "A100000001", "1"}, {"17", "A100000001", "1"}}, server.salt());
        MainScreen main = FundTrade.start(MainScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", TabIds.TRADE));
        TradeSessionTest.entry((AccountFragment) ((DelegateMainFragment) main.tabHost.currentFragment).childFragment, "港股通交易").performClick();
        Activity ggt = open(Shadows.shadowOf(main).getNextStartedActivity());
        TradeBaseFragmentActivity capital = open(tap(ggt, "资金"));
        app.ggt.ui.HoldingFragment funds = (app.ggt.ui.HoldingFragment) capital.currentFragment;
        QuoteServerTest.await(() -> (funds.listView.getAdapter() != null && funds.capitalText.length() > 0) || prompt(capital) != null);
        assertEquals(null, prompt(capital)); // the refusal it shows
        assertEquals(1, funds.listView.getAdapter().getCount());
        for (String[] query : new String[][]{{"委托查询", "2"}, {"成交查询", "2"}, {"交割单", "1"}, {"沪港通标的证券", "1"}}) {
            TradeBaseFragmentActivity page = open(tap(ggt, query[0]));
            assertEquals(query[0], Integer.parseInt(query[1]), rows((TradeBaseTableFragment) page.currentFragment));
        }
        TradeBaseFragmentActivity cancels = open(tap(ggt, "撤单"));
        TradeBaseTableFragment open = (TradeBaseTableFragment) cancels.currentFragment;
        assertEquals(1, rows(open));
        open.tableAdapter.getView(0, null, open.listView).findViewById(R.id.tv_date).performClick(); // the order's cancel (12652)
        assertEquals("撤单成功。", confirmed(cancels));
    }

    @Test
    public void theBondMenusCounterpartyEntryListsTheSavedCounterparty() throws Exception {
        Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        NewBondMenu menu = FundTrade.start(NewBondMenu.class, null);
        menu.findViewById(R.id.iv_deal_object_manage).performClick();
        DealObjectEditActivity objects = open(Shadows.shadowOf(menu).getNextStartedActivity()); // 13138
        QuoteServerTest.await(() -> (objects.objects != null && objects.objects.size() > 0) || refused() != null);
        assertEquals(null, refused());
        assertEquals("张伟", objects.objects.get(0).name);
    }

    /**
     * 股转系统's queries list their records; 限价买入's order (12526) joins them; 委托撤单's cancel (12602) takes the order, which
     * 当日委托 then shows cancelled; its new shares list.
     */
    @Test
    public void theThreeBoardQueriesListTheirRecordsAndTheCancelTakesTheOrder() throws Exception {
        Activity menu = tradeMenu("股转系统"); // PribeRaMenu
        NewThreeMarketCaptialHoldActivity holdings = open(tap(menu, "持仓查询")); // 22032
        QuoteServerTest.await(() -> holdings.tableAdapter.getCount() > 0 || refused() != null);
        assertEquals(null, refused());
        assertEquals(1, holdings.tableAdapter.getCount());
        TradeBaseFragmentActivity buy = open(tap(menu, "限价买入"));
        app.pribera.trade.EntrustFragment order = (app.pribera.trade.EntrustFragment) buy.currentFragment;
        order.priceInput.setText("25.00");
        order.orderNum.setText("100");
        order.stockFuzzyQueryView.getmEtCode().setText("830799");
        order.submitOrder(null);
        QuoteServerTest.await(() -> prompt(buy) != null);
        assertEquals("委托请求提交成功。合同号为：1", prompt(buy));
        TradeBaseFragmentActivity cancel = open(tap(menu, "委托撤单")); // 12600; the page sends 12602 as it opens, naming no order
        TradeBaseTableFragment page = (TradeBaseTableFragment) cancel.currentFragment;
        assertEquals(2, rows(page));
        QuoteServerTest.await(() -> prompt(cancel) != null); // the reply to that 12602 (README), before the row's prompt
        page.tableLayout.clickListener.onTableRowClick(page.tableLayout.rows.get(0), 0);
        assertEquals("撤单成功。", confirmed(cancel));
        TradeBaseFragmentActivity today = open(tap(menu, "当日委托")); // 12598
        TradeBaseTableFragment orders = (TradeBaseTableFragment) today.currentFragment;
        assertEquals(3, rows(orders));
        assertEquals("已撤", ((TradeRecord) orders.tableAdapter.getItem(0)).values.get("1043"));
        PribeRaIPOPurchase offers = open(tap(menu, "新股申购询价")); // 22076: its 申购 tab lists the shares on offer
        NewStockListFragment offered = (NewStockListFragment) offers.fragments.get(0);
        QuoteServerTest.await(() -> offered.adapter.getCount() > 0 || refused() != null);
        assertEquals(null, refused());
        assertEquals("838888", offered.stocks.get(0).getStockCode());
    }

    /** 股转系统's 定价申报行情 (ThreeMarketTableNew): 查询 lists the market's declarations of the code typed (12518), and so does its refresh 12 s on. */
    @Test
    public void theThreeBoardsFixedPriceQuotesListTheTypedCodesDeclarations() throws Exception {
        ThreeMarketTableNew quotes = open(tap(tradeMenu("股转系统"), "定价申报行情"));
        quotes.codeInput.setText("830799");
        quotes.queryButton.performClick();
        ValidationRequest asked = quotes.request;
        QuoteServerTest.await(() -> quotes.table.rows.size() > 0 || refused() != null);
        assertEquals(null, refused());
        assertTrue(asked != null && quotes.request == asked); // the button's query, not the refresh's
        assertEquals(2, quotes.table.rows.size());
        assertEquals("830799 艾融软件 定价卖出 26.50", String.join(" ", java.util.Arrays.copyOf(quotes.table.rows.get(0).values, 4)));
        quotes.refreshThread.elapsedTicks = 23; // 11.5 s on: its refresh thread asks again a tick later
        QuoteServerTest.await(() -> quotes.request != asked && quotes.table.rows.size() > 0);
        assertTrue(quotes.request != asked); // the refresh's 12518
        assertEquals(2, quotes.table.rows.size());
    }

    /** An order of 100 600000 at 10.00 (it waits) on a 科创板 or 创业板 order page: the code typed, its price (11102), the most to buy (11110) and unit (22028) shown, the order confirmed (22038); the prompt its reply brings. */
    static String order(Activity screen, TradeEntrustFragment page) throws Exception {
        page.stockQueryView.getmEtCode().setText("600000");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the code's look-up waits 2 s
        QuoteServerTest.await(() -> page.availableText.length() > 0 || refused() != null);
        assertEquals("可买9500股", page.availableText.getText().toString());
        page.priceEdit.setText("10.00");
        page.quantityEdit.setText("100");
        page.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        return confirmed(screen);
    }

    @Test
    public void theTechnologyBoardsBuyTakesTheOrder() throws Exception {
        TechnologyCommonStock buy = open(tap(tradeMenu("科创板"), "买入"));
        assertEquals("委托请求提交成功。合同号为：1", order(buy, (TradeEntrustFragment) buy.currentFragment));
    }

    /** 创业板's 撤单 (ChuangPanhouCommonStock: 22064, the cancellable orders) lists the order its 盘后买入 took and cancels it (22068); 查询's 当日委托 (22064) shows it cancelled. */
    @Test
    public void theChinextCancelTabListsTheOrderAndCancelsIt() throws Exception {
        ChuangPanhouCommonStock board = (ChuangPanhouCommonStock) tradeMenu("创业板");
        order(board, (TradeEntrustFragment) board.currentFragment);
        board.tabViews[2].performClick();
        ShadowLooper.idleMainLooper();
        CancelOrderFragment cancels = (CancelOrderFragment) board.currentFragment;
        assertEquals(1, rows(cancels));
        cancels.tableLayout.clickListener.onTableRowClick(cancels.tableLayout.rows.get(0), 0);
        assertEquals("撤单已报！", confirmed(board));
        board.tabViews[3].performClick();
        ShadowLooper.idleMainLooper();
        TradeBaseFragmentActivity query = open(tap(board, "当日委托"));
        TradeBaseTableFragment today = (TradeBaseTableFragment) query.currentFragment;
        assertEquals(1, rows(today));
        assertEquals("已撤", ((TradeRecord) today.tableAdapter.getItem(0)).values.get("1043"));
    }

    /** ETF基金's 单市场申购 (FundEntrustFragment): the code typed shows the most the funds subscribe (12124, 74), and the order (12896) its contract number. */
    @Test
    public void theEtfPurchaseShowsTheFundsItMayTakeAndTakesTheOrder() throws Exception {
        TradeTabBaseActivity etf = (TradeTabBaseActivity) tradeMenu("ETF基金");
        FundEntrustFragment page = (FundEntrustFragment) etf.fragments.get(0);
        page.codeEdit.setText("510300");
        QuoteServerTest.await(() -> page.limitView.length() > 0);
        assertEquals("100000.00", page.limitView.getText().toString());
        page.amountEdit.setText("1000");
        page.submitButton.performClick();
        assertEquals("委托请求提交成功。合同号为：1", confirmed(etf));
    }

    /** 其他's 货币基金: a 申购 (12342) freezes its amount in the funds as it waits; the 撤单 tab (12344) lists it and its cancel (12348) frees the amount. */
    @Test
    public void theMoneyFundsPurchaseFreezesItsAmountTillItsCancel() throws Exception {
        TradeTabBaseActivity fund = open(tap(tradeMenu("其他"), "货币基金"));
        app.trade.tianfufund.FundEntrustFragment buy = (app.trade.tianfufund.FundEntrustFragment) fund.fragments.get(1); // 货币基金申购
        buy.codeInput.setText("511880");
        QuoteServerTest.await(() -> buy.nameView.length() > 0);
        buy.countInput.setText("1000");
        buy.confirmButton.performClick();
        assertEquals("委托请求提交成功。合同号为：1", confirmed(fund));
        assertEquals("99000.00", server.funds().toPlainString());
        fund.viewPager.setCurrentItem(3);
        CancelOrderFragment cancels = (CancelOrderFragment) fund.fragments.get(3);
        assertEquals(2, rows(cancels)); // the data's waiting order and this one
        cancels.tableLayout.clickListener.onTableRowClick(cancels.tableLayout.rows.get(1), 1);
        assertEquals("撤单成功。", confirmed(fund));
        assertEquals("100000.00", server.funds().toPlainString());
    }
}
