/*
 * Builds a symbol keyboard entirely in code: a 30 dp banner above four rows of rounded keys, where
 * each key holds an integer code in its view tag. The constructor needs a fixed order of steps. It
 * creates the banner and the rows, stacks them in the root layout, copies the code table into a
 * list, then tags and labels the keys from that list. Only after that does it walk the view tree
 * to style each key and attach touch handling. A finger lift on a key calls onClick, which passes
 * the key's tag to the registered KeyboardEventListener. Callers add getView() to their window and
 * switch it with show() and hide().
 */
package com.android.thinkive.framework.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.thinkive.framework.util.ResourceUtil;
import com.android.thinkive.framework.util.ScreenUtil;
import com.android.thinkive.framework.view.RoundedCornerImageView;
import com.android.thinkive.framework.view.RoundedCornerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the sIOS colour and resource-name fields read below from IOSBaseKeyboard. onClick is
 * never registered as a click listener; the touch listeners call it directly.
 */
public class IOSSignKeyboard extends IOSBaseKeyboard implements View.OnClickListener {

	// 每一键的左右间隔（dp）
	public static final int LENGTH_KEY_MARGIN = 2;
	// 行间距
	public static final int LENGTH_LINE_SPACING = 8;

	// 上下文
	public Context mContext;

	// 根布局
	public LinearLayout mRootLayout;
	// 提示布局
	public RelativeLayout mHintLayout;
	// 第一行布局
	public LinearLayout mLine1Layout;
	// 第二行布局
	public LinearLayout mLine2Layout;
	// 第三行布局
	public LinearLayout mLine3Layout;
	// 第四行布局
	public LinearLayout mLine4Layout;

	// ----------------第一个布局控件------------------------
	public RoundedCornerTextView m1;
	public RoundedCornerTextView m2;
	public RoundedCornerTextView m3;
	public RoundedCornerTextView m4;
	public RoundedCornerTextView m5;
	public RoundedCornerTextView m6;
	public RoundedCornerTextView m7;
	public RoundedCornerTextView m8;
	public RoundedCornerTextView m9;
	public RoundedCornerTextView m0;

	// ----------------第二个布局控件------------------------
	public RoundedCornerTextView mHyphen;
	public RoundedCornerTextView mSlash;
	public RoundedCornerTextView mColon;
	public RoundedCornerTextView mSemicolon;
	public RoundedCornerTextView mLRoundBrackets;
	public RoundedCornerTextView mRRoundBrackets;
	public RoundedCornerTextView mDollar;
	public RoundedCornerTextView mAmpersand;
	public RoundedCornerTextView mAt;
	public RoundedCornerTextView mDoubleQuotes;

	// ---------------第三个布局控件---------------
	public RoundedCornerTextView mShift;// 转换
	public RoundedCornerImageView mDelete;// 删除
	public RoundedCornerTextView mDot; // 键值ASCII：46
	public RoundedCornerTextView mComma; // 键值ASCII：44
	public RoundedCornerTextView mQuestion;// 问号
	public RoundedCornerTextView mExclamation;// 键值ASCII：33
	public RoundedCornerTextView mSingleQuote; // 键值ASCII：39

	// ---------------第四个布局控件---------------
	public RoundedCornerTextView mABC;// 英文ABC键
	public RoundedCornerImageView mDigital;// 数值
	public RoundedCornerTextView mSpace; // 空格键键值：32
	public RoundedCornerTextView mConfirm; // 确定键值：-3

	// 按键宽度
	public int mKeyWidth;
	// 键盘键距左右间隔
	public int mLeftRightMargin;
	// 行间距
	public int mLineSpacing;

	// 按键键值
	public int[] mASCII2TagValue = new int[]{91, 93, 123, 125, 35, 37, 94, 42, 43, 61, 95, 92, 124, 126, 60, 62, 165,
			8364, 163, 183, 46, 44, 63, 33 , 39};

	/**
	 * Boxed copy of mASCII2TagValue, filled in the constructor. initTagValue reads indices 0 to 24
	 * from it, so it must hold at least 25 entries before that call.
	 */
	public List<Integer> mASCII2TagValueList = new ArrayList<>();

	// 键盘事件接口
	public KeyboardEventListener mActionListener;

