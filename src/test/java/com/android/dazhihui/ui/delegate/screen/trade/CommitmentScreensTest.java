package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.widget.CheckBox;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.melnero.ui.delegate.domain.FundCommitmentData;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The one-agreement commitment of an account permission (mark 12376): its confirm signs it with 12380 once the box is
 * ticked; the investor statement opens the commitment with its statement's key once every page is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class CommitmentScreensTest {
    @Before
    public void session() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    static String lastPrompt(FundsSingleCommitmentDetail screen) {
        ShadowLooper.idleMainLooper();
        String content = null;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            content = f instanceof BaseDialog ? ((BaseDialog) f).content : content;
        }
        return content;
    }

    @Test
    public void theConfirmSignsTheAgreementOnceTheBoxIsTicked() {
        FundCommitmentData data = new FundCommitmentData();
        data.setGeneralInfo("风险揭示书\u0002请阅读\u00020\u0002x");
        data.setCallArg("ARG");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundsSingleCommitmentDetail.class)
                .putExtra("data", data).putExtra("id_Mark", 12376).putExtra("id_protocol", "P01")
                .putExtra("id_account", "A100000001").putExtra("id_accounttype", "1").putExtra("str6225", "9");
        FundsSingleCommitmentDetail screen = FundTrade.start(FundsSingleCommitmentDetail.class, intent);

        screen.confirmButton.performClick();
        assertTrue(lastPrompt(screen).contains("请仔细阅读并接受相关条款"));
        assertNull(screen.commitRequest);

        screen.agreeCheckBox.setChecked(true);
        screen.confirmButton.performClick();
        RequestPacket sent = FundTrade.sent(screen.commitRequest);
        assertEquals("12380 P01 1 A100000001 ARG 9", sent.funcId + " " + sent.params.get("1864") + " " + sent.params.get("1021")
                + " " + sent.params.get("1019") + " " + sent.params.get("1800") + " " + sent.params.get("6225"));

        screen.handleResponse(screen.commitRequest, FundTrade.reply("12380", new String[]{"1208", "权限已开通"}));
        assertEquals("权限已开通", lastPrompt(screen));
        FundTrade.confirm(screen);
        assertEquals(3, Shadows.shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theStatementOpensTheCommitmentWithItsKeyOnceEveryPageIsTicked() {
        FundCommitmentData data = new FundCommitmentData();
        data.setAgreementNum("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestorStatement.class)
                .putExtra("data", data).putExtra("type", 2).putExtra("key_manager", "K1");
        InvestorStatement screen = FundTrade.start(InvestorStatement.class, intent);
        assertFalse(screen.confirmButton.isEnabled());

        ((CheckBox) screen.pager.getChildAt(0)).setChecked(true);
        assertTrue(screen.confirmButton.isEnabled());
        screen.confirmButton.performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FundsSingleCommitmentDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("K1 false", next.getStringExtra("key_marks") + " " + next.getBooleanExtra("isneedsign", true));
        assertTrue(screen.isFinishing());
    }
}
