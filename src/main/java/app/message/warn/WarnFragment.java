/*
 * Shows one category of stored push messages, chosen by the "type" argument (0 price warnings, 1
 * self-selected stock messages, 10 new-stock messages), in a list with an empty-state image.
 * refreshList reads the matching list from the local store and WarnAdapter renders whichever list
 * matches type. onCreateView first shows what is already stored, then sends a 3001 request that
 * embeds a 518 message query. handleResponse parses the reply's JSON messages, saves any not found
 * among recent stored ones through AppContext, and calls refreshList again so new rows appear.
 */
package app.message.warn;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.format.AppConfig;
import app.trade.packet.TradeManager;
import app.trade.history.query.LazyLoadFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.MessageListView;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class WarnFragment extends LazyLoadFragment {

	// 消息类型
	public int type;
	/**
	 * Both formats use the device's default zone and are shared by every row, turning a message's
	 * millisecond time into a separate day line and hour:minute line.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public AppContext dataManager = AppContext.getInstance();
	public LocalDataStore dbHelper = LocalDataStore.getInstance();

	/**
	 * Only the list matching type is ever displayed, but handleResponse also overwrites these
	 * fields with full store reads while checking for duplicates; the refreshList call that
	 * follows replaces them again.
	 */
	public List<AppContext.WarnMessage> stockWarns = new ArrayList<AppContext.WarnMessage>();
	public List<AppContext.TemplateMessage> selfSelectMsgs = new ArrayList<AppContext.TemplateMessage>();
	public List<AppContext.TemplateMessage> newStockMsgs = new ArrayList<AppContext.TemplateMessage>();

	/**
	 * Set in onCreateView and used by getView, so rows can only be built after the view has been
	 * created.
	 */
	public LayoutInflater inflater;
	public MessageListView listView;
	public WarnAdapter adapter;

	public ImageView emptyImage;

	/**
	 * 刷新数据并更新UI
	 */
	public final void refreshList() {
		// When no one is logged in, the list is hidden whatever data it holds, and the store is
		// not read at all.
		if (!TradeManager.isLoggedIn()) {
			// 隐藏列表
			listView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		} else {
			//刷新数据
			switch (type) {
			case 0: {
				// 按当前手机号从预警表中按时间倒序读取
				String phone = AppConfig.mobiles[0];
				ArrayList<AppContext.WarnMessage> list = new ArrayList<AppContext.WarnMessage>();
				// Held under the store's lock, as its own methods are, so no other thread swaps this cursor.
				synchronized (dbHelper) {
					// The query result is kept in the store's shared database and cursor fields
					// because the loop reads through dbHelper.cursor; the finally block below
					// releases both.
					dbHelper.database = dbHelper.getReadableDb();
					try {
						Cursor cursor = dbHelper.database.query("push_warn_table", null, "phone = ?", new String[] { phone }, null, null, "warn_time DESC");
						dbHelper.cursor = cursor;
						if (cursor != null) {
							// On an empty result moveToFirst returns false, so the loop never runs
							// and the list stays empty.
							for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = dbHelper.cursor.moveToNext()) {
								AppContext.WarnMessage message = new AppContext.WarnMessage();
								// Columns are read by position 1 to 5, so column 0 is never read;
								// the time column is stored as text, and a non-numeric value
								// throws out of refreshList after the finally block has closed the
								// cursor.
								message.id = dbHelper.cursor.getInt(1);
								message.stockName = dbHelper.cursor.getString(2);
								message.stockCode = dbHelper.cursor.getString(3);
								message.content = dbHelper.cursor.getString(4);
								message.time = Long.parseLong(dbHelper.cursor.getString(5));
								try {
									// If the phone column lookup or read fails, this message keeps
									// an empty phone instead of the whole read being abandoned.
									int columnIndex = dbHelper.cursor.getColumnIndex("phone");
									message.phone = dbHelper.cursor.getString(columnIndex);
								} catch (Exception e) {
									message.phone = "";
								}
								list.add(message);
							}
						}
					} finally {
						// Runs even when parsing throws, so the cursor is closed and the shared
						// field cleared before the database is closed.
						if (dbHelper.cursor != null) {
							dbHelper.cursor.close();
							dbHelper.cursor = null;
						}
						dbHelper.closeCursorAndDatabase();
					}
				}
				// The field is replaced only after the whole read succeeds; if the read throws,
				// the previous stockWarns stays in place.
				stockWarns = list;
				dbHelper.closeCursorAndDatabase();
				break;
			}
			case 1:
				// Fragment type 1 reads store template type 0, while type 10 reads template type
				// 10.
				selfSelectMsgs = dbHelper.getTemplatesByTypeAndPhone(0, AppConfig.mobiles[0]);
				dbHelper.closeCursorAndDatabase();
				break;
			case 10:
				newStockMsgs = dbHelper.getTemplatesByTypeAndPhone(10, AppConfig.mobiles[0]);
				dbHelper.closeCursorAndDatabase();
				break;
			default:
				break;
			}
			//判断有无数据
			boolean hasData = true;
			switch (type) {
			case 0:
				if (stockWarns == null || stockWarns.size() == 0) {
					hasData = false;
				}
				break;
			case 1:
				if (selfSelectMsgs == null || selfSelectMsgs.size() == 0) {
					hasData = false;
				}
				break;
			case 10:
				if (newStockMsgs == null || newStockMsgs.size() == 0) {
					hasData = false;
				}
				break;
			}
			if (hasData) {
				emptyImage.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Makes the adapter re-read the list field that was just replaced.
				adapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reads the fragment's list fields directly and picks one by type, so it must be notified
	 * after any of them is replaced.
	 */
	public class WarnAdapter extends BaseAdapter {

		/**
		 * Overwritten by each getView call; it only points at the holder of the row currently
		 * being bound.
		 */
		public ViewHolder holder;

		// 供外部监听器访问所属的 Fragment
		public WarnFragment getFragment() {
			return WarnFragment.this;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			switch (type) {
			case 0:
				if (stockWarns == null) {
					return 0;
				} else {
					return stockWarns.size();
				}
			case 1:
				if (selfSelectMsgs == null) {
					return 0;
				}
				return selfSelectMsgs.size();
			case 10:
				if (newStockMsgs == null) {
					return 0;
				}
				return newStockMsgs.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			switch (type) {
			case 0:
				// Null is returned only for a null or empty list; an index outside a non-empty
				// list still throws from get.
				if (stockWarns == null || stockWarns.size() == 0) {
					return null;
				}
				return stockWarns.get(position);
			case 1:
				if (selfSelectMsgs == null || selfSelectMsgs.size() == 0) {
					return null;
				}
				return selfSelectMsgs.get(position);
			case 10:
				if (newStockMsgs == null || newStockMsgs.size() == 0) {
					return null;
				}
				return newStockMsgs.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its child views looked up once, then kept in the view's
			// tag so recycled rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.warn_fragment_item, null);
				holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
				holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
				holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
				holder.warnLayout = (LinearLayout) convertView.findViewById(R.id.warn_ll);
				holder.messageView = (TextView) convertView.findViewById(R.id.message_tv);
				holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.details_rl);
				holder.detailView = (TextView) convertView.findViewById(R.id.detail_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each branch sets a fixed title, the date and time from the message's milliseconds,
			// the body text and an icon, then links the detail area to the message's stock code.
			switch (type) {
			case 0: {
				AppContext.WarnMessage message = stockWarns.get(position);
				holder.titleView.setText("\u80a1\u4ef7\u9884\u8b66");
				holder.dateView.setText(dateFormat.format(new Date(message.time)));
				holder.timeView.setText(timeFormat.format(new Date(message.time)));
				holder.messageView.setText(message.content);
				holder.iconView.setImageResource(R.drawable.gujiayujing);
				// Only price warnings show this area; tapping it opens the warning screen through
				// WarnItemClickListener.
				holder.warnLayout.setVisibility(View.VISIBLE);
				holder.warnLayout.setOnClickListener(new WarnItemClickListener(this));

				bindClick(holder.detailLayout, message.stockCode);
				break;
			}
			case 1: {
				AppContext.TemplateMessage templateMessage = selfSelectMsgs.get(position);
				holder.titleView.setText("\u81ea\u9009\u80a1\u6d88\u606f");
				holder.dateView.setText(dateFormat.format(new Date(templateMessage.time)));
				holder.timeView.setText(timeFormat.format(new Date(templateMessage.time)));
				holder.messageView.setText(templateMessage.content);
				holder.iconView.setImageResource(R.drawable.zixuanguxiaoxi);
				// The other types hide the area; the check skips the call when it is already gone.
				if (holder.warnLayout.getVisibility() != View.GONE) {
					holder.warnLayout.setVisibility(View.GONE);
				}

				bindClick(holder.detailLayout, templateMessage.code);
				break;
			}
			case 10: {
				AppContext.TemplateMessage templateMessage = newStockMsgs.get(position);
				holder.titleView.setText("\u65b0\u80a1\u6da8\u505c\u6253\u5f00");
				holder.dateView.setText(dateFormat.format(new Date(templateMessage.time)));
				holder.timeView.setText(timeFormat.format(new Date(templateMessage.time)));
				holder.messageView.setText(templateMessage.content);
				holder.iconView.setImageResource(R.drawable.gujiayujing);
				if (holder.warnLayout.getVisibility() != View.GONE) {
					holder.warnLayout.setVisibility(View.GONE);
				}

				bindClick(holder.detailLayout, templateMessage.code);
				break;
			}
			default:
				break;
			}
			return convertView;
		}

		/**
		 * The code is captured in a new listener that replaces any listener already on a recycled
		 * view; a null or empty code makes the tap do nothing.
		 */
		public final void bindClick(View view, final String code) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(code)) {
						Bundle bundle = new Bundle();
						bundle.putString("code", code);
						// The stock object is built from the code alone, and the same code is also
						// passed in the bundle under "code".
						StockVo vo = new StockVo("", code, -1, false);
						StockNavigator.openStockDetail(getActivity(), vo, bundle);
					}
				}
			});
		}
	}

	/**
	 * Holds the row's child views found once at inflate time, kept in the row's tag.
	 */
	public class ViewHolder {
		public TextView titleView;
		public TextView dateView;
		public TextView timeView;
		public ImageView iconView;
		public LinearLayout warnLayout;
		public TextView messageView;
		public RelativeLayout detailLayout;
		public TextView detailView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments type stays 0, so the fragment shows price warnings.
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
		View view = inflater.inflate(R.layout.warn_fragment_layout, null);

		listView = (MessageListView) view.findViewById(R.id.message_list_view);
		emptyImage = (ImageView) view.findViewById(R.id.msg_empty_img);

		// Rows are inflated with an inflater from the host activity rather than the one passed to
		// this method.
		this.inflater = LayoutInflater.from(getActivity());

		listView.setCacheColorHint(0);

		adapter = new WarnAdapter();

		listView.setAdapter(adapter);

		// Shows stored messages right away, before any network reply arrives.
		refreshList();
		// 请求消息列表
		PacketWriter trade = new PacketWriter(3001);
		trade.writeByte(0x02);
		PacketWriter content = new PacketWriter(518);
		content.writeByte(CommonHelper.setUserNameAndGet(content).getAccountLevel());
		content.writeByte(0x15);

		content.writeString(AppSettings2.getInstance().getChannel());
		content.writeShort(type);

		content.writeShort(0);
		content.writeShort(100);
		content.writeByte(0x01);

		// Embeds using the server version stored globally, which handleResponse updates from every
		// 3001 reply.
		trade.embedPacket(content, 1, AppConfig.getInstance().serverVersion);
		ScreenRequest tradeRequest = new ScreenRequest(trade, ScreenRequest.ScreenType.BEFRORE_LOGIN);
		// The listener is registered before sending so the reply is delivered to handleResponse.
		registRequestListener(tradeRequest);
		sendRequest(tradeRequest);

		super.markDataReady();

		return view;
	}


	@Override
	public void handleResponse(Requestable requestable, Response response) {
		// Any other response kind, or a packet without a payload or its data, is ignored.
		if (!(response instanceof Packet)) {
			return;
		}
		Packet packet = (Packet) response;
		if (packet.payload == null || packet.payload.data == null) {
			return;
		}
		switch (packet.payload.code) {
		case 3001: {
			PacketReader body = new PacketReader(packet.payload.data);
			// The reply mirrors the request: a signed byte that must be 2, the embedded packet
			// type, two ignored shorts, then the server version.
			int packetType = body.readSignedByte();
			if (packetType != 2) {
				break;
			}
			int ztPacketType = body.readShort();

			// 跳过两个未使用的字段
			body.readShort();
			body.readShort();

			int serverVersion = body.readInt();
			// Stored globally so the next request embeds the version the server last reported.
			AppConfig.getInstance().serverVersion = serverVersion;
			switch (ztPacketType) {
			case 518: {
				int errorCode = body.readShort();

				// A negative error code skips parsing, but refreshList still runs.
				if (errorCode >= 0) {
					String[] jsons = body.readStringArray();
					try {
						for (String str : jsons) {
							Functions.log(WarnFragment.class.getSimpleName(), "518 str: " + str);
							JSONObject json = new JSONObject(str);
							String msgStr = json.optString("des");
							// Only the low 24 bits of "md" are kept, so an md of 0x12345678 gives
							// id 0x345678; stored ids are compared against this value.
							int messageId = (int) (json.optLong("md") & 0xffffff);
							int messageType = json.optInt("mt");

							// The "mt" field selects where the message is stored; only kinds 0, 1
							// and 10 feed lists this fragment shows, while 2, 3 and 6 go to other
							// stores and unknown kinds are dropped.
							switch (messageType) {
							case 0: {
								AppContext.WarnMessage isExist = new AppContext.WarnMessage();
								isExist.id = messageId;
								isExist.content = msgStr;
								isExist.time = json.optLong("pt") * 1000;
								JSONObject jsonSub = json.optJSONObject("exp");
								if (jsonSub != null) {
									isExist.stockCode = jsonSub.optString("StkCode");
									isExist.stockName = jsonSub.optString("StkName");
								}
								// 从库中取一遍，排除重复消息
								stockWarns = dbHelper.getWarnMessages();
								dbHelper.closeCursorAndDatabase();
								boolean noSave = true;
								for (int i = 0; i < stockWarns.size(); i++) {
									if (i >= 10){
										break;
									}
									AppContext.WarnMessage warnMessage = stockWarns.get(i);
									if (warnMessage.id == isExist.id) {
										noSave = false;
										break;
									}
								}
								if (noSave) {
									dataManager.saveWarnMessage(isExist, false);
								}
								break;
							}
							case 1: {
								AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
								templateMessage.id = messageId;
								templateMessage.content = msgStr;
								// "pt" is in seconds, so a pt of 1700 becomes a time of 1700000
								// milliseconds.
								templateMessage.time = json.optLong("pt") * 1000;
								JSONObject jsonSub = json.optJSONObject("exp");
								if (jsonSub != null) {
									templateMessage.rt = jsonSub.optString("rt");
									templateMessage.ty = jsonSub.optInt("ty");
									templateMessage.url = jsonSub.optString("url");
									templateMessage.code = jsonSub.optString("code");
								}
								// 消息类型:自选股类型
								templateMessage.msgType = 0;

								// 从库中取一遍，排除重复消息
								selfSelectMsgs = dbHelper.getTemplates(0);
								dbHelper.closeCursorAndDatabase();

								// 一条新的自选股信息
								boolean noSave = true;
								for (int i = 0; i < selfSelectMsgs.size(); i++) {
									if (i >= 10){
										break;
									}
									AppContext.TemplateMessage m = selfSelectMsgs.get(i);
									if (m.id == templateMessage.id) {
										noSave = false;
										break;
									}
								}
								if (noSave) {
									dataManager.saveSelfSelectMessage(templateMessage, false);
								}
								break;
							}
							case 2: {
								AppContext.PublicMessage publicMessage = new AppContext.PublicMessage();
								publicMessage.id = messageId;
								publicMessage.content = msgStr;
								publicMessage.time = json.optLong("pt") * 1000;
								JSONObject jsonSub = json.optJSONObject("exp");
								if (jsonSub != null) {
									publicMessage.url = jsonSub.optString("Url");
								}

								// 从库中取一遍，排除重复消息
								List<AppContext.PublicMessage> publicMessages = dbHelper.getPublicMessages();
								dbHelper.closeCursorAndDatabase();

								boolean noSave = true;
								for (int i = 0; i < publicMessages.size(); i++) {
									if (i >= 10) {
										break;
									}
									AppContext.PublicMessage tempMessage = publicMessages.get(i);
									if (tempMessage.id == publicMessage.id) {
										noSave = false;
										break;
									}
								}
								if (noSave) {
									dataManager.savePublicMessage(publicMessage, false);
								}
								break;
							}
							case 3: {
								AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
								templateMessage.id = messageId;
								templateMessage.content = msgStr;
								templateMessage.time = json.optLong("pt") * 1000;
								JSONObject jsonSub = json.optJSONObject("exp");
								if (jsonSub != null) {
									templateMessage.rt = jsonSub.optString("rt");
									templateMessage.ty = jsonSub.optInt("ty");
									templateMessage.url = jsonSub.optString("url");
									templateMessage.code = jsonSub.optString("code");
								}
								templateMessage.msgType = 3;
								// 从库中取一遍，排除重复消息
								List<AppContext.TemplateMessage> kLineMessages = dbHelper.getTemplates(3);
								dbHelper.closeCursorAndDatabase();

								boolean noSave = true;
								for (int i = 0; i < kLineMessages.size(); i++) {
									if (i >= 10){
										break;
									}
									AppContext.TemplateMessage m = kLineMessages.get(i);
									if (m.id == templateMessage.id) {
										noSave = false;
										break;
									}
								}
								if (noSave) {
									dataManager.saveKLineMessage(templateMessage, false);
								}

								break;
							}
							case 6: {
								AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
								templateMessage.id = messageId;
								templateMessage.content = msgStr;
								templateMessage.time = json.optLong("pt") * 1000;
								JSONObject jsonSub = json.optJSONObject("exp");
								if (jsonSub != null) {
									String url = jsonSub.optString("URL");
									String code = jsonSub.optString("Code");
									templateMessage.code = code;
									templateMessage.url = url;
									long time = jsonSub.optLong("Time");
									String name = jsonSub.optString("Name");
									String strategy = jsonSub.optString("Strategy");
									String content = jsonSub.optString("Center");
									double price = jsonSub.optDouble("Price");
									if (content != null) {
										// Placeholders in "Center" are filled as {0} the "Time"
										// seconds formatted as hour:minute, {1} the name, {2} the
										// strategy and {3} the price; "{1} at {3}" with Name X and
										// Price 9.5 becomes "X at 9.5". Without an "exp" object
										// the plain "des" text stays as the content.
										content = content.replace("{0}", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time * 1000)));
										if (name != null) {
											content = content.replace("{1}", name);
										}
										if (strategy != null) {
											content = content.replace("{2}", strategy);
										}
										content = content.replace("{3}", String.valueOf(price));
										templateMessage.content = content;
									}
								}
								templateMessage.msgType = 6;
								// 从库中取一遍，排除重复消息
								List<AppContext.TemplateMessage> alertStockMessages = dbHelper.getTemplates(6);
								dbHelper.closeCursorAndDatabase();

								boolean noSave = true;
								for (int i = 0; i < alertStockMessages.size(); i++) {
									if (i >= 10){
										break;
									}
									AppContext.TemplateMessage m = alertStockMessages.get(i);
									if (m.id == templateMessage.id) {
										// For kind 6 a known id is not saved again, but a
										// differing non-zero time is written back through
										// updateStrategyMessage.
										if (templateMessage.time != 0 && m.time != templateMessage.time) {
											m.time = templateMessage.time;
											dataManager.updateStrategyMessage(templateMessage);
										}
										noSave = false;
										break;
									}
								}
								if (noSave) {
									dataManager.saveStrategyMessage(templateMessage, false);
								}

								break;
							}
							case 10: {
								AppContext.TemplateMessage templateMessage = new AppContext.TemplateMessage();
								templateMessage.id = messageId;
								templateMessage.content = msgStr;
								templateMessage.time = json.optLong("pt") * 1000;
								JSONObject jsonSub = json.optJSONObject("exp");
								if (jsonSub != null) {
									templateMessage.rt = jsonSub.optString("rt");
									templateMessage.ty = jsonSub.optInt("ty");
									templateMessage.url = jsonSub.optString("url");
									// New-stock messages take their code from "StkCode", not
									// "code" as kinds 1 and 3 do.
									templateMessage.code = jsonSub.optString("StkCode");
								}
								// 消息类型:新股开板提醒
								templateMessage.msgType = 10;
								// 从库中取一遍，排除重复消息
								newStockMsgs = dbHelper.getTemplates(10);
								dbHelper.closeCursorAndDatabase();

								// 一条新的新股消息
								boolean noSave = true;
								for (int i = 0; i < newStockMsgs.size(); i++) {
									if (i >= 10) {
										break;
									}
									AppContext.TemplateMessage m = newStockMsgs.get(i);
									if (m.id == templateMessage.id) {
										noSave = false;
										break;
									}
								}
								if (noSave) {
									dataManager.saveNewStockMessage(templateMessage, false);
								}
								break;
							}
							default: {
								break;
							}
							}
						}
					} catch (Exception e) {
						// 解析出错时放弃剩余消息
					}
				}

				// Reloads this fragment's type from the store, so newly saved messages of that
				// type appear.
				refreshList();
			}
			default: {
				break;
			}
			}
		}
		default: {
			break;
		}
		}
	}
}
