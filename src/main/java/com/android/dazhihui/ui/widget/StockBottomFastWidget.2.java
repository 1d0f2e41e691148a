package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.ui.listeners.KeyboardController;
import app.ui.theme.LookFace;
import app.trade.LoginListener;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener,
		IRequestAdapterListener, LoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener,
		MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem, DpIndexFrameWidget.FrameListener,
		SuitabilityFlow.TradeCallback {
	public int mode = 0;
	public Context context;
	public RelativeLayout rootLayout;

	public StockVo stockVo;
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
	public TextView iconView;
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

	public String[] menuLabels;
	public String[] moreMenuItems;// 更多
	public int[][] moreIcons;

	/**
	 * Index 0 and 1 of these labels match the click positions handled in the menu listeners and
	 * the columns of the icon tables.
	 */
	public String[] buyLabels = { "担保买入", "融资买入" };
	public String[] defaultTexts = { "担保卖出", "融券卖出" };
	/**
	 * Row 0 is used with the BLACK theme and row 1 with WHITE; each row needs one entry per label.
	 */
	public int[][] buyIcons = { { R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black },
			{ R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white } };
	public int[][] sellIcons = { { R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black },
			{ R.drawable.icon_ptsell_white, R.drawable.icon_rqsell_white } };


	public LookFace theme = LookFace.BLACK;// 设置主题
	public ImageView jbImg;

	public final void showBuySellMenu() {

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
            buySellAdapter.labels = buyLabels;
            buySellAdapter.iconIds = buyIcons;
            buySellList.setAdapter(buySellAdapter);
            buySellPopup.setContentView(buySellPopContent);
            buySellList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (!TradeManager.isLoggedIn()) {
						if (arg2 == 0) {
							// The code is sent without its first two characters, so it must be at
							// least two characters long or substring throws.
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 17);
						} else if (arg2 == 1) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 3);
						}
					} else {
					    // Positions 0 and 1 follow the order of buyLabels; the logged-out path
					    // above maps the same positions to its own codes.
					    if (arg2 == 0) {
                            applyEntrustTypeTo(StockBottomFastWidget.this, 5);
                        } else if (arg2 == 1) {
                            applyEntrustTypeTo(StockBottomFastWidget.this, 7);
                        }
                    }
                    // Runs after both the login and the logged-in path, so any pick closes the
                    // menu.
                    if (buySellPopup.isShowing()) {
                        buySellPopup.dismiss();
                    }
                }
            });
        }
        // The theme is applied on every call, not just at creation, so a theme change after the
        // first show still restyles the menu. Only BLACK and WHITE are handled.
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
		// Calling again while the menu is open closes it, so the bottom button acts as a toggle.
		if (buySellPopup.isShowing()) {
			buySellPopup.dismiss();
		} else {
			// The list height is set before showing, one item_height per label, e.g. 40 × 2 = 80.
			buySellList.getLayoutParams().height = ((int) getResources().getDimension(
					R.dimen.item_height)) * buyLabels.length;
			// Centres the popup over the button: a 300-wide list over a 200-wide button gives
			// offset 50, and the list is shifted 50 left.
			int offset = (buySellList.getLayoutParams().width - buyButton.getWidth()) / 2;
			buySellPopup.showAsDropDown(buyButton, -offset,
					-buySellList.getLayoutParams().height - (int)getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}
	public final void showMoreMenu() {
        if (morePopup == null) {
            morePopup = new PopupWindow(context);
            morePopup.setWidth(LayoutParams.WRAP_CONTENT);
            morePopup.setHeight(LayoutParams.WRAP_CONTENT);
            morePopup.setFocusable(true);
            morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            morePopContent = (RelativeLayout) RelativeLayout.inflate(getContext(),R.layout.fest_trade_buyorsell_pop_layout, null);
            moreList = (ListView) morePopContent.findViewById(R.id.trade_list);
            moreList.setDivider(null);

            // The menu is built only on the first call, so the removal decision uses the stockVo
            // and channel at that time and is not redone for a later stock.
            moreMenuItems = getResources().getStringArray(R.array.stock_bottom_more_menu);
            //非沪深且为8662版本，或不支持该功能时，去掉定盘设置
            boolean isfind = false;
            // && binds tighter than ||, so the entry is removed when the stock is not HS on
            // channel 8662, or whenever isSupportYoupin is false, whatever the market.
            if ((!stockVo.isHS()) && AppConfig.getChannelId() == 8662 || !getResources().getBoolean(R.bool.isSupportYoupin)) {
                //先判断找出是否包含定盘设置

                for (int i = 0; i < moreMenuItems.length; i++) {
                    if (moreMenuItems[i].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                        isfind = true;
                    }
                }

                if(isfind){
                    // Sized for exactly one removal, so the setting label must occur at most once
                    // in the string array; a second copy would overrun temp.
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

            // Row 0 holds the BLACK icons and row 1 the WHITE ones, one column per label; a label
            // that matches none of the branches keeps icon id 0.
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
            moreAdapter.labels = moreMenuItems;
            moreAdapter.iconIds = moreIcons;
            moreList.setAdapter(moreAdapter);
            morePopup.setContentView(morePopContent);
            moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // These labels are matched against literal text, so the string array entries
                    // must match them exactly; the other labels are compared through string
                    // resources.
                    if (moreMenuItems[arg2].equals("分享")) {
                        showShareMenu();
                    } else if (moreMenuItems[arg2].equals("预警")) {
                        openWarnScreen();
                    } else if (moreMenuItems[arg2].equals(context.getResources().getString(R.string.stock_bottom_more_menu_xzzg))) {

                        String url = "";
                        if (AppConfig.getChannelId() == 8646) {
                            PreferenceStore store = PreferenceStore.getInstance(context);
                            // The config read from the asset is cached in preferences, so the
                            // asset is read only while the stored value is empty.
                            String value = store.getString("CD_PUBLIC_OBJECT");
                            if (TextUtils.isEmpty(value)) {
                                try {
                                    InputStream is = context.getAssets().open(
                                            "8646_WebService.txt");
                                    value = Functions.readStream(is);
                                    store.putString("CD_PUBLIC_OBJECT", value);
                                } catch (IOException e) {
                                    Functions.printException(e);
                                }
                            }
                            try {
                                JSONObject object = new JSONObject(value);
                                url = object.getString("CDZQDiagnosisStockURL");
                                // Unlike the trade calls, this URL takes the full code, prefix
                                // included.
                                url += ("&CDZQCODE=" + stockVo.getCode());
                            } catch (JSONException e) {
                                // 配置无法解析时 url 保持为空
                            }
                        } else {
                            url = CommonHelper.newBuilder("http://stock-robot.example/index.php?c=robot&DZHSPECIAL=36&a=index&stock=")
                                    .append(stockVo.getCode()).toString();
                        }

                        // Reached even when the config could not be parsed, so url may be empty
                        // here.
                        StockNavigator.openUrl(url, context, null, null);

                    } else if(moreMenuItems[arg2].equals("添至桌面")){
                        Functions.addToDesktop(context,stockVo);
                    } else if(moreMenuItems[arg2].equals("换肤")){
                        // This entry only stops the request timer.
                        stopRequestTimer();
                    }
                    else if (moreMenuItems[arg2].equals(getResources().getString(R.string.stock_bottom_more_cssz))) {
                        Intent intent = new Intent();
                        intent.setClass(context, SettingKlineIndicator.class);
                        context.startActivity(intent);
                    } else if (moreMenuItems[arg2].equals(getResources().getString(R.string.stock_bottom_more_dpsz))) {
                        //点击定盘设置

                        if (!TradeManager.isLoggedIn()) {
                            // Only starts login; the settings screen is not opened by this click,
                            // so the user must pick the entry again after logging in.
                            TradeManager.startLogin(0);
                        } else {
                            Intent mIntent = new Intent();
                            Bundle bundle = CommonHelper.newBundle("funcId", "10070");

                            bundle.putString("stockCode", stockVo.getCode());
                            bundle.putString("stockName", stockVo.getName());
                            // Market type is passed as its decimal text.
                            bundle.putString("stockMarket", stockVo.getMarketType() + "");

                            mIntent.putExtras(bundle);
							RedirectHelper.getRedirectIntent(new RedirectServiceData(context, mIntent, 5019));
                        }
                    }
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
            int offset = (moreList.getLayoutParams().width - centerLayout.getWidth()) / 2;
            morePopup.showAsDropDown(centerLayout, -offset,
                    -moreList.getLayoutParams().height - (int)getResources().getDimension(R.dimen.item_height) / 3 * 4);
        }
    }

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
			marginAdapter.labels = defaultTexts;
			marginAdapter.iconIds = sellIcons;
			marginList.setAdapter(marginAdapter);
			marginPopup.setContentView(marginPopContent);
			marginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (!TradeManager.isLoggedIn()) {
						if (arg2 == 0) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 18);
						} else if (arg2 == 1) {
							TradeManager.loginAndOpen(context, stockVo.getType(), stockVo
									.getCode().substring(2), null, 4);
						}
					} else if (arg2 == 0) {
                        applyEntrustTypeTo(StockBottomFastWidget.this, 6);
                    } else if (arg2 == 1) {
                        applyEntrustTypeTo(StockBottomFastWidget.this, 8);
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
			// Centres the sell menu over layoutPrice the same way the buy menu is centred over
			// buyButton.
			int offset = (marginList.getLayoutParams().width - layoutPrice.getWidth()) / 2;
			marginPopup.showAsDropDown(layoutPrice, -offset,
					-marginList.getLayoutParams().height - (int)getResources().getDimension(R.dimen.item_height) / 3 * 4);
		}
	}

	/**
	 * Both fields start as empty strings rather than null.
	 */
	public static class TextPair {
        public String name = "";
        public String value = "";
    }

	public interface ActionCallback {
		void onAction();
	}

	public interface StateCallback {
		void onStateChanged(boolean state);
	}

	/**
	 * Non-static, so an instance needs an enclosing StockBottomFastWidget; the fields start as
	 * null.
	 */
	public class TextTriple {
		public String first;
		public String second;
		public String third;
	}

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
			// All four share views send their clicks to this widget's onClick.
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
			// Anchored to rootLayout, full width, at the bottom centre, with no offset.
			sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

    /**
     * Shows a one-button notice and does not change the account; the confirm button has no
     * listener.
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
		if (dpIndexFrame != null) {
			dpIndexFrame.refreshTimer.stop();
			// The timer is stopped first so it cannot queue a new index request after the pending
			// one is removed.
			NetworkManager.getInstance().removeRequest(dpIndexFrame.indexRequest);
		}
		// Each popup is created on first use, so any of them may still be null here.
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
}
