/*
 * Keeps the user's stock groups in step between the local group cache, the local self-selected
 * stock list and a server. Group edits change the cached group and the local list first, then
 * sendRequest sends a JSON message in a 3003 packet. handleResponse parses the reply by action and
 * passes it to the callback kept in the request's extra array. Holdings come from a trade query
 * whose rows drive a 2955 request, and that reply fills the local holdings list. reloadGroups
 * swaps in the cached group list and broadcasts the change; a group's timestamp serves as its ID
 * and expireTime as its version.
 */
package app.belsavan.sync;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.PreferenceStore;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.store.GroupCache;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选管理
 */
public class BelsaVanManager implements RequestListener {

	/**
	 * Shared instance of the local stock list; the 2990 reply path updates stocks through it.
	 */
	public SelfSelectedStockManager stockManager;
	/**
	 * Set true by InitCallback once a group load succeeds; init skips loading while it is true.
	 */
	public boolean loaded;
	/**
	 * Number of groups in the last successful 201 reply, set before the per-group 207 requests go
	 * out.
	 */
	public int groupCount;
	public ScreenRequest loadCallback;

	/** 分组列表 */
	public volatile List<PageResult.StockItem> groups;

	/**
	 * Private, so the only instance is the one in SingletonHolder. When the feature is on, cached
	 * groups are loaded right away, so group queries work before any server reply.
	 */
	private BelsaVanManager() {
		stockManager = SelfSelectedStockManager.getInstance();
		app.format.AppConfig.initialize();
		loaded = false;
		//缓存分组列表
		if(AppConfig.isBelsaVanEnabled()){
			reloadGroups();
		}
	}

	/**
	 * The holder class is initialised on first use of getInstance, so the manager and its cache
	 * read are built lazily and once, under the JVM's class-initialisation lock.
	 */
	public static class SingletonHolder {
		public static final BelsaVanManager INSTANCE = new BelsaVanManager();
	}

	public static BelsaVanManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Adds (action 0) or removes (action 1) one code in group, locally first and then on the
	 * server if an account is known. group must be non-null; removal walks the groups list, so
	 * that list must be loaded. Any other action skips the local edit but still saves the group
	 * and sends its full tag list.
	 */
	public void updateGroupStock(final int action, final String code, String market, final ResultCallback callback,
								 final PageResult.StockItem group) {
		if (group.tags == null) {
			group.tags = new ArrayList();
		}
		switch (action) {
		case 0:
			// New codes go to the front, so a just-added stock is listed first; a duplicate add
			// leaves the order unchanged.
			if (!group.tags.contains(code)) {
				group.tags.add(0, code);
			}
			SelfSelectedStockManager.getInstance().addSelfStockToLocalForGroup(code, market);
			SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
			break;
		case 1:
			// Groups are told apart by timestamp, so this loop skips the edited group and looks
			// for the code in the others. The stock is dropped from the local list only when no
			// other group holds it.
			group.tags.remove(code);

			boolean notInOtherGroups = true;
			for (PageResult.StockItem item : groups) {
				if (item.timestamp == group.timestamp) {
					continue;
				}
				if (item.tags != null && item.tags.contains(code)) {
					notInOtherGroups = false;
					break;
				}
			}
			if (notInOtherGroups) {
				SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(code);
				SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
			}
			break;
		}
		// Saved to the cache before the request, so the edit is kept even if the server call fails
		// or no account is known.
		GroupCache.getInstance().saveGroup(group);
		if (isLoggedIn(callback)) {
			sendGroupAction(group, code, action, new ResultCallback() {

				@Override
				public void onSuccess(Object param) {
					JSONObject result = (JSONObject) param;
					if (result != null) {
						try {
							int code1 = result.getInt("Code");
							// Codes 0 and 2 carry the server's new group version, stored in
							// expireTime so the next 206 request sends it as GrpVer.
							if (code1 == 0 || code1 == 2) {
								long newTime = result.getLong("GrpVer");
								group.expireTime = newTime;
								GroupCache.getInstance().saveGroup(group);
							} else if (code1 == 6) {
								// 返回 6 时从分组移除该股票，不在其他分组中则删除本地自选
								group.tags.remove(code);
								boolean inOtherGroup = false;
								for (PageResult.StockItem item : groups) {
									if (item.timestamp == group.timestamp) {
										continue;
									}
									if (item.tags != null) {
										if (item.tags.contains(code)) {
											inOtherGroup = true;
											break;
										}
									}
								}
								if (!inOtherGroup) {
									SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(code);
								}
							}
							// The caller gets the server's code rather than a boolean, so it can
							// tell 0, 2 and 6 apart.
							if (callback != null) {
								callback.onSuccess(code1);
							}
							// Reloads again after the reply because this callback may have changed
							// the cache.
							reloadGroups();
						} catch (JSONException e) {
							if (callback != null) {
								callback.onFailure(null);
							}
						}
					}
				}

				@Override
				public void onFailure(Object errMsg) {
					if (callback != null) {
						callback.onFailure(errMsg);
					}
				}
			});
		}
		// Runs right after the request is queued, so the UI shows the local edit without waiting
		// for the server.
		reloadGroups();
	}

