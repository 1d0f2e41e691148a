/*
 * Shows the financial trading menu as a numbered list built from a string-array resource. When an
 * item is tapped, its text is matched against fixed string resources, and the match decides which
 * screen opens and which extras it receives. Most entries open FinancialFragmentActivity with an
 * "id_Mark" request number and a "mark_type". The day and history query entries open a tabbed
 * activity, and the account-opening and risk-test entries open OTC screens. The header button with
 * tag 0 closes the menu.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.trade.adapter.ExpandableChildAdapter;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionList;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.screen.financial.FinancialTabFragmentActivity;

import android.widget.AdapterView.OnItemClickListener;

/**
 * 理财菜单界面
 */
public class FinancialMenu extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
    public DzhHeader header;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundmenu);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);
        ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
        // The order of this array sets both the display order and the numbering prefixes.
        String[] titleList = getResources().getStringArray(R.array.tradeFinancialMenu);
        int next;
        // 返回值即下一项的下标
        for (int i = 0; i < titleList.length; i = next) {
            StringBuilder builder = new StringBuilder();
            // The loop index advances to the helper's return value rather than by one, so the loop
            // ends only if each return is larger than the current index.
            next = CommonHelper.appendSumReturn(i, 1, builder, ".");
            // The builder already holds the prefix the helper wrote; the original title is
            // appended after it, and the result overwrites the array entry in place.
            titleList[i] = builder.append(titleList[i]).toString();
        }
        listView.setAdapter(new ExpandableChildAdapter(this, titleList));
        listView.setOnItemClickListener(new MenuItemClickListener());
    }

    /**
     * 理财的菜单点击事件
     */
    public class MenuItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The displayed text still carries the numbering prefix added in init.
            TextView textView = (TextView) view.findViewById(R.id.child_tv);
            // 二级菜单标题
            String text = CommonHelper.substringAfterIndex(textView.getText().toString(), "", 1);
            // Starts every bundle with "name_Mark" set to the tapped text. Branches that reuse
            // this bundle keep it unless they overwrite it.
            Bundle bundle = CommonHelper.stringBundle("name_Mark", text);
            // 理财认购
            if (text.equals(getResources().getString(R.string.Financial_LCRG))) {
                // Subscription and purchase share request 12604 and mark_type 2. They differ only
                // in "type", which is 2 here and 1 in the next branch.
                bundle.putInt("id_Mark", 12604);
                bundle.putString("name_Mark", getResources().getString(R.string.Financial_LCRG));
                bundle.putInt("mark_type", 2);
                bundle.putInt("type", 2);
                startActivity(FinancialFragmentActivity.class, bundle);
            // 理财申购
            } else if (text.equals(getResources().getString(R.string.Financial_LCSG))) {
                bundle.putInt("id_Mark", 12604);
                bundle.putString("name_Mark", getResources().getString(R.string.Financial_LCSG));
                bundle.putInt("mark_type", 2);
                bundle.putInt("type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            //理财撤单
            } else if (text.equals(getResources().getString(R.string.Financial_LCCD))) {
                // The remaining FinancialFragmentActivity branches all use mark_type 1 with their
                // own id_Mark. Only the two 12604 branches set "type".
                bundle.putInt("id_Mark", 12616);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            } else if (text.equals(getResources().getString(R.string.Financial_FECX))) {
                bundle.putInt("id_Mark", 12610);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            // 当日查询
            } else if (text.equals(getResources().getString(R.string.Financial_DRCX))) {
                // The query entries use a fresh bundle whose "name_Mark" comes from the
                // TradeQueryMenu strings, not from the tapped text.
                Bundle realTimebundle = new Bundle();
                realTimebundle.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_DRCX));
                startActivity(FinancialTabFragmentActivity.class, realTimebundle);
            //理财历史查询
            } else if (text.equals(getResources().getString(R.string.Financial_LSCX))) {
                Bundle historyBundel = new Bundle();
                historyBundel.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_LSCX));
                startActivity(FinancialTabFragmentActivity.class, historyBundel);
             //当日委托
            } else if (text.equals(getResources().getString(R.string.Financial_DRWT))) {
                bundle.putInt("id_Mark", 12614);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            //当日成交
            } else if (text.equals(getResources().getString(R.string.Financial_DRCJ))) {
                bundle.putInt("id_Mark", 12624);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            // 理财历史委托
            } else if (text.equals(getResources().getString(R.string.Financial_LSWT))) {
                bundle.putInt("id_Mark", 12618);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            // 理财历史成交
            } else if (text.equals(getResources().getString(R.string.Financial_LSCJ))) {
                bundle.putInt("id_Mark", 12626);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            // 交割单
            } else if (text.equals(getResources().getString(R.string.Financial_JGD))) {
                bundle.putInt("id_Mark", 12620);
                bundle.putInt("mark_type", 1);
                startActivity(FinancialFragmentActivity.class, bundle);
            // 理财开户
            } else if (text.equals(getResources().getString(R.string.Financial_LCKH))) {
                // Here "mark_type" is stored as a boolean, not an int, so the receiving screen
                // must read it with the boolean getter.
                bundle.putBoolean("mark_type", true);
                startActivity(OtcInstitutionGuoSheng.class, bundle);
            // 理财风险测评
            } else if (text.equals(getResources().getString(R.string.Financial_LCFXCP))) {
                // Opens the risk-test list with no extras at all.
                startActivity(OtcInstitutionList.class);
            } else {
                text.equals(getResources().getString(R.string.Financial_FXCPCX));
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Reapplies the header after a theme change.
        header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        // The title is fixed from a resource and does not depend on any extras.
        String title = getString(R.string.TradeMenu_Financial);
        titleConfig.height = 40;
        titleConfig.title = title;
        titleConfig.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only tag 0 is acted on, by finishing the menu; the method returns false in every case.
        int viewId = ((Integer) view.getTag()).intValue();
        if(viewId == 0){
            finish();
        }
        return false;
    }
}
