/*
 * Dialog callback that launches the one-key sign activity from the starter's activity. The sign
 * status is passed as a Serializable extra under "SignInfo", the same key that MenuSignListener
 * uses.
 */
package galvilia.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class OneKeySignStartListener implements BaseDialog.DialogListener {
    public final GalviLiaPermissionChecker.SignStarter starter;
    public final GalviLiaStatus signInfo;

    public OneKeySignStartListener(GalviLiaPermissionChecker.SignStarter starter, GalviLiaStatus signInfo) {
        this.starter = starter;
        this.signInfo = signInfo;
    }

    @Override
    public void onListener() {
        // starter.activity is both the Intent's context and the activity that starts the new one,
        // so it must be set before this callback runs.
        Intent intent = new Intent(starter.activity, GalviLiaOneKeySignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SignInfo", signInfo);
        intent.putExtras(bundle);
        starter.activity.startActivity(intent);
    }
}
