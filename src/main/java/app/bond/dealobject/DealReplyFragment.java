/*
 * Hosts one child BondReplyFragment per business direction (0 or 1) and lets the user switch
 * between them, filter them by a code and an optional number, and toggle their sort order.
 * Children are cached in the child FragmentManager under the tag direction + category, and they
 * are hidden rather than removed, so switching back reuses the same child. switchBusinessType
 * swaps the shown child, passes it the current inputs and sort order, and rewrites the tip line
 * for the category. submitSearch and applySortState push later input changes into whichever child
 * is current. fragmentChanged repeats the switch each time the page is shown again.
 */
package app.bond.dealobject;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.format.DensityUtil;
import app.ui.theme.BaseStockPage;
import app.login.listeners.BaseTradeFragment;
import app.fund.dispatch.TableSorter.SortOrder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.melnero.R;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 报价、成交回复
 */
public class DealReplyFragment extends BaseTradeFragment {
    /**
     * Argument key read in readArguments and copied into each child's arguments, so a child sees
     * the same category as this page.
     */
    private static final String KEY_CATEGORY = "category";
    /**
     * 当前业务方向（0 或 1），决定显示哪个子页面
     */
    public int businessType = 0;
    /**
     * 页面类别，从参数 category 读取
     */
    public int category;
    public View rootView;
    public RadioGroup businessGroup;
    public RadioButton buyRadio;
    public RadioButton sellRadio;
    public EditText searchEdit;
    public Button searchButton;
    public TextView tipsView;
    public EditText numEdit;
    public TextView sortView;
    /**
     * Null until onCreateView runs; while it is null, switchBusinessType skips the child swap and
     * only rewrites the tip line.
     */
    public FragmentManager fragmentManager;
    /**
     * The child that is shown now. submitSearch, applySortState and switchBusinessType cast it to
     * BondReplyFragment, so any child stored here must be of that class.
     */
    public BaseStockPage currentFragment;

    /**
     * Android recreates fragments through a public no-argument constructor, so settings arrive
     * through arguments and readArguments rather than through constructor parameters.
     */
    public DealReplyFragment() {
    }

    /**
     * Static entry point that takes the page explicitly. It returns false and shows a toast when
     * the code field holds 1 to 5 characters, as measured by CommonHelper.editTextLength. For
     * example, 3 characters give the toast, while 0 or 6 characters run the query and return true.
     */
    public static boolean submitSearch(DealReplyFragment replyFragment) {
        // 代码为空或已满六位时才执行查询
        if (CommonHelper.editTextLength(replyFragment.searchEdit) <= 0
                || CommonHelper.editTextLength(replyFragment.searchEdit) >= 6) {
            // Both fields empty means no filter. The sort control is hidden first, so the
            // following applySortState resets the child to NORMAL before the query parameters are
            // set.
            if (replyFragment.numEdit.getText().length() == 0
                    && replyFragment.searchEdit.getText().length() == 0) {
                // For categories 22184 and 22188 the visibility of the sort control is left as it
                // is in both branches.
                if (replyFragment.category != 22184
                        && replyFragment.category != 22188)
                    replyFragment.sortView.setVisibility(View.GONE);
                // The order is reversed from the else branch: here the sort is reset before the
                // query parameters are set, while there the parameters are set first and the sort
                // control is shown before its state is applied.
                replyFragment.applySortState(replyFragment.currentFragment, false);
                ((BondReplyFragment) replyFragment.currentFragment).setQueryParams(
                        CommonHelper.editTextTrimmed(replyFragment.searchEdit),
                        replyFragment.numEdit.getText().toString(),
                        true);
            } else {
                ((BondReplyFragment) replyFragment.currentFragment).setQueryParams(
                        CommonHelper.editTextTrimmed(replyFragment.searchEdit),
                        replyFragment.numEdit.getText().toString(), true);
                if (replyFragment.category != 22184
                        && replyFragment.category != 22188)
                    replyFragment.sortView.setVisibility(View.VISIBLE);
                replyFragment.applySortState(replyFragment.currentFragment, false);
            }
            // The same true/false result is returned to whoever handles the code field's action or
            // the search button.
            return true;
        }
        // Reached only for a partial code, and in that case neither the query parameters nor the
        // sort state of the child are touched.
        ToastUtils.showShort("请输入完整的六位代码");
        return false;
    }

