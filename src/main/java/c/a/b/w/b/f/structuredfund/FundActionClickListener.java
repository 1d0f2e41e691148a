/*
 * Handles the quick-action buttons of one fund row. It reads the code and the account from the
 * row's params, then, by the clicked view id and the fund and business type strings, fills a
 * Bundle and opens the subscribe/redeem screen, the common trade screen, the split/merge screen or
 * the quote chart through owner.openScreen. Every click, including one with an unmatched id, ends
 * by dismissing the owner's quick popup when it exists.
 */
package c.a.b.w.b.f.structuredfund;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundCommonActivity;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundShengouOrShuhui;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundSplitOrMerge;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.util.Functions;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import app.core.client.ui.data.StockListManager;
import app.trade.args.CommonHelper;

// 处理快捷操作按钮点击事件
public class FundActionClickListener implements View.OnClickListener {
    public final StructuredFundCapital owner;
    /**
     * Key "1090" gives the row's code and "1019" its account.
     */
    public final Hashtable params;   // 基金行参数
    public final String fundType;
    public final String businessType;
    /**
     * Index into owner.fundRows; that row supplies the mother code for split/merge and the name
     * for the quote chart.
     */
    public final int position;

    public FundActionClickListener(StructuredFundCapital owner, Hashtable params, String fundType, String businessType, int position) {
        this.owner = owner;
        this.params = params;
        this.fundType = fundType;
        this.businessType = businessType;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        String code = Functions.formatCode((String) params.get("1090"));
        String storedAccount = (String) params.get("1019");
        // A missing account becomes an empty string, so "saccount" never carries null.
        String account = storedAccount == null ? "" : storedAccount;

        // 申购
        if (id == R.id.ll_buy) {
            // fundType "2" with businessType "1" uses the dedicated subscribe screen tagged
            // "shengou"; the sell branch below opens the same screen with an empty tag.
            if (fundType.equals("2") && businessType.equals("1")) {
                bundle.putString("scode", code);
                bundle.putString("tag", "shengou");
                owner.openScreen(StructuredFundShengouOrShuhui.class, bundle);
            } else {
                // && binds tighter than ||, so this reads (fundType "3" and businessType "1") or
                // businessType "2" or "3"; any other combination opens nothing.
                if (fundType.equals("3") && businessType.equals("1") || businessType.equals("2") || businessType.equals("3")) {
                    bundle.putString("scode", code);
                    bundle.putInt("type", 0);
                    bundle.putBoolean("typefund", owner.isFundType);
                    owner.openScreen(StructuredFundCommonActivity.class, bundle);
                }
            }
        }

        // 赎回
        else if (id == R.id.ll_sell) {
            if (fundType.equals("2") && businessType.equals("1")) {
                bundle.putString("scode", code);
                bundle.putString("tag", "");
                owner.openScreen(StructuredFundShengouOrShuhui.class, bundle);
            } else {
                if (fundType.equals("3") && businessType.equals("1") || businessType.equals("2") || businessType.equals("3")) {
                    bundle.putString("scode", code);
                    bundle.putString("saccount", account);
                    // Same screen as the buy branch, but with type 1 and the account added.
                    bundle.putInt("type", 1);
                    bundle.putBoolean("typefund", owner.isFundType);
                    owner.openScreen(StructuredFundCommonActivity.class, bundle);
                }
            }
        }

        // 分拆或合并
        else if (id == R.id.ll_fc) {
            // Either fund type with businessType "1" opens the split screen ("chaifen") with both
            // mother and child lists; businessType "2" or "3" passes only the child list with the
            // "hebing" tag.
            if (fundType.equals("2") && businessType.equals("1") || fundType.equals("3") && businessType.equals("1")) {
                // 拆分、合并的父级基金列表
                Vector fundmother = owner.filterMarkedRows(owner.fundRows);
                // Each list is sorted by code before it goes into the bundle as a Serializable
                // Vector.
                Collections.sort(fundmother, StructuredFundCapital.SORT_BY_CODE);
                bundle.putSerializable("fundmother", fundmother);

                // 拆分、合并的子基金列表
                Vector fundson = owner.filterUnmarkedRows(owner.fundRows);
                Collections.sort(fundson, StructuredFundCapital.SORT_BY_CODE);
                bundle.putSerializable("fundson", fundson);

                // These positions tell the target screen which column of each row holds which
                // value; they agree with the reads here, e.g. motherCodePos 1 matches
                // fundRows[position][1] and codeNamePos 4 matches the name read for the chart.
                bundle.putInt("codePos", 3);
                bundle.putInt("codeNamePos", 4);
                bundle.putInt("accountTypePos", 5);
                bundle.putInt("motherCodePos", 1);
                bundle.putInt("motherNamePos", 2);
                bundle.putInt("havePos", 8);
                bundle.putInt("accountCodePos", 0);

                bundle.putString("scodeMother", owner.fundRows.get(position)[1]);
                bundle.putString("tag", "chaifen");
                owner.openScreen(StructuredFundSplitOrMerge.class, bundle);
            } else if (businessType.equals("2") || businessType.equals("3")) {
                Vector fundson = owner.filterUnmarkedRows(owner.fundRows);
                Collections.sort(fundson, StructuredFundCapital.SORT_BY_CODE);
                bundle.putSerializable("fundson", fundson);

                bundle.putInt("codePos", 3);
                bundle.putInt("codeNamePos", 4);
                bundle.putInt("accountTypePos", 5);
                bundle.putInt("motherCodePos", 1);
                bundle.putInt("motherNamePos", 2);
                bundle.putInt("havePos", 8);
                bundle.putInt("accountCodePos", 0);

                bundle.putString("scodeMother", owner.fundRows.get(position)[1]);
                bundle.putString("tag", "hebing");
                owner.openScreen(StructuredFundSplitOrMerge.class, bundle);
            }
        }

        // 行情
        else if (id == R.id.ll_hq) {
            // The shared stock list is emptied and refilled with only this fund at index 0, so the
            // chart opens on it.
            StockListManager.getInstance().stockList.clear();
            String fundName = owner.fundRows.get(position)[4];
            String codeForQuote;
            // Types "3" and "2" pass the code through CommonHelper.concatTexts with an empty
            // prefix; other types use the formatted code unchanged.
            if (fundType.equals("3")) {
                codeForQuote = CommonHelper.concatTexts("", code);
            } else {
                codeForQuote = fundType.equals("2") ? CommonHelper.concatTexts("", code) : code;
            }
            StockVo sv = new StockVo(fundName, codeForQuote, 1, false);
            StockListManager.getInstance().addStock(sv);
            StockListManager.getInstance().currentIndex = 0;
            bundle.putParcelable("stock_vo", sv);
            owner.openScreen(StockChartScreen.class, bundle);
        }

        // Runs after every branch, so the popup closes even when no screen was opened.
        PopupWindow quickPopup = owner.quickPopup;
        if (quickPopup != null) {
            quickPopup.dismiss();
        }
    }
}
