/*
 * Builds a four-row QWERTY letter keyboard below a header row, entirely in code, and turns key
 * touches into integer key codes for a listener. The constructor creates the rows, stacks them in
 * a vertical root layout, stores each key's code as its view tag, and then walks the view tree to
 * style the keys and attach touch listeners. That order matters because styling reads the tags.
 * Every key touch ends in onClick, which handles shift itself by rewriting letter texts and tags
 * and passes every other code to the KeyboardEventListener. mIsLowerCase is the case state shared
 * by the shift logic and setTheme.
 */
package com.android.thinkive.framework.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.thinkive.framework.util.ResourceUtil;
import com.android.thinkive.framework.util.ScreenUtil;
import com.android.thinkive.framework.view.RoundedCornerImageView;
import com.android.thinkive.framework.view.RoundedCornerTextView;

/**
 * 字母键盘
 *
 */
public class IOSAlphabetKeyboard extends IOSBaseKeyboard implements View.OnClickListener {

    /**
     * Gap on each side of a key, in dp. Each key gets it as both a left and a right margin, so
     * neighbouring keys end up twice this far apart.
     */
    public static final int LENGTH_KEY_MARGIN = 2;
    /**
     * Vertical gap above each key row, in dp, applied as top padding on each row.
     */
    public static final int LENGTH_LINE_SPACING = 8;

    /**
     * Context used to build every view and look up resources. Its type also decides the preview
     * window type in showKeyPreview.
     */
    public Context mContext;

    /**
     * Receives the code of every key except shift. It stays null until setOnKeyboardActionListener
     * is called, and onClick drops key events while it is null.
     */
    public KeyboardEventListener mActionListener;

    /**
     * Header row holding the logo and title. setListenersAndOthers skips its children because they
     * are plain ImageView and TextView, not the rounded key types.
     */
    public RelativeLayout mHintLayout;
    public LinearLayout mLine1Layout;
    public LinearLayout mLine2Layout;
    public LinearLayout mLine3Layout;
    public LinearLayout mLine4Layout;
    public LinearLayout mRootLayout;

    /**
     * Starts true because initTagValue assigns lowercase character codes. onClick flips it only
     * after shift() has rewritten the keys.
     */
    public boolean mIsLowerCase = true;

    /**
     * Key左右边距
     */
    public int mKeyLeftRightMargin;
    /**
     * 每一行的间距
     */
    public int mLineSpacing;
    /**
     * Width of one key in pixels, computed as if ten keys filled the screen width. The row 2
     * indent and the fixed widths of the function keys are all derived from it.
     */
    public int mKeyWidth;

    // region RoundedCornerTextView
    public RoundedCornerTextView mSpace;
    public RoundedCornerTextView mQ;
    public RoundedCornerTextView mW;
    public RoundedCornerTextView mE;
    public RoundedCornerTextView mR;
    public RoundedCornerTextView mT;
    public RoundedCornerTextView mY;
    public RoundedCornerTextView mU;
    public RoundedCornerTextView mI;
    public RoundedCornerTextView mO;
    public RoundedCornerTextView mP;
    public RoundedCornerTextView mA;
    public RoundedCornerTextView mS;
    public RoundedCornerTextView mD;
    public RoundedCornerTextView mF;
    public RoundedCornerTextView mG;
    public RoundedCornerTextView mH;
    public RoundedCornerTextView mJ;
    public RoundedCornerTextView mK;
    public RoundedCornerTextView mL;
    public RoundedCornerTextView mZ;
    public RoundedCornerTextView mX;
    public RoundedCornerTextView mC;
    public RoundedCornerTextView mV;
    public RoundedCornerTextView mB;
    public RoundedCornerTextView mN;
    public RoundedCornerTextView mM;
    public RoundedCornerTextView m123;
    public RoundedCornerTextView mConfirm;
    // endregion RoundedCornerTextView


    // region RoundedCornerImageView
    public RoundedCornerImageView mDelete;

    public RoundedCornerImageView mDigital;

    public RoundedCornerImageView mShift;
    // endregion RoundedCornerImageView

