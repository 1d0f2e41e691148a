package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import app.trade.portfolio.listener.ClinicOption1Listener;
import app.trade.portfolio.listener.ClinicOption2Listener;
import app.trade.portfolio.listener.ClinicOption3Listener;
import app.trade.portfolio.listener.SubmitDiagnoseListener;
import app.trade.portfolio.listener.model.PositionItem;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the advisor of the "advisorId" extra to diagnose the portfolio: one of the three position
 * configurations is chosen and SubmitDiagnoseListener sends it to the advisor server
 * (DiagnoseConfig).
 */
public class ClinicContentScreen extends BaseActivity {
    public String advisorId;
    public CheckBox configCheck1;
    public CheckBox configCheck2;
    public CheckBox configCheck3;
    public Button submitButton;
    /** The positions of the three configurations (nothing in the tree fills them: they go out empty). */
    public List<PositionItem> positions1 = new ArrayList<>();
    public List<PositionItem> positions2 = new ArrayList<>();
    public List<PositionItem> positions3 = new ArrayList<>();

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
        submitButton.setOnClickListener(new SubmitDiagnoseListener(this));
    }
}