	/**
	 * 判断给定代码是否属于当前分组中.其他如果在组中并不在当前分组中认为返回false
	 */
	public boolean isInSelectedGroup(String code) {
		// With no groups, membership falls back to the flat local stock list.
		if (groups == null || groups.isEmpty()) {
			return SelfSelectedStockManager.getInstance().exitSelfStock(code);
		}
		// Also falls back when the selected ID matches no group, such as the holdings tab.
		PageResult.StockItem currentGroup = this.getSelectedGroup();
		if (currentGroup != null && currentGroup.tags != null) {
			return currentGroup.tags.contains(code);
		} else {
			return SelfSelectedStockManager.getInstance().exitSelfStock(code);
		}
	}

	/**
	 * @return 是否在自选里
	 */
	public boolean isInAnyGroup(String code) {
		if (groups == null || groups.isEmpty()) {
			return SelfSelectedStockManager.getInstance().exitSelfStock(code);
		}
		for (PageResult.StockItem item : groups) {
			if (item.tags != null) {
				if (item.tags.contains(code)) {
					return true;
				}
			}
		}
		// Groups exist but none lists the code, even if the local list still holds it.
		return false;
	}

	public PageResult.StockItem getSelectedGroup() {
		// A missing stored ID becomes "0", which matches only a group whose timestamp is 0.
		String id = PreferenceStore.getInstance(DzhApplication.instance).getString("SELF_GROUP_SELECTED_ID_TAG");
		if (id == null) {
			id = "0";
		}
		if (groups != null) {
			for (PageResult.StockItem g : groups) {
				// IDs are compared as strings: a group with timestamp 17 matches a stored "17".
				// The holdings ID matches no group, so null comes back for it.
				String gid = String.valueOf(g.timestamp);
				if (id.equals(gid)) {
					return g;
				}
			}
		}
		return null;
	}

	/** The title of the group tab: the group shown. */
	public String getGroupTitle() {
		return getSelectedGroupName();
	}

	/**
	 * 获取当前分组名称
	 */
	public String getSelectedGroupName() {
		// The holdings tab has a fixed name; an ID that matches no group gets the generic
		// self-selected name.
		if (isCapitalGroupSelected()) {
			return "持仓股";
		} else {
			PageResult.StockItem currentGroup = this.getSelectedGroup();
			if (currentGroup != null) {
				return currentGroup.name;
			} else {
				return "自选股";
			}
		}
	}

