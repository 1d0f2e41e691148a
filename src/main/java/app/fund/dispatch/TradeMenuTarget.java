/*
 * Opens the trade screen for a menu action identified by a function id and a security code. A
 * target comes from a query-style menu string or from an id. Both start methods call launchMenu,
 * which first checks the id against build resource flags, then fills a Bundle and picks the
 * screen. Every supported id except 32031 needs a session with loginType 0; without one, the same
 * Bundle goes to TradeManager.startTrade, or the call gives up when prompting is off.
 */
package app.fund.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import app.format.AppConfig;
import app.trade.tianfufund.FundEntrustFragment;
import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.FundActivity;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;
import com.android.melnero.ui.delegate.screen.fund.ETFFundMenu;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.alrivel.AlriVelEntrust;
import com.android.dazhihui.ui.delegate.screen.alrivel.AlriVelEntrustNew;
import com.android.dazhihui.util.Functions;

public class TradeMenuTarget {
    /**
     * Taken from the QSID parameter; launchMenu switches on it.
     */
    public int functionId;
    /**
     * Sent to the screen as the codes extra.
     */
    public String code;
    /**
     * Sent as the DynaMenu extra; launchMenu builds and stores one when it is null.
     */
    public String menuCode;

    public static boolean startMenu(Context context, TradeMenuTarget target) {
        return launchMenu(context, target, true);
    }

    public static boolean startMenuWithoutPrompt(Context context, TradeMenuTarget target) {
        return launchMenu(context, target, false);
    }

    /**
     * For example, "QSID=31201&code=000001" sets functionId from 31201 and code to 000001. A
     * parameter with no value, such as "code=", is skipped, and a null string leaves functionId 0
     * and code null.
     */
    public TradeMenuTarget(String menuCode) {
        this.menuCode = menuCode;
        if (menuCode != null) {
            for (String param : menuCode.split("&")) {
                String[] kv = param.split("=");
                int kvLength = kv.length;
                if (kvLength > 1) {
                    if (kv[0].equals("QSID")) {
                        this.functionId = Functions.toInt(kv[1]);
                    } else if (kv[0].equals("code")) {
                        this.code = kv[1];
                    }
                }
            }
        }
    }

