/*
 * Receives the department list result for the trade login screen and sets up the department field
 * from it. A null result shows a failure toast. Otherwise the list is stored on the screen. With
 * at most one zone, the field is fixed to a non-clickable trading-centre text and the navigator's
 * lastMessage becomes departCode. With more zones, an empty field is reset to a clickable hint. In
 * both cases trade info is then requested. Timeout and network error show tip 1 only while the
 * login screen is the current activity.
 */
package app.login.listeners;

import app.net.protocol.Requestable;
import app.push.AppContext;
import app.web.WebNavigator;
import app.trade.packet.ResultListener;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;

/**
 * Handles the department list reply for TradeLogin; the optional Runnable is called last on
 * load, timeout and network error.
 */
public class RegionListCallback implements ResultListener
{
    public final TradeLogin loginScreen;
    public final Runnable callback;

    public RegionListCallback(TradeLogin loginScreen,Runnable callback)
    {
        this.loginScreen = loginScreen;
        this.callback = callback;
    }

    @Override
    public void onResult(Object object)
    {
        // The cast accepts a Regions or null; any other result type throws ClassCastException
        // before the callback can run.
        Regions mRegions = (Regions) object;
        if (mRegions == null)
        {
            loginScreen.showShortToast("读取营业部列表失败！");
            if(callback != null)
                callback.run();
            return;
        }
        loginScreen.regions = mRegions;
        if (mRegions.zones.size() <= 1)
        {
            // lastMessage is normalised to an empty string, so departCode is never set to null
            // here.
            if (WebNavigator.getInstance().lastMessage == null)
            {
                WebNavigator.getInstance().lastMessage = "";
            }
            loginScreen.departCode = WebNavigator.getInstance().lastMessage;
            loginScreen.departEdit.setText("证券交易中心");
            loginScreen.departEdit.setClickable(false);
            // Removing the click listener keeps the single fixed department from opening a
            // chooser.
            loginScreen.departEdit.setOnClickListener(null);
        } else
        {
            if (WebNavigator.getInstance().lastCode == null)
            {
                WebNavigator.getInstance().lastCode = "";
            }

            if (loginScreen.departEdit.getText().equals(""))
            {
                loginScreen.departEdit.setText(null);
                loginScreen.departEdit.setHint("点击选择营业部");
                loginScreen.departEdit.setClickable(true);
            }

        }
        // Trade info is requested only after the department field has been set up, and before the
        // callback runs.
        loginScreen.requestTradeInfo();

        if(callback != null)
            callback.run();
    }

    @Override
    public void handleTimeout(Requestable request)
    {
        // The identity check keeps the tip from appearing after the user has moved to another
        // activity.
        if (loginScreen == AppContext.getInstance().getCurrentActivity())
        {
            loginScreen.showTip(1);
        }
        if(callback != null)
            callback.run();
    }

    @Override
    public void netException(Requestable request, Exception exception)
    {
        // 如果当前界面是登陆界面，才能弹窗
        if (loginScreen == AppContext.getInstance().getCurrentActivity())
        {
            loginScreen.showTip(1);
        }
        if(callback != null)
            callback.run();
    }

}
