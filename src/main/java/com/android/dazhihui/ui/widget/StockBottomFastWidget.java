/*
 * Drives a bottom bar for a stock quote screen that switches between menu tabs and an inline order
 * form. setStockVo classifies the stock into a mode through updateMenuTabs, which picks the
 * visible tabs and, for tradable modes, calls requestAccountInfo to look up the shareholder
 * account and prices. Replies come back through requestAdapter to handleResponse, which fills the
 * account fields, the price field and the available quantity, and posts messages to handle_object
 * to recompute the total, query quantities and look up price steps. showOrderPanel opens the form
 * for an entrust type, and showEntrustConfirm, submitByMode and sendEntrustRequest build and send
 * the order. Many fields are second names for the same view, assigned together in initView and
 * initViews, so changing one of them changes the other.
 */
package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.format.AppConfig;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import app.format.FormatUtils;
import app.push.AppContext;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.KeyboardController;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.trade.TradeLoginManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.format.PreferenceStore;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import java.io.IOException;
import java.io.InputStream;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.android.dazhihui.DzhApplication;
import android.app.Activity;
import android.view.Window;
import android.webkit.WebView;
import app.net.protocol.ResponsePacket;
import app.ui.listeners.StockDialogListener;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import java.util.Hashtable;
import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.main.client.store.db.TradeDatabase;
import app.format.StatusBarUtil;
import com.android.melnero.ui.screen.stock.MessageWarnScreen;
import app.ui.hk.listener.TipDialog;
import app.belsavan.sync.BelsaVanManager;
import app.format.CanvasTextUtils;
import app.format.DensityUtil;
import com.android.melnero.ui.screen.stock.belsavan.view.BelsaVanStockManage;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import app.ui.listeners.CheckBoxClickListener;
import app.ui.listeners.LinkSpan;
import app.web.WebNavigator;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import app.ui.listeners.SwitchAccountCallback;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import java.util.Iterator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The class is its own click, request, login, idle, keyboard, index and suitability listener.
 * Callbacks from all of these land on one instance and share the fields below, so each callback
 * checks which request or state it belongs to before it touches them.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener, IRequestAdapterListener,
        TradeLoginManager.LoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener, MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem, DpIndexFrameWidget.IndexListener,
        SuitabilityFlow.TradeCallback {

    /**
     * A pair of strings that start empty, so code that reads them before anything is assigned sees
     * an empty string and not null. priceDisplay uses second for the lot size and first for a unit
     * value taken from the dealRequest reply.
     */
    public static class TextPair {
        public String first = "";
        public String second = "";
    }

    /**
     * Used for refreshListener: a tap on the refresh tab calls onAction, and with no callback set
     * the tap does nothing.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Receives the new LookFace after toggleLookFace has flipped and stored the theme; it is
     * registered through setChangeFaceListener.
     */
    public interface ThemeListener {
        void onThemeChanged(LookFace look);
    }

    /**
     * Told whether a trade form is showing: showWidget and img_close call onResult2 on
     * tradeViewListener, and showOrderPanel calls it on listener.
     */
    public interface ToggleListener {
        void onResult2(boolean result);
    }

    /**
     * refreshOptionItems fills account, title and code. code holds the saved account's type column
     * and is passed as the entrust-mode match when handleAccountEntrust switches to this account.
     */
    public class AccountItem {
        public String account;
        public String name;
        public String title;
        public String code;
    }

    public TextView       stockNameText;
    public RelativeLayout accountLayout;
    /**
     * refreshOptionItems replaces this with a new list each time. AccountAdapter reads the field
     * on every call, so the account popup always shows the list that was built last.
     */
    public ArrayList<AccountItem> accountItems;
    public TextView       stockCodeText;
    public PopupWindow    accountPopup;
    public ToggleListener tradeViewListener;
    public TextView       latestPriceText;
    public AccountAdapter accountAdapter;
    public ThemeListener  themeListener;
    public TextView       changeText;
    public ListView       accountListView;
    public ActionCallback actionCallback;
    public TextView       changePercentText;
    public View           accountAnchor;
    /**
     * The order kind chosen by showOrderPanel. Types 1, 5, 7, 9 and 12 get the buy styling with
     * red frames and arrows. By the button labels set there, 1, 9 and 12 are buys, 2, 10 and 13
     * are sells, and 5, 6, 7 and 8 are the four margin kinds. Almost every request builder and
     * reply branch here tests it.
     */
    public int            entrustType;
    public TextView       highPriceText;
    public ImageView      accountArrow;
    public StockVo        stockVo;
    public TextView       lowPriceText;
    public CustomTextView accountText;
    public TextView       volumeText;
    public View           buyMenuAnchor;
    /**
     * pendingCode, pendingName and pendingPrice are cleared together by message 0 of handle_object
     * when the idle timer fires.
     */
    public String         pendingCode;
    public ImageView      buyIcon;
    public RelativeLayout buyMenuLayout;
    public String         pendingName;
    public ImageView      sellIcon;
    public PopupWindow    buyMenuPopup;
    public String         pendingPrice;
    public ImageView      moreIcon;
    public RelativeLayout sellMenuLayout;
    /**
     * The available quantity as text, from the quoteHolder reply, or "0" when that reply has no
     * rows. resetOrderPanel sets it to null, and the full, half, third and quarter quantity
     * actions do nothing while it is null or empty.
     */
    public String         priceText;
    public ImageView      refreshIcon;
    public PopupWindow    sellMenuPopup;
    /**
     * Read only by the total calculation for bonds with entrustType 2 when
     * TradeManager.isEnabled() is false. A value of zero or less hides the total there.
     */
    public int            fixedPrice;
    public ImageView      closeIcon;
    public RelativeLayout moreMenuLayout;
    public ImageView      switchIcon;
    public PopupWindow    moreMenuPopup;
    public boolean        keyboardShown;
    public ImageView      collapseIcon;
    public LinearLayout   quickMenuLayout;
    public String         accountType;
    public ImageView      expandIcon;
    public PopupWindow    quickMenuPopup;
    public ImageView      indexIcon;
    public String[][]     quoteTable;
    public ImageView      chartIcon;
    public ImageView      tradeIcon;
    public ImageView      hideIcon;
    public ListView       buyMenuListView;
    public View           topDivider;
    public ListView       sellMenuListView;
    public View           middleDivider;
    public ListView       moreMenuListView;
    public View           bottomDivider;
    public Dialog         confirmDialog;
    public TextView       confirmTitleText;
    public TextView       confirmAccountText;
    public TextView       confirmCodeText;
    public Dialog         changingAccountDialog;
    public LinearLayout   tradeLayout;
    public TextView       confirmNameText;
    public Toast          toast;
    public Context        context;
    public TextView       bidPriceText;
    public TextView       confirmPriceText;
    public TextView       hintText;
    public RelativeLayout headerLayout;
    public TextView       askPriceText;
    public TextView       confirmAmountText;
    public LinearLayout   quoteLayout;
    public TextView       tradeTitleText;
    public TextView       confirmTotalText;
    public String         lastMessage;
    public TextView       quoteNameText;
    public ImageView      tradeCloseIcon;
    public Button         confirmButton;
    public String         lastCode;
    public TextView       quotePriceText;
    public ImageView      priceDownButton;
    public Button         cancelButton;
    public boolean        requesting;
    public TextView       quoteChangeText;
    public ImageView      priceUpButton;
    public LinearLayout   confirmLayout;
    public boolean        accountChanged;
    public DpIndexFrameWidget dpIndexFrameWidget;
    public LinearLayout   priceLayout;
    public FrameLayout    contentFrame;
    public LinearLayout   bottomBar;
    public TextView       referencePriceText;
    public TextView       resultText;
    public RelativeLayout buyLayout;
    public LinearLayout   amountLayout;
    public int            selectedIndex;
    public ValidationRequest quoteHolder;
    public TextView       referencePriceLabel;
    public Dialog         resultDialog;
    public ValidationRequest holdingsRequest;
    public ImageView      arrowIcon;
    public EditText       priceEdit;
    public TextView       resultMessageText;
    public int            requestCount;
    public CustomTextView buyText;
    public LinearLayout   amountButtonLayout;
    public Button         resultButton;
    public ValidationRequest maxAmountRequest;
    public CustomTextView sellText;
    public LinearLayout   totalLayout;
    public Dialog         tipDialog;
    public RelativeLayout sellLayout;
    public TextView       priceLabel;
    public TextView       tipText;
    public RelativeLayout moreLayout;
    public TextView       amountLabel;
    public Button         tipConfirmButton;
    public RelativeLayout refreshLayout;
    public EditText       amountEdit;
    public Button         tipCancelButton;
    public ValidationRequest cancelRequest;
    public RelativeLayout closeLayout;
    public TextView       maxAmountText;
    public RelativeLayout switchLayout;
    public TextView       totalLabel;
    public RelativeLayout collapseLayout;
    public TextView       totalText;
    public String[]       menuLabels;
    public RelativeLayout expandLayout;
    public LinearLayout   quantityLayout;
    public String[]       sellMenuLabels;
    public RelativeLayout indexLayout;
    public Button         allButton;
    public String[]       moreMenuItems;
    public RelativeLayout chartLayout;
    public Button         halfButton;
    public String[]       quickMenuItems;
    public RelativeLayout tradeButtonLayout;
    public Button         thirdButton;
    public TextView       openPriceText;
    public Button         quarterButton;
    public TextView       closePriceText;
    public KeyboardController keyboardController;
    public int[][]        moreIcons;
    public int            currentTab = 0;
    public String[]       buyLabels = { "", "" };
    public String[]       sellLabels = { "", "" };
    // rows follow the theme (black, white), columns the trade kind
    public int[][]        buyIcons = {
            { R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black },
            { R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white } };
    public int[][]        sellIcons = {
            { R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black },
            { R.drawable.icon_ptsell_white, R.drawable.icon_rqsell_white } };
    /**
     * The number of price decimals, copied from the stock in showOrderPanel. It sets the price
     * arrow tick (4 gives 0.0001, 3 gives 0.001, anything else 0.01) and which arrow drawables
     * updatePriceButtons uses. It also becomes the rounding scale for repo totals when the stock
     * has custom decimals.
     */
    public int            priceDecimals = 2;
    /**
     * The unit remark from field 6203 of the quantity or dataSource reply, or empty when that
     * field is absent. resetOrderPanel maps "张" to "百面" and "手" to "千面" for the available-quantity
     * label, and the bond total multiplies by 1000 only while this is empty.
     */
    public String         remarkText = "";
    /**
     * Its first string is the per-lot multiplier in the stock-market total. That total stays
     * hidden while first is empty or parses to zero.
     */
    public final TextPair unitPair = new TextPair();
    /**
     * Message 3 of handle_object clears both reference price labels while this is "0" and writes
     * it into both labels otherwise.
     */
    public String         referencePrice = "0";
    public String         previousPrice = "0";
    /**
     * The current skin. BLACK has ordinal 0 and WHITE ordinal 1, and the menus, adapters, tab
     * colors and toast background all branch on it. toggleLookFace flips it.
     */
    public LookFace       theme = LookFace.BLACK;
    public FontSizeMode   fontSizeMode = FontSizeMode.NORMAL;
    public boolean        entrusting = false;
    public boolean        confirmShown = false;
    /**
     * On any broadcast it refreshes the self-select icon through notifyBroadcast. initView
     * registers selfStockReceiver, which does the same for the self-stock add-or-delete action.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StockBottomFastWidget.notifyBroadcast(StockBottomFastWidget.this);
        }
    };
    public boolean        autoRefresh = true;
    /**
     * handleResponse tells replies apart by comparing the request object with these fields by
     * identity. Each field must still hold the request it sent when the reply arrives: a new
     * request of the same kind replaces the field, and a reply to the older request then matches
     * no branch.
     */
    public ValidationRequest positionRequest = null;
    /**
     * Holds the 22028 query sent after a quoteRequest reply for types 1, 2 and 5 to 8. Its reply
     * sets pendingEntrustId, isSpecialStock and remarkText.
     */
    public ValidationRequest dataSource = null;
    /**
     * Holds the 22010 query built by sendQueryRequest. Its reply sends the stored order packet
     * again with field 6225 filled.
     */
    public ValidationRequest entrustRequest = null;
    /**
     * Requests registered through registRequestListener report here. Responses go on to
     * handleResponse. A timeout or network exception on entrustRequest first shows a message and
     * then reaches onRequestFailed, which shows its own dialog for that same request.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Requestable request, Response response) {
            StockBottomFastWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Requestable request) {
            StockBottomFastWidget widget = StockBottomFastWidget.this;
            if (request == widget.entrustRequest) {
                widget.showMessageDialog("\u59d4\u6258\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u81f3\u5f53\u65e5\u59d4\u6258\u67e5\u8be2\u754c\u9762\u67e5\u770b\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
            }
            widget.onRequestFailed(request);
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
            StockBottomFastWidget widget = StockBottomFastWidget.this;
            if (request == widget.entrustRequest) {
                widget.showMessageDialog("\u59d4\u6258\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u81f3\u5f53\u65e5\u59d4\u6258\u67e5\u8be2\u754c\u9762\u67e5\u770b\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
            }
            widget.onRequestFailed(request);
        }
    };
    /**
     * Runs UI work that other callbacks post, on the looper of the thread that built the widget.
     * Message 0 hides the trade form after idle, 1 recomputes the total, 2 queries the available
     * quantity through resetInput, and 3 looks up the price step and shows the reference price.
     * The text watchers in initViews remove a pending message before posting it again with a
     * delay, so each runs once after fast typing.
     */
    public Handler handle_object = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // Idle reset: clears the pending order values, shows bottomBar again, hides
            // tradeLayout when it exists and rebuilds the tabs for the current stock.
            if (what == 0) {
                StockBottomFastWidget widget = StockBottomFastWidget.this;
                widget.pendingPrice = null;
                widget.pendingName = null;
                widget.pendingCode = null;
                widget.bottomBar.setVisibility(View.VISIBLE);
                LinearLayout tradeLayout = StockBottomFastWidget.this.tradeLayout;
                if (tradeLayout != null) {
                    tradeLayout.setVisibility(View.GONE);
                }
                StockBottomFastWidget.this.updateMenuTabs();
            } else {
                // The default rounding scale for repo totals; it is raised to priceDecimals only
                // for stocks with custom price decimals.
                int scale = 2;
                if (what == 1) {
                    // recompute the total shown for the entered price and amount
                    if (Functions.isBondType(StockBottomFastWidget.this.stockVo.getType()) && AppConfig.isStockTradeEnabled()) {
                        if (TradeManager.isEnabled()) {
                            // An empty quantity hides the total; it does not show zero.
                            if (CommonHelper.textLength(StockBottomFastWidget.this.quantityEdit) == 0) {
                                StockBottomFastWidget.this.totalText.setVisibility(View.INVISIBLE);
                            } else {
                                StockBottomFastWidget widget = StockBottomFastWidget.this;
                                String amount = widget.quantityEdit.getText().toString();
                                BigDecimal decimal;
                                try {
                                    // This total ignores the price. With an empty remarkText the
                                    // quantity is multiplied by 1000, otherwise by 100, then
                                    // rounded half-up (mode 4) to an integer. Quantity 3 gives
                                    // 3000 with no remark and 300 with remark "张". Text that
                                    // BigDecimal rejects gives 0.
                                    BigDecimal amountDecimal = new BigDecimal(amount);
                                    decimal = widget.remarkText.equals("")
                                            ? amountDecimal.multiply(new BigDecimal("1000")).setScale(0, 4)
                                            : widget.remarkText.equals("")
                                            ? amountDecimal.multiply(new BigDecimal("100")).setScale(0, 4)
                                            : amountDecimal.multiply(new BigDecimal("100")).setScale(0, 4);
                                } catch (Exception e) {
                                    decimal = new BigDecimal(0);
                                }
                                String total = decimal.toString();
                                StockBottomFastWidget.this.totalText.setVisibility(View.VISIBLE);
                                StockBottomFastWidget.this.totalText.setText("" + total + "");
                            }
                        } else {
                            StockBottomFastWidget widget = StockBottomFastWidget.this;
                            // Sell type 2 multiplies fixedPrice by the quantity. Other types
                            // multiply the entered price, and in both cases a missing operand
                            // hides the total.
                            if (widget.entrustType == 2) {
                                if (widget.fixedPrice > 0 && CommonHelper.textLength(widget.quantityEdit) != 0) {
                                    String total = Functions.multiply(CommonHelper.appendIntText(new StringBuilder(),
                                            StockBottomFastWidget.this.fixedPrice, ""),
                                            StockBottomFastWidget.this.quantityEdit.getText().toString()).toString();
                                    StockBottomFastWidget.this.totalText.setVisibility(View.VISIBLE);
                                    CommonHelper.setTextConcat("", total, StockBottomFastWidget.this.totalText);
                                } else {
                                    StockBottomFastWidget.this.totalText.setVisibility(View.INVISIBLE);
                                }
                            } else if (!CommonHelper.textEquals(widget.priceEdit, "") && StockBottomFastWidget.this.priceEdit.length() != 0
                                    && CommonHelper.textLength(StockBottomFastWidget.this.quantityEdit) != 0) {
                                String total = Functions.multiply(StockBottomFastWidget.this.priceEdit.getText().toString(),
                                        StockBottomFastWidget.this.quantityEdit.getText().toString()).toString();
                                StockBottomFastWidget.this.totalText.setVisibility(View.VISIBLE);
                                CommonHelper.setTextConcat("", total, StockBottomFastWidget.this.totalText);
                            } else {
                                StockBottomFastWidget.this.totalText.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (Functions.isRepoType(StockBottomFastWidget.this.stockVo.getType()) && TradeManager.isEnabled()) {
                        if (!CommonHelper.textEquals(StockBottomFastWidget.this.priceEdit, "")
                                && StockBottomFastWidget.this.priceEdit.length() != 0
                                && CommonHelper.textLength(StockBottomFastWidget.this.quantityEdit) != 0) {
                            StockBottomFastWidget widget = StockBottomFastWidget.this;
                            String price = widget.priceEdit.getText().toString();
                            String amount = StockBottomFastWidget.this.quantityEdit.getText().toString();
                            if (Functions.hasCustomPriceDecimals(widget.stockVo) && TradeManager.isEnabled()) {
                                scale = widget.priceDecimals;
                            }
                            BigDecimal priceDecimal = new BigDecimal(price);
                            BigDecimal amountDecimal = new BigDecimal(amount);
                            String remark = widget.remarkText;
                            // With a non-null, empty remark the product goes through
                            // CommonHelper.divideByString with the constant "10" at that scale;
                            // any other remark only rounds it. formatDecimal then formats the
                            // result with argument 0.
                            String total = Functions.formatDecimal((remark != null && remark.equals("")
                                    ? CommonHelper.divideByString("10", priceDecimal.multiply(amountDecimal), scale, 4)
                                    : priceDecimal.multiply(amountDecimal).setScale(scale, 4)).toString(), 0, new int[0]);
                            StockBottomFastWidget.this.totalText.setVisibility(View.VISIBLE);
                            CommonHelper.setTextConcat("", total, StockBottomFastWidget.this.totalText);
                        } else {
                            StockBottomFastWidget.this.totalText.setVisibility(View.INVISIBLE);
                        }
                    } else if (StockBottomFastWidget.this.isStockMarket()) {
                        StockBottomFastWidget widget = StockBottomFastWidget.this;
                        if (widget.quantityEdit.getText().length() != 0 && widget.priceEdit.getText().length() != 0
                                && widget.unitPair.first.length() != 0 && CommonHelper.parseEditFloat(widget.priceEdit) != 0.0F
                                && CommonHelper.parseEditFloat(widget.quantityEdit) != 0.0F && Float.parseFloat(widget.unitPair.first) != 0.0F) {
                            BigDecimal priceDecimal = new BigDecimal(widget.priceEdit.getText().toString());
                            BigDecimal amountDecimal = new BigDecimal(widget.quantityEdit.getText().toString());
                            BigDecimal unitDecimal = new BigDecimal(widget.unitPair.first);
                            BigDecimal total = priceDecimal.multiply(amountDecimal).multiply(unitDecimal).setScale(2, 4);
                            widget.totalText.setVisibility(View.VISIBLE);
                            widget.totalText.setText("" + total);
                        } else {
                            widget.totalText.setVisibility(View.INVISIBLE);
                            widget.totalText.setText("");
                        }
                    } else if (!CommonHelper.textEquals(StockBottomFastWidget.this.priceEdit, "")
                            && StockBottomFastWidget.this.priceEdit.length() != 0
                            && CommonHelper.textLength(StockBottomFastWidget.this.quantityEdit) != 0) {
                        String total = Functions.multiply(StockBottomFastWidget.this.priceEdit.getText().toString(),
                                StockBottomFastWidget.this.quantityEdit.getText().toString()).toString();
                        StockBottomFastWidget.this.totalText.setVisibility(View.VISIBLE);
                        CommonHelper.setTextConcat("", total, StockBottomFastWidget.this.totalText);
                    } else {
                        StockBottomFastWidget.this.totalText.setVisibility(View.INVISIBLE);
                    }
                } else if (what == 2) {
                    // Posted after a new price or a matched account so the available quantity is
                    // queried again. resetInput checks its own preconditions and sends nothing
                    // when they fail.
                    StockBottomFastWidget.resetInput(StockBottomFastWidget.this);
                } else if (what == 3) {
                    // Runs the price-step lookup with action 0 so that priceText2 and lastPrice
                    // match the current price before the step buttons use them.
                    StockBottomFastWidget.accessSelectTab(StockBottomFastWidget.this, 0);
                    if (StockBottomFastWidget.this.referencePrice.equals("0")) {
                        StockBottomFastWidget.this.referencePriceText.setText("");
                        StockBottomFastWidget.this.referencePriceLabel.setText("");
                    } else {
                        StockBottomFastWidget widget = StockBottomFastWidget.this;
                        widget.referencePriceText.setText(widget.referencePrice);
                        widget.referencePriceLabel.setText(widget.referencePrice);
                    }
                }
            }
        }
    };

    /**
     * Every constructor calls initView, so the tab views exist right after construction; the order
     * form views come later from initViews.
     */
    public StockBottomFastWidget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Forwards a received broadcast to updateSelfSelectIcon.
     */
    public static void notifyBroadcast(StockBottomFastWidget widget) {
        widget.updateSelfSelectIcon();
    }

    /**
     * Gives other code the lazily built account-switching dialog through the private getter.
     */
    public static Dialog changingAccountDialogOf(StockBottomFastWidget widget) {
        return widget.getChangingAccountDialog();
    }

    /**
     * Forces the current activity's soft input to stay hidden and closes it for priceEdit's
     * window. priceEdit exists only after initViews, so this must not run before the order form
     * has been built.
     */
    public static void hideKeyboard(StockBottomFastWidget widget) {
        AppContext.getInstance().getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((InputMethodManager) AppContext.getInstance().getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(widget.priceEdit.getWindowToken(), 0);
    }

    /**
     * Builds the switching dialog once and reuses it. handleAccountEntrust shows it while a switch
     * runs, and onSuccess and onError cancel it.
     */
    private Dialog getChangingAccountDialog() {
        if (changingAccountDialog == null) {
            (changingAccountDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar))
                    .setContentView(R.layout.trade_relogin_dialog);
            changingAccountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            changingAccountDialog.setCancelable(true);
        }
        return changingAccountDialog;
    }

    // keeps the system soft keyboard from showing when the field gets focus
    private void setInputType(EditText editText) {
        AppContext.getInstance().getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Method method = null;
        try {
            // Tries the public setShowSoftInputOnFocus first and the older name
            // setSoftInputShownOnFocus second. If neither method exists or the call fails, the
            // field falls back to the TYPE_NULL input type, which also keeps the system keyboard
            // away.
            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
        } catch (Exception e) {
            try {
                method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            } catch (NoSuchMethodException e2) {
                method = null;
            }
        }
        if (method != null) {
            method.setAccessible(false);
            try {
                method.invoke(editText, false);
            } catch (Exception e) {
                editText.setInputType(InputType.TYPE_NULL);
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Picks the arrow drawables from two inputs. priceDecimals chooses the set (4 gives the
     * pressed "4" pair, 3 the "2" pair, anything else the plain pair), and buy-side types 1, 5, 7,
     * 9 and 12 take red while the rest take blue. priceDecimals 3 with entrustType 2 gives the
     * blue2 pair. setUpDown writes the same two views, so whichever of them runs last decides.
     */
    public final void updatePriceButtons() {
        if (this.priceDecimals == 4) {
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7
                    || this.entrustType == 9 || this.entrustType == 12) {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            } else {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            }
        } else if (this.priceDecimals == 3) {
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7
                    || this.entrustType == 9 || this.entrustType == 12) {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
            } else {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
            }
        } else {
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7
                    || this.entrustType == 9 || this.entrustType == 12) {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
            } else {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

    /** The counterpart of showWidget: the index frame stops its periodic requests. */
    public void onHide() {
        // The index frame comes from the layout, so it is null-checked. Removing its listener from
        // configItems undoes the addConfigItem call in showWidget.
        if (this.dpIndexFrame != null) {
            this.dpIndexFrame.autoRequestAdapter.stop();
            NetworkManager.getInstance().configItems.remove(this.dpIndexFrame.networkListener);
        }
    }

    /** Closes the order panel, so the bar's tabs show again (nothing to do before it was built). */
    public void hideTitle() {
        if (this.orderPanel != null) {
            this.orderPanel.setVisibility(GONE);
            this.tabLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Brings the bar above its siblings and tells tradeViewListener true when tradeLayout exists
     * and is visible, false otherwise. It then restarts the index frame's periodic requests and
     * network listener that onHide stopped.
     */
    public void showWidget() {
        bringToFront();
        if (this.tradeViewListener != null && this.tradeLayout != null
                && this.tradeLayout.getVisibility() == VISIBLE) {
            this.tradeViewListener.onResult2(true);
        } else if (this.tradeViewListener != null) {
            this.tradeViewListener.onResult2(false);
        }

        if (this.dpIndexFrame != null) {
            this.dpIndexFrame.autoRequestAdapter.startAutoRequestPeriod();
            NetworkManager.getInstance().addConfigItem(this.dpIndexFrame.networkListener);
        }
    }

    /**
     * 查询账户信息
     */
    public final void requestAccountInfo() {
        // The first two characters of the stock code are its market prefix; the rest is the bare
        // code sent in field 1036.
        String code = this.stockVo.getCode().substring(2);
        if (code == null) {
            return;
        }
        // Nothing is requested until the trade layer reports ready.
        if (!TradeManager.isReady()) {
            return;
        }

        // Stock-market codes first ask for the price-step table with requestQuote (1 for Shanghai
        // codes, 0 otherwise). They then send a 12670 query whose reply is the dealRequest branch
        // of handleResponse.
        if (isStockMarket()) {
            requestQuote(Functions.isShanghaiCode(this.stockVo.getCode()) ? 1 : 0);

            RequestPacket  requestPacket = TradeManager.createRequest("12670");
            String tzzh = Functions.stripMarket(this.stockVo.getCode());
            requestPacket.params.put("1036", tzzh);
            String str_1021 = Functions.isShanghaiCode(this.stockVo.getCode()) ? "21" : "17";
            requestPacket.params.put("1021", str_1021);
            String sptc = Functions.isShanghaiCode(this.stockVo.getCode()) ? "1" : "0";
            requestPacket.params.put("6738", sptc);
            requestPacket.params.put("2315", "3");

            DataPacket[] dataPackets1 = {new DataPacket(requestPacket.build())};
            this.dealRequest = new ValidationRequest(dataPackets1);
            registRequestListener(this.dealRequest);

            // Only login state 5 sends the query. Any other state goes through netException, and
            // because onRequestFailed reacts only to entrustRequest, the query is dropped with no
            // message.
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance().sendRequest(dealRequest);
            } else {
                netException(this.dealRequest, null);
            }
            return;
        }

        // Other markets send an 11102 query with the market prefix and the bare code. Its reply is
        // the quoteRequest branch, which also starts the dataSource query.
        RequestPacket  requestPacket = TradeManager.createRequest("11102");
        String market = this.stockVo.getCode().substring(0, 2);
        requestPacket.params.put("1003", market);
        requestPacket.params.put("1036", code);

        DataPacket[] dataPackets2 = {new DataPacket(requestPacket.build())};
        this.quoteRequest = new ValidationRequest(dataPackets2);
        registRequestListener(this.quoteRequest);
        if (TradeLoginManager.getInstance().state == 5) {
            NetworkManager.getInstance().sendRequest(this.quoteRequest);
        } else {
            netException(this.quoteRequest, null);
        }
    }

    /**
     * Writes the available-quantity text into maxAmountText, which is the same view as
     * actionLabel, so it replaces the label set by resetOrderPanel. It waits for priceText. The
     * format arguments depend on the entrust type group (sells 2, 6 and 8; types 10 and 13; buys
     * 1, 5 and 7; the rest) and on whether the stock is a bond or repo with trading enabled.
     */
    public void updateMaxAmountText() {
        if (this.priceText == null) {
            return;
        }
        String s;
        String remark = remarkText;
        if (TextUtils.equals("", remark)) {
            s = "";
        } else if (TextUtils.equals("", remark)) {
            s = "";
        } else {
            s = "";
        }
        if (this.entrustType == 2 || this.entrustType == 6 || this.entrustType == 8) {
            if ((AppConfig.isStockTradeEnabled() && Functions.isBondType(this.stockVo.getType()) || Functions.isRepoType(this.stockVo.getType()))
                    && TradeManager.isEnabled()) {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), s));
            } else {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), remarkText));
            }
        } else if (this.entrustType == 10 || this.entrustType == 13) {
            this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText)));

        } else if (this.entrustType == 5 || this.entrustType == 7 || this.entrustType == 1) {

            if ((AppConfig.isStockTradeEnabled() && Functions.isBondType(this.stockVo.getType()) || Functions.isRepoType(this.stockVo.getType()))
                    && TradeManager.isEnabled()) {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), s));
            } else {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), remarkText));
            }

        } else {
            this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText)));
        }
    }

	/**
	 * The stock class set by updateMenuTabs: 0 A-share, 1 fund, 2 foreign, 3 isHkStock, 4
	 * isHhStock, 5 futures, 6 index, 7 other, 8 type 1 or 16 on market 12, 9 tradable bond, 10
	 * NEEQ, 11 BJ, 12 star board. isQuickMode tests for 10 and isSpecialMode for 11.
	 */
	public int mode = 0;

	public RelativeLayout rootLayout;

	/**
	 * Each of these popups is built on first use by its show method and then reused. A call while
	 * the popup is showing dismisses it instead of showing it again.
	 */
	public PopupWindow buySellPopup;

	public PopupWindow marginPopup;

	public PopupWindow morePopup;

	public PopupWindow sharePopup;

	/*布局*/
	public RelativeLayout layoutU;

	public LinearLayout bottomLayout;

	public RelativeLayout bottomBar2;

	public RelativeLayout layoutPrice;

	public RelativeLayout centerLayout;

	public RelativeLayout buyButton;

	public RelativeLayout cancelLayout;

	public Button actionButton;

	public LinearLayout contentLayout;

	public TextView nameView;

	public TextView rateView;

	public TextView actualDayView;

	public TextView hfTabText;

	public RelativeLayout buySellPopContent;

	public RelativeLayout marginPopContent;

	public ListView buySellList;

	public ListView marginList;

	public BuyOrSellAdapter buySellAdapter;

	public BuyOrSellAdapter marginAdapter;

	public LinearLayout dpIndexLayout;

	public TextView changeView;

	public TextView changeView2;

	public ImageView arrowView;

	public TextView amountText2;

	public LinearLayout sharePopContent;

	public DpIndexFrameWidget dpIndexFrame;

	public PopupWindow popupWindow;

	public RelativeLayout morePopContent;

	public ListView moreList;

	public BuyOrSellAdapter moreAdapter;

	/**
	 * Labels of the margin menu. With a trade login, position 0 opens order type 6 and position 1
	 * opens type 8.
	 */
	public String[] defaultTexts = { "担保卖出", "融券卖出" };

