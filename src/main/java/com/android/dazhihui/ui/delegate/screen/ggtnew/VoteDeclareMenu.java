/*
 * Shows the connect vote menu with two image buttons. One opens the vote entry screen with the
 * first shareholder account for the market; the other opens the vote result query. The market type
 * comes from the intent extras and is passed to both screens, and the header's tag-0 button closes
 * the screen.
 */
package com.android.dazhihui.ui.delegate.screen.ggtnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.theme.LookFace;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.ggt.GgtQuiryActivity;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 港股通投票
 */
public class VoteDeclareMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {

    public ImageView declareButton;
    public ImageView infoButton;
    public int marketType;
    public DzhHeader header;

    @Override
    public boolean OnChildClick(View v) {
        // Header button tagged 0 finishes the activity; every tap returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_vote_declare_layout);
        header = findViewById(R.id.addTitle);
        header.setListeners(this, this);
        declareButton = findViewById(R.id.iv_vote_declare);
        infoButton = findViewById(R.id.iv_vote_declare_info);
        Bundle extras = getIntent().getExtras();
        // Without extras, marketType stays 0.
        if (extras != null) {
            marketType = extras.getInt("sh_sz_type");
        }
        declareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.title = "投票";
        params.listener = this;
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        header.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle args = new Bundle();
        if (id == R.id.iv_vote_declare) {
            // When the first lookup returns null, GgtTradeMenu.splitRowsByCode runs once and the
            // lookup is retried. If the rows are still null or empty, the vote screen opens
            // without AccountType and AccountCode.
            String[][] accountRows = VoteDeclareNew.getAccountRows(marketType);
            if (accountRows == null) {
                GgtTradeMenu.splitRowsByCode();
                accountRows = VoteDeclareNew.getAccountRows(marketType);
            }
            if (accountRows != null && accountRows.length > 0) {
                // Only the first row is used: column 0 supplies the type and column 1 the code.
                String accountType = accountRows[0][0];
                String accountCode = accountRows[0][1];
                args.putString("AccountType", accountType);
                args.putString("AccountCode", accountCode);
            }
            args.putInt("sh_sz_type", marketType);
            startActivity(VoteInfo.class, args);
        } else if (id == R.id.iv_vote_declare_info) {
            // The vote result query uses id_Mark 3 only for app id 8646 on Shenzhen and 12774 in
            // every other case.
            if (AppConfig.getAppId() == 8646 && marketType == 1) {
                args.putInt("id_Mark", 3);
            } else {
                args.putInt("id_Mark", 12774);
            }
            args.putInt("mark_type", 1);
            args.putInt("sh_sz_type", marketType);
            args.putString("name_Mark", getResources().getString(R.string.SH_AND_HK_VOTE_RESULT));
            startActivity(GgtQuiryActivity.class, args);
        }
    }
}
