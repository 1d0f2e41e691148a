/*
 * Shows one wealth product's details, taken from the Parcelable "product_detail" in the intent,
 * and lets the user open a return calculator or go on to buy. onCreate binds the views and fills
 * them from the product. It hides the calculator when the term or year rate is empty or zero, and
 * sets progress by how many of four key dates have passed. Without a product the views keep their
 * layout defaults, and the calculator button returns early.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.format.PriceFormat;

import financial.query.PayClickListener;
import com.android.dazhihui.ui.views.dialog.PayDialog;
import app.ui.theme.LookFace;
import com.blankj.utilcode.util.TimeUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.fundKeyBoard.PayPassView;

import java.text.SimpleDateFormat;

public class FinancialProductDetail extends DelegateBaseActivity implements View.OnClickListener, DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    public DzhHeader header; //顶部栏
    public TextView productNameText;//产品名称
    public TextView yearRateText; //年收益率
    public TextView worthNetText;  //每份净值
    public TextView date1Text, date2Text, date3Text, date4Text;

    public ProgressBar progressBar; //进度条

    public TextView termText; //产品期限
    public TextView buyStartText;//起购点
    public TextView riskLevelText;//风险等级

    public ImageButton calculatorButton; //计算器
    public Button buyButton;//购买

    public FinancialProductInfo product;
    public View rootView;


    @Override
    public boolean OnChildClick(View v) {
        // Expects the header child's tag to be an Integer; tag 0 closes the screen.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams site) {
        site.type = 40;
        site.title = "产品详情";
        site.clickListener = this;
    }

    /**
     * The header is taken from findViewById in onCreate, so nothing needs storing here.
     */
    @Override
    public void getTitle(DzhHeader indexView) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_calculator) {
            //计算器
            if (product == null) {
                return;
            }
            // The calculator dialog takes its term from the product and hands the pay view and
            // dialog to PayClickListener, which handles the clicks in the dialog.
            final PayDialog dialog = new PayDialog(this);
            PayPassView payView = (PayPassView) dialog.contentView.findViewById(R.id.pay_View);
            payView.setTvTerm(String.format("%s天", product.term));
            payView.setPayClickListener(new PayClickListener(this, payView, dialog));

        } else if (id == R.id.btn_buy) {
            //购买
            Bundle b = new Bundle();
            // Passes the product to the order screen under the same key this screen reads it from.
            b.putParcelable("product_detail", product);
            startActivity(FinancialEntrust.class, b);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_finanial_product_detail, null);
        setContentView(rootView);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        yearRateText = (TextView) findViewById(R.id.tv_year_rate);
        worthNetText = (TextView) findViewById(R.id.tv_worth_net);

        TextView describe1 = (TextView) findViewById(R.id.tv_describe1);
        date1Text = (TextView) findViewById(R.id.tv_date1);
        TextView describe2 = (TextView) findViewById(R.id.tv_describe2);
        date2Text = (TextView) findViewById(R.id.tv_date2);
        TextView describe3 = (TextView) findViewById(R.id.tv_describe3);
        date3Text = (TextView) findViewById(R.id.tv_date3);
        TextView describe4 = (TextView) findViewById(R.id.tv_describe4);
        date4Text = (TextView) findViewById(R.id.tv_date4);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        termText = (TextView) findViewById(R.id.tv_product_term);
        buyStartText = (TextView) findViewById(R.id.tv_buy_start_point);
        riskLevelText = (TextView) findViewById(R.id.tv_risk_level);

        calculatorButton = (ImageButton) findViewById(R.id.btn_calculator);
        buyButton = (Button) findViewById(R.id.btn_buy);
        calculatorButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        header.setup(this, this);
        product = getIntent().getParcelableExtra("product_detail");

        if (product != null) {
            // Either check can hide the calculator; an empty or "0" term, or a rate that parses to
            // zero, leaves no return to calculate.
            if (TextUtils.isEmpty(product.term) ||
                    TextUtils.equals(product.term, "0")) {
                calculatorButton.setVisibility(View.GONE);
            }
            // A non-empty yearRate must be numeric text, because Double.parseDouble reads it here.
            if (TextUtils.isEmpty(product.yearRate) ||
                    Double.parseDouble(product.yearRate) == 0) {
                calculatorButton.setVisibility(View.GONE);
            }
            productNameText.setText(product.productName);
            yearRateText.setText(PriceFormat.formatIncome(product.yearRate));
            worthNetText.setText(PriceFormat.formatNetWorth(product.netWorth));
            date1Text.setText(product.saleStartDate);
            date2Text.setText(product.productEndDate);
            date3Text.setText(product.subscribeEndDate);
            date4Text.setText(product.investEndDate);
            //产品期限
            termText.setText(String.format("%s天", product.term));
            buyStartText.setText(product.buyStartPoint);
            riskLevelText.setText(product.riskLevel);

            // 每个已过去的日期节点增加25%的进度
            int currentProgress = 0;
            SimpleDateFormat dateFormat = TimeUtils.getSafeDateFormat("yyyyMMdd");
            long delt = TimeUtils.getTimeSpanByNow(TimeUtils.string2Date(product.saleStartDate, dateFormat), 1);
            if (delt < 0) {
                currentProgress += 25;
            }
            delt = TimeUtils.getTimeSpanByNow(TimeUtils.string2Date(product.productEndDate, dateFormat), 1);
            if (delt < 0) {
                currentProgress += 25;
            }
            delt = TimeUtils.getTimeSpanByNow(TimeUtils.string2Date(product.subscribeEndDate, dateFormat), 1);
            if (delt < 0) {
                currentProgress += 25;
            }
            delt = TimeUtils.getTimeSpanByNow(TimeUtils.string2Date(product.investEndDate, dateFormat), 1);
            if (delt < 0) {
                currentProgress += 25;
            }
            progressBar.setProgress(currentProgress);
        }
    }
}