    // Opens the screen for the function id; without a login it asks for one first (only when bl is set).
    // Returns false for unknown ids and when a login would be needed but bl is not set.
    public static boolean launchMenu(Context context, TradeMenuTarget target, boolean bl) {
        // Null arguments return true without opening a screen or showing a tip.
        if (context == null || target == null) {
            return true;
        }
        // support stays 0 for any id not listed, which leads to the unsupported tip. Ids 31200 to
        // 31203 and 31300 to 31302 depend on build boolean resources; the remaining five are
        // always on.
        int support = 0;
        switch (target.functionId) {
            case 31200:
            case 31201:
            case 31202:
            case 31203:
                support = DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_TRADE_OPENFUND) ? 1 : 0;
                break;
            case 31300:
            case 31301:
            case 31302:
                support = DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_TRADE_IFUND) ? 1 : 0;
                break;
            case 31801:
            case 31901:
            case 32001:
            case 32011:
            case 32031:
                support = 1;
                break;
        }
        boolean startSuccess;
        if (support == 0) {
            TradeManager.showUnsupportedTip(context);
            startSuccess = false;
        } else {
            Resources resources = DzhApplication.instance.getResources();
            Bundle n;
            Intent intent = new Intent();
            n = new Bundle();
            int mode = -1;
            // codes, gotoFlag and DynaMenu reach every screen, the login flow included.
            n.putString("codes", target.code);
            n.putString("gotoFlag", String.valueOf(target.functionId));
            // Targets built from an id carry no menu string, so one is made and written back into
            // target; for example, id 31201 with code "" becomes "QSID=31201&code=".
            if (target.menuCode == null) {
                target.menuCode = "QSID=" + target.functionId + "&code=" + target.code;
            }
            n.putString("DynaMenu", target.menuCode);
            startSuccess=true;
            // Each login-gated case either picks the activity and adds its extras, or sets mode to
            // 0 when there is no session with loginType 0, so that the login path below runs.
            switch (target.functionId) {
                case 31200:
                    // The AppConfig flag chooses the new or the old fund screen.
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        if (AppConfig.isNewFundScreen()) {
                            intent.setClass(context, FundActivityNew.class);
                        } else {
                            intent.setClass(context, FundActivity.class);
                        }
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31201:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        // 31201 and 31202 open the same class and differ only in screenId, 0 or 1.
                        n.putInt("screenId", 0);
                        if (AppConfig.isNewFundScreen()) {
                            intent.setClass(context, FundEntrustNew.class);
                        } else {
                            intent.setClass(context, FundEntrustNew.class);
                        }
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31202:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        n.putInt("screenId", 1);
                        if (AppConfig.isNewFundScreen()) {
                            intent.setClass(context, FundEntrustNew.class);
                        } else {
                            intent.setClass(context, FundEntrustNew.class);
                        }
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31203:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        n.putInt("id_Mark", 11906);
                        n.putString("name_Mark", context.getString(R.string.HZ_JJSH));
                        n.putInt("mark_type", 3);
                        intent.setClass(context, FundFragmentActivity.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31300:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        intent.setClass(context, IFundMenu.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31301:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        // 31300 to 31302 all open IFundMenu; 31301 and 31302 add a name string,
                        // and 31300 adds none.
                        n.putString("name", context.getResources().getString(R.string.HZ_CNRG));
                        intent.setClass(context, IFundMenu.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31302:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        n.putString("name", context.getResources().getString(R.string.HZ_CNSG));
                        intent.setClass(context, IFundMenu.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31801:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        n.putString("name", resources.getString(R.string.ETFFundMenu_SingleMarketBuy));
                        intent.setClass(context, ETFFundMenu.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 31901:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        n.putInt("mark_id", 0);
                        n.putString("mark_name", resources.getString(R.string.HZ_HBJJSG));
                        intent.setClass(context, FundEntrustFragment.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 32001:
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == 0) {
                        n.putInt("id_Mark", 12308);
                        n.putString("name_Mark", resources.getString(R.string.GalviLiaMenu_ZJBLGDSZ));
                        intent.setClass(context, GalviLiaEntrust.class);
                        break;
                    } else {
                        mode = 0;
                        break;
                    }
                case 32011:
                    if (!TradeManager.isLoggedIn() || TradeManager.loginType != 0) {
                        mode = 0;
                        break;
                    }
                    // Broker ids 8647 and 8621 both reach AlriVelEntrustNew below, and any other
                    // broker gets AlriVelEntrust; for example, 8621 passes the outer test, fails
                    // the inner one and falls through.
                    if (AppConfig.getBrokerId() != 8647) {
                        if (AppConfig.getBrokerId() != 8621) {
                            intent.setClass(context, AlriVelEntrust.class);
                            break;
                        }
                    }
                    intent.setClass(context, AlriVelEntrustNew.class);
                    break;
                case 32031:
                    // This id has no login check; RedirectHelper builds the whole intent from the
                    // Bundle, replacing the empty one made above.
                    RedirectServiceData data = new RedirectServiceData(context, null, n, 0, 32031);
                    intent = RedirectHelper.getRedirectIntent(data);
                    break;
                default:
                    startSuccess=false;
                    break;
            }
            // When a session is needed and prompting is on, the Bundle gains entrust_mode and goes
            // to TradeManager.startTrade, and the method returns true without starting an activity
            // itself.
            if (mode != -1) {
                if (bl) {
                    n.putInt("entrust_mode", mode);
                    TradeManager.startTrade(context, mode, null, n, 0);
                } else {
                    return false;
                }
            } else if (startSuccess) {
                // Extras are attached only now, so every key added inside the switch reaches the
                // screen.
                intent.putExtras(n);
                context.startActivity(intent);
            }
        }
        return startSuccess;
    }

    /**
     * menuCode stays null here, so launchMenu builds one from the id and the code.
     */
    public TradeMenuTarget(int functionId, String code) {
        this.functionId = functionId;
        this.code = code;
    }

    /**
     * code is empty rather than null, so a menu string built later ends in "code=".
     */
    public TradeMenuTarget(int functionId) {
        this.functionId = functionId;
        this.code = "";
    }
}
