/*
 * Builds an on-screen keyboard of digits and symbols entirely in code, and reports each key press
 * to a KeyboardEventListener as an integer code. The constructor builds a header strip and four
 * key rows, stacks them in a vertical root layout, and gives each key a tag. Printable keys carry
 * their character code and function keys carry other values. It then walks the view tree to style
 * every key and attach a touch listener. Those listeners recolour a key on press and release, and
 * call onClick on lift, which forwards the tag. Tags must exist before that walk because styling
 * reads them, and setTheme repeats the walk.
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
 * Each key is kept in its own field so initTagValue can address it directly. The colour and
 * resource-name fields prefixed sIOS are inherited and read during styling.
 */
public class IOSSignDigitalKeyboard extends IOSBaseKeyboard implements View.OnClickListener {

	/**
	 * Both lengths are in dp; the constructor converts them to pixels once, into mLineSpacing and
	 * mLeftRightMargin.
	 */
	public static final int LENGTH_LINE_SPACING = 8;
	public static final int LENGTH_KEY_MARGIN = 2;

	public Context mContext;
	public LinearLayout mRootLayout = null;
	public LinearLayout mLine1Layout = null;
	public LinearLayout mLine2Layout = null;
	public LinearLayout mLine3Layout = null;
	public LinearLayout mLine4Layout = null;
	public RelativeLayout mHintLayout = null;
	public int mLeftRightMargin = 0;
	public int mLineSpacing = 0;
	/**
	 * Pixel width of one key in a ten-key row, used as the unit for the fixed-width keys in rows
	 * three and four.
	 */
	public int mKeyWidth;

	public RoundedCornerTextView m1 = null;
	public RoundedCornerTextView m2 = null;
	public RoundedCornerTextView m3 = null;
	public RoundedCornerTextView m4 = null;
	public RoundedCornerTextView m5 = null;
	public RoundedCornerTextView m6 = null;
	public RoundedCornerTextView m7 = null;
	public RoundedCornerTextView m8 = null;
	public RoundedCornerTextView m9 = null;
	public RoundedCornerTextView m0 = null;

	public RoundedCornerTextView mHyphen = null;
	public RoundedCornerTextView mSlash = null;
	public RoundedCornerTextView mColon = null;
	public RoundedCornerTextView mSemicolon = null;
	public RoundedCornerTextView mLRoundBrackets = null;
	public RoundedCornerTextView mRRoundBrackets = null;
	public RoundedCornerTextView mDollar = null;
	public RoundedCornerTextView mAmpersand = null;
	public RoundedCornerTextView mAt = null;
	public RoundedCornerTextView mDoubleQuotes = null;

	public RoundedCornerTextView mShift = null;
	public RoundedCornerImageView mDelete = null;
	public RoundedCornerTextView mSpace = null;
	public RoundedCornerTextView mConfirm = null;
	public RoundedCornerTextView mDot = null;
	public RoundedCornerTextView mComma = null;
	public RoundedCornerTextView mQuestion = null;
	public RoundedCornerTextView mExclamation = null;
	public RoundedCornerTextView mSingleQuote = null;

	public RoundedCornerImageView mDigital = null;
	public RoundedCornerTextView mABC = null;

	/**
	 * Receives each key's tag on release; while it is null, presses only change colours.
	 */
	public KeyboardEventListener mActionListener = null;

	/**
	 * Key codes in the order initTagValue hands them out: indices 0 to 9 fill row one, 10 to 19
	 * row two, and 20 to 24 the five symbol keys of row three. Each key's tag and label come from
	 * the same index, so reordering entries moves code and label together. The array must keep at
	 * least 25 entries or initTagValue throws IndexOutOfBoundsException.
	 */
	public int[] mASCII1TagValue = new int[]{
			49,			//	1 m1
			50,			//	2 m2
			51,			//	3 m3
			52,			//	4 m4
			53,			//	5 m5
			54,			//	6 m6
			55,			//	7 m7
			56,			//	8 m8
			57,			//	9 m9
			48,			//	0 m0
			45,			//	- mHyphen
			47,			//	/ mSlash
			58,			//	: mColon
			59,			//	; mSemicolon
			40,			//	( mLRoundBrackets
			41,			//	) mRRoundBrackets
			36,			//	$ mDollar
			38,			//	& mAmpersand
			64,			//	@ mAt
			34,			//	" mDoubleQuotes
			46,			//	. mDot
			44,			//	, mComma
			63,			//	? mQuestion
			33,			//	! mExclamation
			39			//	' mSingleQuote
	};