	public IOSSignKeyboard(Context context) {
		mContext = context;
		mLeftRightMargin = dp2Px(LENGTH_KEY_MARGIN);
		mLineSpacing = dp2Px(LENGTH_LINE_SPACING);
		int screenWidth = ScreenUtil.getScreenWidth(context);
		// Splits the screen width into ten key widths after taking off twenty 2 dp margins. For
		// example, on a 1080 px screen where dpToPx(2) gives 6, this is (1080 - 120) / 10 = 96 px.
		// The five-quarter and five-half widths in rows three and four are built from this value.
		mKeyWidth = (int) ((screenWidth - ScreenUtil.dpToPx(mContext, 2) * (10 * 2)) / 10);
		createLine0Layout();
		createLine1Layout();
		createLine2Layout();
		createLine3Layout();
		createLine4Layout();
		// The rows must exist before layout() adds them to the root, and the keys must exist
		// before initTagValue tags them.
		layout();
		// The list has to be filled before initTagValue, because that method reads its codes by
		// index.
		for (int i = 0; i< mASCII2TagValue.length; i++){
			mASCII2TagValueList.add(mASCII2TagValue[i]);
		}
		initTagValue();
		// Must run after initTagValue, because initKey and initImageKey read each key's tag and
		// would fail on a null tag.
		setListenersAndOthers(mRootLayout);
	}

