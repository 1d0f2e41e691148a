/*
 * Builds a title bar of three fixed regions once in the constructor: left (back arrow or text),
 * centre (title and radio-button tabs) and right (spinner, more image, right image, right text).
 * After that it only toggles their visibility, text and images from a params object. create()
 * stores the listener and tab names, lets the listener fill fresh params, applies them and then
 * hands the header back, so a later build() repeats the whole pass and discards the earlier
 * params. Tab checks pass through onTabChanged, with the selecting flag muting quiet selection.
 * Clicks pass through onClick, and colours come from the app-wide look, re-read on each refresh.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;

import java.util.List;

/**
 * The title bar of the screens. create(context, listener) asks the listener to fill a
 * HeaderParams (createTitleObj), builds the bar from it and hands itself back (getTitle).
 * <p>
 * The params' flag bits pick the parts: 8 the back button and 2 a left text (tag 0), 32 the
 * title, 64/128 the tabs, 512 a drop-down list under the title, 2048 the "more" image (tag 2),
 * 8192 the right image and 256/16384 the right text (tag 3). A click on a part goes to the
 * HeaderClickListener as OnChildClick(view) with the view's Integer tag.
 */
public class DzhHeader extends RelativeLayout implements View.OnClickListener {

    /**
     * Masks tested against HeaderParams.getFlags(). FLAG_TABS and FLAG_RIGHT_TEXT each hold two
     * bits and either one is enough, e.g. flags 128 alone still builds the tabs.
     */
    public static final int FLAG_LEFT_TEXT = 2;
    public static final int FLAG_BACK = 8;
    public static final int FLAG_TITLE = 32;
    public static final int FLAG_TABS = 64 | 128;
    public static final int FLAG_RIGHT_TEXT = 256 | 16384;
    public static final int FLAG_POPUP = 512;
    public static final int FLAG_MORE = 2048;
    public static final int FLAG_RIGHT_IMAGE = 8192;

    /**
     * Integer view tags that OnChildClick receivers read to tell the parts apart; the right image
     * and the right text share TAG_RIGHT.
     */
    public static final int TAG_LEFT = 0;
    public static final int TAG_TITLE = 1;
    public static final int TAG_MORE = 2;
    public static final int TAG_RIGHT = 3;

    /**
     * What the listener fills in createTitleObj. The project names the flag word type, style,
     * flags, mode, titleType, titleStyle, titleId, id, height, textSize, titleSize or
     * leftImageId and the click listener listener, clickListener, childClickListener, callback,
     * onChildClickListener or headerListener: every name is read.
     */
    public static class HeaderParams {
        public int type, style, flags, mode, titleType, titleStyle, titleId, id, height, textSize,
                titleSize, leftImageId;
        public String title, subTitle, leftText, rightText, moreText, editText;
        public Drawable leftImage, leftIcon, rightImage, rightDrawable, rightIcon, refreshImage,
                icon, moreImage, moreDrawable, moreIcon, secondRightDrawable;
        public HeaderClickListener listener, clickListener, childClickListener, callback,
                onChildClickListener, headerListener;
        public View.OnClickListener rightClickListener;
        public OnCheckedChangeListener tabListener;
        public ListAdapter popAdapter, popupAdapter;
        public AdapterView.OnItemClickListener popupItemClickListener;
        public boolean showExtra = true, showRightButton = true;
        /**
         * Tab checked, with the tab listener told, once the tabs are built; the default 0 picks
         * the first tab, and an out-of-range index leaves all unchecked.
         */
        public int tabIndex;

        /**
         * All twelve fields are ORed, so a bit set in any of them counts, e.g. style 8 with
         * titleType 32 gives 40, which shows the back button and the title.
         */
        public int getFlags() {
            return type | style | flags | mode | titleType | titleStyle | titleId | id | height
                    | textSize | titleSize | leftImageId;
        }

