/*
 * Shows a fixed screen whose only behaviour is a DzhHeader with a back tab that closes it. The
 * view is built in onCreate: the layout is set, the header is looked up and set up, and then the
 * black look is forced, which also refreshes the header.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 微信掌上营业厅
 */
public class WechatPalmHallActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener
{
    
    /**
     * Looked up from the layout in onCreate; getTitle leaves this field untouched.
     */
    public DzhHeader header;
    
    @Override
    public boolean OnChildClick(View v)
    {
        int index = (Integer) v.getTag();
        switch (index)
        {
            case 0:
                finish();
                break;
        }
        
        // Tag 0 finishes the activity; false is returned for every tag.
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_palm_hall);
        header = (DzhHeader)findViewById(R.id.header);
        header.setup(this, this);
        // Must follow the header lookup, because changeLookFace calls header.refreshLookFace.
        changeLookFace(LookFace.BLACK);
    }
    
    @Override
    public void changeLookFace(LookFace lookFace)
    {
        super.changeLookFace(lookFace);
        header.refreshLookFace();
    }
    
    @Override
    public void getTitle(DzhHeader header)
    {
        
    }
    
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params)
    {
        params.style = 40;
        params.title = getResources().getString(R.string.TradeMenu_WEIXIN_PALM_HALL);
        params.clickListener = this;
    }
}
