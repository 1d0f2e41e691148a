/*
 * Shows one product's details from the OtcProductInfo passed in the launching intent under
 * product_detail: it fills the texts, hides the calculator for products without a term or rate,
 * and turns the four dates into a progress value. The calculator button opens a pay dialog with
 * the term set, and the buy button forwards the same product object to the entrust screen. When
 * the extra is missing, none of the texts are filled in.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.trade.otc.PayPassListener;
import com.android.dazhihui.ui.views.dialog.PayDialog;
import app.quote.kline.DateUtils2;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.fundKeyBoard.PayPassView;

import java.text.SimpleDateFormat;

public class OtcProductDetail extends DelegateBaseActivity implements View.OnClickListener, DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public View rootView;
    public DzhHeader header;

    public TextView nameText;//产品名称
    public TextView rateText;//利率
    public TextView describeText;//利率描述：预计年化收益率
    public TextView productDesText;//产品描述
    public TextView statusText;//产品状态
    public TextView date1Text;
    public TextView date2Text;
    public TextView date3Text;
    public TextView date4Text;
    public ProgressBar progressBar;
    public TextView termText;//投资期限
    public TextView buyStartText;//起购点
    public TextView riskText;//风险等级


    public ImageButton calculatorButton;//计算器按钮
    public Button buyButton;//购买按钮


    /**
     * Read once in onCreate from the intent; both button actions use it.
     */
    public OtcProductInfo productInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_otc_product_detail, null);
        setContentView(rootView);

        header = findViewById(R.id.mainmenu_upbar);
        nameText = findViewById(R.id.tv_product_name);//产品名称
        rateText = findViewById(R.id.tv_rate);//利率
        describeText = findViewById(R.id.tv_describe);//利率描述：预计年化收益率
        productDesText = findViewById(R.id.tv_product_des);//产品描述
        statusText = findViewById(R.id.tv_product_status);//产品状态
        TextView describe1Text = findViewById(R.id.tv_describe1);
        date1Text = findViewById(R.id.tv_date1);
        TextView describe2Text = findViewById(R.id.tv_describe2);
        date2Text = findViewById(R.id.tv_date2);
        TextView describe3Text = findViewById(R.id.tv_describe3);
        date3Text = findViewById(R.id.tv_date3);
        TextView describe4Text = findViewById(R.id.tv_describe4);
        date4Text = findViewById(R.id.tv_date4);
        progressBar = findViewById(R.id.progressBar);
        termText = findViewById(R.id.tv_product_term);//投资期限
        buyStartText = findViewById(R.id.tv_buy_start_point);//起购点
        riskText = findViewById(R.id.tv_risk_level);//风险等级

        calculatorButton = findViewById(R.id.btn_calculator);
        buyButton = findViewById(R.id.btn_buy);

        calculatorButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        header.init(this, this);

        Intent intent = getIntent();
        productInfo = intent.getParcelableExtra("product_detail");
        if (productInfo != null) {
            // 计算器隐藏
            if (TextUtils.isEmpty(productInfo.term) || TextUtils.equals(productInfo.term, "0")) {
                calculatorButton.setVisibility(View.GONE);
            }
            // The calculator is hidden when either check matches: an empty or "0" term, or an
            // empty or exactly "0.00%" rate; nothing in this class shows it again.
            if (TextUtils.isEmpty(productInfo.rate) || TextUtils.equals(productInfo.rate, "0.00%")) {
                calculatorButton.setVisibility(View.GONE);
            }
            nameText.setText(productInfo.name);
            rateText.setText(productInfo.rate);
            describeText.setText("预计年化收益率");
            statusText.setText(productInfo.status);
            date1Text.setText(productInfo.date1);
            date2Text.setText(productInfo.date2);
            date3Text.setText(productInfo.date3);
            date4Text.setText(productInfo.date4);
            termText.setText(String.format("", productInfo.term));
            buyStartText.setText(productInfo.buyStartPoint);
            riskText.setText(productInfo.riskLevel);

            // Each of the four dates for which dayDiff returns below zero adds 25, so the bar can
            // only read 0, 25, 50, 75 or 100; two such dates give 50.
            int progress = 0;
            SimpleDateFormat formatYmd = DateUtils2.createFormat("");
            if (DateUtils2.dayDiff(DateUtils2.parseDate(productInfo.date1, formatYmd), 1) < 0) {
                progress += 25;
            }
            if (DateUtils2.dayDiff(DateUtils2.parseDate(productInfo.date2, formatYmd), 1) < 0) {
                progress += 25;
            }
            if (DateUtils2.dayDiff(DateUtils2.parseDate(productInfo.date3, formatYmd), 1) < 0) {
                progress += 25;
            }
            if (DateUtils2.dayDiff(DateUtils2.parseDate(productInfo.date4, formatYmd), 1) < 0) {
                progress += 25;
            }

            progressBar.setProgress(progress);
            productDesText.setText(String.format("", productInfo.descriptionHead, productInfo.descriptionTail));
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_calculator) {//计算器
            calculator();
        } else if (i == R.id.btn_buy) {
            Bundle extras = new Bundle();
            // The product goes on under the same key it arrived with.
            extras.putParcelable("product_detail", productInfo);
            startActivity(OtcEntrustV2.class, extras);
        }
    }

    /**
     * Creates the dialog, finds its pay view, sets the term on it and attaches a PayPassListener
     * that is given this activity, the view and the dialog.
     */
    private void calculator() {
        PayDialog dialog = new PayDialog(this);
        PayPassView payView = (PayPassView) dialog.contentView.findViewById(R.id.pay_View);

        payView.setTvTerm(String.format("", productInfo.term));

        payView.setPayClickListener(new PayPassListener(this, payView, dialog));
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer; tag 0 closes the screen, other tags are ignored, and false
        // is always returned.
        int tag = ((Integer) v.getTag()).intValue();
        switch (tag) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.refresh();
    }

    @Override
    public void getTitle(DzhHeader h) {

    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
        param.height = 40;
        param.title = "";
        param.listener = this;
    }
}
