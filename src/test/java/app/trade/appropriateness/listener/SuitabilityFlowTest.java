package app.trade.appropriateness.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SuitabilityFlowTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the links' text measured as drawn
    public void agreementDialogListsBothAgreementsAndItsCheckToggles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuitabilityFlow flow = new SuitabilityFlow();
        flow.activity = activity;
        flow.callback = new SuitabilityFlow.TradeCallback() {
            public void onError(String error) { }
            public void onSuccess(String data) { }
            public void onTimeout() { }
        };
        flow.approriatenessType = 16; // 8635's reply to an electronic contract, as handleResponse opens it
        flow.tipContents = "《风险揭示书》\u0002《电子合同》";
        flow.tipUrls = "第一份\u0002第二份";
        flow.bankCode = "0\u00020";
        flow.showAgreementDialog("电子合同签署", "请阅读以下协议", true);
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View content = ((BaseDialog) activity.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
        LinearLayout links = content.findViewById(R.id.ll_qrs);
        assertEquals(2, links.getChildCount());
        View first = links.getChildAt(0);
        View second = links.getChildAt(1);
        assertTrue(first.getHeight() > 0 && second.getHeight() > 0 && second.getWidth() > 0);
        assertTrue(second.getTop() >= first.getBottom());

        for (int i = 0; i < 2; i++) { // reading each agreement ticks the check
            links.getChildAt(i).performClick();
            flow.currentDialog.confirmListener.onListener();
        }
        ImageView check = content.findViewById(R.id.img_checkbox);
        assertTrue(check.isShown() && check.getWidth() > 0 && check.getHeight() > 0);
        assertTrue(flow.agreementChecked);
        check.performClick();
        assertFalse(flow.agreementChecked);
        assertEquals(R.drawable.approriateness_blue_point_multi_shape, Shadows.shadowOf(check.getDrawable()).getCreatedFromResId());
    }
}