    public WindowManager mWindowManager;
    /**
     * Popup view that showKeyPreview attaches to the window above a pressed key.
     */
    public KeyInputPreviewView mPreviewView;
    /**
     * Tracks whether mPreviewView is attached, so it is never added twice or removed when it is
     * not attached. WindowManager throws in both of those cases.
     */
    public boolean mIsKeyPreviewAddedToWindow;

    /**
     * Builds the whole keyboard at once. The rows must exist before layout() adds them to the
     * root, and tags must be set before setListenersAndOthers, because initKey calls toString on
     * each tag.
     */
    public IOSAlphabetKeyboard(Context context) {

        mContext = context;

        mKeyLeftRightMargin = dp2Px(LENGTH_KEY_MARGIN);
        mLineSpacing = dp2Px(LENGTH_LINE_SPACING);
        // Subtracts twenty key margins (two per key, ten keys) from the screen width and divides
        // by ten. For example, a 1080 px screen at density 3 gives 2 dp = 6 px, so (1080 - 6*2*10)
        // / 10 = 96 px.
        mKeyWidth = (int) ((ScreenUtil.getScreenWidth(mContext)
                - ScreenUtil.dpToPx(mContext, LENGTH_KEY_MARGIN) * 2 * 10) / 10);

        // Both branches ask the context for the window service. The Activity branch only casts
        // first.
        if (mContext instanceof Activity) {
            mWindowManager = (WindowManager) ((Activity) mContext).getSystemService(Context.WINDOW_SERVICE);
        } else {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        createLine0Layout();
        createLine1Layout();
        createLine2Layout();
        createLine3Layout();
        createLine4Layout();
        
        layout();

        initTagValue();

        setListenersAndOthers(mRootLayout);

        mPreviewView = new KeyInputPreviewView(mContext);
        mPreviewView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The preview background drawable name comes from getResKeyPreviewBg, which is looked up
        // by name through ResourceUtil.
        mPreviewView.setBackgroundResource(ResourceUtil.getResourceID(mContext, "drawable", getResKeyPreviewBg()));
    }

    /**
     * 创建第一行布局,Header
     */
    private void createLine0Layout() {

        // Header with a fixed 30 dp height. layout() adds it without weight, so it keeps that
        // height while the four key rows share the rest.
        mHintLayout = new RelativeLayout(mContext);
        // 设置背景色
        mHintLayout.setBackgroundColor(sIOSColorCMBBg);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(30));
        mHintLayout.setLayoutParams(layoutParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", "ic_keyboard_ios_cmb_logo"));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 设置布局参数---Header图标
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(imageView, lp1);

        TextView textView = new TextView(mContext);
        textView.setText("示例安全键盘");
        textView.setTextColor(sIOSColorCMBFont);
        textView.setGravity(Gravity.CENTER);
        // 设置布局参数---Header Title
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.leftMargin = (int)ScreenUtil.dpToPx(mContext,8);
        linearLayout.addView(textView, lp2);
        // The logo and title are wrapped in one horizontal LinearLayout so that CENTER_IN_PARENT
        // centres them as a single group.
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mHintLayout.addView(linearLayout, hintParams);
    }

    /**
     * 创建第一行布局
     */
    private void createLine1Layout() {
        mLine1Layout = new LinearLayout(mContext);
        mLine1Layout.setOrientation(LinearLayout.HORIZONTAL);
        // The row size comes from CommonHelper. layout() later adds the row with its own weighted
        // parameters.
        CommonHelper.setLinearLayoutSize(-1, 0, mLine1Layout);

        mLine1Layout.setPadding(0, mLineSpacing, 0, 0);

        mQ = new RoundedCornerTextView(mContext);
        mW = new RoundedCornerTextView(mContext);
        mE = new RoundedCornerTextView(mContext);
        mR = new RoundedCornerTextView(mContext);
        mT = new RoundedCornerTextView(mContext);
        mY = new RoundedCornerTextView(mContext);
        mU = new RoundedCornerTextView(mContext);
        mI = new RoundedCornerTextView(mContext);
        mO = new RoundedCornerTextView(mContext);
        mP = new RoundedCornerTextView(mContext);

        // Each key has zero width and weight 1, so the ten keys split the row width equally after
        // their margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1f;
        params.rightMargin = params.leftMargin = mKeyLeftRightMargin;

        mLine1Layout.addView(mQ, params);
        mLine1Layout.addView(mW, params);
        mLine1Layout.addView(mE, params);
        mLine1Layout.addView(mR, params);
        mLine1Layout.addView(mT, params);
        mLine1Layout.addView(mY, params);
        mLine1Layout.addView(mU, params);
        mLine1Layout.addView(mI, params);
        mLine1Layout.addView(mO, params);
        mLine1Layout.addView(mP, params);
    }

    /**
     * 创建第二行布局
     */
    private void createLine2Layout() {
        mLine2Layout = new LinearLayout(mContext);
        mLine2Layout.setOrientation(LinearLayout.HORIZONTAL);
        CommonHelper.setLinearLayoutSize(-1, 0, mLine2Layout);

        // Indents the nine-key row by half a key plus one margin on each side, so it sits centred
        // under the ten-key row. With a 96 px key and 6 px margin, that is 54 px on each side.
        mLine2Layout.setPadding(mKeyWidth / 2 + mKeyLeftRightMargin, mLineSpacing, mKeyWidth / 2 + mKeyLeftRightMargin, 0);

        mA = new RoundedCornerTextView(mContext);
        mS = new RoundedCornerTextView(mContext);
        mD = new RoundedCornerTextView(mContext);
        mF = new RoundedCornerTextView(mContext);
        mG = new RoundedCornerTextView(mContext);
        mH = new RoundedCornerTextView(mContext);
        mJ = new RoundedCornerTextView(mContext);
        mK = new RoundedCornerTextView(mContext);
        mL = new RoundedCornerTextView(mContext);

        // Same equal-weight parameters as row 1, so each of the nine keys gets an equal share of
        // the narrower padded width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1f;
        params.rightMargin = params.leftMargin = mKeyLeftRightMargin;

        mLine2Layout.addView(mA, params);
        mLine2Layout.addView(mS, params);
        mLine2Layout.addView(mD, params);
        mLine2Layout.addView(mF, params);
        mLine2Layout.addView(mG, params);
        mLine2Layout.addView(mH, params);
        mLine2Layout.addView(mJ, params);
        mLine2Layout.addView(mK, params);
        mLine2Layout.addView(mL, params);
    }

    /**
     * 创建第三行布局
     */
    private void createLine3Layout() {
        mLine3Layout = new LinearLayout(mContext);
        mLine3Layout.setOrientation(LinearLayout.HORIZONTAL);
        CommonHelper.setLinearLayoutSize(-1, 0, mLine3Layout);

        mLine3Layout.setPadding(0, mLineSpacing, 0, 0);

        mShift = new RoundedCornerImageView(mContext);
        mDelete = new RoundedCornerImageView(mContext);

        mZ = new RoundedCornerTextView(mContext);
        mX = new RoundedCornerTextView(mContext);
        mC = new RoundedCornerTextView(mContext);
        mV = new RoundedCornerTextView(mContext);
        mB = new RoundedCornerTextView(mContext);
        mN = new RoundedCornerTextView(mContext);
        mM = new RoundedCornerTextView(mContext);

        // Shift is 1.25 keys wide plus half a margin. With 96 px keys and 6 px margins, that is
        // 96*5/4 + 6/2 = 123 px. Integer division truncates each part.
        int shiftWidth = mKeyWidth * 5 / 4 + mKeyLeftRightMargin / 2;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(shiftWidth, -1);
        params2.leftMargin = mKeyLeftRightMargin;
        // Computes the gap between shift or delete and the letter keys with a CommonHelper helper.
        // The same value is used as shift's right margin and delete's left margin, so the letter
        // block sits symmetrically.
        int halfInterval = CommonHelper.scaleDivideAdd(mKeyLeftRightMargin, 3, 2, mKeyWidth / 4);
        params2.rightMargin = halfInterval;

        // Delete uses the same width formula as shift, so both ends of the row match.
        int deleteWidth = mKeyWidth * 5 / 4 + mKeyLeftRightMargin / 2;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(deleteWidth, -1);
        params3.rightMargin = mKeyLeftRightMargin;
        params3.leftMargin = halfInterval;

        // The seven letter keys share whatever width the fixed-width shift and delete keys leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1f;
        params.rightMargin = params.leftMargin = mKeyLeftRightMargin;

        // Child order is the left-to-right key order: shift, Z to M, then delete.
        mLine3Layout.addView(mShift, params2);
        mLine3Layout.addView(mZ, params);
        mLine3Layout.addView(mX, params);
        mLine3Layout.addView(mC, params);
        mLine3Layout.addView(mV, params);
        mLine3Layout.addView(mB, params);
        mLine3Layout.addView(mN, params);
        mLine3Layout.addView(mM, params);
        mLine3Layout.addView(mDelete, params3);
    }

    /**
     * 创建第四行布局
     */
    private void createLine4Layout() {
        mLine4Layout = new LinearLayout(mContext);
        mLine4Layout.setOrientation(LinearLayout.HORIZONTAL);
        CommonHelper.setLinearLayoutSize(-1, 0, mLine4Layout);

        mLine4Layout.setPadding(0, mLineSpacing, 0, 0);

        m123 = new RoundedCornerTextView(mContext);
        mDigital = new RoundedCornerImageView(mContext);

        mConfirm = new RoundedCornerTextView(mContext);
        mSpace = new RoundedCornerTextView(mContext);

        // The two left keys each get the fixed 1.25-key width used for shift and delete.
        int digitalWidth = mKeyWidth * 5 / 4 + mKeyLeftRightMargin / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(digitalWidth, -1);
        params.leftMargin = params.rightMargin = mKeyLeftRightMargin;

        mLine4Layout.addView(m123, params);
        mLine4Layout.addView(mDigital, params);


        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, -1);
        params3.weight = 1f;
        params3.rightMargin = params3.leftMargin = mKeyLeftRightMargin;

        // Space has weight 1, so it absorbs all width not taken by the fixed-width keys on either
        // side.
        mLine4Layout.addView(mSpace, params3);

        // Confirm is 2.5 keys wide plus three margins. With 96 px keys and 6 px margins, that is
        // 240 + 18 = 258 px.
        int confirmWidth = mKeyWidth * 5 / 2 + mKeyLeftRightMargin * 3;
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(confirmWidth, -1);
        params4.rightMargin = params4.leftMargin = mKeyLeftRightMargin;

        mLine4Layout.addView(mConfirm, params4);
    }