	/**
	 * Boxed copy of mASCII1TagValue, filled by the constructor before initTagValue reads it by
	 * index.
	 */
	public List<Integer> mASCII1TagValueList = new ArrayList<Integer>();

	/**
	 * The order of steps matters. Sizes come first because rows three and four size keys from
	 * mKeyWidth. Rows are built before layout(), which adds them to the root it creates. Tags are
	 * set before setListenersAndOthers, because initKey and initImageKey read each key's tag.
	 */
	public IOSSignDigitalKeyboard(Context context) {
		mContext = context;
		mLeftRightMargin = dp2Px(LENGTH_KEY_MARGIN);
		mLineSpacing = dp2Px(LENGTH_LINE_SPACING);

		// Ten keys each carry a margin on both sides, so twenty margins come off the screen width
		// before dividing. With a 1080 px screen where 2 dp is 6 px, (1080 - 120) / 10 gives 96.
		mKeyWidth = (int) ((ScreenUtil.getScreenWidth(mContext) - 20 * ScreenUtil.dpToPx(mContext, LENGTH_KEY_MARGIN)) / 10);

		this.createLine0Layout();
		this.createLine1Layout();
		this.createLine2Layout();
		this.createLine3Layout();
		this.createLine4Layout();

		this.layout();

		// Boxing loop; the list, not the array, is what initTagValue reads.
		for (int i = 0; i < mASCII1TagValue.length; i++) {
			mASCII1TagValueList.add(mASCII1TagValue[i]);
		}

		this.initTagValue();

		// set all listeners and other.
		this.setListenersAndOthers(mRootLayout);
	}

