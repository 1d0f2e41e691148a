/*
 * Menu screen with three image entries for company declarations: declare, query declaration
 * results, and query cancellations. init reads declareType from the extras, picks image set 0 or
 * the alternate set, and hides the cancel entry on platform 8664. onClick builds a bundle carrying
 * declareType. It then opens BehaviorInfo with the first account row, or GgtQuiryActivity with a
 * query id and title.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.format.AppConfig;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.android.melnero.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.widget.DzhHeader;

public class CompanyDeclareMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, android.view.View.OnClickListener {
    public DzhHeader titleBar;
    public ImageView declareImage;
    public ImageView declareInfoImage;
    public ImageView declareCancelImage;

    public int declareType;

    @Override
    public boolean OnChildClick(View child) {
        // Tag 0 closes the screen; the method returns false either way.
        int iTag = (Integer) child.getTag();
        if (iTag == 0) {
            finish();
            return false;
        }
        return false;
    }


    /**
     * 改变页面皮肤
     */
    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        titleBar.refreshLookFace();
    }


    /**
     * 复写自定义标题栏
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.title = "";
        params.height = 40;

        params.listener = this;
    }

    /**
     * 获取自定义标题栏
     */
    @Override
    public void getTitle(DzhHeader header) {
        titleBar = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_behaviour_declare_layout);
        titleBar = (DzhHeader) findViewById(R.id.addTitle);
        titleBar.setup(this, this);
        declareImage = (ImageView) findViewById(R.id.iv_behaviour_declare);
        declareInfoImage = (ImageView) findViewById(R.id.iv_behaviour_declare_info);
        declareCancelImage = (ImageView) findViewById(R.id.iv_behaviour_declare_cancel);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, declareType keeps its default of 0 and the first image set is used.
            declareType = bundle.getInt("");
        }
        if (declareType == 0) {
            declareImage.setImageResource(R.drawable.behivour_declare);
            declareInfoImage.setImageResource(R.drawable.behivour_declare_info);
        } else {
            declareImage.setImageResource(R.drawable.behivour_declare_sgt);
            declareInfoImage.setImageResource(R.drawable.behivour_declare_sgt_info);
        }

        // The cancel entry is visible by default and hidden only on platform 8664.
        declareCancelImage.setVisibility(View.VISIBLE);
        if (AppConfig.getPlatformId() == 8664) {
            declareCancelImage.setVisibility(View.GONE);
        }

        declareImage.setOnClickListener(this);
        declareInfoImage.setOnClickListener(this);
        declareCancelImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        Bundle bundle = new Bundle();
        if (id == R.id.iv_behaviour_declare) {
            // If the account rows are not built yet, they are split and fetched again. If they are
            // still null or empty, BehaviorInfo starts without account extras.
            String[][] tempD = VoteDeclareNew.getAccountRows(declareType);
            if (tempD == null) {
                GgtTradeMenu.splitRowsByCode();
                tempD = VoteDeclareNew.getAccountRows(declareType);
            }
            if (tempD != null && tempD.length > 0) {
                // Only the first row's type and code are passed on.
                bundle.putString("AccountType", tempD[0][0]);
                bundle.putString("AccountCode", tempD[0][1]);
            }
            bundle.putInt("", declareType);
            startActivity(BehaviorInfo.class, bundle);
        } else if (id == R.id.iv_behaviour_declare_info) {
            // Both query entries open the same activity with mark_type 1 and differ only in query
            // id (12776 here, 6 for cancellations) and title.
            bundle.putInt("id_Mark", 12776);
            bundle.putInt("mark_type", 1);
            bundle.putInt("", declareType);
            bundle.putString("name_Mark", "\u516c\u53f8\u884c\u4e3a\u7533\u62a5\u7ed3\u679c");
            startActivity(GgtQuiryActivity.class, bundle);
        } else if (id == R.id.iv_behaviour_declare_cancel) {
            bundle.putInt("id_Mark", 6);
            bundle.putInt("mark_type", 1);
            bundle.putInt("", declareType);
            bundle.putString("name_Mark", getResources().getString(R.string.SH_AND_HK_BEHAVIOR_CANCEL));
            startActivity(GgtQuiryActivity.class, bundle);
        }
    }

}
