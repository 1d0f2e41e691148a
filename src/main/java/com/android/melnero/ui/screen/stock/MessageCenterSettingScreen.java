/*
 * Shows the push notification settings page. init inflates the layout and wires all seven toggle
 * images to this activity's onClick. It hides rows whose feature AppConfig turns off and paints
 * the remaining toggles on or off from the shared AppSettings2 instance. onClick flips the
 * matching flag on pushSettings and swaps the drawable; only the self-stock warning and new-stock
 * toggles also pass the new value to syncWarnZixuanPush or syncNewStockPush. The self-stock
 * warning toggle also depends on TradeManager login, so onResume repaints it and the new-stock
 * toggle, and onStop saves AppSettings2 before the activity stops.
 */
package com.android.melnero.ui.screen.stock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.stock.chart.detail.DismissDialogListener;
import app.stock.chart.detail.SettingDialogClickListener;
import app.trade.packet.TradeManager;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MessageCenterSettingScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    public ImageView cloudStrategyToggle;
    public View cloudStrategyLayout;
    public View cloudStrategyNotice;
    public Dialog dialog;
    public DzhHeader header;
    public ImageView lotteryToggle;
    public View newStockLayout;
    public View newStockNotice;
    public ImageView newStockToggle;
    /**
     * Fetched once when the activity object is built. Flag reads and setter calls in init, onClick
     * and onResume go through this reference, while the sync calls and the save in onStop use a
     * fresh getInstance() call.
     */
    public AppSettings2 pushSettings = AppSettings2.getInstance();
    public ImageView publicMessageToggle;
    public View publicNewsLayout;
    public View publicNewsNotice;
    public View selfStockLayout;
    public View selfStockNews;
    public View selfStockNewsNotice;
    public View selfStockNotice;
    public ImageView selfStockToggle;
    public View stockWarnLayout;
    public View stockWarnNotice;
    public ImageView warnStockToggle;
    public ImageView warnZixuanToggle;

    @Override
    public boolean OnChildClick(View v) {
        // Expects the header to put an Integer tag on the clicked view. Tag 0 closes the screen,
        // and every click is reported as handled whatever its tag.
        int id = ((Integer) v.getTag()).intValue();
        if (id == 0) {
            finish();
            return true;
        }
        return true;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            // Both BLACK and WHITE store the new face on the header and repaint it. Any other
            // face, or a header that is still null, leaves the header unchanged.
            switch (lookFace) {
                case BLACK:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        return;
                    }
                    return;
                case WHITE:
                    if (this.header != null) {
                        this.header.lookFace = lookFace;
                        this.header.applyLookFace();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = getString(R.string.push_setting);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // setContentView must come first, because every findViewById below reads from this layout
        // and the header has to exist before initHeader is called.
        setContentView(R.layout.message_center_setting);
        this.header = (DzhHeader) findViewById(R.id.title);
        this.selfStockToggle = (ImageView) findViewById(R.id.setting_self_stock_toggle);
        this.warnStockToggle = (ImageView) findViewById(R.id.setting_warn_stock_toggle);
        this.publicMessageToggle = (ImageView) findViewById(R.id.setting_public_message_toggle);
        this.lotteryToggle = (ImageView) findViewById(R.id.setting_lottery_toggle);
        this.warnZixuanToggle = (ImageView) findViewById(R.id.setting_warn_zixuan_toggle);
        this.newStockToggle = (ImageView) findViewById(R.id.setting_new_stock_toggle);
        this.cloudStrategyToggle = (ImageView) findViewById(R.id.setting_cloud_strategy_toggle);
        this.cloudStrategyLayout = findViewById(R.id.rl_cloud_strategy);
        this.cloudStrategyNotice = findViewById(R.id.tv_cloud_strategy_notice);
        this.publicNewsNotice = findViewById(R.id.tv_public_news_notice);
        this.stockWarnNotice = findViewById(R.id.tv_stock_warn_notice);
        this.selfStockNews = findViewById(R.id.rl_self_stock_news);
        this.selfStockNewsNotice = findViewById(R.id.tv_self_stock_news_notice);
        this.selfStockLayout = findViewById(R.id.rl_self_stock);
        this.stockWarnLayout = findViewById(R.id.rl_stock_warn);
        this.publicNewsLayout = findViewById(R.id.rl_public_news);
        this.selfStockNotice = findViewById(R.id.tv_self_stock_notice);
        this.newStockLayout = findViewById(R.id.rl_new_stock);
        this.newStockNotice = findViewById(R.id.tv_new_stock_notice);
        this.header.initHeader(this, this);
        this.header.setOnHeaderButtonClickListener(this);
        this.selfStockToggle.setOnClickListener(this);
        this.warnStockToggle.setOnClickListener(this);
        this.publicMessageToggle.setOnClickListener(this);
        this.lotteryToggle.setOnClickListener(this);
        this.warnZixuanToggle.setOnClickListener(this);
        this.newStockToggle.setOnClickListener(this);
        this.cloudStrategyToggle.setOnClickListener(this);
        // Each feature-gated block either hides its row and notice text when AppConfig disables
        // the feature, or sets the toggle image from the saved flag. The self-stock block paints
        // the self-stock warning toggle, which shows on only when the flag is set and the user is
        // logged in; with the flag true but logged out it shows off.
        if (!AppConfig.isSelfStockEnabled()) {
            this.selfStockLayout.setVisibility(View.GONE);
            this.selfStockNotice.setVisibility(View.GONE);
        } else if (this.pushSettings.warnZixuanEnabled && TradeManager.isLoggedIn()) {
            this.warnZixuanToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.warnZixuanToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (!AppConfig.isStockWarnEnabled()) {
            this.stockWarnNotice.setVisibility(View.GONE);
            this.stockWarnLayout.setVisibility(View.GONE);
        } else if (this.pushSettings.warnStockEnabled) {
            this.warnStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.warnStockToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (!AppConfig.isPublicNewsEnabled()) {
            this.publicNewsNotice.setVisibility(View.GONE);
            this.publicNewsLayout.setVisibility(View.GONE);
        } else if (this.pushSettings.publicNewsEnabled) {
            this.publicMessageToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.publicMessageToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (!AppConfig.isNewStockEnabled()) {
            this.newStockLayout.setVisibility(View.GONE);
            this.newStockNotice.setVisibility(View.GONE);
        } else if (this.pushSettings.newStockEnabled) {
            this.newStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.newStockToggle.setImageResource(R.drawable.setting_switch_off);
        }
        // These three toggles are painted from their flags with no AppConfig gate.
        if (this.pushSettings.selfStockEnabled) {
            this.selfStockToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.selfStockToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (this.pushSettings.lotteryEnabled) {
            this.lotteryToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.lotteryToggle.setImageResource(R.drawable.setting_switch_off);
        }
        if (this.pushSettings.cloudStrategyEnabled) {
            this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_off);
        }
        // The cloud strategy and self-stock news rows are always hidden, after the cloud toggle
        // has already been painted, so that toggle's saved flag has no visible effect on this
        // page.
        this.cloudStrategyLayout.setVisibility(View.GONE);
        this.cloudStrategyNotice.setVisibility(View.GONE);
        this.selfStockNews.setVisibility(View.GONE);
        this.selfStockNewsNotice.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == this.warnZixuanToggle) {
            // Without login the flag is left untouched, and a dialog kept in the field offers
            // cancel through DismissDialogListener or login through SettingDialogClickListener.
            if (!TradeManager.isLoggedIn()) {
                this.dialog = new Dialog(this, R.style.dialog_zixuan_warn);
                this.dialog.setContentView(R.layout.warn_zixuan_dialog);
                Button btn_quit = (Button) this.dialog.findViewById(R.id.btn_exit_cancel);
                Button btn_goToLogin = (Button) this.dialog.findViewById(R.id.btn_exit_login);
                TextView message = (TextView) this.dialog.findViewById(R.id.message);
                message.setText("自选预警需要登录手机号后才能收到通知哦！");
                btn_quit.setOnClickListener(new DismissDialogListener(this));
                btn_goToLogin.setOnClickListener(new SettingDialogClickListener(this));
                this.dialog.show();
                return;
            }
            // The current flag decides the new value, the image follows it, and syncWarnZixuanPush
            // receives 0 for off or 1 for on.
            if (this.pushSettings.warnZixuanEnabled) {
                this.pushSettings.setWarnZixuanEnabled(false);
                this.warnZixuanToggle.setImageResource(R.drawable.setting_switch_off);
                AppSettings2.getInstance().syncWarnZixuanPush(0);
                return;
            }
            this.pushSettings.setWarnZixuanEnabled(true);
            this.warnZixuanToggle.setImageResource(R.drawable.setting_switch_on);
            AppSettings2.getInstance().syncWarnZixuanPush(1);
        } else if (v == this.newStockToggle) {
            if (this.pushSettings.newStockEnabled) {
                this.pushSettings.setNewStockEnabled(false);
                this.newStockToggle.setImageResource(R.drawable.setting_switch_off);
                AppSettings2.getInstance().syncNewStockPush(0);
                return;
            }
            this.pushSettings.setNewStockEnabled(true);
            this.newStockToggle.setImageResource(R.drawable.setting_switch_on);
            AppSettings2.getInstance().syncNewStockPush(1);
        } else if (v == this.selfStockToggle) {
            if (this.pushSettings.selfStockEnabled) {
                this.pushSettings.setSelfStockEnabled(false);
                this.selfStockToggle.setImageResource(R.drawable.setting_switch_off);
            } else {
                this.pushSettings.setSelfStockEnabled(true);
                this.selfStockToggle.setImageResource(R.drawable.setting_switch_on);
            }
        } else if (v == this.warnStockToggle) {
            if (this.pushSettings.warnStockEnabled) {
                this.pushSettings.setWarnStockEnabled(false);
                this.warnStockToggle.setImageResource(R.drawable.setting_switch_off);
            } else {
                this.pushSettings.setWarnStockEnabled(true);
                this.warnStockToggle.setImageResource(R.drawable.setting_switch_on);
            }
        } else if (v == this.publicMessageToggle) {
            if (this.pushSettings.publicNewsEnabled) {
                this.pushSettings.setPublicNewsEnabled(false);
                this.publicMessageToggle.setImageResource(R.drawable.setting_switch_off);
            } else {
                this.pushSettings.setPublicNewsEnabled(true);
                this.publicMessageToggle.setImageResource(R.drawable.setting_switch_on);
            }
        } else if (v == this.lotteryToggle) {
            if (this.pushSettings.lotteryEnabled) {
                this.pushSettings.setLotteryEnabled(false);
                this.lotteryToggle.setImageResource(R.drawable.setting_switch_off);
            } else {
                this.pushSettings.setLotteryEnabled(true);
                this.lotteryToggle.setImageResource(R.drawable.setting_switch_on);
            }
        } else if (v == this.cloudStrategyToggle) {
            if (this.pushSettings.cloudStrategyEnabled) {
                this.pushSettings.setCloudStrategyEnabled(false);
                this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_off);
            } else {
                this.pushSettings.setCloudStrategyEnabled(true);
                this.cloudStrategyToggle.setImageResource(R.drawable.setting_switch_on);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state may have changed since init, so this repeats the init rule: on only when the
        // feature is enabled, the flag is set and the user is logged in. When the feature is
        // disabled, the hidden toggle is not touched.
        if (AppConfig.isSelfStockEnabled() && this.pushSettings.warnZixuanEnabled && TradeManager.isLoggedIn()) {
            this.warnZixuanToggle.setImageResource(R.drawable.setting_switch_on);
        } else if (AppConfig.isSelfStockEnabled()) {
            this.warnZixuanToggle.setImageResource(R.drawable.setting_switch_off);
        }
        // For example, feature enabled with the flag false gives the off image, and a disabled
        // feature leaves the toggle untouched. Only both conditions true reaches the on image
        // below.
        if (!AppConfig.isNewStockEnabled() || !this.pushSettings.newStockEnabled) {
            if (AppConfig.isNewStockEnabled()) {
                this.newStockToggle.setImageResource(R.drawable.setting_switch_off);
                return;
            }
            return;
        }
        this.newStockToggle.setImageResource(R.drawable.setting_switch_on);
    }

    @Override
    public void onStop() {
        // Calling save before super.onStop means it runs each time the page stops, after any flag
        // changes made in onClick.
        AppSettings2.getInstance().save();
        super.onStop();
    }
}
