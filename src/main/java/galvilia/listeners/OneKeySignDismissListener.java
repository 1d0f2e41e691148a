/*
 * Dialog button handler that closes the dialog first and then calls sendSignRequest on the one-key
 * sign activity.
 */
package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;

public class OneKeySignDismissListener implements DialogInterface.OnClickListener {
    public final GalviLiaOneKeySignActivity activity;

    public OneKeySignDismissListener(GalviLiaOneKeySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike OneKeySignRequestListener, which passes null, signing here resumes with the
        // stored resultText.
        dialog.dismiss();
        // resultText is read when the button is clicked, so the activity's value at that moment is
        // what gets sent.
        activity.sendSignRequest(activity.resultText);
    }
}