    /**
     * Derives the child's sort order from the visibility of the sort control. When the control is
     * gone, the child is set to NORMAL. Otherwise the child's own order is kept, unless it is
     * NORMAL, in which case it gets a default that depends on this page's businessType. The second
     * argument is passed through to setSortOrder unchanged.
     */
    public final void applySortState(BaseStockPage replyFragment, boolean refresh) {
        if (sortView.getVisibility() == View.GONE) {
            ((BondReplyFragment) replyFragment).setSortOrder(SortOrder.NORMAL, refresh);
            return;
        }
        BondReplyFragment f = (BondReplyFragment) replyFragment;
        SortOrder order = f.sortOrder;
        // Default for an unsorted child: direction 0 gives DOWN and direction 1 gives UP. So with
        // businessType 1 and a child at NORMAL, the child is set to UP and the control ends up not
        // selected.
        if (order == SortOrder.NORMAL)
            order = businessType == 0 ? SortOrder.DOWN : SortOrder.UP;
        f.setSortOrder(order, refresh);
        // The control's selected state shows DOWN; both NORMAL and UP leave it unselected.
        sortView.setSelected(order == SortOrder.DOWN);
    }

    /**
     * 业务切换
     *
     * @param newType
     */
    public void switchBusinessType(final int newType) {
        // The old child is kept so it can be hidden in the same transaction that shows the new
        // one.
        BaseStockPage cursFragment = currentFragment;
        if (fragmentManager != null) {
            // 从缓存中寻找是否已有对应的fragment
            BaseStockPage newFragment = null;
            // The tag joins the two numbers as text. For example, direction 1 with category 22186
            // gives "122186", which is the same tag that the add below registers.
            newFragment = (BaseStockPage) fragmentManager.findFragmentByTag(newType + String.valueOf(category));
            // Only a child that is not in the cache gets arguments. A cached child keeps those it
            // was created with.
            if (newFragment == null) {
                newFragment = new BondReplyFragment();
                Bundle args = new Bundle();
                // Directions 0 and 1 store the same two keys with their own direction value; any
                // other value leaves the bundle empty.
                switch (newType) {
                    case 1:
                        args.putInt("business_type", 1);
                        args.putInt(KEY_CATEGORY, category);

                        break;
                    case 0:
                        args.putInt("business_type", 0);
                        args.putInt(KEY_CATEGORY, category);
                        break;
                }
                // Arguments are attached before the child is added, because a fragment's arguments
                // cannot be set once it is attached to a manager.
                newFragment.setArguments(args);
            }
            // businessType must change before applySortState runs below, since applySortState
            // picks the default order from it.
            businessType = newType;
            currentFragment = newFragment;
            ((BondReplyFragment) newFragment)
                    .setQueryParams(CommonHelper.editTextTrimmed(searchEdit),
                            numEdit.getText().toString(), false);
            // The new child first receives the current code and number through setQueryParams,
            // which is given false here while submitSearch passes true. The sort is then applied
            // with refresh false.
            applySortState(currentFragment, false);
            FragmentTransaction transaction
                    = fragmentManager.beginTransaction();
            // beforeHidden runs on the old child before it is hidden. If the same child is
            // selected again, for example from fragmentChanged, it is hidden and then shown within
            // this one transaction.
            if (cursFragment != null) {
                cursFragment.beforeHidden();
                transaction.hide(cursFragment);
            }
            // The first time, the child is added into R.id.main_content under its cache tag, so
            // findFragmentByTag finds it on later switches.
            if (!newFragment.isAdded()) {
                transaction.add(R.id.main_content, newFragment,
                                newType + String.valueOf(category));
            } else {
                transaction.show(newFragment);
            }
            if (currentFragment != null) {
                currentFragment.show();
            }
            // The commit is allowed even after the host's state is saved; in that case the change
            // can be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }

        // The tip line is rewritten for four categories only; any other category leaves tipsView
        // as it was. This part runs even when fragmentManager is null.
        SpanUtils spanUtils;
        // Each case appends the text in pieces. Every setForegroundColor applies to the piece
        // appended just before it, so the direction-dependent words are shown in red and in black,
        // and create() writes the result into tipsView.
        switch (category) {
            case 22184:
                // Cases 22184 and 22186 build the same text. Direction 0 gives the pair "买入报价" /
                // "卖出成交回复", and any other value gives the opposite pair.
                spanUtils = SpanUtils.with(tipsView);
                spanUtils.append("该页为对手方");
                spanUtils.append(newType != 0 ? "卖出报价" : "买入报价");
                spanUtils.setForegroundColor(Color.RED);
                spanUtils.append("信息，您可以进行");
                spanUtils.append(newType != 0 ? "买入成交回复" : "卖出成交回复");
                spanUtils.setForegroundColor(Color.BLACK);
                spanUtils.create();
                break;
            case 22186:
                spanUtils = SpanUtils.with(tipsView);
                spanUtils.append("该页为对手方");
                spanUtils.append(newType != 0 ? "卖出报价" : "买入报价");
                spanUtils.setForegroundColor(Color.RED);
                spanUtils.append("信息，您可以进行");
                spanUtils.append(newType != 0 ? "买入成交回复" : "卖出成交回复");
                spanUtils.setForegroundColor(Color.BLACK);
                spanUtils.create();
                break;
            // Here the test is on newType == 0 rather than != 0, so direction 0 gives "买入询价" with
            // "卖出报价".
            case 22188:
                spanUtils = SpanUtils.with(tipsView);
                spanUtils.append("该页面为");
                spanUtils.append(newType == 0 ? "买入询价" : "卖出询价");
                spanUtils.setForegroundColor(Color.RED);
                spanUtils.append("信息，您可以进行");
                spanUtils.append(newType == 0 ? "卖出报价" : "买入报价");
                spanUtils.setForegroundColor(Color.BLACK);
                spanUtils.create();
                break;
            // Same wording as 22184, except that the prefix leaves out "对手方".
            case 22190:
                spanUtils = SpanUtils.with(tipsView);
                spanUtils.append("该页为");
                spanUtils.append(newType != 0 ? "卖出报价" : "买入报价");
                spanUtils.setForegroundColor(Color.RED);
                spanUtils.append("信息，您可以进行");
                spanUtils.append(newType != 0 ? "买入成交回复" : "卖出成交回复");
                spanUtils.setForegroundColor(Color.BLACK);
                spanUtils.create();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deal_reply, container, false);
        // The child manager keeps the cached BondReplyFragment children tied to this fragment, and
        // its non-null value is what enables switchBusinessType to swap them.
        fragmentManager = getChildFragmentManager();
        businessGroup = (RadioGroup) rootView.findViewById(R.id.rg_business);
        buyRadio = (RadioButton) rootView.findViewById(R.id.rb_buy);
        sellRadio = (RadioButton) rootView.findViewById(R.id.rb_sell);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchButton = (Button) rootView.findViewById(R.id.btn_search);
        numEdit = (EditText) rootView.findViewById(R.id.et_num);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        sortView = (TextView) rootView.findViewById(R.id.tv_sort);

        // category must already be set at this point. Only category 22184 shows the number field;
        // every other category hides it.
        if (category == 22184) {
            numEdit.setVisibility(View.VISIBLE);
            // On channel 8661 the code field is hidden for category 22184, so only the number
            // field can be typed into.
            if (AppConfig.getChannel() == 8661) {
                searchEdit.setVisibility(View.GONE);
            }
        } else {
            numEdit.setVisibility(View.GONE);
        }
        // Each listener receives this fragment, which gives it access to the public fields and to
        // submitSearch.
        searchEdit.setOnEditorActionListener(new PrimaryEditorListener(this));
        numEdit.setOnEditorActionListener(new SecondaryEditorListener(this));
        searchButton.setOnClickListener(new QueryClickListener(this));

        businessGroup.setOnCheckedChangeListener(new DirectionRadioListener(this));

        sortView.setOnClickListener(new SortToggleListener(this));

        // Category 22184 gets short labels and wider padding. Categories 22186 and 22190 get quote
        // labels, and any other category keeps the text set in the layout.
        if (category == 22184) {
            buyRadio.setText("买入");
            sellRadio.setText("卖出");
            buyRadio.setPadding(DensityUtil.dp2px(18),
                    DensityUtil.dp2px(4),
                    DensityUtil.dp2px(18),
                    DensityUtil.dp2px(4));
            sellRadio.setPadding(DensityUtil.dp2px(18),
                    DensityUtil.dp2px(4),
                    DensityUtil.dp2px(18),
                    DensityUtil.dp2px(4));
        } else if (category == 22186
                || category == 22190) {
            buyRadio.setText("买入报价");
            sellRadio.setText("卖出报价");
        }
        return rootView;
    }

    @Override
    public void fragmentChanged(final boolean isHidden) {
        // When the page is shown again, the current direction is re-selected, which reuses the
        // cached child and rebuilds the tip line.
        if (!isHidden) {
            switchBusinessType(businessType);
        }
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 22170, and a missing bundle leaves category at 0. onCreateView
            // and switchBusinessType read category, so it only affects them if it is set before
            // they run.
            category = args.getInt(KEY_CATEGORY, 22170);
        }
    }
}
