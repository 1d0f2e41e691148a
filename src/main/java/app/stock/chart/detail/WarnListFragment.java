/*
 * Shows the user's price warnings from the AppConfig instance and keeps them in sync with the
 * server through packets with code 3001. requestWarnList sends sub-command 347 when the view is
 * created and on resume and show. handleResponse maps the JSON reply into WarningItem objects,
 * refills config.warnList and refreshes the adapter. Codes of items that fail isWarningValid are
 * sent with sub-command 341, and a successful 341 reply loads the list again. The adapter reads
 * config.warnList live and toggles per-row delete icons in edit mode. Item taps route the item's
 * name, code and index to the add-warning screen.
 */
package app.stock.chart.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ads.AppSettings2;
import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.format.AppConfig;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.melnero.ui.model.stock.JsonWarnVo;
import com.android.melnero.ui.screen.stock.AddWarningActivity;
import com.android.melnero.ui.screen.stock.MessageWarnScreen;
import com.android.melnero.ui.screen.stock.MessageWarnScreenActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 预警界面
 */
public class WarnListFragment extends BaseStockPage implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 编辑按钮
	public Button editButton;

	// 消息列表
	public ListView listView;

	// 数据表适配器
	public WarnListAdapter adapter;

	public View rootView;

	/**
	 * Set from AppConfig.getInstance() in onCreateView. It holds the warnList the adapter shows
	 * and the warnSyncKey that is sent with each request and overwritten by each reply, so it must
	 * be set before any request or response.
	 */
	public AppConfig config;

	// 预警都有哪些类型
	public String[] labels = null;
	public View addButton;
	/**
	 * Set to the single code of the tapped row just before the delete confirm dialog opens.
	 */
	public String[] deleteCodes = null;

	/**
	 * The last list and add requests, each registered with this page before sending so its reply
	 * reaches handleResponse.
	 */
	public ScreenRequest loadRequest = null;
	public ScreenRequest addRequest = null;

	/**
	 * Any exception while parsing, including reads past the end or bad JSON, is swallowed by the
	 * catch below, and handling stops there.
	 */
	@Override
	public void handleResponse(Requestable request, Response response) {
		if (response instanceof Packet) {
			Packet p = (Packet) response;
			if (p.payload != null && p.payload.data != null) {
				if (p.payload.code == 3001) {
					try {
						PacketReader reader = new PacketReader(p.payload.data);
						// The first signed byte selects the reply form. Only 2 carries
						// sub-packets; 0, 1 and other values are read and dropped.
						int mRet = reader.readSignedByte();
						Functions.log("=======COMM_WARNING  flag=window" + mRet);
						boolean bDone = false;
						int command;
						switch (mRet) {
						case 0:
							break;
						case 1:
							break;
						case 2:
							// 依次读取子包, 遇到未知命令时结束
							while (!bDone) {
								// Each sub-packet starts with three shorts (command, version,
								// payload size) and an int that replaces config.warnSyncKey, so
								// the key from the last sub-packet read is the one kept. Any
								// command other than 341 or 347 ends the loop.
								command = reader.readShort();
								int subPacketVersion = reader.readShort();
								int subPayloadSize = reader.readShort();
								this.config.warnSyncKey = reader.readInt();
								switch (command) {
								// Reply to requestAddWarnings: 0 reloads the list, and 1 is
								// followed by an int and a message that is shown as a toast.
								case 341: {
									int replySuccess = reader.readSignedByte();
									if (replySuccess == 0) {// 成功
										requestWarnList();
									} else if (replySuccess == 1) {// 加载失败
										reader.readInt();
										String msg = reader.readString();
										showShortToast(msg);
									} else {
										break;
									}
								}
									break;
								// Reply to requestWarnList. On 0 a JSON string follows; on 1 an
								// int and an error message follow.
								case 347: {
									int replySuccess = reader.readSignedByte();
									if (replySuccess == 0) {// 成功
										String jsonStr = reader.readString();
										// The text is parsed into a JSONObject and printed back
										// before Gson maps it, so malformed JSON throws here and
										// ends in the catch.
										JSONObject jObj = new JSONObject(jsonStr);
										com.google.gson.Gson mapper = new com.google.gson.Gson();
										JsonWarnVo.CurrentWarnResponse mSResponse = mapper.fromJson(jObj.toString(), JsonWarnVo.CurrentWarnResponse.class);
										// A null response or a null StkLists returns at once and
										// leaves the current list as it was.
										if (mSResponse == null) {
											return;
										}
										if (mSResponse.StkLists == null 
												|| mSResponse.StkLists.size() < 0) {
											return;
										}
										int count = mSResponse.StkLists.size();
										
										if (config.warnList == null) {
											this.config.warnList = new ArrayList<WarningItem>();
										}
										// The list is emptied and the adapter refreshed before
										// refilling, and each accepted item triggers another
										// refresh.
										this.config.warnList.clear();
										notifyDataChanged();
										ArrayList<String> list = new ArrayList<String>();
										for (int i = 0; i < count; i++) {

											// Fields come from the short JSON keys. VA fills the
											// day increase, day fall and hand-over numbers as well
											// as VA itself, and the landmine value is set to 0.
											WarningItem item = new WarningItem();
											JsonWarnVo.CurrentWarnVo vo = mSResponse.StkLists.get(i);
											item.setmWarningCode(vo.SC);
											item.setmWarningName(vo.SN);
											item.setmOverPrice(vo.PG);
											item.setmBelowPrice(vo.PS);
											item.setmDayIncrease(vo.Inc);
											item.setmDayIncreaseNum(vo.VA);
											item.setmDayFall(vo.Dec);
											item.setmDayFallNum(vo.VA);
											item.setmDayHandOver(vo.Exc);
											item.setmDayHandOverNum(vo.VA);
											item.setmDayLandMine(0);
											item.setmDecimalNum(vo.Pre);
											item.setMfiveMinIncrease(vo.HS);
											item.setMfiveMinFall(vo.FS);
											item.setVA(vo.VA);
											// Valid items join the shown list. The codes of
											// invalid items are gathered to be sent back with
											// sub-command 341.
											if (item.isWarningValid()) {
												config.getWarnList().add(item);
												notifyDataChanged();
											} else {
												list.add(item.getmWarningCode());
											}
										}

										// Example: two invalid codes give a two-element array and
										// one 341 request, whose success reply then calls
										// requestWarnList again.
										if (list.size() > 0) {
											String[] code = new String[list.size()];
											for (int j = 0; j < list.size(); j++) {
												code[j] = list.get(j);
											}
											requestAddWarnings(code);
										}
									} else if (replySuccess == 1) {// 加载失败
										reader.readInt();
										String msg = reader.readString();
										showShortToast(msg);
									}
								}

									break;
								default:
									bDone = true;
									break;
								}
							}
							break;
						default:
							break;
						}
						// Reached only when parsing finishes without an exception or an early
						// return.
						reader.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * The add button opens stock search with searchType 1 and a slide-left transition. The edit
	 * button flips the adapter's editMode, swaps the label between 编辑 and 保存, and redraws so the
	 * delete icons show or hide.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.add_warn_set) {// 增加预警
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchStockScreen.class);

			Bundle bundle = new Bundle();
			bundle.putInt("searchType", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (id == R.id.edit) {// 编辑
			if (adapter.editMode == true) {// 保存
				adapter.editMode = false;
				editButton.setText("编辑");
			} else {// 编辑
				adapter.editMode = true;
				editButton.setText("保存");
			}
			notifyDataChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.message_warn_fragment, null);
		this.rootView = rootView;
		this.editButton = (Button) rootView.findViewById(R.id.edit);
		this.listView = (ListView) rootView.findViewById(R.id.message_warn_listview);
		this.addButton = rootView.findViewById(R.id.add_warn_set);

		config = AppConfig.getInstance();

		// 预警都有哪些类型
		labels = this.getResources().getStringArray(R.array.message_warning_set);
		// getView and onItemClick call size() on warnList without a null check, so the list is
		// made non-null here.
		if (AppConfig.getInstance().getWarnList() == null) {
			AppConfig.getInstance().warnList = new ArrayList<WarningItem>();
		}
		editButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		// The add button is only made visible when the host is MessageWarnScreenActivity.
		if (getActivity() != null && getActivity() instanceof MessageWarnScreenActivity) {
			addButton.setVisibility(View.VISIBLE);
		}

		// The adapter is created before the request so that a reply's notifyDataChanged finds it.
		adapter = new WarnListAdapter();

		requestWarnList();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 设置主题
		changeLookFace(mLookFace);

		return this.rootView;
	}

	/**
	 * Positions outside warnList are ignored. Under MessageWarnScreenActivity the tap opens
	 * AddWarningActivity with screenId 8002, name, code and index. Under MessageWarnScreen the
	 * same extras go onto the host's own intent and tab 0 is selected. Other hosts do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (position >= config.getWarnList().size()) {
			return;
		}

		if (getActivity() instanceof MessageWarnScreenActivity) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AddWarningActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("screenId", 8002);
			bundle.putString("name", ((WarningItem) config.getWarnList().get(position)).getmWarningName());
			bundle.putString("code", ((WarningItem) config.getWarnList().get(position)).getmWarningCode());
			bundle.putInt("index", position);
			WarningItem itm = (WarningItem) config.getWarnList().get(position);
			intent.putExtras(bundle);

			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (getActivity() instanceof MessageWarnScreen) {

			Intent intent = getActivity().getIntent();

			Bundle bundle = CommonHelper.intBundle("screenId", 8002);
			bundle.putString("name", ((WarningItem) config.getWarnList().get(position)).getmWarningName());
			bundle.putString("code", ((WarningItem) config.getWarnList().get(position)).getmWarningCode());
			bundle.putInt("index", position);

			WarningItem itm = (WarningItem) config.getWarnList().get(position);

			intent.putExtras(bundle);

			((MessageWarnScreen) getActivity()).selectTab(0);

		}
	}

	/**
	 * Reloads the list each time the page resumes. Exceptions from building or sending the request
	 * are swallowed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			requestWarnList();
		} catch (Exception e) {
		}
	}

	/**
	 * Reloads the list each time the page is shown, with the same swallowed exceptions as
	 * onResume.
	 */
	@Override
	public void show() {
		super.show();
		try {
			requestWarnList();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads config.warnList directly rather than a copy, so every change to that list must be
	 * followed by notifyDataChanged.
	 */
	public class WarnListAdapter extends BaseAdapter {

		// 是否为编辑状态
		public boolean editMode = false;

		@Override
		public int getCount() {
			if (config.getWarnList() != null && !config.getWarnList().isEmpty()) {
				return config.getWarnList().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int index) {
			// On a non-empty list, an index out of range throws instead of returning null.
			if (config.getWarnList() != null && !config.getWarnList().isEmpty()) {
				return config.getWarnList().get(index);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a new row is inflated and its views looked up once, and a
		 * recycled row reuses the holder stored in its tag.
		 */
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			ItemViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_warn_listitem, null);
				holder = new ItemViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.codeView = (TextView) convertView.findViewById(R.id.code);
				// The eight condition text views are found by resource name, built by
				// CommonHelper.concatStringInt from the prefix message_warn_listitem_tv and the
				// slot number, and looked up with getIdentifier.
				for (int i = 0; i < holder.priceViews.length; i++) {
					int resID = getResources().getIdentifier(CommonHelper.concatStringInt("message_warn_listitem_tv", i), "id", getActivity().getPackageName());
					holder.priceViews[i] = (TextView) convertView.findViewById(resID);
				}
				holder.deleteView = (ImageView) convertView.findViewById(R.id.message_warnlist_btn);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			// If the index is past the list, the row is returned as given, without rebinding.
			if (index < config.getWarnList().size()) {
				WarningItem itm = (WarningItem) config.getWarnList().get(index);

				holder.nameView.setText(itm.getmWarningName());
				holder.codeView.setText(Functions.stripMarketPrefix(itm.getmWarningCode()));
				int decimalNum = itm.getmDecimalNum();
				// Only conditions with a value of 0 or more are shown, packed into the top slots
				// in order. Prices use the item's decimal count and percentages use 2 decimals.
				// Example: over price and day fall set, the rest negative, gives slot 0 labels[0]
				// and slot 1 labels[3].
				int priceIndex = 0;
				if (itm.getmOverPrice() >= 0) {
					holder.priceViews[priceIndex]
							.setText(Html.fromHtml(labels[0] + "<font color='#e30000'>" + PriceFormat.formatDecimal(itm.getmOverPrice(), decimalNum) + "</font>" + "元"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				if (itm.getmBelowPrice() >= 0) {
					holder.priceViews[priceIndex]
							.setText(Html.fromHtml(labels[1] + "<font color='#4caa28'>" + PriceFormat.formatDecimal(itm.getmBelowPrice(), decimalNum) + "</font>" + "元"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				if (itm.getmDayIncrease() >= 0) {
					holder.priceViews[priceIndex].setText(Html.fromHtml(labels[2] + "<font color='#e30000'>" + PriceFormat.formatDecimal(itm.getmDayIncrease(), 2) + "%</font>"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				if (itm.getmDayFall() >= 0) {
					holder.priceViews[priceIndex].setText(Html.fromHtml(labels[3] + "<font color='#4caa28'>" + PriceFormat.formatDecimal(itm.getmDayFall(), 2) + "%</font>"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				if (itm.getMfiveMinIncrease() >= 0) {
					holder.priceViews[priceIndex].setText(Html.fromHtml(labels[4] + "<font color='#e30000'>" + PriceFormat.formatDecimal(itm.getMfiveMinIncrease(), 2) + "%</font>"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				if (itm.getMfiveMinFall() >= 0) {
					holder.priceViews[priceIndex].setText(Html.fromHtml(labels[5] + "<font color='#4caa28'>" + PriceFormat.formatDecimal(itm.getMfiveMinFall(), 2) + "%</font>"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				if (itm.getmDayHandOver() >= 0) {
					holder.priceViews[priceIndex].setText(Html.fromHtml(labels[6] + "<font color='#e30000'>" + PriceFormat.formatDecimal(itm.getmDayHandOver(), 2) + "%</font>"));
					holder.priceViews[priceIndex].setVisibility(View.VISIBLE);
					priceIndex++;
				}

				// 隐藏不需要的
				for (int i = priceIndex; i < holder.priceViews.length; i++) {
					holder.priceViews[i].setVisibility(View.GONE);
				}

				if (editMode) {
					holder.deleteView.setVisibility(View.VISIBLE);
				} else {
					holder.deleteView.setVisibility(View.GONE);
				}

				// The listener is reset on every bind and captures this row's code, so a recycled
				// row deletes its current item.
				final String code = itm.getmWarningCode();
				holder.deleteView.setOnClickListener(new View.OnClickListener() {// 删除

							@Override
							public void onClick(View v) {
								deleteCodes = new String[] { code };
								showDeleteWaringset();
							}
						});
			}
			return convertView;
		}

		/**
		 * Holds one row's views. The eight price slots match the eight resource ids looked up in
		 * getView.
		 */
		public class ItemViewHolder {
			public TextView nameView;
			public TextView codeView;
			public TextView[] priceViews = new TextView[8];
			public ImageView deleteView;

		}
	}

	/**
	 * 加载预警列表
	 */
	public void requestWarnList() {
		// Wraps sub-packet 347 (account level byte, the constant 21 and the phone id) in a 3001
		// packet embedded with config.warnSyncKey, so config must be set first.
		PacketWriter writer = CommonHelper.createRWithValue(3001, 2);
		PacketWriter subPack = new PacketWriter(347);
		subPack.writeByte(CommonHelper.setUserNameAndGet(subPack).getAccountLevel());
		subPack.writeByte(21);
		subPack.writeInt(AppSettings2.getInstance().getCurrentPhoneId());

		writer.embedPacket(subPack, 1, config.warnSyncKey);

		// Registering the request before sending it routes the reply to handleResponse.
		loadRequest = new ScreenRequest(writer);
		registRequestListener(loadRequest);
		sendRequest(loadRequest);
	}

	/**
	 * Builds the same layout as requestWarnList but with sub-command 341 and the code array
	 * appended. A null or empty array sends nothing.
	 */
	public void requestAddWarnings(String[] code) {

		if (code == null || code.length == 0) {
			return;
		}

		PacketWriter writer = CommonHelper.createRWithValue(3001, 2);
		PacketWriter subPack = new PacketWriter(341);
		subPack.writeByte(CommonHelper.setUserNameAndGet(subPack).getAccountLevel());
		subPack.writeByte(21);
		subPack.writeInt(AppSettings2.getInstance().getCurrentPhoneId());

		subPack.writeStringArray(code);

		writer.embedPacket(subPack, 1, AppConfig.getInstance().warnSyncKey);

		addRequest = new ScreenRequest(writer);
		registRequestListener(addRequest);
		sendRequest(addRequest);
	}

	/**
	 * 删除预警确认框
	 */
	private void showDeleteWaringset() {
		// Confirm and cancel go to DialogConfirmListener and DialogDismissListener2, each given
		// this fragment.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.delete_this_warnset).setPositiveButton(R.string.confirm, new DialogConfirmListener(this))
				.setNegativeButton(R.string.cancel, new DialogDismissListener2(this)).create().show();
	}

	public void notifyDataChanged() {
		// Does nothing until onCreateView has made the adapter, so data changes before then only
		// update the list.
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
	}

}
