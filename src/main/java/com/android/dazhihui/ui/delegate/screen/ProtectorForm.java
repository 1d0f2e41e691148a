/*
 * Lets the user pick an idle-protection time from a spinner. On confirm, the number parsed from
 * the chosen entry is stored in AppConfig.protectTime, persisted, and IdleLogoutTask is restarted.
 * init preselects the entry that matches the current value, TimeSelectListener tracks the
 * highlighted index, and ConfirmClickListener reads that index.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.packet.IdleLogoutTask;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public class ProtectorForm extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader head;
    public Button iBtn;
    /**
     * Index into strList; starts at 0 and follows the spinner selection.
     */
    public int selected = 0;
    public int initialIndex = 0;
    public Spinner spinnerOne;
    public String[] strList = null;

    class TimeSelectListener implements AdapterView.OnItemSelectedListener {
        TimeSelectListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int positon, long id) {
            ProtectorForm.this.selected = positon;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class ConfirmClickListener implements View.OnClickListener {
        ConfirmClickListener() {
        }

        @Override
        public void onClick(View view) {
            int newProtectTime;
            String time = ProtectorForm.this.strList[ProtectorForm.this.selected];
            // Index 0 always maps to 0; any other entry must begin with a number followed by a
            // space, so "15 x" gives 15, and an entry with no space or no leading number throws
            // and keeps 0.
            if (ProtectorForm.this.selected == 0) {
                newProtectTime = 0;
            } else {
                newProtectTime = 0;
                try {
                    newProtectTime = Integer.parseInt(time.substring(0, time.indexOf(" ")));
                } catch (Exception e) {
                }
            }
            // Saving and restarting the idle task happen only when the value changed; the screen
            // closes either way.
            if (newProtectTime != AppConfig.protectTime) {
                AppConfig config = AppConfig.getInstance();
                AppConfig.protectTime = newProtectTime;
                config.saveItem(20);
                IdleLogoutTask.getInstance(ProtectorForm.this).start2();
            }
            ProtectorForm.this.finish();
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 on a header child closes the screen; every click returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        this.head.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 16424;
        params.title = getString(R.string.TradeStockMoreMenu_ProtectorForm);
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader head) {
        this.head = head;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        AppConfig.getInstance().close();
        setContentView(R.layout.protectorform_layout);
        this.head = (DzhHeader) findViewById(R.id.addTitle);
        this.head.setup(this, this);
        this.spinnerOne = (Spinner) findViewById(R.id.pf_spinner);
        this.iBtn = (Button) findViewById(R.id.pf_btn);
        this.strList = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Preselects the first entry that contains the current value followed by a space; if none
        // does, or the value is 0, index 0 stays selected.
        if (AppConfig.protectTime > 0) {
            String min = AppConfig.protectTime + " ";
            int i = 0;
            while (i < this.strList.length) {
                if (this.strList[i].indexOf(min) < 0) {
                    i++;
                } else {
                    this.initialIndex = i;
                    break;
                }
            }
        }
        this.spinnerOne.setPrompt("\u8bf7\u9009\u62e9\u8d85\u65f6\u4fdd\u62a4\u65f6\u95f4");
        ArrayAdapter<String> _Adapter = new ArrayAdapter(this, 17367048, this.strList);
        _Adapter.setDropDownViewResource(17367049);
        this.spinnerOne.setAdapter(_Adapter);
        this.spinnerOne.setSelection(this.initialIndex);
        this.spinnerOne.setVisibility(View.VISIBLE);
        this.spinnerOne.setOnItemSelectedListener(new TimeSelectListener());
        this.iBtn.setOnClickListener(new ConfirmClickListener());
    }
}
