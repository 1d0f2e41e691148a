package app.message.settings.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.push.AppContext;

import com.android.dazhihui.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 消息工具类
 */
public class MessageUtils {

    /**
     * One SimpleDateFormat shared by all callers; it keeps internal parse state, so use it from
     * one thread at a time.
     */
    public static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * An empty array returns false.
     */
    public static boolean containsValue(SparseIntArray settings, int value) {
        for (int i = 0; i < settings.size(); i++) {
            if (settings.get(i) == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Types 11 to 14 have their own icons; 0, 1, 2, 10 and any unknown type all share the
     * price-warning icon.
     */
    public static int getTypeIconRes(int type) {
        switch (type) {
            case 11:
                return R.drawable.investmentsecretary_icon;
            case 12:
                return R.drawable.tradingassistant_icon;
            case 13:
                return R.drawable.new_tips_icon;
            case 14:
                return R.drawable.system_news_icon;
            case 1:
            case 2:
            case 0:
            case 10:
            default:
                return R.drawable.stock_price_warn_icon;
        }
    }

    /**
     * Unlike the icons, 1 and 2 have their own titles here, 0 and 10 share one, and unknown types
     * get the generic title.
     */
    public static String getTypeTitle(int type) {
        switch (type) {
            case 11:
                return "投资小秘书";
            case 12:
                return "交易助手";
            case 13:
                return "打新贴士";
            case 14:
                return "系统消息";
            case 0:
            case 10:
                return "股价预警";
            case 1:
                return "自选股预警";
            case 2:
                return "公告消息";
            default:
                return "公共消息";
        }
    }

    /**
     * 从末尾向前查找，返回最后一段未读标识连续为1的消息的最小索引
     */
    public static int findLastUnreadIndex(List<AppContext.AllMessage> group) {
        int index = -1;
        // Walks backwards. Each 1 moves index down, the first 0 ends the run, and other values are
        // skipped without ending it. E.g. [1,0,1,2,1] gives 2, [1,1,0] gives -1, and an empty list
        // gives -1.
        for (int i = group.size() - 1; i >= 0; i--) {
            if (group.get(i).isRead == 1) {
                index = i;
            } else if (group.get(i).isRead == 0) {
                return index;
            }
        }

        return index;
    }

    /**
     * 构建消息跳转数据并分发
     */
    public static void sendMessageNotice(String name, String code, String title,
                                  String content, AppContext.NewsContent vo) {
        // A null vo returns before any bundle is built or dispatched.
        if (vo == null) {
            return;
        }

        // Keys differ from the parameter names: name goes under "title", code under "name", title
        // under "time", content under "des". Null or empty strings are left out rather than stored
        // empty.
        Bundle data = new Bundle();
        data.putInt("GroupSubType", 0);
        if (!TextUtils.isEmpty(name)) {
            data.putString("title", name);
        }
        if (!TextUtils.isEmpty(code)) {
            data.putString("name", code);
        }
        if (!TextUtils.isEmpty(title)) {
            data.putString("time", title);
        }
        if (!TextUtils.isEmpty(content)) {
            data.putString("des", content);
        }

        String n = null;
        if (!TextUtils.isEmpty(n)) {
            data.putString("number", n);
        }

        // The bundle is sent with id 5028, and GroupSubType is always 0 here.
        RedirectServiceData service = new RedirectServiceData(AppContext.getInstance().getContext(),
                null, data, 0, 5028);
        RedirectHelper.getRedirectIntent(service);
    }
}
