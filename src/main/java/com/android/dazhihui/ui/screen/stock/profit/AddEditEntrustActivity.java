/*
 * save reads the code, name, price and share count from four fields and checks them in two stages.
 * Each failed stage shows a dialog and keeps the screen open. On success it merges the buy into
 * the account's stored holding of that code through CapitalDao. The title reads the shared
 * EntrustNavigationState addPending flag, which save clears before returning RESULT_OK.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.elravel.ElraVelStock;
import app.stock.capital.AddEditEntrustDialogDismissListener;
import app.stock.capital.AddEditEntrustDismissListener;
import app.stock.capital.CapitalDao;
import app.stock.capital.EntrustNavigationState;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

/**
 * Records a buy in a hand-kept account (the "entrustName" extra): the stock, its price and the
 * shares bought. A stock the account already holds gets the shares added and its cost averaged.
 */
public class AddEditEntrustActivity extends BaseActivity implements View.OnClickListener {

    public String entrustName;
    public EditText codeEdit;
    public EditText nameEdit;
    public EditText priceEdit;
    public EditText amountEdit;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.add_edit_entrust_activity);
        entrustName = getIntent().getStringExtra("entrustName");
        ((TextView) findViewById(R.id.activity_title)).setText(EntrustNavigationState.getInstance().addPending ? "添加持仓" : "编辑持仓");
        findViewById(R.id.head_menu_left).setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        nameEdit = (EditText) findViewById(R.id.et_name);
        priceEdit = (EditText) findViewById(R.id.et_price);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.head_menu_left) {
            finish();
        } else if (id == R.id.btn_save) {
            save();
        }
    }

    /** Checks the input, then adds the buy to the account and returns to it. */
    public void save() {
        String code = codeEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String amountText = amountEdit.getText().toString().trim();
        // Each of the three fields must hold text after trimming; the name may stay empty.
        if (code.length() == 0 || price.length() == 0 || amountText.length() == 0) {
            new AlertDialog.Builder(this).setMessage("请输入股票代码、买入价格和数量")
                    .setPositiveButton("确定", new AddEditEntrustDismissListener(this)).show();
            return;
        }
        // Parts of a share are cut off: "10.9" gives 10, and "0.5" gives 0, which the next check
        // rejects.
        int amount = (int) Functions.parseDouble(amountText);
        double cost = Functions.parseDouble(price);
        if (amount <= 0 || cost <= 0) {
            new AlertDialog.Builder(this).setMessage("买入价格和数量须大于0")
                    .setPositiveButton("确定", new AddEditEntrustDialogDismissListener(this)).show();
            return;
        }
        ElraVelStock held = CapitalDao.findCapital(entrustName, code);
        if (held == null) {
            // A new holding starts with held and available shares both equal to this buy, and the
            // price formatted through DECIMAL_FORMAT.
            CapitalDao.insertCapital(new ElraVelStock(entrustName, nameEdit.getText().toString().trim(), code,
                    CapitalDao.DECIMAL_FORMAT.format(cost), amount, amount, 1, "0", "0"));
        } else {
            // Weighted average: 100 held at 10 plus 100 bought at 12 totals 2200. After the add
            // below, that is divided over 200 shares, giving a cost of 11.
            double total = Functions.parseDouble(held.capitalCost) * held.capitalAmount + cost * amount;
            held.capitalAmount += amount;
            held.availableCapitalAmount += amount;
            held.capitalCost = CapitalDao.DECIMAL_FORMAT.format(total / held.capitalAmount);
            CapitalDao.updateCapital(held);
        }
        // Cleared only here, so a rejected input leaves the shared flag and the add title as they
        // were.
        EntrustNavigationState.getInstance().addPending = false;
        setResult(RESULT_OK);
        finish();
    }
}