    /**
     * Only removes the preview when the flag says it is attached, then clears the flag so
     * showKeyPreview can add it again.
     */
    private void dismissKeyPreview() {
        if (mIsKeyPreviewAddedToWindow) {
            mWindowManager.removeView(mPreviewView);
            mIsKeyPreviewAddedToWindow = false;
        }
    }

    /**
     * 将键盘上的字母键处理大小写
     *
     * @param view 字母键
     */
    private void doShift(View view) {

        // Views without a tag are skipped, because the cast below would fail on null.
        if (view.getTag() == null) return;

        int primaryCode = (int) view.getTag();
        // Negative codes (function keys) and 32 (space) are not letters, so they keep their text
        // and tag.
        if (primaryCode < 0 || 32 == primaryCode) return;

        // Letter codes are ASCII, and upper- and lowercase letters differ by 32. For example, 'q'
        // is 113 and 113 - 32 = 81 is 'Q'. Both the text and the tag are updated, so onClick sends
        // the new case from then on.
        RoundedCornerTextView keyboardKey = (RoundedCornerTextView) view;
        if (mIsLowerCase) {
            // 大写
            primaryCode -= 32;
            char key = (char) primaryCode;
            keyboardKey.setText(String.valueOf(key));
            keyboardKey.setTag(primaryCode);
        } else {
            // 小写
            primaryCode += 32;
            keyboardKey.setTag(primaryCode);
            char key = (char) primaryCode;
            keyboardKey.setText(String.valueOf(key));
        }
    }

