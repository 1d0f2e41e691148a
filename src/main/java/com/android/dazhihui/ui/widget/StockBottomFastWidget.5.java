package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.push.AppContext;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.ValidationRequest;
import app.store.LocalDataStore;
import app.ui.listeners.KeyboardController;
import app.ui.theme.LookFace;
import app.trade.appropriateness.listener.TradeCallback;
import app.trade.LoginListener;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.StatusBarUtil;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener, IRequestAdapterListener, LoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener, MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem, DpIndexFrameWidget.DpIndexListener, TradeCallback {
    public Context context;
    public LinearLayout contentLayout;
    public int entrustType;
    public boolean priceFromUser;
    public TextView priceLabel;
    public int mode = 0;
    public String priceText;
    public String remarkText = "";
    public LookFace theme = LookFace.BLACK;
    public ThemeListener changeFaceListener;
    public LinearLayout bottomLayout;
    public TextView amountText2;
    public RelativeLayout centerLayout;
    public StockVo stockVo;
    public LinearLayout addPriceLayout;
    public LinearLayout bottomBar;

    public LinearLayout reducePriceLayout;
    public TextView hintView2;
    public EditText priceEdit;
    public EditText quantityEdit;

    public RelativeLayout headerLayout;
    public String pendingEntrustId;
    public boolean confirmEnabled = true;
    public TextView changeView2;
    public TextView actionLabel;
    public RelativeLayout bottomBar2;
    public int actualDay;
    public ValidationRequest entrustDialogRequest = null;
    public RelativeLayout cancelLayout;
    public CustomTextView accountText;

    @Override
    public void handleTimeout(Requestable request) {
        // Only the entrust request gets the warning, because an order that timed out may still
        // have been submitted. Every request, including that one, then goes through
        // onRequestFailed.
        if (request == entrustDialogRequest) {
            showMessage("委托请求超时，请至当日委托查询界面查看是否提交成功。");
        }
        onRequestFailed(request);
    }

    @Override
    public void refreshQuantity() {
        // When the price text is null or empty, the quantity field keeps whatever it already
        // holds.
        if (this.priceText != null && !priceText.equals("")) {
            int v = FormatUtils.parseIntSafe(this.priceText);
            if (isCreditType()) {
                quantityEdit.setText("" + calcHandCount(v, 3));
            } else if ((isQuickMode() || isSpecialMode()) && isTransferable()) {
                quantityEdit.setText("" + scaleValue(v, 3));
            } else {
                // The division runs first on integers, so the result is a multiple of 100 rounded
                // down. For example, "1250" gives 1250 / 300 = 4, then 400, and any value below
                // 300 gives 0.
                quantityEdit.setText("" + (v / 300 * 100));
            }
        }
    }

    public static class TextPair {
        public String hint = "";
        public String first = "";
    }

    public class AccountItem {
        public String account;
        public String title;
        public String code;
    }

    public void openWarnScreen() {
        String stockCode = this.stockVo.getCode();
        String stockName = this.stockVo.getName();
        Bundle b = new Bundle();
        // A non-negative index position sends screenId 8002 together with the index, and anything
        // else sends 8001. stockVo must already be set.
        int type = Functions.getIndexPosition(stockCode);
        if (type >= 0) {
            b.putInt("index", type);
            b.putInt("screenId", 8002);
        } else {
            b.putInt("screenId", 8001);
        }
        b.putString("name", stockName);
        b.putString("code", stockCode);
        AppContext.getInstance().getCurrentActivity().startActivity(MessageWarnScreen.class, b);
    }

    public final void resetOrderPanel() {
        //清空之前信息

        amountText2.setText("");
        priceEdit.setText("");
        quantityEdit.setText("");

        String remarkNoun = "";
        // Any other remarkText leaves remarkNoun empty, so the label ends in a bare dash, as in
        // "可卖-".
        if (TextUtils.equals("张", this.remarkText)) {
            remarkNoun = "百面";
        } else if (TextUtils.equals("手", this.remarkText)) {
            remarkNoun = "千面";
        }

        // These entrust types get the "可卖" label and all others get "可买".
        if (this.entrustType == 2 || this.entrustType == 6 || this.entrustType == 8 || this.entrustType == 10 || this.entrustType == 13) {
            // The face-value unit needs a bond or debt security plus TradeManager support.
            // Otherwise the label falls back to shares.
            if (((AppConfig.isBondUnitEnabled() && Functions.isBondType(stockVo.getType())) || Functions.isDebtType(stockVo.getType())) && TradeManager.supportsFaceValueUnit()) {
                actionLabel.setText(String.format("可卖-%s", remarkNoun));
            } else {
                actionLabel.setText("可卖-股");
            }
        } else {
            if (((AppConfig.isBondUnitEnabled() && Functions.isBondType(stockVo.getType())) || Functions.isDebtType(stockVo.getType())) && TradeManager.supportsFaceValueUnit()) {
                actionLabel.setText(String.format("可买-%s", remarkNoun));
            } else {
                actionLabel.setText("可买-股");
            }
        }

        // With priceText cleared, refreshQuantity does nothing until a new price is set.
        priceText = null;
        amountText2.setText("");
        amountText2.setVisibility(INVISIBLE);
        // This restores the defaults, so the next order starts with no pending entrust id and
        // confirmation enabled.
        this.priceFromUser = true;
        this.pendingEntrustId = null;
        this.confirmEnabled = true;

        addPriceLayout.setVisibility(View.GONE);
        reducePriceLayout.setVisibility(View.GONE);
        hintView2.setVisibility(GONE);
        bottomLayout.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);

    }


    public void toggleLookFace() {
        LocalDataStore dataStore = LocalDataStore.getInstance();
        // The stored value is 1 for WHITE and 0 for BLACK. It is written and the database closed
        // before the listener is told about the change.
        if (this.theme == LookFace.BLACK) {
            AppSettings2.getContext().lookFace = LookFace.WHITE;
            dataStore.saveInt("dzh_look_face", 1);
            dataStore.closeCursorAndDatabase();
            this.theme = LookFace.WHITE;
        } else {
            AppSettings2.getContext().lookFace = LookFace.BLACK;
            dataStore.saveInt("dzh_look_face", 0);
            dataStore.closeCursorAndDatabase();
            this.theme = LookFace.BLACK;
        }
        if (changeFaceListener != null) changeFaceListener.onThemeChanged(theme); //界面皮肤改变
        // This reads the theme after it has been flipped, so the status bar takes the new header
        // colour.
        if (this.theme == LookFace.BLACK) {
            StatusBarUtil.setStatusBarColor2(AppContext.getInstance().getCurrentActivity(), getResources().getColor(R.color.theme_black_head_bg_color), 0);
        } else {
            StatusBarUtil.setStatusBarColor2(AppContext.getInstance().getCurrentActivity(), getResources().getColor(R.color.theme_white_head_bg_color), 0);
        }
    }

    public final boolean isSpecialMode() {
        return this.mode == 11;
    }

    public interface ToggleListener {
        void onResult2(boolean z);
    }

    @Override
    public void netException(Requestable request, Exception e) {
        // This follows the same split as handleTimeout. The "check today's orders" message is
        // limited to the entrust request, while failure handling runs for every request.
        if (request == entrustDialogRequest) {
            showMessage("委托请求异常，请至当日委托查询界面查看是否提交成功。");
        }
        onRequestFailed(request);
    }

    @Override
    public void showSuitabilityError() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "提示信息";
        baseDialog.hasTitle = true;
        baseDialog.content = "网络或接口异常，适当性检查中断";
        baseDialog.confirmText = "确定";
        baseDialog.hasConfirmButton = true;
        // No confirm action is attached, so the dialog only shows the message.
        baseDialog.confirmListener = null;
        CommonHelper.showDialogInCurrent(baseDialog);
    }

    public interface ThemeListener {
        void onThemeChanged(LookFace lookFace);
    }

    public interface ActionCallback {
        void getResources2();
    }
}
