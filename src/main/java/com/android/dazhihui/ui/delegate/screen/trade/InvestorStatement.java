package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.delegate.domain.FundCommitmentData;

/**
 * The investor statement shown before a commitment is signed: the fund and the person in charge
 * ("key_manager") the sign query returned. Once the box is ticked, confirm opens the commitment
 * (the single-agreement screen or the list, as the agreement count says) and this screen closes.
 */
public class InvestorStatement extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public FundCommitmentData data;
    public String title;
    public int type;
    public String keyManager;
    public CheckBox agreeCheckBox;

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "投资者声明";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.funds_commitemt_detail_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = (FundCommitmentData) bundle.getSerializable("data");
            title = bundle.getString("title");
            type = bundle.getInt("type");
            keyManager = bundle.getString("key_manager");
        }
        header = (DzhHeader) findViewById(R.id.header);
        header.setup(this, this);
        ((TextView) findViewById(R.id.tv_tips)).setText(keyManager);
        if (data != null) {
            ((TextView) findViewById(R.id.tv_fundName)).setText(data.getFundName());
            ((TextView) findViewById(R.id.tv_fundCode)).setText(data.getFundCode());
            ((TextView) findViewById(R.id.tv_agreementNum)).setText(data.getAgreementNum());
        }
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void confirm() {
        if (!agreeCheckBox.isChecked()) {
            promptTrade("请阅读并确认投资者声明");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("key_marks", keyManager);
        if (data != null && Functions.parseInt(data.getAgreementNum()) == 1) {
            if (type == 2) {
                bundle.putBoolean("isneedsign", false);
            }
            startActivity(FundsSingleCommitmentDetail.class, bundle);
        } else {
            bundle.putString("title", title);
            bundle.putInt("type", type);
            startActivity(FundsCommitmentDetail.class, bundle);
        }
        finish();
    }
}