    /**
     * Converts dp to whole pixels by truncating the ScreenUtil result.
     */
    private int dp2Px(int dp) {
        return (int) ScreenUtil.dpToPx(mContext, dp);
    }

    /**
     * 初始化ImageView的按钮
     *
     * @param view
     */
    private void initImageKey(final RoundedCornerImageView view) {
        // The tag must already hold an Integer (set by initTagValue). Only -5, -6 and -15 get an
        // image and a touch listener here; any other code is only styled.
        final int keyCode = (int) view.getTag();
        view.setCornerRadius(dp2Px(1));
        view.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
        view.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLongClickable(true);
        // Each touch listener returns true, which consumes the whole gesture, so the view's own
        // click handling never runs and the click is sent by hand on ACTION_UP. DOWN shows the
        // selected colour, MOVE keeps it, and any other action, including CANCEL, restores the
        // default. CANCEL does not send a click.
        if (-5 == keyCode) { // Delete按钮按键样式
            view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
                        view.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
                        view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
                    } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
                        view.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
                        view.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
                        view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
                    }
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        IOSAlphabetKeyboard.this.onClick(v);
                    }
                    return true;
                }
            });

        } else if (-6 == keyCode) { // shift按键按键样式
            // Shift always starts with the uppercase-shift drawable here. This includes
            // re-initialisation from setTheme, which then corrects it.
            view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftUpperCase));
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
                        view.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
                        view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftUpperCase));
                    } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
                        view.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
                        view.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
                        view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftUpperCase));
                    }
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        IOSAlphabetKeyboard.this.onClick(v);
                    }
                    return true;
                }
            });

        } else if (-15 == keyCode) { // 数字键盘切换按键样式
            view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
                        view.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
                        view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
                    } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
                        view.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
                        view.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
                        view.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
                    }
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        IOSAlphabetKeyboard.this.onClick(v);
                    }
                    return true;
                }
            });
        }

    }

    /**
     * 初始化TextView的按钮
     *
     * @param view
     */
    private void initKey(View view) {
        // Only called for RoundedCornerTextView children. Styling runs before the tag is read, and
        // setKeyBackgroundAndFontColor also reads the tag, so the tag must already be set.
        RoundedCornerTextView keyboardKey = (RoundedCornerTextView) view;
        keyboardKey.setGravity(Gravity.CENTER);
        keyboardKey.setTextSize(20);
        keyboardKey.setTextColor(sIOSColorDefaultFont);
        keyboardKey.setCornerRadius(dp2Px(1));

        setKeyBackgroundAndFontColor(keyboardKey, false);

        // Reads the code through toString, which throws if the tag is missing.
        int primaryCode = Integer.valueOf(keyboardKey.getTag().toString());

        keyboardKey.setLongClickable(true);
        // Same touch pattern as the image keys: pressed colours on DOWN, kept during MOVE,
        // restored on any other action, and onClick fired only on UP. Returning true stops normal
        // click delivery.
        keyboardKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setKeyBackgroundAndFontColor((RoundedCornerTextView) v, true);
                } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
                    setKeyBackgroundAndFontColor((RoundedCornerTextView) v, false);
                }
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    IOSAlphabetKeyboard.this.onClick(v);
                }
                return true;
            }
        });

        // Labels are chosen from the code. Space and function keys get fixed text, and positive
        // codes are shown as their character. Re-running this after a shift keeps the shifted
        // case, because doShift has already changed the tag.
        if (32 == primaryCode) { // 空格按键样式
            keyboardKey.setTextSize(14);
            keyboardKey.setText("空格");
        } else if (primaryCode > 0) {
            keyboardKey.setText(String.valueOf((char) primaryCode));
        } else if (-3 == primaryCode) { // 确认按钮
            keyboardKey.setTextColor(0xFFFFFFFF);
            keyboardKey.setTextSize(14);
            keyboardKey.setText("确认");
        } else if (-18 == primaryCode) {
            keyboardKey.setTextSize(14);
            keyboardKey.setText("123");
        }
    }

    /**
     * Letter keys carry their lowercase character code, matching the starting value of
     * mIsLowerCase. Function keys carry negative codes (delete -5, shift -6, digit switch -15, 123
     * -18, confirm -3), and space carries 32. These values are what onClick passes to the
     * listener.
     */
    private void initTagValue() {
        mQ.setTag(113);
        mW.setTag(119);
        mE.setTag(101);
        mR.setTag(114);
        mT.setTag(116);
        mY.setTag(121);
        mU.setTag(117);
        mI.setTag(105);
        mO.setTag(111);
        mP.setTag(112);
        mA.setTag(97);
        mS.setTag(115);
        mD.setTag(100);
        mF.setTag(102);
        mG.setTag(103);
        mH.setTag(104);
        mJ.setTag(106);
        mK.setTag(107);
        mL.setTag(108);
        mZ.setTag(122);
        mX.setTag(120);
        mC.setTag(99);
        mV.setTag(118);
        mB.setTag(98);
        mN.setTag(110);
        mM.setTag(109);
        mSpace.setTag(32);
        mDelete.setTag(-5);
        mDigital.setTag(-15);
        m123.setTag(-18);
        mConfirm.setTag(-3);
        mShift.setTag(-6);
    }

    /**
     * The root height comes from KeyboardManager.KEYBOARD_HEIGHT in dp. The bottom padding of 8 is
     * in raw pixels because it is not converted. The four key rows share one weighted parameter
     * object, so each gets an equal part of the height left after the header.
     */
    private void layout() {
        mRootLayout = new LinearLayout(mContext);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setBackgroundColor(sIOSColorKeyboardBg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)ScreenUtil.dpToPx(mContext, KeyboardManager.KEYBOARD_HEIGHT));
        mRootLayout.setLayoutParams(lp);
        mRootLayout.setPadding(0, 0, 0, 8);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp1.weight = 1;
        mRootLayout.addView(mHintLayout);
        mRootLayout.addView(mLine1Layout, lp1);
        mRootLayout.addView(mLine2Layout, lp1);
        mRootLayout.addView(mLine3Layout, lp1);
        mRootLayout.addView(mLine4Layout, lp1);
    }

    /**
     * 设置键盘Key的背景-字体颜色
     *
     * @param view         按键的view
     * @param isHandleDown 是否被按下
     */
    private void setKeyBackgroundAndFontColor(RoundedCornerTextView view, boolean isHandleDown) {
        // The tag is cast directly, so every key passed in must already hold an Integer tag.
        int primaryCode = (int) view.getTag();
        if (isHandleDown) {
            // Confirm keeps the same background when pressed. Only its foreground overlay changes,
            // to alpha 0x7F when pressed and 0x00 (transparent) when released. Every other key
            // swaps both background and text colour.
            if (-3 == primaryCode) {
                view.setRoundedCornerBgColor(0xFF4A90E2);
                view.setRoundedCornerFgColor(0x7F4A90E2);
            } else {
                view.setRoundedCornerBgColor(sIOSColorSelectedKeyBg);
                view.setTextColor(sIOSColorSelectedFont);
            }
        } else {
            // 功能键
            if (primaryCode < 0) {
                if (-3 == primaryCode) {
                    view.setRoundedCornerBgColor(0xFF4A90E2);
                    view.setRoundedCornerFgColor(0x004A90E2);
                } else {
                    view.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
                    view.setTextColor(sIOSColorDefaultFont);
                }
            } else {
                view.setRoundedCornerBgColor(sIOSColorDefaultKeyBg);
                view.setTextColor(sIOSColorDefaultFont);
            }
        }

    }

    /**
     * 为键盘和键盘的按键设置监听
     *
     * @param viewGroup 键盘的父布局
     */
    private void setListenersAndOthers(ViewGroup viewGroup) {
        // Walks the whole tree recursively, so keys nested inside row layouts are reached.
        // setTheme calls it again to reapply colours, images and listeners.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                // 递归
                setListenersAndOthers((ViewGroup) view);
            } else if (view instanceof RoundedCornerTextView) {
                initKey(view);
            } else if (view instanceof RoundedCornerImageView) {
                initImageKey((RoundedCornerImageView) view);
            }
        }
    }

    /**
     * 转换大小写
     *
     * @param viewGroup 键盘的父布局
     */
    private void shift(ViewGroup viewGroup) {
        // Chooses the shift icon before mIsLowerCase is flipped. While it is still true, meaning
        // the keys are about to become uppercase, the lowercase-shift drawable is shown.
        if (mIsLowerCase) {
            // 小写
            mShift.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftLowerCase));
        } else {
            // 大写
            mShift.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftUpperCase));
        }
        // Recurses through every row. doShift leaves space and function keys alone, so only the
        // letters change.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                shift((ViewGroup) view);
            } else if (view instanceof RoundedCornerTextView) {
                doShift(view);
            }
        }
    }

    /**
     * Adds the preview only when it is not already attached, which keeps a single window entry.
     */
    private void showKeyPreview(View key) {
        if (!mIsKeyPreviewAddedToWindow) {
            int[] location = new int[2];
            key.getLocationOnScreen(location);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            // 非Activity的Context使用系统窗口类型
            if (!(mContext instanceof Activity)) {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            // The preview is 5/3 of the key width plus 6 dp, and x moves left by a third of the
            // key plus 3 dp, which centres it over the key. For a 96 px key at density 3, the
            // preview is 160 + 18 = 178 px wide, shifted left by 32 + 9 = 41 = (178 - 96) / 2. It
            // is 2.2 key heights tall and starts 1.6 key heights above the key's top edge.
            lp.width = key.getWidth() * 5 / 3 + dp2Px(6);
            lp.height = key.getHeight() * 11 / 5;
            lp.x = location[0] - key.getWidth() / 3 - dp2Px(3);
            lp.y = location[1] - key.getHeight() * 16 / 10;
            // LEFT|TOP gravity makes x and y screen offsets from the top-left corner, matching
            // getLocationOnScreen.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            mWindowManager.addView(mPreviewView, lp);
            mIsKeyPreviewAddedToWindow = true;
        }
    }

    /**
     * Returns the root layout, which the host must add to its own view hierarchy to show the
     * keyboard.
     */
    public View getView() {
        return mRootLayout;
    }

    /**
     * GONE also removes the keyboard's space from layout, unlike INVISIBLE.
     */
    public void hide() {
        mRootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Reached only through the touch listeners, since they consume events. A view without a
        // tag is ignored.
        if (v.getTag() == null) return;
        int primaryCode = (int) v.getTag();


        // shift() must run before mIsLowerCase is flipped, because doShift reads the flag to pick
        // the direction. Flipping first would convert the letters the wrong way.
        if (-6 == primaryCode) {  // Shift 按钮 键值为-6
            shift(mRootLayout); // 转换大小写
            mIsLowerCase = !mIsLowerCase;
        } else {
            // All non-shift codes go to the listener unchanged, for example 113 for 'q', or 81
            // after a shift.
            if (mActionListener != null) {
                mActionListener.onKeyEvent(primaryCode);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops key events from being delivered.
     */
    public void setOnKeyboardActionListener(KeyboardEventListener listener) {
        mActionListener = listener;
    }

    @Override
    public void setTheme(short theme) {
        // After the base class handles the theme, every key is initialised again so the current
        // colour and image fields are applied. This also restores the shift icon to the uppercase
        // drawable.
        super.setTheme(theme);
        setListenersAndOthers(mRootLayout);
        // While the keys are uppercase, puts back the icon that shift() shows for that state,
        // because re-initialisation has just reset it.
        if (!mIsLowerCase) {
            mShift.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftLowerCase));
        }
    }

    /**
     * Only changes visibility. The layout must already be attached through getView.
     */
    public void show() {
        mRootLayout.setVisibility(View.VISIBLE);
    }
}
