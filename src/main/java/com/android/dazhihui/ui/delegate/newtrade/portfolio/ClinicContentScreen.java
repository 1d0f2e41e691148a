package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import app.format.AppConfig;
import app.format.PriceFormat;
import app.format.threads.AppExecutors;
import app.trade.portfolio.listener.ClinicOption1Listener;
import app.trade.portfolio.listener.ClinicOption2Listener;
import app.trade.portfolio.listener.ClinicOption3Listener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

/**
 * Asks the advisor of the "advisorId" extra to diagnose the portfolio: one of the three position
 * configurations is chosen and sent to the advisor server (setting "advisor_server", the web host
 * by default).
 */
public class ClinicContentScreen extends BaseActivity implements View.OnClickListener {
    public String advisorId;
    public CheckBox configCheck1;
    public CheckBox configCheck2;
    public CheckBox configCheck3;
    public Button submitButton;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.clinic_content_screen);
        Bundle extras = getIntent().getExtras();
        advisorId = extras != null ? extras.getString("advisorId") : null;
        configCheck1 = (CheckBox) findViewById(R.id.clinic_config1);
        configCheck2 = (CheckBox) findViewById(R.id.clinic_config2);
        configCheck3 = (CheckBox) findViewById(R.id.clinic_config3);
        submitButton = (Button) findViewById(R.id.clinic_submit);
        configCheck1.setOnCheckedChangeListener(new ClinicOption1Listener(this));
        configCheck2.setOnCheckedChangeListener(new ClinicOption2Listener(this));
        configCheck3.setOnCheckedChangeListener(new ClinicOption3Listener(this));
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
    }

    /** The chosen configuration's name, null while none is chosen. */
    public String selectedConfig() {
        if (configCheck1.isChecked()) {
            return "配置一";
        }
        if (configCheck2.isChecked()) {
            return "配置二";
        }
        if (configCheck3.isChecked()) {
            return "配置三";
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        final String config = selectedConfig();
        if (v.getId() != R.id.clinic_submit || config == null || advisorId == null) {
            return;
        }
        submitButton.setEnabled(false);
        final String url = AppConfig.setting("advisor_server", AppConfig.webHost()) + "/Api/commitHelpDiagnose";
        final String body = "advisorId=" + Functions.encode(advisorId) + "&configName=" + Functions.encode(config);
        AppExecutors.getInstance().workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = PriceFormat.httpPost(url, body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            submitButton.setEnabled(true);
                            Toast.makeText(ClinicContentScreen.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ClinicContentScreen.this, "已提交诊断", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }
}