// 设置主题
	public ImageView jbImg;

	public final void showBuySellMenu() {

        // Built once. The labels, icons and click listener set here stay for every later call;
        // only the theme styling below is applied again each time.
        if (buySellPopup == null) {
            buySellPopup = new PopupWindow(context);
            buySellPopup.setWidth(LayoutParams.WRAP_CONTENT);
            buySellPopup.setHeight(LayoutParams.WRAP_CONTENT);
            buySellPopup.setFocusable(true);
            buySellPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            buySellPopContent = (RelativeLayout) RelativeLayout.inflate(getContext(),
                    R.layout.fest_trade_buyorsell_pop_layout, null);
            buySellList = (ListView) buySellPopContent.findViewById(R.id.trade_list);
            buySellList.setDivider(null);
            buySellAdapter = new BuyOrSellAdapter(context);
            buySellAdapter.string = buyLabels;
            buySellAdapter.image = buyIcons;
            buySellList.setAdapter(buySellAdapter);
            buySellPopup.setContentView(buySellPopContent);
            buySellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Without a trade login, a tap asks TradeManager to log in and open trade
					// screen 17 or 3. With a login it opens the inline order form for type 5 or 7.
					if (!TradeManager.isLoggedIn()) {
						if (position == 0) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 17);
						} else if (position == 1) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 3);
						}
					} else {
					    if (position == 0) {
                            accessSwitchTradeType(StockBottomFastWidget.this, 5);
                        } else if (position == 1) {
                            accessSwitchTradeType(StockBottomFastWidget.this, 7);
                        }
                    }
                    if (buySellPopup.isShowing()) {
                        buySellPopup.dismiss();
                    }
                }
            });
        }
        // Theme styling runs on every call, so a skin change made while the popup was closed shows
        // on the next open.
        switch (theme) {
			case BLACK:
				buySellList.setSelector(getResources().getDrawable(
						R.drawable.bg_fest_trade_menu_tab_menu_black));
				buySellPopContent.setBackgroundResource(R.drawable.popshow_bg_black);
				break;
			case WHITE:
				buySellList.setSelector(getResources().getDrawable(
						R.drawable.bg_fest_trade_menu_tab_menu_white));
				buySellPopContent.setBackgroundResource(R.drawable.popshow_bg_white);
				break;
		}
		if (buySellPopup.isShowing()) {
			buySellPopup.dismiss();
		} else {
			// The list is sized to one item height per label, and the popup is raised above
			// buyButton by that height plus 4/3 of an item height. With item_height 50 px and two
			// labels: height 100, lift 100 + (50 / 3) × 4 = 164, because the integer division
			// truncates before the multiply. The x shift centres the list's layout width over the
			// button.
			buySellList.getLayoutParams().height = ((int) getResources().getDimension(
					R.dimen.item_height)) * buyLabels.length;
			int offset = (buySellList.getLayoutParams().width - buyButton.getWidth()) / 2;
			buySellPopup.showAsDropDown(buyButton, -offset,
					-buySellList.getLayoutParams().height - (int)getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}

	public final void showMoreMenu() {
        // Built once, so the filtered items and icons follow the stock that was current at the
        // first open, even after setStockVo changes the stock.
        if (morePopup == null) {
            morePopup = new PopupWindow(context);
            morePopup.setWidth(LayoutParams.WRAP_CONTENT);
            morePopup.setHeight(LayoutParams.WRAP_CONTENT);
            morePopup.setFocusable(true);
            morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            morePopContent = (RelativeLayout) RelativeLayout.inflate(getContext(),R.layout.fest_trade_buyorsell_pop_layout, null);
            moreList = (ListView) morePopContent.findViewById(R.id.trade_list);
            moreList.setDivider(null);

            moreMenuItems = getResources().getStringArray(R.array.stock_bottom_more_menu);
            //非沪深且为8662版本，或不支持该功能时，去掉定盘设置
            boolean isfind = false;
            // Java precedence reads this as (not HS and channel 8662) or no Youpin support.
            if ((!stockVo.isHS()) && AppConfig.getChannelId() == 8662 || !getResources().getBoolean(R.bool.isSupportYoupin)) {
                //先判断找出是否包含定盘设置

                for (int i = 0; i < moreMenuItems.length; i++) {
                    if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                        isfind = true;
                    }
                }

                if(isfind){
                    // The copy is exactly one shorter than the source, so this filter expects the
                    // entry to appear once.
                    String[] temp = new String[moreMenuItems.length - 1];
                    int position = 0;
                    for (int i = 0; i < moreMenuItems.length; i++) {
                        if (!moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                            temp[position] = moreMenuItems[i];
                            position++;
                        }
                    }
                    moreMenuItems = temp;
                }
            }

            // Row 0 holds black-theme icons and row 1 white-theme icons. A label that matches none
            // of the known strings keeps icon id 0.
            moreIcons = new int[2][moreMenuItems.length];
            for (int i = 0; i < moreMenuItems.length; i++) {
                if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_menu_share))) {
                    moreIcons[0][i] = R.drawable.icon_share_black;
                    moreIcons[1][i] = R.drawable.icon_share_white;
                } else if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_menu_yujing))) {
                    moreIcons[0][i] = R.drawable.icon_yujing_black;
                    moreIcons[1][i] = R.drawable.icon_yujing_white;
                } else if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {
                    moreIcons[0][i] = R.drawable.icon_robot_black;
                    moreIcons[1][i] = R.drawable.icon_robot_white;
                } else if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_menu_tzzm))) {
                    moreIcons[0][i] = R.drawable.icon_tjzzm_black;
                    moreIcons[1][i] = R.drawable.icon_tjzzm_white;
                } else if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_menu_hf))) {
                    moreIcons[0][i] = R.drawable.icon_hf_black;
                    moreIcons[1][i] = R.drawable.icon_hf_white;
                } else if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                    moreIcons[0][i] = R.drawable.icon_cssz_light;
                    moreIcons[1][i] = R.drawable.icon_cssz_light;
                } else if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                    moreIcons[0][i] = R.drawable.icon_set_black;
                    moreIcons[1][i] = R.drawable.icon_set_white;
                }

            }

            moreAdapter = new BuyOrSellAdapter(context);
            moreAdapter.string = moreMenuItems;
            moreAdapter.image = moreIcons;
            moreList.setAdapter(moreAdapter);
            morePopup.setContentView(morePopContent);
            moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are recognised by their visible text, some against string literals and
                    // some against string resources. Renaming an array entry or a resource string
                    // changes what a tap does.
                    if (moreMenuItems[position].equals("分享")) {
                        showShareMenu();
                    } else if (moreMenuItems[position].equals("预警")) {
                        openWarnScreen();
                    } else if (moreMenuItems[position].equals(context.getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {

                        String url = "";
                        // Channel 8646 reads a JSON config from preferences, loading it from the
                        // asset file and caching it there on first use, and appends the stock code
                        // to its CDZQDiagnosisStockURL value. Other channels build a fixed URL
                        // with the code appended.
                        if (AppConfig.getChannelId() == 8646) {
                            PreferenceStore store = PreferenceStore.getInstance(context);
                            String value = store.getString("CD_PUBLIC_OBJECT");
                            if (TextUtils.isEmpty(value)) {
                                try {
                                    InputStream is = context.getAssets().open(
                                            "8646_WebService.txt");
                                    value = Functions.readStream(is);
                                    store.putString2("CD_PUBLIC_OBJECT", value);
                                } catch (IOException e) {
                                    Functions.printException(e);
                                }
                            }
                            try {
                                JSONObject object = new JSONObject(value);
                                url = object.getString("CDZQDiagnosisStockURL");
                                url += ("&CDZQCODE=" + stockVo.getCode());
                            } catch (JSONException e) {
                                // 配置无法解析时 url 保持为空
                            }
                        } else {
                            url = CommonHelper.newBuilder("http://stock-robot.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=")
                                    .append(stockVo.getCode()).toString();
                        }

                        StockNavigator.openUrl(url, context, null, null);

                    } else if(moreMenuItems[position].equals("添至桌面")){
                        Functions.addToDesktop(context,stockVo);
                    } else if(moreMenuItems[position].equals("换肤")){
                        StockBottomFastWidget.this.toggleLookFace();
                    }
                    else if (moreMenuItems[position].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                        Intent intent = new Intent();
                        intent.setClass(context, SettingKlineIndicator.class);
                        context.startActivity(intent);
                    } else if (moreMenuItems[position].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                        //点击定盘设置

                        if (!TradeManager.isLoggedIn()) {
                            // Without a trade login this starts the login. With one, redirect
                            // service 5019 opens function 10070 with the stock's code, name and
                            // market type.
                            TradeManager.startLogin(0);
                        } else {
                            Intent mIntent = new Intent();
                            Bundle bundle = CommonHelper.newStringBundle("funcId", "10070");

                            bundle.putString("stockCode", stockVo.getCode());
                            bundle.putString("stockName", stockVo.getName());
                            bundle.putString("stockMarket", stockVo.getMarketType() + "");

                            mIntent.putExtras(bundle);
							RedirectHelper.getRedirectIntent(new RedirectServiceData(context, mIntent, 5019));
                        }
                    }
                    // Every tap closes the popup after its action has run.
                    if (morePopup.isShowing()) {
                        morePopup.dismiss();
                    }

                }
            });
        }
        switch (theme) {
            case BLACK:
                moreList.setSelector(getResources()
                        .getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
                morePopContent.setBackgroundResource(R.drawable.popshow_bg_black);
                break;
            case WHITE:
                moreList.setSelector(getResources()
                        .getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
                morePopContent.setBackgroundResource(R.drawable.popshow_bg_white);
                break;
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            moreList.getLayoutParams().height = ((int) getResources().getDimension(
                    R.dimen.item_height)) * moreMenuItems.length;
            // Placed by the same rule as the buy menu, anchored to centerLayout, which is the same
            // view as moreTab.
            int offset = (moreList.getLayoutParams().width - centerLayout.getWidth()) / 2;
            morePopup.showAsDropDown(centerLayout, -offset,
                    -moreList.getLayoutParams().height - (int)getResources().getDimension(R.dimen.item_height) / 3 * 4);
        }
    }

    /**
     * The sell-side counterpart of showBuySellMenu. Logged-out taps ask for trade screen 18 or 4,
     * logged-in taps open order type 6 or 8, and the popup is anchored to layoutPrice, which is
     * the same view as sellTab.
     */
    public final void showMarginMenu() {
		if (marginPopup == null) {
			marginPopup = new PopupWindow(context);
			marginPopup.setWidth(LayoutParams.WRAP_CONTENT);
			marginPopup.setHeight(LayoutParams.WRAP_CONTENT);
			marginPopup.setFocusable(true);
			marginPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			marginPopContent = (RelativeLayout) RelativeLayout.inflate(getContext(),
					R.layout.fest_trade_buyorsell_pop_layout, null);
			marginList = (ListView) marginPopContent.findViewById(R.id.trade_list);
			marginList.setDivider(null);
			marginAdapter = new BuyOrSellAdapter(context);
			marginAdapter.string = defaultTexts;
			marginAdapter.image = sellIcons;
			marginList.setAdapter(marginAdapter);
			marginPopup.setContentView(marginPopContent);
			marginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!TradeManager.isLoggedIn()) {
						if (position == 0) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 18);
						} else if (position == 1) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 4);
						}
					} else if (position == 0) {
                        accessSwitchTradeType(StockBottomFastWidget.this, 6);
                    } else if (position == 1) {
                        accessSwitchTradeType(StockBottomFastWidget.this, 8);
                    }
					if (marginPopup.isShowing()) {
						marginPopup.dismiss();
					}
				}
			});
		}
		switch (theme) {
			case BLACK:
				marginList.setSelector(getResources().getDrawable(
						R.drawable.bg_fest_trade_menu_tab_menu_black));
				marginPopContent.setBackgroundResource(R.drawable.popshow_bg_black);
				break;
			case WHITE:
				marginList.setSelector(getResources().getDrawable(
						R.drawable.bg_fest_trade_menu_tab_menu_white));
				marginPopContent.setBackgroundResource(R.drawable.popshow_bg_white);
				break;
		}
		if (marginPopup.isShowing()) {
			marginPopup.dismiss();
		} else {
			marginList.getLayoutParams().height = ((int) getResources().getDimension(
					R.dimen.item_height)) * defaultTexts.length;
			int offset = (marginList.getLayoutParams().width - layoutPrice.getWidth()) / 2;
			marginPopup.showAsDropDown(layoutPrice, -offset,
					-marginList.getLayoutParams().height - (int)getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}

	public interface StateCallback {
		void onStateChanged(boolean state);
	}

	public class TextTriple {
		public String first;
		public String second;
		public String third;
	}

	/**
	 * Built once. Its four text views send clicks to onClick, where the cancel view calls this
	 * method again and so dismisses the showing popup. It opens full width at the bottom of
	 * rootLayout.
	 */
	public void showShareMenu() {
		if (sharePopup == null) {
			sharePopup = new PopupWindow(context);
			CommonHelper.setPopupBackground(0, sharePopup);
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
			final LayoutInflater inflater = LayoutInflater.from(context);
			sharePopContent = (LinearLayout) inflater.inflate(R.layout.popupwindow_share_new, null,
					false);
			TextView pyqView = (TextView) sharePopContent.findViewById(R.id.sharePengyou);
			TextView wxView = (TextView) sharePopContent.findViewById(R.id.shareWeixing);
			TextView wbView = (TextView) sharePopContent.findViewById(R.id.shareWeiBo);
			TextView cancalView = (TextView) sharePopContent.findViewById(R.id.cancelView);
			wbView.setOnClickListener(this);
			wxView.setOnClickListener(this);
			pyqView.setOnClickListener(this);
			cancalView.setOnClickListener(this);
			sharePopup.setContentView(sharePopContent);
			sharePopup.setWidth(LayoutParams.MATCH_PARENT);
			sharePopup.setHeight(LayoutParams.WRAP_CONTENT);
			CommonHelper.setPopupBackground(0XFFFF0000, sharePopup);
		}
		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

    /**
     * Shown by the buy and sell tabs when TradeManager.tradeMode is 2, in place of any order form.
     */
    public final void showOptionAccountDialog() {
		BaseDialog baseDialog = new BaseDialog();
		baseDialog.title = "提示信息";
		baseDialog.hasTitle = true;
		baseDialog.content = "当前为个股期权账号，不支持快买快卖功能，请切换其他账号。";
		baseDialog.confirmText = "确定";
		baseDialog.hasConfirmButton = true;
		baseDialog.confirmListener = null;
		CommonHelper.showDialog(baseDialog);
	}

    /**
     * 停止大盘指数的刷新并收起所有弹出菜单
     */
    public void clearAccountState() {
		// Unlike onHide, this also removes the index request from the auto adapter. It leaves
		// sharePopup as it is.
		if (dpIndexFrame != null) {
			dpIndexFrame.autoRequestAdapter.stop();
			dpIndexFrame.autoRequestAdapter.removeRequest(dpIndexFrame.indexRequest);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (buySellPopup != null && buySellPopup.isShowing()) {
			buySellPopup.dismiss();
		}
        if (marginPopup != null && marginPopup.isShowing()) {
			marginPopup.dismiss();
		}
        if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
		}
	}

    public TextView moreText;

    public TextView warningText;

    public ToggleListener listener;

    public TextView switchText;

    public TextView refreshText;

    public TextView hfText;

    public TextView shareText;

    public StockVo stockVo2;

    public TextView disclaimerText;

    public TextView customText;

    public String extrString;

    public ImageView cancelIcon;

    public String priceString;

    public ImageView extraIcon;

    public ImageView warningIcon;

    public ImageView hfIcon;

    public ImageView shareIcon;

    public ImageView disclaimerIcon;

    public View divider1;

    public View divider2;

    public View divider3;

    /**
     * The same view as bottomPanel. Both stay null until initViews, which is why showOrderPanel
     * and img_close build the views first when it is null.
     */
    public LinearLayout orderPanel;

    public Context mContext;

    public LinearLayout quoteMenuLayout;

    public TextView actualDaysText;

    public TextView accountTitleText;

    public TextView accountValueText;

    public LinearLayout leftActionLayout;

    public LinearLayout tabLayout;

    public TextView infoText;

    public RelativeLayout tradeMenuLayout;

    public LinearLayout rightActionLayout;

    /**
     * The day count from setActualDay. showOrderPanel shows it for repo stocks when it is nonzero,
     * and the confirm dialog shows "--" for zero.
     */
    public int actualDay;

    public CustomTextView accountNameText;

    public LinearLayout optionLayout;

    public CustomTextView accountIdText;

    public RelativeLayout buyTab;

    public TextView statusText;

    public RelativeLayout sellTab;

    public RelativeLayout cancelTab;

    public RelativeLayout warningTab;

    public RelativeLayout moreTab;

    public RelativeLayout refreshTab;

    public TextView needCapitalText;

    public RelativeLayout hfTab;

    public String[] hkMenuItems;

    public RelativeLayout shareTab;

    public String[] hhMenuItems;

    public RelativeLayout disclaimerTab;

    public String[] otherMenuItems;

    public RelativeLayout customTab;

    public Button tradeButton;

    public TextView cancelText;

    public KeyboardController mNumberKeyboard;

    public String[] sellTypeNames = {"担保卖出", "融券卖出"};

    /**
     * Set from the dataSource reply for entrustType 1 when field 6001 is "2" and field 1123 is
     * "1". showOrderPanel clears it before asking again.
     */
    public boolean isSpecialStock = false;

    /**
     * The tests below run in a fixed order and the first match wins. A stock that passes two of
     * them takes the earlier mode, so reordering them changes which tabs a stock gets.
     */
    public void updateMenuTabs() {
        if (this.stockVo == null) {
            return;
        }
        // Classify the stock; the mode decides which bottom tabs are shown.
        if (Functions.isAStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 0;
        } else if (Functions.isFund(this.stockVo.getType())) {
            this.mode = 1;
        } else if (Functions.isFutures(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 5;
        } else if (Functions.isHkStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 3;
        } else if (Functions.isHhStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 4;
        } else if (Functions.isForeignStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 2;
        } else if (Functions.isIndex(this.stockVo.getType())) {
            this.mode = 6;
        } else if ((this.stockVo.getType() == 1 || this.stockVo.getType() == 16) && this.stockVo.getMarketType() == 12) {
            this.mode = 8;
        } else if (Functions.isTradableBond(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 9;
        } else if (AppConfig.supportsNeeqByTransferWay() && AppConfig.getBrokerId() != 8682 && Functions.isNeeqStock(this.stockVo.getType(), this.stockVo.getMarketType()) && Functions.isSupportedTransferWay(this.stockVo.getTransferWay())) {
            this.mode = 10;
        } else if (AppConfig.supportsNeeqTrade() && AppConfig.getBrokerId() != 8682 && Functions.isNeeqStock(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.mode = 10;
        } else if (!Functions.isExcludedStock(this.stockVo) && (this.stockVo.getCode().startsWith("BJ") || Functions.isBjExtendedStatus(this.stockVo.getStockExtendedStatus()))) {
            this.mode = 11;
        } else if ((this.stockVo.getMarketType() == 0 || this.stockVo.getMarketType() == 1) && Functions.isStarBoard(this.stockVo.getType())) {
            this.mode = 12;
        } else {
            this.mode = 7;
        }
        if (this.stockVo != null) {
            // Tradable modes show the buy, sell, warning and more tabs; the cancel tab appears
            // only for broker 8659. These modes query the account and take idle callbacks, and
            // with a trade login the account strip replaces the index strip.
            switch (this.mode) {
                case 0:
                case 1:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    this.buyTab.setVisibility(View.VISIBLE);
                    this.sellTab.setVisibility(View.VISIBLE);
                    if (AppConfig.getBrokerId() == 8659) {
                        this.cancelTab.setVisibility(View.VISIBLE);
                    } else {
                        this.cancelTab.setVisibility(View.GONE);
                    }
                    this.warningTab.setVisibility(View.VISIBLE);
                    this.moreTab.setVisibility(View.VISIBLE);
                    this.refreshTab.setVisibility(View.GONE);
                    this.hfTab.setVisibility(View.GONE);
                    this.shareTab.setVisibility(View.GONE);
                    this.disclaimerTab.setVisibility(View.GONE);
                    this.customTab.setVisibility(View.GONE);
                    requestAccountInfo();
                    IdleLogoutTask.getInstance(getContext()).idleListener = this;
                    if (TradeManager.isTradeLoggedIn()) {
                        this.quoteMenuLayout.setVisibility(View.GONE);
                        this.tradeMenuLayout.setVisibility(View.VISIBLE);
                        refreshOptionItems(); // the account area's number, name and list of the other accounts
                        break;
                    }
                    // quoteMenuLayout is the index strip and tradeMenuLayout the account strip
                    // (see initView). Each branch leaves exactly one of the two visible.
                    this.quoteMenuLayout.setVisibility(View.VISIBLE);
                    this.tradeMenuLayout.setVisibility(View.GONE);
                    break;
                // Display-only modes: each entry of the menu array turns on the tab whose label
                // contains it. The chain stops at the first matching tab, so one entry never turns
                // on two tabs.
                case 2:
                case 5:
                case 6:
                case 7:
                    if (this.otherMenuItems == null) {
                        this.otherMenuItems = getResources().getStringArray(R.array.stock_bottom_others_menu);
                    }
                    this.buyTab.setVisibility(View.GONE);
                    this.sellTab.setVisibility(View.GONE);
                    this.cancelTab.setVisibility(View.GONE);
                    this.moreTab.setVisibility(View.VISIBLE);
                    this.warningTab.setVisibility(View.GONE);
                    this.refreshTab.setVisibility(View.GONE);
                    this.hfTab.setVisibility(View.GONE);
                    this.shareTab.setVisibility(View.GONE);
                    this.disclaimerTab.setVisibility(View.GONE);
                    this.customTab.setVisibility(View.GONE);
                    for (String menuItem : this.otherMenuItems) {
                        if (CommonHelper.textContains(this.warningText, menuItem)) {
                            this.warningTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.refreshText, menuItem)) {
                            this.refreshTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.hfText, menuItem)) {
                            this.hfTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.shareText, menuItem)) {
                            this.shareTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.disclaimerText, menuItem)) {
                            this.disclaimerTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.customText, menuItem)) {
                            this.customTab.setVisibility(View.VISIBLE);
                        }
                    }
                    // Clearing the idle listener means the idle timeout hides nothing for these
                    // stocks.
                    IdleLogoutTask.getInstance(getContext()).idleListener = null;
                    this.quoteMenuLayout.setVisibility(View.VISIBLE);
                    this.tradeMenuLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    if (this.hkMenuItems == null) {
                        this.hkMenuItems = getResources().getStringArray(R.array.stock_bottom_hk_menu);
                    }
                    this.buyTab.setVisibility(View.GONE);
                    this.sellTab.setVisibility(View.GONE);
                    this.cancelTab.setVisibility(View.GONE);
                    this.warningTab.setVisibility(View.GONE);
                    this.refreshTab.setVisibility(View.GONE);
                    this.hfTab.setVisibility(View.GONE);
                    this.shareTab.setVisibility(View.GONE);
                    this.disclaimerTab.setVisibility(View.GONE);
                    this.customTab.setVisibility(View.GONE);
                    for (String menuItem : this.hkMenuItems) {
                        if (CommonHelper.textContains(this.warningText, menuItem)) {
                            this.warningTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.refreshText, menuItem)) {
                            this.refreshTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.hfText, menuItem)) {
                            this.hfTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.shareText, menuItem)) {
                            this.shareTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.disclaimerText, menuItem)) {
                            this.disclaimerTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.customText, menuItem)) {
                            this.customTab.setVisibility(View.VISIBLE);
                        }
                    }
                    IdleLogoutTask.getInstance(getContext()).idleListener = null;
                    this.quoteMenuLayout.setVisibility(View.VISIBLE);
                    this.tradeMenuLayout.setVisibility(View.GONE);
                    break;
                // Mode 4 shows buy and sell only when the build flag enables fast trading. It
                // still queries the account but takes no idle callbacks.
                case 4:
                    if (this.hhMenuItems == null) {
                        this.hhMenuItems = getResources().getStringArray(R.array.stock_bottom_hh_menu);
                    }
                    this.quoteMenuLayout.setVisibility(View.VISIBLE);
                    this.tradeMenuLayout.setVisibility(View.GONE);
                    if (DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_HH_STOCK_FAST_TRADE)) {
                        this.buyTab.setVisibility(View.VISIBLE);
                        this.sellTab.setVisibility(View.VISIBLE);
                        if (TradeManager.isTradeLoggedIn()) {
                            this.quoteMenuLayout.setVisibility(View.GONE);
                            this.tradeMenuLayout.setVisibility(View.VISIBLE);
                            refreshOptionItems(); // the account area's number, name and list of the other accounts
                        }
                    } else {
                        this.buyTab.setVisibility(View.GONE);
                        this.sellTab.setVisibility(View.GONE);
                    }
                    this.cancelTab.setVisibility(View.GONE);
                    this.moreTab.setVisibility(View.VISIBLE);
                    this.warningTab.setVisibility(View.GONE);
                    this.refreshTab.setVisibility(View.GONE);
                    this.hfTab.setVisibility(View.GONE);
                    this.shareTab.setVisibility(View.GONE);
                    this.disclaimerTab.setVisibility(View.GONE);
                    this.customTab.setVisibility(View.GONE);
                    for (String menuItem : this.hhMenuItems) {
                        if (CommonHelper.textContains(this.warningText, menuItem)) {
                            this.warningTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.refreshText, menuItem)) {
                            this.refreshTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.hfText, menuItem)) {
                            this.hfTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.shareText, menuItem)) {
                            this.shareTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.disclaimerText, menuItem)) {
                            this.disclaimerTab.setVisibility(View.VISIBLE);
                        } else if (CommonHelper.textContains(this.customText, menuItem)) {
                            this.customTab.setVisibility(View.VISIBLE);
                        }
                    }
                    requestAccountInfo();
                    IdleLogoutTask.getInstance(getContext()).idleListener = null;
                    break;
                default:
                    break;
            }
        }
        // A build flag can hide the more tab after any mode has chosen to show it.
        if (!DzhApplication.instance.getResources().getBoolean(R.bool.IS_SUPPORT_HQ_BOTTOM_MORE)) {
            this.moreTab.setVisibility(View.GONE);
        }
    }

    /**
     * Applies text colors, icons and backgrounds for ordinal 0 (black) or 1 (white); any other
     * ordinal leaves the views untouched. switchText and warningText are one view, so that view's
     * color comes from the switchText call.
     */
    public final void applyTheme() {
        int ordinal = this.theme.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                buyText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                sellText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                cancelText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                moreText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                switchText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                accountNameText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_account_name_text));
                refreshText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                hfText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                shareText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                disclaimerText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                customText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                buyIcon.setImageResource(R.drawable.img_fest_trade_buy_white);
                sellIcon.setImageResource(R.drawable.img_fest_trade_sell_white);
                cancelIcon.setImageResource(R.drawable.img_fest_trade_cancel_white);
                moreIcon.setImageResource(R.drawable.img_fest_more_white);
                switchIcon.setVisibility(View.VISIBLE);
                switchIcon.setImageResource(R.drawable.switch_black);
                warningIcon.setImageResource(R.drawable.stockchart_bottom_tab_warning_whitestyle);
                refreshIcon.setImageResource(R.drawable.stockchart_bottom_tab_refresh_whitestyle);
                hfIcon.setImageResource(R.drawable.stockchart_bottom_tab_hf_whitestyle);
                shareIcon.setImageResource(R.drawable.stockchart_bottom_tab_share_whitestyle);
                disclaimerIcon.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_whitestyle);
                quoteMenuLayout.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                buyTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                sellTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                cancelTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                warningTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                moreTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                refreshTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                hfTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                shareTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                disclaimerTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                customTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                divideLine1.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line1);
                divideLine2.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line2);
                divideLine3.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line3);
            }
        } else {
            buyText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            sellText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            cancelText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            moreText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            switchText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            accountNameText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_account_name_text));
            refreshText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            hfText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            shareText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            disclaimerText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            customText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            buyIcon.setImageResource(R.drawable.img_fest_trade_buy);
            sellIcon.setImageResource(R.drawable.img_fest_trade_sell);
            cancelIcon.setImageResource(R.drawable.img_fest_trade_cancel);
            moreIcon.setImageResource(R.drawable.img_fest_more_black);
            switchIcon.setVisibility(View.VISIBLE);
            switchIcon.setImageResource(R.drawable.switch_black);
            warningIcon.setImageResource(R.drawable.stockchart_bottom_tab_warning_blackstyle);
            refreshIcon.setImageResource(R.drawable.stockchart_bottom_tab_refresh_blackstyle);
            hfIcon.setImageResource(R.drawable.stockchart_bottom_tab_hf_blackstyle);
            shareIcon.setImageResource(R.drawable.stockchart_bottom_tab_share_blackstyle);
            disclaimerIcon.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_blackstyle);
            quoteMenuLayout.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            buyTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            sellTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            cancelTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            warningTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            moreTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            refreshTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            hfTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            shareTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            disclaimerTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            customTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            divideLine1.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line1);
            divideLine2.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line2);
            divideLine3.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line3);
        }
    }

    /**
     * Warns that the account is a credit account. The continue button opens the buy menu when id
     * is the buy tab's id and the margin menu when it is the sell tab's id.
     */
    public final void showCreditAccountDialog(final int id) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "提示信息";
        dialog.showTitle = true;
        dialog.content = "当前为信用账号，下单可能不成功。";
        BaseDialog.DialogListener confirmListener = () -> {
            if (id == R.id.btn_buy) {
                showBuySellMenu();
            } else if (id == R.id.btn_sell) {
                showMarginMenu();
            }
        };
        dialog.confirmText = "继续";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        dialog.cancelListener = null;
        CommonHelper.showDialogInCurrent(dialog);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key event restarts the idle timer before normal dispatch, so activity inside the
        // bar postpones onIdle.
        IdleLogoutTask.getInstance(this.context).start2();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches do the same, which covers the order form and the keypad.
        IdleLogoutTask.getInstance(this.context).start2();
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String msg) {
        // With no context the message is dropped silently.
        if (this.context != null) {
            Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the inline order form for an entrust type. The order of steps matters: the views are
     * built on first use, resetOrderPanel clears the fields and hides the price-step buttons, and
     * the type-specific styling runs after that, so types 12 and 13 show those buttons again after
     * the reset.
     */
    public final void showOrderPanel(int type) {
        // listener hears true only for stocks outside the stock-market group.
        if (this.listener != null && !isStockMarket()) {
            this.listener.onResult2(true);
        }
        if (this.orderPanel == null) {
            initViews(this.rootLayout);
        }
        this.entrustType = type;
        // Restyles the custom keypad's right button for the new type.
        if (this.inputController != null) {
            this.inputController.updateRightButtonStyle(type);
        }
        resetOrderPanel();
        this.stockNameText.setText(this.stockVo.getName());
        this.stockCodeText.setText(this.stockVo.getCode().substring(2));
        // The day-count line appears only for repo stocks with a nonzero count when repo trading
        // is supported.
        if (Functions.isRepoType(this.stockVo.getType()) && this.actualDay != 0 && AppConfig.supportsRepoTrade()) {
            this.actualDaysText.setVisibility(View.VISIBLE);
            CommonHelper.appendAndSetText(CommonHelper.newBuilder("实际占款天数:"), this.actualDay, "天", this.actualDaysText);
        } else {
            this.actualDaysText.setVisibility(View.GONE);
        }
        this.priceDecimals = this.stockVo.getmDecimalLen();
        if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7 || this.entrustType == 9 || this.entrustType == 12) {
            this.needCapitalText.setBackgroundResource(R.color.fest_trade_need_captial_buy);
            this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.tradeButton.setBackgroundResource(R.drawable.wt_button_buy);
            this.tradeButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
        } else {
            this.needCapitalText.setBackgroundResource(R.color.fest_trade_need_captial_sell);
            this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            this.quantityEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            this.tradeButton.setBackgroundResource(R.drawable.wt_button_sell);
            this.tradeButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
        }
        // Arrow style: repo stocks with repo trading use level 35 for credit accounts, and for
        // type 2 they use 35 when extraParam is "3" and 31 otherwise. Credit repo stocks elsewhere
        // use 31; everything else falls back to updatePriceButtons. extraParam still holds the
        // value from the last reply here, because the new query only starts at the end of this
        // method.
        if (AppConfig.supportsRepoTrade() && Functions.isRepoType(this.stockVo.getType())) {
            if (TradeManager.isCreditAccount()) {
                setUpDown(35);
            } else if (this.entrustType == 2) {
                if (TextUtils.equals(this.extrString, "3")) {
                    setUpDown(35);
                } else {
                    setUpDown(31);
                }
            } else {
                updatePriceButtons();
            }
        } else if (Functions.isRepoStock(this.stockVo) && TradeManager.isCreditAccount()) {
            setUpDown(31);
        } else {
            updatePriceButtons();
        }
        if (this.entrustType == 12) {
            this.leftActionLayout.setVisibility(View.VISIBLE);
            this.rightActionLayout.setVisibility(View.VISIBLE);
            this.leftActionLayout.setBackgroundResource(R.drawable.wt_button_buy);
            this.rightActionLayout.setBackgroundResource(R.drawable.wt_button_buy);
        }
        if (this.entrustType == 13) {
            this.leftActionLayout.setVisibility(View.VISIBLE);
            this.rightActionLayout.setVisibility(View.VISIBLE);
            this.leftActionLayout.setBackgroundResource(R.drawable.wt_button_sell);
            this.rightActionLayout.setBackgroundResource(R.drawable.wt_button_sell);
        }
        // Types 1, 9 and 12 get the buy label, 2, 10 and 13 the sell label, and 5 to 8 their
        // margin labels.
        if (this.entrustType == 1 || this.entrustType == 9 || this.entrustType == 12) {
            this.tradeButton.setText("买入");
        } else if (this.entrustType == 2 || this.entrustType == 10 || this.entrustType == 13) {
            this.tradeButton.setText("卖出");
        } else if (this.entrustType == 6) {
            this.tradeButton.setText("担保卖出");
        } else if (this.entrustType == 5) {
            this.tradeButton.setText("担保买入");
        } else if (this.entrustType == 8) {
            this.tradeButton.setText("融券卖出");
        } else if (this.entrustType == 7) {
            this.tradeButton.setText("融资买入");
        }
        // Swaps the tab strip for the form; hideTitle and img_close swap them back.
        this.tabLayout.setVisibility(View.GONE);
        this.orderPanel.setVisibility(View.VISIBLE);
        this.isSpecialStock = false;
        // Queries the account and prices again for the new type. The reply fills priceEdit and
        // triggers the quantity query.
        requestAccountInfo();
    }

    // Fills the amount field from the value held in priceString.
    @Override
    public void onSell() {
        // Halves the available amount. Credit markets use calcHandCount with 2, quick or special
        // transferable stocks use scaleValue with 2, and the rest round the half down to hundreds,
        // so 1050 gives (1050 / 200) × 100 = 500.
        if (this.priceString != null && !this.priceString.equals("")) {
            int price = FormatUtils.parseIntSafe(this.priceString);
            if (isCreditType()) {
                this.quantityEdit.setText("" + calcHandCount(price, 2));
            } else if ((!isQuickMode() && !isSpecialMode()) || !isTransferable()) {
                this.quantityEdit.setText("" + ((price / 200) * 100));
            } else {
                this.quantityEdit.setText("" + scaleValue(price, 2));
            }
        }
    }

    public ImageView iconView;

    public TextView cancelTabText;

    public TextView amountText;

    public View anchorView;

    public String extraParam;

    public ImageView closeImage;

    public String accountCode;

    public String accountName;

    public ImageView helpImage;

    public int limitAmount;

    public String pendingEntrustId;

    public String[][] menuItems;

    public TextView selfSelectLabel;

    public int entrustTypeTag;

    public ValidationRequest dealRequest;

    public Dialog errorDialog;

    public ValidationRequest pageRequest;

    public TextView rightLabel;

    public Button tipSureButton;

    public Dialog backInfoDialog;

    public TextView firstValueText;

    public TextView backTipText;

    public TextView limitDownText;

    public Button backSureButton;

    public Button backCancelButton;

    public TextView hintView2;

    public TextView amountView;

    public RelativeLayout infoLayout;

    public Button bcButton;

    public TextView buyTabText;

    public final TextPair priceDisplay = new TextPair();

    public ValidationRequest quoteRequest = null;

    public ValidationRequest entrustDialogRequest = null;

    /**
     * The keypad's submit key opens the confirm dialog, the same as the entrust button.
     */
    @Override
    public void onSubmit() {
        showEntrustConfirm();
    }

    // Dispatches the replies to the widget's quote, entrust, account and dialog requests.
    @Override
    public void handleResponse(Requestable request, Response response) {
        // A null response is ignored; the branches below match the request by identity.
        if (response == null)
            return;
        if (request == quoteRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                // A failed reply is dropped with no message.
                if (!responseObj.isSuccess())
                    return;
                // Field 1021 becomes extraParam and the stock's market. isCreditType compares
                // extraParam with "22".
                extraParam = responseObj.getString(0, "1021");
                stockVo.setMarket(extraParam);
                // For financial types with the supported config and online trading, the arrows are
                // restyled now that the market value is known: type 2 uses level 35 for "3" and 31
                // otherwise.
                if (AppConfig.isSupportedType() && Functions.isFinancialType(stockVo.getType())
                        && !TradeManager.isOffline()) {
                    if (entrustType == 2) {
                        if (TextUtils.equals(extraParam, "3")) {
                            setUpDown(35);
                        } else {
                            setUpDown(31);
                        }
                    } else {
                        updatePriceButtons();
                    }
                }

                String result = responseObj.getString(0, "1021");
                // Types 1, 2 and 5 to 8 also send a 22028 query for this market and code; its
                // reply is the dataSource branch.
                if (entrustType == 1 || entrustType == 2 || entrustType == 5
                        || entrustType == 6 || entrustType == 7 || entrustType == 8) {
                    if (TradeManager.isTradeReady()) {
                        if (result != null) {
                            RequestPacket packet = TradeManager.createRequest("22028");
                            packet.params.put("1021", result);
                            String stockCode = stockVo.getCode().substring(2);
                            packet.params.put("1036", stockCode);
                            packet.params.put("1026", "1");
                            packet.params.put("2315", "");
                            DataPacket[] packets = {new DataPacket(packet.toBytes())};
                            dataSource = new ValidationRequest(packets);
                            registRequestListener(dataSource);
                            NetworkManager.getInstance().sendRequest(dataSource);
                        }
                    }
                }
                // Matches a shareholder account in TradeManager.tableRows, whose column 0 is the
                // market value, column 1 the account name and column 2 a flag. The scan runs from
                // the last row to the first; a row flagged "1" stops it, otherwise the lowest
                // matching row is kept. Rows {A,p,0}, {A,q,1}, {A,r,0} give q; rows {A,p,0},
                // {A,q,0} give p.
                if (TradeManager.tableRows != null) {
                    int activeIndex = -2;
                    for (int i = TradeManager.tableRows.length - 1; i >= 0; i--) {
                        if (TradeManager.tableRows[i][0].equals(result)) {
                            if (TradeManager.tableRows[i][2] != null
                                    && TradeManager.tableRows[i][2].equals("1")) {
                                activeIndex = i;
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                                break;
                            } else {
                                activeIndex = i;
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                            }
                        }
                    }
                    // When nothing matched and the value is "22", the same scan runs again with
                    // "3" as the market key.
                    if (activeIndex == -2 && "22".equals(extraParam)
                            && TradeManager.tableRows != null) {
                        for (int i = TradeManager.tableRows.length - 1; i >= 0; i--) {
                            if ("3".equals(TradeManager.tableRows[i][0])) {
                                if (TradeManager.tableRows[i][2] != null
                                        && TradeManager.tableRows[i][2].equals("1")) {
                                    accountCode = TradeManager.tableRows[i][0];
                                    accountName = TradeManager.tableRows[i][1];
                                    break;
                                } else {
                                    accountCode = TradeManager.tableRows[i][0];
                                    accountName = TradeManager.tableRows[i][1];
                                }
                            }
                        }
                    }
                }

                // Four prices for fillPriceEdit, in the order it expects, and two values for the
                // two price labels.
                String price0 = responseObj.getString(0, "1156");
                String price1 = responseObj.getString(0, "1167");
                String price2 = responseObj.getString(0, "1178");
                String price3 = responseObj.getString(0, "1181");
                String volStr0 = responseObj.getString(0, "1172");
                String volStr1 = responseObj.getString(0, "1173");
                // Broker 8661 takes these from the stock's own data. mData2939[1] gives the
                // precision, [4] and [5] the label values and [3] the third price. The first two
                // prices come from the level array's middle entry and the entry two before it
                // (length 10 uses indices 5 and 3), and the fourth comes from getZxj.
                if (AppConfig.getBrokerId() == 8661 && stockVo != null) {
                    int precision = 2;
                    if (stockVo.getmData2939() != null && stockVo.getmData2939().length > 5) {
                        precision = stockVo.getmData2939()[1];
                        volStr0 = formatVolume(stockVo.getmData2939()[4], precision);
                        volStr1 = formatVolume(stockVo.getmData2939()[5], precision);
                        price2 = formatVolume(stockVo.getmData2939()[3], precision);
                    }
                    if (stockVo.get2940DealsData() != null && stockVo.get2940DealsData().length > 4) {
                        price0 = formatVolume(stockVo.get2940DealsData()[
                                stockVo.get2940DealsData().length / 2], precision);
                        price1 = formatVolume(stockVo.get2940DealsData()[
                                stockVo.get2940DealsData().length / 2 - 2], precision);
                        price3 = formatVolume(stockVo.getZxj(), precision);
                    }
                }
                // Credit-type markets show the label values even when they parse as zero; the
                // others show "--" for empty or zero values.
                if (isCreditType()) {
                    if (!TextUtils.isEmpty(volStr0)) {
                        firstValueText.setText(volStr0);
                    } else {
                        firstValueText.setText("--");
                    }
                    if (!TextUtils.isEmpty(volStr1)) {
                        limitDownText.setText(volStr1);
                    } else {
                        limitDownText.setText("--");
                    }
                } else {
                    if (!TextUtils.isEmpty(volStr0)
                            && FormatUtils.parseDoubleSafe(volStr0) != 0.0D) {
                        firstValueText.setText(volStr0);
                    } else {
                        firstValueText.setText("--");
                    }
                    if (!TextUtils.isEmpty(volStr1)
                            && FormatUtils.parseDoubleSafe(volStr1) != 0.0D) {
                        limitDownText.setText(volStr1);
                    } else {
                        limitDownText.setText("--");
                    }
                }
                fillPriceEdit(price0, price1, price2, price3);
                // With no match, the first table row is used, or an empty name with the market
                // value as code when the table is empty, so that showEntrustConfirm can go ahead.
                if (accountName == null) {
                    if (TradeManager.tableRows != null && TradeManager.tableRows.length != 0) {
                        accountName = TradeManager.tableRows[0][1];
                        accountCode = TradeManager.tableRows[0][0];
                    } else {
                        accountName = "";
                        accountCode = result;
                    }
                }
                // Asks for the available quantity now that the account and price may be filled.
                handle_object.sendEmptyMessage(2);
            }
        } else if (request == dealRequest) {
            // Reply to the 12670 stock-market query: the account is matched as above, then the lot
            // size and a unit value are read.
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                extraParam = responseObj.getString(0, "1021");
                stockVo.setMarket(extraParam);

                String result = responseObj.getString(0, "1021");
                if (TradeManager.tableRows != null) {
                    for (int i = TradeManager.tableRows.length - 1; i >= 0; i--) {
                        if (TradeManager.tableRows[i][0].equals(result)) {
                            if (TradeManager.tableRows[i][2] != null
                                    && TradeManager.tableRows[i][2].equals("1")) {
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                                break;
                            } else {
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                            }
                        }
                    }
                }

                priceDisplay.second = responseObj.getString(0, "1224");
                // The lot-size line replaces the two price-label rows (bottomLayout and bottomBar
                // are ll_zt and ll_dt); resetOrderPanel shows those rows again.
                hintView2.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                CommonHelper.setJoinedText(
                        CommonHelper.newBuilder("每手股数"), priceDisplay.second, hintView2);
                // Field 6068 defaults to "2". Type 12 reads 6024 when the flag is "2" and 6025
                // otherwise, and the other types read them the other way round.
                String unitFlag = responseObj.getString(0, "6068") == null ? "2" : responseObj.getString(0, "6068");
                if (entrustType == 12) {
                    if (unitFlag.equals("2")) {
                        priceDisplay.first = responseObj.getString(0, "6024");
                    } else {
                        priceDisplay.first = responseObj.getString(0, "6025");
                    }
                } else {
                    if (unitFlag.equals("2")) {
                        priceDisplay.first = responseObj.getString(0, "6025");
                    } else {
                        priceDisplay.first = responseObj.getString(0, "6024");
                    }
                }
                String price0 = responseObj.getString(0, "1156");
                String price1 = responseObj.getString(0, "1167");
                String price2 = responseObj.getString(0, "1178");
                String price3 = responseObj.getString(0, "1181");
                fillPriceEdit(price0, price1, price2, price3);
                // If the reply's prices left priceEdit empty, the stock's own data is tried as a
                // second source.
                if (CommonHelper.isEditEmpty(priceEdit)) {
                    int[] levelData = stockVo.get2940DealsData();
                    int precision = 2;
                    if (stockVo.getmData2939() != null && stockVo.getmData2939().length > 5) {
                        precision = stockVo.getmData2939()[1];
                        price2 = formatVolume(stockVo.getmData2939()[3], precision);
                    }
                    if (levelData != null && levelData.length > 4) {
                        price0 = formatVolume(levelData[levelData.length / 2], precision);
                        price1 = formatVolume(levelData[levelData.length / 2 - 2], precision);
                        price3 = formatVolume(stockVo.getZxj(), precision);
                    }
                    fillPriceEdit(price0, price1, price2, price3);
                }
                if (accountName == null) {
                    if (TradeManager.tableRows != null && TradeManager.tableRows.length != 0) {
                        accountName = TradeManager.tableRows[0][1];
                        accountCode = TradeManager.tableRows[0][0];
                    } else {
                        accountName = "";
                        accountCode = result;
                    }
                }
                handle_object.sendEmptyMessage(2);
            }
        } else if (request == pageRequest) {
            // Reply to the price-step table query; the request's extra is the query type that
            // requestQuote was given.
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                int queryType = (Integer) request.getExtra();
                // The counter grows with every successful reply, and tables are handled only while
                // it is at most 2, which bounds the back-and-forth between the two types below.
                requestCount++;
                int rowCount = responseObj.getCount();
                if (requestCount <= 2) {
                    // An empty table borrows the other type's cached table, or asks for the other
                    // type when that cache is empty too. An empty type 1 reply with no type-0
                    // cache triggers requestQuote(0).
                    if (rowCount == 0) {
                        if (queryType == 1) {
                            if (GgtTradeMenu.pendingRows != null
                                    && GgtTradeMenu.pendingRows.length > 0) {
                                GgtTradeMenu.pendingRows2 = GgtTradeMenu.pendingRows;
                                menuItems = GgtTradeMenu.pendingRows;
                            } else {
                                requestQuote(0);
                            }
                        } else if (queryType == 0) {
                            if (GgtTradeMenu.pendingRows2 != null
                                    && GgtTradeMenu.pendingRows2.length > 0) {
                                GgtTradeMenu.pendingRows = GgtTradeMenu.pendingRows2;
                                menuItems = GgtTradeMenu.pendingRows2;
                            } else {
                                requestQuote(1);
                            }
                        }
                    } else if (queryType == 0) {
                        // Each row keeps fields 1175, 1174, 6027 and 6028 as columns 0 to 3;
                        // selectPriceLevel reads columns 0 and 1 as a price range and column 2 as
                        // its step. Type 0 fills GgtTradeMenu.pendingRows and type 1 fills
                        // pendingRows2, both static.
                        GgtTradeMenu.pendingRows = new String[rowCount][];
                        for (int i = 0; i < rowCount; i++) {
                            GgtTradeMenu.pendingRows[i] = new String[4];
                            GgtTradeMenu.pendingRows[i][0] = responseObj.getString(i, "1175");
                            GgtTradeMenu.pendingRows[i][1] = responseObj.getString(i, "1174");
                            GgtTradeMenu.pendingRows[i][2] = responseObj.getString(i, "6027");
                            GgtTradeMenu.pendingRows[i][3] = responseObj.getString(i, "6028");
                        }
                        menuItems = GgtTradeMenu.pendingRows;
                    } else if (queryType == 1) {
                        GgtTradeMenu.pendingRows2 = new String[rowCount][];
                        for (int i = 0; i < rowCount; i++) {
                            GgtTradeMenu.pendingRows2[i] = new String[4];
                            GgtTradeMenu.pendingRows2[i][0] = responseObj.getString(i, "1175");
                            GgtTradeMenu.pendingRows2[i][1] = responseObj.getString(i, "1174");
                            GgtTradeMenu.pendingRows2[i][2] = responseObj.getString(i, "6027");
                            GgtTradeMenu.pendingRows2[i][3] = responseObj.getString(i, "6028");
                        }
                        menuItems = GgtTradeMenu.pendingRows2;
                    }
                }
            }
        } else if (request == quoteHolder) {
            // Reply to the quantity query from resetInput. Types 1, 2, 5 and 6 read the amount
            // from field 1061, types 7 to 10, 12 and 13 from field 1462, and other types keep the
            // previous value. A reply with no rows gives "0".
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                if (responseObj.getCount() == 0) {
                    priceText = "0";
                } else {
                    if (entrustType != 1 && entrustType != 2
                            && entrustType != 5 && entrustType != 6) {
                        if (entrustType == 8 || entrustType == 7
                                || entrustType == 9 || entrustType == 10
                                || entrustType == 13 || entrustType == 12) {
                            priceText = responseObj.getString(0, "1462");
                        }
                    } else {
                        priceText = responseObj.getString(0, "1061");
                    }
                }
                // Financial sells also record limitAmount and the unit remark.
                if (entrustType == 2
                        && Functions.isFinancialType(stockVo.getType())) {
                    limitAmount = responseObj.getInt(0, "6211");
                    String remark = responseObj.getString(0, "6203");
                    remarkText = remark == null ? "" : remark;
                }
                updateMaxAmountText();
            }
        } else if (request == dataSource) {
            // Reply to the 22028 query; this branch does not check isSuccess. Field 6001 feeds
            // pendingEntrustId, which isMarginMode inspects.
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                pendingEntrustId = Functions.toEntrustId(responseObj.getString(0, "6001"));
                if (entrustType == 1) {
                    String caution = responseObj.getString(0, "6001");
                    String ybFlag = responseObj.getString(0, "1123");
                    caution = caution == null ? "" : caution;
                    ybFlag = ybFlag == null ? "" : ybFlag;
                    isSpecialStock = "2".equals(caution)
                            && "1".equals(ybFlag);
                }
                String remark = responseObj.getString(0, "6203");
                remarkText = remark == null ? "" : remark;
                updateMaxAmountText();
            }
        }
        // Reply to an order sent by sendEntrustRequest. A failure goes to TradeManager.handleError
        // with field 6274 when the reply has params.
        if (request == entrustDialogRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess()) {
                    Hashtable params = responseObj.params;
                    TradeManager.handleError(params == null ? "" : RequestPacket.getParam(params, "6274"),
                            (Activity) context, responseObj);
                } else if (AppConfig.getBrokerId() == 8677) {
                    // Broker 8677 shows the first of these that exists: a template from field 6220
                    // (6224 "1" loads it as a URL, "2" as inline HTML, anything else as plain
                    // text), a message from 1208, or the contract number from 1042. Confirm
                    // buttons get a StockDialogListener that holds the reply.
                    String templateUrl = responseObj.getString(0, "6220");
                    String msg = responseObj.getString(0, "1208");
                    responseObj.getString(0, "1396");
                    if (!TextUtils.isEmpty(templateUrl)) {
                        String templateMode = responseObj.getString(0, "6224");
                        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
                        dialog.checkVisible = false;
                        if (templateMode.equals("1")
                                || templateMode.equals("2")) {
                            LinearLayout binding = (LinearLayout) LayoutInflater.from(
                                    context).inflate(R.layout.dialog_webview, null);
                            WebView webView = (MyWebView) binding.findViewById(R.id.webview);
                            if (templateMode.equals("2")) {
                                webView.loadDataWithBaseURL(null, templateUrl, "text/html", "utf-8", null);
                            } else {
                                webView.loadUrl(templateUrl);
                            }
                            dialog.contentView = binding;
                        } else {
                            dialog.content = templateUrl;
                        }
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        StockDialogListener listener = new StockDialogListener(
                                this, responseObj);
                        dialog.confirmText = "确定";
                        dialog.hasConfirmButton = true;
                        dialog.confirmListener = listener;
                        dialog.setCancelButton(context.getString(R.string.cancel),
                                null);
                        dialog.setCancelable(false);
                        dialog.show(AppContext.getInstance().getTopActivity());
                    } else if (!TextUtils.isEmpty(msg)) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        dialog.content = msg;
                        dialog.setConfirmButton(context.getString(R.string.confirm),
                                new StockDialogListener(this, responseObj));
                        dialog.setCancelButton(context.getString(R.string.cancel), null);
                        dialog.setCancelable(false);
                        dialog.show(AppContext.getInstance().getTopActivity());
                    } else {
                        String orderId = responseObj.getString(0, "1042");
                        BaseDialog dialog = new BaseDialog();
                        dialog.content = CommonHelper.concatTexts(
                                "委托请求提交成功。合同号为：", orderId);
                        dialog.setConfirmButton(context.getString(R.string.confirm), null);
                        dialog.setCancelable(false);
                        dialog.show(AppContext.getInstance().getTopActivity());
                    }
                    return;
                } else {
                    // Other brokers: a 1208 message asks the user to confirm; otherwise the
                    // contract number from 1042 is shown.
                    String backInfo = responseObj.getString(0, "1208");
                    if (backInfo != null) {
                        // Built once. Its sure button passes to sendEntrustRequest the packet held
                        // as extra by the request that was being handled when the dialog was
                        // built, and sendEntrustRequest marks that packet as a resend.
                        if (backInfoDialog == null) {
                            backInfoDialog = new Dialog(context);
                            View view = LayoutInflater.from(context).inflate(
                                    R.layout.fest_trade_entrust_backinfo_dialog, null);
                            backInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            backInfoDialog.getWindow().setContentView(view);
                            backTipText = (TextView) view.findViewById(R.id.tv_tip);
                            backSureButton = (Button) view.findViewById(R.id.btn_sure);
                            backCancelButton = (Button) view
                                    .findViewById(R.id.btn_cancel);
                            backSureButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendEntrustRequest((RequestPacket) request.getExtra(), null);
                                    if (backInfoDialog.isShowing()) {
                                        backInfoDialog.dismiss();
                                    }
                                }
                            });
                            backCancelButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (backInfoDialog.isShowing()) {
                                                backInfoDialog.dismiss();
                                            }
                                        }
                                    });
                        }

                        // The sure button takes buy colors for types 1, 5, 7 and 9 and sell colors
                        // for every other type.
                        if (entrustType != 1
                                && entrustType != 5
                                && entrustType != 7
                                && entrustType != 9) {
                            backSureButton
                                    .setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
                            backSureButton.setTextColor(getResources()
                                    .getColorStateList(R.color.wt_button_sell_text_color));
                        } else {
                            backSureButton
                                    .setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
                            backSureButton.setTextColor(getResources()
                                    .getColorStateList(R.color.wt_button_buy_text_color));
                        }

                        backTipText.setText(backInfo);
                        backInfoDialog.show();
                        return;
                    } else {
                        String orderId = responseObj.getString(0, "1042");
                        // Also built once, from the same layout: the sure button is hidden and the
                        // cancel button becomes the only close button. The cancelButton field is
                        // pointed at that button.
                        if (errorDialog == null) {
                            errorDialog = new Dialog(context);
                            View view = LayoutInflater.from(context).inflate(
                                    R.layout.fest_trade_entrust_backinfo_dialog, null);
                            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            errorDialog.getWindow().setContentView(view);
                            rightLabel = (TextView) view.findViewById(R.id.tv_tip);
                            tipSureButton = (Button) view.findViewById(R.id.btn_sure);
                            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                            tipSureButton.setVisibility(View.GONE);
                            cancelButton.setText("确定");
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (errorDialog.isShowing()) {
                                        errorDialog.dismiss();
                                    }
                                }
                            });
                        }
                        CommonHelper.setTextConcat("委托请求提交成功。合同号为：",
                                orderId, rightLabel);
                        errorDialog.show();
                    }
                }
            }
        }
        // Reply to the 22010 query. A successful reply with rows sends the stored order packet
        // again, with field 6225 from the reply, or empty when the field is absent.
        if (request == entrustRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (responseObj.isSuccess() && responseObj.getCount() > 0) {
                    String income = responseObj.getStringOr(0, "6225", "");
                    sendEntrustRequest((RequestPacket) request.getExtra(),
                            income);
                }
            }
        }
    }

    /**
     * True after a reset or a picked price. The next price change then queries the quantity at
     * once and clears the flag, and later edits use the delayed query.
     */
    public boolean priceFromUser;

    public ThemeListener changeFaceListener;

    public LinearLayout addPriceLayout;

    public LinearLayout reducePriceLayout;

    public EditText quantityEdit;

    /**
     * Set false when an agreement must be checked first. The confirm button then shows a dialog
     * and sends nothing; resetOrderPanel sets it back to true.
     */
    public boolean confirmEnabled = true;

    public TextView actionLabel;

    @Override
    public void handleTimeout(Requestable request) {
        // For the order request the user is asked to check the day's order list. Every timeout
        // then goes on to onRequestFailed.
        if (request == entrustDialogRequest) {
            showMessageDialog("委托请求超时，请至当日委托查询界面查看是否提交成功。");
        }
        onRequestFailed(request);
    }

    /**
     * Fills a third of the available amount. Credit markets use calcHandCount with 3, quick or
     * special transferable stocks use scaleValue with 3, and the rest round down to hundreds, so
     * 1000 gives (1000 / 300) × 100 = 300.
     */
    @Override
    public void onQuery() {
        if (this.priceText != null && !priceText.equals("")) {
            int v = FormatUtils.parseIntSafe(this.priceText);
            if (isCreditType()) {
                quantityEdit.setText("" + calcHandCount(v, 3));
            } else if ((isQuickMode() || isSpecialMode()) && isTransferable()) {
                quantityEdit.setText("" + scaleValue(v, 3));
            } else {
                quantityEdit.setText("" + (v / 300 * 100));
            }
        }
    }

    /**
     * Opens the warning screen for the current stock. Codes with a warn index of 0 or more use
     * screen 8002 and pass the index; others use screen 8001. It needs a current activity from
     * AppContext.
     */
    public void openWarnScreen() {
        String stockCode = this.stockVo.getCode();
        String stockName = this.stockVo.getName();
        Bundle b = new Bundle();
        int type = Functions.getWarnIndex(stockCode);
        if (type >= 0) {
            b.putInt("index", type);
            b.putInt("screenId", 8002);
        } else {
            b.putInt("screenId", 8001);
        }
        b.putString("name", stockName);
        b.putString("code", stockCode);
        Activity activity = AppContext.getInstance().getCurrentActivity();
        activity.startActivity(new Intent(activity, MessageWarnScreen.class).putExtras(b));
    }

    /**
     * Clears the form before a new order: empties price, quantity and total, sets the
     * available-quantity label, drops priceText and pendingEntrustId, re-enables confirm, and sets
     * priceFromUser so that the next price text queries the quantity at once.
     */
    public final void resetOrderPanel() {
        //清空之前信息

        amountText2.setText("");
        priceEdit.setText("");
        quantityEdit.setText("");

        // The unit noun comes from remarkText of the previous reply: "张" gives "百面", "手" gives
        // "千面", and anything else gives an empty noun.
        String remarkNoun = "";
        if (TextUtils.equals("张", this.remarkText)) {
            remarkNoun = "百面";
        } else if (TextUtils.equals("手", this.remarkText)) {
            remarkNoun = "千面";
        }

        // Sell types 2, 6, 8, 10 and 13 get the sell label and the rest the buy label. Bond-like
        // stocks with face-value unit support show the unit noun, for example "可卖-百面"; other
        // stocks show shares.
        if (this.entrustType == 2 || this.entrustType == 6 || this.entrustType == 8 || this.entrustType == 10 || this.entrustType == 13) {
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

        priceText = null;
        amountText2.setText("");
        amountText2.setVisibility(INVISIBLE);
        this.priceFromUser = true;
        this.pendingEntrustId = null;
        this.confirmEnabled = true;

        // Hides the price-step buttons and the lot-size line and shows the two price-label rows
        // again, undoing the layout change made by the dealRequest reply.
        addPriceLayout.setVisibility(View.GONE);
        reducePriceLayout.setVisibility(View.GONE);
        hintView2.setVisibility(GONE);
        bottomLayout.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);

    }

    /**
     * Flips between BLACK and WHITE, storing 1 or 0 under dzh_look_face and in AppSettings2, then
     * tells changeFaceListener and recolors the status bar. The widget's own views are not
     * restyled here.
     */
    public void toggleLookFace() {
        LocalDataStore dataStore = LocalDataStore.getInstance();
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
        if (this.theme == LookFace.BLACK) {
            StatusBarUtil.setStatusBarColor2(AppContext.getInstance().getCurrentActivity(), getResources().getColor(R.color.theme_black_head_bg_color), 0);
        } else {
            StatusBarUtil.setStatusBarColor2(AppContext.getInstance().getCurrentActivity(), getResources().getColor(R.color.theme_white_head_bg_color), 0);
        }
    }

    public final boolean isSpecialMode() {
        return this.mode == 11;
    }

    /**
     * Handled like a timeout, with a network-exception message for the order request.
     */
    @Override
    public void netException(Requestable request, Exception e) {
        if (request == entrustDialogRequest) {
            showMessageDialog("委托请求异常，请至当日委托查询界面查看是否提交成功。");
        }
        onRequestFailed(request);
    }

    /**
     * Called when the suitability check cannot finish. It only informs the user; no order is sent
     * from here.
     */
    @Override
    public void onTimeout() {
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "提示信息";
        baseDialog.hasTitle = true;
        baseDialog.content = "网络或接口异常，适当性检查中断";
        baseDialog.confirmText = "确定";
        baseDialog.hasConfirmButton = true;
        baseDialog.confirmListener = null;
        CommonHelper.showDialogInCurrent(baseDialog);
    }

    public LinearLayout bottomPanel;

    public RelativeLayout fastLayout;

    /**
     * priceText2 and lastPrice are filled by selectPriceLevel: lastPrice is the step that the add
     * and reduce buttons apply, and priceText2 the step matched for the price. Both start empty,
     * so those buttons do nothing until the first lookup has run.
     */
    public String priceText2 = "";

    public String lastPrice = "";

    public TextView marketView;

    public TextView stockCodeView;

    public String[] unitNames;

    public View deliverView;

    public ListView tradeTitleList;

    public ImageView entrustAddImage;

    public RelativeLayout popupContentLayout;

    public TextView tradeEntrustSet;

    public TextView actualDayText;

    public RelativeLayout anchorLayout;

    public ActionCallback refreshListener;

    // Buy icons per theme: {normal buy, margin buy}, black theme first
    public int[][] tradeIcons = {{R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black},
            {R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white}};

    /**
     * Routes every view that uses this widget as its click listener, by id: tabs, menus, the
     * account strip, the order form buttons, the price arrows and the share items.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int priceStep;
        // The index strip toggles the index frame.
        if (id == R.id.ll_dpindex) {
            this.dpIndexFrame.toggle();
        } else if (id == R.id.trade_account_layout) {
            // The account popup is built once. A tap on a listed account switches to it, and the
            // entrust-set row, hidden for app 8650, starts a relogin with no remembered account.
            if (this.popupWindow == null) {
                this.popupWindow = new PopupWindow(this.context);
                this.popupWindow.setWidth(-2);
                this.popupWindow.setHeight(-2);
                this.popupWindow.setFocusable(true);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                this.popupContentLayout = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.fest_trade_accout_pop_layout, null);
                this.tradeTitleList = (ListView) this.popupContentLayout.findViewById(R.id.trade_title_list);
                this.anchorView = this.popupContentLayout.findViewById(R.id.entrust_set_layout);
                if (AppConfig.getAppId() == 8650) {
                    this.anchorView.setVisibility(View.GONE);
                }
                this.tradeEntrustSet = (TextView) this.popupContentLayout.findViewById(R.id.trade_entrust_set);
                this.entrustAddImage = (ImageView) this.popupContentLayout.findViewById(R.id.entrust_add_image);
                this.deliverView = this.popupContentLayout.findViewById(R.id.deliver);
                this.tradeEntrustSet.setText("");
                this.entrustAddImage.setVisibility(View.VISIBLE);
                this.accountAdapter = new AccountAdapter(getContext());
                this.tradeTitleList.setAdapter(this.accountAdapter);
                this.popupWindow.setContentView(this.popupContentLayout);
                this.anchorView.setOnClickListener(this);
                this.tradeTitleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AccountItem item = accountItems.get(position);
                        handleAccountEntrust(false, item.code, item.account);
                        popupWindow.dismiss();
                    }
                });
            }

            // priceStep is reused here as the number of visible rows, capped at 5, so seven
            // accounts give a list five items tall that scrolls. App 8650 opens the popup only
            // when there are accounts, and the divider hides when the list is empty.
            if (AppConfig.getAppId() != 8650 || this.accountItems.size() != 0) {
                this.tradeTitleList.invalidate();
                priceStep = this.accountAdapter.getCount();
                if (priceStep > 5) {
                    priceStep = 5;
                }
                if (priceStep == 0) {
                    this.deliverView.setVisibility(View.GONE);
                } else {
                    this.deliverView.setVisibility(View.VISIBLE);
                }
                int ordinal = this.theme.ordinal();
                if (ordinal == 0) {
                    this.tradeTitleList.setDivider(new ColorDrawable(getResources().getColor(R.color.trade_list_pressed)));
                    this.deliverView.setBackgroundResource(R.color.trade_list_pressed);
                    this.tradeTitleList.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
                    this.popupContentLayout.setBackgroundResource(R.drawable.popshow_bg_black);
                } else if (ordinal == 1) {
                    this.tradeTitleList.setDivider(new ColorDrawable(getResources().getColor(R.color.theme_white_stock_bottom_divide_line4)));
                    this.deliverView.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
                    this.tradeTitleList.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
                    this.popupContentLayout.setBackgroundResource(R.drawable.popshow_bg_white);
                }
                if (this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                } else {
                    this.tradeTitleList.getLayoutParams().height = ((int) getResources().getDimension(R.dimen.item_height)) * priceStep;
                    // App 8650 hides the entrust-set row, so its popup is lifted one item height
                    // less.
                    if (AppConfig.getAppId() == 8650) {
                        this.popupWindow.showAsDropDown(this.anchorLayout, 0, (-this.tradeTitleList.getLayoutParams().height) - (((int) getResources().getDimension(R.dimen.item_height)) / 3) * 4);
                    } else {
                        this.popupWindow.showAsDropDown(this.anchorLayout, 0, ((-this.tradeTitleList.getLayoutParams().height) - ((int) getResources().getDimension(R.dimen.item_height))) - (((int) getResources().getDimension(R.dimen.item_height)) / 3) * 4);
                    }
                }
            }
        } else if (id == R.id.entrust_set_layout) {
            handleAccountEntrust(true, null, null);
            if (this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        } else if (id == R.id.btn_buy) {
            // With trading enabled, TradeManager.tradeMode picks the form. Mode 1 (credit) opens
            // type 5 directly for quick, special or stock-market stocks and the buy menu
            // otherwise. Mode 0 opens type 9 for quick or special stocks, 12 for special market
            // types and 1 otherwise. Mode 2 shows the option-account notice.
            if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 1) {
                if (isQuickMode() || isSpecialMode() || isStockMarket()) {
                    showOrderPanel(5);
                } else {
                    showBuySellMenu();
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 0) {
                if (isQuickMode() || isSpecialMode()) {
                    showOrderPanel(9);
                } else if (Functions.isSpecialMarketType(this.stockVo.getMarketType())) {
                    showOrderPanel(12);
                } else {
                    showOrderPanel(1);
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 2) {
                showOptionAccountDialog();
            } else if (AppConfig.isAdjustedTrade() && isQuickMode() || isSpecialMode()) {
                // Precedence reads this as (adjusted trade and quick) or special. When trading is
                // not enabled, the trade module is asked to open with a screen code chosen by the
                // kind of stock.
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 0);
            } else if (isQuickMode() || isSpecialMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 34);
            } else if (isStockMarket()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, Functions.isPrimaryExchangeCode(this.stockVo.getCode()) ? 53 : 55);
            } else {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 0);
            }
        } else if (id == R.id.btn_sell) {
            // The sell tab mirrors the buy tab: type 6 or the margin menu, then type 10, 13 or 2.
            if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 1) {
                if (isQuickMode() || isSpecialMode() || isStockMarket()) {
                    showOrderPanel(6);
                } else {
                    showMarginMenu();
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 0) {
                if (isQuickMode() || isSpecialMode()) {
                    showOrderPanel(10);
                } else if (Functions.isSpecialMarketType(this.stockVo.getMarketType())) {
                    showOrderPanel(13);
                } else {
                    showOrderPanel(2);
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 2) {
                showOptionAccountDialog();
            } else if (AppConfig.isAdjustedTrade() && isQuickMode() || isSpecialMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 1);
            } else if (isQuickMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 35);
            } else if (isStockMarket()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, Functions.isPrimaryExchangeCode(this.stockVo.getCode()) ? 54 : 56);
            } else {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 1);
            }
        } else if (id == R.id.btn_cancel) {
            // The cancel tab opens the trade module's cancel screen: 36 for quick stocks unless
            // adjusted trade is on, and 2 otherwise.
            if (isQuickMode() && !AppConfig.isAdjustedTrade()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 36);
            } else {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 2);
            }
        } else if (id == R.id.img_close) {
            // Closing the form tells tradeViewListener false and shows the tab strip again.
            if (this.tradeViewListener != null) {
                this.tradeViewListener.onResult2(false);
            }
            if (this.bottomPanel == null) {
                initViews(this.rootLayout);
            }
            this.bottomPanel.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.img_price_down) {
            // Price down. Outside half-tick mode and outside the 3-decimal margin case the tick
            // follows priceDecimals: 4 steps 0.0001 and 3 steps 0.001 when the price is above
            // 0.001, and 2 steps 0.01 when it is above 0.01; anything else clears the field. With
            // 2 decimals, 10.00 becomes 9.99 and 0.01 becomes empty.
            if (this.priceEdit.getText().toString() != null) {
                if (!CommonHelper.editTextEquals(this.priceEdit, "")) {
                    double price = CommonHelper.parseEditDouble(this.priceEdit);
                    if (!AppConfig.isHalfTickMode() || !Functions.isHalfTickType(this.stockVo.getType())) {
                        if (!Functions.usesThreeDecimals(this.stockVo) || !TradeManager.isMarginAccount()) {
                            if (price <= 0.0010d || this.priceDecimals != 4) {
                                if (price <= 0.0010d || this.priceDecimals != 3) {
                                    if (price <= 0.01d || this.priceDecimals != 2) {
                                        this.priceEdit.setText("");
                                        return;
                                    }
                                    CommonHelper.setDiffText(price, 0.01d, "", this.priceEdit);
                                    return;
                                }
                                CommonHelper.setDiffText(price, 0.001d, "", this.priceEdit);
                                return;
                            }
                            CommonHelper.setDiffText(price, 1.0E-4d, "", this.priceEdit);
                        } else if (price > 0.0d) {
                            // 3-decimal stocks on margin accounts step by 0.001 and format to 3
                            // places; a result of zero or less clears the field.
                            float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.001d, ""));
                            this.priceEdit.setText(Functions.formatDecimal((!(priceValue <= 0.0f) ? CommonHelper.concatFloat(priceValue, "") : ""), 3, new int[0]));
                        } else {
                            this.priceEdit.setText("");
                        }
                    } else if (TradeManager.isMarginAccount()) {
                        // Half-tick mode: margin accounts step by 0.005. Type 2 steps by 0.005
                        // when extraParam is empty and by 0.001 otherwise. Other types use 0.001
                        // for 3 decimals and 0.01 for 2, and clear the field at the bottom of the
                        // range.
                        if (price > 0.0d) {
                            float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.005d, ""));
                            CharSequence charSequence = "";
                            if (!(priceValue <= 0.0f)) {
                                charSequence = CommonHelper.concatFloat(priceValue, "");
                            }
                            this.priceEdit.setText(charSequence);
                        } else {
                            this.priceEdit.setText("");
                        }
                    } else if (this.entrustType == 2) {
                        if (price > 0.0d) {
                            if (TextUtils.equals(this.extraParam, "")) {
                                float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.005d, ""));
                                CharSequence charSequence = "";
                                if (!(priceValue <= 0.0f)) {
                                    charSequence = CommonHelper.concatFloat(priceValue, "");
                                }
                                this.priceEdit.setText(charSequence);
                                return;
                            }
                            float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.001d, ""));
                            CharSequence charSequence = "";
                            if (!(priceValue <= 0.0f)) {
                                charSequence = CommonHelper.concatFloat(priceValue, "");
                            }
                            this.priceEdit.setText(charSequence);
                            return;
                        }
                        this.priceEdit.setText("");
                    } else if (price > 0.0010d && this.priceDecimals == 3) {
                        CommonHelper.setDiffText(price, 0.001d, "", this.priceEdit);
                    } else if (price <= 0.01d || this.priceDecimals != 2) {
                        this.priceEdit.setText("");
                    } else {
                        CommonHelper.setDiffText(price, 0.01d, "", this.priceEdit);
                    }
                }

            }
        } else if (id == R.id.img_price_up) {
            // Price up chooses the tick the same way as price down but has no lower bound. An
            // empty field stays empty in every branch.
            if (this.priceEdit.getText().toString() != null && !CommonHelper.editTextEquals(this.priceEdit, "")) {
                double value = CommonHelper.parseEditDouble(this.priceEdit);
                if (!AppConfig.isHalfTickMode() || !Functions.isHalfTickType(this.stockVo.getType())) {
                    if (!Functions.usesThreeDecimals(this.stockVo) || !TradeManager.isMarginAccount()) {
                        priceStep = this.priceDecimals;
                        if (priceStep == 4) {
                            CommonHelper.setSumText(value, 1.0E-4d, "", this.priceEdit);
                            return;
                        } else if (priceStep == 3) {
                            CommonHelper.setSumText(value, 0.001d, "", this.priceEdit);
                            return;
                        } else {
                            CommonHelper.setSumText(value, 0.01d, "", this.priceEdit);
                            return;
                        }
                    }
                    this.priceEdit.setText(Functions.formatDecimal(CanvasTextUtils.formatNumber(value + 0.001d, ""), 3, new int[0]));
                } else if (TradeManager.isMarginAccount()) {
                    CommonHelper.setSumText(value, 0.005d, "", this.priceEdit);
                } else if (this.entrustType == 2) {
                    if (TextUtils.equals(this.extraParam, "")) {
                        CommonHelper.setSumText(value, 0.005d, "", this.priceEdit);
                    } else {
                        CommonHelper.setSumText(value, 0.001d, "", this.priceEdit);
                    }
                } else if (this.priceDecimals == 3) {
                    CommonHelper.setSumText(value, 0.001d, "", this.priceEdit);
                } else {
                    CommonHelper.setSumText(value, 0.01d, "", this.priceEdit);
                }
            } else if (AppConfig.isHalfTickMode() && Functions.isHalfTickType(this.stockVo.getType())) {
                if (TradeManager.isMarginAccount()) {
                    this.priceEdit.setText("");
                } else if (this.entrustType == 2) {
                    if (TextUtils.equals(this.extraParam, "")) {
                        this.priceEdit.setText("");
                    } else {
                        this.priceEdit.setText("");
                    }
                } else if (this.priceDecimals == 3) {
                    this.priceEdit.setText("");
                } else {
                    this.priceEdit.setText("");
                }
            } else if (!Functions.usesThreeDecimals(this.stockVo) || !TradeManager.isMarginAccount()) {
                priceStep = this.priceDecimals;
                if (priceStep == 4) {
                    this.priceEdit.setText("");
                } else if (priceStep == 3) {
                    this.priceEdit.setText("");
                } else {
                    this.priceEdit.setText("");
                }
            } else {
                this.priceEdit.setText("");
            }
        } else if (id == R.id.ll_add_price) {
            // Add step: needs a step from an earlier lookup. The lookup runs again for the current
            // price with action 1 so the step of the band above is used: price 1 in a table
            // {0,1,0.001}, {1,100,0.01} becomes 1.01. The current price must be numeric text,
            // because addPrices has no fallback for empty text.
            if (this.priceText2.equals("") || this.lastPrice.equals("")) {
                return;
            }
            String currentPrice = "";
            if (!CommonHelper.editTextEquals(this.priceEdit, "") && !CommonHelper.editTextEquals(this.priceEdit, "")) {
                currentPrice = this.priceEdit.getText().toString();
            }
            selectPriceLevel(1);
            currentPrice = addPrices(currentPrice, this.lastPrice).toString();
            this.priceEdit.setText(currentPrice);
            this.priceEdit.setSelection(currentPrice.length());
        } else if (id == R.id.ll_reduce_price) {
            // Reduce step: action 2 picks the band below, so price 1 in the same table becomes
            // 0.999. A negative result clears the field, and subtractPrices reads empty text as
            // 1.00.
            if (this.priceText2.equals("") || this.lastPrice.equals("")) {
                return;
            }
            String currentPrice = "";
            if (!CommonHelper.editTextEquals(this.priceEdit, "") && !CommonHelper.editTextEquals(this.priceEdit, "")) {
                currentPrice = this.priceEdit.getText().toString();
            }
            selectPriceLevel(2);
            currentPrice = subtractPrices(currentPrice, this.lastPrice).toString();
            if (Float.parseFloat(currentPrice) < 0.0f) {
                currentPrice = "";
            }
            this.priceEdit.setText(currentPrice);
            this.priceEdit.setSelection(currentPrice.length());
        } else if (id == R.id.ll_zt) {
            // Copies the value of firstValueText into the price, formatted to 3 places in the
            // 3-decimal margin cases, and puts the cursor at the end.
            if (!CommonHelper.textEquals(this.firstValueText, "") && !CommonHelper.textEquals(this.firstValueText, "")) {
                if ((Functions.usesThreeDecimals(this.stockVo) || Functions.usesThreeDecimalQuote(this.stockVo)) && TradeManager.isMarginAccount()) {
                    this.priceEdit.setText(Functions.formatDecimal(this.firstValueText.getText().toString(), 3, new int[0]));
                    CommonHelper.setCursorToEndText(this.priceEdit);
                    return;
                }
                CommonHelper.copyTextToEdit(this.firstValueText, this.priceEdit);
                this.priceEdit.setSelection(this.firstValueText.getText().toString().length());
            }
        } else if (id == R.id.ll_dt) {
            // The same for the value of limitDownText.
            if (!CommonHelper.textEquals(this.limitDownText, "") && !CommonHelper.textEquals(this.limitDownText, "")) {
                if ((Functions.usesThreeDecimals(this.stockVo) || Functions.usesThreeDecimalQuote(this.stockVo)) && TradeManager.isMarginAccount()) {
                    this.priceEdit.setText(Functions.formatDecimal(this.limitDownText.getText().toString(), 3, new int[0]));
                    CommonHelper.setCursorToEndText(this.priceEdit);
                    return;
                }
                CommonHelper.copyTextToEdit(this.limitDownText, this.priceEdit);
                this.priceEdit.setSelection(this.limitDownText.getText().toString().length());
            }
        } else if (id == R.id.btn_qc) {
            // Full amount: credit markets, quick or special transferable stocks, and sell types 2,
            // 6 and 10 take priceText as it is. Other buys round down to hundreds, so 1234 becomes
            // 1200, and a non-numeric value is only logged.
            if (this.priceText != null && !this.priceText.equals("")) {
                if (isCreditType() || ((isQuickMode() || isSpecialMode()) && isTransferable())) {
                    this.quantityEdit.setText(this.priceText);
                } else if (this.entrustType == 2 || this.entrustType == 6 || this.entrustType == 10) {
                    this.quantityEdit.setText(this.priceText);
                } else if (!TextUtils.isEmpty(this.priceText) && !TextUtils.equals(this.priceText, "")) {
                    try {
                        this.quantityEdit.setText("" + (Integer.parseInt(this.priceText) / 100 * 100));
                    } catch (Exception e) {
                        DensityUtil.logError("", e);
                    }
                }
            }
        } else if (id == R.id.btn_bc) {
            // Half amount, by the same rules as onSell.
            if (this.priceText != null && !this.priceText.equals("")) {
                priceStep = FormatUtils.parseIntSafe(this.priceText);
                if (isCreditType()) {
                    this.quantityEdit.setText("" + calcHandCount(priceStep, 2));
                } else if ((isQuickMode() || isSpecialMode()) && isTransferable()) {
                    this.quantityEdit.setText("" + scaleValue(priceStep, 2));
                } else {
                    this.quantityEdit.setText("" + priceStep / 200 * 100);
                }
            }
        } else if (id == R.id.btn_sc) {
            // Third of the amount, by the same rules as onQuery.
            if (this.priceText != null && !this.priceText.equals("")) {
                priceStep = FormatUtils.parseIntSafe(this.priceText);
                if (isCreditType()) {
                    this.quantityEdit.setText("" + calcHandCount(priceStep, 3));
                } else if ((isQuickMode() || isSpecialMode()) && isTransferable()) {
                    this.quantityEdit.setText("" + scaleValue(priceStep, 3));
                } else {
                    this.quantityEdit.setText("" + priceStep / 300 * 100);
                }
            }
        } else if (id == R.id.btn_entrust) {
            showEntrustConfirm();
        } else if (id == R.id.btn_zx) {
            // Self-select toggle. With BelsaVan on and a single group, the stock is removed or
            // added, and a full group shows a tip instead; with several groups the group manager
            // screen opens. Otherwise SelfSelectedStockManager toggles membership. The icon is
            // refreshed after each in-place change.
            if (AppConfig.isBelsaVanEnabled()) {
                if (BelsaVanManager.getInstance().isSingleGroup()) {
                    if (BelsaVanManager.getInstance().isInSelectedGroup(this.stockVo.getCode())) {
                        BelsaVanManager.getInstance().removeStock(this.stockVo.getCode());
                        setDialogText("");
                    } else if (BelsaVanManager.getInstance().isGroupFull()) {
                        showMessageDialog(getResources().getString(R.string.self_group_first_max_tip));
                    } else {
                        BelsaVanManager.getInstance().addStock(this.stockVo.getCode(), this.stockVo.getName());
                        setDialogText("");
                    }
                    updateSelfSelectIcon();
                } else {
                    BelsaVanStockManage.start(getContext(), this.stockVo.getCode(), this.stockVo.getName());
                }
            } else {
                if (SelfSelectedStockManager.getInstance().exitSelfStock(this.stockVo.getCode())) {
                    SelfSelectedStockManager.getInstance().removeSelfStock(this.stockVo.getCode());
                    setDialogText("");
                } else {
                    SelfSelectedStockManager.getInstance().addSelfStock(this.stockVo.getCode(), this.stockVo.getName());
                    setDialogText("");
                }
                updateSelfSelectIcon();
            }
        } else if (id == R.id.btn_more) {
            showMoreMenu();
        } else if (id == R.id.btn_yj) {
            openWarnScreen();
        } else if (id == R.id.btn_refresh) {
            if (this.refreshListener != null) {
                this.refreshListener.onAction();
            }
        } else if (id == R.id.btn_share) {
            showShareMenu();
        } else if (id == R.id.btn_hf) {
            // The hf tab flips the skin, like the matching item in the more menu.
            StockBottomFastWidget.this.toggleLookFace();
        } else if (id == R.id.btn_sm) {
            new TipDialog(getContext()).show();
        } else if (id == R.id.shareWeixing) {
            // Both share items go through redirect service 5037 with a bundle of flags.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("", false);
            bundle.putBoolean("", true);
            intent.putExtras(bundle);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, intent, 5037));
        } else if (id == R.id.sharePengyou) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("", true);
            bundle.putBoolean("", true);
            intent.putExtras(bundle);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, intent, 5037));
        } else if (id == R.id.shareWeiBo) {
        } else {
            // Cancel in the share popup closes it through the toggle in showShareMenu.
            if (id == R.id.cancelView) {
                showShareMenu();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the widget stops receiving idle callbacks.
        IdleLogoutTask.getInstance(getContext()).idleListener = null;
    }

  public CustomTextView nameText;

  public LinearLayout topLayout;

  public RelativeLayout stockInfoLayout;

  public RelativeLayout selfSelectLayout;

  public TextView hintView;

  public ImageView cancelTabImage;

  public ImageView arrowImage;

  public TextView hintAccountType;

  public TextView hintAccount;

  public TextView priceText3;

  public TextView codeText;

  public DpIndexFrameWidget dpIndexWidget;

  public View popupContentView;

  public String[] tabTitles;

  public TextView stockNameView;

  public ImageView selfSelectIcon;

  public LinearLayout nationalDebtLayout;

  public boolean agreementNeeded;

  public boolean agreementChecked;

  public String agreementTitle;

  public String agreementText;

  public FrameLayout insideContent;

  // 为 true 时账号以掩码形式显示
  public boolean hideAccount = false;

  /**
   * When set, with the special account and special trade configs on and entrustType 1, the confirm
   * button first shows LofFundDialog and records the trade through SuitabilityFlow before it
   * submits.
   */
  public boolean specialFundMode = false;

  public LofFundDialog dialogHelper;

  @Override
  public void onSuccess() {
    // The account switch finished: the switching dialog closes, the user is told, and the account
    // strip and list are rebuilt.
    getChangingAccountDialog().cancel();
    showMessageDialog("切换账号成功。");

    // 刷新界面
    refreshOptionItems();
    WebNavigator.getInstance().finishActivities(true);
  }

  public final boolean isQuickMode() {
    return mode == 10;
  }

  /**
   * Shows the order confirmation for the current form. It refuses when no account is matched or
   * when price or quantity is empty. The dialog is built once; later calls only refresh its texts,
   * its hint area and its button style.
   */
  public final void showEntrustConfirm() {
    if (accountName == null || accountCode == null) {
      showMessageDialog("未匹配到股东账号，无法进行交易。");
      return;
    }
    if (CommonHelper.editTextLength(quantityEdit) == 0
        || CommonHelper.editTextLength(priceEdit) == 0) {
      showMessageDialog("");
      return;
    }

    if (confirmDialog == null) {
      confirmDialog = new Dialog(context);
      View contentView =
          LayoutInflater.from(context).inflate(R.layout.fest_trade_entrust_confirm_dialog, null);
      confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      confirmDialog.getWindow().setContentView(contentView);
      dialogTitleView = (TextView) contentView.findViewById(R.id.tv_title);
      accountView = (TextView) contentView.findViewById(R.id.tv_account);
      stockNameView = (TextView) contentView.findViewById(R.id.tv_stockname);
      stockCodeView = (TextView) contentView.findViewById(R.id.tv_stockcode);
      countView = (TextView) contentView.findViewById(R.id.tv_count);
      priceView = (TextView) contentView.findViewById(R.id.tv_price);
      actualDayView = (TextView) contentView.findViewById(R.id.tv_actual_day);
      actionButton = (Button) contentView.findViewById(R.id.btn_entrust);
      cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
      nationalDebtLayout = (LinearLayout) contentView.findViewById(R.id.lay_nationalDebt);
      hintView = (TextView) contentView.findViewById(R.id.tv_hint);
      insideContent = (FrameLayout) contentView.findViewById(R.id.flInsideContent);
      actionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // When a required agreement left confirmEnabled false, a tap shows a dialog and sends
          // nothing.
          if (!confirmEnabled) {
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.content = "";
            dialog.confirmText = "";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = null;
            CommonHelper.showDialogInCurrent(dialog);
            return;
          }
          // LOF path: after LofFundDialog is confirmed, the trade record goes to SuitabilityFlow
          // with the texts of the form's name and code views, then submitByMode runs with trade
          // type "1". Every other case submits with null.
          if (specialFundMode
              && AppConfig.isSpecialAccountEnabled()
              && AppConfig.isSpecialTradeEnabled()
              && entrustType == 1) {
            if (dialogHelper == null) {
              dialogHelper = new LofFundDialog((Activity) context);
            }
            dialogHelper.showDialog(
                priceText3.getText().toString(), codeText.getText().toString(), new BaseDialog.DialogListener() {
                  @Override
                  public void onListener() {

                    SuitabilityFlow.getInstance().submitTradeRecord(
                        codeText.getText().toString(),
                        priceText3.getText().toString(),
                        "1",
                        "1",
                        accountCode,
                        TradeConstants.accountId,
                        TradeConstants.accountName);
                    submitByMode(StockBottomFastWidget.this, "1");
                  }

                });
          } else {
            submitByMode(StockBottomFastWidget.this, null);
          }
        }
      });

      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      });
    }
    // 委托提示信息：
    if ((entrustType == 1 || entrustType == 5) && isMarginMode()) {
      // The hint area is used only for types 1 and 5 in margin mode. A String hint is shown as
      // text; a four-part String[] is read as title, text, a default-checked flag and a must-check
      // flag.
      Object hint = TradeManager.getTradeHint(AppContext.getInstance().getContext());
      if (hint instanceof String && !TextUtils.isEmpty((String) hint)) {
        String value = (String) hint;
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(value);
      } else if (hint instanceof String[]) {
        String[] value = (String[]) hint;
        if (value.length == 4) {
          agreementTitle = value[0];
          agreementText = value[1];
          agreementChecked = value[2].equals("1");
          agreementNeeded = value[3].equals("1");
          insideContent.setVisibility(View.VISIBLE);
          LayoutInflater layoutInflater =
              LayoutInflater.from(AppContext.getInstance().getContext());
          View view = layoutInflater.inflate(R.layout.protocol_check_item, null);
          // The agreement row is added to insideContent each time this branch runs.
          insideContent.addView(view);
          if (!TextUtils.isEmpty(agreementTitle)
              && !TextUtils.isEmpty(agreementText)
              && agreementTitle.contains("")
              && agreementTitle.contains("")) {
            // The title gets a resource prefix and a LinkSpan over part of it, and
            // LinkMovementMethod makes the span tappable. A must-check agreement disables confirm
            // and lets the check image toggle through CheckBoxClickListener.
            agreementTitle =
                getResources().getString(R.string.kcbkzz_title_startpart) + agreementTitle;
            String functionString =
                agreementTitle.substring(
                    agreementTitle.indexOf(""), agreementTitle.indexOf(""));
            SpannableString ss = new SpannableString(agreementTitle);
            int start = ss.toString().indexOf("");
            int end = ss.toString().indexOf("") + 1;
            LinkSpan span = new LinkSpan(this, functionString);
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView hintLabel = ((TextView) view.findViewById(R.id.tv_hint));
            ImageView imageView = ((ImageView) view.findViewById(R.id.img_check));
            if (agreementNeeded) {
              confirmEnabled = false;
              imageView.setVisibility(View.VISIBLE);
              imageView.setOnClickListener(new CheckBoxClickListener(this, imageView));
            }
            hintLabel.setText(ss);
            hintLabel.setMovementMethod(LinkMovementMethod.getInstance());
          }
        }
      }
    } else {
      // Other types hide both the hint and the agreement area.
      insideContent.setVisibility(View.GONE);
      hintView.setVisibility(View.GONE);
    }

    // 显示数据：
    accountView.setText(accountName);
    stockNameView.setText(stockVo.getName());
    stockCodeView.setText(stockVo.getCode().substring(2));
    countView.setText(quantityEdit.getText().toString());
    priceView.setText(priceEdit.getText().toString());

    // The day-count row shows for this stock kind when the national debt config is on; a count of
    // zero shows "--".
    if (Functions.isSZHA(stockVo.getType(), stockVo.getMarketType()) && AppConfig.isNationalDebtEnabled()) {
      nationalDebtLayout.setVisibility(View.VISIBLE);
      actualDayView.setText((actualDay == 0 ? "--" : actualDay) + "");
    } else {
      nationalDebtLayout.setVisibility(View.GONE);
    }
    String title = "", amountText = "";
    // Dialog title per type: sells 2, 10 and 13 get the sell title, and 6 and 8 get their margin
    // titles. The other titles and all button texts are empty strings.
    switch (entrustType) {
      case 1:
      case 9:
      case 12:
        amountText = "";
        title = "";
        break;
      case 2:
      case 10:
      case 13:
        amountText = "";
        title = "委托卖出确认";
        break;
      case 5:
        amountText = "";
        title = "";
        break;
      case 6:
        title = "担保品卖出确认";
        amountText = "";
        break;
      case 7:
        title = "";
        amountText = "";
        break;
      case 8:
        title = "融券卖出确认";
        amountText = "";
        break;
      default:
        amountText = "";
        break;
    }
    // The confirm button takes buy colors for types 1, 5, 7, 9 and 12.
    if (entrustType == 1
        || entrustType == 5
        || entrustType == 7
        || entrustType == 9
        || entrustType == 12) {
      actionButton.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
      actionButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
    } else {
      actionButton.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
      actionButton.setTextColor(
          getResources().getColorStateList(R.color.wt_button_sell_text_color));
    }
    // 设置标题
    dialogTitleView.setText(title);
    actionButton.setText(amountText);
    // 显示弹窗
    confirmDialog.show();
  }

  public TextView dialogTitleView;

  public TextView accountView;

  public TextView countView;

  public TextView priceView;

  /**
   * True when margin trading is configured and pendingEntrustId, from the dataSource reply,
   * converts to type code "3".
   */
  public final boolean isMarginMode() {
    return AppConfig.isMarginTradeEnabled()
        && Functions.toTypeCode(pendingEntrustId).equals("3");
  }

  /**
   * Tests the stock's transfer way; the quantity helpers use it together with quick and special
   * modes.
   */
  public final boolean isTransferable() {
    return Functions.isSpecialTransferWay(stockVo.getTransferWay());
  }

  /**
   * extraParam holds field 1021 from the last account reply, and "22" marks the credit case.
   * setStockVo sets it to null, so this is false until a reply arrives.
   */
  public final boolean isCreditType() {
    return "22".equals(extraParam);
  }

  /**
   * Rebuilds the account list and the strip's two text views from TradeDatabase.savedAccounts,
   * reading rows from the last to the first. Column 0 is the type, column 2 the account and column
   * 6, when present, a title.
   */
  public void refreshOptionItems() {
    accountItems = new ArrayList<>();
    AccountInfo current = TradeLoginManager.getInstance().account;
    String[][] accounts = TradeDatabase.savedAccounts;
    if (accounts != null && accounts.length > 0) {
      for (int index = accounts.length - 1; index >= 0; index--) {
        String[][] allAccounts = TradeDatabase.savedAccounts;
        String account = allAccounts[index][2];
        String type = allAccounts[index][0];
        String title;
        if (allAccounts[index].length > 6) {
          title = allAccounts[index][6];
        } else {
          title = "";
        }
        // Rows of type "1" are skipped under credit login.
        if (type.equals("1")) {
          if (AppConfig.isCreditLogin()) {
            continue;
          }
          title = CommonHelper.joinText(title, "");
        }
        // A row is listed unless it is the credit account under credit login. While logged in, it
        // must also differ from a present current account in number or type; when logged out every
        // remaining row is listed. While logged in, the current account is therefore left out.
        if ((!AppConfig.isCreditLogin() || !TradeConstants.creditAccountId.equals(account))
            && (TradeManager.isLoggedIn() && current != null
                && (!current.accountNo.equals(account) || !("" + current.type).equals(type))
                || !TradeManager.isLoggedIn())) {
          AccountItem item = new AccountItem();
          item.account = account;
          item.title = title;
          item.code = type;
          accountItems.add(item);
        }
      }
    }
    // accountText gets the account name and nameText the account id, masked when hideAccount is
    // set. Channel 8606 with loginType 1 shows the credit account id.
    if (!TradeManager.isLoggedIn()) {
      accountText.setText("");
      nameText.setText("");
    } else if (AppConfig.getChannelCode() == 8606 && TradeManager.loginType == 1) {
      accountText.setText(TradeConstants.accountName);
      if (hideAccount) {
        nameText.setText(FormatUtils.maskString(TradeConstants.creditAccountId));
      } else {
        nameText.setText(TradeConstants.creditAccountId);
      }
    } else {
      if (current.type == 1) {
        accountText.setText(TradeConstants.accountName + "");
      } else {
        accountText.setText(TradeConstants.accountName);
      }
      if (hideAccount) {
        nameText.setText(FormatUtils.maskString(TradeConstants.accountId));
      } else {
        nameText.setText(TradeConstants.accountId);
      }
    }
  }

  /**
   * Shows whether the stock is self-selected, with black or white drawables chosen by theme
   * ordinal. With the custom theme flag on, a single BelsaVan group gives add or delete icons and
   * several groups a contain or plain icon; otherwise SelfSelectedStockManager decides. With no
   * stock nothing changes.
   */
  public final void updateSelfSelectIcon() {
    if (stockVo != null) {
      switch (theme.ordinal()) {
        case 0:
          if (AppConfig.isThemeCustomEnabled()) {
            if (BelsaVanManager.SingletonHolder.INSTANCE.isSingleGroup()) {
              if (BelsaVanManager.SingletonHolder.INSTANCE.isInSelectedGroup(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
                selfSelectLabel.setText("");
              } else {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
                selfSelectLabel.setText("");
              }
            } else {
              if (BelsaVanManager.SingletonHolder.INSTANCE.isInAnyGroup(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_contain);
              } else {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_black);
              }
              selfSelectLabel.setText("");
            }
          } else {
            if (SelfSelectedStockManager.getInstance().exitSelfStock(stockVo.getCode())) {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
              selfSelectLabel.setText("");
            } else {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
              selfSelectLabel.setText("");
            }
          }
          selfSelectLabel.setTextColor(getResources().getColor(
              R.color.theme_black_stock_bottom_text));
          break;
        case 1:
          if (AppConfig.isThemeCustomEnabled()) {
            if (BelsaVanManager.SingletonHolder.INSTANCE.isSingleGroup()) {
              if (BelsaVanManager.SingletonHolder.INSTANCE.isInSelectedGroup(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                selfSelectLabel.setText("");
              } else {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                selfSelectLabel.setText("");
              }
            } else {
              if (BelsaVanManager.SingletonHolder.INSTANCE.isInAnyGroup(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_contain);
              } else {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_white);
              }
              selfSelectLabel.setText("");
            }
          } else {
            if (SelfSelectedStockManager.getInstance().exitSelfStock(stockVo.getCode())) {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
              selfSelectLabel.setText("");
            } else {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
              selfSelectLabel.setText("");
            }
          }
          selfSelectLabel.setTextColor(getResources().getColor(
              R.color.theme_white_stock_bottom_text));
          break;
      }
    }
  }

  /**
   * Switches the bar to a new stock: hides the order form, shows the tab strip, and forgets the
   * matched account and market value so that replies for the new stock set them. It then refreshes
   * the self-select icon and the tabs; for tradable modes the tab update also starts the account
   * query.
   */
  public void setStockVo(StockVo vo) {
    // bottomPanel is null until the order form has been built once.
    if(bottomPanel != null) {
      bottomPanel.setVisibility(View.GONE);
    }

    if(bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
      if (tradeViewListener != null) {
        tradeViewListener.onResult2(false);
      }
    }
    contentLayout.setVisibility(View.VISIBLE);
    this.stockVo = vo;
    if(Functions.isSZHA(vo.getType(),stockVo.getMarketType())){
      AppConfig.isNationalDebtEnabled();
    }

    this.accountName = null;
    this.accountCode = null;
    this.extraParam = null;

    updateSelfSelectIcon();

    updateMenuTabs();
  }

  /**
   * A market-type test on the current stock; stockVo must already be set.
   */
  public final boolean isStockMarket() {
    return Functions.isStockMarketType(stockVo.getMarketType());
  }

  public void setTradeViewShowState(ToggleListener e) {
    this.tradeViewListener = e;
  }

  public void setChangeFaceListener(ThemeListener e) {
    this.changeFaceListener = e;
  }

  public void setRefreshListener(ActionCallback e) {
    this.refreshListener = e;
  }

  /**
   * The value that showOrderPanel and the confirm dialog show; set it before the form opens.
   */
  public void setActualDay(int actualDay) {
    this.actualDay = actualDay;
  }

  /**
   * Requests go through requestAdapter, whose overrides pass replies on to handleResponse.
   */
  @Override
  public void registRequestListener(Requestable request) {
    requestAdapter.registRequestListener(request);
  }

  @Override
  public void removeRequest(Requestable request) {
    requestAdapter.removeRequest(request);
  }

  @Override
  public void sendRequest(Requestable request) {
    requestAdapter.sendRequest(request);
  }

  @Override
  public void setAutoRequest(Requestable request) {
    requestAdapter.setAutoRequest(request);
  }

  /**
   * Lets the popup listeners open the order form for a type.
   */
  public static void accessSwitchTradeType(StockBottomFastWidget widget, int type) {
    widget.showOrderPanel(type);
  }

  /**
   * Lets the handler run the price-step lookup.
   */
  public static void accessSelectTab(StockBottomFastWidget widget, int index) {
    widget.selectPriceLevel(index);
  }

    public RelativeLayout hfButton;

    public ImageView buyBigTabImage;

    public ImageView imageView2;

                 // 自选
    public ImageView moreTabImage;

    public ImageView refreshTabImage;

    public ImageView hfTabImage;

    public ImageView shareTabImage;

    public ImageView smTabImage;

    public View divideLine1;

    public View divideLine2;

    public View divideLine3;

    public ImageView switchImage;

    public ImageView priceDownImage;

    public ImageView priceUpImage;

    /**
     * The font size mode, read once in initView. Ordinal 0 shows the small icons with labels on
     * the buy and sell tabs, and 1 shows only the big icons. It is separate from
     * TradeManager.tradeMode, which the tab handlers read.
     */
    public FontSizeMode tradeMode = FontSizeMode.NORMAL;

    /**
     * Read from the IS_PROTECT_ACCOUNT preference in initView; when set, AccountAdapter masks
     * account numbers.
     */
    public boolean protectAccount = false;

    public TextView toastText;

    public StockBottomFastWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public StockBottomFastWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    /**
     * Inflates the bar into rootLayout and binds the tab views. Many fields are chained
     * assignments to one view (buyTab and buyButton, for example), so code that uses either name
     * changes the same view.
     */
    public final void initView(Context context) {
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.stock_bottom_layout,
                null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootLayout, params);

        dpIndexLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_dpindex);
        quoteMenuLayout = dpIndexLayout;
        priceLabel = (TextView) rootLayout.findViewById(R.id.tv_dp_name);
        changeText = (TextView) rootLayout.findViewById(R.id.tv_zs);
        amountView = (TextView) rootLayout.findViewById(R.id.tv_zdf);
        dpIndexFrame = (DpIndexFrameWidget) rootLayout.findViewById(R.id.rl_index_min);
        // tabLayout and contentLayout are the menu strip; quoteMenuLayout is the index strip and
        // tradeMenuLayout the account strip.
        tabLayout = contentLayout = (LinearLayout) rootLayout.findViewById(R.id.festmenu);
        tradeMenuLayout = anchorLayout = (RelativeLayout) rootLayout.findViewById(R.id.trade_account_layout);
        switchIcon = switchImage = (ImageView) rootLayout.findViewById(R.id.img_switch);
        accountNameText = nameText = (CustomTextView) rootLayout.findViewById(R.id.name);
        accountIdText = accountText = (CustomTextView) rootLayout.findViewById(R.id.account);

        buyTab = buyButton = (RelativeLayout) rootLayout.findViewById(R.id.btn_buy);
        sellTab = layoutPrice = (RelativeLayout) rootLayout.findViewById(R.id.btn_sell);
        cancelTab = buyLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_cancel);
        customTab = headerLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_zx);
        moreTab = centerLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_more);
        warningTab = fastLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_yj);
        refreshTab = layoutU = (RelativeLayout) rootLayout.findViewById(R.id.btn_refresh);
        hfTab = hfButton = (RelativeLayout) rootLayout.findViewById(R.id.btn_hf);
        shareTab = bottomBar2 = (RelativeLayout) rootLayout.findViewById(R.id.btn_share);
        disclaimerTab = cancelLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_sm);

        buyTabText = buyText = (CustomTextView) rootLayout.findViewById(R.id.tab_text_buy);
        marketView = sellText = (CustomTextView) rootLayout.findViewById(R.id.tab_text_sell);
        cancelText = cancelTabText = (TextView) rootLayout.findViewById(R.id.tab_text_cancel);
        customText = selfSelectLabel = (TextView) rootLayout.findViewById(R.id.tab_text_zx);
        moreText = amountText = (TextView) rootLayout.findViewById(R.id.tab_text_more);
        // switchText, warningText and changeView are one view.
        switchText = warningText = changeView = (TextView) rootLayout.findViewById(R.id.tab_text_yj);
        refreshText = nameView = (TextView) rootLayout.findViewById(R.id.tab_text_refresh);
        hfText = hfTabText = (TextView) rootLayout.findViewById(R.id.tab_text_hf);
        shareText = changeView2 = (TextView) rootLayout.findViewById(R.id.tab_text_share);
        disclaimerText = rateView = (TextView) rootLayout.findViewById(R.id.tab_text_sm);

        buyIcon = iconView = (ImageView) rootLayout.findViewById(R.id.tab_img_buy);
        buyBigTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_buy_big);
        sellIcon = arrowView = (ImageView) rootLayout.findViewById(R.id.tab_img_sell);
        imageView2 = (ImageView) rootLayout.findViewById(R.id.tab_img_sell_big);
        cancelIcon = cancelTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_cancel);
        selfSelectIcon = closeImage = (ImageView) rootLayout.findViewById(R.id.tab_img_zx);
        moreIcon = moreTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_more);
        warningIcon = helpImage = (ImageView) rootLayout.findViewById(R.id.tab_img_yj);
        refreshIcon = refreshTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_refresh);
        hfIcon = hfTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_hf);
        shareIcon = shareTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_share);
        disclaimerIcon = smTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_sm);

        divideLine1 = rootLayout.findViewById(R.id.divide_line1);
        divideLine2 = rootLayout.findViewById(R.id.divide_line2);
        divideLine3 = rootLayout.findViewById(R.id.divide_line3);

        // Every tab sends its taps to onClick, which tells them apart by id.
        dpIndexLayout.setOnClickListener(this);
        anchorLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);              // 自选
        centerLayout.setOnClickListener(this);
        fastLayout.setOnClickListener(this);
        layoutU.setOnClickListener(this);
        hfButton.setOnClickListener(this);
        bottomBar2.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // The index frame reports quotes through updateQuote, and the widget joins
        // NetworkManager's config items.
        dpIndexFrame.setDpIndexDataReceiverListener(this);
        NetworkManager.getInstance().addConfigItem(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL");
        // selfStockReceiver keeps the self-select icon current when the self-stock list changes
        // elsewhere.
        context.registerReceiver(selfStockReceiver, filter);
        // 隐藏交易账号
        protectAccount = PreferenceStore.getInstance(context).getFlag("IS_PROTECT_ACCOUNT", false);
        int ordinal = (tradeMode = AppSettings2.getInstance().fontSizeMode).ordinal();

        // Ordinal 0 shows the small icons and labels for buy and sell, 1 shows the big icons, and
        // any other ordinal keeps the layout's defaults.
        switch (ordinal) {
            case 0:
                buyBigTabImage.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                buyTabText.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                marketView.setVisibility(View.VISIBLE);
                break;
            case 1:
                buyBigTabImage.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                buyTabText.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                marketView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 广播监听，监听添加和删除自选股
     */
    public BroadcastReceiver selfStockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            StockBottomFastWidget.this.updateSelfSelectIcon();
        }
    };

    /**
     * Sets the price arrow backgrounds for the given level; some entrust types use
     * the red arrows, the others the blue ones.
     */
    public final void setUpDown(int level) {
        // change is true for sell-side types, which get blue; buy-side types 1, 5, 7, 9 and 12 get
        // red.
        boolean change = true;
        switch (entrustType) {
            case 1:
            case 5:
            case 7:
            case 9:
            case 12:
                change = false;
                break;
        }

        // Levels 21, 31, 35 and 41 each name a drawable pair, and any other level leaves the
        // arrows as they were. priceUpImage and priceDownImage are the same views that
        // updatePriceButtons sets.
        switch (level) {
            case 21:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                }
                break;
            case 31:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue2);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red2);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red2);
                }
                break;
            case 35:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue3);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                }
                break;
            case 41:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                }
                break;
        }
    }

    /**
     * Asks for the price-step table of type 0 or 1 (field 6738) when logged in. The type is stored
     * as the request's extra so the reply branch knows which table arrived. This request goes
     * through requestAdapter.sendRequest with no login-state check.
     */
    public final void requestQuote(int requestType) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket hq = TradeManager.createRequest("12678");
        hq.params.put("6028", "2");
        hq.params.put("6738", String.valueOf(requestType));
        hq.params.put("2315", "3");

        DataPacket[] dataPackets = {new DataPacket(hq.encode())};
        pageRequest = new ValidationRequest(dataPackets);
        pageRequest.extra = requestType;
        registRequestListener(pageRequest);
        sendRequest(pageRequest);
    }

    /**
     * Tries the account query again when no account has been matched yet.
     */
    @Override
    public void onReset() {
        if (accountCode == null) {
            requestAccountInfo();
        }
    }

    /**
     * Once logged in, the widget becomes the login manager's callback, so its onSuccess and
     * onError receive the result.
     */
    @Override
    public void onChanged(boolean loggedIn) {
        if (loggedIn && TradeManager.isLoggedIn()) {
            TradeLoginManager.getInstance().callback = this;
        }
    }

    /**
     * Fills in a quarter of the available quantity.
     */
    @Override
    public void onClear() {
        // Credit markets use scaleValue with 4. Ordinary or non-transferable stocks round a
        // quarter down to hundreds: 1000 gives (1000 / 400) × 100 = 200.
        if (priceText != null && !priceText.equals("")) {
            int quantity = Functions.parseInt(priceText);
            if (isCreditType()) {
                quantityEdit.setText("" + scaleValue(quantity, 4));
            } else if (!isQuickMode() && !isSpecialMode() || !isTransferable()) {
                quantityEdit.setText("" + quantity / 400 * 100);
            } else {
                quantityEdit.setText("" + scaleValue(quantity, 4));
            }
        }
    }

    /**
     * Both arguments must be decimal text. Unlike subtractPrices there is no fallback, so empty
     * text or "--" throws NumberFormatException.
     */
    public BigDecimal addPrices(String value1, String value2) {
        return new BigDecimal(value1).add(new BigDecimal(value2));
    }

    /**
     * Turns an integer price or volume from the stock's raw data into text. 0 gives "--", the sign
     * is dropped, and unit is the precision the callers read from mData2939[1]. Special stock
     * types also get three-decimal formatting when TradeManager enables it.
     */
    public String formatVolume(int volume, int unit) {
        String volStr;
        if (volume == 0) {
            return "--";
        }

        volStr = String.valueOf(Math.abs(volume));
        while (volStr.length() <= unit) {
            volStr = CommonHelper.concatTexts("", volStr);
        }

        if (unit != 0) {
            volStr = CommonHelper.appendSubstringsJoined(volStr, unit, 0, new StringBuilder(), "", unit);
        }

        if (Functions.isSpecialType(stockVo.getType()) || Functions.isSpecialStock(stockVo)) {
            if (TradeManager.isVolumeFormatEnabled()) {
                volStr = Functions
                        .formatNumber(volStr, 3, new int[0]);
            }
        }

        return volStr;
    }

    /**
     * Divides for the half, third and quarter actions, with a floor. Values up to 100 come back
     * unchanged; larger ones become value / scale but never less than 100. 1000 / 4 gives 250,
     * while 300 / 4 gives 75, which is raised to 100.
     */
    public final int scaleValue(int value, int scale) {
        if (value <= 100) {
            return value;
        } else {
            int scaled = value / scale;
            return scaled > 100 ? scaled : 100;
        }
    }

    /**
     * Fills the full available amount. Buy types round down to hundreds (1234 becomes 1200) and
     * skip "--" or other non-numeric text; sells and the credit or quick transferable cases copy
     * the value as it is.
     */
    @Override
    public void onBuy() {
        if (priceText != null && !priceText.equals("")) {
            if (isCreditType() || (isQuickMode() || isSpecialMode()) && isTransferable()) {
                quantityEdit.setText(priceText);
            } else if (entrustType != 2 && entrustType != 6 && entrustType != 10) {
                if (!TextUtils.isEmpty(priceText) && !TextUtils.equals(priceText, "--")) {
                    try {
                        int v = Integer.parseInt(priceText);
                        quantityEdit.setText(v / 100 * 100 + "");
                    } catch (Exception e) {
                        Functions.log("StockBottomFastWidget", e);
                    }
                }
            } else {
                quantityEdit.setText(priceText);
            }
        }
    }

    @Override
    public void onError(String error) {
        showMessageDialog(error);
    }

    /**
     * A null message is ignored, so callers can pass a missing value without checking it.
     */
    public void showMessageDialog(String message) {
        if (message != null) {
            BaseDialog cd = new BaseDialog();
            cd.title = "";
            cd.hasTitle = true;
            cd.content = message;
            cd.confirmText = "";
            cd.hasConfirmButton = true;
            cd.confirmListener = null;
            CommonHelper.showDialogInCurrent(cd);
        }

    }

    /**
     * Queries the available quantity for the form's type; the reply is the quoteHolder branch of
     * handleResponse. It needs a trade login and a matched account. Buy types 1, 5, 7 and 9 also
     * need a price, while types 12 and 13 are queried even with an empty price.
     */
    public static void resetInput(final StockBottomFastWidget widget) {
        RequestPacket requestPacket;
        if ((TradeManager.isLoggedIn())
                && (widget.accountName != null)
                && (widget.accountCode != null)
                && ((widget.entrustType != 1
                && widget.entrustType != 5
                && widget.entrustType != 7
                && widget.entrustType != 9)
                || (CommonHelper.editTextLength(widget.priceEdit) != 0))) {
            // Each type has its own function code: 1 and 5 use 11110, 2 uses 11146, 6 uses 12130,
            // and 7, 8, 9 and 10 use 12124 with directions 1, 2, 44 and 45. A missing extraParam
            // is sent as "0".
            if ((widget.entrustType == 1) || (widget.entrustType == 5)) {
                requestPacket = TradeManager.createRequest("11110");
                requestPacket.params.put("1021", widget.accountCode);
                requestPacket.params.put("1019", widget.accountName);
                String tempExtraText = widget.extraParam;
                if (tempExtraText == null)
                    tempExtraText = "0";
                requestPacket.params.put("1003", tempExtraText);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", widget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("1078", "0");
                requestPacket.params.put("1247", "0");
            } else if (widget.entrustType == 2) {
                requestPacket = TradeManager.createRequest("11146");
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1206", "0");
                requestPacket.params.put("1277", "1");
            } else if (widget.entrustType == 6) {
                requestPacket = TradeManager.createRequest("12130");
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1206", "0");
                requestPacket.params.put("1277", "1");
                requestPacket.params.put("1026", "2");
            } else if (widget.entrustType == 7) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1021", widget.accountCode);
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", widget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("1026", "1");
            } else if (widget.entrustType == 8) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1021", widget.accountCode);
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", widget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("1026", "2");
            } else if (widget.entrustType == 9) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1026", "44");
                requestPacket.params.put("1021", widget.accountCode);
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", widget.priceEdit.getText()
                        .toString());
            } else if (widget.entrustType == 10) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1026", "45");
                requestPacket.params.put("1021", widget.accountCode);
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", widget.priceEdit.getText()
                        .toString());
            } else {
                // The remaining types are handled only for stock-market stocks, with direction 54
                // for type 12 and 55 for the others.
                if (!widget.isStockMarket()) {
                    return;
                }
                requestPacket = TradeManager.createRequest("12124");
                String direction;
                if (widget.entrustType == 12) {
                    direction = "54";

                } else {
                    direction = "55";
                }
                requestPacket.params.put("1026", direction);
                requestPacket.params.put("1021", widget.accountCode);
                requestPacket.params.put("1019", widget.accountName);
                requestPacket.params.put("1036", widget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", widget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("2315", "3");
            }
            DataPacket[] dataPackets = {new DataPacket(requestPacket.encode())};
            widget.quoteHolder = new ValidationRequest(dataPackets);
            widget.registRequestListener(widget.quoteHolder);
            // Only login state 5 sends the query. Otherwise netException runs, and because
            // onRequestFailed does not react to quoteHolder, nothing is shown.
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance()
                        .send(widget.quoteHolder);
                return;
            }
            widget
                    .netException(widget.quoteHolder, null);
        }
    }

    /**
     * Shows a short, centred custom toast. The toast and its text view are built once, and on
     * every call the background is set again: one color for WHITE, another for any other theme.
     */
    public void setDialogText(String tips) {
        if (toast == null || toastText == null) {
            toast = new Toast(getContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);

            toastText = new TextView(getContext());
            toastText.setLayoutParams(
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            toastText.setPadding((int) getResources().getDimension(R.dimen.dip20), (int) getResources().getDimension(R.dimen.dip10),
                    (int) getResources().getDimension(R.dimen.dip20), (int) getResources().getDimension(R.dimen.dip10));
            toastText.setGravity(Gravity.CENTER);
            toastText.setTextColor(Color.WHITE);
            toastText.setBackgroundColor(0xff6b6f73);

            toast.setView(toastText);
        }
        if (theme != null && theme == LookFace.WHITE) {
            toastText.setBackgroundColor(0xd86b6f73);
        } else {
            toastText.setBackgroundColor(0xd8252d3d);
        }
        toastText.setText(tips);
        toast.show();
    }

    public View dividerLine;

    public ImageView closeImage2;

    public TextView addPriceText;

    public TextView reducePriceText;

    public RelativeLayout bottomBarLayout;

    public LinearLayout funcLayout;

    public Button qcButton;

    public Button scButton;

    public Button entrustButton;

    public KeyboardController inputController;

    public int[][] gridValues;

    /**
     * Binds the order form inside root and wires its listeners. It runs once, on the first
     * showOrderPanel or close. Like initView it gives some views several names, such as totalText,
     * needCapitalText and amountText2.
     */
    public final void initViews(View root) {
        orderPanel = bottomPanel = (LinearLayout) root.findViewById(R.id.ll_trade_content);

        stockNameText = priceText3 = (TextView) root.findViewById(R.id.tv_stock_name);
        stockCodeText = codeText = (TextView) root.findViewById(R.id.tv_stock_code);
        actualDaysText = actualDayText = (TextView) root.findViewById(R.id.tv_actualDay);

        closeImage2 = (ImageView) root.findViewById(R.id.img_close);
        priceDownButton = priceDownImage = (ImageView) root.findViewById(R.id.img_price_down);
        priceUpButton = priceUpImage = (ImageView) root.findViewById(R.id.img_price_up);
        leftActionLayout = addPriceLayout = (LinearLayout) root.findViewById(R.id.ll_add_price);
        referencePriceText = addPriceText = (TextView) root.findViewById(R.id.tv_add_price);
        rightActionLayout = reducePriceLayout = (LinearLayout) root.findViewById(R.id.ll_reduce_price);
        referencePriceLabel = reducePriceText = (TextView) root.findViewById(R.id.tv_reduce_price);
        priceEdit = (EditText) root.findViewById(R.id.et_price);
        bottomLayout = (LinearLayout) root.findViewById(R.id.ll_zt);
        bottomBar = (LinearLayout) root.findViewById(R.id.ll_dt);
        firstValueText = (TextView) root.findViewById(R.id.tv_ztj);
        limitDownText = (TextView) root.findViewById(R.id.tv_dtj);
        quantityEdit = (EditText) root.findViewById(R.id.et_count);
        maxAmountText = actionLabel = (TextView) root.findViewById(R.id.tv_avacount);
        hintView2 = (TextView) root.findViewById(R.id.tv_stock_hand_num);
        needCapitalText = totalText = amountText2 = (TextView) root.findViewById(R.id.tv_need_captial);
        funcLayout = (LinearLayout) root.findViewById(R.id.ll_func);
        qcButton = (Button) root.findViewById(R.id.btn_qc);
        bcButton = (Button) root.findViewById(R.id.btn_bc);
        scButton = (Button) root.findViewById(R.id.btn_sc);
        tradeButton = entrustButton = (Button) root.findViewById(R.id.btn_entrust);
        bottomPanel.setDrawingCacheEnabled(true);
        bottomPanel.setDrawingCacheBackgroundColor(this.context.getResources().getColor(R.color.fest_trade_bg));

        // The custom keypad starts attached to priceEdit and reports back to this widget as its
        // KeyboardListener.
        inputController = new KeyboardController(root, this.context, priceEdit);
        inputController.updateRightButtonStyle(this.entrustType);
        inputController.keyboardListener = this;
        closeImage2.setOnClickListener(this);
        priceDownImage.setOnClickListener(this);
        priceUpImage.setOnClickListener(this);
        addPriceLayout.setOnClickListener(this);
        reducePriceLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        qcButton.setOnClickListener(this);
        bcButton.setOnClickListener(this);
        scButton.setOnClickListener(this);
        entrustButton.setOnClickListener(this);

        priceEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each price change restarts the 500 ms timers for the total (1) and the price-step
            // lookup (3), so typing "10.5" quickly runs each once, 500 ms after the last key. For
            // types 1, 5, 7, 8, 9 and 12, the first change after a reset or a picked price queries
            // the quantity at once and later changes wait 2 s; other types query only on that
            // first change.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handle_object.removeMessages(1);
                handle_object.sendEmptyMessageDelayed(1, 500);
                handle_object.removeMessages(3);
                handle_object.sendEmptyMessageDelayed(3, 500);
                if (entrustType == 1 || entrustType == 5 || entrustType == 7 || entrustType == 8 || entrustType == 9 || entrustType == 12) {
                    if (s.length() == 0) {
                        return;
                    } else if (priceFromUser) {
                        priceFromUser = false;
                        handle_object.sendEmptyMessage(2);
                    } else {
                        handle_object.removeMessages(2);
                        handle_object.sendEmptyMessageDelayed(2, 2000);
                    }
                } else if (s.length() == 0) {
                    return;
                } else if (priceFromUser) {
                    priceFromUser = false;
                    handle_object.sendEmptyMessage(2);
                }
            }
        });
        quantityEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A quantity change only recomputes the total.
                handle_object.removeMessages(1);
                handle_object.sendEmptyMessageDelayed(1, 500);
            }
        });
        // The system keyboard is suppressed. Touching a field attaches the custom keypad to it and
        // hides funcLayout; returning false lets the EditText still handle the touch itself, for
        // example to place the cursor.
        setInputType(priceEdit);
        priceEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                funcLayout.setVisibility(View.GONE);
                inputController.attach(priceEdit);
                priceEdit.requestFocus();
                return false;
            }
        });
        // Losing focus shows funcLayout again and hides the keypad.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    funcLayout.setVisibility(View.GONE);
                } else {
                    funcLayout.setVisibility(View.VISIBLE);
                    inputController.hide();
                }
            }
        });
        setInputType(quantityEdit);
        quantityEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                funcLayout.setVisibility(View.GONE);
                inputController.attach(quantityEdit);
                quantityEdit.requestFocus();
                return false;
            }
        });
        quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputController.attach(quantityEdit);
                    funcLayout.setVisibility(View.GONE);
                } else {
                    funcLayout.setVisibility(View.VISIBLE);
                    inputController.hide();
                }
            }
        });

    }

    /**
     * Handles taps in the account popup. clearAccount true starts a relogin with no remembered
     * account; otherwise param is the entrust mode and value the account number to switch to. It
     * returns true in every case.
     */
    public boolean handleAccountEntrust(boolean clearAccount, String param, String value){

        Bundle ext;
        if (TradeManager.isLoggedIn()){

            // Logged in: finish the web pages, then open TradeLogin with clearaccount set and the
            // current login type.
            if(clearAccount){

                WebNavigator.getInstance().finishActivities(true);
                ext = new Bundle();
                ext.putBoolean("clearaccount", true);
                ext.putInt("type", TradeManager.loginType);
                WebNavigator.getInstance().setBundle(ext);
                Intent intent = new Intent(this.context, TradeLogin.class);

                intent.putExtras(ext);
                this.context.startActivity(intent);

            }else{

                // Logged in with an account: the session is cleared and the saved list is searched
                // for the same number and entrust mode. A match shows the switching dialog and
                // continues the login, through a session key when that is configured, with this
                // widget as callback. With no match the login screen opens with the account filled
                // in. An empty value does nothing.
                if(!TextUtils.isEmpty(value)){

                    TradeManager.clearSession();
                    ArrayList<AccountInfo> accounts = TradeLoginManager.getInstance().accountList;
                    if (accounts != null && accounts.size() > 0) {
                        Iterator<AccountInfo> it = accounts.iterator();
                        while (it.hasNext()) {
                            AccountInfo account = it.next();
                            if (account.accountNo.equals(value) && account.accountNo.equals(value)
                                    && (account.entrustMode + "").equals(param)) {
                                getChangingAccountDialog().show();
                                if (AppConfig.useSessionKey) {
                                    TradeLoginManager.getInstance().requestSessionKey(new SwitchAccountCallback(this, this, account), false);
                                    return true;
                                }
                                TradeLoginManager manager = TradeLoginManager.getInstance();
                                manager.state = 0;
                                manager.account = account;
                                manager.callback = this;
                                manager.continueLogin();
                                return true;
                            }
                        }
                    }
                    refreshOptionItems();
                    ext = new Bundle();
                    ext.putString("account", value);
                    ext.putInt("entrust_mode", Functions.toInt(param));
                    WebNavigator.getInstance().setBundle(ext);
                    TradeManager.gotoTradeLogin(this.context, 0);
                }
            }

        }else{

            // Logged out: either clear the session and log in fresh, or open login with the
            // account and mode filled in.
            if(clearAccount){

                TradeManager.clearSession();
                WebNavigator.getInstance().finishActivities(true);
                ext = new Bundle();
                ext.putBoolean("clearaccount", true);
                WebNavigator.getInstance().setBundle(ext);
                TradeManager.gotoTradeLogin(this.context, 0);
            } else {
                ext = CommonHelper.bundleOf("account", value);
                ext.putInt("entrust_mode", Functions.toInt(param));
                WebNavigator.getInstance().setBundle(ext);
                TradeManager.gotoTradeLogin(this.context, 0);
            }
        }
        return true;
    }

    /**
     * The keypad closed, so the quick quantity buttons come back.
     */
    @Override
    public void onClose() {
        funcLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a new order with extra as field 6225.
     */
    @Override
    public void onSuccess(String extra) {
        sendEntrustRequest((RequestPacket) null, extra);

    }

    /**
     * Returns value1 − value2, reading empty text or "--" as 1.00 on either side; ("", "0.05")
     * gives 0.95. selectPriceLevel uses it for all of its comparisons.
     */
    public BigDecimal subtractPrices(String value1, String value2) {
        BigDecimal b;
        BigDecimal a;
        if (TextUtils.isEmpty(value1) || value1.equals("--")) {
            b = new BigDecimal("1.00");
        } else {
            b = new BigDecimal(value1);
        }
        if (TextUtils.isEmpty(value2) || value2.equals("--")) {
            a = new BigDecimal("1.00");
        } else {
            a = new BigDecimal(value2);
        }
        return b.subtract(a);
    }

    /**
     * The switch failed: close the switching dialog, rebuild the account list and show a message.
     */
    @Override
    public void onError(TradeLoginManager.LoginErrorType loginErrorType) {
        getChangingAccountDialog().cancel();
        refreshOptionItems();
        showMessageDialog("\u5207\u6362\u8d26\u53f7\u5931\u8d25\uff0c\u9700\u8981\u91cd\u65b0\u767b\u9646\u3002");
    }

    /**
     * Submits after confirm. When appropriateness checks are on, types 1, 5, 7, 8, 9 and 12 start
     * a check with per-type codes and the widget as callback, and do not send the order here.
     * Every other case sends the order at once. The confirm dialog closes in all cases, so it must
     * already exist.
     */
    public static void submitByMode(StockBottomFastWidget widget, String tradeType) {
        if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 1)) {
            SuitabilityFlow.getInstance().clearState();
            // For type 1, trade type "1" on broker 8646 passes code "12"; otherwise margin mode
            // passes "32" and normal mode "1". tradeType is then parsed into the flow.
            if ("1".equals(tradeType) && (AppConfig.getBrokerId() == 8646)) {
                SuitabilityFlow.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, "12", "1", "0");
            } else {
                SuitabilityFlow.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, widget.isMarginMode() ? "32" : "1", "1", "0");
            }
            SuitabilityFlow.getInstance().tradeType = Functions.parseInt(tradeType);

        } else if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 5)) {
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, widget.isMarginMode() ? "32" : "22", "1", "0");
        } else if (AppConfig.isAppropriatenessEnabled() && ((widget.entrustType == 7) || (widget.entrustType == 8))) {
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, "21", (widget.entrustType == 7) ? "10" : "11", "0");
        } else if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 9)) {
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, "11", "21", "0");
        } else if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 12)) {
            // Type 12 passes "14" or "13" depending on whether the code is a Shanghai code.
            String s = widget.stockVo.getCode();
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, Functions.isShCode(s) ? "14" : "13", "26", "3");
        } else {
            widget.sendEntrustRequest((RequestPacket) null, (String) null);
        }
        if (widget.confirmDialog.isShowing()) {
            widget.confirmDialog.dismiss();
        }
    }

    /**
     * Builds or reuses an order packet and sends it. A null packet builds a new order from the
     * form; a given packet is a resend and gets 1396 "0" and 1515 "1". Without a trade login and a
     * matched account nothing happens.
     */
    public void sendEntrustRequest(RequestPacket requestPacket, String rate) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket packet = null;
        if ((accountName != null) && (accountCode != null)) {

            if (requestPacket == null) {
                // Function codes by type: 1 and 2 use 11116 with direction 0 or 1, 5 and 6 use
                // 12134 with 0 or 1, 7 and 8 use 12026 with 1 or 2, 9 and 10 use 12526 with 81 or
                // 82, and other types on stock-market stocks use 12650 with 0 for type 12 and 1
                // otherwise. Price and quantity are the form's text.
                if ((entrustType == 1) || (entrustType == 2)) {
                    String tag = entrustType == 1? "0" : "1";
                    packet = TradeManager.createPacket("11116");
                    packet.params.put("1026", tag);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1003", extraParam == null? "0" : extraParam);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1029", "1");
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1396", "1");
                    packet.params.put("1515", "0");
                } else if ((entrustType == 5) || (entrustType == 6)) {
                    String v = entrustType == 5? "0" : "1";
                    packet = TradeManager.createPacket("12134");
                    packet.params.put("1026", v);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1003", extraParam == null ? "0" : extraParam);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1029", "1");
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1396", "1");
                    packet.params.put("1515", "0");
                } else if ((entrustType == 7) || (entrustType == 8)) {
                    String v = entrustType == 7? "1" : "2";
                    packet = TradeManager.createPacket("12026");
                    packet.params.put("1026", v);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1003", extraParam == null? "0" : extraParam);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1396", "1");
                    packet.params.put("1515", "0");
                } else if ((entrustType == 9) || (entrustType == 10)) {
                    String v = entrustType == 9? "81" : "82";
                    packet = TradeManager.createPacket("12526");
                    packet.params.put("1026", v);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1059", "");
                    packet.params.put("1347", "");
                    packet.params.put("2324", "");
                    packet.params.put("2325", "");
                    packet.params.put("1024", "");
                } else {
                    if (this.isStockMarket()) {
                        String v = entrustType == 12? "0" : "1";
                        packet = TradeManager.createPacket("12650");
                        packet.params.put("1026", v);
                        packet.params.put("1021", accountCode);
                        packet.params.put("1019", accountName);
                        packet.params.put("1036", this.stockVo.getCode().substring(2));
                        packet.params.put("1041", priceEdit.getText().toString());
                        packet.params.put("1040", quantityEdit.getText().toString());
                        packet.params.put("6014", String.valueOf(2));
                        packet.params.put("6015", "1");
                        packet.params.put("1396", String.valueOf(1));
                        packet.params.put("2315", "3");
                    }
                }
            } else {
                requestPacket.params.put("1396", "0");
                requestPacket.params.put("1515", "1");
                packet = requestPacket;
            }
            // A non-null rate is added as field 6225; the entrustRequest reply and
            // onSuccess(String) pass one.
            if (rate != null) {
                packet.params.put("6225", rate);
            }

            // Broker 8677 empties 1515 and, on a resend, copies 1396 from the given packet.
            if (AppConfig.getBrokerId() == 8677) {
                packet.params.put("1515", "");
                if (requestPacket != null) {
                    packet.params.put("1396", requestPacket.getString(0, "1396", ""));
                }

            }
            // The packet is kept as the request's extra so the reply handling can send it again.
            this.entrustDialogRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
            this.entrustDialogRequest.extra = packet;
            registRequestListener(this.entrustDialogRequest);
            // In login state 5 the order is sent, the form is cleared and a message is shown; in
            // any other state only a message is shown.
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance().sendRequest(this.entrustDialogRequest);
                resetOrderPanel();
                showMessageDialog("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
                return;
            }
            showMessageDialog("\u7f51\u7edc\u5f02\u5e38\uff0c\u59d4\u6258\u672a\u80fd\u6b63\u5e38\u53d1\u9001\u3002");
            return;

        }
    }

    /**
     * Like scaleValue but with a floor of 200. Values up to 200 stay as they are; larger ones
     * become shares / perLot but never less than 200. 1000 with 2 gives 500, and 300 with 2 gives
     * 150, which is raised to 200.
     */
    public final int calcHandCount(int shares, int perLot) {
        if (shares <= 200) {
            return shares;
        }
        shares /= perLot;
        return shares > 200 ? shares : 200;
    }

    /**
     * Ignores "--" and "0". Any other price fills priceEdit and counts as picked by the user, so
     * the watcher queries the quantity at once.
     */
    @Override
    public void onPriceSelected(String priceText) {
        if (!priceText.equals("--") && !priceText.equals("0")) {
            this.priceFromUser = true;
            this.priceEdit.setText(priceText);
        }
    }

    /**
     * The idle timeout posts message 0, so the form is hidden on the handler's thread.
     */
    @Override
    public void onIdle() {
        handle_object.sendEmptyMessage(0);
    }

    /**
     * Writes index data into the index strip: priceLabel, changeText and amountView, the last two
     * in the given color.
     */
    @Override
    public void updateQuote(String priceText, String changeText, String percentText, String volumeText, int color) {
        priceLabel.setText(priceText);
        this.changeText.setText(changeText);
        this.changeText.setTextColor(color);
        amountView.setText(volumeText);
        amountView.setTextColor(color);
    }

    /**
     * Sends a 22010 query of the given type, copying fields 1864 and 1800 from the source packet.
     * The source becomes the request's extra, so a successful reply sends it again with 6225.
     * Outside login state 5 it goes through netException, which ends in onRequestFailed's dialog.
     */
    public static void sendQueryRequest(StockBottomFastWidget widget, String type, RequestPacket source) {
        if (TradeManager.isLoggedIn()) {
            RequestPacket query = TradeManager.createPacket("22010");
            query.params.put("1026", type);
            query.params.put("1864", source.getString(0, "1864", ""));
            query.params.put("1800", source.getString(0, "1800", ""));
            query.params.put("9006", "");
            query.params.put("2315", "0");
            widget.registRequestListener(widget.entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(query.toBytes())}));
            widget.entrustRequest.extra = source;
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance().sendRequest(widget.entrustRequest);
            } else {
                widget.netException(widget.entrustRequest, (Exception) null);
            }
        }
    }

	public TextView titleText;

	public TextView priceEntrustTv;

	public LinearLayout comLayout;

	public RelativeLayout tradePoup;

	public RelativeLayout takeStock;

	public TextView cancelNull;

	public RelativeLayout viewLayout;

	public RelativeLayout layoutChiCang;

	public int currentMode = 0;

	/**
	 * Only entrustRequest produces a dialog here, non-cancelable and shown through showSafely;
	 * failures of other requests end with no message.
	 */
	public void onRequestFailed(Requestable requestable) {

		if (requestable == entrustRequest) {
			BaseDialog dialog = new BaseDialog();
			dialog.title = "提示";
			dialog.hasTitle = true;
			dialog.content = "请求超时，请查看委托查询，确认是否成功提交 。";
			dialog.confirmText = "确定";
			dialog.hasConfirmButton = true;
			dialog.confirmListener = null;
			dialog.setCancelable(false);
			dialog.showSafely(AppContext.getInstance().getCurrentActivity());
		}
	}

	/**
	 * 在价格区间表中查找输入价格所在区间对应的值
	 */
	public final void selectPriceLevel(int action) {
		// Finds the price step for the entered price in menuItems, whose rows hold a low bound, a
		// high bound and a step. Three passes run in order, and each later pass runs only when the
		// earlier ones found nothing.
		String upPrice = "";
		String downPrice = "";
		int upMax = 0;
		int downMin = 0;

		String priceStep = "0";
		// priceText2 drops to "0" on every call. An empty price returns right here and leaves
		// lastPrice from the previous lookup.
		priceText2 = "0";
		if (CommonHelper.editTextEquals(priceEdit, ""))
			return;
		String sellPrice1 = priceEdit.getText().toString();
		// First pass: a price strictly inside a row's range (low < price < high) takes that row's
		// step.
		if (menuItems != null) {
			for (int i = 0; i < menuItems.length; i++) {
				if (subtractPrices(sellPrice1, menuItems[i][0]).doubleValue() > 0
						&& subtractPrices(sellPrice1, menuItems[i][1]).doubleValue() < 0) {
					priceStep = menuItems[i][2];
					break;
				}
			}
		}
		if (!priceStep.equals("0")) {
			priceText2 = priceStep;
			lastPrice = priceStep;
			return;
		} else {
			// Second pass: finds the smallest low and the largest high in the table and the rows
			// they come from; a price equal to either outer edge takes that row's step.
			if (menuItems != null) {
				for (int i = 0; i < menuItems.length; i++) {

					if (i == 0) {
						upPrice = menuItems[i][0];
						downPrice = menuItems[i][1];
					}
					if (subtractPrices(upPrice, menuItems[i][0]).doubleValue() > 0) {
						upPrice = menuItems[i][0];
						upMax = i;
					}
					if (subtractPrices(downPrice, menuItems[i][1]).doubleValue() < 0) {
						downPrice = menuItems[i][1];
						downMin = i;
					}
				}
			}
			if (subtractPrices(sellPrice1, upPrice).doubleValue() == 0) {
				if (menuItems != null && menuItems.length > 0) {
					priceStep = menuItems[upMax][2];
				}
			} else if (subtractPrices(sellPrice1, downPrice).doubleValue() == 0) {
				if (menuItems != null && menuItems.length > 0) {
					priceStep = menuItems[downMin][2];
				}
			}

		}
		if (!priceStep.equals("0")) {
			priceText2 = priceStep;
			lastPrice = priceStep;
			return;
		} else {
			// Third pass, for prices on a shared boundary. Action 0 or 1 takes the first row where
			// low ≤ price < high, the band above. Action 2 sets priceText2 from that band and
			// lastPrice from the row where low < price ≤ high, the band below. With rows
			// {0,1,0.001} and {1,100,0.01} and price 1, actions 0 and 1 give 0.01 and action 2
			// gives 0.001.
			boolean shang = false;
			boolean xia = false;
			if (menuItems != null) {
				for (int i = 0; i < menuItems.length; i++) {
					if (subtractPrices(sellPrice1, menuItems[i][0]).doubleValue() >= 0
							&& subtractPrices(sellPrice1, menuItems[i][1]).doubleValue() < 0) {
						if (action == 0 || action == 1) {
							priceStep = menuItems[i][2];
							priceText2 = priceStep;
							break;
						}
						priceText2 = menuItems[i][2];
						if (xia) {
							break;
						} else {
							shang = true;
						}
					}
					if (subtractPrices(sellPrice1, menuItems[i][0]).doubleValue() > 0
							&& subtractPrices(sellPrice1, menuItems[i][1]).doubleValue() <= 0) {
						priceStep = menuItems[i][2];
						if (shang) {
							break;
						} else {
							xia = true;
						}
					}
				}
			}
		}
		// When no step is found, lastPrice stays as it was.
		if (!priceStep.equals("0")) {
			lastPrice = priceStep;
		} else {
			return;
		}
	}

	/**
	 * Puts one of four quote prices into priceEdit, which also fires the price watcher. Bonds and
	 * funds are formatted to 3 places first when logged in. Types 1, 5, 7, 8, 9 and 12 take the
	 * second price, then the fourth, then the third; others take the first, then the fourth, then
	 * the third. Empty or zero values are skipped, and when all of them are, the field keeps its
	 * text.
	 */
	public final void fillPriceEdit(String quotePrice, String currentPrice, String closePrice, String latestPrice) {

		if ((Functions.isBondType(stockVo.getType()) || Functions.isFundType(stockVo.getType()))
				&& TradeManager.isLoggedIn()) {
			quotePrice = Functions.formatDecimal(quotePrice, 3);
			currentPrice = Functions.formatDecimal(currentPrice, 3);
			closePrice = Functions.formatDecimal(closePrice, 3);
			latestPrice = Functions.formatDecimal(latestPrice, 3);
		}

		if (entrustType == 1 || entrustType == 5
				|| entrustType == 7 || entrustType == 8
				|| entrustType == 9 || entrustType == 12) {
			if (!TextUtils.isEmpty(currentPrice) && FormatUtils.parseDoubleSafe(currentPrice) != 0) {
				priceEdit.setText(currentPrice);
			} else if (!TextUtils.isEmpty(latestPrice) && FormatUtils.parseDoubleSafe(latestPrice) != 0) {
				priceEdit.setText(latestPrice);
			} else if (!TextUtils.isEmpty(closePrice) && FormatUtils.parseDoubleSafe(closePrice) != 0) {
				priceEdit.setText(closePrice);
			}
		} else {
			if (!TextUtils.isEmpty(quotePrice) && FormatUtils.parseDoubleSafe(quotePrice) != 0) {
				priceEdit.setText(quotePrice);
			} else if (!TextUtils.isEmpty(latestPrice) && FormatUtils.parseDoubleSafe(latestPrice) != 0) {
				priceEdit.setText(latestPrice);
			} else if (!TextUtils.isEmpty(closePrice) && FormatUtils.parseDoubleSafe(closePrice) != 0) {
				priceEdit.setText(closePrice);
			}
		}
	}

	/**
	 * The period passed in is ignored.
	 */
	@Override
	public void setAutoRequestPeriod(long autoRequestPeriod) {

	}

	public interface ThemeChangeListener {
		void onThemeChanged(LookFace lookFace);
	}

	/**
	 * Adapter for the three popup menus. string supplies the labels and image the icons, read as
	 * image[0][pos] for BLACK and image[1][pos] for WHITE. Both must be set before the list asks
	 * for views, and each image row needs at least as many entries as string.
	 */
	public class BuyOrSellAdapter extends BaseAdapter {

		public String[] string;
		public int[][] image;

		public LayoutInflater mInflater;

		public BuyOrSellAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return string.length;
		}

		public Object getItem(int position) {
			return string[position];
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			BuyOrSellViewHolder holder;
			// Rows are inflated once and reused through the holder kept in the view's tag.
			if (view == null) {
				view = mInflater.inflate(R.layout.fest_buyorsell_pop_item, null);
				holder = new BuyOrSellViewHolder();
				holder.textView = (CustomTextView) view.findViewById(R.id.tv);
				holder.imgView = (ImageView) view.findViewById(R.id.img);
				holder.div = view.findViewById(R.id.deliver);
				view.setTag(holder);
			} else {
				holder = (BuyOrSellViewHolder) view.getTag();
			}
			holder.textView.setText(string[pos]);

			holder.imgView.setVisibility(View.VISIBLE);
			// The icon and colors are chosen on every bind, so a theme change appears on the next
			// redraw.
			switch (theme) {
			case BLACK:
				holder.imgView.setImageResource(image[0][pos]);
				holder.textView.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
				holder.div.setBackgroundResource(R.color.trade_list_pressed);
				break;
			case WHITE:
				holder.imgView.setImageResource(image[1][pos]);
				holder.textView.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
				holder.div.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
				break;
			}
			return view;
		}

		public class BuyOrSellViewHolder {
			public CustomTextView textView;
			public ImageView imgView;
			public View div;
		}
	}

	/**
	 * Shows accountItems in the account popup. It reads the outer list on every call, so after
	 * refreshOptionItems the list only needs a redraw. A null list counts as empty.
	 */
	public class AccountAdapter extends BaseAdapter {
		public LayoutInflater mInflater;

		public AccountAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			if (accountItems == null) {
				return 0;
			} else {
				return accountItems.size();
			}
		}

		public Object getItem(int position) {
			if (accountItems == null) {
				return null;
			} else {
				return accountItems.get(position);
			}
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			AccountViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.trade_title_pop_item, null);
				holder = new AccountViewHolder();
				holder.nameText = (CustomTextView) view.findViewById(R.id.entrust_name);
				holder.accountText = (CustomTextView) view.findViewById(R.id.entrust_account);
				view.setTag(holder);
			} else {
				holder = (AccountViewHolder) view.getTag();
			}
			switch (theme) {
			case BLACK:
				holder.nameText.setTextColor(getResources().getColor(R.color.white_color));
				holder.accountText.setTextColor(getResources().getColor(R.color.white_color));
				break;
			case WHITE:
				holder.nameText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
				holder.accountText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
				break;
			}
			holder.nameText.setText(accountItems.get(pos).name);
			// protectAccount masks the account number.
			if (protectAccount) {
				holder.accountText.setText(FormatUtils.maskString(accountItems.get(pos).account));
			} else {
				holder.accountText.setText(accountItems.get(pos).account);
			}
			return view;
		}

		public class AccountViewHolder {
			public CustomTextView nameText;
			public CustomTextView accountText;
		}
	}
}