        /**
         * Picks the first non-null in field order; null when all six are empty, and onClick then
         * falls back to its own handling.
         */
        public HeaderClickListener getClickListener() {
            HeaderClickListener[] all = {listener, clickListener, childClickListener, callback,
                    onChildClickListener, headerListener};
            for (HeaderClickListener l : all) {
                if (l != null) {
                    return l;
                }
            }
            return null;
        }

        public Drawable getLeftImage() {
            return leftImage != null ? leftImage : leftIcon;
        }

        public Drawable getRightImage() {
            // Same first-non-null pick over the five right-image fields, in this order.
            Drawable[] all = {rightImage, rightDrawable, rightIcon, refreshImage, icon};
            for (Drawable d : all) {
                if (d != null) {
                    return d;
                }
            }
            return null;
        }

        public Drawable getMoreImage() {
            return moreImage != null ? moreImage : moreDrawable != null ? moreDrawable : moreIcon;
        }

        public ListAdapter getPopupAdapter() {
            return popupAdapter != null ? popupAdapter : popAdapter;
        }
    }

    /**
     * Adds nothing to HeaderParams; it only gives one createTitleObj overload its own parameter
     * type.
     */
    public static class TitleConfig extends HeaderParams {
    }

    public static class TitleObject extends TitleConfig {
    }

    /**
     * The object create() hands to createTitleObj: it is every params type, so each override,
     * whichever params type it names, is called.
     */
    public static class TitleObj extends TitleObject {
    }

    /**
     * Fills the params and receives the built header. The overloads pass on to the HeaderParams
     * one, so an override of any of them is called.
     */
    public interface HeaderListener {
        default void createTitleObj(Context context, HeaderParams params) {
        }

        default void createTitleObj(Context context, TitleConfig params) {
            createTitleObj(context, (HeaderParams) params);
        }

        default void createTitleObj(Context context, TitleObject params) {
            createTitleObj(context, (TitleConfig) params);
        }

        default void createTitleObj(Context context, TitleObj params) {
            createTitleObj(context, (TitleObject) params);
        }

        default void getTitle(DzhHeader header) {
        }
    }

    public interface HeaderClickListener {
        boolean OnChildClick(View view);
    }

    public interface ChildClickListener extends HeaderClickListener {
    }

    public interface OnChildClickListener extends HeaderClickListener {
    }

    public interface ChildClickListener2 extends HeaderListener {
    }

    /**
     * create() uses these combined types only as a HeaderListener, so their OnChildClick is
     * reached only if the same object is also put in the params' click fields or set with
     * setOnHeaderButtonClickListener.
     */
    public interface OnChildClick extends HeaderListener, HeaderClickListener {
    }

    public interface OnHeadMenuClickListener extends HeaderListener, HeaderClickListener {
    }

    public interface OnClickListener extends HeaderListener, HeaderClickListener {
    }

    public interface OnHeaderClickListener extends HeaderListener, HeaderClickListener {
    }

    public interface TitleCreator extends HeaderListener, HeaderClickListener {
    }

    public interface TitleProvider extends HeaderListener, HeaderClickListener {
    }

    public interface TitleOwner extends HeaderListener, HeaderClickListener {
    }

    public interface TitleListener extends HeaderListener, HeaderClickListener {
    }

    public interface TitleHandler extends HeaderListener, HeaderClickListener {
    }

    public interface TitleCallback extends HeaderListener, HeaderClickListener {
    }

    public interface OnChildClickListener2 extends HeaderListener, HeaderClickListener {
    }

    /**
     * Tab changes: (button, tab index, checked).
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton button, int index, boolean checked);
    }

    /**
     * Tab changes under the name onTabChecked; the header calls onTabChecked on these.
     */
    public interface HeaderTabListener extends OnCheckedChangeListener {
        void onTabChecked(CompoundButton button, int index, boolean checked);

        @Override
        default void onCheckedChanged(CompoundButton button, int index, boolean checked) {
            onTabChecked(button, index, checked);
        }
    }