	/**
	 * Builds the header strip: a fixed 30 dp band holding a logo and a caption, grouped in a
	 * horizontal layout that is centred inside the band.
	 */
	private void createLine0Layout() {
		mHintLayout = new RelativeLayout(mContext);
		mHintLayout.setBackgroundColor(sIOSColorCMBBg);

		RelativeLayout.LayoutParams hintLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(30));
		mHintLayout.setLayoutParams(hintLayoutLp);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutLp);

		ImageView logo = new ImageView(mContext);
		// The drawable is looked up by name through ResourceUtil rather than through a generated
		// resource constant.
		int id = ResourceUtil.getResourceID(mContext, "drawable", "ic_keyboard_ios_cmb_logo");
		logo.setImageResource(id);
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(logo, logoLp);

		TextView text = new TextView(mContext);
		text.setText("示例公司安全键盘");
		text.setTextColor(sIOSColorCMBFont);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		textLp.leftMargin = (int) ScreenUtil.dpToPx(mContext, 8) ;
		layout.addView(text, textLp);

		RelativeLayout.LayoutParams layoutLp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutLp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mHintLayout.addView(layout, layoutLp1);
	}

	/**
	 * Row of ten digit keys. One params object with zero width and weight 1 gives each key an
	 * equal share of the row after margins.
	 */
	private void createLine1Layout() {

		mLine1Layout = new LinearLayout(mContext);
		mLine1Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.applyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine1Layout);
		// Top padding is the gap above each row, which separates the rows from the header and from
		// each other by mLineSpacing.
		mLine1Layout.setPadding(0, mLineSpacing, 0, 0);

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

		LinearLayout.LayoutParams keyLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		keyLp.weight = 1;
		keyLp.leftMargin = mLeftRightMargin;
		keyLp.rightMargin = mLeftRightMargin;

		mLine1Layout.addView(m1, keyLp);
		mLine1Layout.addView(m2, keyLp);
		mLine1Layout.addView(m3, keyLp);
		mLine1Layout.addView(m4, keyLp);
		mLine1Layout.addView(m5, keyLp);
		mLine1Layout.addView(m6, keyLp);
		mLine1Layout.addView(m7, keyLp);
		mLine1Layout.addView(m8, keyLp);
		mLine1Layout.addView(m9, keyLp);
		mLine1Layout.addView(m0, keyLp);
	}

	/**
	 * Second row: ten symbol keys, sized the same way as the digits.
	 */
	private void createLine2Layout() {
		mLine2Layout = new LinearLayout(mContext);
		mLine2Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.applyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine2Layout);
		mLine2Layout.setPadding(0, mLineSpacing, 0, 0);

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

		LinearLayout.LayoutParams keyLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		keyLp.weight = 1;
		keyLp.leftMargin = mLeftRightMargin;
		keyLp.rightMargin = mLeftRightMargin;

		mLine2Layout.addView(mHyphen, keyLp);
		mLine2Layout.addView(mSlash, keyLp);
		mLine2Layout.addView(mColon, keyLp);
		mLine2Layout.addView(mSemicolon, keyLp);
		mLine2Layout.addView(mLRoundBrackets, keyLp);
		mLine2Layout.addView(mRRoundBrackets, keyLp);
		mLine2Layout.addView(mDollar, keyLp);
		mLine2Layout.addView(mAmpersand, keyLp);
		mLine2Layout.addView(mAt, keyLp);
		mLine2Layout.addView(mDoubleQuotes, keyLp);
	}

	/**
	 * Third row: shift and delete at fixed widths flank five weighted symbol keys, which split the
	 * remaining width.
	 */
	private void createLine3Layout() {
		mLine3Layout = new LinearLayout(mContext);
		mLine3Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.applyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine3Layout);
		mLine3Layout.setPadding(0, mLineSpacing, 0, 0);

		mShift = new RoundedCornerTextView(mContext);
		mDelete = new RoundedCornerImageView(mContext);
		mDot = new RoundedCornerTextView(mContext);
		mComma = new RoundedCornerTextView(mContext);
		mQuestion = new RoundedCornerTextView(mContext);
		mExclamation = new RoundedCornerTextView(mContext);
		mSingleQuote = new RoundedCornerTextView(mContext);

		// shift and delete keys share the gap around the narrower symbol keys
		LinearLayout.LayoutParams shiftLayoutParams = new LinearLayout.LayoutParams((mKeyWidth * 5) / 4 + ((mLeftRightMargin) / 2), ViewGroup.LayoutParams.MATCH_PARENT);
		shiftLayoutParams.leftMargin = mLeftRightMargin;
		shiftLayoutParams.rightMargin = CommonHelper.computeMargin(mLeftRightMargin, 9, 10, (mKeyWidth * 3) / 4);

		LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams((mKeyWidth * 5) / 4 + ((mLeftRightMargin) / 2), ViewGroup.LayoutParams.MATCH_PARENT);
		deleteLayoutParams.leftMargin = CommonHelper.computeMargin(mLeftRightMargin, 9, 10, (mKeyWidth * 3) / 4);
		deleteLayoutParams.rightMargin = mLeftRightMargin;

		LinearLayout.LayoutParams keyLpOthers = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		keyLpOthers.weight = 1;
		keyLpOthers.leftMargin = mLeftRightMargin;
		keyLpOthers.rightMargin = mLeftRightMargin;

		// Children are added left to right, so shift sits at the left end and delete, added last,
		// at the right end.
		mLine3Layout.addView(mShift, shiftLayoutParams);
		mLine3Layout.addView(mDot, keyLpOthers);
		mLine3Layout.addView(mComma, keyLpOthers);
		mLine3Layout.addView(mQuestion, keyLpOthers);
		mLine3Layout.addView(mExclamation, keyLpOthers);
		mLine3Layout.addView(mSingleQuote, keyLpOthers);
		mLine3Layout.addView(mDelete, deleteLayoutParams);
	}

	/**
	 * Bottom row: ABC and the image key at a fixed width, space taking whatever is left, then
	 * confirm at a fixed width.
	 */
	private void createLine4Layout() {
		mLine4Layout = new LinearLayout(mContext);
		mLine4Layout.setOrientation(LinearLayout.HORIZONTAL);
		CommonHelper.applyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, mLine4Layout);
		mLine4Layout.setPadding(0, mLineSpacing, 0, 0);

		mABC = new RoundedCornerTextView(mContext);
		mDigital = new RoundedCornerImageView(mContext);
		mConfirm = new RoundedCornerTextView(mContext);
		mSpace = new RoundedCornerTextView(mContext);

		LinearLayout.LayoutParams keyLpABC = new LinearLayout.LayoutParams((mKeyWidth * 5) / 4 + ((mLeftRightMargin) / 2), ViewGroup.LayoutParams.MATCH_PARENT);
		keyLpABC.leftMargin = mLeftRightMargin;
		keyLpABC.rightMargin = mLeftRightMargin;

		// Both keys share keyLpABC, so they always have the same width as each other.
		mLine4Layout.addView(mABC, keyLpABC);
		mLine4Layout.addView(mDigital, keyLpABC);

		LinearLayout.LayoutParams keyLpSpace = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		keyLpSpace.weight = 1;
		keyLpSpace.leftMargin = mLeftRightMargin;
		keyLpSpace.rightMargin = mLeftRightMargin;

		// With weight 1 and zero width, space absorbs the width the fixed keys leave, so it is the
		// key that shrinks on narrow screens.
		mLine4Layout.addView(mSpace, keyLpSpace);

		// Confirm is two and a half keys plus three margins; with 96 px keys and 6 px margins, 240
		// + 18 = 258 px.
		LinearLayout.LayoutParams keyLpConfirm = new LinearLayout.LayoutParams(mKeyWidth * 5 / 2 + 3 * mLeftRightMargin, ViewGroup.LayoutParams.MATCH_PARENT);
		keyLpConfirm.leftMargin = mLeftRightMargin;
		keyLpConfirm.rightMargin = mLeftRightMargin;

		mLine4Layout.addView(mConfirm, keyLpConfirm);
	}

	/**
	 * Casting truncates toward zero any fraction in the value ScreenUtil.dpToPx returns.
	 */
	private int dp2Px(int dp) {
		return (int) ScreenUtil.dpToPx(mContext, dp);
	}

	/**
	 * Styles the two image keys and wires their touch handling. The tag must already be an
	 * Integer, because it is unboxed first. Tag -5 gets the delete drawable. Tag -15, which
	 * initTagValue gives mDigital, gets the sIOSResNameShiftFun drawable. A key with any other tag
	 * gets only the colours and no touch listener.
	 */
	private void initImageKey(RoundedCornerImageView key) {
		final int tag = (Integer) key.getTag();
		key.setCornerRadius(dp2Px(1));
		key.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
		key.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
		key.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		key.setLongClickable(true);
		if (-5 == tag) {
			key.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
			// On press the background switches to the selected function colour. On any action
			// other than press or move, such as release or cancel, it returns to the default. The
			// same drawable is reapplied in both cases.
			key.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						key.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
						key.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
						key.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
					} else if (MotionEvent.ACTION_MOVE != event.getAction()) {
						key.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
						key.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
						key.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameDelete));
					}

					// Only a release fires onClick, wherever the finger was lifted. Returning true
					// consumes the event, so the view's own click handling never runs and onClick
					// is called once per lift.
					if (MotionEvent.ACTION_UP == event.getAction()) {
						onClick(view);
					}

					return true;
				}
			});
		} else if (-15 == tag) {
			key.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
			key.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						key.setRoundedCornerBgColor(sIOSColorSelectedFuncKeyBg);
						key.setBackgroundColor(sIOSColorSelectedFuncKeyBg);
						key.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
					} else if (MotionEvent.ACTION_MOVE != event.getAction()) {
						key.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
						key.setBackgroundColor(sIOSColorDefaultFuncKeyBg);
						key.setImageResource(ResourceUtil.getResourceID(mContext, "drawable", sIOSResNameShiftFun));
					}

					if (MotionEvent.ACTION_UP == event.getAction()) {
						onClick(view);
					}

					return true;
				}
			});
		}
	}

	/**
	 * Styles one text key and attaches the shared press and release behaviour. Released colours
	 * are applied before the listener is attached, so the key starts in its released state.
	 */
	private void initKey(View view) {
		RoundedCornerTextView key = (RoundedCornerTextView) view;
		key.setGravity(Gravity.CENTER);
		key.setTextSize(20.0F);
		key.setTextColor(sIOSColorDefaultFont);
		key.setCornerRadius(dp2Px(1));

		setKeyBackgroundAndFontColor(key, false);

		// Parsing through toString works because every tag set in initTagValue is an Integer; a
		// key without a tag fails here with a NullPointerException.
		final int tag = Integer.valueOf(key.getTag().toString());

		key.setLongClickable(true);
		key.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Moves leave the colour unchanged. A cancel is treated like a release for colour
				// but does not fire onClick.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setKeyBackgroundAndFontColor((RoundedCornerTextView) view, true);
				} else if (MotionEvent.ACTION_MOVE != event.getAction()) {
					setKeyBackgroundAndFontColor((RoundedCornerTextView) view, false);
				}

				if (MotionEvent.ACTION_UP == event.getAction()) {
					onClick(view);
				}

				return true;
			}
		});

		// Function keys get smaller 14 sp text. The space, confirm and ABC keys also get their
		// labels here, while the shift key keeps the label set in initTagValue. Confirm's text is
		// forced to white, overriding the default font colour set above.
		if (32 == tag) {
			key.setTextSize(14);
			key.setText("空格");
		} else if (-3 == tag) {
			key.setTextColor(Color.WHITE);
			key.setTextSize(14);
			key.setText("确认");
		} else if (-16 == tag) {
			key.setTextSize(14);
			key.setText("ABC");
		} else if (-17 == tag || -18 == tag) {
			key.setTextSize(14);
		}
	}

	/**
	 * Each key's tag and label come from the same list index, so a key's label is the character of
	 * the code it sends. For example, index 0 holds 49, which is labelled '1' and sent as 49 on
	 * release.
	 */
	private void initTagValue() {
		m1.setTag(mASCII1TagValueList.get(0));		//1
		m2.setTag(mASCII1TagValueList.get(1));		//2
		m3.setTag(mASCII1TagValueList.get(2));		//3
		m4.setTag(mASCII1TagValueList.get(3));		//4
		m5.setTag(mASCII1TagValueList.get(4));		//5
		m6.setTag(mASCII1TagValueList.get(5));		//6
		m7.setTag(mASCII1TagValueList.get(6));		//7
		m8.setTag(mASCII1TagValueList.get(7));		//8
		m9.setTag(mASCII1TagValueList.get(8));		//9
		m0.setTag(mASCII1TagValueList.get(9));		//0
		m1.setText(String.valueOf((char) mASCII1TagValueList.get(0).intValue()));		//1
		m2.setText(String.valueOf((char) mASCII1TagValueList.get(1).intValue()));		//2
		m3.setText(String.valueOf((char) mASCII1TagValueList.get(2).intValue()));		//3
		m4.setText(String.valueOf((char) mASCII1TagValueList.get(3).intValue()));		//4
		m5.setText(String.valueOf((char) mASCII1TagValueList.get(4).intValue()));		//5
		m6.setText(String.valueOf((char) mASCII1TagValueList.get(5).intValue()));		//6
		m7.setText(String.valueOf((char) mASCII1TagValueList.get(6).intValue()));		//7
		m8.setText(String.valueOf((char) mASCII1TagValueList.get(7).intValue()));		//8
		m9.setText(String.valueOf((char) mASCII1TagValueList.get(8).intValue()));		//9
		m0.setText(String.valueOf((char) mASCII1TagValueList.get(9).intValue()));		//0

		mHyphen.setTag(mASCII1TagValueList.get(10));		//-
		mSlash.setTag(mASCII1TagValueList.get(11));			///
		mColon.setTag(mASCII1TagValueList.get(12));			//:
		mSemicolon.setTag(mASCII1TagValueList.get(13));		//;
		mLRoundBrackets.setTag(mASCII1TagValueList.get(14));	//(
		mRRoundBrackets.setTag(mASCII1TagValueList.get(15));	//)
		mDollar.setTag(mASCII1TagValueList.get(16));		//$
		mAmpersand.setTag(mASCII1TagValueList.get(17));		//&
		mAt.setTag(mASCII1TagValueList.get(18));			//@
		mDoubleQuotes.setTag(mASCII1TagValueList.get(19));	//"

		mHyphen.setText(String.valueOf((char) mASCII1TagValueList.get(10).intValue()));		//-
		mSlash.setText(String.valueOf((char) mASCII1TagValueList.get(11).intValue()));		///
		mColon.setText(String.valueOf((char) mASCII1TagValueList.get(12).intValue()));		//:
		mSemicolon.setText(String.valueOf((char) mASCII1TagValueList.get(13).intValue()));	//;
		mLRoundBrackets.setText(String.valueOf((char) mASCII1TagValueList.get(14).intValue()));	//(
		mRRoundBrackets.setText(String.valueOf((char) mASCII1TagValueList.get(15).intValue()));	//)
		mDollar.setText(String.valueOf((char) mASCII1TagValueList.get(16).intValue()));		//$
		mAmpersand.setText(String.valueOf((char) mASCII1TagValueList.get(17).intValue()));	//&
		mAt.setText(String.valueOf((char) mASCII1TagValueList.get(18).intValue()));			//@
		mDoubleQuotes.setText(String.valueOf((char) mASCII1TagValueList.get(19).intValue()));//"

		mDot.setTag(mASCII1TagValueList.get(20));		//.
		mComma.setTag(mASCII1TagValueList.get(21));		//,
		mQuestion.setTag(mASCII1TagValueList.get(22));	//?
		mExclamation.setTag(mASCII1TagValueList.get(23));	//!
		mSingleQuote.setTag(mASCII1TagValueList.get(24));	//'

		mDot.setText(String.valueOf((char) mASCII1TagValueList.get(20).intValue()));		//.
		mComma.setText(String.valueOf((char) mASCII1TagValueList.get(21).intValue()));		//,
		mQuestion.setText(String.valueOf((char) mASCII1TagValueList.get(22).intValue()));	//?
		mExclamation.setText(String.valueOf((char) mASCII1TagValueList.get(23).intValue()));//!
		mSingleQuote.setText(String.valueOf((char) mASCII1TagValueList.get(24).intValue()));//'
		
		// Space keeps the positive code 32. The other keys set here get negative tags, so
		// setKeyBackgroundAndFontColor styles them as function keys.
		mSpace.setTag(32);			//space
		mDelete.setTag(-5);			//delete
		mDigital.setTag(-15);		//digital
		mABC.setTag(-16);			//ABC
		mConfirm.setTag(-3);		//confirm
		mShift.setTag(-17);
		mShift.setText("#+=");
	}

	/**
	 * Creates the root and stacks the header above the four rows. The header keeps its own 30 dp
	 * params. The rows, each weighted 1 with zero height, share the rest of the
	 * KeyboardManager.KEYBOARD_HEIGHT height equally.
	 */
	private void layout() {
		mRootLayout = new LinearLayout(mContext);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.setBackgroundColor(sIOSColorKeyboardBg);

		LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dpToPx(mContext, KeyboardManager.KEYBOARD_HEIGHT));
		mRootLayout.setLayoutParams(parentLp);
		// The bottom padding is 8 raw pixels, not dp.
		mRootLayout.setPadding(0, 0, 0, 8);

		LinearLayout.LayoutParams lineLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		lineLayoutLp.weight = 1;
		mRootLayout.addView(mHintLayout);
		mRootLayout.addView(mLine1Layout, lineLayoutLp);
		mRootLayout.addView(mLine2Layout, lineLayoutLp);
		mRootLayout.addView(mLine3Layout, lineLayoutLp);
		mRootLayout.addView(mLine4Layout, lineLayoutLp);
	}

	/**
	 * @param key		is RoundedCornerTextView type
	 * @param isDown	is key press down.
	 */
	private void setKeyBackgroundAndFontColor(RoundedCornerTextView key, boolean isDown) {
		// Unboxes the tag, so only keys tagged with an Integer may be passed.
		int tag = (Integer) key.getTag();

		if (isDown) {
			// Confirm keeps its blue background in both states and shows a press through the
			// foreground overlay: alpha 127 while down, alpha 0 when up.
			if (-3 == tag) {
				key.setRoundedCornerBgColor(Color.argb(255, 74, 144, 226));
				key.setRoundedCornerFgColor(Color.argb(127, 74, 144, 226));
			} else {
				key.setRoundedCornerBgColor(sIOSColorSelectedKeyBg);
				key.setTextColor(sIOSColorSelectedFont);
			}
		} else {
			// Released keys are coloured by the sign of their tag. Negative tags get the
			// function-key background; non-negative ones, including the space key's 32, get the
			// ordinary key background.
			if (tag < 0) {
				if (-3 == tag) {
					key.setRoundedCornerBgColor(Color.argb(255, 74, 144, 226));
					key.setRoundedCornerFgColor(Color.argb(0, 74, 144, 226));
				} else {
					key.setRoundedCornerBgColor(sIOSColorDefaultFuncKeyBg);
					key.setTextColor(sIOSColorDefaultFont);
				}
			} else {
				key.setRoundedCornerBgColor(sIOSColorDefaultKeyBg);
				key.setTextColor(sIOSColorDefaultFont);
			}
		}
	}

	/**
	 * Sets up every key below the given layout, recursing into nested layouts.
	 *
	 * @param group layout whose keys are set up
	 */
	private void setListenersAndOthers(ViewGroup group) {

		// Only RoundedCornerTextView and RoundedCornerImageView leaves are styled. The header's
		// logo ImageView and caption TextView match neither type and are left as they are.
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view instanceof ViewGroup) {
				setListenersAndOthers((ViewGroup) view);
			} else {
				if (view instanceof RoundedCornerTextView) {
					initKey(view);
				} else if (view instanceof RoundedCornerImageView) {
					initImageKey((RoundedCornerImageView) view);
				}
			}
		}
	}

	/**
	 * Returns the root built by the constructor; the caller must attach it to a parent for the
	 * keyboard to appear.
	 */
	public View getView() {
		return mRootLayout;
	}

	/**
	 * GONE removes the keyboard from layout as well as from sight; show reverses it.
	 */
	public void hide() {
		mRootLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Views without a tag are ignored; with the tags from initTagValue, every key has one.
		if (null == view.getTag()) {
			return;
		}

		int tag = (Integer) view.getTag();
		if (null != mActionListener){
			// A character key sends its code, for example 64 for '@'. Function keys send their
			// negative codes, and space sends 32.
			mActionListener.onKeyEvent(tag);
		}
	}

	/**
	 * Replaces any earlier listener; passing null silences key events.
	 */
	public void setOnKeyboardActionListener(KeyboardEventListener actionListener) {
		mActionListener = actionListener;
	}

	@Override
	public void setTheme(short theme) {
		// Runs the base-class theme change first, then repeats the tree walk. Every key's colours,
		// text sizes and touch listeners are then set again from the current sIOS fields.
		// setOnTouchListener replaces the old listeners rather than adding to them.
		super.setTheme(theme);
		this.setListenersAndOthers(mRootLayout);
	}

	public void show() {
		mRootLayout.setVisibility(View.VISIBLE);
	}
}