	/**
	 * 获取当前分组的股票
	 */
	public Vector<SelfStock> getSelectedGroupStocks() {
		// Resolves the selected ID first. An empty or "0" ID is replaced by the first group's
		// timestamp and written back to preferences, so later calls see a real group ID.
		String selectedId = PreferenceStore.getInstance(DzhApplication.instance).getString("SELF_GROUP_SELECTED_ID_TAG");
		if(TextUtils.isEmpty(selectedId) || "0".equals(selectedId)){
			if(groups != null && !groups.isEmpty()){
				selectedId = String.valueOf(groups.get(0).timestamp);
				PreferenceStore.getInstance(DzhApplication.instance).putString2("SELF_GROUP_SELECTED_ID_TAG",selectedId);
			}else{
				selectedId = "0";
			}
		}
		// The holdings ID is a fixed string rather than a timestamp, and it returns the holdings
		// list.
		if (("SELF_GROUP_SELECTED_ID_CAPITAL").equals(selectedId)) {// 持仓分组
			return SelfSelectedStockManager.getInstance().getCapitalStockVec();
		} else {
			// With no groups at all, this returns a shallow copy of the whole local list.
			if (groups == null || groups.isEmpty()) {
				return SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy();
			}
			// Only the matched group is used. An empty or missing tag list yields an empty vector,
			// and an ID matching no group falls through to the empty vector at the end.
			for (PageResult.StockItem currentGroup : groups) {
				if (currentGroup.timestamp == FormatUtils.parseLongSafe(selectedId) || ("0").equals(selectedId)) {
					if (currentGroup != null && currentGroup.tags != null && !currentGroup.tags.isEmpty()) {
						Vector<SelfStock> selfStockVec = SelfSelectedStockManager.getInstance().getSelfStockVec();
						Vector<SelfStock> finalSelfStocks = new Vector<SelfStock>();
						// The first pass puts pinned stocks first, in tag order; the contains
						// check keeps a stock from being added twice.
						for (String gcode : currentGroup.tags) {
							for (SelfStock selfStock : selfStockVec) {
								if (gcode.equals(selfStock.getCode())) {
									if (selfStock.getPingTop()) {
										if (!finalSelfStocks.contains(selfStock)) {
											finalSelfStocks.add(selfStock);
										}
									}
								}
							}
						}
						// The second pass adds the rest in tag order, taking the first local match
						// for each code. Example: tags [A, B, C] with only B pinned give [B, A,
						// C].
						for (String c : currentGroup.tags) {
							for (SelfStock stock : selfStockVec) {
								if (c.equals(stock.getCode())) {
									if (!finalSelfStocks.contains(stock)) {
										finalSelfStocks.add(stock);
									}
									break;
								}
							}
						}
						return finalSelfStocks;
					} else {
						return new Vector<SelfStock>();
					}
				}
			}
		}
		return new Vector<SelfStock>();
	}

	/**
	 * 获取第一个分组的股票集合
	 */
	public Vector<SelfStock> getFirstGroupStocks() {
		// Uses the same fallback as getSelectedGroupStocks when there are no groups.
		if (groups == null || groups.isEmpty()) {
			return SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy();
		}
		PageResult.StockItem firstGroup = groups.get(0);
		if (firstGroup != null && firstGroup.tags != null && !firstGroup.tags.isEmpty()) {
			Vector<SelfStock> selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVec();
			Vector<SelfStock> finalSelfStocks = new Vector<SelfStock>();

			// Unlike getSelectedGroupStocks, pinned stocks come out in local list order, not tag
			// order; the tag-ordered pass then appends the others.
			for (SelfStock stock : selfStocks) {
				if (firstGroup.hasTag(stock.getCode())) {
					if (stock.getPingTop()) {
						if (!finalSelfStocks.contains(stock)) {
							finalSelfStocks.add(stock);
						}
					}
				}
			}
			for (String code : firstGroup.tags) {
				for (SelfStock stock : selfStocks) {
					if (code.equals(stock.getCode())) {
						if (!finalSelfStocks.contains(stock)) {
							finalSelfStocks.add(stock);
						}
						break;
					}
				}
			}
			return finalSelfStocks;
		} else {
			return new Vector<SelfStock>();
		}
	}

	/**
	 * Base JSON of every group request. A missing user name is sent as an empty string, and a JSON
	 * error yields an empty object.
	 */
	public final JSONObject buildUnameJson() {
		try {
			return new JSONObject().put("Uname", getUname() == null ? "" : getUname());
		} catch (JSONException e1) {
		}
		return new JSONObject();
	}

