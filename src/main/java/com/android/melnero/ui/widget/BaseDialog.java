/*
 * Builds a configurable DialogFragment with a title, message text, an optional name/value table,
 * custom content, one of two button rows and an optional protocol line with a check image. Callers
 * set public fields, setters or alias methods before showing, and onCreateView reads them when the
 * view is built. onCreateView first runs applyAliases to fold the alias fields into the primary
 * ones, inflates the layout from createLayout, then sets visibility, text and colours from those
 * fields. Subclasses hook in through createLayout or initViewsContainer, initViews and
 * afterInflate, and change click handling by overriding onButtonClick, which each of the five
 * buttons reaches through ButtonClickListener. A click runs the matching DialogListener and then
 * dismisses unless keepOpen or the one-shot suppressDismiss is set, and releaseListeners drops the
 * callbacks when the fragment is destroyed or detached.
 */
package com.android.melnero.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.format.AppConfig;
import app.ui.listeners.DialogCheckClickListener;
import app.ui.listeners.DialogLinkSpan;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.MaxHeightLinearLayout;
import com.android.dazhihui.ui.widget.NoScrollListView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Dialog，在api 11 后推荐使用Fragment管理dialog.<br>
 * 使用本类便于所有弹框使用统一规范展示<br>
 * 基本弹框：1 标题， 内容，取消按钮，确认按钮<br>
 * 此类提供扩展，当简易弹框无法满足时，可继承此类扩展<br>
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseDialog extends DialogFragment {

	/**
	 * Shown only when hasTitle is true; setTitle sets both, while assigning this field alone
	 * leaves the title hidden unless an alias flag turns hasTitle on.
	 */
	public String title;// 标题
	/**
	 * 主内容文字
	 */
	public String mainText;
	public String content;// 内容1
	/**
	 * Used only when content is empty; it also turns on LinkMovementMethod so clickable spans in
	 * it respond to touches.
	 */
	public SpannableStringBuilder contentText;// 内容2，两者仅会显示一个
	public String confirmText;// 确认按钮文字
	public String cancelText;// 取消按钮文字
	public String confirm2Text;// 第二个确认按钮文字
	/**
	 * Zero means unset; applied only in the one-row button mode, and later replaced by
	 * cancelTextColor whenever that is not Color.WHITE.
	 */
	public int cancelColor;
	public int cancelTextColor = Color.WHITE;
	public int confirmTextColor = Color.WHITE;
	public boolean hasTitle;
	public boolean hasConfirmButton;// 是否有“确认”按钮
	public boolean hasCancelButton;// 是否有“取消”按钮
	/**
	 * Any value other than 1 selects the three-button row; applyAliases may change it from
	 * dialogType or buttonStyle.
	 */
	public int buttonMode = 1; // 按钮方式1是左右两个一行，2是三按钮样式

	/**
	 * When set it replaces the built-in key listener installed in onCreateView, so the search-key
	 * handling and key consumption go with it.
	 */
	public DialogInterface.OnKeyListener keyListener;// 自定义按键监听
	public DialogListener menuKeyListener;// 可以额外处理搜索键的接口，若不设置，该按键事件无其他效果
	public ScrollView contentScroll;// 内部填充view的容器
	public LinearLayout contentLayout;// 内部填充view的容器
	public FrameLayout contentFrame;// 内部另类填充view的容器
	public TextView titleView;
	public TextView mainTextView;
	public TextView messageView;
	public Button confirmButton;
	public Button cancelButton;
	public View bottomDivider;
	public View divider;
	public LinearLayout bottomLayout;

	/**
	 * Checked after every button click; true keeps the dialog up for all clicks, while
	 * suppressDismiss covers only one.
	 */
	public boolean keepOpen = false;// 设置保持界面不退出
	/**
	 * One-shot: onButtonClick clears it after skipping a single dismiss, as when confirm is
	 * blocked by an unticked protocol.
	 */
	public boolean suppressDismiss = false;
	public boolean warnStyle = false;// 是否显示警告样式颜色
	public boolean onlineStyle = false;// 是否显示在线样式颜色
	public boolean blueStyle = false;// 是否显示为蓝色
	/**
	 * Called only from onCancel, so it fires when the dialog is cancelled, not when a button click
	 * dismisses it.
	 */
	public DialogListener dismissListener;
	public DialogListener confirmListener;
	public DialogListener cancelListener;
	public DialogListener confirm2Listener;
	public View contentView;// 任意的自定义view，会填充到内容区域
	public View altContentView;// xml文件布局，当上一个变量为null时，才加入该内容
	/**
	 * A positive value picks the max-height layout and is passed to its container; zero or
	 * negative leaves the plain layout.
	 */
	public float maxRatio = 0;// 设置出来框高度，屏幕比例，默认不限制
	/**
	 * Applied in two steps: onActivityCreated drops the window title, onStart stretches the window
	 * to match its parent.
	 */
	public boolean fullScreen;// 设置dialog拉满全屏
	public LinearLayout bottomStyle2Layout;// 三个按钮，即 取消 ｜确认｜确认
	public Button confirm1Button;
	public Button confirm2Button;
	public Button cancel2Button;
	public View divider1;
	public View divider2;
	public boolean autoLinkEnabled;// 进行系统默认的超链接替换
	/**
	 * Holds a size set before messageView exists; zero means keep the layout's text size.
	 */
	public int textSize = 0;

	/**
	 * Each row needs at least two entries: TableAdapter shows index 0 as the name and index 1 as
	 * the value.
	 */
	public String[][] tableData;
	/**
	 * Set in onCreateView just before the adapter is attached; TableAdapter.getView inflates rows
	 * with it.
	 */
	public LayoutInflater tableInflater;
	public NoScrollListView tableList;
	/** Set where a dialog shows its table (setTableList); the table shows whenever it has rows. */
	public boolean tableEnabled;

	/**
	 * Looked up only when maxRatio > 0, because only the max-height layout is searched for this
	 * container.
	 */
	public MaxHeightLinearLayout containerLayout;
	/**
	 * Zero leaves the message view's layout gravity unchanged.
	 */
	public int gravity;
	public boolean secondaryConfirmEnabled = false;// 二次确认框

	/**
	 * The link and check image are built only when this contains both 《 and 》 and protocolInfo is
	 * non-empty; onCreateView prepends a string resource to it.
	 */
	public String protocolText;
	public String protocolInfo;
	public boolean protocolFlag = false;
	public boolean protocolCheckable = false;
	/**
	 * Default true leaves confirm unblocked; onButtonClick refuses confirm while it is false.
	 */
	public boolean protocolAgreed = true;

	/**
	 * 按钮回调接口
	 */
	public interface DialogListener {
		public void onListener();
	}

	/**
	 * 设置基本弹窗的文字大小
	 * 
	 * @param size
	 *            文字大小
	 */
	public void setTextSize(int size) {
		// Before onCreateView the size is stored and applied once the view exists; afterwards it
		// goes straight to the message view.
		if (messageView == null) {
			this.textSize = size;
		} else {
			messageView.setTextSize(size);
		}
	}

	/**
	 * 设置弹窗信息
	 * 
	 * @param message
	 *            信息
	 */
	public void setContent(String message) {
		this.content = message;
	}

	/**
	 * 设置弹窗的标题
	 * 
	 * @param message
	 *            标题
	 */
	public void setTitle(String message) {
		// Setting a title also marks it visible; setHasTitle(false) afterwards hides it again.
		hasTitle = true;
		this.title = message;
	}

	@Override
	public void dismiss() {
		// FragmentManager为空时不执行dismiss
		if (getFragmentManager() != null) {
			super.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The feature request has to come before super.onActivityCreated, which hands the
		// fragment's view to the dialog as its content; Android rejects requestFeature once
		// content is set.
		if (fullScreen) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A dialog closed by onButtonClick's dismiss does not pass through here, so
		// dismissListener fires only on cancel.
		if (dismissListener != null) {
			dismissListener.onListener();
		}
		super.onCancel(dialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only when AppConfig reports this app type does the dialog take the
		// R.style.DZH_BaseDialog theme; otherwise DialogFragment's default style stays.
		if (AppConfig.getAppType() == 8650) {
			setStyle(STYLE_NORMAL, R.style.DZH_BaseDialog);
		}
	}

	/**
	 * 获取弹窗内容
	 * 
	 * @param inflater
	 *            布局
	 * @return 内容
	 */
	public View initViewsContainer(LayoutInflater inflater) {
		// Must agree with the maxRatio > 0 test in onCreateView, which looks up the
		// MaxHeightLinearLayout only in the max-height layout.
		if (maxRatio > 0) {
			return inflater.inflate(R.layout.basedialog_layout_maxheight, null);
		} else {
			return inflater.inflate(R.layout.basedialog_layout, null);
		}
	}

	/**
	 * The dialog's layout; subclasses replace it here or in initViewsContainer.
	 */
	public View createLayout(LayoutInflater inflater) {
		return initViewsContainer(inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs first so every alias field is folded into the primary fields before any of them is
		// read below.
		applyAliases();
		// The layout supplies its own title view, and the transparent window background lets the
		// layout's own background show.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Returning true consumes every key, including back, so the dialog does not close on back
		// unless keyListener replaces this listener further down.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_SEARCH:
					if (menuKeyListener != null) {
						menuKeyListener.onListener();
					}
					break;
				}
				return true;
			}
		});

		// A layout from createLayout must contain the title, content, divider and button-row ids
		// that the code below uses when those features are on; only the button lookups are checked
		// for null.
		View root = createLayout(inflater);
		titleView = (TextView) root.findViewById(R.id.title);
		contentLayout = (LinearLayout) root.findViewById(R.id.ll_content);
		tableList = (NoScrollListView) root.findViewById(R.id.table_content);
		contentScroll = (ScrollView) root.findViewById(R.id.svContent);
		contentFrame = (FrameLayout) root.findViewById(R.id.flContent);
		mainTextView = (TextView) root.findViewById(R.id.main_content);
		messageView = (TextView) root.findViewById(R.id.content);
		confirmButton = (Button) root.findViewById(R.id.confirm);
		cancelButton = (Button) root.findViewById(R.id.cancel);
		divider = root.findViewById(R.id.divider);
		// 带有三个按钮的界面
		confirm1Button = (Button) root.findViewById(R.id.confirm1_style2);
		confirm2Button = (Button) root.findViewById(R.id.confirm2_style2);
		cancel2Button = (Button) root.findViewById(R.id.cancel_style2);
		divider1 = root.findViewById(R.id.divider1_style2);
		divider2 = root.findViewById(R.id.divider2_style2);
		bottomDivider = root.findViewById(R.id.bottomDivider);

		bottomLayout = (LinearLayout) root.findViewById(R.id.bottom);
		bottomStyle2Layout = (LinearLayout) root.findViewById(R.id.bottom_style2);

		if (maxRatio > 0) {
			containerLayout = (MaxHeightLinearLayout) root.findViewById(R.id.container);
		}

		LinearLayout style3Layout = (LinearLayout) root.findViewById(R.id.bottom_style3);
		TextView confrimStyle3Text = (TextView) root.findViewById(R.id.confirm_style3);
		ImageView cancelStyle3Image = (ImageView) root.findViewById(R.id.cancel_style3);
		LinearLayout cancelStyle3Layout = (LinearLayout) root.findViewById(R.id.bottom_style3_cancel);
		// Subclasses adjust the found views here; primary fields such as content set here still
		// take effect below, but alias fields do not, since applyAliases has already run.
		initViews(root);

		if (autoLinkEnabled) {
			// The WEB_URLS mask makes the message view turn plain web addresses into links.
			messageView.setAutoLinkMask(Linkify.WEB_URLS);
		}

		// One shared listener routes every button to onButtonClick, where the view id picks the
		// action.
		ButtonClickListener clickListener = new ButtonClickListener();
		if (confirmButton != null) {
			confirmButton.setOnClickListener(clickListener);
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(clickListener);
		}
		if (confirm1Button != null) {
			confirm1Button.setOnClickListener(clickListener);
		}
		if (confirm2Button != null) {
			confirm2Button.setOnClickListener(clickListener);
		}
		if (cancel2Button != null) {
			cancel2Button.setOnClickListener(clickListener);
		}

		if (hasTitle) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		// Example: with only setCancelButton called, the cancel button, bottom divider and bottom
		// row become visible; the divider between the buttons shows only when both buttons are
		// present. With neither flag the row stays as the layout has it.
		if (buttonMode == 1) {// 根据是否有confirm或cancel按钮进行配置
			if (hasCancelButton && hasConfirmButton) {
				confirmButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				confirmButton.setText(confirmText);
				cancelButton.setText(cancelText);
				if (cancelColor != 0) {
					cancelButton.setTextColor(cancelColor);
				}
			} else if (hasCancelButton) {
				cancelButton.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				cancelButton.setText(cancelText);
				if (cancelColor != 0) {
					cancelButton.setTextColor(cancelColor);
				}
			} else if (hasConfirmButton) {
				confirmButton.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				confirmButton.setText(confirmText);
			}
		} else {// 三按钮模式，按钮一定有，不用判断
			// hasConfirmButton and hasCancelButton are ignored here; each button shows when its
			// text is non-empty. Example: confirmText and cancelText set, confirm2Text empty,
			// shows confirm1, cancel, divider1 and divider2.
			if (confirmText != null && !(confirmText.equals(""))) {
				confirm1Button.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				bottomStyle2Layout.setVisibility(View.VISIBLE);
				confirm1Button.setText(confirmText);
			}
			if (confirm2Text != null && !(confirm2Text.equals(""))) {
				confirm2Button.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				bottomStyle2Layout.setVisibility(View.VISIBLE);
				confirm2Button.setText(confirm2Text);
				divider1.setVisibility(View.VISIBLE);
			}

			if (cancelText != null && !(cancelText.equals(""))) {
				cancel2Button.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
				bottomStyle2Layout.setVisibility(View.VISIBLE);
				cancel2Button.setText(cancelText);
				divider1.setVisibility(View.VISIBLE);
				divider2.setVisibility(View.VISIBLE);
			}
		}
		// Color.WHITE is 0xFFFFFFFF, which as an int is -1, so the default colours skip these
		// steps; any other value is applied and replaces cancelColor from above.
		if (cancelTextColor != -1) {
			cancelButton.setTextColor(cancelTextColor);
		}

		if (confirmTextColor != -1) {
			confirmButton.setTextColor(confirmTextColor);
		}

		// content wins over contentText; when both are empty the message view is hidden, which
		// also skips the colour styles below.
		if (!TextUtils.isEmpty(content)) {
			messageView.setText(content);
		} else if (!TextUtils.isEmpty(contentText)) {
			messageView.setText(contentText);
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			messageView.setVisibility(View.GONE);
		}
		// messageView exists by now, so setTextSize applies the stored size directly.
		if (textSize != 0) {
			setTextSize(textSize);
		}

		if (gravity != 0) {
			messageView.setGravity(gravity);
		}

		// At most one colour applies: warnStyle wins over onlineStyle, which wins over blueStyle.
		if (messageView.getVisibility() == View.VISIBLE) {
			if (warnStyle) {
				messageView.setTextColor(getResources().getColor(R.color.dialog_warn));
			} else if (onlineStyle) {
				messageView.setTextColor(getResources().getColor(R.color.livebar_item_online_color));
			} else if (blueStyle) {
				messageView.setTextColor(getResources().getColor(R.color.color_5893fb));
			}
		}

		// mainText may come from tip through applyAliases when tipVisible is set; tipGravity
		// applies only then and when non-zero.
		if (mainTextView != null) {
			if (!TextUtils.isEmpty(mainText)) {
				mainTextView.setText(mainText);
				if (tipVisible && tipGravity != 0) {
					mainTextView.setGravity(tipGravity);
				}
			} else {
				mainTextView.setVisibility(View.GONE);
			}
		}

		// 设置容纳view的容器是两种中的哪种，contentView高优先
		if (contentView != null) {
			// The scroll and frame switch happens only when the layout has both containers;
			// contentView always replaces whatever contentLayout held.
			if (contentScroll != null && contentFrame != null) {
				contentScroll.setVisibility(View.VISIBLE);
				contentFrame.setVisibility(View.GONE);
			}
			contentLayout.removeAllViews();
			contentLayout.addView(contentView);
		} else if (altContentView != null) {
			// altContentView goes into the frame instead, which needs both contentScroll and
			// contentFrame in the layout.
			contentScroll.setVisibility(View.GONE);
			contentFrame.setVisibility(View.VISIBLE);
			contentFrame.removeAllViews();
			contentFrame.addView(altContentView);
		}

		if (keyListener != null) {
			getDialog().setOnKeyListener(keyListener);
		}

		// tableData stays null after setTableData got an empty list, so the table is hidden;
		// otherwise the adapter reads the rows through tableInflater, which is set first.
		if (tableData != null && tableData.length != 0) {// 若设置了表格数据信息，则展示表格
			tableInflater = LayoutInflater.from(getActivity());
			if (tableData != null && tableData.length > 0) {
				TableAdapter adapter = new TableAdapter();
				tableList.setAdapter(adapter);
			}
		} else if (tableList != null) {// 否则影藏表格
			tableList.setVisibility(View.GONE);
		}

		if (textSize != 0) {
			setTextSize(textSize);
		}

		if (contentView != null) {
			contentLayout.removeAllViews();
			contentLayout.addView(contentView);
		}

		if (keyListener != null) {
			getDialog().setOnKeyListener(keyListener);
		}
		if (containerLayout != null && maxRatio > 0) {
			containerLayout.setMaxRatio(maxRatio);
		}

		// Runs after the field-driven setup, so changes made here override it, but before the
		// protocol row is added.
		afterInflate();// 供用户自定义扩展，做一些控件的处理

		// The protocol row is added under flInsideContent whenever protocolText is non-empty; the
		// link and check image are set up only in the inner branch.
		if (!TextUtils.isEmpty(protocolText)) {
			FrameLayout contentFrame = (FrameLayout) root.findViewById(R.id.flInsideContent);
			contentFrame.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.protocol_check_item, null);
			contentFrame.addView(view);
			if (!TextUtils.isEmpty(protocolText) && !TextUtils.isEmpty(protocolInfo) && protocolText.contains("《") && protocolText.contains("》")) {
				// Example: with prefix P and protocolText "read《T》" the text becomes "Pread《T》";
				// url runs from 《 up to but excluding 》, giving "《T", and the span covers "《T》"
				// since its end index is one past 》.
				protocolText = getResources().getString(R.string.kcbkzz_title_startpart) + protocolText;
				String url = protocolText.substring(protocolText.indexOf("《"), protocolText.indexOf("》"));
				SpannableString ss = new SpannableString(protocolText);
				int startLocation = ss.toString().indexOf("《");
				int endLocation = ss.toString().indexOf("》") + 1;
				TextView text = (TextView) view.findViewById(R.id.tv_hint);
				ImageView img = (ImageView) view.findViewById(R.id.img_check);

				// DialogLinkSpan gets this dialog, the url and the check image; setMovementMethod
				// below is what lets the span receive clicks.
				ss.setSpan(new DialogLinkSpan(this, url, img), startLocation, endLocation, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (protocolCheckable) {
					// Forcing false here blocks confirm in onButtonClick until protocolAgreed is
					// set true again.
					protocolAgreed = false;
					// 设置勾选相关
					img.setVisibility(View.VISIBLE);
					img.setOnClickListener(new DialogCheckClickListener(this, img));
				}
				text.setText(ss);
				text.setMovementMethod(LinkMovementMethod.getInstance());

			}

		}

		return root;
	}

	/**
	 * Empty hook; subclasses override it to adjust views after the base setup.
	 */
	public void afterInflate() {
		// 在inflate完成后做的动作
	}

	/**
	 * Inner class so it can reach this dialog; click behaviour is changed by overriding
	 * onButtonClick, not this class.
	 */
	public class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onButtonClick(v);
		}
	}

	/**
	 * 按钮点击事件，可重写此方法添加自定义操作
	 * 
	 * @param v
	 *            点击的按钮
	 */
	public void onButtonClick(View v) {
		// Ids from both button rows map onto the same listeners: confirm and confirm1_style2 run
		// confirmListener, cancel and cancel_style2 run cancelListener, confirm2_style2 runs
		// confirm2Listener.
		int viewId = v.getId();
		if (viewId == R.id.confirm || viewId == R.id.confirm1_style2) {
			// An unticked protocol blocks confirm: the listener is skipped, a notice dialog
			// appears, and suppressDismiss keeps this dialog open for this one click.
			if (!protocolAgreed) {
				suppressDismiss = true;
				showMessage("提示", "请阅读协议并打勾");
			} else if (confirmListener != null) {
				confirmListener.onListener();
			}
		} else if (viewId == R.id.cancel || viewId == R.id.cancel_style2) {
			if (cancelListener != null) {
				cancelListener.onListener();
			}
		} else if ((viewId == R.id.title || viewId == R.id.confirm1_style2) && secondaryConfirmEnabled) {
			if (confirmListener != null) {
				confirmListener.onListener();
			}
		} else if (viewId == R.id.confirm2_style2) {
			if (confirm2Listener != null) {
				confirm2Listener.onListener();
			}
		}

		// Runs after any listener and for any clicked id, so a listener may set keepOpen or
		// suppressDismiss to keep the dialog up; otherwise it closes.
		if (suppressDismiss) {
			suppressDismiss = false;
		} else if (!keepOpen) {
			dismiss();
		}
	}

	/** 释放监听器的引用， 避免内存泄漏 */
	public final void releaseListeners() {
		// Null checks let this run before onCreateView and twice, since both onDetach and
		// onDestroy call it; after it, button clicks still dismiss but run no callback.
		if (confirmButton != null) {
			confirmButton.setOnClickListener(null);
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(null);
		}
		cancelListener = null;
		confirmListener = null;
		dismissListener = null;
		menuKeyListener = null;

		// The dialog may not exist, so its own listeners are cleared only when it does.
		if (getDialog() != null) {
			getDialog().setOnDismissListener(null);
			getDialog().setOnCancelListener(null);
			getDialog().setOnKeyListener(null);
			getDialog().setOnShowListener(null);
		}
	}

	@Override
	public void onDestroy() {
		releaseListeners();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		releaseListeners();
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置当前Dialog拉伸到全屏，且背景透明
		if (fullScreen) {
			// super.onStart shows the dialog first; its window is then stretched to match its
			// parent in both directions with a transparent background.
			Dialog dialog = getDialog();
			if (dialog != null) {
				Window window = dialog.getWindow();
				if (window != null) {
					window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
			}
		}
	}

	/**
	 * 重写show方法：通过反射设置DialogFragment的显示状态，并以允许状态丢失的方式提交
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// Sets the framework's private fields the way DialogFragment.show would; if a field is
			// missing or inaccessible the exception is ignored and the transaction below still
			// runs.
			Field field = DialogFragment.class.getDeclaredField("mDismissed");
			field.setAccessible(true);
			field.set(this, false);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		try {
			Field field = DialogFragment.class.getDeclaredField("mShownByMe");
			field.setAccessible(true);
			field.set(this, true);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}

		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
		// activity has saved its state; the add may then be lost if that state is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 初始化界面上的view，可覆盖此方法添加自定义的view操作，不建议在initViewsContainer方法中实现
	 * 
	 * @param root
	 */
	public void initViews(View root) {

	}

	/**
	 * 设置确认按钮
	 * 
	 * @param title
	 *            确认按钮文字
	 * @param listener
	 *            点击事件监听
	 */
	public void setConfirmButton(String title, DialogListener listener) {
		// Only confirmListener takes effect after the view exists, as it is read at click time;
		// text and visibility are read in onCreateView.
		this.confirmText = title;
		hasConfirmButton = true;
		confirmListener = listener;
	}

	/**
	 * 设置取消按钮
	 * 
	 * @param title
	 *            取消按钮文字
	 * @param listener
	 *            点击事件监听
	 */
	public void setCancelButton(String title, DialogListener listener) {
		// Same timing as setConfirmButton: text and visibility are read in onCreateView, the
		// listener at click time.
		this.cancelText = title;
		hasCancelButton = true;
		cancelListener = listener;
	}

	/**
	 * 设置表格数据，每一行为名称和值
	 * 
	 * @param list
	 *            表格数据
	 */
	public void setTableData(List<String[]> list) {
		// A null or empty list leaves tableData unchanged; the row arrays are stored by reference,
		// not copied.
		if (list != null && list.size() != 0) {
			tableData = new String[list.size()][];
			for (int i = 0; i < list.size(); i++) {
				tableData[i] = list.get(i);
			}
		}
	}

	/**
	 * 设置确认按钮文字并立即刷新按钮
	 * 
	 * @param text
	 *            确认按钮文字
	 */
	public void setConfirmText(String text) {
		this.confirmText = text;
		// Before onCreateView the text waits in confirmText for the button.
		if (confirmButton != null) {
			confirmButton.setText(text);
		}
	}

	/**
	 * 表格数据适配器
	 */
	public class TableAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Counts rows straight from tableData on each call.
			return tableData.length;
		}

		@Override
		public Object getItem(int position) {
			return tableData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled through convertView, and the ViewHolder tag saves repeating
			// findViewById for them.
			if (convertView == null) {
				convertView = tableInflater.inflate(R.layout.base_dialog_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Visibility is set in both branches because a recycled row may still be GONE from an
			// earlier position; an empty name or value hides that cell.
			if (!TextUtils.isEmpty(tableData[position][0])) {
				viewHolder.nameView.setVisibility(View.VISIBLE);
				viewHolder.nameView.setText(tableData[position][0]);
			} else {
				viewHolder.nameView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(tableData[position][1])) {
				viewHolder.valueView.setVisibility(View.VISIBLE);
				viewHolder.valueView.setText(tableData[position][1]);
			} else {
				viewHolder.valueView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView nameView;
		public TextView valueView;
	}

	public void showMessage(String title, String msg) {
		// A separate BaseDialog whose confirm button has no listener, so clicking it just closes
		// that dialog; nothing shows when this fragment has no activity.
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(title);
		dialog.setContent(msg);
		dialog.setConfirmButton("确认", null);
		dialog.showSafely(getActivity());
	}

	public void showSafely(Activity activity) {
		// A null or finishing activity means nothing is shown; otherwise the fragment is added
		// with an empty tag.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		show(activity.getFragmentManager(), "");
	}

	public void setProtocol(String protocolText, String protocolInfo, boolean protocolFlag, boolean protocolCheckable) {
		// Only stores the values; they take effect in the next onCreateView.
		this.protocolText = protocolText;
		this.protocolInfo = protocolInfo;
		this.protocolFlag = protocolFlag;
		this.protocolCheckable = protocolCheckable;
	}

	/*
	 * The callers set the dialog's parts under several names (title, message, buttons, custom
	 * view); applyAliases folds them into the fields the views are built from, when the view is
	 * created.
	 */
	public boolean showTitle, titleVisible, titleShown, titleSet, titleEnabled, showHeader, hideTitle;
	public String titleText, dialogTitle, headerText, message, msg;
	public SpannableStringBuilder spannableContent, spannedContent;
	public boolean showConfirm, hasConfirm, confirmVisible, confirmShown, confirmSet, confirmEnabled,
			showPositive, hasPositive, positiveVisible, rightButtonVisible, hasPositiveButton;
	public String positiveText, rightButtonText;
	public DialogListener positiveListener, onConfirmBtClickListener, dialogListener, rightButtonListener;
	public boolean showCancel, hasCancel, cancelVisible, cancelShown, cancelSet, cancelEnabled,
			cancelBtVisible, showNegative, hasNegative, negativeVisible, leftButtonVisible, hasNegativeButton;
	public String negativeText, leftButtonText;
	public DialogListener negativeListener, onCancelBtClickListener, leftButtonListener;
	public String secondConfirmText, neutralText;
	public DialogListener secondConfirmListener, neutralListener;
	public View customView;
	public int dialogType, buttonStyle;
	// set with the title (the title is shown), with the confirm text (the confirm button is
	// shown), and a tip line shown above the message
	public boolean alignLeft, confirmMode, showTable, tableMode, tableStyle, hasTable;
	/**
	 * applyAliases treats each of these as a request to show the confirm button.
	 */
	public boolean showConfirmOnly, showReadProtocol, autoDismiss;
	// a success result: shown in the warn style, as the other success results are
	public boolean showSuccess;
	/**
	 * button1 is the last fallback for confirmText and button2 the last fallback for
	 * confirmListener in applyAliases.
	 */
	public String button1;
	public DialogListener button2;
	/**
	 * Last fallback for contentView, after customView.
	 */
	public View contentWebView;
	/**
	 * Becomes mainText only when tipVisible is set and mainText is null.
	 */
	public String tip;
	public int tipGravity;
	public boolean tipVisible;
	/**
	 * false, like cancelOnBackPressed false, calls setCancelable(false), which on a DialogFragment
	 * blocks cancel by back and by touching outside.
	 */
	public boolean cancelable = true;
	// false: a touch outside the dialog / the back key does not close it
	public boolean cancelOnTouchOutside = true, cancelOnBackPressed = true;

	/**
	 * Marker subtypes with no methods of their own; an instance of any of them is a DialogListener
	 * and goes wherever one is expected.
	 */
	public interface ButtonListener extends DialogListener {
	}

	public interface OnButtonClickListener extends DialogListener {
	}

	public interface ButtonCallback extends DialogListener {
	}

	public interface OnDialogClickListener extends DialogListener {
	}

	/**
	 * Returns the first non-null argument, or null when all are null or none are given; for
	 * example first(null, "a", "b") gives "a".
	 */
	public static <T> T first(T... values) {
		for (T value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public void applyAliases() {
		// hideTitle overrides every flag here and forces hasTitle false, even after setTitle.
		if (!hideTitle && (showTitle || titleVisible || titleShown || titleSet || titleEnabled || showHeader
				|| alignLeft || confirmMode || showTable || tableMode || tableStyle || hasTable)) {
			hasTitle = true;
		}
		if (hideTitle) {
			hasTitle = false;
		}
		// Flags are OR-ed in, so aliases can turn a feature on but never off; each primary text or
		// listener field keeps its own value when non-null.
		warnStyle |= showSuccess;
		title = first(title, titleText, dialogTitle, headerText);
		content = first(content, message, msg);
		contentText = first(contentText, spannableContent, spannedContent);
		hasConfirmButton |= showConfirm || hasConfirm || confirmVisible || confirmShown || confirmSet
				|| confirmEnabled || showPositive || hasPositive || positiveVisible || rightButtonVisible
				|| hasPositiveButton || showConfirmOnly || showReadProtocol || autoDismiss;
		confirmText = first(confirmText, positiveText, rightButtonText, button1);
		confirmListener = first(confirmListener, positiveListener, onConfirmBtClickListener, dialogListener,
				rightButtonListener, button2);
		hasCancelButton |= showCancel || hasCancel || cancelVisible || cancelShown || cancelSet || cancelEnabled
				|| cancelBtVisible || showNegative || hasNegative || negativeVisible || leftButtonVisible
				|| hasNegativeButton;
		cancelText = first(cancelText, negativeText, leftButtonText);
		cancelListener = first(cancelListener, negativeListener, onCancelBtClickListener, leftButtonListener);
		confirm2Text = first(confirm2Text, secondConfirmText, neutralText);
		confirm2Listener = first(confirm2Listener, secondConfirmListener, neutralListener);
		contentView = first(contentView, customView, contentWebView);
		if (tipVisible) {
			mainText = first(mainText, tip);
		}
		// Example: dialogType 0 and buttonStyle 2 give buttonMode 2; when both are zero or
		// negative, buttonMode keeps its value.
		if (dialogType > 0 || buttonStyle > 0) {
			buttonMode = Math.max(dialogType, buttonStyle);
		}
		if (!cancelable || !cancelOnBackPressed) {
			setCancelable(false);
		}
		if (!cancelOnTouchOutside && getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Each of these forwards to setConfirmButton or setCancelButton, so it also marks that button
	 * as shown.
	 */
	public void setPositiveButton(String text, DialogListener listener) {
		setConfirmButton(text, listener);
	}

	public void setConfirm(String text, DialogListener listener) {
		setConfirmButton(text, listener);
	}

	public void setConfirmListener(String text, DialogListener listener) {
		setConfirmButton(text, listener);
	}

	public void setHasConfirmButton(String text, DialogListener listener) {
		setConfirmButton(text, listener);
	}

	public void setButton(String text, DialogListener listener) {
		setConfirmButton(text, listener);
	}

	/**
	 * Unlike setConfirmButton, leaves confirmText and hasConfirmButton untouched.
	 */
	public void setConfirmListener(DialogListener listener) {
		confirmListener = listener;
	}

	public void setNegativeButton(String text, DialogListener listener) {
		setCancelButton(text, listener);
	}

	public void setCancel(String text, DialogListener listener) {
		setCancelButton(text, listener);
	}

	public void setCancelText(String text, DialogListener listener) {
		setCancelButton(text, listener);
	}

	public void setHasCancelButton(String text, DialogListener listener) {
		setCancelButton(text, listener);
	}

	public void setTitleText(String text) {
		setTitle(text);
	}

	/**
	 * Unlike setTitle these leave title untouched and can hide it, though applyAliases may turn
	 * hasTitle back on from an alias flag.
	 */
	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
	}

	public void setTitleState(boolean hasTitle) {
		this.hasTitle = hasTitle;
	}

	/** Whether the confirm button is shown. */
	public void setConfirmState(boolean hasConfirmButton) {
		// applyAliases may still turn the button on from an alias flag, since those flags are
		// OR-ed in.
		this.hasConfirmButton = hasConfirmButton;
	}

	public void setContentView(View view) {
		// Takes precedence over altContentView in onCreateView.
		contentView = view;
	}

	/**
	 * The table rows as name/value pairs; rows given as lists take their first two items.
	 */
	public void setTable(List<?> rows) {
		// Rows of any other type, including null, are skipped; a List row must hold only Strings
		// or toArray throws ArrayStoreException, and a null rows list throws NullPointerException
		// at the loop.
		java.util.ArrayList<String[]> table = new java.util.ArrayList<>();
		for (Object row : rows) {
			if (row instanceof String[]) {
				table.add((String[]) row);
			} else if (row instanceof List) {
				table.add(((List<?>) row).toArray(new String[0]));
			}
		}
		setTableData(table);
	}

	public void setTableList(List<?> rows) {
		setTable(rows);
	}

	public void show(Activity activity) {
		// show, showDialog and display all go through showSafely.
		showSafely(activity);
	}

	public void showDialog(Activity activity) {
		showSafely(activity);
	}

	public void display(Activity activity) {
		showSafely(activity);
	}
}
