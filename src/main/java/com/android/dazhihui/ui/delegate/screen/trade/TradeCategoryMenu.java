/*
 * Builds a screen of trade functions grouped by category. screenType from the intent picks a
 * string array of category names. Each category is then filled with function names, from resource
 * arrays for two categories and from TradeManager for the others. Every name is paired with its
 * code from TradeManager.getFunctionCode. In a second pass, each category gets an inflated section
 * with its title and a four-column RecyclerView grid, added to contentLayout in order.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.trade.adapter.FunctionGridAdapter;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.melnero.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class TradeCategoryMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Holds the grid adapters in the same order as categories, so index i refers to the same
     * section in both lists.
     */
    public ArrayList<FunctionGridAdapter> categoryAdapters;
    public ArrayList<TradeFunctionCategory> categories;
    public LinearLayout contentLayout;
    public String categoryName = null;
    public int screenType = 0;
    public DzhHeader header = null;

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 closes the screen. Unlike the other header handlers in this package, this one
        // returns true.
        int index = ((Integer) v.getTag()).intValue();
        switch (index) {
            case 0:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        headerParams.style = 40;
        headerParams.clickListener = this;
        headerParams.title = Functions.formatTitle(this.categoryName);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.tradecategorymenu);
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_main);
        Intent intent = getIntent();
        // Bundle.getInt returns 0 for a missing key, so an intent without screenType shows the
        // common category list.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            this.screenType = bundle.getInt("screenType");
            this.categoryName = bundle.getString("name");
        }
        this.header.setup(this, this);
        this.categories = new ArrayList<>();
        this.categoryAdapters = new ArrayList<>();
        String[] functionCategories = null;
        // screenType 1, 0 and 2 each select a different resource array of category names.
        if (1 == this.screenType) {
            functionCategories = getResources().getStringArray(R.array.TradeCategory_Menu_81200);
        } else if (this.screenType == 0) {
            functionCategories = getResources().getStringArray(R.array.TradeMenuCommonCategoryList);
        } else if (2 == this.screenType) {
            functionCategories = getResources().getStringArray(R.array.TradeCategory_Menu_81100);
        }
        for (int i = 0; i < functionCategories.length; i++) {
            String categoryName = functionCategories[i];
            ArrayList<TradeFunction> functions = new ArrayList<>();
            String[] functionNames = null;
            // Two categories, limits setting and password change, take their function names from
            // fixed resource arrays. All other categories ask TradeManager by category name.
            if (categoryName.equals(getResources().getString(R.string.TradeMenuCommonCategory_Limitsset))) {
                functionNames = getResources().getStringArray(R.array.TradeMenuCommonCategory_Limitsset_Menu);
            } else if (categoryName.equals(getResources().getString(R.string.TradeMenuCommonCategory_Revisepasswords))) {
                functionNames = getResources().getStringArray(R.array.TradeMenuCommonCategory_Revisepasswords_Menu);
            } else {
                functionNames = TradeManager.getFunctionNames(categoryName);
            }
            for (int j = 0; j < functionNames.length; j++) {
                // Each function is stored with the code TradeManager returns for its name, so the
                // displayed name is also the lookup key.
                functions.add(new TradeFunction(functionNames[j], TradeManager.getFunctionCode(functionNames[j])));
            }
            this.categories.add(new TradeFunctionCategory(categoryName, functions));
        }
        for (int i = 0; i < this.categories.size(); i++) {
            LinearLayout categoryLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.trademain_iconfunction_edit_item_layout, (ViewGroup) null);
            TextView categoryNameTextView = (TextView) categoryLayout.findViewById(R.id.tv_category_name);
            categoryNameTextView.setText(this.categories.get(i).getFunctionCategoryName());
            RecyclerView recyclerView = (RecyclerView) categoryLayout.findViewById(R.id.recycelview);
            // Four columns means, for example, that a category with 10 functions takes three rows:
            // 4, 4 and 2.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            FunctionGridAdapter adapter = new FunctionGridAdapter(this.categories.get(i).getFunctions());
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off and the size is fixed, so each grid is laid out at
            // its full height and does not scroll on its own.
            recyclerView.setNestedScrollingEnabled(false);
            // Each section takes the full width (-1, MATCH_PARENT) and only the height its content
            // needs (-2, WRAP_CONTENT), so sections stack one after another.
            this.contentLayout.addView(categoryLayout, new ViewGroup.LayoutParams(-1, -2));
            this.categoryAdapters.add(adapter);
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }
}
