package app.client.core.ui.delegate.screen.appropriateness;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The risk ability screen's confirmation button: shows the first confirmation the reply named.
 * rule1 holds the names, rule2 the contents or links and rule3 the kinds (1 link, 2 html, else
 * text), each list split by 0x02 as the suitability flow reads them.
 */
public class QrsClickListener implements View.OnClickListener {
    public final RiskAbilityQuery activity;

    public QrsClickListener(RiskAbilityQuery activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String delim = String.valueOf('\u0002');
        String name = activity.rule1.split(delim)[0];
        String content = activity.rule2.split(delim)[0];
        String type = activity.rule3.split(delim)[0];
        if ("1".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", content);
            bundle.putString("names", name);
            activity.startActivity(BrowserActivity.class, bundle);
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(name);
        dialog.content = "2".equals(type) ? Html.fromHtml(content).toString() : content;
        dialog.setConfirmButton(activity.getString(R.string.confirm), null);
        dialog.showDialog(activity);
    }
}
