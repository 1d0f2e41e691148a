/*
 * Shows the investor statement and enables its confirm button only when the pages are ticked. init
 * reads the fund data, title, type and key_manager from the extras and fills the text fields. It
 * builds the statement list, which holds one entry when key_manager is present and none otherwise.
 * checkedFlags is sized to that list and shared with the pager: each page's checkbox starts from
 * its flag and is given an InvestorStatementCheckListener with its position. updateSelection reads
 * the flags to enable confirm.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.trade.cancel.InvestorStatementCheckListener;
import app.trade.cancel.InvestorStatementClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.melnero.ui.delegate.domain.FundCommitmentData;

import java.util.ArrayList;
import java.util.List;

/**
 * The investor statement shown before a commitment is signed: the fund and the person in charge
 * ("key_manager") the sign query returned, its statements a pager of pages each ticked in turn. Once
 * every one is ticked, confirm (InvestorStatementClickListener) opens the commitment (the
 * single-agreement screen or the list, as the agreement count says) and this screen closes.
 */
public class InvestorStatement extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public FundCommitmentData data;
    public String title;
    public int type;
    public String keyManager;
    /** The statements, one a page of the pager, each ticked on its page. */
    public List<Item> items = new ArrayList<>();
    public MyViewPager pager;
    /**
     * Index i is the tick state of items.get(i); every flag is false at start.
     */
    public boolean[] checkedFlags;
    public Button confirmButton;

    /** A statement: the key the commitment is signed with (1025). */
    public static class Item {
        public final String key;

        public Item(String key) {
            this.key = key;
        }
    }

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
        setContentView(R.layout.investor_statement_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras these stay null or 0, tv_tips gets null text and the statement list
            // stays empty.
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
        // The list ends up with either zero or one statement.
        if (keyManager != null) {
            items.add(new Item(keyManager));
        }
        checkedFlags = new boolean[items.size()];
        pager = (MyViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page's view is itself the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CheckBox page = new CheckBox(container.getContext());
                page.setText(items.get(position).key);
                // A page recreated after destroyItem takes its state from checkedFlags[position],
                // not from its old view.
                page.setChecked(checkedFlags[position]);
                page.setOnCheckedChangeListener(new InvestorStatementCheckListener(InvestorStatement.this, position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new InvestorStatementClickListener(this));
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called once after confirmButton is found, so the button's first state matches the flags.
        updateSelection();
    }

    /** Confirm is open once every statement has been ticked. */
    public void updateSelection() {
        // AND over all flags, so {true, false} gives false; with no statements the loop does not
        // run, all stays true and confirm is enabled.
        boolean all = true;
        for (boolean checked : checkedFlags) {
            all &= checked;
        }
        confirmButton.setEnabled(all);
    }
}
