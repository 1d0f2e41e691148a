package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import app.ads.AppSettings2;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * A trade screen that shows one page (a BaseStockPage) under its header. The extras give the
 * category ("id_Mark", or "category"; pageType holds it too) and the title ("name_Mark");
 * subclasses read more in loadArguments (or readArguments / readArgs), build the page for an
 * index in createFragment (or createPage), and a header tab or setTab(index) swaps the page in.
 */
public class TradeBaseFragmentActivity extends DelegateBaseActivity implements
        DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, DzhHeader.OnCheckedChangeListener {

    public DzhHeader header;
    public DzhHeader titleView;
    public FrameLayout container;
    public BaseStockPage currentPage;
    public BaseStockPage page;
    public BaseStockPage currentFragment;
    public StyleMode styleMode = AppSettings2.getInstance().styleMode;
    public StyleMode style = styleMode;
    public StyleMode viewStyle = styleMode;
    public Bundle extras;
    public Bundle args;
    public Bundle fragmentArgs;
    public int category;
    public int categoryId;
    public int pageType;
    /** The page the extras' "mark_type" asks for. */
    public int menuId;
    public String title = "";
    public String markName = "";
    public String nameMark = "";
    public String menuName = "";
    public String tabName = "";
    public String menuKey = "";
    public int currentIndex = -1;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        DzhHeader bar = new DzhHeader(this);
        bar.setId(R.id.mainmenu_upbar);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1));
        KeyboardView keyboard = new KeyboardView(this, null); // the pages' SecureKeyboardController looks it up in the screen
        keyboard.setId(R.id.keyboard_view);
        keyboard.setVisibility(View.GONE);
        root.addView(keyboard, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        extras = getIntent().getExtras();
        if (extras != null) {
            category = categoryId = pageType = extras.getInt("id_Mark", extras.getInt("category", category));
            menuId = extras.getInt("mark_type");
            title = markName = nameMark = menuName = tabName = menuKey = extras.getString("name_Mark", title);
            loadArguments(extras);
        }
        findViews();
        initViews();
    }

    public void loadArguments(Bundle bundle) {
        readArguments(bundle);
    }

    public void readArguments(Bundle bundle) {
        readArgs(bundle);
    }

    /**
     * The last of the argument hooks: the base keeps the bundle as the pages' arguments.
     */
    public void readArgs(Bundle bundle) {
        args = fragmentArgs = bundle;
    }

    public void findViews() {
        header = titleView = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.create(this, this);
        header.setOnCheckedChangeListener(this);
    }

    public void initViews() {
        setTab(extras != null ? extras.getInt("mark_type") : 0);
    }

    /**
     * Shows the page createFragment builds for index; -1 takes the header's checked tab.
     */
    public void setTab(int index) {
        if (index < 0) {
            index = Math.max(header == null ? 0 : header.getCurrentPostion(), 0);
        }
        BaseStockPage next = createFragment(index);
        if (next == null) {
            return;
        }
        currentIndex = index;
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.fragment_container, next).commitAllowingStateLoss();
        currentPage = page = currentFragment = next;
    }

    public BaseStockPage createFragment(int index) {
        return createPage(index);
    }

    /**
     * No page of its own: subclasses build them.
     */
    public BaseStockPage createPage(int index) {
        return null;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.flags = DzhHeader.FLAG_BACK | DzhHeader.FLAG_TITLE;
        params.title = title;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = titleView = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        if (Integer.valueOf(DzhHeader.TAG_LEFT).equals(view.getTag())) {
            finish();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, int index, boolean checked) {
        if (checked && index != currentIndex) {
            setTab(index);
        }
    }
}
