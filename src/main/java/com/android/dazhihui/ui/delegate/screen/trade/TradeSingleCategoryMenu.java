/*
 * Shows one category of trade functions as a four-column icon grid under a DzhHeader whose back
 * tab closes the screen. init reads the screen type and the menu name from the launching intent.
 * It then turns each entry of a string-array resource into a TradeFunction, taking the id from
 * TradeManager.getFunctionId. The entries are wrapped in a TradeFunctionCategory, and its function
 * list goes to a FunctionGridAdapter. The header title is built from menuName in createTitleObj.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.theme.LookFace;
import app.trade.adapter.FunctionGridAdapter;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.melnero.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Single category menu screen.
 */
public class TradeSingleCategoryMenu extends DelegateBaseActivity implements
        DzhHeader.HeaderListener, DzhHeader.HeaderClickListener
{

    public DzhHeader header;
    public LinearLayout mainLayout;

    /**
     * Read from the intent's "name" extra; passed through Functions.safeString when it becomes the
     * header title.
     */
    public String menuName;

    public TradeFunctionCategory category;
    public FunctionGridAdapter adapter;

    /**
     * Taken from the "screenType" extra in init and used to choose the menu array; stays 0 when
     * there is no intent.
     */
    public int screenType = 0;

    @Override
    public boolean OnChildClick(View view)
    {
        // Header children carry their index as an Integer tag. Tag 0 finishes the activity, and
        // true is returned for every tag.
        int index = (Integer) view.getTag();
        switch (index)
        {
            case 0:
                finish();
                break;
        }
        return true;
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
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params)
    {
        params.style = 40;
        params.clickListener = this;
        params.title = Functions.safeString(menuName);
    }

    @Override
    public void init(Bundle icicle)
    {

        super.init(icicle);

        setContentView(R.layout.tradesinglecategorymenu);

        header = (DzhHeader) findViewById(R.id.addTitle);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        // The name is read here, before the header is set up, because createTitleObj builds the
        // title from menuName.
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            screenType = bundle.getInt("screenType");
            menuName = bundle.getString("name");
        }

        header.setup(this, this);

        ArrayList<TradeFunction> menuObjs = new ArrayList<TradeFunction>();
        String[] menuNames = getResources().getStringArray(R.array.TradeCategory_Menu_90100);
        // Only case 0 is handled; any other screenType keeps the array loaded above.
        switch (screenType)
        {
            case 0:

                if (TradeManager.tradeMode != 0)
                {
                    menuNames = getResources().getStringArray(R.array.TradeCategory_Menu_90100);
                }
                break;
        }

        // Names keep their resource order, so grid positions follow the array, and each id is
        // looked up by name.
        for (int i = 0; i < menuNames.length; i++)
        {
            menuObjs.add(new TradeFunction(menuNames[i], TradeManager.getFunctionId(menuNames[i])));
        }

        category = new TradeFunctionCategory(menuName, menuObjs);

        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated without a parent, so its root's XML layout params are not
        // applied. The addView call below supplies match-parent width and wrap-content height
        // instead.
        LinearLayout lineLayout = (LinearLayout) inflater.inflate(
                R.layout.trademain_iconfunction_edit_item_layout, null);

        ((LinearLayout) lineLayout.findViewById(R.id.ll_category)).setVisibility(View.GONE);

        // The category row of the inflated item is hidden just above, so only this grid shows,
        // four icons per row.
        RecyclerView recyclerView = (RecyclerView) lineLayout.findViewById(R.id.recycelview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FunctionGridAdapter(category.getFunctions());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Turning nested scrolling off keeps the grid out of nested scroll dispatch with the
        // layouts that contain it.
        recyclerView.setNestedScrollingEnabled(false);

        mainLayout.addView(lineLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
