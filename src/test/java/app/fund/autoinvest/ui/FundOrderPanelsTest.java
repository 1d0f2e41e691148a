/*
 * Exercises the fund order screens and panels against a session with one account installed in
 * TradeManager. Each test fills inputs directly, clicks or calls listeners, and reads back the
 * request packet the screen stored. Some tests also feed a reply through handleResponse to drive
 * the next step. Other tests check that touching or focusing an input binds the app's own keyboard
 * to that field, and that a typed or tapped value lands in the right field. The account table is
 * saved before login and restored after logout, so later tests see the table they started with.
 */
package app.fund.autoinvest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.zenvevel.callback.FundInputPanel;

import com.android.dazhihui.ui.delegate.screen.fund.FundDividendOld;
import com.android.dazhihui.ui.delegate.screen.fund.FundMutualAIPOpen;
import com.android.dazhihui.ui.delegate.screen.fund.ReitsFundMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.DividendBaseDialog;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelPosActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The fund order pages and panels these listeners serve: what they send, and the keyboard on their inputs. */
@RunWith(RobolectricTestRunner.class)
public class FundOrderPanelsTest {
    /**
     * Holds the account table in place before the test, written back in logout.
     */
    private String[][] accounts;

    @Before
    public void login() throws Exception {
        // Saved before it is replaced, so logout can restore it. The single row gives the type "1"
        // and the account that the REITs order must carry.
        accounts = TradeManager.accountTable;
        TradeManager.setAccounts(new String[][]{{"1", "A100000001", "上海A股"}});
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
        TradeManager.setAccounts(accounts);
    }

    /**
     * Sends only an ACTION_DOWN at (5,5), with no matching up event; that is enough for the
     * inputs' touch handling to raise the keyboard.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /**
     * commitNow attaches the panel synchronously, so its views exist when it is returned.
     */
    private static <T extends androidx.fragment.app.Fragment> T show(T panel) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    @Test
    public void theReitsSubscriptionSendsTheOrderAtThePriceAndQuantityTyped() {
        ReitsFundMenu menu = Robolectric.buildActivity(ReitsFundMenu.class).setup().get();
        FundBuyPanel panel = null;
        // If several FundBuyPanel fragments were present, the loop would keep the last one.
        for (androidx.fragment.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            panel = f instanceof FundBuyPanel ? (FundBuyPanel) f : panel;
        }
        // The panel's fundName field is filled from the installed account table, not from a fund.
        assertEquals("A100000001", panel.fundName);
        panel.stockInput.getmEtCode().setText("50800");
        panel.priceEdit.setText("3.000");
        panel.quantityEdit.setText("1000");
        // The hint is price times quantity to two decimals: 3.000 × 1000 gives 3000.00.
        assertEquals("金额约3000.00元", panel.hintView.getText().toString());
        panel.submitButton.performClick();
        // "50800" has five digits, so submit builds no request and entrustRequest stays null.
        assertNull(panel.entrustRequest); // a code must have six digits

        panel.stockInput.getmEtCode().setText("508000");
        panel.submitButton.performClick();
        FundTrade.confirm(menu);
        RequestPacket order = FundTrade.sent(panel.entrustRequest);
        assertEquals("11116", order.funcId);
        // 1021 and 1019 carry the account type and number from the single installed row.
        assertEquals("1", order.params.get("1021"));
        assertEquals("A100000001", order.params.get("1019"));
        assertEquals("508000", order.params.get("1036"));
        assertEquals("3.000", order.params.get("1041"));
        assertEquals("1000", order.params.get("1040"));
        // A reply to the order clears the quantity field, ready for the next order.
        panel.handleResponse(panel.entrustRequest, FundTrade.reply("11116", new String[]{"1042", "88"}));
        assertEquals("", panel.quantityEdit.getText().toString());
    }

    @Test
    public void thePanelsTypeOnTheAppsKeyboardInTheFieldTouchedOrFocused() {
        EntrustPanel entrust = show(new EntrustPanel());
        // The touched field becomes the one the shared keyboard types into.
        touch(entrust.priceEdit);
        assertTrue(entrust.keyboard.isKeyboardShowing());
        assertSame(entrust.priceEdit, entrust.keyboard.editText);
        // Focus alone, without a touch, moves the keyboard's target to the quantity field.
        entrust.quantityEdit.requestFocus();
        assertSame(entrust.quantityEdit, entrust.keyboard.editText);
        // Running the runnable writes its code into the code field of the panel it was given.
        new DelayedCallRunnable(entrust, "161005").run();
        assertEquals("161005", entrust.codeEdit.getText().toString());

        ProductPanel product = show(new ProductPanel());
        // ProductPanel binds its product input to the keyboard in the same way.
        touch(product.productInput);
        assertTrue(product.keyboard.isKeyboardShowing());
        assertSame(product.productInput, product.keyboard.editText);

        FundDividendOld dividend = Robolectric.buildActivity(FundDividendOld.class).setup().get();
        touch(dividend.dividendEdit);
        assertTrue(dividend.keyboard.isKeyboardShowing());

        // the dividend choice dialog keeps one row chosen
        DividendBaseDialog choice = new DividendBaseDialog();
        // labels and values are parallel lists; index 1 pairs the second label with "1".
        choice.labels.addAll(Arrays.asList("红利再投资", "现金分红"));
        choice.values.addAll(Arrays.asList("0", "1"));
        choice.show(dividend);
        ShadowLooper.idleMainLooper();
        // After two taps only the second row stays chosen, and getSelectedOption returns its value
        // rather than its label.
        choice.checkContainer.getChildAt(0).performClick();
        choice.checkContainer.getChildAt(1).performClick();
        assertEquals("1", choice.getSelectedOption());
    }

