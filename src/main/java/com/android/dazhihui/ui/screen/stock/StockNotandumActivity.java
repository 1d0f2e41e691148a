/*
 * Keeps a free-text note for each stock in a private preferences file, keyed by the stock's code.
 * init fills the editor with the saved note, or leaves it empty when there is none. Without a
 * stock in the extras it disables saving instead. Save writes the text and closes the screen.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The memo of one stock (the "stockVo" extra): its name and code over the note the user keeps
 * for it, saved on this device per stock code.
 */
public class StockNotandumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One file for all stocks, with one key per stock code.
     */
    public static final String PREFS = "stock_notandum";

    public StockVo stockVo;
    public EditText noteEdit;
    public Button saveButton;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing "stockVo" both leave stockVo null.
        stockVo = extras != null ? (StockVo) extras.getParcelable("stockVo") : null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(stockVo != null ? stockVo.getName() + " " + stockVo.getCode() : "备忘");
        root.addView(title);
        noteEdit = new EditText(this);
        root.addView(noteEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        root.addView(saveButton);
        setContentView(root);
        if (stockVo != null) {
            noteEdit.setText(prefs().getString(stockVo.getCode(), ""));
        } else {
            // With no stock there is no key to save under, so the button is turned off.
            saveButton.setEnabled(false);
        }
    }

    public SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton && stockVo != null) {
            // apply updates the in-memory values at once and writes the file in the background, so
            // finishing right after does not lose the note. Saving an empty text stores an empty
            // note rather than removing the key.
            prefs().edit().putString(stockVo.getCode(), noteEdit.getText().toString()).apply();
            finish();
        }
    }
}