	/**
	 * 创建第零行的布局对象、控件对象、以及相应设置
	 */
	private void createLine0Layout() {
		mHintLayout = new RelativeLayout(mContext);
		mHintLayout.setBackgroundColor(sIOSColorCMBBg);
		// Fixed 30 dp height. layout() adds this banner without weight, so the four key rows share
		// whatever root height is left.
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(30));
		mHintLayout.setLayoutParams(rLayoutParams);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lLayoutParams);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", "ic_keyboard_ios_cmb_logo"));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		linearLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView textView = new TextView(mContext);
		textView.setText("示例公司安全键盘");
		textView.setTextColor(sIOSColorCMBFont);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llLayoutParams.leftMargin = (int) ScreenUtil.dpToPx(mContext, 8);
		linearLayout.addView(textView, llLayoutParams);

		rLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centres the logo and caption as one group inside the banner.
		rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mHintLayout.addView(linearLayout, rLayoutParams);
	}

	/**
	 * 创建第一行布局对象、控件对象、以及相应设置
	 */
	private void createLine1Layout() {
		mLine1Layout = new LinearLayout(mContext);
		mLine1Layout.setOrientation(LinearLayout.HORIZONTAL);
		// Height starts at zero; layout() later gives each row weight 1 so the rows split the
		// height equally.
		CommonHelper.setLinearLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine1Layout);
		// Top padding makes the vertical gap between rows, so the first row also sits mLineSpacing
		// below the banner.
		mLine1Layout.setPadding(0, mLineSpacing, 0, 0);

		// 创建按键对象
		m1 = new RoundedCornerTextView(mContext);
		m2 = new RoundedCornerTextView(mContext);
		m3 = new RoundedCornerTextView(mContext);
		m4 = new RoundedCornerTextView(mContext);
		m5 = new RoundedCornerTextView(mContext);
		m6 = new RoundedCornerTextView(mContext);
		m7 = new RoundedCornerTextView(mContext);
		m8 = new RoundedCornerTextView(mContext);
		m9 = new RoundedCornerTextView(mContext);
		m0 = new RoundedCornerTextView(mContext);

		// 将按键添加到布局中
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		// Weight 1 with zero width makes the ten keys share the row width equally. One params
		// object is reused for all ten keys because they are laid out the same way.
		params.weight = 1;
		// Each key gets the margin on both sides, so two neighbouring keys are 2 ×
		// mLeftRightMargin apart.
		params.leftMargin = mLeftRightMargin;
		params.rightMargin = mLeftRightMargin;
		mLine1Layout.addView(m1, params);
		mLine1Layout.addView(m2, params);
		mLine1Layout.addView(m3, params);
		mLine1Layout.addView(m4, params);
		mLine1Layout.addView(m5, params);
		mLine1Layout.addView(m6, params);
		mLine1Layout.addView(m7, params);
		mLine1Layout.addView(m8, params);
		mLine1Layout.addView(m9, params);
		mLine1Layout.addView(m0, params);
	}

	/**
	 * 创建第二行布局对象、控件对象、以及相应设置
	 */
	private void createLine2Layout() {
		mLine2Layout = new LinearLayout(mContext);
		mLine2Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.setLinearLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine2Layout);
		mLine2Layout.setPadding(0, mLineSpacing, 0, 0);

		// 创建按键对象
		mHyphen = new RoundedCornerTextView(mContext);
		mSlash = new RoundedCornerTextView(mContext);
		mColon = new RoundedCornerTextView(mContext);
		mSemicolon = new RoundedCornerTextView(mContext);
		mLRoundBrackets = new RoundedCornerTextView(mContext);
		mRRoundBrackets = new RoundedCornerTextView(mContext);
		mDollar = new RoundedCornerTextView(mContext);
		mAmpersand = new RoundedCornerTextView(mContext);
		mAt = new RoundedCornerTextView(mContext);
		mDoubleQuotes = new RoundedCornerTextView(mContext);

		// 将按键添加到布局中
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.leftMargin = mLeftRightMargin;
		params.rightMargin = mLeftRightMargin;
		mLine2Layout.addView(mHyphen, params);
		mLine2Layout.addView(mSlash, params);
		mLine2Layout.addView(mColon, params);
		mLine2Layout.addView(mSemicolon, params);
		mLine2Layout.addView(mLRoundBrackets, params);
		mLine2Layout.addView(mRRoundBrackets, params);
		mLine2Layout.addView(mDollar, params);
		mLine2Layout.addView(mAmpersand, params);
		mLine2Layout.addView(mAt, params);
		mLine2Layout.addView(mDoubleQuotes, params);
	}

	/**
	 * 创建第三行布局对象、控件对象、以及相应设置
	 */
	private void createLine3Layout() {
		mLine3Layout = new LinearLayout(mContext);
		mLine3Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.setLinearLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine3Layout);
		mLine3Layout.setPadding(0, mLineSpacing, 0, 0);

		// 创建按键对象
		mShift = new RoundedCornerTextView(mContext);
		mDelete = new RoundedCornerImageView(mContext);
		mDot = new RoundedCornerTextView(mContext);
		mComma = new RoundedCornerTextView(mContext);
		mQuestion = new RoundedCornerTextView(mContext);
		mExclamation = new RoundedCornerTextView(mContext);
		mSingleQuote = new RoundedCornerTextView(mContext);

		// 将按键添加到布局中
		LinearLayout.LayoutParams shiftParams = new LinearLayout.LayoutParams(mKeyWidth * 5 / 4 + mLeftRightMargin / 2,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Shift and delete get a fixed width of mKeyWidth*5/4 + mLeftRightMargin/2. With a key
		// width of 96 and a margin of 6, that is 120 + 3 = 123 px. The five weighted keys share
		// the width left after these two keys and their margins.
		shiftParams.leftMargin = mLeftRightMargin;
		shiftParams.rightMargin = CommonHelper.scaleDivideAdd(mLeftRightMargin, 9, 10, mKeyWidth * 3 / 4);

		LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(mKeyWidth * 5 / 4 + mLeftRightMargin / 2,
				ViewGroup.LayoutParams.MATCH_PARENT);
		deleteParams.leftMargin = CommonHelper.scaleDivideAdd(mLeftRightMargin, 9, 10, mKeyWidth * 3 / 4);
		deleteParams.rightMargin = mLeftRightMargin;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.leftMargin = mLeftRightMargin;
		params.rightMargin = mLeftRightMargin;
		// Insertion order sets the position on screen: shift on the far left, the five symbol
		// keys, then delete on the far right.
		mLine3Layout.addView(mShift, shiftParams);
		mLine3Layout.addView(mDot, params);
		mLine3Layout.addView(mComma, params);
		mLine3Layout.addView(mQuestion, params);
		mLine3Layout.addView(mExclamation, params);
		mLine3Layout.addView(mSingleQuote, params);
		mLine3Layout.addView(mDelete, deleteParams);
	}

	/**
	 * 创建第四行布局对象、控件对象、以及相应设置
	 */
	private void createLine4Layout() {
		mLine4Layout = new LinearLayout(mContext);
		mLine4Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.setLinearLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine4Layout);
		mLine4Layout.setPadding(0, mLineSpacing, 0, 0);

		// 创建按键对象
		mABC = new RoundedCornerTextView(mContext);
		mDigital = new RoundedCornerImageView(mContext);
		// Creation order does not matter; the addView calls below place ABC, digital, space and
		// confirm from left to right.
		mConfirm = new RoundedCornerTextView(mContext);
		mSpace = new RoundedCornerTextView(mContext);

		// 将按键添加到布局中
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(mKeyWidth * 5 / 4 + mLeftRightMargin / 2, ViewGroup.LayoutParams.MATCH_PARENT);
		// ABC and digital share one params object, so both get the same fixed width as the shift
		// key.
		leftParams.leftMargin = mLeftRightMargin;
		leftParams.rightMargin = mLeftRightMargin;
		mLine4Layout.addView(mABC, leftParams);
		mLine4Layout.addView(mDigital, leftParams);

		LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		spaceParams.weight = 1;
		spaceParams.leftMargin = mLeftRightMargin;
		spaceParams.rightMargin = mLeftRightMargin;
		// Space is the only weighted key in this row, so it takes whatever width is left after the
		// fixed-width keys and all margins.
		mLine4Layout.addView(mSpace, spaceParams);

		// Confirm is wider than the other fixed keys. With a key width of 96 and a margin of 6 it
		// is 240 + 18 = 258 px.
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(mKeyWidth * 5 / 2 + mLeftRightMargin * 3, ViewGroup.LayoutParams.MATCH_PARENT);
		confirmParams.leftMargin = mLeftRightMargin;
		confirmParams.rightMargin = mLeftRightMargin;
		mLine4Layout.addView(mConfirm, confirmParams);
	}

	private int dp2Px(int dp) {
		// The float returned by dpToPx is truncated toward zero.
		return (int) ScreenUtil.dpToPx(mContext, dp);
	}

	/**
	 * 初始化按键的标记值
	 */
	private void initTagValue() {
		List<Integer> list = mASCII2TagValueList;
		// Keys take codes from the list in row order: indices 0–9 for row one, 10–19 for row two
		// and 20–24 for row three. Editing the table changes both the code a key sends and the
		// label it shows.
		m1.setTag(list.get(0));
		m2.setTag(list.get(1));
		m3.setTag(list.get(2));
		m4.setTag(list.get(3));
		m5.setTag(list.get(4));
		m6.setTag(list.get(5));
		m7.setTag(list.get(6));
		m8.setTag(list.get(7));
		m9.setTag(list.get(8));
		m0.setTag(list.get(9));

		// The label is the code cast to a char. What a symbol key shows therefore comes from its
		// table entry, not from its field name.
		m1.setText(String.valueOf((char) ((int) list.get(0))));
		m2.setText(String.valueOf((char) ((int) list.get(1))));
		m3.setText(String.valueOf((char) ((int) list.get(2))));
		m4.setText(String.valueOf((char) ((int) list.get(3))));
		m5.setText(String.valueOf((char) ((int) list.get(4))));
		m6.setText(String.valueOf((char) ((int) list.get(5))));
		m7.setText(String.valueOf((char) ((int) list.get(6))));
		m8.setText(String.valueOf((char) ((int) list.get(7))));
		m9.setText(String.valueOf((char) ((int) list.get(8))));
		m0.setText(String.valueOf((char) ((int) list.get(9))));

		// 第二排按键标记值
		mHyphen.setTag(list.get(10));
		mSlash.setTag(list.get(11));
		mColon.setTag(list.get(12));
		mSemicolon.setTag(list.get(13));
		mLRoundBrackets.setTag(list.get(14));
		mRRoundBrackets.setTag(list.get(15));
		mDollar.setTag(list.get(16));
		mAmpersand.setTag(list.get(17));
		mAt.setTag(list.get(18));
		mDoubleQuotes.setTag(list.get(19));

		mHyphen.setText(String.valueOf((char) ((int) list.get(10))));
		mSlash.setText(String.valueOf((char) ((int) list.get(11))));
		mColon.setText(String.valueOf((char) ((int) list.get(12))));
		mSemicolon.setText(String.valueOf((char) ((int) list.get(13))));
		mLRoundBrackets.setText(String.valueOf((char) ((int) list.get(14))));
		mRRoundBrackets.setText(String.valueOf((char) ((int) list.get(15))));
		mDollar.setText(String.valueOf((char) ((int) list.get(16))));
		mAmpersand.setText(String.valueOf((char) ((int) list.get(17))));
		mAt.setText(String.valueOf((char) ((int) list.get(18))));
		mDoubleQuotes.setText(String.valueOf((char) ((int) list.get(19))));

		// 第三排按键标记值
		mDot.setTag(list.get(20));
		mComma.setTag(list.get(21));
		mQuestion.setTag(list.get(22));
		mExclamation.setTag(list.get(23));
		mSingleQuote.setTag(list.get(24));

		mDot.setText(String.valueOf((char) ((int) list.get(20))));
		mComma.setText(String.valueOf((char) ((int) list.get(21))));
		mQuestion.setText(String.valueOf((char) ((int) list.get(22))));
		mExclamation.setText(String.valueOf((char) ((int) list.get(23))));
		mSingleQuote.setText(String.valueOf((char) ((int) list.get(24))));

		// Function keys use negative codes; space uses a non-negative one.
		// setKeyBackgroundAndFontColor relies on this sign to pick the function-key background
		// when a key is released.
		mSpace.setTag(32); // 空格
		mDelete.setTag(-5); // 删除
		mDigital.setTag(-15); // 数值
		mABC.setTag(-16); // ABC字母
		mConfirm.setTag(-3); // 确认键
		mShift.setTag(-18); // 转换123

		// The shift label is set here. initKey only changes the text size for code -18 and does
		// not replace this text.
		mShift.setText("123");
	}

	/**
	 * 将每行布局和按钮布局设置到根布局中
	 */
	private void layout() {
		mRootLayout = new LinearLayout(mContext);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.setBackgroundColor(sIOSColorKeyboardBg);
		int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		// The root height comes from the KeyboardManager constant in dp; the width always fills
		// the parent.
		int screenHeight = (int) ScreenUtil.dpToPx(mContext, KeyboardManager.KEYBOARD_HEIGHT);
		mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
		mRootLayout.setPadding(0, 0, 0, 8);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		layoutParams.weight = 1;
		// Added without params, so the banner keeps its own 30 dp height while the four rows below
		// divide the rest by weight.
		mRootLayout.addView(mHintLayout);
		mRootLayout.addView(mLine1Layout, layoutParams);
		mRootLayout.addView(mLine2Layout, layoutParams);
		mRootLayout.addView(mLine3Layout, layoutParams);
		mRootLayout.addView(mLine4Layout, layoutParams);
	}

	/**
	 * 初始化文字按键
	 */
	private void initKey(View v) {
		// Only called for RoundedCornerTextView children, so this cast holds.
		final RoundedCornerTextView key = (RoundedCornerTextView) v;
		key.setGravity(Gravity.CENTER);
		key.setTextSize(20);
		key.setTextColor(sIOSColorDefaultFont);
		key.setCornerRadius(dp2Px(1));
		// Sets the released colours first, so keys look right before any touch.
		setKeyBackgroundAndFontColor(key, false);
		// The tag must be non-null here. Every text key in the tree is tagged by initTagValue,
		// which runs earlier.
		int keyCode = Integer.valueOf(key.getTag().toString());
		key.setLongClickable(true);
		// The listener returns true for every event, so it consumes the whole gesture. The key's
		// own click and long-click handling never run.
		key.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setKeyBackgroundAndFontColor((RoundedCornerTextView) v, true);
				} else if (MotionEvent.ACTION_MOVE != event.getAction()) {
					setKeyBackgroundAndFontColor((RoundedCornerTextView) v, false);
				}
				// Only a finger lift sends the key code, and it does so even if the finger has
				// slid off the key.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					onClick(v);
				}
				return true;
			}
		});

		// The labels for space, confirm and ABC are set here, not in initTagValue. Codes -17 and
		// -18 only get the smaller text size and keep their existing text.
		if (32 == keyCode) { // 空格键键值：32
			key.setTextSize(14);
			key.setText("空格");
		} else if (-3 == keyCode) { // 确定键值：-3
			key.setTextColor(Color.WHITE);
			key.setTextSize(14);
			key.setText("确认");
		} else if (-16 == keyCode) { // 英文ABC键值：-16
			key.setTextSize(14);
			key.setText("ABC");
		} else if (-17 == keyCode || -18 == keyCode) { // 键值：-17、-18
			key.setTextSize(14);
		}
	}

	/**
	 * 初始化按键的图片
	 */
	private void initImageKey(final RoundedCornerImageView keyboardImg) {
		// Unboxes the tag, so it must be a non-null Integer; initTagValue gives both image keys
		// one.
		int keyCode = (int) keyboardImg.getTag();

		keyboardImg.setCornerRadius(dp2Px(1));
		keyboardImg.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
		keyboardImg.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
		keyboardImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		keyboardImg.setLongClickable(true);

		// Only codes -5 and -15 get a touch listener. Any other image key would be styled but
		// would never send a code.
		if (-5 == keyCode) { // 删除键值：-5
			keyboardImg.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
			keyboardImg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						keyboardImg.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
						keyboardImg.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
						// The same drawable is set again on every press and release, so only the
						// background colour visibly changes.
						keyboardImg.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
					} else if (MotionEvent.ACTION_MOVE != event.getAction()) {
						keyboardImg.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
						keyboardImg.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
						keyboardImg.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
					}
					if (MotionEvent.ACTION_UP == event.getAction()) {
						onClick(v);
					}
					return true;
				}
			});
		} else if (-15 == keyCode) { // 数值键值：-15
			keyboardImg.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
			keyboardImg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						keyboardImg.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
						keyboardImg.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
						keyboardImg.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
					} else if (MotionEvent.ACTION_MOVE != event.getAction()) {
						keyboardImg.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
						keyboardImg.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
						keyboardImg.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
					}
					if (MotionEvent.ACTION_UP == event.getAction()) {
						onClick(v);
					}
					return true;
				}
			});
		}
	}

	/**
	 * 设置按键按下或松开时的背景色和字体颜色
	 *
	 * @param v       按键布局
	 * @param pressed 按键状态
	 */
	private void setKeyBackgroundAndFontColor(RoundedCornerTextView v, boolean pressed) {
		// The tag decides the colour scheme. Confirm has fixed colours of its own, and in the
		// released state the code's sign picks function-key or character-key colours.
		int keyValue = (int) v.getTag();
		if (pressed) { // 按键按下时
			if (-3 == keyValue) { // 确定键值：-3
				// In both states confirm keeps the same background and only its foreground value
				// changes, while other keys switch to the inherited pressed colours.
				v.setRoundedCornerBgColor(-11890462);
				v.setRoundedCornerFgColor(2135593186);
			} else {
				v.setRoundedCornerBgColor(sIOSColorSelectedKeyBg);
				v.setTextColor(sIOSColorSelectedFont);
			}
		} else { // 按键松开时
			// Negative codes (function keys) use the function-key background; non-negative codes,
			// including space, use the normal key background.
			if (keyValue < 0) {
				if (-3 == keyValue) { // 确定键值：-3
					v.setRoundedCornerBgColor(-11890462);
					v.setRoundedCornerFgColor(4886754);
				} else {
					v.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
					v.setTextColor(sIOSColorDefaultFont);
				}
			} else {
				v.setRoundedCornerBgColor(sIOSColorDefaultKeyBg);
				v.setTextColor(sIOSColorDefaultFont);
			}
		}
	}

	/**
	 * 设置按键监听和其它操作
	 */
	private void setListenersAndOthers(ViewGroup viewGroup) {
		// Walks the tree depth-first to reach keys inside the row layouts. The banner's plain
		// ImageView and TextView match neither branch and are left alone.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				setListenersAndOthers((ViewGroup) v);
			} else {
				if (v instanceof RoundedCornerTextView) {
					initKey(v);
				} else if (v instanceof RoundedCornerImageView) {
					initImageKey((RoundedCornerImageView) v);
				}
			}
		}
	}

	/**
	 * 获取键盘布局
	 */
	public View getView() {
		return mRootLayout;
	}

	/**
	 * 隐藏键盘
	 */
	public void hide() {
		// GONE also removes the keyboard's space from the parent layout, not just its drawing.
		mRootLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Ignores views without a tag, so a call for an untagged view does nothing.
		if (null == v.getTag()) {
			return;
		}
		int key = (int) v.getTag();
		// With no listener set, key presses are simply dropped.
		if (mActionListener != null) {
			mActionListener.onKeyEvent(key);
		}
	}

	/**
	 * 设置键盘事件监听
	 */
	public void setOnKeyboardActionListener(KeyboardEventListener listener) {
		mActionListener = listener;
	}

	/**
	 * 设置键盘的主题
	 *
	 * @param theme 主题
	 */
	@Override
	public void setTheme(short theme) {
		super.setTheme(theme);
		// Walks the tree again so any change super.setTheme makes to the inherited colour fields
		// reaches every key. This also replaces each key's touch listener with a new one.
		setListenersAndOthers(mRootLayout); // 重新设置按键监听和背景色
	}

	/**
	 * 显示键盘
	 */
	public void show() {
		// Returns the root to VISIBLE after hide().
		mRootLayout.setVisibility(View.VISIBLE);
	}
}
