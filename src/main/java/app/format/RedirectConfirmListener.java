/*
 * Confirm handler of a HomeScreen dialog. It clears the owner's requesting flag, then either opens
 * the given address in the app's browser screen or, when there is no address or no activity to
 * start from, lets the owner's callback carry on.
 */
package app.format;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.main.client.format.HomeScreen;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class RedirectConfirmListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;
    public final String url;
    public final String message;

    public RedirectConfirmListener(HomeScreen owner, String url, String message) {
        this.owner = owner;
        this.url = url;
        this.message = message;
    }

    @Override
    public void onListener() {
        owner.isRequesting = false;
        Activity activity = owner.host == null ? null : owner.host.getActivity();
        // An empty url, a null host or a host without an activity all take this branch. In that
        // case the flow goes on through callback.onProceed and no page opens. When the browser is
        // started, the callback is not called.
        if (TextUtils.isEmpty(url) || activity == null) {
            owner.callback.onProceed();
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nexturl", url);
        // "nexturl" and "names" are the extras the browser screen reads for its address and its
        // title.
        bundle.putString("names", AppInfo.getNames());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