    public interface CheckedChangeListener extends HeaderTabListener {
    }

    public interface OnTabCheckListener extends HeaderTabListener {
    }

    /**
     * Told before a tab change is passed on.
     */
    public interface BeforeCheckedChangeListener {
        void onHeaderAction();
    }

    public Context context;
    public HeaderListener headerListener;
    public HeaderClickListener buttonClickListener;
    public HeaderParams titleObj;
    public List<String> tabNames;
    public OnCheckedChangeListener checkedChangeListener;
    public BeforeCheckedChangeListener beforeCheckedChangeListener;
    public HeaderListener rbBgChangeListener;
    /**
     * lookFace and mLookFace are always assigned together to the same value.
     */
    public LookFace lookFace;
    public LookFace mLookFace;

    public LinearLayout leftLayout;
    public ImageView backView;
    public TextView leftTextView;
    public LinearLayout centerLayout;
    public TextView titleView;
    public RadioGroup mRadioGroup;
    public LinearLayout rightLayout;
    public ImageView moreView;
    public ImageView rightImageView;
    public TextView rightTextView;
    public ProgressBar progressBar;
    public PopupWindow popupWindow;
    /**
     * Set when the popup list shows and cleared when an item in it is picked.
     */
    public boolean popupFlag;
    /**
     * Index of the checked tab; -1 when there are no tabs or none is checked yet.
     */
    public int currentPosition = -1;
    /**
     * True only inside selectTab for a quiet check, so onTabChanged records the position but tells
     * no listener.
     */
    public boolean selecting;

    public DzhHeader(Context context) {
        this(context, null);
    }

