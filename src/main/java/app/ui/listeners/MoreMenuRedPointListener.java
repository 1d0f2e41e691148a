/*
 * Keeps the more menu's red dots in step with the red point manager. On point type 10012 it walks
 * every sub item of every group and sets its red style from the shared map of other points. The
 * map is keyed by the item's count id as text. It then asks the adapter to redraw.
 */
package app.ui.listeners;

import app.trade.args.CommonHelper;
import app.stock.redpoint.RedPointManager;

import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.RedPointVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

@SuppressWarnings("static-access")
public class MoreMenuRedPointListener implements RedPointManager.RedPointListener {
    public final MoreMenuAdapter owner;

    public MoreMenuRedPointListener(MoreMenuAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPointChanged(int pointType) {
        // Other point types are ignored.
        if (pointType == 10012) {
            // With no groups nothing is updated and no redraw is asked for.
            if (owner.topMenus.size() > 0) {
                for (MarketSubMenuConfigVo.TopSubMenuItem subMenu : owner.topMenus) {
                    if (subMenu != null && subMenu.subnames!=null && subMenu.subnames.size() > 0) {
                        for (LeftMenuConfigVo.LeftMenuItem itemDate : subMenu.subnames) {
                            // An item with no entry or a null entry gets a null red style, which
                            // hides its dot; an entry's style number becomes text, so style 0
                            // gives "0", which is also hidden.
                            if (!RedPointManager.otherPoints.containsKey(CommonHelper.newBuilder("").append(itemDate.countid).toString())) {
                                itemDate.redStyle = null;
                            } else {
                                RedPointVo pointVo = RedPointManager.otherPoints.get(CommonHelper.newBuilder("").append(itemDate.countid).toString());
                                if (pointVo != null) {
                                    itemDate.redStyle = String.valueOf(pointVo.getStyle());
                                } else {
                                    itemDate.redStyle = null;
                                }
                            }
                        }
                    }
                }
                owner.notifyDataSetChanged();
            }
        }
    }

}
