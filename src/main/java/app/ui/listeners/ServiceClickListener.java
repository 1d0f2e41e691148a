/*
 * Click handler that resets the application session on any click; the dialog argument is not kept.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.DzhApplication;

public class ServiceClickListener implements View.OnClickListener {
    public ServiceClickListener(AppUpdateDialog owner) {
    }

    @Override
    public void onClick(View view) {
        DzhApplication.instance.resetSession();
    }
}