    public DzhHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzhHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Starts from the app-wide look; refreshLookFace re-reads it later.
        lookFace = mLookFace = AppSettings2.getInstance().lookFace;
        buildViews();
    }

    /**
     * final because the constructor calls it. The regions are added once here and afterwards only
     * shown or hidden.
     */
    public final void buildViews() {
        int pad = dp(10), high = dp(44);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setTag(TAG_LEFT);
        leftLayout.setId(R.id.head_left);
        leftLayout.setOnClickListener(this);
        leftLayout.setPadding(pad, 0, pad, 0);
        backView = new ImageView(context);
        leftLayout.addView(backView);
        leftTextView = new TextView(context);
        leftLayout.addView(leftTextView);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, high);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTag(TAG_TITLE);
        titleView.setOnClickListener(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        centerLayout.addView(titleView);
        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        centerLayout.addView(mRadioGroup);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, high);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerLayout, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context);
        // The spinner sits just before the more image, so setMoreRefresh can swap one for the
        // other in place.
        rightLayout.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        moreView = new ImageView(context);
        moreView.setTag(TAG_MORE);
        moreView.setOnClickListener(this);
        moreView.setPadding(pad, 0, pad, 0);
        rightLayout.addView(moreView);
        rightImageView = new ImageView(context);
        rightImageView.setTag(TAG_RIGHT);
        rightImageView.setOnClickListener(this);
        rightImageView.setPadding(pad, 0, pad, 0);
        rightLayout.addView(rightImageView);
        rightTextView = new TextView(context);
        rightTextView.setTag(TAG_RIGHT);
        rightTextView.setOnClickListener(this);
        rightTextView.setPadding(pad, 0, pad, 0);
        rightLayout.addView(rightTextView);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, high);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lp);
        setMinimumHeight(high);
        // Empty params with all flags zero hide every part until create() runs and leave titleObj
        // non-null. Colouring comes after, so paintLookFace finds no left image and sets the
        // default back arrow.
        applyParams(new TitleObj());
        refreshLookFace();
    }

    /**
     * Rounds down, e.g. dp(44) at density 2.75 gives 121px.
     */
    public final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the header from what listener.createTitleObj fills in, then calls getTitle.
     */
    public void create(Context context, HeaderListener listener) {
        create(context, listener, null);
    }

    public void create(Context context, HeaderListener listener, List<String> tabs) {
        // A null context keeps the one already held.
        if (context != null) {
            this.context = context;
        }
        this.headerListener = listener;
        this.tabNames = tabs;
        // Fresh params each call, so nothing set on the previous titleObj (by setTitle,
        // setRightImage and the like) survives unless the listener fills it again.
        TitleObj params = new TitleObj();
        if (listener != null) {
            listener.createTitleObj(this.context, params);
        }
        // A listener that also handles tab changes becomes the tab listener only when none is set,
        // so a later create() with another listener keeps the first; a tabListener in the params,
        // applied next, still overrides it.
        if (listener instanceof OnCheckedChangeListener && checkedChangeListener == null) {
            checkedChangeListener = (OnCheckedChangeListener) listener;
        }
        applyParams(params);
        // getTitle runs after applyParams, so the listener receives a fully built header.
        if (listener != null) {
            listener.getTitle(this);
        }
    }

    /**
     * This and the nine methods down to setHeaderCallbacks only forward to create(context,
     * listener).
     */
    public void setup(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void init(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void bind(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void attach(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void bindActivity(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void initHeader(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void setListeners(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void setHeaderListeners(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void setHeaderListener(Context context, HeaderListener listener) {
        create(context, listener);
    }

    public void setHeaderCallbacks(Context context, HeaderListener listener) {
        create(context, listener);
    }

    /**
     * This and the five methods after it only forward to the three-argument create.
     */
    public void init(Context context, HeaderListener listener, List<String> tabs) {
        create(context, listener, tabs);
    }

    public void initTabs(Context context, HeaderListener listener, List<String> tabs) {
        create(context, listener, tabs);
    }

    public void initTabHeader(Context context, HeaderListener listener, List<String> tabs) {
        create(context, listener, tabs);
    }

    public void setTabs(Context context, HeaderListener listener, List<String> tabs) {
        create(context, listener, tabs);
    }

    public void setupWithTitles(Context context, HeaderListener listener, List<String> tabs) {
        create(context, listener, tabs);
    }

    public void createWithTabs(Context context, HeaderListener listener, List<String> tabs) {
        create(context, listener, tabs);
    }

    /**
     * Asks the same listener again, e.g. after the title or the tabs changed.
     */
    public void build() {
        // Reuses the stored listener and tab names with the context already held.
        create(context, headerListener, tabNames);
    }

    public void updateTitle() {
        build();
    }

    public HeaderParams getTitleObj() {
        return titleObj;
    }

    public void applyParams(HeaderParams params) {
        // Any HeaderParams may be passed; it becomes titleObj and is changed in place.
        titleObj = params;
        int flags = params.getFlags();
        // Writing the combined word into type changes no later result, since getFlags ORs type
        // with the same fields again.
        params.type = flags;
        // Fallbacks: moreText stands in for a missing title and editText for a missing right text.
        params.title = params.title != null ? params.title : params.moreText;
        params.rightText = params.rightText != null ? params.rightText : params.editText;
        // Left text wins over the arrow: with both bits and a leftText, only the text shows. The
        // left region shows when either part does.
        boolean leftText = (flags & FLAG_LEFT_TEXT) != 0 && params.leftText != null;
        boolean back = (flags & FLAG_BACK) != 0;
        leftLayout.setVisibility(back || leftText ? VISIBLE : GONE);
        leftTextView.setText(params.leftText);
        leftTextView.setVisibility(leftText ? VISIBLE : GONE);
        backView.setVisibility(back && !leftText ? VISIBLE : GONE);
        // A custom left image replaces the arrow; without one, the arrow set by paintLookFace
        // stays.
        if (params.getLeftImage() != null) {
            backView.setImageDrawable(params.getLeftImage());
        }

        titleView.setText(params.title);
        titleView.setVisibility((flags & FLAG_TITLE) != 0 ? VISIBLE : GONE);
        // Tab names come from create(), not from the params, and are used only with bit 64 or 128;
        // otherwise any old tabs are removed.
        buildTabs((flags & FLAG_TABS) != 0 ? tabNames : null, params.tabIndex);

        Drawable more = params.getMoreImage();
        moreView.setImageDrawable(more);
        moreView.setVisibility((flags & FLAG_MORE) != 0 && more != null ? VISIBLE : GONE);
        Drawable right = params.getRightImage();
        rightImageView.setImageDrawable(right);
        boolean rightShown = params.showRightButton;
        // The right image needs showRightButton, bit 8192 and a drawable.
        rightImageView.setVisibility(rightShown && (flags & FLAG_RIGHT_IMAGE) != 0 && right != null
                ? VISIBLE : GONE);
        rightTextView.setText(params.rightText);
        // The text shows only where the image does not, and any of bits 256, 16384 or 8192 enables
        // it, e.g. flags 8192 with no right drawable and rightText "Edit" show the text instead.
        rightTextView.setVisibility(rightShown && rightImageView.getVisibility() != VISIBLE
                && (flags & (FLAG_RIGHT_TEXT | FLAG_RIGHT_IMAGE)) != 0 && params.rightText != null
                ? VISIBLE : GONE);
        // Each apply hides the spinner.
        progressBar.setVisibility(GONE);
        // A tab listener in the params replaces any earlier one.
        if (params.tabListener != null) {
            checkedChangeListener = params.tabListener;
        }
    }

    public void buildTabs(List<String> names, int selected) {
        // Removing the buttons also resets currentPosition until a tab is checked again.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        currentPosition = -1;
        // Null or empty names hide the group and leave no tab selected.
        if (names == null || names.isEmpty()) {
            mRadioGroup.setVisibility(GONE);
            return;
        }
        mRadioGroup.setVisibility(VISIBLE);
        for (int i = 0; i < names.size(); i++) {
            RadioButton button = new RadioButton(context);
            // RadioGroup tracks the checked button by view id, so each button gets a unique one.
            button.setId(View.generateViewId());
            button.setText(names.get(i));
            // The tag holds the tab index, the same value the lambda captures.
            button.setTag(i);
            // No radio circle: only the text shows, coloured by checked state in paintLookFace.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setPadding(dp(8), 0, dp(8), 0);
            final int index = i;
            button.setOnCheckedChangeListener((b, checked) -> onTabChanged(b, index, checked));
            mRadioGroup.addView(button);
        }
        // Colours the new buttons; paintLookFace reaches only buttons that already exist.
        refreshLookFace();
        if (selected >= 0 && selected < names.size()) {
            // Passes -1, so the tab listener hears of this first check on every build, e.g.
            // tabIndex 0 reports index 0.
            selectTab(selected, -1);
        }
    }

    public void onTabChanged(CompoundButton button, int index, boolean checked) {
        // currentPosition follows each check even during a quiet select, since this runs before
        // the selecting test.
        if (checked) {
            currentPosition = index;
        }
        if (selecting) {
            return;
        }
        // The before-listener hears only of a newly checked tab. Checking one tab also unchecks
        // the previous one, so the tab listener can get calls for both, told apart by checked.
        if (beforeCheckedChangeListener != null && checked) {
            beforeCheckedChangeListener.onHeaderAction();
        }
        // A HeaderTabListener gets onTabChecked directly, so an override of its onCheckedChanged
        // is bypassed.
        if (checkedChangeListener instanceof HeaderTabListener) {
            ((HeaderTabListener) checkedChangeListener).onTabChecked(button, index, checked);
        } else if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(button, index, checked);
        }
    }

    /**
     * Checks tab index. With silent -1 the tab listener hears of the change; any other value
     * checks the tab quietly.
     */
    public void selectTab(int index, int silent) {
        // Out-of-range indexes, including every index when there are no tabs, do nothing.
        if (index < 0 || index >= mRadioGroup.getChildCount()) {
            return;
        }
        // setChecked(true) on a button already checked fires no change, so the listener is not
        // told even with -1.
        selecting = silent != -1;
        ((RadioButton) mRadioGroup.getChildAt(index)).setChecked(true);
        // Cleared right after, so later taps reach the listener again.
        selecting = false;
        currentPosition = index;
    }

    /**
     * setChecked, checkTab and setTabSelection are other names for selectTab.
     */
    public void setChecked(int index, int silent) {
        selectTab(index, silent);
    }

    public void checkTab(int index, int silent) {
        selectTab(index, silent);
    }

    public void setTabSelection(int index, int silent) {
        selectTab(index, silent);
    }

    public int getCurrentPostion() {
        return currentPosition;
    }

    public RadioGroup getMRadioGroup() {
        return mRadioGroup;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setBeforeCheckedChangeListener(BeforeCheckedChangeListener listener) {
        beforeCheckedChangeListener = listener;
    }

    public void setRbBgChangeListener(HeaderListener listener) {
        rbBgChangeListener = listener;
    }

    public void setOnHeaderButtonClickListener(HeaderClickListener listener) {
        buttonClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dispatch order: title popup, right-text listener, header click listener, then finishing
        // the Activity.
        HeaderParams params = titleObj;
        // The title opens the popup only with bit 512 and an adapter; otherwise its click falls
        // through like any other part.
        if (view == titleView && params != null && (params.getFlags() & FLAG_POPUP) != 0
                && params.getPopupAdapter() != null) {
            showPopup(params);
            return;
        }
        // A rightClickListener takes the right text's clicks alone; the right image still goes to
        // the click listener.
        if (view == rightTextView && params != null && params.rightClickListener != null) {
            params.rightClickListener.onClick(view);
            return;
        }
        // A listener set with setOnHeaderButtonClickListener wins over those in the params; the
        // boolean OnChildClick returns is not used.
        HeaderClickListener listener = buttonClickListener;
        if (listener == null && params != null) {
            listener = params.getClickListener();
        }
        if (listener != null) {
            listener.OnChildClick(view);
        } else if (view == leftLayout && context instanceof android.app.Activity) {
            ((android.app.Activity) context).finish();
        }
    }

    public void showPopup(HeaderParams params) {
        // A new list on every call, anchored to the whole header rather than to the title.
        ListPopupWindow list = new ListPopupWindow(context);
        list.setAdapter(params.getPopupAdapter());
        list.setAnchorView(this);
        list.setOnItemClickListener((parent, v, position, id) -> {
            // Picking an item dismisses the list before the pick is passed on.
            list.dismiss();
            popupFlag = false;
            if (params.popupItemClickListener != null) {
                params.popupItemClickListener.onItemClick(parent, v, position, id);
            }
        });
        popupFlag = true;
        list.show();
    }

    public void setTitle(String title) {
        if (titleObj != null) {
            // Stored in titleObj too, so a later applyParams keeps the new title.
            titleObj.title = title;
        }
        titleView.setText(title);
        if (headerListener == null && titleObj != null) { // built by no create(): shows title and back
            titleObj.type |= FLAG_BACK | FLAG_TITLE;
            // Reapplying also rebuilds the tabs and resets the right side from the stored params.
            applyParams(titleObj);
        }
    }

    public void setMoreImage(Drawable drawable) {
        if (titleObj != null) {
            titleObj.moreImage = drawable;
        }
        moreView.setImageDrawable(drawable);
        // Unlike applyParams, this shows the image without checking FLAG_MORE.
        moreView.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public void setRightImage(Drawable drawable) {
        if (titleObj != null) {
            titleObj.rightImage = drawable;
        }
        rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(drawable != null ? VISIBLE : GONE);
        // Setting an image hides the right text; clearing it with null does not bring the text
        // back until setRightText or applyParams runs.
        if (drawable != null) {
            rightTextView.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        if (titleObj != null) {
            titleObj.rightText = text;
        }
        rightTextView.setText(text);
        // Shows the text only while the right image is hidden; flags and showRightButton are not
        // checked here.
        rightTextView.setVisibility(text != null && rightImageView.getVisibility() != VISIBLE
                ? VISIBLE : GONE);
    }

    public void setRightTextTag(String tag) {
        // Replaces the Integer TAG_RIGHT, so OnChildClick then sees a String tag on the right
        // text.
        rightTextView.setTag(tag);
    }

    /**
     * Shows the spinner in place of the more image while a refresh runs.
     */
    public void setMoreRefresh(boolean refreshing) {
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
        // The more image is hidden or restored only when the params would show it, that is with a
        // more image and bit 2048; otherwise it is left as it is.
        if (titleObj != null && titleObj.getMoreImage() != null
                && (titleObj.getFlags() & FLAG_MORE) != 0) {
            moreView.setVisibility(refreshing ? GONE : VISIBLE);
        }
    }

    /**
     * This and the five methods after it call setMoreRefresh: startRefresh and showProgress with
     * true, the rest with false.
     */
    public void startRefresh() {
        setMoreRefresh(true);
    }

    public void stopRefresh() {
        setMoreRefresh(false);
    }

    public void stopRefreshing() {
        setMoreRefresh(false);
    }

    public void showProgress() {
        setMoreRefresh(true);
    }

    public void hideProgress() {
        setMoreRefresh(false);
    }

    public void hideLoading() {
        setMoreRefresh(false);
    }

    public void setLookFace(LookFace face) {
        // A null face keeps the current one and just repaints.
        if (face != null) {
            lookFace = mLookFace = face;
        }
        paintLookFace();
    }

    /**
     * Colours the bar after AppSettings2.lookFace: dark for BLACK, blue for WHITE, with white
     * text and the white back arrow on either.
     */
    public void refreshLookFace() {
        // Re-read on every call, so a face given to setLookFace is replaced by the app's one here;
        // a null global keeps the current face.
        LookFace face = AppSettings2.getInstance().lookFace;
        if (face != null) {
            lookFace = mLookFace = face;
        }
        paintLookFace();
    }

    private void paintLookFace() {
        // Any face other than WHITE, null included, paints the dark bar.
        boolean black = lookFace != LookFace.WHITE;
        setBackgroundColor(getResources().getColor(black ? R.color.theme_black_head_bg_color
                : R.color.theme_white_head_bg_color));
        // Opaque white for all three text views on both looks.
        int text = 0xFFFFFFFF;
        titleView.setTextColor(text);
        leftTextView.setTextColor(text);
        rightTextView.setTextColor(text);
        // the checked tab in the app's chosen-tab blue, the others in the title's colour; on the
        // white look's blue bar the checked tab in white, the others paler
        ColorStateList tabText = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{black ? 0xFF3A7BE0 : text, black ? text : 0xB3FFFFFF});
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            ((RadioButton) mRadioGroup.getChildAt(i)).setTextColor(tabText);
        }
        // Keeps a custom left image from the params; otherwise sets the default arrow.
        if (titleObj == null || titleObj.getLeftImage() == null) {
            backView.setImageResource(R.drawable.back_arrow);
        }
    }

    /**
     * This and the eleven methods after it only call refreshLookFace.
     */
    public void applyLookFace() {
        refreshLookFace();
    }

    public void applyLook() {
        refreshLookFace();
    }

    public void applyTheme() {
        refreshLookFace();
    }

    public void changeLookFace() {
        refreshLookFace();
    }

    public void refresh() {
        refreshLookFace();
    }

    public void refreshLook() {
        refreshLookFace();
    }

    public void refreshSkin() {
        refreshLookFace();
    }

    public void refreshStyle() {
        refreshLookFace();
    }

    public void refreshTheme() {
        refreshLookFace();
    }

    public void refreshView() {
        refreshLookFace();
    }

    public void updateLookFace() {
        refreshLookFace();
    }

    public void updateTheme() {
        refreshLookFace();
    }
}
