/*
 * Runs the screen that opens or cancels 沪港通 or 深港通 trading permission; the intent extra "type"
 * picks the side, with 0 meaning 沪港通. On init it sends a 12876 query, and handleResponse builds
 * one account row from field 6069 and turns field 6202 into four condition tips stored in tipList
 * and riskOk. The confirm button checks those tips and then starts the suitability flow or sends a
 * 12376 signing query, whose reply opens a signing screen or sends a 12380 confirmation. Replies
 * are matched to accountRequest, signRequest or confirmRequest by reference, so each new send
 * replaces the request its reply is tested against.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 港股通（沪港通/深港通）权限开通页面。
 */
public class GgtAuthorityActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener,
		DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback, OnClickListener {
	/**
	 * Read from the intent extra "type". 0 selects the 沪港通 title, market "3", flow code "14" and
	 * test category 3, and any other value selects the 深港通 ones; sendSignRequest maps only 0 and 1
	 * to an operation code.
	 */
	public int type;
	public ValidationRequest accountRequest;
	/**
	 * Stays null until a successful 12876 reply arrives while TradeManager.userInfo is set; after
	 * that it holds exactly one entry, and the rest of the class reads only index 0.
	 */
	public ArrayList<ResultCallbackEx> accounts;

	/**
	 * Carries the cancel flag in extra and the showDialog flag in data, and handleResponse reads
	 * both back to choose its branch.
	 */
	public ValidationRequest signRequest;
	/**
	 * Replaced only when a 12376 reply has exactly one row; otherwise it keeps the earlier row, or
	 * null if none has arrived.
	 */
	public Hashtable<String, String> signInfo = null;

	public ValidationRequest confirmRequest = null;

	/**
	 * Set back to true on each account reply and cleared when a 6202 row has flag 8 with status
	 * "0"; when it is false, confirm sends a cancel-type sign request instead of starting the
	 * suitability flow.
	 */
	public boolean riskOk = true;
	/**
	 * Rebuilt on each account reply in the fixed order 13, 1, 3, 2, which onClick relies on when
	 * it picks the first unmet condition to report.
	 */
	public ArrayList<RetryTask> tipList;

	public LinearLayout contentLayout;
	public LinearLayout accountLayout;

	public LinearLayout tipsLayout;
	public LinearLayout tipContentLayout;
	public LinearLayout conditionLayout;
	public Button confim;
	public Button cancel;

	public DzhHeader header;

	/**
	 * These four arrays run parallel, one slot per account row, and are reallocated on every
	 * account reply.
	 */
	public CheckBox[] checkBoxes;
	public TextView[] marketViews;
	public TextView[] accountViews;
	public ImageView[] checkViews;
	/**
	 * Token from the suitability flow's onSuccess; showSignDialog passes it as "str6225" only when
	 * it is non-empty and only for protocol signing.
	 */
	public String signCode;

	/**
	 * Static entry point so anonymous listeners can send the sign request for a given screen.
	 */
	public static void requestSignFor(GgtAuthorityActivity activity, boolean cancel, boolean showDialog) {
		activity.sendSignRequest(cancel, showDialog);
	}

	public static void reloadAccounts(GgtAuthorityActivity activity) {
		activity.loadAccounts();
	}

	/**
	 * Null messages from the suitability flow are dropped without a prompt.
	 */
	@Override
	public void onError(String msg) {
		if (msg != null) {
			promptTrade(msg);
		}
	}

	/**
	 * One entry-condition row: status "0" means the condition is unmet, hasAction shows the test
	 * button, and detail is the text shown by the detail icon.
	 */
	public static class RetryTask {
		public String info;
		public String status;
		public String flagId;
		public boolean hasAction;
		public String detail;
	}

	/**
	 * One account row; status "1" means the permission is already open and "0" means it is not.
	 */
	public static class ResultCallbackEx {
		public String market;
		public String account;
		public String status;
	}

	/**
	 * Raw 6202 string from the last account reply, or an empty string when the field is absent.
	 */
	public String riskInfo;

	@Override
	public void changeLookFace(LookFace skin) {
		super.changeLookFace(skin);
		this.header.refreshTheme();
	}

	/**
	 * Called when the suitability flow finishes. The token is kept for the signing screen, and
	 * showDialog=true makes the 12376 reply open the protocol signing screen.
	 */
	@Override
	public void onSuccess(String token) {
		this.signCode = token;
		this.sendSignRequest(false, true);
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.style = 40;
		params.title = type == 0 ? "沪港通权限" : "深港通权限";
		params.clickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public boolean OnChildClick(View v) {
		// The tag must be an Integer; tag 0 closes the screen, and every other tag is ignored.
		int id = (Integer) v.getTag();
		if (id == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		// The base handler runs first, and nothing else happens unless DataPacket.checkConnected
		// accepts the packet.
		super.handleResponse(request, response);
		DataPacket packet = ((ResponsePacket) response).message;
		if (DataPacket.checkConnected(packet, this)) {

			RequestPacket reply = RequestPacket.parse(packet.payload);
			// A failed reply to any of the three requests stops here with a toast.
			if (!reply.isSuccess()) {
				this.showShortToast(reply.getErrorMessage());
			} else {
				if (request == this.accountRequest) {
					// Only "1" counts as opened; a missing value becomes "" and so gives status
					// "0".
					String openStatus = Functions.nullToEmpty(reply.getValue(0, "6069"));
					// Without user info the account rows are not rebuilt and accounts keeps its
					// previous value, but the 6202 tips below are still processed.
					if (TradeManager.userInfo != null) {
						this.accounts = new ArrayList<ResultCallbackEx>();
						ResultCallbackEx call = new ResultCallbackEx();
						if (type == 0) {
							call.market = "3";
							call.account = TradeManager.getAccount("3");
						} else {
							call.market = "2";
							call.account = TradeManager.getAccount("2");
						}
						if (openStatus.equals("1")) {
							call.status = "1";
						} else {
							call.status = "0";
						}
						this.accounts.add(call);
						List<ResultCallbackEx> ls = this.accounts;
						// The old rows are removed first so a reload after confirmation does not
						// duplicate them.
						this.accountLayout.removeAllViews();
						if (ls.isEmpty()) {
							this.contentLayout.setVisibility(View.INVISIBLE);
						} else {
							this.checkBoxes = new CheckBox[ls.size()];
							this.marketViews = new TextView[ls.size()];
							this.accountViews = new TextView[ls.size()];
							this.checkViews = new ImageView[ls.size()];
							for (int i = 0; i < ls.size(); i++) {
								View itemView = this.getLayoutInflater().inflate(R.layout.ggt_authority_account_item, null);
								this.checkBoxes[i] = (CheckBox) itemView.findViewById(R.id.cb);
								this.marketViews[i] = (TextView) itemView.findViewById(R.id.tvMarket);
								this.marketViews[i].setText(TradeManager.getMarketName((ls.get(i)).market));
								this.accountViews[i] = (TextView) itemView.findViewById(R.id.tvAccount);
								this.accountViews[i].setText(ls.get(i).account);
								this.checkViews[i] = (ImageView) itemView.findViewById(R.id.ivOpen);
								// An unopened account gets an enabled, checked box and the unopen
								// icon; an opened one gets a disabled, unchecked box.
								if ("0".equals((ls.get(i)).status)) {
									this.checkBoxes[i].setEnabled(true);
									this.checkBoxes[i].setChecked(true);
									this.checkViews[i]
											.setImageResource(R.drawable.trade_cdr_unopen);
								} else {
									this.checkBoxes[i].setEnabled(false);
									this.checkBoxes[i].setChecked(false);
									this.checkViews[i]
											.setImageResource(R.drawable.trade_cdr_open);
								}

								// The first row hides its divider so the list does not start with
								// a line.
								if (i == 0) {
									itemView.findViewById(R.id.vLine).setVisibility(View.GONE);
								}
								this.accountLayout.addView(itemView);
							}
							this.contentLayout.setVisibility(View.VISIBLE);
						}
					}

					// 6202 适当性信息
					String str6202 = reply.getValue(0, "6202");
					if (str6202 == null) {
						str6202 = "";
					}
					riskInfo = str6202;
					// Reset before the scan so flag 8 from an earlier reply does not persist.
					this.riskOk = true;
					String[][] info = TradeManager.parseRiskRows(str6202);
					try {
						this.tipList = new ArrayList<RetryTask>();
						// Fixed list of the four conditions; the single-quoted JSON strings are
						// accepted by the lenient org.json parser.
						String conditionsJson = "[{'flag_id':'13', 'info':'无不良诚信记录'},{'flag_id':'1', 'info':'前20日日均资产不少于50万元'},{'flag_id':'3', 'info':'港股通测评得分达70'},{'flag_id':'2', 'info':'风险等级在C4积极型及以上'}]";
						JSONArray array = new JSONArray(conditionsJson);
						for (int i = 0; i < array.length(); i++) {
							RetryTask task = new RetryTask();
							JSONObject condition = array.getJSONObject(i);
							task.info = condition.getString("info");
							boolean matched = false;
							// Each parsed row holds the flag id at index 0, the status at index 1
							// and an optional detail at index 2. Every row is scanned, so if two
							// rows share a flag id the later one sets the status.
							for (int j = 0; j < info.length; j++) {
								if (info[j][0].equals(condition.getString("flag_id"))) {
									task.status = info[j][1];
									task.flagId = info[j][0];
									if (info[j].length >= 3) {
										task.detail = info[j][2];
									} else {
										task.detail = "";
									}
									matched = true;
								}
								// Flag 8 is not one of the four listed conditions. It only clears
								// riskOk, which each account load first sets back to true.
								if (info[j][0].equals("8") && info[j][1].equals("0")) {
									this.riskOk = false;
								}

							}
							// A condition absent from 6202 counts as unmet, and its detail stays
							// null.
							if (!matched) {
								task.status = "0";
								task.flagId = condition.getString("flag_id");
							}
							// Only the test-score condition (flag 3) and the risk-level condition
							// (flag 2) get a test button, and only when unmet; for example a row
							// {"3","0"} gives status "0" and hasAction true.
							if (condition.getString("flag_id").equals("3") || condition.getString("flag_id").equals("2")) {
								if (task.status.equals("0")) {
									task.hasAction = true;
								} else {
									task.hasAction = false;
								}
							} else {
								task.hasAction = false;
							}

							this.tipList.add(task);
						}
						// The tips appear only when RiskEvaluationNew.evaluationFlag is 0. The same flag
						// decides whether onClick runs the checks.
						if (RiskEvaluationNew.evaluationFlag == 0) {
							this.showTips(tipList);
						}
					} catch (JSONException e) {
					}

				} else if (request == this.signRequest) {
					// An empty reply changes nothing, not even signInfo.
					if (reply.getCount() > 0) {
						if (reply.rows != null && reply.rows.length == 1) {
							this.signInfo = reply.rows[0];
						}
						// Both values were stored as autoboxed booleans by sendSignRequest.
						boolean cancel = (Boolean) request.getExtra();
						boolean showDialog = (Boolean) request.getData();

						// Three outcomes are possible. A cancel request opens the electronic
						// signature agreement. A request without showDialog sends the 12380 confirmation at
						// once. Anything else opens the protocol signing screen.
						if (cancel) {
							this.showSignDialog(this.signInfo, true);
						} else if (!showDialog) {
							// Fields 1864 and 1800 of the 12376 reply are passed on unchanged in
							// the 12380 request, together with the market and account of the
							// single account row and 1026 set to 1.
							String contractId = Functions.nullToEmpty(reply.getValue(0, "1864"));
							String str1800 = reply.getValue(0, "1800");
							String apiKey = str1800 != null ? str1800 : "";

							RequestPacket data = TradeManager.newRequest("12380");
							data.params.put("1026", String.valueOf(1));
							data.params.put("1864", contractId);
							data.params.put("1021", this.accounts.get(0).market);

							data.params.put("1019", this.accounts.get(0).account);
							data.params.put("1800", apiKey);
							DataPacket[] packets = { new DataPacket(data.build()) };
							this.confirmRequest = new ValidationRequest(packets);
							this.registRequestListener(this.confirmRequest);
							this.sendRequest(this.confirmRequest, true);

						} else {
							this.showSignDialog(this.signInfo, false);
						}
					}

				} else if (request == this.confirmRequest) {
					if (!reply.isSuccess()) {
						promptTrade(reply.getErrorMessage());
					} else {
						// Dismissing the message reloads the accounts, so the row shows the new
						// opened or cancelled status.
						String message = Functions.nullToEmpty(reply.getValue(0, "1208"));
						this.showMessage(message, new BaseDialog.DialogListener() {
							@Override
							public void onListener() {
								reloadAccounts(GgtAuthorityActivity.this);
							}
						});

					}
				}

			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		this.setContentView(R.layout.ggt_authority_activity);
		this.header = (DzhHeader) this.findViewById(R.id.header);
		this.header.setListeners(this, this);
		this.contentLayout = (LinearLayout) this.findViewById(R.id.llContent);
		this.accountLayout = (LinearLayout) this.findViewById(R.id.llAccount);
		this.tipsLayout = (LinearLayout) findViewById(R.id.llTips);
		this.tipContentLayout = (LinearLayout) findViewById(R.id.llTipContent);
		this.conditionLayout = (LinearLayout) findViewById(R.id.ll_Condition);
		this.confim = (Button) findViewById(R.id.btn_confirm);
		this.cancel = (Button) findViewById(R.id.btn_cancel);
		// Kept hidden until the first account reply fills in the rows.
		this.contentLayout.setVisibility(View.INVISIBLE);
		// Requires the extras bundle that start() supplies.
		type = this.getIntent().getExtras().getInt("type");
		confim.setOnClickListener(this);
		cancel.setOnClickListener(this);
		this.header = (DzhHeader) this.findViewById(R.id.header);
		this.header.setListeners(this, this);
		if (AppConfig.getBrokerId() == 8650) {
			cancel.setVisibility(View.GONE);
		}
		// The first 12876 query; all later steps depend on its reply.
		this.loadAccounts();
	}

	@Override
	public void onTimeout() {
		promptTrade("网络或接口异常，适当性检查中断");
	}

	/**
	 * 返回的处理，主要是测过了评分再测和测评后的数据刷新
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 restarts the suitability flow with the same arguments that confirm uses,
		// which requires a loaded account row. Any other result reloads the accounts so new test
		// scores show in the tips.
		if (resultCode == 2) {

			if (AppConfig.isAppropriatenessEnabled()) {
				SuitabilityFlow.getAltInstance().clearState();
				if (type == 0) {
					SuitabilityFlow.getAltInstance().start(this, this, null,
							accounts.get(0).market, accounts.get(0).account,
							"23", "14", "3");
				} else {
					SuitabilityFlow.getAltInstance().start(this, this, null,
							accounts.get(0).market, accounts.get(0).account,
							"23", "15", "3");
				}
			}
		} else {
			// 测试完成，再次发起查询
			this.getLoadingDialog().show();
			this.loadAccounts();
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_confirm) {
			// Stays true only when the account is unopened and, while evaluationFlag is 0, every
			// listed condition is met.
			boolean allRiskOk = true;
			if (this.accounts != null) {
				String status = this.accounts.get(0).status;
				// The tips are checked in tipList order and the first unmet one stops the loop;
				// for example, with flags 1 and 3 both unmet, only the asset message appears
				// because flag 1 comes before flag 3.
				if (status.equals("0")) {
					if (RiskEvaluationNew.evaluationFlag == 0) {
						for (RetryTask it : this.tipList) {
							if (it.flagId.equals("1") && it.status.equals("0")) {
								promptTrade("您的资产不达标，无法开通!");
								allRiskOk = false;
								break;
							}
							if (it.flagId.equals("13") && it.status.equals("0")) {
								promptTrade("您存在不良诚信记录，无法开通此业务!");
								allRiskOk = false;
								break;
							}
							if (it.flagId.equals("3") && it.status.equals("0")) {
								promptTrade("您港股通测评分数不达标，请重新测评！");
								allRiskOk = false;
								break;
							}
							if (it.flagId.equals("2") && it.status.equals("0")) {
								promptTrade("您风险等级不达标，请重新测评！");
								allRiskOk = false;
								break;
							}
						}
					}
				} else {
					promptTrade("您已开通此权限!");
					allRiskOk = false;
				}
			} else {
				// Confirm does nothing before the first account reply has arrived.
				allRiskOk = false;
			}
			if (!allRiskOk) {
				return;
			}
			// When evaluationFlag is nonzero, the suitability flow is skipped and the sign query
			// opens the protocol signing screen directly.
			if (RiskEvaluationNew.evaluationFlag != 0) {
				this.sendSignRequest(false, true);
			} else {
				// A cleared riskOk sends a cancel-type sign query, whose reply opens the
				// electronic signature agreement. If riskOk holds and suitability checks are
				// disabled, confirm does nothing further.
				if (!riskOk) {
					this.sendSignRequest(true, false);
				} else if (AppConfig.isAppropriatenessEnabled()) {
					SuitabilityFlow.getAltInstance().clearState();
					if (type == 0) {
						SuitabilityFlow.getAltInstance().start(this, this, null,
								accounts.get(0).market, accounts.get(0).account,
								"23", "14", "3");
					} else {
						SuitabilityFlow.getAltInstance().start(this, this, null,
								accounts.get(0).market, accounts.get(0).account,
								"23", "15", "3");
					}
				}
			}

		} else if (i == R.id.btn_cancel) {
			if (this.accounts == null) {
				return;
			}
			// Cancelling only applies to an opened account, so status "0" stops with a prompt.
			String status = this.accounts.get(0).status;
			if (status.equals("0")) {
				promptTrade("您尚未开通此权限，请先开通！");
				return;
			}

			// Answering "是" sends a sign query with showDialog false, so its reply goes straight
			// to the 12380 confirmation.
			this.promptTrade("提示", type == 0 ? "是否注销沪港通通权限" : "是否注销深港通通权限",
					"是", "否", new BaseDialog.DialogListener() {
						@Override
						public void onListener() {
							requestSignFor(GgtAuthorityActivity.this, false, false);
						}
					}, null, null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Advances the suitability flow only when this screen is the flow's callback and the flow
		// is in the middle of navigating, which happens on return from a step the flow launched.
		if (AppConfig.isAppropriatenessEnabled()
				&& this == SuitabilityFlow.getAltInstance().callback
				&& SuitabilityFlow.getAltInstance().isNavigating) {
			SuitabilityFlow.getAltInstance().proceedNextStep();
		}
	}

	/**
	 * Replacing accountRequest means only the newest 12876 reply is handled as an account reply;
	 * an older reply matches no field and is ignored after the generic checks.
	 */
	public final void loadAccounts() {
		RequestPacket data = TradeManager.newRequest("12876");
		data.params.put("6738", String.valueOf(type));
		data.params.put("2315", "3");

		DataPacket[] packets = { new DataPacket(data.build()) };
		accountRequest = new ValidationRequest(packets);
		this.registRequestListener(accountRequest);
		this.sendRequest(accountRequest, true);
	}

	public final void sendSignRequest(boolean cancel, boolean showDialog) {
		// The operation code is "0" for a cancel-type query, "4" for type 0 and "9" for type 1,
		// and stays empty for any other type.
		String operation = "";
		if (cancel) {
			operation = "0";
		} else {
			if (type == 0) {
				operation = "4";
			} else if (type == 1) {
				operation = "9";
			}
		}
		RequestPacket data = TradeManager.newRequest("12376");
		data.params.put("1026", operation);
		DataPacket[] packets = { new DataPacket(data.build()) };
		signRequest = new ValidationRequest(packets);
		// handleResponse reads these two flags back to choose between the agreement, the 12380
		// confirmation and the protocol screen.
		signRequest.extra = cancel;
		this.registRequestListener(signRequest);
		signRequest.data = showDialog;
		this.sendRequest(signRequest, true);
	}

	/**
	 * Supplies the "type" extra that init reads; calling init's getExtras without it would fail.
	 */
	public static void start(Context activity, int type) {
		Intent i = new Intent(activity, GgtAuthorityActivity.class);
		Bundle b = new Bundle();
		b.putInt("type", type);
		i.putExtras(b);
		activity.startActivity(i);
	}

	public final void showTips(ArrayList<RetryTask> tips) {
		// Old tip rows are removed so each account reply shows a single set of conditions.
		tipContentLayout.removeAllViews();
		ImageView[] im = new ImageView[tips.size()];
		ImageView[] imgDetail = new ImageView[tips.size()];
		TextView[] tip = new TextView[tips.size()];
		Button[] test = new Button[tips.size()];
		for (int i = 0; i < tips.size(); i++) {
			final RetryTask tipTask = tips.get(i);
			final View itemView = this.getLayoutInflater().inflate(R.layout.ggt_authority_tip_item, null);

			tip[i] = (TextView) itemView.findViewById(R.id.tv_tips);
			tip[i].setText(tips.get(i).info);

			test[i] = (Button) itemView.findViewById(R.id.btn_test);

			// Flag 2 opens RiskAbilityQuery. Flag 3 opens ApproriatenessTest with category 3 for
			// type 0 and 4 otherwise, using request code 0 so that onActivityResult reloads the
			// screen afterwards.
			if (tipTask.hasAction) {
				test[i].setVisibility(View.VISIBLE);
				test[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (tipTask.flagId.equals("2")) {
							startActivity(RiskAbilityQuery.class);
						} else {
							Bundle bundle = new Bundle();
							if (type == 0) {

								bundle.putInt("category", 3);

							} else {
								bundle.putInt("category", 4);
							}
							bundle.putBoolean("isnewggtopen", true);
							Intent intent = new Intent();
							intent.setClass(GgtAuthorityActivity.this,
									ApproriatenessTest.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);
						}
					}
				});
			} else {
				test[i].setVisibility(View.GONE);
			}
			im[i] = (ImageView) itemView.findViewById(R.id.img);
			imgDetail[i] = (ImageView) itemView.findViewById(R.id.img_detail);
			// An unmet condition gets the disfit icon and, except for flag 2, a detail icon that
			// shows its detail text, which is null for conditions absent from 6202.
			if ("0".equals((tips.get(i)).status)) {
				im[i].setImageResource(R.drawable.disfit);
				if (!tipTask.flagId.equals("2")) {
					imgDetail[i].setVisibility(View.VISIBLE);
					imgDetail[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							promptTrade("系统提示", tipTask.detail, null, null, null, null, null);
						}
					});
				} else {
					imgDetail[i].setVisibility(View.GONE);
				}
			} else {
				im[i].setImageResource(R.drawable.fit);
				imgDetail[i].setVisibility(View.GONE);
			}
			// The last row hides its bottom line.
			if (tips.size() - 1 == i) {
				itemView.findViewById(R.id.line).setVisibility(View.GONE);
			}
			this.tipContentLayout.addView(itemView);

		}
		this.conditionLayout.setVisibility(View.VISIBLE);
		this.tipsLayout.setVisibility(View.VISIBLE);
		this.tipContentLayout.setVisibility(View.VISIBLE);
	}

	public final void showSignDialog(Hashtable<String, String> info, boolean newsign) {
		// Field 1863 equal to "1" means already signed, and 1871 equal to "0" forbids signing;
		// either stops before any screen opens.
		String signed = Functions.nullToEmpty(info.get("1863"));
		if (signed.equals("1")) {
			this.promptTrade("\t\t已签署");
			return;
		}
		String str1871 = info.get("1871");
		if (str1871 == null) {
			str1871 = "";
		}
		if (str1871.equals("0")) {
			this.promptTrade("不允许签约");
			return;
		}
		// Missing fields become empty strings so the signing screen always receives every key.
		String str1021 = info.get("1021");
		String accountType = str1021 == null ? "" : str1021;
		String str1819 = info.get("1819");
		String signType = str1819 == null ? "" : str1819;
		String str1090 = info.get("1090");
		String fundCode = str1090 == null ? "" : str1090;
		String str1115 = info.get("1115");
		String fundCompany = str1115 == null ? "" : str1115;
		String str1864 = info.get("1864");
		String protocolContent = str1864 == null ? "" : str1864;
		String str1865 = info.get("1865");
		String promptText = str1865 == null ? "" : str1865;
		String str1867 = info.get("1867");
		String document = str1867 == null ? "" : str1867;
		String str1800 = info.get("1800");
		String apiKey = str1800 != null ? str1800 : "";

		Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "id_fundcode", fundCode);
		bundle.putString("id_fundcompany", fundCompany);
		bundle.putString("id_document", document);
		bundle.putString("id_callARG", apiKey);
		bundle.putString("id_protocol", protocolContent);
		bundle.putString("id_prompttext", promptText);
		bundle.putString("id_signtype", signType);
		bundle.putString("id_accounttype", accountType);
		bundle.putInt("sh_sz_type", type);
		// newsign chooses the electronic signature agreement; otherwise the protocol title follows
		// type, with 1 meaning 深港通 and every other value 沪港通.
		if (newsign) {
			bundle.putString("name_Mark", "电子签名约定书");

			bundle.putBoolean("iselectric", true);
		} else {
			if (!TextUtils.isEmpty(signCode)) {
				bundle.putString("str6225", signCode);
			}
			if (this.type == 1) {

				bundle.putString("name_Mark", "深港通协议签署");
			} else {

				bundle.putString("name_Mark", "沪港通协议签署");
			}
		}
		bundle.putBoolean("isnewggtopen", true);

		Intent signIntent = new Intent(this, GalviLiaElectronSignForGuohai.class);
		signIntent.putExtras(bundle);
		// Request code 0 routes the signing screen's result to onActivityResult, where result code
		// 2 restarts the suitability flow and any other code reloads.
		startActivityForResult(signIntent, 0);
	}
}
