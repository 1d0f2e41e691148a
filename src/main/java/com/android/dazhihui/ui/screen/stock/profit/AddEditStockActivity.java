/*
 * Fills its fields from the extras. After that, each change to the code field runs search over the
 * account's stored holdings and lists the matches. Picking a match copies its code, cost and
 * shares into the fields and hides the list. save overwrites the stored holding of the typed code,
 * or inserts it when none exists. The stockName field carries a name from the extras or a picked
 * row through to save.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.elravel.ElraVelStock;
import app.stock.capital.AddEditStockFocusTouchListener;
import app.stock.capital.AddEditStockKeyboardTouchListener;
import app.stock.capital.CapitalDao;
import app.ui.listeners.StockKeyboardHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Edits one holding of a hand-kept account: the stock (typed on the in-app stock keyboard, the
 * account's holdings whose code or name holds the text listed to pick from), its cost and its
 * shares. The extras stockCode, stockName, stockCost, stockAmount and entrustName fill it.
 */
public class AddEditStockActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public String entrustName;
    public String stockName;
    public EditText inputView;
    public EditText costEdit;
    public EditText amountEdit;
    public ListView resultList;
    /**
     * Set to results.size() at the end of each search.
     */
    public int resultCount;
    /**
     * Holdings in the order their rows are listed, so onItemClick's position indexes this list.
     */
    public ArrayList<ElraVelStock> results = new ArrayList<ElraVelStock>();
    public StockKeyboardHelper keyboard;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.add_edit_stock_activity);
        ((TextView) findViewById(R.id.activity_title)).setText("编辑持仓");
        findViewById(R.id.head_menu_left).setOnClickListener(this);
        entrustName = getIntent().getStringExtra("entrustName");
        stockName = getIntent().getStringExtra("stockName");
        inputView = (EditText) findViewById(R.id.et_code);
        costEdit = (EditText) findViewById(R.id.et_cost);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        resultList = (ListView) findViewById(R.id.result_list);
        resultList.setOnItemClickListener(this);
        // The text watcher is only added further down, so these prefilled values run no search.
        inputView.setText(getIntent().getStringExtra("stockCode"));
        costEdit.setText(getIntent().getStringExtra("stockCost"));
        amountEdit.setText(getIntent().getStringExtra("stockAmount"));
        keyboard = new StockKeyboardHelper(this, this, inputView);
        inputView.setOnTouchListener(new AddEditStockFocusTouchListener(this));
        AddEditStockKeyboardTouchListener hideKeyboard = new AddEditStockKeyboardTouchListener(this);
        costEdit.setOnTouchListener(hideKeyboard);
        amountEdit.setOnTouchListener(hideKeyboard);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /** Lists the account's holdings whose code or name holds the text; none for an empty text. */
    public void search(String text) {
        results.clear();
        ArrayList<String> rows = new ArrayList<String>();
        // An empty text skips the query, and a null result makes the loop run zero times, leaving
        // the list empty.
        Vector<ElraVelStock> held = text.length() == 0 ? null : CapitalDao.queryCapitals(entrustName);
        for (int i = 0; held != null && i < held.size(); i++) {
            ElraVelStock stock = held.get(i);
            // A holding whose code equals the text exactly is left out. Text "600" lists holdings
            // "600519" and "600036", but text "600519" lists neither of them. The name is only
            // matched when present.
            if (!text.equals(stock.code) && (stock.code.contains(text) || (stock.name != null && stock.name.contains(text)))) {
                results.add(stock);
                rows.add(stock.code + " " + stock.name);
            }
        }
        resultCount = results.size();
        resultList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // With no matches the list is removed from the layout, not just left blank.
        resultList.setVisibility(resultCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the results of the most recent search.
        ElraVelStock stock = results.get(position);
        stockName = stock.name;
        inputView.setText(stock.code);
        costEdit.setText(stock.capitalCost);
        amountEdit.setText(String.valueOf(stock.capitalAmount));
        // This must follow setText, because the watcher's search may have just made the list
        // visible again.
        resultList.setVisibility(View.GONE);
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

    /** Writes the holding: the stored one of that code is updated, a new code is added. */
    public void save() {
        String code = inputView.getText().toString().trim();
        // The fraction is cut off, so "99.5" shares becomes 99.
        int amount = (int) Functions.parseDouble(amountEdit.getText().toString());
        // The cost is formatted before the checks and is not itself checked, so it may be zero.
        String cost = CapitalDao.DECIMAL_FORMAT.format(Functions.parseDouble(costEdit.getText().toString()));
        if (code.length() == 0 || amount <= 0) {
            showShortToast("请输入股票代码和持仓数量");
            return;
        }
        ElraVelStock held = CapitalDao.findCapital(entrustName, code);
        if (held == null) {
            // The name carries over only while the code still equals the stockCode extra. If the
            // code was changed to one not stored, the new holding is saved with an empty name.
            String name = stockName == null || !code.equals(getIntent().getStringExtra("stockCode")) ? "" : stockName;
            CapitalDao.insertCapital(new ElraVelStock(entrustName, name, code, cost, amount, amount, 1, "0", "0"));
        } else {
            // Replaces the cost and shares outright; unlike AddEditEntrustActivity, nothing is
            // averaged or added.
            held.capitalCost = cost;
            held.capitalAmount = amount;
            held.availableCapitalAmount = amount;
            CapitalDao.updateCapital(held);
        }
        setResult(RESULT_OK);
        finish();
    }
}