    @Test
    public void aConfirmedFundOrderPromptResendsTheOrderAndACancelStartsOver() {
        FundEntrustNew screen = Robolectric.buildActivity(FundEntrustNew.class).setup().get();
        screen.orderFundCode = "161005";
        screen.orderAmount = "1000";
        // Confirming resends the order with 1515 set to "1". The code and amount are taken from
        // the two fields set above.
        new EntrustConfirmListener(screen).onListener();
        RequestPacket again = FundTrade.sent(screen.submitRequest);
        assertEquals("11900", again.funcId);
        assertEquals("161005", again.params.get("1090"));
        assertEquals("1", again.params.get("1515"));
        // Cancelling resets submitMode to "0", so the next submit starts from the first step.
        new EntrustCancelListener(screen).onListener();
        assertEquals("0", screen.submitMode);
    }

    @Test
    public void aFundOrderGoesOutWithTheChargeTypePicked() {
        FundEntrustNew screen = Robolectric.buildActivity(FundEntrustNew.class).setup().get();
        screen.fundCodeInput.setText("161005");
        // 1255 lists the charge-type codes and 1256 their labels, split on commas into parallel
        // entries.
        screen.handleResponse(screen.fundInfoRequest, FundTrade.reply("11916", new String[]{"1090", "161005"},
                new String[]{"1255", "1,2"}, new String[]{"1256", "前端收费,后端收费"}));
        screen.chargeTypeView.performClick();
        // Choosing the second entry makes the order carry its code "2" in 1255.
        screen.chargeTypeList.get(1).listener.onClick(screen.chargeTypeView);
        screen.amountInput.setText("1000");
        // The order is sent directly with a null argument, skipping any prompt.
        screen.sendEntrustRequest(null);
        assertEquals("2", FundTrade.sent(screen.submitRequest).params.get("1255"));
    }

    @Test
    public void aPickedReferrersNameStaysWhileTheCodeIsRetyped() {
        FundEntrustNew screen = Robolectric.buildActivity(FundEntrustNew.class).setup().get();
        // Each entry is "name,code"; clicking position 1 picks the second entry.
        screen.referrerSearchLayout.setData(new String[]{"张三,01", "李四,02"});
        screen.referrerSearchLayout.onItemClick(null, null, 1, 1);
        // Typing a partial code and then the full code again keeps the chosen name shown.
        screen.referrerSearchLayout.searchInput.setText("0");
        screen.referrerSearchLayout.searchInput.setText("02");
        assertEquals("李四", screen.referrerSearchLayout.nameView.getText().toString());
    }

    @Test
    public void anAutoInvestPlanGoesOutWithItsCycleAndAgainAcceptingTheRisk() {
        FundMutualAIPOpen screen = Robolectric.buildActivity(FundMutualAIPOpen.class).setup().get();
        screen.fundCodeInput.setText("000001");
        assertEquals("000001", FundTrade.sent(screen.fundInfoRequest).params.get("1090"));
        screen.handleResponse(screen.fundInfoRequest, FundTrade.reply("11916", new String[]{"1115", "80"}, new String[]{"1091", "华夏成长"}));
        screen.amountInput.setText("500");
        // Index 1 is the second entry of the bank spinner.
        screen.bankSpinner.setSelection(1);
        screen.submitButton.performClick();
        FundTrade.confirm(screen);
        RequestPacket plan = FundTrade.sent(screen.openRequest);
        assertEquals("12082", plan.funcId);
        assertEquals("80", plan.params.get("1115"));
        assertEquals("华夏成长", plan.params.get("1093"));
        // With no cycle picked, 1398 goes out as "1". Unlike the plans screen, this one puts the
        // fund name from the reply into 1093.
        assertEquals("1", plan.params.get("1398"));
        // The first send has 1515 at "0"; only the resend after the risk prompt sets it to "1".
        assertEquals("0", plan.params.get("1515"));
        // The button is enabled again once the order has been sent.
        assertTrue(screen.submitButton.isEnabled());

        // A reply carrying a risk message in 1208 raises a prompt. Confirming it resends the same
        // order with 1515 set to "1".
        screen.handleResponse(screen.openRequest, FundTrade.reply("12082", new String[]{"1208", "该产品风险等级高于您的风险承受能力"}));
        FundTrade.confirm(screen);
        assertEquals("1", FundTrade.sent(screen.openRequest).params.get("1515"));
    }

    @Test
    public void tappingTheOptionQuantityAvailableTypesIt() {
        // The type and postype extras are both 0 for the position screen this test opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZenveVelPosActivity.class).putExtra("type", 0).putExtra("postype", 0);
        ZenveVelPosActivity host = Robolectric.buildActivity(ZenveVelPosActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        FundInputPanel page = null;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            page = f instanceof FundInputPanel ? (FundInputPanel) f : page;
        }
        // Tapping the available-quantity text copies its value into the quantity field.
        page.canNumValueText.setText("20");
        page.canNumValueText.performClick();
        assertEquals("20", page.quantityEdit.getText().toString());
    }
}