	@Override
    public void handleResponse(Requestable request, Response response) {
		// Reply to the holdings query sent by requestStockQuotes.
		if(request instanceof ValidationRequest){
			if (CommonHelper.isValidForCurrentActivity(((ResponsePacket) response).message)){
				DataPacket dataPacket = ((ResponsePacket) response).message;
				RequestPacket rc = RequestPacket.parse(dataPacket.payload);
				if (rc.isSuccess()) {
					Vector<SelfStock> vector = new Vector<SelfStock>();
					for (int i = 0; i < rc.getRowCount(); i++) {
						// Each row gives the code (1036), type (1021) and name (1037); a missing
						// type or name becomes an empty string.
						String code = Functions.formatTradeStockCode(rc.getString(i, "1036"));
						String type = rc.getString(i, "1021") == null ? "" : rc.getString(i, "1021");
						String name = rc.getString(i, "1037") == null ? "" : rc.getString(i, "1037");
						if (!TextUtils.isEmpty(code)) {
							// Only rows whose type is in this fixed set become holdings entries
							// with self type 4; rows with an empty code are skipped.
							if ("2".equals(type) || "3".equals(type) || "4".equals(type) || "5".equals(type) || "9".equals(type) || "10".equals(type) || "17".equals(type)
									|| "21".equals(type) || "22".equals(type) || "23".equals(type)) {
								vector.add(new SelfStock(name, Functions.toMarketStockCode(code, type), 4));
							}
						}
					}
					// When holdings are found, their data is requested with a 2955 request handled
					// further down. Its extra is an Integer, so the timeout and error handlers
					// ignore it.
					if (vector.size() > 0) {
						PacketWriter builder = CommonHelper.createRWithTwoC(2955, 107, 0);
						int lastIndex = vector.size()-1;
						Vector<String> cms = new Vector<String>();
						// The loop body is empty: the helper appends to cms and its return value
						// becomes the next index, so the helper decides how far each step goes.
						for (int k = 0; k <= lastIndex && k < vector.size(); k = CommonHelper.addStockCodeAndSum(vector.get(k), cms, k, 1)) {
						}
						builder.writeStrings(cms);
						ScreenRequest callback2 = new ScreenRequest(builder);
						callback2.extra = 2955;
						callback2.setListener(this);
						NetworkManager.getInstance().send(callback2);
					} else {
						// With no holdings, the empty vector is still stored as the holdings list
						// and the UI is told.
						SelfSelectedStockManager.getInstance().setLocalCapitalStockVectorAndPingTop(vector);
						broadcastGroupChanged();
					}

				}
			}
		}else {
			Packet packet = (Packet) response;
			Object result = null;
			// Group-sync reply to sendRequest; the extra holds {callback, extra} as set there.
			if (packet.payload != null && packet.payload.code == 3003) {
				Object[] cbs = (Object[]) request.getExtra();
				ResultCallback cb = null;
				if (cbs != null) {
					cb = (ResultCallback) cbs[0];
				}
				PacketReader r = new PacketReader(packet.payload.data);
				// Only version 2 is parsed. The header is a signed-byte version, then action and
				// product shorts, then the JSON text; an empty text returns without any callback.
				int version = r.readSignedByte();
				if (version == 2) {
					int action = r.readShort();
					int productNo = r.readShort();
					String jsonStr = r.readString();
					if (TextUtils.isEmpty(jsonStr)) {
						return;
					}
					jsonStr = jsonStr.trim();
					switch (action) {
						case 201: //得到所有分组
							if (!TextUtils.isEmpty(jsonStr)) {
								try {
									JSONObject json = new JSONObject(jsonStr);
									PageResult pageResult = new PageResult();
									pageResult.count = json.getInt("Code");
									json.getString("Msg");
									// Code 0 means success, and Groups is an array of arrays
									// [category, group ID, name, version]. With any other code,
									// items stays null and the caller sees the code in count.
									if (pageResult.count == 0) { // 返回码
										JSONArray jsonArray = json.getJSONArray("Groups");
										List<PageResult.StockItem> result2 = new ArrayList<PageResult.StockItem>();
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONArray array;
											array = jsonArray.getJSONArray(i);
											PageResult.StockItem item = new PageResult.StockItem();
											item.category = FormatUtils.parseIntSafe(array.get(0).toString());
											item.timestamp = FormatUtils.parseLongSafe(array.get(1).toString());
											item.name = array.get(2).toString();
											item.expireTime = FormatUtils.parseLongSafe(array.get(3).toString());
											result2.add(item);
										}
										pageResult.items = result2;
									}
									result = pageResult;
								} catch (JSONException e) {
									if (cb != null) {
										cb.onFailure(null);
									}
									return;
								}
							}
							// result is set here whenever this line is reached, because an empty
							// text returned earlier and a parse error returns in the catch.
							List<PageResult.StockItem> items = ((PageResult) result).items;
							if (items != null) {
								Iterator<PageResult.StockItem> itor = items.iterator();
								while (itor.hasNext()) {
									PageResult.StockItem item = itor.next();
									// The second extra slot holds the user name that loadGroups
									// passed; it is kept on each item in url.
									item.url = (String) cbs[1];// uname
								}
							}
							if (cb != null) {
								cb.onSuccess(result);
							}
							break;
						// For group edits, the parsed reply goes to the callback, or null when the
						// text is not valid JSON.
						case 202:
						case 203: // 删除分组
						case 204:
						case 206: // 更新分组
							if (cb != null) {
								if (!TextUtils.isEmpty(jsonStr)) {
									try {
										result = new JSONObject(jsonStr);
									} catch (JSONException e) {
									}
								}
								cb.onSuccess(result);
							}
							break;
						case 207: // 加载分组内容
							if (cb != null) {
								if (!TextUtils.isEmpty(jsonStr)) {
									try {
										JSONObject json = new JSONObject(jsonStr);
										int code = json.getInt("Code");
										// Code 0 gives the group's codes as strings and code 1 an
										// empty list; any other code, or bad JSON, passes null.
										if (code == 0) { // 分组内容返回
											JSONArray jsonArray = json.getJSONArray("Stocks");
											List<String> array = new ArrayList<String>();
											for (int i = 0; i < jsonArray.length(); i++) {
												array.add(jsonArray.get(i).toString());
											}
											result = array;
										} else if (code == 1) {
											result = new ArrayList<String>();
										}
									} catch (JSONException e) {
									}
								}
								cb.onSuccess(result);
							}
							break;
					}
					return;
				}
			} else if (packet.payload != null && packet.payload.data != null && packet.payload.code == 2955) {
				// Holdings data reply. The version, message number, a skipped short and the count
				// come first; entries that decode are marked type 4 and replace the local
				// holdings.
				PacketReader reader = new PacketReader(packet.payload.data);
				int version = reader.readShort();
				int messageNo = reader.readShort();
				reader.readShort();
				int count = reader.readShort();
				Vector<SelfStock> vector = new Vector<SelfStock>();
				for (int i = 0; i < count; i++) {
					SelfStock stock = new SelfStock();
					if (stock.decode(reader, version, messageNo)) {
						stock.setSelfType(4);
						vector.add(stock);
					}
				}
				SelfSelectedStockManager.getInstance().setLocalCapitalStockVectorAndPingTop(vector);
				//广播通知UI层数据有变化
				broadcastGroupChanged();
				return;
			} else if (packet.payload != null && packet.payload.code == 2990) {
				// Stock update reply. Option 107 refreshes self-selected stocks, and option 106
				// refreshes browsed stocks and then prunes invalid ones; the local list is saved
				// to the database either way.
				if (packet.payload.data != null) {
					PacketReader reader = new PacketReader(packet.payload.data);
					int option = reader.readShort();
					int version = reader.readInt();
					int messageNo = reader.readShort();
					int count = reader.readShort();
					if (option == 107) {
						for (int i = 0; i < count; i++) {
							SelfStock stock = new SelfStock();
							stock.decode(reader, version);
							stockManager.updateSelfStock(stock);
						}
					} else if (option == 106) {
						if(AppSettings2.getInstance().logEnabled){
							Functions.log("selfstock", "自选 最新浏览-处理返回的2955_106");
						}
						for (int i = 0; i < count; i++) {
							SelfStock stock = new SelfStock();
							stock.decode(reader, version);
							stockManager.updateBrowseStock(stock);
						}
						stockManager.deleteInvalidBrowserStock();
					}
					reader.close();
				}
				SelfSelectedStockManager.getInstance().synchronizeSelfStockToDB();
			}
			// Reaching here with an array extra reports failure to its callback; this includes
			// 3003 replies whose version is not 2.
			if (request.getExtra() instanceof Object[]) {
				Object[] cbs = (Object[]) request.getExtra();
				if (cbs != null) {
					ResultCallback cb = (ResultCallback) cbs[0];
					if (cb != null) {
						cb.onFailure(null);
					}
				}
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		// A timeout on a request built by sendRequest tells its callback; Integer extras, used by
		// the 2955 request, get no notice.
		if(request.getExtra() instanceof Object[]){
			Object[] cbs = (Object[]) request.getExtra();
			ResultCallback cb = null;
			if (cbs != null) {
				cb = (ResultCallback) cbs[0];
			}
			if (cb != null) {
				cb.onFailure("网络超时！");
			}
		}else if(request.getExtra() instanceof Integer){

		}

	}

	/**
	 * 取得用户名
	 *
	 * @return 用户名，若用户未登录则为NULL
	 */
	public static String getUname() {
		// Treated as not logged in when account info is missing, has fewer than two entries or
		// holds an empty name.
		if (AppConfig.accountInfo == null || AppConfig.accountInfo.length < 2 || TextUtils.isEmpty(AppConfig.accountInfo[0])) {
			return null;
		}
		// Two channel IDs pass the name through Functions.convertUserName; all others use it as
		// stored.
		if (AppConfig.getChannelId() == 8638 || AppConfig.getChannelId() == 8639)
			return Functions.convertUserName(AppConfig.accountInfo[0]);
		else
			return AppConfig.accountInfo[0];
	}

	/**
	 * 是否选择的是持仓分组
	 */
	public boolean isCapitalGroupSelected() {
		String id = PreferenceStore.getInstance(DzhApplication.instance).getString("SELF_GROUP_SELECTED_ID_TAG");
		if (("SELF_GROUP_SELECTED_ID_CAPITAL").equals(id)) {
			return true;
		}
		return false;
	}

	public boolean isSingleGroup() {
		// A null list counts as a single group.
		if(groups == null || groups.size()<=1){
			return true;
		}
		return false;
	}

	public void broadcastGroupChanged() {
		LocalBroadcastManager.getInstance(DzhApplication.instance).sendBroadcast(new Intent("com.android.dazhihui.action.SELF_GROUP_CHANGED"));
	}

	public boolean isGroupFull() {
		// True only with exactly one group holding at least 100 codes; with two or more groups
		// this is always false.
		return groups != null && groups.size() == 1 && groups.get(0).tags != null && groups.get(0).tags.size() >= 100;
	}

	public void requestStockQuotes() {
		if (!TradeManager.isLoggedIn() || !AppConfig.isBelsaVanEnabled())
			return;
		// The request number depends on trade mode: 12130 in mode 1, 11146 otherwise.
		int reqno = TradeManager.tradeMode == 1 ? 12130 : 11146;
		RequestPacket request = TradeManager.createRequest(String.valueOf(reqno));
		Hashtable<String, String> hs = request.params;
		// The fields are sent empty; the reply rows come back through the ValidationRequest branch
		// of handleResponse.
		hs.put("1019", "");
		hs.put("1036", "");
		hs.put("1206", "");
		hs.put("1277", "");
		DataPacket[] requests = new DataPacket[1];
		requests[0] = new DataPacket(request.build());
		ValidationRequest stockQuery = new ValidationRequest(requests);
		stockQuery.setListener(this);
		NetworkManager.getInstance().send(stockQuery);
	}

	@Override
    public void netException(Requestable request, Exception errMsg) {
		// Same callback handling as handleTimeout, but with a network-error message.
		if(request.getExtra() instanceof Object[]){
			Object[] cbs = (Object[]) request.getExtra();
			ResultCallback cb = null;
			if (cbs != null) {
				cb = (ResultCallback) cbs[0];
			}
			if (cb != null) {
				cb.onFailure("网络异常！");
			}
		}else if(request.getExtra() instanceof Integer){

		}
	}

	/**
	 * 从缓存读取分组列表并广播分组变化
	 */
	public void reloadGroups() {
		// Replaces the whole list reference; groups is volatile, so readers on other threads see
		// the new list.
		groups = GroupCache.getInstance().getGroups();
		broadcastGroupChanged();
	}

	/**
	 * 请求分组
	 */
	public void loadGroups(final ResultCallback c) {
		// Wraps the caller's callback so the per-group replies can reach it through
		// GroupSyncContext.
		ResultCallback cb = new GroupSyncContext(this, c) {

			@Override
			public void onSuccess(Object param) {
				PageResult pageResult = (PageResult) param;
				// The groups this user had cached are passed to each per-group callback, along
				// with the shared result list.
				final List<PageResult.StockItem> leftGroups = GroupCache.getInstance().getGroupsOfUser(getUname());
				final List<PageResult.StockItem> items = pageResult.items;
				final List<PageResult.StockItem> result = new ArrayList<PageResult.StockItem>();
				// A 201 reply with a nonzero code or no groups reports failure.
				if (pageResult.count == 0 && items != null && !items.isEmpty()) {
					groupCount = items.size();
					ResultCallback callback = null;
					for (int jx = 0; jx < items.size(); jx++) {
						final int index = jx;
						final PageResult.StockItem stockItem = items.get(index);
						// Here this is the GroupSyncContext, so each SyncGroupsCallback reaches
						// both the manager and the caller's callback.
						callback = new SyncGroupsCallback(this, items, index, leftGroups, result);
						try {
							// GrpVer 0 asks for each group's contents from scratch; the loop sends
							// every request without waiting for replies.
							sendRequest(207, buildUnameJson().put("GrpID", stockItem.timestamp).put("GrpVer",
									0).toString(), callback, stockItem);
						} catch (JSONException e1) {
						}
					}
				} else {
					if (c != null) {
						c.onFailure(null);
					}
				}
			}

			@Override
			public void onFailure(Object arg) {
				if (c != null) {
					c.onFailure(arg);
				}
			}
		};
		// Without an account nothing is sent and c is never called.
		if (isLoggedIn(cb)) {
			sendRequest(201, buildUnameJson().toString(), cb, getUname());
		}
	}

	/**
	 * 清空并重置成默认分组.
	 */
	public void resetGroups() {
		if (!AppConfig.isBelsaVanEnabled())
			return;
		// The cache is cleared, but the loop below still walks the old groups list, which
		// reloadGroups replaces only at the end.
		GroupCache.getInstance().clear();
		// A stored ID of 0 makes getSelectedGroupStocks pick the first group again.
		PreferenceStore.getInstance(DzhApplication.instance).putString2("SELF_GROUP_SELECTED_ID_TAG", String.valueOf(0));
		if (groups != null && !groups.isEmpty()) {
			for (int jx = 0; jx < groups.size(); jx++) {
				final PageResult.StockItem group = groups.get(jx);
				// The first group is kept on the server but emptied: action 2 sends its full tag
				// list, which is now empty. Every other group is deleted.
				if (jx == 0) {
					group.tags = new ArrayList();
					sendGroupAction(group, null, 2, new ResultCallback());
				} else {
					deleteGroup(new ResultCallback(), group);
				}
			}
		}
		reloadGroups();
	}

	public void addStock(String code, String market) {
		// With no groups the flat local list is edited; otherwise the selected group is, or the
		// first group when none matches.
		if (groups == null || groups.isEmpty()) {
			SelfSelectedStockManager.getInstance().addSelfStock(code, market);
		} else {
			PageResult.StockItem selectedGroup = this.getSelectedGroup();
			updateGroupStock(0, code, market, null, selectedGroup == null ? groups.get(0) : selectedGroup);
		}
	}

	public void removeStock(String code) {
		if (groups == null || groups.isEmpty()) {
			SelfSelectedStockManager.getInstance().removeSelfStock(code);
		} else {
			PageResult.StockItem selectedGroup = this.getSelectedGroup();
			updateGroupStock(1, code, "", null, selectedGroup == null ? groups.get(0) : selectedGroup);
		}
	}

	/**
	 * 删除分组
	 */
	public void deleteGroup(final ResultCallback cb, final PageResult.StockItem group) {
		// cb must be non-null, because every reply path calls it.
		if (isLoggedIn(cb)) {
			try {
				sendRequest(203, buildUnameJson().put("GrpID", group.timestamp).toString(), new ResultCallback() {

					@Override
					public void onSuccess(Object param) {
						JSONObject json = (JSONObject) param;
						if (json == null) {
							cb.onFailure("删除分组失败!");
							return;
						}
						try {
							int code = json.getInt("Code");
							// On success, each code in the group is dropped locally only if no
							// other group lists it. The group then leaves the cache and the list
							// is reloaded before cb is told.
							if (code == 0) {

								if (group.tags != null) {
									for (String stockCode : group.tags) {
										boolean inOtherGroup = false;
										for (PageResult.StockItem item : groups) {
											if (item.timestamp != group.timestamp) {
												if (item.tags != null) {
													if (item.tags.contains(stockCode)) {
														inOtherGroup = true;
														break;
													}
												}
											}
										}
										if (!inOtherGroup) {
											SelfSelectedStockManager.getInstance().removeSelfStockFromLocal(stockCode);
										}
									}
								}

								GroupCache.getInstance().removeGroup(group.timestamp);
								BelsaVanManager.this.reloadGroups();
								cb.onSuccess("删除分组成功！");
							} else {
								cb.onFailure("删除分组失败!");
							}
						} catch (JSONException e) {
							cb.onFailure("删除分组失败!");
						}
					}

					@Override
					public void onFailure(Object arg) {
						cb.onFailure("请求失败！");
					}
				}, null);
			} catch (JSONException e1) {
			}
		}
	}

	public void sendGroupAction(PageResult.StockItem group, String code, int action, ResultCallback cb) {
		try {
			JSONArray stocks = new JSONArray();
			// Actions 0 and 1 send just the one code; other actions send the group's whole tag
			// list. Example: action 0 with code X sends Stocks [X] whatever the group holds.
			if ((action == 0 || action == 1) && code != null) {
				stocks.put(code);
			} else if (group.tags != null) {
				Iterator<String> iterator = group.tags.iterator();
				while (iterator.hasNext()) {
					String nextCondition = iterator.next();
					stocks.put(nextCondition);
				}
			}
			// GrpVer carries expireTime, the version last stored from the server.
			sendRequest(206, buildUnameJson().put("Action", action).put("GrpID", group.timestamp).put("GrpVer",
					group.expireTime).put("Stocks", stocks).toString(), cb, null);
		} catch (JSONException e1) {
		}
	}

	public final void sendRequest(int action, String msg, ResultCallback cb, Object extra) {
		// Builds a 3003 packet whose embedded body has the group action as its type and the JSON
		// text as bytes.
		PacketWriter packet = CommonHelper.createRWithValue(3003, 2);
		PacketWriter body = new PacketWriter(action);
		// getBytes with no argument uses the platform default charset.
		byte[] data = msg.getBytes();
		body.writeByteArray(data);
		packet.embedPacket(body);
		ScreenRequest callback = new ScreenRequest(packet);
		callback.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
		callback.setListener(this);
		// handleResponse and the timeout and error handlers read this array: slot 0 is the
		// callback, slot 1 the extra.
		callback.extra = new Object[] { cb, extra };
		NetworkManager.getInstance().send(callback);
	}

	public void init() {
		if (!AppConfig.isBelsaVanEnabled())
			return;
		//缓存初始化
		if (!loaded) {
			// Each init call starts another load while loaded is false; InitCallback sets it on
			// success.
			loadGroups(new InitCallback(this));
		}
	}

	/**
	 * 判断用户是否已登录
	 *
	 * @return 是否已登录
	 */
	public boolean isLoggedIn(ResultCallback cb) {
		// Same account check as getUname.
		if (AppConfig.accountInfo == null || AppConfig.accountInfo.length < 2 || TextUtils.isEmpty(AppConfig.accountInfo[0])) {
			return false;
		}
		return true;
	}

	/**
	 * The reply handler of one group load: the manager that loads and the caller's callback, which
	 * the last group reply tells.
	 */
	public static class GroupSyncContext extends ResultCallback {
		public final BelsaVanManager owner;
		public final ResultCallback callback;

		public GroupSyncContext(BelsaVanManager owner, ResultCallback callback) {
			this.owner = owner;
			this.callback = callback;
		}
	}
}
