/*
 * Runs the one-time setup of the BehaviorInfo screen on its first pre-draw, guarded by dataLoaded,
 * and always lets drawing proceed. It reads the market type, account values and stock code from
 * the launching intent, and relabels or hides radio buttons for market type 1. It sets bussType to
 * H66, wires the pull-to-refresh list to BehaviorRefreshListener and loads the default header. A
 * five-character code is written into codeInput, while a missing or shorter code triggers the
 * first request directly.
 */
package app.ggt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.format.AppConfig;
import app.ui.theme.StyleMode;
import app.trade.args.CommonHelper;

public class BehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final BehaviorInfo behaviorInfo;

    public BehaviorPreDrawListener(BehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    @Override
    public boolean onPreDraw() {
        if (!behaviorInfo.dataLoaded) {
            behaviorInfo.pageSize = 20;
            // The flag is set inside the block, so every later pre-draw pass skips this setup.
            behaviorInfo.dataLoaded = true;
            // getExtras() is used without a null check, so the screen has to be started with
            // extras.
            Bundle bundle = behaviorInfo.getIntent().getExtras();
            behaviorInfo.marketType = bundle.getInt("sh_sz_type");
            behaviorInfo.shareholderCodeSh = bundle.getString("AccountType");
            behaviorInfo.shareholderCodeSz = bundle.getString("AccountCode");
            if (behaviorInfo.marketType == 1) {
                // App types 10 and 11 keep all four buttons with their own labels; other app types
                // hide radioBt3 and give radioBt4 a different label.
                if (AppConfig.getAppType() == 10
                        || AppConfig.getAppType() == 11) {
                    behaviorInfo.radioBt1.setText("红利选择权");
                    behaviorInfo.radioBt2.setText("收购保管");
                    behaviorInfo.radioBt3.setText("供股申报");
                    behaviorInfo.radioBt4.setText("公开配售");
                } else {
                    behaviorInfo.radioBt3.setVisibility(View.GONE);
                    behaviorInfo.radioBt1.setText("红利选择权");
                    behaviorInfo.radioBt2.setText("收购保管");

                    behaviorInfo.radioBt4.setText("配股认购");
                }
            }
            behaviorInfo.bussType = "H66";
            behaviorInfo.stockCode = bundle.getString("code");
            behaviorInfo.refreshList
                    .setScrollingWhileRefreshingEnabled(true);
            behaviorInfo.refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            behaviorInfo.refreshList
                    .setOnRefreshListener(new BehaviorRefreshListener(behaviorInfo));
            behaviorInfo.listView = behaviorInfo.refreshList.getRefreshableView();
            behaviorInfo.applyLookFace(StyleMode.ORIGINAL);
            behaviorInfo.loadHeaderForDefault();
            if (behaviorInfo.stockCode != null
                    && behaviorInfo.stockCode.length() == 5) {
                behaviorInfo.codeInput.setText(behaviorInfo.stockCode);
                CommonHelper.setCursorToEndEdit(behaviorInfo.codeInput);
            }
            // A code of exactly five characters sends no request from here, and a code longer than
            // five matches neither check, so it sends none either.
            if (behaviorInfo.stockCode == null
                    || behaviorInfo.stockCode.length() < 5) {
                if (behaviorInfo.bussType.equals("H63")) {
                    behaviorInfo.loadHeaderForH63();
                    behaviorInfo.requestBehaviorInfo();
                } else {
                    behaviorInfo.loadHeaderForDefault();
                    behaviorInfo.requestBehaviorDetail();
                }
            }
        }
        return true;
    }
}
