/*
 * Runs a voting screen that loads vote items from the trade server and lets the user either give
 * each item one of three choices (tabMode 2) or type a number of votes for each sub-item (tabMode
 * 1). Item ids are numeric strings: a whole-number id is a group, and an id with a fraction
 * belongs to the group with the same integer part. init wires the views and calls requestData.
 * handleResponse turns query rows into items and binds the adapter for the active tab. The click
 * listeners and AmountWatcher write into the shared items, and SubmitClickListener checks them and
 * opens a confirmation dialog that is handed this screen. A response to the submit request shows
 * the results, then resets the state and loads the list again.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import vote.ui.SubmitConfirmListener;
import vote.ui.SubmitRefreshListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Vector;

public class VoteMainScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	/** 从 intent 的 "num" 参数带进来，为 null 时不发请求 */
	public String voteNum;
	public ScrollView scrollView;
	public ListView listView;
	public LayoutInflater inflater;
	public LayoutInflater itemInflater;
	/**
	 * Read from the intent extras in init and sent as one of the query parameters in requestData.
	 */
	public String extraCode;
	/**
	 * Read from the intent extras in init; when not blank it is the fallback detail name for any
	 * parsed row whose own detail name is empty.
	 */
	public String extraDefault;
	/** 0 1 2 3 */
	public int selectedState;
	/**
	 * 2 is the choice tab shown in tabNoContainer and 1 is the amount tab shown in tabContainer.
	 * TabClickListener switches it, requestData sends it, and the adapters, submit checks and
	 * submitSelections branch on it.
	 */
	public int tabMode = 2;
	public LinearLayout tabNoContainer;
	public LinearLayout tabContainer;
	public Button tabNoButton;
	public Button tabButton;
	public ListView ljtpListView;
	public Button ljtpSubmitButton;
	public DzhHeader header;

	/**
	 * Rows of the latest successful query, shared by both adapters, every listener and
	 * AmountWatcher. handleResponse replaces the vector, while resetState clears it in place.
	 */
	public Vector<VoteItem> items;

	public GroupListAdapter groupAdapter;
	public ItemListAdapter itemAdapter;
	public Button submitButton;

	public LinearLayout agreeLayout;
	public ImageView agreeImage;
	public TextView agreeText;
	public LinearLayout disagreeLayout;
	public ImageView disagreeImage;
	public TextView disagreeText;
	public LinearLayout waiverLayout;
	public ImageView waiverImage;
	public TextView waiverText;
	public LinearLayout topLayout;
	/**
	 * Number of entries to submit, set by SubmitClickListener before its confirmation dialog.
	 * submitSelections writes it into the request header and stops once that many entries have
	 * been written.
	 */
	public int checkedCount = 0;
	/**
	 * handleResponse tells the two requests apart by identity, so only the most recent query or
	 * submit object is matched.
	 */
	public ValidationRequest queryRequest;
	public ValidationRequest submitRequest;
	/**
	 * While true, radio clicks and submit clicks show a toast and do nothing else, and amount
	 * fields are bound disabled. resetState, handleTimeout and netException clear it.
	 */
	public boolean requesting = false;

	/**
	 * Positions in items of each submitted entry, in the order written. The submit response maps
	 * result row i back to items.get(selectedIndexes.get(i)). Filled only when aKeyEnabled.
	 */
	public ArrayList<Integer> selectedIndexes;
	/**
	 * Set in init when AppConfig.getMarketId() is 8617; it turns on selectedIndexes tracking and
	 * the per-row result dialog.
	 */
	public boolean aKeyEnabled = false;

	/**
	 * Any message sent to this handler posts scrollToTopTask; handleResponse also posts that task
	 * to it directly with a delay.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			VoteMainScreen.this.uiHandler.post(VoteMainScreen.this.scrollToTopTask);
		}
	};

	public Runnable scrollToTopTask = new Runnable() {
		@Override
		public void run() {
			// Scrolls the outer ScrollView of the choice tab, not the list inside it.
			VoteMainScreen.this.scrollView.scrollTo(0, 0);
		}
	};

	@Override
	public boolean OnChildClick(View view) {
		// Header child views carry an Integer tag; tag 0 closes the screen. The method returns
		// false on every path.
		switch (((Integer) view.getTag()).intValue()) {
		case 0:
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		this.header.applyLookFace();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams header) {
		// Registering this as clickListener is what routes header taps to OnChildClick.
		header.style = 40;
		header.title = "";
		header.clickListener = this;
	}

	/**
	 * 把唯一的选项，给相同父的所有子项赋值
	 */
	public final void applyValueToGroup(final String parentItemNum, final String value) {
		// Works only in the choice tab and only for a whole-number group id. The group row itself
		// is not changed. Example: parent "3" updates "3.1" and "3.2", but not "3", "13.1" or
		// "4.1".
		if (this.tabMode != 2 || !isWholeNumber(parentItemNum)) {
			return;
		}
		for (int i = 0, count = this.items.size(); i < count; i++) {
			if (isSubItemOf(parentItemNum, this.items.get(i).itemId)) {
				this.items.get(i).agreeChoice = value;
			}
		}
	}

	public final boolean hasSubItems(final String itemNum) {
		// A fractional id is never a group, so it returns false at once. Otherwise this is a
		// linear scan through isSubItemOf, so callers that loop over items do quadratic work.
		if (!isWholeNumber(itemNum)) {
			return false;
		}
		for (int i = 0, itemCount = this.items.size(); i < itemCount; i++) {
			if (isSubItemOf(itemNum, this.items.get(i).itemId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		this.header = dzhHeader;
	}

	public final boolean isWholeNumber(final String num) {
		// Compares the parsed float with its int truncation: "3" and "3.0" give true, "3.5" gives
		// false. Float.parseFloat throws NumberFormatException when an id is not numeric, and
		// every id check in this class goes through here.
		final float i = Float.parseFloat(num);
		final int j = (int) i;
		return i == j ? true : false;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		if (request == this.queryRequest) {
			final DataPacket dataPacket = ((ResponsePacket) response).message;
			// A disconnected packet gets a centred toast and stops here, so items and the lists
			// keep their old contents.
			if (!DataPacket.checkConnected(dataPacket, this)) {
				Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			RequestPacket p = RequestPacket.parse(dataPacket.payload);
			// A null result means no parsed table, so nothing on screen changes.
			if (p.result == null) {
				return;
			}
			if (!p.isSuccess()) {
				Toast toast = Toast.makeText(this, p.getErrorMessage(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			final int count = p.getCount();
			// With zero rows the active tab's view shows the no-record image and returns early;
			// items stays as it was, usually already cleared by resetState.
			if (count == 0) {
				if (this.tabMode == 2) {
					scrollView.setBackgroundResource(R.drawable.norecord);
				} else {
					ljtpListView.setBackgroundResource(R.drawable.norecord);
				}
				return;
			} else {
				// Both tabs get the plain background back, so a no-record image left on either one
				// by an earlier empty answer is removed.
				scrollView.setBackgroundColor(getResources().getColor(R.color.vote_bg));
				ljtpListView.setBackgroundColor(getResources().getColor(R.color.vote_bg));
			}
			if (items != null) {
				items.clear();
			}
			// A fresh vector replaces the old one. The adapters read the items field on every
			// call, so they pick up the new rows.
			items = new Vector<VoteItem>();
			for (int i = 0; i < count; i++) {
				VoteItem item = new VoteItem();
				// Each column is read twice: a null field becomes an empty string, and anything
				// else is trimmed.
				item.itemName = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemTypeCode = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemSubtype = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemId = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemRatio = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemStatus = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				// A status that Functions.clean reduces to nothing is stored as an empty string.
				if (Functions.clean(item.itemStatus).length() == 0) {
					item.itemStatus = "";
				}
				if (p.getField(i, "") != null) {
					p.getField(i, "").trim();
				}
				item.itemDetailCode = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemDetailName = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				// Fallback order for a blank detail name: extraDefault if set, otherwise
				// TradeManager.dealTypes is scanned from the last row to the first for rows whose
				// first column equals the detail code.
				if (item.itemDetailName.equals("")) {
					if (!TextUtils.isEmpty(extraDefault)) {
						item.itemDetailName = extraDefault;
					} else {
						String[][] stgSysM = TradeManager.dealTypes;
						for (int t = stgSysM.length - 1; t >= 0; t--) {
							if (stgSysM[t][0].equals(item.itemDetailCode)) {
								// A match whose third column passes this check takes its second
								// column and ends the scan. Any other match is overwritten by
								// earlier matches, so without such a row the lowest-index match
								// wins. Example: matches at rows 4 and 1 leave row 1's name.
								if (stgSysM[t][2] != null && stgSysM[t][2].equals("")) {
									item.itemDetailName = stgSysM[t][1];
									break;
								} else {
									item.itemDetailName = stgSysM[t][1];
								}
							}
						}
					}
				}
				item.itemValueText = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemLimit = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				item.itemRule = p.getField(i, "") == null ? "" : p.getField(i, "").trim();
				// A new row starts with no choice and no amount; the radio listeners and
				// AmountWatcher fill these in later.
				item.agreeChoice = "";
				item.amount = "";
				items.add(item);
			}
			// The choice tab shows the bulk-choice row again, which resetState hid. The adapter is
			// created on the first load and only notified after that.
			if (this.tabMode == 2) {
				topLayout.setVisibility(View.VISIBLE);
				if (groupAdapter == null) {
					groupAdapter = new GroupListAdapter();
					listView.setAdapter(groupAdapter);
				} else {
					groupAdapter.notifyDataSetChanged();
					listView.scrollTo(0, 0);
				}
				// The outer ScrollView is scrolled back to the top 100 ms later, after the list
				// has been laid out again, because scrolling right away would be undone by the new
				// layout.
				uiHandler.postDelayed(scrollToTopTask, 100);
				return;
			} else {
				if (itemAdapter == null) {
					// The amount list loses its divider only when its adapter is first created;
					// later loads just notify and scroll.
					ljtpListView.setDivider(null);
					itemAdapter = new ItemListAdapter();
					ljtpListView.setAdapter(itemAdapter);
				} else {
					itemAdapter.notifyDataSetChanged();
					ljtpListView.scrollTo(0, 0);
				}
			}
		} else if (request == submitRequest) {
			final DataPacket dataPacket = ((ResponsePacket) response).message;
			// A disconnected submit answer returns without a toast and without resetting, so the
			// user's choices stay in place.
			if (!DataPacket.checkConnected(dataPacket, this)) {
				return;
			}
			RequestPacket p = RequestPacket.parse(dataPacket.payload);
			final String info = p.result;
			final int count = p.getCount();

			if (info == null) {
				return;
			}
			// A failed submit shows the server's error message, then still falls through to reset
			// and reload.
			if (!p.isSuccess()) {
				promptTrade(p.getErrorMessage());
			} else if (count > 0) {
				final String promptString = p.getField(0, "");
				// The per-row result dialog is used only when the number of result rows equals the
				// number of submitted entries, so that row i pairs with selectedIndexes.get(i).
				// Otherwise only the first row's field is shown.
				if (aKeyEnabled && selectedIndexes != null && count == selectedIndexes.size()) {
					final int resultCount = p.getCount();
					if (resultCount > 0 && selectedIndexes != null && selectedIndexes.size() == resultCount) {
						String reCallBack = p.getField(0, "");
						if (AppConfig.getMarketId() == 8617) {

							if (selectedIndexes != null && resultCount == selectedIndexes.size()) {
								// The builder starts with the heading text, and each row that
								// passes either status check adds a line with the item id and its
								// message.
								SpannableStringBuilder builder = new SpannableStringBuilder(CommonHelper.concat(reCallBack, ""));

								for (int i = 0; i < resultCount; i++) {
									String rt = p.getField(i, "");
									String mg = p.getField(i, "");
									if (rt.equals("")) {
										String dtl = CommonHelper.newBuilder("")
												.append(items.get(selectedIndexes.get(i)).itemId)
												.append("")
												.append(mg).append("\n").toString();
										builder.append(dtl);
										// Span offsets come from reCallBack's length, and
										// reCallBack is then extended by the same line, so it
										// keeps tracking the builder's end. Example: a
										// 10-character heading and an 8-character line give a span
										// from 10 to 18, and the next span starts at 18.
										ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
										builder.setSpan(redSpan, reCallBack.length(), reCallBack.length() + dtl.length(),
												Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
										reCallBack = CommonHelper.appendTwoTexts(new StringBuilder(), reCallBack, dtl);
									} else if (rt.equals("")) {
										String dtl = CommonHelper.newBuilder("")
												.append(items.get(selectedIndexes.get(i)).itemId)
												.append("")
												.append(mg).append("\n").toString();
										builder.append(dtl);
										ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
										builder.setSpan(colorSpan, reCallBack.length(), reCallBack.length() + dtl.length(),
												Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
										reCallBack = CommonHelper.appendTwoTexts(new StringBuilder(), reCallBack, dtl);
									}
								}

								// The result dialog cannot be cancelled by back or an outside tap;
								// it has only a confirm button with no listener.
								BaseDialog dlg = new BaseDialog();
								dlg.title = "";
								dlg.hasTitle = true;
								dlg.contentText = builder;
								dlg.setCancelable(false);
								dlg.confirmText = "";
								dlg.hasConfirmButton = true;
								dlg.confirmListener = null;
								dlg.showSafely(this);
							}
						}
					}
				} else {
					if (promptString != null) {
						promptTrade(promptString);
					}
				}
			}
			// Any non-null submit result, whether success or failure, clears all choices and
			// amounts and loads the list from the server again. A null result returned earlier and
			// left everything as it was.
			resetState();
			requestData();
		}
	}

	/**
	 * Only resets; TabClickListener calls requestData itself right after this.
	 */
	public static void resetAndRefresh(VoteMainScreen screen) {
		screen.resetState();
	}

	public static void applyRadioState(VoteMainScreen screen, final GroupHolder groupHolder, String agreeChoice) {
		// agreeChoice is compared against the agree, disagree and waiver values in that order. The
		// matching radio turns selected and orange and the other two turn unselected and gray; a
		// value that matches none grays all three.
		if (agreeChoice.equals("")) {
			groupHolder.agreeImage.setImageResource(R.drawable.vote_radiobutton_selected);
			groupHolder.agreeText.setTextColor(screen.getResources().getColor(R.color.vote_orange));
			groupHolder.disagreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.disagreeText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
			groupHolder.waiverImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.waiverText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
		} else if (agreeChoice.equals("")) {
			groupHolder.agreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.agreeText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
			groupHolder.disagreeImage.setImageResource(R.drawable.vote_radiobutton_selected);
			groupHolder.disagreeText.setTextColor(screen.getResources().getColor(R.color.vote_orange));
			groupHolder.waiverImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.waiverText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
		} else if (agreeChoice.equals("")) {
			groupHolder.agreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.agreeText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
			groupHolder.disagreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.disagreeText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
			groupHolder.waiverImage.setImageResource(R.drawable.vote_radiobutton_selected);
			groupHolder.waiverText.setTextColor(screen.getResources().getColor(R.color.vote_orange));
		} else {
			groupHolder.agreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.agreeText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
			groupHolder.disagreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.disagreeText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
			groupHolder.waiverImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			groupHolder.waiverText.setTextColor(screen.getResources().getColor(R.color.vote_gray2));
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		if (this == AppContext.getInstance().getCurrentActivity()) {
			requesting = false;
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.vote_main_screen_layout);
		// The header, the two tabs and their containers come from the main layout; each tab's
		// content is inflated into its own container.
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		tabNoButton = (Button) findViewById(R.id.btn_ljtp_no);
		tabButton = (Button) findViewById(R.id.btn_ljtp);
		tabNoContainer = (LinearLayout) findViewById(R.id.view_ljya_no);
		tabContainer = (LinearLayout) findViewById(R.id.view_ljya);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

		inflater = LayoutInflater.from(this);
		View fljtpLayout = inflater.inflate(R.layout.vote_fljtp, null);
		tabNoContainer.addView(fljtpLayout);
		scrollView = (ScrollView) fljtpLayout.findViewById(R.id.sv);
		topLayout = (LinearLayout) fljtpLayout.findViewById(R.id.ll_top);
		listView = (ListView) fljtpLayout.findViewById(R.id.listview);
		submitButton = (Button) fljtpLayout.findViewById(R.id.btn_submit);

		agreeLayout = (LinearLayout) fljtpLayout.findViewById(R.id.btn_agree);
		agreeImage = (ImageView) fljtpLayout.findViewById(R.id.img_agree);
		agreeText = (TextView) fljtpLayout.findViewById(R.id.tv_agree);
		disagreeLayout = (LinearLayout) fljtpLayout.findViewById(R.id.btn_disagree);
		disagreeImage = (ImageView) fljtpLayout.findViewById(R.id.img_disagree);
		disagreeText = (TextView) fljtpLayout.findViewById(R.id.tv_disagree);
		waiverLayout = (LinearLayout) fljtpLayout.findViewById(R.id.btn_waiver);
		waiverImage = (ImageView) fljtpLayout.findViewById(R.id.img_waiver);
		waiverText = (TextView) fljtpLayout.findViewById(R.id.tv_waiver);

		View ljtpLayout = inflater.inflate(R.layout.vote_ljtp, null);
		tabContainer.addView(ljtpLayout);
		// Both inflated layouts use the same listview and btn_submit ids, so this lookup goes
		// through tabContainer to get the amount tab's widgets and not the choice tab's.
		ljtpListView = (ListView) tabContainer.findViewById(R.id.listview);
		ljtpSubmitButton = (Button) tabContainer.findViewById(R.id.btn_submit);

		header.setup(this, this);
		itemInflater = LayoutInflater.from(this);
		// This must come after the agree, disagree and waiver views are found, because
		// setSelectedState writes to them.
		setSelectedState(0);
		// The choice tab starts out selected, which matches tabMode's initial value of 2.
		tabNoButton.setTextColor(getResources().getColor(R.color.vote_blue2));
		tabNoButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
		tabButton.setTextColor(getResources().getColor(R.color.vote_black));
		tabButton.setBackgroundDrawable(null);
		tabNoContainer.setVisibility(View.VISIBLE);
		tabContainer.setVisibility(View.GONE);
		listView.setDivider(null);
		Bundle bundle = getIntent().getExtras();
		this.voteNum = bundle.getString("num");
		this.extraCode = bundle.getString("");
		this.extraDefault = bundle.getString("");
		// The market id decides whether submit results are tracked per item.
		if (AppConfig.getMarketId() == 8617) {
			aKeyEnabled = true;
		}
		TabClickListener tabListener = new TabClickListener();
		tabNoButton.setOnClickListener(tabListener);
		tabButton.setOnClickListener(tabListener);
		SubmitClickListener submitListener = new SubmitClickListener();
		submitButton.setOnClickListener(submitListener);
		agreeLayout.setOnClickListener(submitListener);
		disagreeLayout.setOnClickListener(submitListener);
		waiverLayout.setOnClickListener(submitListener);
		ljtpSubmitButton.setOnClickListener(submitListener);
		// Runs last, once the listeners are attached, so a response can already use the bound
		// views.
		requestData();
	}

	/**
	 * Styles the bulk-choice row: 0 clears all three radios, and 1, 2 and 3 select agree, disagree
	 * and waiver. Any other value is stored, but the visuals are left as they were.
	 */
	public final void setSelectedState(final int state) {
		this.selectedState = state;
		if (selectedState == 0) {
			agreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
			disagreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
			waiverImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
		} else if (selectedState == 1) {
			agreeImage.setImageResource(R.drawable.vote_radiobutton_selected);
			agreeText.setTextColor(getResources().getColor(R.color.vote_orange));
			disagreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
			waiverImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
		} else if (selectedState == 2) {
			agreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
			disagreeImage.setImageResource(R.drawable.vote_radiobutton_selected);
			disagreeText.setTextColor(getResources().getColor(R.color.vote_orange));
			waiverImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
		} else if (selectedState == 3) {
			agreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
			disagreeImage.setImageResource(R.drawable.vote_radiobutton_unselected);
			disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
			waiverImage.setImageResource(R.drawable.vote_radiobutton_selected);
			waiverText.setTextColor(getResources().getColor(R.color.vote_orange));
		}
	}

	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		if (this == AppContext.getInstance().getCurrentActivity()) {
			requesting = false;
		}
	}

	public final void resetState() {
		// Clears the submit count and the busy flag. In the choice tab it also hides and clears
		// the bulk-choice row until the next successful query shows it.
		checkedCount = 0;
		requesting = false;
		if (tabMode == 2) {
			topLayout.setVisibility(View.GONE);
			setSelectedState(0);
		}
		// items is cleared in place and both adapters are notified, so whichever list is visible
		// empties right away.
		if (items != null) {
			items.clear();
		}
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
		if (itemAdapter != null) {
			itemAdapter.notifyDataSetChanged();
		}
	}

	public final void requestData() {
		// Nothing is sent without a vote number from the intent or without a trade login, so the
		// list stays empty.
		if (voteNum == null) {
			return;
		}
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		RequestPacket request = TradeManager.newRequest("");
		request.params.put("", voteNum);
		request.params.put("", String.valueOf(this.tabMode));
		request.params.put("", "");
		request.params.put("", "");
		request.params.put("", this.extraCode);
		DataPacket packets[] = { new DataPacket(request.encode()) };
		// Replacing queryRequest means handleResponse matches only this newest query by identity.
		queryRequest = new ValidationRequest(packets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}

	public final boolean isSubItemOf(final String parentItemId, final String subItemId) {
		// The parent must be a whole number and the child must not be; then their integer parts
		// are compared. Examples: ("4","4.2") gives true, ("4","4") and ("4.1","4.2") give false.
		if (!isWholeNumber(parentItemId) || isWholeNumber(subItemId)) {
			return false;
		}
		float p = Float.parseFloat(parentItemId);
		float s = Float.parseFloat(subItemId);
		return ((int) p) == ((int) s);
	}

	/**
	 * 收集提交请求需要的数据并发送。
	 */
	public static void submitSelections(VoteMainScreen screen) {
		// Nothing is sent without a vote number, with no items, or without a trade login.
		if (screen.voteNum == null) {
			return;
		}
		if (screen.items == null || screen.items.size() == 0) {
			return;
		}
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		// selectedIndexes is created on first use and emptied on each call, so it lists only this
		// submission's entries.
		if (screen.aKeyEnabled) {
			if (screen.selectedIndexes == null) {
				screen.selectedIndexes = new ArrayList<Integer>();
			}
			screen.selectedIndexes.clear();
		}
		StringBuffer buffer = new StringBuffer();
		// A request is built and sent only when checkedCount is positive; otherwise the call does
		// nothing.
		if (screen.checkedCount > 0) {
			buffer.append("");
			buffer.append("");
			buffer.append("" + screen.checkedCount);
			buffer.append("");
			switch (screen.tabMode) {
			case 2:
				// In the choice tab only items without sub-items can become entries, and an item
				// that fails the choice check is skipped. count numbers the written entries from
				// 0.
				for (int j = 0, count = 0; j < screen.items.size(); j++) {
					if (!screen.hasSubItems(screen.items.get(j).itemId)) {
						if (!screen.hasSubItems(screen.items.get(j).itemId) && screen.items.get(j).agreeChoice.equals("")) {
							continue;
						}
						buffer.append("");
						buffer.append("");
						buffer.append("" + count);
						buffer.append("");
						buffer.append("");
						buffer.append("");
						CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemDetailCode, "", "", "");
						CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemDetailName, "", "", "");
						CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemSubtype, "", "", "");
						CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemId, "", "", "");
						CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemTypeCode, "", "", "");
						// The choice is written only in the choice tab and the amount only in the
						// amount tab; the other field gets the blank value.
						CommonHelper.appendFourToBuffer(buffer, (screen.tabMode == 2) ? screen.items.get(j).agreeChoice : "", "", "", "");
						CommonHelper.appendFourToBuffer(buffer, (screen.tabMode == 1) ? screen.items.get(j).amount : "", "", "", "");
						CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemValueText, "", "", "");
						buffer.append(screen.items.get(j).itemRule);
						buffer.append("");
						if (screen.aKeyEnabled) {
							screen.selectedIndexes.add(j);
						}
						buffer.append("");
						buffer.append("");
						buffer.append("" + count);
						buffer.append("");
						// After entry checkedCount-1 the trailer is written and the loop ends.
						// Example: checkedCount 3 writes entries 0, 1 and 2, and the trailer
						// follows entry 2.
						if (count == screen.checkedCount - 1) {
							buffer.append("");
							buffer.append("");
							buffer.append("" + screen.checkedCount);
							buffer.append("");
							break;
						}
						++count;
					}
				}
				break;
			case 1:
				// In the amount tab group rows are skipped, and a sub-item is skipped unless its
				// amount parses above zero.
				for (int j = 0, count = 0; j < screen.items.size(); j++) {
					if (screen.isWholeNumber(screen.items.get(j).itemId)) {
						continue;
					}
					if (!screen.isWholeNumber(screen.items.get(j).itemId)) {
						String amount = screen.items.get(j).amount;
						if ((amount.equals("") ? 0.0F : Functions.parseFloat(amount)) <= 0.0F) {
							continue;
						}
					}
					buffer.append("");
					buffer.append("");
					buffer.append("" + count);
					buffer.append("");
					buffer.append("");
					buffer.append("");
					CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemDetailCode, "", "", "");
					CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemDetailName, "", "", "");
					CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemSubtype, "", "", "");
					CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemId, "", "", "");
					CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemTypeCode, "", "", "");
					CommonHelper.appendFourToBuffer(buffer, (screen.tabMode == 2) ? screen.items.get(j).agreeChoice : "", "", "", "");
					CommonHelper.appendFourToBuffer(buffer, (screen.tabMode == 1) ? screen.items.get(j).amount : "", "", "", "");
					CommonHelper.appendFourToBuffer(buffer, screen.items.get(j).itemValueText, "", "", "");
					buffer.append(screen.items.get(j).itemRule);
					buffer.append("");
					buffer.append("");
					buffer.append("");
					buffer.append("" + count);
					buffer.append("");
					if (screen.aKeyEnabled) {
						screen.selectedIndexes.add(j);
					}
					if (count == screen.checkedCount - 1) {
						buffer.append("");
						buffer.append("");
						buffer.append("" + screen.checkedCount);
						buffer.append("");
						break;
					}
					++count;
				}
				break;
			}
			RequestPacket request = TradeManager.newRequest("");
			// The encoded content is set only when the buffer holds text.
			if (buffer.toString().length() != 0) {
				request.content = buffer.toString();
			}
			DataPacket packets[] = { new DataPacket(request.encode()) };
			screen.submitRequest = new ValidationRequest(packets);
			screen.registRequestListener(screen.submitRequest);
			screen.sendRequest(screen.submitRequest, true);
		}
	}

	/** ViewHolder的一些内部类 */
	public class GroupHolder {
		public LinearLayout dividerLayout;
		public LinearLayout chooseLayout;
		public TextView groupName;
		public LinearLayout agreeLayout;
		public ImageView agreeImage;
		public TextView agreeText;
		public LinearLayout disagreeLayout;
		public ImageView disagreeImage;
		public TextView disagreeText;
		public LinearLayout waiverLayout;
		public ImageView waiverImage;
		public TextView waiverText;
	}

	/**
	 * Adapter for the choice tab; it reads the outer items on every call.
	 */
	public class GroupListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 有子项的整数编号行隐藏选项和分隔线；其余行显示选项，整数编号行显示分隔线
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GroupHolder holder;
			RadioClickListener listener;
			// Each new row view gets one RadioClickListener shared by its three radios. It is
			// stored as a keyed tag so a recycled view reuses it, and it is pointed at the current
			// row on each bind.
			if (convertView == null) {
				convertView = itemInflater.inflate(R.layout.vote_fljtp_item, null);
				holder = new GroupHolder();
				holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.ll_divier);
				holder.chooseLayout = (LinearLayout) convertView.findViewById(R.id.ll_choose);
				holder.groupName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.agreeLayout = (LinearLayout) convertView.findViewById(R.id.btn_agree);
				holder.agreeImage = (ImageView) convertView.findViewById(R.id.img_agree);
				holder.agreeText = (TextView) convertView.findViewById(R.id.tv_agree);
				holder.disagreeLayout = (LinearLayout) convertView.findViewById(R.id.btn_disagree);
				holder.disagreeImage = (ImageView) convertView.findViewById(R.id.img_disagree);
				holder.disagreeText = (TextView) convertView.findViewById(R.id.tv_disagree);
				holder.waiverLayout = (LinearLayout) convertView.findViewById(R.id.btn_waiver);
				holder.waiverImage = (ImageView) convertView.findViewById(R.id.img_waiver);
				holder.waiverText = (TextView) convertView.findViewById(R.id.tv_waiver);

				listener = new RadioClickListener();
				holder.agreeLayout.setOnClickListener(listener);
				holder.disagreeLayout.setOnClickListener(listener);
				holder.waiverLayout.setOnClickListener(listener);
				convertView.setTag(holder);
				convertView.setTag(holder.agreeLayout.getId(), listener);
			} else {
				holder = (GroupHolder) convertView.getTag();
				listener = (RadioClickListener) convertView.getTag(holder.agreeLayout.getId());
			}
			// A position that the current items no longer hold returns the view unchanged.
			if (items == null || items.size() <= position) {
				return convertView;
			}
			TextView nameView = holder.groupName;
			CommonHelper.setTextFromBuilderText(new StringBuilder().append(items.get(position).itemId).append(" "),
					items.get(position).itemName, nameView);
			// The listener must be retargeted before any click, or a recycled row would change the
			// item it showed earlier.
			listener.position = position;
			listener.groupHolder = holder;
			if (!isWholeNumber(items.get(position).itemId) || !hasSubItems(items.get(position).itemId)) {
				if (isWholeNumber(items.get(position).itemId)) {
					holder.dividerLayout.setVisibility(View.VISIBLE);
				} else {
					holder.dividerLayout.setVisibility(View.GONE);
				}
				holder.chooseLayout.setVisibility(View.VISIBLE);
				String agreeChoice = items.get(position).agreeChoice;
				// The radios are drawn from the item's stored choice on each bind, so scrolling
				// away and back keeps the shown selection.
				applyRadioState(VoteMainScreen.this, holder, agreeChoice);
			} else {
				holder.chooseLayout.setVisibility(View.GONE);
				holder.dividerLayout.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds the views of one amount-tab row, found once when the row is inflated and then kept as
	 * the row's tag.
	 */
	public class ItemHolder {
		public LinearLayout titleLayout;
		public TextView titleName;
		public TextView voteRule;
		public LinearLayout itemLayout;
		public TextView itemNum;
		public TextView itemName;
		public EditText amountEdit;
	}

	/**
	 * One row of the query result, filled column by column in handleResponse. agreeChoice is
	 * changed by the radio listeners and applyToAll, and amount by AmountWatcher; both are read
	 * when validating and building the submit request.
	 */
	public class VoteItem {
		public String itemName;
		public String itemTypeCode;
		public String itemSubtype;
		public String itemId;
		public String itemRatio;
		public String itemStatus;
		public String itemDetailCode;
		public String itemDetailName;
		public String itemValueText;
		public String itemLimit;
		public String itemRule;
		public String agreeChoice;
		public String amount;
	}

	/**
	 * Adapter for the amount tab: group rows show their rule text, and sub-item rows show an
	 * editable amount.
	 */
	public class ItemListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ItemHolder holder;
			AmountWatcher watcher;
			// Each new row view gets one AmountWatcher, stored as a tag keyed by the edit field's
			// id so a recycled view reuses it.
			if (convertView == null) {
				convertView = itemInflater.inflate(R.layout.vote_litp_item, null);
				holder = new ItemHolder();
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
				holder.itemNum = (TextView) convertView.findViewById(R.id.tv_item_num);
				holder.titleName = (TextView) convertView.findViewById(R.id.tv_title_name);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.itemName = (TextView) convertView.findViewById(R.id.tv_item_name);
				holder.voteRule = (TextView) convertView.findViewById(R.id.tv_vote_rule);
				holder.amountEdit = (EditText) convertView.findViewById(R.id.et_vote);
				watcher = new AmountWatcher();
				holder.amountEdit.addTextChangedListener(watcher);
				convertView.setTag(holder);
				convertView.setTag(holder.amountEdit.getId(), watcher);
			} else {
				holder = (ItemHolder) convertView.getTag();
				watcher = (AmountWatcher) convertView.getTag(holder.amountEdit.getId());
			}
			if (items == null || items.size() <= position) {
				return convertView;
			}
			holder.itemNum.setText(items.get(position).itemId);
			holder.itemName.setText(items.get(position).itemName);
			// The position must be updated before setText below: setText fires afterTextChanged,
			// which writes into items at the watcher's position. Otherwise the new row's amount
			// would be written into the previous item.
			watcher.position = position;
			if (isWholeNumber(items.get(position).itemId)) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.itemLayout.setVisibility(View.GONE);
				SpannableStringBuilder builder;
				holder.titleName.setText(items.get(position).itemId + " " + items.get(position).itemName);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.vote_blue2));

				// For market id 8661 only the ratio is highlighted. Otherwise the ratio and the
				// limit get separate colours, each placed at the first indexOf match of its text
				// in the rule string.
				if (AppConfig.getMarketId() == 8661) {
					String rule = CommonHelper.appendTwoTexts(CommonHelper.newBuilder(""), items.get(position).itemRatio, "");

					builder = new SpannableStringBuilder(rule);
					int oneStart = rule.indexOf(items.get(position).itemRatio + "");
					builder.setSpan(blueSpan, oneStart, items.get(position).itemRatio.length() + oneStart,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					String rule = CommonHelper.appendTwoTexts(
							CommonHelper.newBuilder("").append(items.get(position).itemRatio).append(""),
							items.get(position).itemLimit, "");

					builder = new SpannableStringBuilder(rule);
					int oneStart = rule.indexOf(items.get(position).itemRatio + "");
					int oneLength = items.get(position).itemRatio.length();
					int twoStart = rule.indexOf(items.get(position).itemLimit + "");
					int twoLength = items.get(position).itemLimit.length();
					ForegroundColorSpan limitSpan = new ForegroundColorSpan(getResources().getColor(R.color.vote_blue3));
					builder.setSpan(blueSpan, oneStart, oneStart + oneLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(limitSpan, twoStart, twoStart + twoLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.voteRule.setText(builder);
			} else {
				holder.titleLayout.setVisibility(View.GONE);
				holder.itemLayout.setVisibility(View.VISIBLE);
				// The field is enabled again on each bind because a recycled view may have been
				// disabled; it is disabled again while requesting is set.
				holder.amountEdit.setEnabled(true);
				holder.amountEdit.setText(items.get(position).amount);
				if (requesting) {
					holder.amountEdit.setEnabled(false);
				}
			}
			return convertView;
		}
	}

	/** 单行选项点击；有子项的父项被点选时，选项赋给其全部子项 */
	public class RadioClickListener implements View.OnClickListener {

		/**
		 * Both fields are set by GroupListAdapter.getView each time the row is bound.
		 */
		public int position;
		public GroupHolder groupHolder;

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// While a request is pending, clicks are refused with a toast and no item changes.
			if (requesting) {
				showShortToast("");
				return;
			}
			if (viewId == R.id.btn_agree) {
				// If the bulk-choice row shows a different choice, it is cleared, so it no longer
				// claims that every item shares one choice.
				if (selectedState != 0 && selectedState != 1) {
					setSelectedState(0);
				}
				// A group id that has sub-items passes the choice down to all its sub-items; any
				// other row stores the choice on itself. Only this row is redrawn here, so the
				// sub-item rows show the new choice when they are next bound.
				if (isWholeNumber(items.get(position).itemId) && hasSubItems(items.get(position).itemId)) {
					applyValueToGroup(items.get(position).itemId, "");
				} else {
					items.get(position).agreeChoice = "";
				}
				applyRadioState(VoteMainScreen.this, groupHolder, "");
			} else if (viewId == R.id.btn_disagree) {
				if (selectedState != 0 && selectedState != 2) {
					setSelectedState(0);
				}
				if (isWholeNumber(items.get(position).itemId) && hasSubItems(items.get(position).itemId)) {
					applyValueToGroup(items.get(position).itemId, "");
				} else {
					items.get(position).agreeChoice = "";
				}
				applyRadioState(VoteMainScreen.this, groupHolder, "");
			} else if (viewId == R.id.btn_waiver) {
				if (selectedState != 0 && selectedState != 3) {
					setSelectedState(0);
				}
				if (isWholeNumber(items.get(position).itemId) && hasSubItems(items.get(position).itemId)) {
					applyValueToGroup(items.get(position).itemId, "");
				} else {
					items.get(position).agreeChoice = "";
				}
				applyRadioState(VoteMainScreen.this, groupHolder, "");
			}
		}

	}

	public class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// The one-key button does no work here; it only shows a toast when there are items and
			// a request is pending.
			if (viewId == R.id.btn_a_key_vote) {
				if (items != null && items.size() != 0) {
					if (!requesting) {
						return;
					}
					showShortToast("");
				}
				return;
			}
			if (viewId == R.id.btn_agree) {
				// item是否同意状态选择后，承接到全部条目上
				applyToAll(VoteMainScreen.this, "");
				setSelectedState(1);
				groupAdapter.notifyDataSetChanged();
			} else if (viewId == R.id.btn_disagree) {
				// 给所有项目置为否
				applyToAll(VoteMainScreen.this, "");
				setSelectedState(2);
				groupAdapter.notifyDataSetChanged();
			} else if (viewId == R.id.btn_waiver) {
				// 给所有项目置为弃权
				applyToAll(VoteMainScreen.this, "");
				setSelectedState(3);
				groupAdapter.notifyDataSetChanged();
			} else if (viewId == R.id.btn_submit) {
				if (items == null || items.size() == 0) {
					return;
				}
				if (requesting) {
					showShortToast("");
					return;
				}
				// In the choice tab, items without sub-items are counted. As soon as one lacks a
				// choice, count drops to 0 and the scan stops, so checkedCount is either the full
				// number of such items or 0. Example: 5 such items all chosen gives 5; one missing
				// gives 0.
				if (tabMode == 2) {
					// 计算选中的个数，有一项未选则为0
					int count = 0;
					if (items != null) {
						for (int i = 0, itemCount = items.size(); i < itemCount; i++) {
							if (!hasSubItems(items.get(i).itemId)) {
								if (items.get(i).agreeChoice.equals("")) {
									count = 0;
									break;
								} else {
									count++;
								}
							}
						}
					}
					checkedCount = count;
					// When something is unchosen, the ids of the incomplete groups are collected
					// into a message for a one-button dialog, and nothing is submitted.
					if (checkedCount == 0) {
						if (items != null) {
							StringBuilder builder = new StringBuilder();
							boolean containsNone = false;
							for (int i = 0, itemCount = items.size(); i < itemCount; i++) {
								if (isWholeNumber(items.get(i).itemId)) {
									String parentItemNum = items.get(i).itemId;
									// 全部子项都已选择
									boolean allSubsChosen = false;
									if (tabMode == 2 && isWholeNumber(parentItemNum)) {
										allSubsChosen = true;
										for (int j = 0, subCount = items.size(); j < subCount; j++) {
											if (isSubItemOf(parentItemNum, items.get(j).itemId)
													&& items.get(j).agreeChoice.equals("")) {
												allSubsChosen = false;
												break;
											}
										}
									}
									// A group is left out of the message only if all its sub-items
									// are chosen and it either has sub-items or its own choice is
									// set. Example: "2.1" chosen but "2.2" not lists "2". A group
									// "3" with no sub-items is listed only when its own choice is
									// missing.
									if (allSubsChosen && (hasSubItems(items.get(i).itemId)
											|| !items.get(i).agreeChoice.equals(""))) {
										continue;
									}
								} else {
									continue;
								}
								CommonHelper.appendTwoToBuilder(CommonHelper.newBuilder(""), items.get(i).itemId, "",
										builder);
								containsNone = true;
							}
							if (containsNone) {
								builder.append("");
							} else {
								builder.append("");
							}
							BaseDialog dlg = new BaseDialog();
							dlg.title = "";
							dlg.hasTitle = true;
							dlg.content = builder.toString();
							dlg.confirmText = "";
							dlg.hasConfirmButton = true;
							dlg.confirmListener = null;
							dlg.showSafely(VoteMainScreen.this);
						}
					} else {
						// When every item is chosen, a confirm-or-cancel dialog appears, and its
						// confirm listener is given this screen.
						BaseDialog dlg = new BaseDialog();
						dlg.title = "";
						dlg.hasTitle = true;
						dlg.content = "";
						SubmitConfirmListener confirmListener = new SubmitConfirmListener(VoteMainScreen.this);
						dlg.confirmText = "";
						dlg.hasConfirmButton = true;
						dlg.confirmListener = confirmListener;
						dlg.cancelText = "";
						dlg.hasCancelButton = true;
						dlg.cancelListener = null;
						dlg.showSafely(VoteMainScreen.this);
					}
				} else {
					StringBuilder successBuilder = new StringBuilder();
					StringBuilder failBuilder = new StringBuilder();
					boolean containsNone = false;

					for (int i = 0, itemCount = items.size(); i < itemCount; i++) {
						// A sub-item with a positive amount adds a "name, amount" line to
						// failBuilder, which becomes the body of the confirmation dialog.
						if (!isWholeNumber(items.get(i).itemId)) {
							float f = !items.get(i).amount.equals("") ? Functions.parseFloat(items.get(i).amount) : 0.0F;
							if (f > 0.0F) {
								failBuilder.append(items.get(i).itemName + "" + f + "\n");
							}
						} else {
							String parentItemNum = items.get(i).itemId;
							float subNum = 0.0F;
							float amount = 0.0F;
							float limit = 0.0F;
							float ratio = 0.0F;
							boolean hasNone = true;

							for (int j = 0, subCount = items.size(); j < subCount; j++) {
								// The group's own row supplies the ratio and the limit. If the
								// limit is blank or exactly 1, the group counts as valid and the
								// scan stops.
								if (items.get(j).itemId.equals(parentItemNum)) {
									ratio = items.get(j).itemRatio.equals("") ? 0.0F : Functions.parseFloat(items.get(j).itemRatio);
									if (!items.get(j).itemLimit.equals("") && Functions.parseFloat(items.get(j).itemLimit) != 1.0F) {
										limit = Functions.parseFloat(items.get(j).itemLimit);
									} else {
										hasNone = false;
										break;
									}
								}
								// Sub-items of this group with a positive amount add to subNum and
								// to the amount total.
								if ((isSubItemOf(parentItemNum, items.get(j).itemId) && !items.get(j).amount.equals(""))
										&& Functions.parseFloat(items.get(j).amount) > 0.0F) {
									subNum++;
									amount += Functions.parseFloat(items.get(j).amount);
								}
							}
							// Example: ratio 2, limit 100, with sub-items 30, 50 and 10 gives
							// subNum 3 > 2, so -1. Leaving the third blank gives subNum 2 and a
							// total of 80 ≤ 100, so 1. Only -1 and 0 add text to successBuilder
							// and block submission.
							int result = 0;
							if (!hasNone) {
								result = 1;
							} else if (subNum == 0) {
								result = 0;// 未选中，提醒
							} else if (subNum > ratio) {
								result = -1; // 该集投票条目数大于最大条目数
							} else if (amount > limit) {
								result = 2; // 该集总投票票数大于最大票数
							} else {
								result = 1; // 合法
							}

							if (result == -1) {
								CommonHelper.appendTwoToBuilder(
										CommonHelper.newBuilder("").append(items.get(i).itemId).append(""), items.get(i).itemRatio,
										"", successBuilder);
								containsNone = true;
							} else if (result == 0) {
								CommonHelper.appendTwoToBuilder(CommonHelper.newBuilder(""), items.get(i).itemId, "", successBuilder);
								containsNone = true;
							}
							// The group name goes into the summary whatever the result, so group
							// names and sub-item lines appear in list order.
							CommonHelper.appendTwoToBuilder(new StringBuilder(), items.get(i).itemName, "", failBuilder);
						}
					}
					if (!containsNone) {
						// checkedCount becomes the number of sub-items whose amount parses to
						// anything other than zero. The confirmation dialog's listener is a
						// SubmitRefreshListener that is given this screen.
						int count = 0;
						for (int i = 0, count2 = items.size(); i < count2; i++) {
							if (isWholeNumber(items.get(i).itemId)) {
								continue;
							}
							float f = items.get(i).amount.equals("") ? 0.0F : Functions.parseFloat(items.get(i).amount);
							if (0.0F != f) {
								count++;
							}
						}
						checkedCount = count;
						failBuilder.append("");
						BaseDialog dlg = new BaseDialog();
						dlg.title = "";
						dlg.hasTitle = true;
						dlg.content = failBuilder.toString();
						SubmitRefreshListener refreshListener = new SubmitRefreshListener(VoteMainScreen.this);
						dlg.confirmText = "";
						dlg.hasConfirmButton = true;
						dlg.confirmListener = refreshListener;
						dlg.cancelText = "";
						dlg.hasCancelButton = true;
						dlg.cancelListener = null;
						dlg.showSafely(VoteMainScreen.this);
					} else {
						// When any group lacks amounts or has too many voted sub-items, only the
						// collected problems are shown in a one-button dialog.
						BaseDialog dlg = new BaseDialog();
						dlg.title = "";
						dlg.hasTitle = true;
						dlg.content = successBuilder.toString();
						dlg.confirmText = "";
						dlg.hasConfirmButton = true;
						dlg.confirmListener = null;
						dlg.showSafely(VoteMainScreen.this);
					}
				}
			}
		}

	}

	/**
	 * Writes every edit straight into items at position, which ItemListAdapter.getView sets on
	 * each bind.
	 */
	public class AmountWatcher implements TextWatcher {
		public int position;

		@Override
		public void afterTextChanged(Editable s) {
			items.get(position).amount = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	public class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Sets tabMode and swaps the tab styling and the visible container. Any click then
			// resets the state, with the new tabMode, and loads that tab's data again.
			int viewId = v.getId();
			if (viewId == R.id.btn_ljtp_no) {
				tabMode = 2;
				tabNoButton.setTextColor(getResources().getColor(R.color.vote_blue2));
				tabNoButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
				tabButton.setTextColor(getResources().getColor(R.color.vote_black));
				tabButton.setBackgroundDrawable(null);
				tabNoContainer.setVisibility(View.VISIBLE);
				tabContainer.setVisibility(View.GONE);
			} else if (viewId == R.id.btn_ljtp) {
				tabMode = 1;
				tabNoButton.setTextColor(getResources().getColor(R.color.vote_black));
				tabNoButton.setBackgroundDrawable(null);
				tabButton.setTextColor(getResources().getColor(R.color.vote_blue2));
				tabButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
				tabNoContainer.setVisibility(View.GONE);
				tabContainer.setVisibility(View.VISIBLE);
			}
			resetAndRefresh(VoteMainScreen.this);
			requestData();
		}
	}

	/**
	 * 把选项赋给全部条目；有子项的父项只把选项赋给其子项
	 */
	public static void applyToAll(VoteMainScreen screen, final String value) {
		// Does nothing outside the choice tab. Groups with sub-items do not get the value
		// themselves; only their sub-items do, through applyValueToGroup. hasSubItems makes this
		// loop quadratic in the number of items.
		if (screen.tabMode != 2) {
			return;
		}
		for (int i = 0, count = screen.items.size(); i < count; i++) {
			if (screen.hasSubItems(screen.items.get(i).itemId)) {
				screen.applyValueToGroup(screen.items.get(i).itemId, value);
			} else {
				screen.items.get(i).agreeChoice = value;
			}
		}
	}
}
