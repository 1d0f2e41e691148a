/*
 * Shows a tips view when asked, using the host fragment's activity; getActivity() is read on each
 * call, so it reflects the fragment's current attachment.
 */
package app.login.listeners;

import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;

public class TipsButtonListener implements BaseTipsView.ShowListener
{
    public final DelegateMainFragment host;

    public  TipsButtonListener(DelegateMainFragment host){
        this.host = host;
    }

    @Override
    public void onShow(BaseTipsView baseTipsView)
    {
        baseTipsView.show(host.getActivity());
    }
}
