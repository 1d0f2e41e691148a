/*
 * Abstract base fragment with two helpers. openActivity starts an activity of the given class,
 * adding extras only when a bundle is passed. getCommonDialog creates a LOTTERY_COMMON dialog from
 * DialogFactory on first call, using the current activity, and returns that same instance on later
 * calls.
 */
package app.ui.theme;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import app.net.presenter.BasePresenter;
import app.ui.listeners.DialogFactory;

public abstract class CommonDialogFragment<P extends BasePresenter> extends BaseFragment<P> {

    public Dialog dialog;

    public void openActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public Dialog getCommonDialog() {
        if (null == dialog) {
            dialog = DialogFactory.create(getActivity(), DialogFactory.DialogType.LOTTERY_COMMON);
        }
        return dialog;
    }
}
