package app.login.listeners;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.push.AppContext;
import app.web.WebNavigator;
import app.client.core.ui.delegate.packet.callback.FinishListener;
import app.client.core.ui.delegate.packet.callback.RequestListener;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;

/**
 * Handles the department list reply for TradeLogin; the optional FinishListener is called last on
 * load, timeout and network error.
 */
public class RegionListCallback implements RequestListener
{
    public final TradeLogin loginScreen;
    public final FinishListener callback;

    public RegionListCallback(TradeLogin loginScreen,FinishListener callback)
    {
        this.loginScreen = loginScreen;
        this.callback = callback;
    }

    @Override
    public void onLoaded(Object object)
    {
        Regions mRegions = (Regions) object;
        if (mRegions == null)
        {
            loginScreen.showShortToast("读取营业部列表失败！");
        }
        loginScreen.regions = mRegions;
        // With at most one department there is nothing to choose, so the default department is
        // used and the field is fixed.
        if (mRegions.count <= 1)
        {
            // A null default becomes an empty string, so selectedDepartment is never set to null
            // here.
            if (WebNavigator.getInstance().defaultDepartment == null)
            {
                WebNavigator.getInstance().defaultDepartment = "";
            }
            loginScreen.selectedDepartment = WebNavigator.getInstance().defaultDepartment;
            loginScreen.departEdit.setText("证券交易中心");
            loginScreen.departEdit.setClickable(false);
            loginScreen.departEdit.setOnClickListener(null);
        } else
        {
            if (WebNavigator.getInstance().lastDepartment == null)
            {
                WebNavigator.getInstance().lastDepartment = "";
            }

            // Only an empty field gets the hint and becomes clickable; a field that already has a
            // department keeps its text.
            if (loginScreen.departEdit.getText().equals(""))
            {
                loginScreen.departEdit.setText(null);
                loginScreen.departEdit.setHint("点击选择营业部");
                loginScreen.departEdit.setClickable(true);
            }

        }
        // Trade info is requested only after the regions and the department field are set.
        loginScreen.requestTradeInfo();

        if(callback != null)
            callback.onFinish();
    }

    @Override
    public void handleResponse(Requestable request, Response response)
    {

    }

    @Override
    public void handleTimeout(Requestable request)
    {
        // The failure is shown only while this login screen is the current activity.
        if (loginScreen == AppContext.getInstance().getCurrentActivity())
        {
            loginScreen.showLoginFailure(1);
        }
        if(callback != null)
            callback.onFinish();
    }

    @Override
    public void netException(Requestable request, Exception exception)
    {
        // 如果当前界面是登陆界面，才能弹窗
        if (loginScreen == AppContext.getInstance().getCurrentActivity())
        {
            loginScreen.showLoginFailure(1);
        }
        if(callback != null)
            callback.onFinish();
    }

}
