/*
 * Lets the user cast shareholder votes on one vote id taken from the launching intent, using two
 * tabs: a per-item choice list (percentage type) and a per-item share amount list (amount type).
 * queryVoteList sends a query, and handleResponse turns the reply rows into the shared items
 * vector. Both list adapters read that vector directly, and row clicks and text edits change it in
 * place. Submitting validates the items and shows a confirmation dialog. Sending goes through
 * submitNextVote, which either chains one request per item through handleResponse (using
 * currentIndex, pendingCount and doneCount) or sends one batch request. Stock codes are parsed as
 * numbers: a whole-number code is a group head, and fractional codes with the same integer part
 * are its sub-items.
 */
package com.android.dazhihui.ui.delegate.screen.trade.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import trade.vote.ui.VoteSubmitListener;
import trade.vote.ui.VoteSubmitRefreshListener;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

/**
 * The activity also serves as its header's listener. Its fields are public and act as shared state
 * that the inner adapters and listeners read and write directly.
 */
public class VoteScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener,
		DzhHeader.HeaderClickListener {
	public DzhHeader header;
	public Button btnTabLeft;
	public ImageView imgTabLeft;
	public Button btnTabRight;
	public ImageView imgTabRight;
	public LinearLayout layoutTabLeft;
	public LinearLayout layoutTabRight;
	public RelativeLayout rootLayout;
	public LayoutInflater inflater1;// 投票布局关联
	public LayoutInflater inflater;// 列表条目关联
	public ListView listView1;// 逐条投票列表1
	public LinearLayout bottomLayout1;// 投票按钮组
	public LinearLayout bottomLayout2;// 结果按钮组
	public Button btnAllVote;// 一键投票按钮
	public Button btnSubmit;
	public Button btnAgree;
	public Button btnDisagree;
	public Button btnWaiver;
	public Button btnCancel;

	public ListView listView2;// 按数量投票列表2
	public Button btnSubmit2;

	/**
	 * Selects the active tab and is sent with every query. Only TabClickListener changes it.
	 */
	public int voteType = VOTE_TYPE_PERCENTAGE;// 投票类型
	public Vector<VoteItem> items;// 数据
	/**
	 * A value of -1 means no row has its action buttons open. Otherwise it holds the listView1
	 * position whose llVote row is shown.
	 */
	public int selectedIndex = -1;// 选中的

	/**
	 * Read from a boolean resource in init. It decides whether submitNextVote chains single-item
	 * requests or sends one batch request.
	 */
	public boolean supportBatchVote;
	public String voteId;
	public String voteExtra;

	public Vote1Adapter vote1Adapter;
	public Vote2Adapter vote2Adapter;
	// 请求
	public ValidationRequest queryRequest;
	public ValidationRequest voteRequest;
	public ValidationRequest batchRequest;// 批量投票请求

	public int currentIndex = 0;// 当前提交的列表项
	public int pendingCount = 0;// 投票确认中的条目数
	public int doneCount = 0;// 当前已投票的条目数
	/**
	 * Collects one outcome line per item across the chained single-item replies. Its contents are
	 * shown in the final summary dialog.
	 */
	public StringBuffer resultBuffer;
	/**
	 * While true, it blocks list and submit clicks and disables amount edits. resetVotes, timeouts
	 * and network errors clear it.
	 */
	public boolean requesting = false;

	/**
	 * Any message posts refreshTask instead of invalidating directly, so the invalidation runs on
	 * a later pass of this handler's loop.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler.post(refreshTask);
		}
	};
	public Runnable refreshTask = new Runnable() {
		public void run() {
			rootLayout.invalidate();
		}
	};

	@Override
	public boolean OnChildClick(View v) {
		// The tag must be an Integer or the cast throws. Tag 0 closes the screen, and every case
		// returns false.
		int id = (Integer) v.getTag();
		if (0 == id) {
			this.finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshTheme();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		// Only fills the params here. The header object itself arrives later through getTitle.
		params.height = 40;
		params.title = "";
		params.listener = this;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		header = dzhHeader;
	}

	@Override
	public void handleResponse(Requestable requestObj, Response response) {
		super.handleResponse(requestObj, response);
		if (requestObj == queryRequest) {
			// 数据
			DataPacket message = ((ResponsePacket) response).message;
			// When the connection check fails, a centered short toast is shown and the list is
			// left untouched.
			final boolean gotoLogin = DataPacket.checkConnected(message, this);

			if (!gotoLogin) {
				Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			RequestPacket pg = RequestPacket.parse(message.payload);

			// A reply packet without data is ignored without any message.
			if (pg.data == null) {
				return;
			}
			if (pg.isSuccess()) {
				int count = pg.getCount();
				// An empty result only switches the active list's background to the no-record
				// drawable and returns, leaving items as it was. Callers that reset first (tab
				// switch, resetVotes) have already emptied it.
				if (count == 0) {
					if (voteType == VOTE_TYPE_PERCENTAGE)
						listView1.setBackgroundResource(R.drawable.norecord);
					else
						listView2.setBackgroundResource(R.drawable.norecord);

					return;
				} else {
					listView1.setBackgroundColor(Color.WHITE);
					listView2.setBackgroundColor(Color.WHITE);
				}
				// Adapters read the items field on every call, so after the vector is replaced
				// they see the new one on the next notify.
				if (items != null) {
					items.clear();
				}

				items = new Vector<VoteItem>();
				for (int i = 0; i < count; i++) {
					VoteItem item = new VoteItem();
					// Each field is read from row i. A null read yields the fallback literal
					// instead of being trimmed, so no VoteItem field is ever null, which the later
					// equals() calls rely on.
					item.name = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.market = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.secondaryCode = (pg.getString(i, "") == null ? ""
							: pg.getString(i, "").trim());
					item.stockCode = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.totalShares = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.canVote = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					if (Functions.toSafeString(item.canVote).length() == 0)
						item.canVote = "";
					String tempName = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.businessCode = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.businessName = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					// When no business name comes back, it is looked up in TradeManager.dealTypes,
					// scanning from the last row back. Every row whose column 0 equals
					// businessCode overwrites the name with its column 1, so the earliest match
					// wins unless a row whose column 2 matches the marker is met first, which
					// stops the scan. Example: rows 2 and 5 match and neither has the marker; row
					// 5 sets the name, then row 2 replaces it.
					if (item.businessName.equals("")) {
						for (int j = TradeManager.dealTypes.length - 1; j >= 0; j--) {
							if (TradeManager.dealTypes[j][0]
									.equals(item.businessCode)) {
								if (TradeManager.dealTypes[j][2] != null
										&& TradeManager.dealTypes[j][2]
												.equals("")) {
									item.businessName = TradeManager.dealTypes[j][1];
									break;
								}
								item.businessName = TradeManager.dealTypes[j][1];
							}
						}
					}
					item.voteLimit = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.weight = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					item.remark = (pg.getString(i, "") == null ? "" : pg
							.getString(i, "").trim());
					// User choices and amounts start over on every load, so a requery discards
					// whatever was entered before.
					item.agreeResult = "";
					item.voteAmount = "";

					items.add(item);
				}
				// Only the active tab's adapter is touched. It is created lazily on the first
				// non-empty load; later loads reuse it and scroll back to the top.
				if (voteType == VOTE_TYPE_PERCENTAGE) {
					if (vote1Adapter == null) {
						vote1Adapter = new Vote1Adapter();
						listView1.setAdapter(vote1Adapter);
					} else {
						vote1Adapter.notifyDataSetChanged();
						listView1.scrollTo(0, 0);
					}
				} else {
					if (vote2Adapter == null) {
						vote2Adapter = new Vote2Adapter();
						listView2.setAdapter(vote2Adapter);
					} else {
						vote2Adapter.notifyDataSetChanged();
						listView2.scrollTo(0, 0);
					}
				}
			} else {
				Toast toast = Toast.makeText(this, pg.getErrorMessage(),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		} else if (requestObj == batchRequest) {// 批量投票
			DataPacket message = ((ResponsePacket) response).message;
			final boolean gotoLogin = DataPacket.checkConnected(message, this);
			if (gotoLogin) {
				RequestPacket pg = RequestPacket.parse(message.payload);
				if (pg.data == null) {
					return;
				}

				if (pg.isSuccess()) {
					String result = pg.getString(0, "");
					if (result != null) {
						promptTrade(result);
					}
				} else {
					promptTrade(pg.getErrorMessage());
				}

				resetVotes();
				queryVoteList();
			}
		} else if (requestObj == voteRequest) {// 投票
			DataPacket message = ((ResponsePacket) response).message;
			final boolean gotoLogin = DataPacket.checkConnected(message, this);
			if (!gotoLogin) {
				return;
			}
			{
				RequestPacket reqPg = RequestPacket.parse(message.payload);
				if (reqPg.data == null) {
					return;
				}

				if (!reqPg.isSuccess()) {
					// A failure line holds the item's code and the server error. A success line is
					// built by CommonHelper.appendBuiltText from row 0 of the reply.
					resultBuffer.append(CommonHelper.newBuilder("")
							.append(items.get(currentIndex).stockCode)
							.append("")
							.append(reqPg.getErrorMessage()).append("\n")
							.toString());
				} else {
					final String title = "";

					StringBuilder msg = CommonHelper.newBuilder("");
					msg.append(reqPg.getString(0, ""));
					msg.append("");

					resultBuffer.append(CommonHelper.appendBuiltText(reqPg, 0, title, msg, ""));
				}
				// Counts replies, not successes, so failed items still move the run toward its
				// end.
				doneCount++;

				// The run ends when the index has passed the list or when replies equal the
				// pendingCount set at submit time. Example: with pendingCount 2, the first reply
				// makes doneCount 1 and the next item is sent; the second reply makes doneCount 2
				// and the summary dialog appears.
				if (currentIndex >= items.size() || pendingCount == doneCount) {
					BaseDialog dialog = new BaseDialog();
					dialog.title = "";
					dialog.hasTitle = true;
					dialog.content = CommonHelper.newBuilder("")
							.append(resultBuffer.toString()).toString();
					BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							resetScreen(VoteScreen.this);
							queryVoteList();
						}
					};

					dialog.confirmText = "";
					dialog.hasConfirmButton = true;
					dialog.confirmListener = listener;
					// The dialog cannot be dismissed without confirming, so its reset and reload
					// always run before the user can act again.
					dialog.setCancelable(false);
					dialog.showSafely(this);
					return;
				}
				// The index is advanced first so submitNextVote starts from the item after the one
				// just answered.
				currentIndex++;
				submitNextVote();
			}
		}
	}

	@Override
	public void handleTimeout(Requestable requestObj) {
		super.handleTimeout(requestObj);
		// requesting is cleared only while this activity is the current one.
		if (this == AppContext.getInstance().getCurrentActivity()) {
			requesting = false;
		}
	}

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		setContentView(R.layout.vote);

		this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		this.btnTabLeft = (Button) findViewById(R.id.btn_ljtp_no);
		this.imgTabLeft = (ImageView) findViewById(R.id.img_ljtp_no);
		this.btnTabRight = (Button) findViewById(R.id.btn_ljtp);
		this.imgTabRight = (ImageView) findViewById(R.id.img_ljtp);

		this.layoutTabLeft = (LinearLayout) findViewById(R.id.view_ljya_no);
		this.layoutTabRight = (LinearLayout) findViewById(R.id.view_ljya);

		rootLayout = (RelativeLayout) findViewById(R.id.rl);

		inflater1 = LayoutInflater.from(this);
		// Both tab layouts are inflated and added up front. Their list views and submit buttons
		// share the ids listview and btn_submit, so each is looked up inside its own container.
		// btnSubmit and btnSubmit2 therefore both reach the btn_submit branch of
		// SubmitClickListener, which picks its path by voteType.
		View vote1 = inflater1.inflate(R.layout.vote1, null);
		layoutTabLeft.addView(vote1);
		listView1 = (ListView) layoutTabLeft.findViewById(R.id.listview);
		bottomLayout1 = (LinearLayout) layoutTabLeft
				.findViewById(R.id.ll_bottom_1);
		bottomLayout2 = (LinearLayout) layoutTabLeft
				.findViewById(R.id.ll_bottom_2);
		btnAllVote = (Button) layoutTabLeft.findViewById(R.id.btn_a_key_vote);
		btnSubmit = (Button) layoutTabLeft.findViewById(R.id.btn_submit);
		btnAgree = (Button) layoutTabLeft.findViewById(R.id.btn_agree);
		btnDisagree = (Button) layoutTabLeft.findViewById(R.id.btn_disagree);
		btnWaiver = (Button) layoutTabLeft.findViewById(R.id.btn_waiver);
		btnCancel = (Button) layoutTabLeft.findViewById(R.id.btn_cancel);

		View vote2 = inflater1.inflate(R.layout.vote2, null);
		layoutTabRight.addView(vote2);
		listView2 = (ListView) layoutTabRight.findViewById(R.id.listview);
		btnSubmit2 = (Button) layoutTabRight.findViewById(R.id.btn_submit);

		supportBatchVote = getResources().getBoolean(R.bool.SUPPORTBATCHVOTE);
		this.header.setListeners(this, this);

		inflater = LayoutInflater.from(this);

		this.btnTabLeft.setTextColor(getResources().getColor(
				R.color.sub_title_text_selected_color));
		this.btnTabRight.setTextColor(getResources().getColor(
				R.color.sub_title_text_color));
		this.imgTabLeft.setBackgroundResource(R.drawable.text_bg_selected_title);
		this.imgTabRight.setBackgroundColor(Color.WHITE);
		this.layoutTabLeft.setVisibility(View.VISIBLE);
		this.layoutTabRight.setVisibility(View.GONE);

		bottomLayout1.setVisibility(View.VISIBLE);
		bottomLayout2.setVisibility(View.GONE);

		// The intent must carry extras, or this call throws. A missing vote id makes queryVoteList
		// and submitNextVote do nothing.
		Bundle extra = getIntent().getExtras();
		voteId = extra.getString("num");
		voteExtra = extra.getString("");

		View.OnClickListener tabListener = new TabClickListener();
		btnTabLeft.setOnClickListener(tabListener);
		btnTabRight.setOnClickListener(tabListener);

		View.OnClickListener submitListener = new SubmitClickListener();
		btnAllVote.setOnClickListener(submitListener);
		btnSubmit.setOnClickListener(submitListener);
		btnAgree.setOnClickListener(submitListener);
		btnDisagree.setOnClickListener(submitListener);
		btnWaiver.setOnClickListener(submitListener);
		btnCancel.setOnClickListener(submitListener);
		btnSubmit2.setOnClickListener(submitListener);

		// The first query uses the default percentage type, matching the left tab made visible
		// above.
		queryVoteList();
	}

	@Override
	public void netException(Requestable requestObj, Exception exception) {
		super.netException(requestObj, exception);
		if (this == AppContext.getInstance().getCurrentActivity()) {
			requesting = false;
		}
	}

	/**
	 * Clears counters, selection and the requesting flag, restores the first bottom button group,
	 * empties items in place and notifies both adapters. The adapters are kept, so the next load
	 * only notifies them.
	 */
	public final void resetVotes() {
		selectedIndex = -1;
		currentIndex = 0;
		pendingCount = 0;
		doneCount = 0;
		btnAllVote.setText("");
		requesting = false;
		bottomLayout1.setVisibility(View.VISIBLE);
		bottomLayout2.setVisibility(View.GONE);
		if (items != null) {
			items.clear();
		}
		if (vote1Adapter != null) {
			vote1Adapter.notifyDataSetChanged();
		}
		if (vote2Adapter != null) {
			vote2Adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 查询投票列表
	 */
	public final void queryVoteList() {
		// Does nothing, with no message, when there is no vote id or no logged-in trade session.
		if (voteId == null) {
			return;
		}

		if (!TradeManager.isLoggedIn()) {
			return;
		}

		RequestPacket pg = TradeManager.newRequest("");
		pg.params.put("", voteId);
		pg.params.put("", String.valueOf(voteType));
		pg.params.put("", "");
		pg.params.put("", "");
		pg.params.put("", voteExtra);
		DataPacket[] arrPackets = { new DataPacket(pg.build()), };
		// Replacing queryRequest means handleResponse acts only on the reply to the latest query.
		queryRequest = new ValidationRequest(arrPackets);
		this.registRequestListener(queryRequest);
		this.sendRequest(queryRequest, true);
	}

	/**
	 * In single mode, this sends the request for items[currentIndex], first skipping ineligible
	 * items by incrementing currentIndex and recursing. Each reply in handleResponse advances the
	 * index and calls it again. In batch mode, it builds one request covering all eligible items.
	 */
	public final void submitNextVote() {
		if (voteId == null) {
			return;
		}

		if (items == null || items.size() == 0) {
			return;
		}
		// In single mode, running past the last index ends the chain. Batch mode does not use the
		// index.
		if (!supportBatchVote
				&& (currentIndex > items.size() - 1)) {
			return;
		}

		if (!TradeManager.isLoggedIn()) {
			return;
		}
		if (!supportBatchVote) {
			// Percentage mode skips items whose canVote matches the marker, heads that have
			// sub-items (their choice is carried by the sub-items), and items whose choice still
			// matches the marker. Each skip recurses once, adding one stack frame per skipped
			// item.
			if (voteType == VOTE_TYPE_PERCENTAGE) {
				if (items.get(currentIndex).canVote.equals("")
						|| hasSameCodeVote(items.get(currentIndex).stockCode)) {
					currentIndex++;
					submitNextVote();
					return;
				}
				if (!hasSameCodeVote(items.get(currentIndex).stockCode)
						&& items.get(currentIndex).agreeResult.equals("")) {
					currentIndex++;
					submitNextVote();
					return;
				}
			} else {
				// Amount mode skips every whole-number code, because heads take no amount, and
				// every item whose parsed amount is zero or less.
				if (isIntegerCode(items.get(currentIndex).stockCode)) {
					currentIndex++;
					submitNextVote();
					return;
				}
				if (!isIntegerCode(items.get(currentIndex).stockCode)
						&& parseAmount(items.get(currentIndex).voteAmount) <= 0) {
					currentIndex++;
					submitNextVote();
					return;
				}
			}
			// The choice is sent only in percentage mode and the amount only in amount mode. The
			// other field gets the literal instead.
			RequestPacket pg = TradeManager.newRequest("");
			pg.params.put("", items.get(currentIndex).businessCode);
			pg.params.put("", items.get(currentIndex).businessName);
			pg.params.put("", items.get(currentIndex).secondaryCode);
			pg.params.put("", items.get(currentIndex).stockCode);
			pg.params.put("", items.get(currentIndex).market);
			pg.params.put("",
					voteType == VOTE_TYPE_PERCENTAGE ? items
							.get(currentIndex).agreeResult : "");
			pg.params.put("",
					voteType == VOTE_TYPE_AMOUNT ? items.get(currentIndex).voteAmount
							: "");
			pg.params.put("", items.get(currentIndex).voteLimit);
			pg.params.put("", items.get(currentIndex).remark);
			pg.params.put("", "");
			DataPacket[] arrPackets = { new DataPacket(pg.build()), };
			voteRequest = new ValidationRequest(arrPackets);
			this.registRequestListener(voteRequest);
			this.sendRequest(voteRequest, true);
		} else {
			StringBuffer requestBuffer = new StringBuffer();

			// With pendingCount at 0, nothing is written and the request goes out with no content
			// set.
			if (pendingCount > 0) {
				requestBuffer.append("");
				requestBuffer.append("");
				requestBuffer.append("" + pendingCount);
				requestBuffer.append("");

				if (voteType == VOTE_TYPE_PERCENTAGE) {
					// count numbers the written entries from 0 and is embedded in each entry.
					// Items are filtered by the same rules as single mode.
					int count = 0;
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).canVote.equals("")
								|| hasSameCodeVote(items.get(i).stockCode)) {// 只有可以投票的股票才能投票
							continue;
						}
						if (!hasSameCodeVote(items.get(i).stockCode)
								&& items.get(i).agreeResult.equals("")) {// 过滤未选择投票结果的项
							continue;
						}
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("" + count);
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("");

						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										items.get(i).businessCode,
										"",
										"",
										"");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										items.get(i).businessName,
										"",
										"",
										"");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										items.get(i).secondaryCode,
										"",
										"",
										"");
						CommonHelper.appendFourToBuffer(
								requestBuffer,
								items.get(i).stockCode,
								"",
								"", "");
						CommonHelper.appendFourToBuffer(
								requestBuffer,
								items.get(i).market,
								"",
								"", "");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										voteType == VOTE_TYPE_PERCENTAGE ? items
												.get(i).agreeResult : "",
										"",
										"", "");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										voteType == VOTE_TYPE_AMOUNT ? items
												.get(i).voteAmount : "",
										"",
										"", "");
						CommonHelper.appendFourToBuffer(
								requestBuffer,
								items.get(i).voteLimit,
								"",
								"", "");
						requestBuffer.append(items.get(i).remark);
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("" + count);
						requestBuffer.append("");

						// Once the entry numbered pendingCount-1 is written, the trailer holding
						// the total is appended and the loop stops. Example: with pendingCount 3,
						// entries 0, 1 and 2 are written, then the trailer; any later eligible
						// items are not included.
						if (count == pendingCount - 1) {
							requestBuffer.append("");
							requestBuffer.append("");
							requestBuffer.append("" + pendingCount);
							requestBuffer.append("");
							break;
						}
						count++;
					}
				} else if (voteType == VOTE_TYPE_AMOUNT) {
					// Uses the same entry layout as percentage mode. The filter drops heads and
					// items without a positive amount.
					int count = 0;
					for (int i = 0; i < items.size(); i++) {
						if (isIntegerCode(items.get(i).stockCode)
								|| (!isIntegerCode(items.get(i).stockCode) && parseAmount(items
										.get(i).voteAmount) <= 0)) {// 未输入投票数不能提交
							continue;
						}

						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("" + count);
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("");

						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										items.get(i).businessCode,
										"",
										"",
										"");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										items.get(i).businessName,
										"",
										"",
										"");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										items.get(i).secondaryCode,
										"",
										"",
										"");
						CommonHelper.appendFourToBuffer(
								requestBuffer,
								items.get(i).stockCode,
								"",
								"", "");
						CommonHelper.appendFourToBuffer(
								requestBuffer,
								items.get(i).market,
								"",
								"", "");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										voteType == VOTE_TYPE_PERCENTAGE ? items
												.get(i).agreeResult : "",
										"",
										"", "");
						CommonHelper
								.appendFourToBuffer(
										requestBuffer,
										voteType == VOTE_TYPE_AMOUNT ? items
												.get(i).voteAmount : "",
										"",
										"", "");
						CommonHelper.appendFourToBuffer(
								requestBuffer,
								items.get(i).voteLimit,
								"",
								"", "");
						requestBuffer.append(items.get(i).remark);
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("");
						requestBuffer.append("" + count);
						requestBuffer.append("");

						if (count == pendingCount - 1) {
							requestBuffer.append("");
							requestBuffer.append("");
							requestBuffer.append("" + pendingCount);
							requestBuffer.append("");
							break;
						}
						count++;
					}
				}
			}

			RequestPacket pg = TradeManager.newRequest("");
			// Content is set only when entries were built.
			if (requestBuffer.toString().length() != 0) {
				pg.content = requestBuffer.toString();
			}

			DataPacket[] arrPackets = { new DataPacket(pg.build()), };
			batchRequest = new ValidationRequest(arrPackets);
			this.registRequestListener(batchRequest);
			this.sendRequest(batchRequest, true);
		}
	}

	/**
	 * The marker gives 0 without parsing; any other text goes to Functions.parseFloat. A null
	 * argument throws.
	 */
	public final float parseAmount(String voteAmount) {
		return voteAmount.equals("") ? 0 : Functions.parseFloat(voteAmount);
	}

	/**
	 * Returns true only in percentage mode for a whole-number code when no sub-item has both its
	 * choice and its canVote matching the marker. A head with no sub-items returns true.
	 * Fractional codes and amount mode return false.
	 */
	public final boolean isSameCodeComplete(String stockCode) {
		if (voteType == VOTE_TYPE_PERCENTAGE && isIntegerCode(stockCode)) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				if (isSameCode(stockCode, items.get(i).stockCode) && items.get(i).agreeResult.equals("") && items.get(i).canVote.equals("")) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns true when stockCode is whole and at least one item is a fractional code with the
	 * same integer part. Example: "2" with "2.01" in the list gives true; "2.01" itself gives
	 * false.
	 */
	public final boolean hasSameCodeVote(String stockCode) {
		if (!isIntegerCode(stockCode)) {
			return false;
		}
		int count = items.size();
		for (int i = 0; i < count; i++) {
			if (isSameCode(stockCode, items.get(i).stockCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first code must be whole and the second fractional; their integer parts are then
	 * compared after truncation toward zero. ("4","4.3") is true, ("4","4") is false, ("4","5.1")
	 * is false.
	 */
	public final boolean isSameCode(String stockCode, String s) {
		if (isIntegerCode(stockCode) && (!isIntegerCode(s))) {
			return (int) Float.parseFloat(stockCode) == (int) Float.parseFloat(s);
		}
		return false;
	}

	/**
	 * Parses the code as a float and checks that truncation leaves it unchanged: "7" and "7.0" are
	 * true, "7.5" is false. Non-numeric text makes Float.parseFloat throw NumberFormatException,
	 * so every stockCode passed here must be numeric.
	 */
	public final boolean isIntegerCode(String stockCode) {
		float temp = Float.parseFloat(stockCode);
		int code = (int) temp;
		if (code == temp) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the choice on every sub-item of the head but not on the head itself.
	 * Vote1Adapter.getView later copies an agreed sub-item choice back onto the head.
	 */
	public final void applyVoteToSameCode(String stockCode, String agreeResult) {
		if (voteType != VOTE_TYPE_PERCENTAGE || !isIntegerCode(stockCode)) {
			return;
		}
		int count = items.size();
		for (int i = 0; i < count; i++) {
			if (isSameCode(stockCode, items.get(i).stockCode)) {
				items.get(i).agreeResult = agreeResult;
			}
		}
	}

	/**
	 * Checks run in order and the first match wins. The instance parameter is not used.
	 */
	public static String getVoteLabel(VoteScreen instance, String agreeResult) {
		if (agreeResult.equals("")) {
			return "";
		}
		if (agreeResult.equals("")) {
			return "";
		}
		if (agreeResult.equals("")) {
			return "";
		}
		if (agreeResult.equals("")) {
			return "";
		}
		return "";
	}

	/**
	 * Works only in percentage mode. Heads push the result to their sub-items; every other item,
	 * including sub-items, is set directly. In amount mode nothing changes.
	 */
	public static void applyResultToAll(VoteScreen instance, String result) {

		if (instance.voteType == VOTE_TYPE_PERCENTAGE) {
			int count = instance.items.size();
			for (int i = 0; i < count; i++) {
				if (instance.hasSameCodeVote(instance.items.get(i).stockCode)) {
					instance.applyVoteToSameCode(instance.items.get(i).stockCode, result);
				} else {
					instance.items.get(i).agreeResult = result;
				}
			}
		}
	}

	public static void resetScreen(VoteScreen instance) {
		instance.resetVotes();
	}

	/**
	 * One row of the query reply, with every field a non-null string after load. agreeResult
	 * (percentage) and voteAmount (amount) are the only fields the user sets, and both are cleared
	 * on every load.
	 */
	public class VoteItem {
		public String name;
		public String market;
		public String secondaryCode;
		public String stockCode;
		public String totalShares;
		public String canVote;
		public String businessCode;
		public String businessName;
		public String voteLimit;
		public String weight;
		public String remark;
		public String agreeResult;
		public String voteAmount;
	}

	/**
	 * Any tab click, even on the tab already active, resets all vote state and reloads the list
	 * for the chosen type.
	 */
	public class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_ljtp_no) {
				voteType = VOTE_TYPE_PERCENTAGE;
				btnTabLeft.setTextColor(getResources().getColor(
						R.color.sub_title_text_selected_color));
				btnTabRight.setTextColor(getResources().getColor(
						R.color.sub_title_text_color));
				imgTabLeft.setBackgroundResource(R.drawable.text_bg_selected_title);
				imgTabRight.setBackgroundColor(Color.WHITE);
				layoutTabLeft.setVisibility(View.VISIBLE);
				layoutTabRight.setVisibility(View.GONE);
			} else if (id == R.id.btn_ljtp) {
				voteType = VOTE_TYPE_AMOUNT;
				btnTabLeft.setTextColor(getResources().getColor(
						R.color.sub_title_text_color));
				btnTabRight.setTextColor(getResources().getColor(
						R.color.sub_title_text_selected_color));
				imgTabLeft.setBackgroundColor(Color.WHITE);
				imgTabRight
						.setBackgroundResource(R.drawable.text_bg_selected_title);
				layoutTabLeft.setVisibility(View.GONE);
				layoutTabRight.setVisibility(View.VISIBLE);
			}
			resetScreen(VoteScreen.this);
			queryVoteList();
		}
	}

	public class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_a_key_vote) {
				if (items == null || items.size() == 0) {
					return;
				}
				if (requesting) {
					showShortToast("");
					return;
				}
				// The one-key button alternates. When its text matches the marker, it relabels
				// itself and shows the result button group. Otherwise it relabels and applies a
				// fixed result to every row.
				if (CommonHelper.buttonTextEquals(btnAllVote, "")) {
					btnAllVote.setText("");
					bottomLayout1.setVisibility(View.GONE);
					bottomLayout2.setVisibility(View.VISIBLE);
				} else {
					btnAllVote.setText("");
					applyResultToAll(VoteScreen.this, "");
					vote1Adapter.notifyDataSetChanged();
				}
			} else if (id == R.id.btn_agree) {
				// Each result button applies its own result to all rows, then returns to the first
				// bottom group.
				applyResultToAll(VoteScreen.this, "");
				btnAllVote.setText("");
				bottomLayout1.setVisibility(View.VISIBLE);
				bottomLayout2.setVisibility(View.GONE);
				vote1Adapter.notifyDataSetChanged();
			} else if (id == R.id.btn_disagree) {
				applyResultToAll(VoteScreen.this, "");
				btnAllVote.setText("");
				bottomLayout1.setVisibility(View.VISIBLE);
				bottomLayout2.setVisibility(View.GONE);
				vote1Adapter.notifyDataSetChanged();
			} else if (id == R.id.btn_waiver) {
				applyResultToAll(VoteScreen.this, "");
				btnAllVote.setText("");
				bottomLayout1.setVisibility(View.VISIBLE);
				bottomLayout2.setVisibility(View.GONE);
				vote1Adapter.notifyDataSetChanged();
			} else if (id == R.id.btn_cancel) {
				bottomLayout1.setVisibility(View.VISIBLE);
				bottomLayout2.setVisibility(View.GONE);
				btnAllVote.setText("");
			} else if (id == R.id.btn_submit) {
				if (items == null || items.size() == 0) {
					return;
				}
				if (requesting) {
					showShortToast("");
					return;
				}
				if (voteType == VOTE_TYPE_PERCENTAGE) {
					// Counts items that are not heads with sub-items and whose canVote matches.
					// The first such item whose choice still matches the marker resets the count
					// to 0 and stops, so one missing choice blocks the whole submit.
					pendingCount = 0;
					if (items != null) {
						int count = items.size();
						for (int i = 0; i < count; i++) {
							if (hasSameCodeVote(items.get(i).stockCode)) {
								continue;
							}
							if (items.get(i).canVote.equals("")) {
								if (items.get(i).agreeResult.equals("")) {
									pendingCount = 0;
									break;
								}
								pendingCount++;
							}
						}
					}
					// With nothing to send, the message lists whole-number codes that are
					// incomplete, or that are standalone heads without a choice. It is shown in an
					// informational dialog with no action.
					if (pendingCount == 0) {
						if (items != null) {
							StringBuilder builder = new StringBuilder();
							boolean seen = false;
							int count = items.size();
							for (int i = 0; i < count; i++) {
								if (isIntegerCode(items.get(i).stockCode)
										&& !isSameCodeComplete(items.get(i).stockCode)
										|| (isIntegerCode(items.get(i).stockCode)
												&& !hasSameCodeVote(items
														.get(i).stockCode)
												&& items.get(i).agreeResult
														.equals("") && items
												.get(i).canVote.equals(""))) {
									seen = true;
									CommonHelper.appendTwoToBuilder(
											CommonHelper
													.newBuilder(""),
											items.get(i).stockCode,
											"", builder);
								}
							}
							if (seen) {
								builder.append("");
							}else{
								builder.append("");
							}
							BaseDialog dialog = new BaseDialog();
							dialog.title = "";
							dialog.hasTitle = true;
							dialog.content = builder.toString();
							dialog.confirmText = "";
							dialog.hasConfirmButton = true;
							dialog.confirmListener = null;
							dialog.showSafely(VoteScreen.this);
						}
						return;
					} else {
						// Otherwise the user is asked to confirm, and VoteSubmitListener, which is
						// given the screen, is attached to the confirm button.
						BaseDialog dialog = new BaseDialog();
						dialog.title = "";
						dialog.hasTitle = true;
						dialog.content = "";
						BaseDialog.DialogListener listener = new VoteSubmitListener(VoteScreen.this);
						dialog.confirmText = "";
						dialog.hasConfirmButton = true;
						dialog.confirmListener = listener;
						dialog.cancelText = "";
						dialog.hasCancelButton = true;
						dialog.cancelListener = null;
						dialog.showSafely(VoteScreen.this);
						return;
					}
				}
				// The amount submit path. This local resultBuffer shadows the field of the same
				// name and only holds the dialog text.
				StringBuilder codeNamesBuffer = new StringBuilder();
				StringBuilder resultBuffer = new StringBuilder();
				boolean seen = false;
				int count = items.size();
				for (int i = 0; i < count; i++) {
					// For each head, the inner loop reads totalShares (the limit on voted
					// sub-items) and weight (the limit on their summed amount) from the item with
					// the identical code. It also counts and sums the positive amounts of the
					// head's sub-items. A weight matching the marker or equal to 1 turns off both
					// checks.
					if (isIntegerCode(items.get(i).stockCode)) {
						String inputCode = items.get(i).stockCode;
						float voteCount = 0;
						float sumAmount = 0;
						float floatVal = 0;
						float voteAmount = 0;
						// 校验结果: -1 投票项数超限, 0 未投票, 2 投票数超限, 1 通过
						int checkResult = 1;
						boolean unlimited = false;
						int nCount = items.size();
						for (int j = 0; j < nCount; j++) {
							if (items.get(j).stockCode.equals(inputCode)) {
								floatVal = items.get(j).totalShares.equals("") ? 0
										: Functions.parseFloat(items.get(j).totalShares);
								if (items.get(j).weight.equals("")
										|| Functions.parseFloat(items.get(j).weight) == 1) {
									// 无权重时不再校验
									unlimited = true;
									break;
								}
								voteAmount = Functions.parseFloat(items.get(j).weight);
							}
							if (isSameCode(inputCode, items.get(j).stockCode)) {
								if (!items.get(j).voteAmount.equals("")
										&& Functions
												.parseFloat(items.get(j).voteAmount) > 0) {
									voteCount++;
									sumAmount += Functions
											.parseFloat(items.get(j).voteAmount);
								}
							}
						}
						// Example: head "1" with totalShares "2" and weight "100", sub-items
						// "1.01"=60 and "1.02"=50, gives voteCount 2 and sumAmount 110. The test 2
						// > 2 fails, and 110 > 100 sets checkResult 2.
						if (!unlimited) {
							if (voteCount == 0) {
								checkResult = 0;
							} else if (voteCount > floatVal) {
								checkResult = -1;
							} else if (sumAmount > voteAmount) {
								checkResult = 2;
							}
						}
						// Results -1 and 0 append a line to codeNamesBuffer and set seen, which
						// blocks the submit.
						if (checkResult == -1) {
							seen = true;
							CommonHelper.appendTwoToBuilder(
									CommonHelper
											.newBuilder("")
											.append(items.get(i).stockCode)
											.append(""),
									items.get(i).totalShares, "", codeNamesBuffer);
						} else if (checkResult == 0) {
							seen = true;
							CommonHelper.appendTwoToBuilder(
									CommonHelper.newBuilder(""),
									items.get(i).stockCode, "", codeNamesBuffer);
						}
						// Every head adds its name to the confirmation text, and every sub-item
						// with a positive amount adds its name and amount.
						CommonHelper.appendTwoToBuilder(
								new StringBuilder(),
								items.get(i).name, "", resultBuffer);
					} else {
						float voteAmount = items.get(i).voteAmount.equals("") ? 0
								: Functions.parseFloat(items.get(i).voteAmount);
						if (voteAmount > 0) {
							resultBuffer.append(items.get(i).name + ""
									+ voteAmount + "\n");
						}
					}
				}
				// When nothing blocked, pendingCount becomes the number of fractional items with a
				// non-zero amount. The single-item chain compares replies against this count to
				// know when it is done. A confirmation dialog with VoteSubmitRefreshListener is
				// then shown.
				if (!seen) {
					int count2 = 0;
					for (int i = 0; i < count; i++) {
						if (isIntegerCode(items.get(i).stockCode)) {
							continue;
						}
						float voteAmount = parseAmount(items.get(i).voteAmount);
						if (0 == voteAmount) {
							continue;
						}
						count2++;
					}
					pendingCount = count2;
					resultBuffer.append("");
					BaseDialog dialog = new BaseDialog();
					dialog.title = "";
					dialog.hasTitle = true;
					dialog.content = resultBuffer.toString();
					BaseDialog.DialogListener listener = new VoteSubmitRefreshListener(
							VoteScreen.this);
					dialog.confirmText = "";
					dialog.hasConfirmButton = true;
					dialog.confirmListener = listener;
					dialog.cancelText = "";
					dialog.hasCancelButton = true;
					dialog.cancelListener = null;
					dialog.showSafely(VoteScreen.this);
				} else {
					BaseDialog dialog = new BaseDialog();
					dialog.title = "";
					dialog.hasTitle = true;
					dialog.content = codeNamesBuffer.toString();
					dialog.confirmText = "";
					dialog.hasConfirmButton = true;
					dialog.confirmListener = null;
					dialog.showSafely(VoteScreen.this);
				}
			}
		}
	}

	/**
	 * The percentage list adapter. It reads items directly, so it must only be created after
	 * handleResponse has assigned items.
	 */
	public class Vote1Adapter extends BaseAdapter {
		/**
		 * -1 means the color has not been loaded yet. Since -1 is also opaque white, a white
		 * resource would simply be read again on each bind.
		 */
		public int darkGrayColor = -1;

		public Vote1Adapter() {
		}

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
			Vote1Holder holder = null;

			// A new row view gets a holder and one listener. The listener is stored as a keyed tag
			// under btnVote's id, so a recycled view reuses it and only its position changes.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vote1_item, null);
				holder = new Vote1Holder();

				holder.tvOrderNum = (TextView) convertView
						.findViewById(R.id.tv_order_num);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.btnVote = (Button) convertView
						.findViewById(R.id.btn_vote);
				holder.llVote = (LinearLayout) convertView
						.findViewById(R.id.ll_vote);
				holder.btnAgree = (Button) convertView
						.findViewById(R.id.btn_agree);
				holder.btnDisagree = (Button) convertView
						.findViewById(R.id.btn_disagree);
				holder.btnWaiver = (Button) convertView
						.findViewById(R.id.btn_waiver);

				VoteItemClickListener listener = new VoteItemClickListener();
				holder.btnVote.setOnClickListener(listener);
				holder.btnAgree.setOnClickListener(listener);
				holder.btnDisagree.setOnClickListener(listener);
				holder.btnWaiver.setOnClickListener(listener);

				convertView.setTag(holder);
				convertView.setTag(holder.btnVote.getId(), listener);
			} else {
				holder = (Vote1Holder) convertView.getTag();
			}

			VoteItemClickListener listener = (VoteItemClickListener) convertView
					.getTag(holder.btnVote.getId());

			if (items != null && items.size() > position) {
				holder.tvOrderNum.setText(items.get(position).stockCode);
				holder.tvName.setText(items.get(position).name);
				listener.position = position;
				// Rows whose canVote matches the marker are shown disabled, in black.
				if (items.get(position).canVote.equals("")) {
					holder.btnVote.setText("");
					holder.btnVote.setEnabled(false);
					holder.btnVote.setTextColor(Color.BLACK);
				} else {
					boolean enable = true;
					// A head row's label depends on whether all its sub-items are complete and
					// agree.
					if (isIntegerCode(items.get(position).stockCode)) {
						String code = items.get(position).stockCode;
						// 同一议案下的子项投票结果是否一致
						boolean sameOK = false;
						if (isSameCodeComplete(code)) {
							String sameVote = null;
							boolean canVote = true;
							sameOK = true;
							int count = items.size();
							// Walks the sub-items. sameOK turns false at the first choice that
							// differs from the first sub-item's, and canVote turns false if any
							// sub-item's canVote matches the marker.
							for (int i = 0; i < count; i++) {
								String stockCode = items.get(i).stockCode;
								if (isSameCode(code, stockCode)) {

									if (sameVote == null) {
										sameVote = items.get(i).agreeResult;
									} else {
										if (!sameVote
												.equals(items.get(i).agreeResult)) {
											sameOK = false;
											break;
										}
									}
									if (items.get(i).canVote.equals("")) {
										canVote = false;
									}
								}
							}

							// When all sub-items agree, the shared choice (or a fixed value under
							// the condition checked here) is written to the items whose code
							// equals the head's. The head's agreeResult thus mirrors its
							// sub-items. Because binding changes data, redrawing can change what a
							// later submit sends.
							if (sameOK && sameVote != null) {
								if (sameVote.equals("") || canVote) {
									sameVote = "";
								}
								for (int i = 0; i < count; i++) {
									if (items.get(i).stockCode.equals(code)) {
										items.get(i).agreeResult = sameVote;
									}
								}
							}
						}
						if (sameOK) {
							holder.btnVote
									.setText(getVoteLabel(VoteScreen.this,
											items.get(position).agreeResult));
							if (items.get(position).agreeResult.equals("")) {
								enable = false;
							}
						} else {
							// When the choices are mixed or incomplete, the label is picked by
							// completeness alone.
							if (isSameCodeComplete(items.get(position).stockCode)) {
								holder.btnVote
										.setText("");
							} else {
								holder.btnVote
										.setText("");
							}
						}
					} else {
						holder.btnVote.setText(getVoteLabel(VoteScreen.this,
								items.get(position).agreeResult));
					}
					// enable is cleared only in the agreed-head case, when the head's choice
					// matches the marker.
					holder.btnVote.setEnabled(enable);
					if (!enable) {
						holder.btnVote.setTextColor(Color.BLACK);
					} else {
						if (darkGrayColor == -1) {
							darkGrayColor = getResources().getColor(
									R.color.darkgray2);
						}
						holder.btnVote.setTextColor(darkGrayColor);
					}
				}
				// The action row is shown only on the selected row.
				if (selectedIndex != -1 && selectedIndex == position) {
					holder.llVote.setVisibility(View.VISIBLE);
				} else {
					holder.llVote.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	public class Vote1Holder {
		public TextView tvOrderNum;
		public TextView tvName;
		public Button btnVote;
		public LinearLayout llVote;
		public Button btnAgree;
		public Button btnDisagree;
		public Button btnWaiver;
	}

	/**
	 * One instance per row view; getView resets position on every bind.
	 */
	public class VoteItemClickListener implements View.OnClickListener {
		public int position = 0;

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (requesting) {
				showShortToast("");
				return;
			}
			if (id == R.id.btn_vote) {
				// This is a toggle: while any row is open, clicking any row's vote button closes
				// it instead of opening this row.
				if (selectedIndex == -1) {
					selectedIndex = position;
				} else {
					selectedIndex = -1;
				}
			} else if (id == R.id.btn_agree) {
				// Heads with sub-items push the choice to their sub-items; other rows set their
				// own choice.
				if (isIntegerCode(items.get(position).stockCode) && hasSameCodeVote(items.get(position).stockCode)) {
					applyVoteToSameCode(items.get(position).stockCode, "");
				} else {
					items.get(position).agreeResult = "";
				}
				selectedIndex = -1;
			} else if (id == R.id.btn_disagree) {
				if (isIntegerCode(items.get(position).stockCode) && hasSameCodeVote(items.get(position).stockCode)) {
					applyVoteToSameCode(items.get(position).stockCode, "");
				} else {
					items.get(position).agreeResult = "";
				}
				selectedIndex = -1;
			} else if (id == R.id.btn_waiver) {
				if (isIntegerCode(items.get(position).stockCode) && hasSameCodeVote(items.get(position).stockCode)) {
					applyVoteToSameCode(items.get(position).stockCode, "");
				} else {
					items.get(position).agreeResult = "";
				}
				selectedIndex = -1;
			}
			vote1Adapter.notifyDataSetChanged();
			// Closing the panel on the last row schedules a root invalidate after 100 ms.
			if (selectedIndex == -1 && position == items.size() - 1) {
				handler.postDelayed(refreshTask, 100);
			}
		}
	}

	/**
	 * The amount list adapter. Like Vote1Adapter, it reads items directly.
	 */
	public class Vote2Adapter extends BaseAdapter {

		public Vote2Adapter() {
		}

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
			Vote2Holder holder = null;
			AmountWatcher watcher;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vote2_item, null);
				holder = new Vote2Holder();

				holder.tvOrderNum = (TextView) convertView
						.findViewById(R.id.tv_order_num);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvVoteRule = (TextView) convertView
						.findViewById(R.id.tv_vote_rule);
				holder.etVote = (EditText) convertView
						.findViewById(R.id.et_vote);
				// The watcher is stored as a keyed tag under etVote's id and reused when the view
				// is recycled.
				watcher = new AmountWatcher();
				holder.etVote.addTextChangedListener(watcher);
				convertView.setTag(holder);
				convertView.setTag(holder.etVote.getId(), watcher);
			} else {
				holder = (Vote2Holder) convertView.getTag();
				watcher = (AmountWatcher) convertView
						.getTag(holder.etVote.getId());
			}

			if (items != null && items.size() > position) {
				holder.tvOrderNum.setText(items.get(position).stockCode);
				holder.tvName.setText(items.get(position).name);
				// The position must be set before setText below. setText fires afterTextChanged,
				// which writes into items at watcher.position, so a stale position would copy this
				// row's text into the previous item.
				watcher.position = position;
				// Head rows show rule text in place of an edit box.
				if (isIntegerCode(items.get(position).stockCode)) {
					holder.tvVoteRule.setVisibility(View.VISIBLE);
					holder.etVote.setVisibility(View.GONE);
					// One channel id gets a format showing totalShares only. Others show
					// totalShares and weight on two lines.
					if (AppConfig.getChannelId() == 8661) {
						CommonHelper.setTextFromBuilderTwoTexts(
								new StringBuilder(),
								items.get(position).totalShares, "",
								holder.tvVoteRule);
					} else {
						CommonHelper.setTextFromBuilderText(new StringBuilder()
								.append(items.get(position).totalShares)
								.append("\n"), items.get(position).weight,
								holder.tvVoteRule);
					}
				} else {
					holder.tvVoteRule.setVisibility(View.GONE);
					holder.etVote.setVisibility(View.VISIBLE);
					// The edit box is re-enabled first and disabled again while requesting, so a
					// recycled row does not keep an earlier state.
					holder.etVote.setEnabled(true);
					holder.etVote.setText(items.get(position).voteAmount);
					if (requesting) {
						holder.etVote.setEnabled(false);
					}
				}
			}
			return convertView;
		}
	}

	public class AmountWatcher implements TextWatcher {
		public int position;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Stores the raw text without parsing; parseAmount reads it later. This runs on every
			// change, including the setText in getView.
			items.get(position).voteAmount = s.toString();
		}
	}

	public class Vote2Holder {
		public TextView tvOrderNum;
		public TextView tvName;
		public TextView tvVoteRule;
		public EditText etVote;
	}

	/**
	 * These values are sent as the type in the vote list query.
	 */
	private static final int VOTE_TYPE_PERCENTAGE = 2;
	private static final int VOTE_TYPE_AMOUNT = 1;
}
