/*
 * Fetches a server dispatch list, checks it, caches it and turns it into the market server address
 * and name arrays and the app update state. It also picks and downloads a startup ad image and
 * shows a once-a-day popup of new stock subscriptions. Requests are sent through NetworkManager
 * with this object as listener, and handleResponse routes each reply by comparing the request
 * against the stored dispatchRequest, adsRequest and xgsgRequest fields. A timeout or network
 * error on the dispatch request falls back to the cached JSON and then to the address lists in the
 * string resources.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.NetworkManager;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.store.LocalDataStore;
import app.trade.packet.TradeManager;
import app.push.AppContext;
import app.format.AppConfig;
import app.format.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.domain.NewStockInfo;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * A single shared instance holds all state; callers reach it through getInstance and must assign
 * context before a new-stock reply can show its popup.
 */
public class DispatchManager implements RequestListener {

	public String tag = "DispatchManager";

	/**
	 * Created lazily on the first getInstance call; creation is not synchronized.
	 */
	public static DispatchManager instance = null;

	public String[] serverAddrs;
	public String[] serverNames;

	/**
	 * Replaced only when a dispatch carries a tip, so applying cached data keeps the previous
	 * value.
	 */
	public DispatchBean.UpdateAndroidMsg updateMsg;
	public boolean needUpdate;
	/**
	 * Written only when the update window and version checks pass, so otherwise it keeps its
	 * earlier value.
	 */
	public boolean forceUpdate;
	public String downloadUrl;
	public DispatchBean.Notice notice;
	public String feedbackUrl;

	public MapRequest dispatchRequest;
	public MapRequest xgsgRequest;
	public MapRequest adsRequest;

	public Context context;

	/**
	 * Set to true when a fresh dispatch changes the address list; nothing here resets it.
	 */
	public boolean serverChanged;

	public static DispatchManager getInstance() {
		if (instance == null) {
			instance = new DispatchManager();
		}
		return instance;
	}

	public String getAddrSeparator(String address){
		String defaultSeparator=":";
		String ipv6Separator="/";
		if (TextUtils.isEmpty(address)) {
			return defaultSeparator;
		}
		String[] ss=address.split(":");
		if (ss.length>3) {
			return ipv6Separator;
		}
		return defaultSeparator;
	}

	/**
	 * Only the first element is checked: the new address list when the feature is on and that list
	 * is non-empty, else the old one. It fails on an empty list or on any entry with an empty IP;
	 * ports are not checked.
	 */
	public final boolean isDispatchValid(List<DispatchBean> dispatchViews) {
		if (dispatchViews == null || dispatchViews.size() <= 0) {
			return false;
		}
		List<DispatchBean.DisPatchAdd> addrs;
		if (AppConfig.isNewDispatchEnabled() && dispatchViews.get(0).getXdddz() != null && !dispatchViews.get(0).getXdddz().isEmpty()) {
			addrs = dispatchViews.get(0).getXdddz();
		}else {
			addrs = dispatchViews.get(0).getDddz();
		}
		if (addrs != null && addrs.size() > 0) {
			for (DispatchBean.DisPatchAdd add : addrs) {
				if (TextUtils.isEmpty(add.getDspip())) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A settings flag takes precedence over the dispatched text; with no update message the result
	 * is an empty string.
	 */
	public String getUpdateContent() {
		if(AppConfig.isUpdateInfoFromSettings()) {
			return AppSettings2.getInstance().updateContent;
		}
		if (updateMsg == null) {
			return "";
		}
		return updateMsg.getSjnr();
	}

	/**
	 * With no update message this reports true; otherwise only a ts value of exactly 1 counts.
	 */
	public boolean isUpdateRequired() {
		if (updateMsg == null) {
			return true;
		} else {
			return updateMsg.getTs() == 1;
		}
	}

	public String getUpdateVersion() {
		if(AppConfig.isUpdateInfoFromSettings()) {
			return AppSettings2.getInstance().updateVersion;
		}
		if (updateMsg == null) {
			return "";
		}
		return updateMsg.getSjbb();
	}

	@Override
	public void handleTimeout(Requestable request) {
		// Only the dispatch request falls back to cached data; failures of the ad or new-stock
		// requests are ignored.
		if (request == dispatchRequest) {
			loadDispatchCache();
		}
	}

	@Override
	public void netException(Requestable request, Exception e) {
		if (request == dispatchRequest) {
			loadDispatchCache();
		}
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		if (request == dispatchRequest) {
			BinaryResponse binResponse = (BinaryResponse) response;
			if(binResponse ==null) {return;}
			LocalDataStore localDataStore = LocalDataStore.getInstance();
			try {
				byte[] binData = binResponse.bytes;
				String jsonString = new String(binData, "UTF-8");

				// The reply body is a JSON array of dispatch beans decoded from UTF-8 bytes.
				List<DispatchBean> dispatchViews = new Gson().fromJson(jsonString, new TypeToken<List<DispatchBean>>() {}.getType());
				// Only a list that passes validation is cached, applied and checked for a
				// reconnect.
				if (!isDispatchValid(dispatchViews)) { //防止解析出来的是错误数据
					return;
				}
				// The slimmed bean from buildDispatchBean is cached before being applied, so a
				// later apply failure still leaves this data on disk.
				localDataStore.saveString("DISPATCH_JSON", new Gson().toJson(buildDispatchBean(dispatchViews)));
				//比较服务器地址是否发生变化
				boolean change = isServerListChanged(dispatchViews.get(0).getDddz(), dispatchViews.get(0).getXdddz());
				// The change check must run before this call, because applyDispatch overwrites
				// serverAddrs, the array it compares against.
				applyDispatch(dispatchViews.get(0), localDataStore);
				// A forced reconnect makes open connections move to the new server list.
				if (change) {
					serverChanged = true;
					//服务器地址变化后强制重新连接
					NetworkManager.getInstance().reconnect(true);
				}
			} catch (Exception e) {
			} finally {
				// Runs on every path after the store is obtained, including the early return on
				// invalid data and parse errors.
				localDataStore.closeCursorAndDatabase();
			}
		}
		else if (request == adsRequest) {
			BinaryResponse binResponse = (BinaryResponse) response;
			if(binResponse ==null) {return;}
			byte[] binData = binResponse.bytes;
			if(binData!=null){
				LocalDataStore localDataStore = LocalDataStore.getInstance();
				// Raw image bytes overwrite the previous startup ad picture; a reply with null
				// bytes leaves the old one.
				localDataStore.saveBytes("OPEN_ADS_PICTURE", binData);
				localDataStore.closeCursorAndDatabase();
			}
		}
		else if (request == xgsgRequest) {
			BinaryResponse binResponse = (BinaryResponse) response;
			if(binResponse ==null) {return;}
			byte[] data = binResponse.bytes;
			String result = "";
			try {
				result = new String(data,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			try {
				NewStockInfo newStockInfo = new Gson().fromJson(result, NewStockInfo.class);
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String today = dateFormat.format(new Date());
				// vs must equal today in yyyyMMdd form, which is how today's yyyy-MM-dd string
				// reads once the dashes are removed.
				String json_vs = newStockInfo.getHeader().getVs();
				//先判断修改时间是否是当天
				if (today.replaceAll("-", "").equals(json_vs)){
					//再判断本地存储时间是否是当天
					String xgsgTime = PreferenceStore.getInstance(context).getString("xgsgTime");
					// xgsgTime is written by the popup's "today" label, so after a tap the popup
					// stays hidden for the rest of that calendar day.
					if (today.equals(xgsgTime)) return;
					// An empty or missing stock list shows nothing.
					if (newStockInfo.getData() == null || newStockInfo.getData().size() == 0) return;
					//显示新股申购弹框
					showXgsgDialog(newStockInfo);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * Inflates the list layout, fills a RecyclerView through StockInfoAdapter and shows it
	 * full-screen over the current activity's decor view.
	 */
	public final void showXgsgDialog(NewStockInfo newStockInfo){
		LayoutInflater inflater= LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.xgsg_info_dialog,null);
		TextView tvToday = (TextView) view.findViewById(R.id.tvToday);
		Button btn = (Button) view.findViewById(R.id.btn);
		RecyclerView listView = (RecyclerView) view.findViewById(R.id.listView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		listView.setLayoutManager(linearLayoutManager);
		listView.setAdapter(new StockInfoAdapter(inflater,newStockInfo));
		// The empty BitmapDrawable background together with focusable true lets the popup take
		// back presses; outside touches are not passed on.
		final PopupWindow pop = new PopupWindow(context);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setContentView(view);
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		// Needs a current activity from AppContext; the popup is anchored to its window.
		pop.showAtLocation(AppContext.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER,0,0);
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()){
					pop.dismiss();
				}
			}
		});
		// Dismisses and records today's date so that handleResponse skips the popup until the date
		// changes.
		tvToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String today = dateFormat.format(new Date());
				PreferenceStore.getInstance(context).putString2("xgsgTime",today);
				if (pop.isShowing()){
					pop.dismiss();
				}
			}
		});
		// Dismisses first, then opens the trade screen with the fixed arguments shown.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()){
					pop.dismiss();
				}
				TradeManager.openTradeScreen(context,1,null,null,9);
			}
		});
	}

	/**
	 * Binds one row per entry in info.getData(); the count and each bind read that list directly,
	 * so it must not be null while shown.
	 */
	public class StockInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


		public LayoutInflater inflater;

		public NewStockInfo info;

		public  StockInfoAdapter(LayoutInflater inflater,NewStockInfo info){
			this.inflater = inflater;
			this.info = info;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.xgsg_info_dialog_item,parent,false);
			return new StockViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			StockViewHolder stockViewHolder = (StockViewHolder) holder;
			NewStockInfo.DataBean dataBean = info.getData().get(position);
			stockViewHolder.nameView.setText(dataBean.getName());
			stockViewHolder.codeView.setText(dataBean.getCode());
			stockViewHolder.priceView.setText(String.valueOf(dataBean.getFxj()));
			// A kcb value of 1 takes precedence over the symbol prefix and shows the "科" badge.
			if (dataBean.getKcb()==1){
				stockViewHolder.marketView.setVisibility(View.VISIBLE);
				stockViewHolder.marketView.setText("科");
				stockViewHolder.marketView.setBackgroundColor(Color.parseColor("#00b6cf"));
			}else {
				//获取市场
				if (dataBean.getDSymbol().length()>2){
					// The market comes from the first two characters of the symbol: "SH" shows
					// "沪", "SZ" shows "深", any other prefix or a symbol of 2 characters or fewer
					// hides the badge.
					String market = dataBean.getDSymbol().substring(0,2);
					if (market.equals("SH")){
						stockViewHolder.marketView.setVisibility(View.VISIBLE);
						stockViewHolder.marketView.setText("沪");
						stockViewHolder.marketView.setBackgroundColor(Color.parseColor("#2786ff"));
					}else if (market.equals("SZ")){
						stockViewHolder.marketView.setVisibility(View.VISIBLE);
						stockViewHolder.marketView.setText("深");
						stockViewHolder.marketView.setBackgroundColor(Color.parseColor("#fb7907"));
					}else {
						stockViewHolder.marketView.setVisibility(View.GONE);
					}
				}else {
					stockViewHolder.marketView.setVisibility(View.GONE);
				}

			}
		}

		@Override
		public int getItemCount() {
			return info.getData().size();
		}

		/**
		 * Caches the four row text views once per holder so binding avoids repeated view lookups.
		 */
		public class StockViewHolder extends RecyclerView.ViewHolder{

			public TextView marketView;
			public TextView nameView;
			public TextView codeView;
			public TextView priceView;

			public StockViewHolder(View view) {
				super(view);
				marketView= (TextView) view.findViewById(R.id.tvMarket);
				nameView = (TextView) view.findViewById(R.id.tvStockName);
				codeView = (TextView) view.findViewById(R.id.tvStockCode);
				priceView = (TextView) view.findViewById(R.id.tvStockPrice);
			}
		}
	}

	/**
	 * For client id 8663 nothing is requested; otherwise the request URL comes from a string
	 * resource.
	 */
	public void requestXgsg(){
		if (AppConfig.getClientId() == 8663)
			return;
		xgsgRequest = new MapRequest();
		xgsgRequest.label = DzhApplication.instance.getResources().getString(R.string.XGSG_JSON);
		xgsgRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(xgsgRequest);
	}

	/**
	 * 新下发的服务器地址是否与当前地址不同
	 */
	public final boolean isServerListChanged(List<DispatchBean.DisPatchAdd> list, List<DispatchBean.DisPatchAdd> listNew) {
		// With no current addresses any new list counts as a change, so the first dispatch always
		// reconnects.
		if (serverAddrs == null || serverAddrs.length == 0) {
			return true;
		}
		// The same list choice as isDispatchValid and applyDispatch, so all three agree on which
		// addresses count.
		if (AppConfig.isNewDispatchEnabled() && listNew != null && !listNew.isEmpty()) {
			list = listNew;
		}
		if (list == null || list.size() == 0) {
			return false;
		}
		// Comparison is by position: the same addresses in another order, or a different count,
		// count as a change.
		if (serverAddrs.length != list.size()) {
			return true;
		}
		for (int i = 0; i < serverAddrs.length; i++) {
			if (!serverAddrs[i].equals(list.get(i).getDspip() + getAddrSeparator(list.get(i).getDspip()) + list.get(i).getDspport())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 所有服务器地址和端口号
	 */
	public String[] getServerAddrs() {
		// Reloads when the array is empty or any entry is empty, trying the cached dispatch first
		// and then the resources.
		if (serverAddrs == null || serverAddrs.length <= 0) {
			loadDispatchCache();
		}
		for (String serverAddr: serverAddrs) {
			if (TextUtils.isEmpty(serverAddr)) {
				loadDispatchCache();
				break;
			}
		}
		return serverAddrs;
	}

	/**
	 * Cached JSON holds a single bean as saved by handleResponse; if it is missing or fails to
	 * parse or apply, the resource defaults are used.
	 */
	public final void loadDispatchCache() {
		LocalDataStore localDataStore = LocalDataStore.getInstance();
		String jsonString = localDataStore.getData("DISPATCH_JSON");
		if (TextUtils.isEmpty(jsonString)) {
			loadServerConfig();
		} else {
			try {
				DispatchBean dispatchBean = new Gson().fromJson(jsonString, new TypeToken<DispatchBean>() {}.getType());
				applyDispatch(dispatchBean, localDataStore);
			} catch (Exception e) {
				loadServerConfig();
			}
		}
		localDataStore.closeCursorAndDatabase();
	}

	/**
	 * Both resources are comma-separated lists; the test flag picks which address resource is
	 * read, while names always come from the same one.
	 */
	public final void loadServerConfig() {
		if (AppConfig.isTestServer()) {
			serverAddrs = DzhApplication.instance.getResources().getString(R.string.MARKET_SERVER_TEST).split(",");
		} else {
			serverAddrs = DzhApplication.instance.getResources().getString(R.string.MARKET_SERVER).split(",");
		}
		serverNames = DzhApplication.instance.getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
	}

	/**
	 * Keeps only the first element's address lists, feedback URL and start image; notice and tip
	 * are set to null so cached data never replays them.
	 */
	public final DispatchBean buildDispatchBean(List<DispatchBean> dispatchViews){
		DispatchBean dispatchBean=new DispatchBean();
		dispatchBean.setDddz(dispatchViews.get(0).getDddz());
		dispatchBean.setXdddz(dispatchViews.get(0).getXdddz());
		dispatchBean.setFeedbackurl(dispatchViews.get(0).getFeedbackurl());
		dispatchBean.setStartimg(dispatchViews.get(0).getStartimg());
		dispatchBean.setNotice(null);
		dispatchBean.setTip(null);

		return dispatchBean;
	}

	public final void applyDispatch(DispatchBean dispatchInfo, LocalDataStore localDataStore) {
		if (dispatchInfo.getTip() != null) {
			updateMsg = dispatchInfo.getTip().getAndroid();
		}
		// Unlike updateMsg, notice and feedbackUrl are overwritten even when null.
		notice = dispatchInfo.getNotice();
		//建议反馈地址
		feedbackUrl = dispatchInfo.getFeedbackurl();
		if (updateMsg != null) {
			downloadUrl=updateMsg.getXzdz();
			String stime = updateMsg.getStime();
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// An unparsable start time leaves 0, so the window opens at the epoch; an unparsable
			// end time leaves 0, so now can never fall inside.
			long startMillis = 0;
			try {
				startMillis = sdf.parse(stime).getTime();
			} catch (ParseException e) {
			}

			String etime = updateMsg.getEtime();
			SimpleDateFormat sdf1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long endMillis = 0;
			try {
				endMillis = sdf1.parse(etime).getTime();
			} catch (ParseException e) {
			}
			long now = System.currentTimeMillis();

			if (now >= startMillis && now <= endMillis) {

				// The dispatched version must be newer than the installed one before any range
				// check runs.
				if(Functions.isNewVersion(AppSettings2.getInstance().getAppVersion(), updateMsg.getSjbb())){
					//判断当前版本是否在需要升级的版本中
					String versionrange = updateMsg.getXysjbb();
					String versionRaw = AppSettings2.getInstance().getAppVersion();
					// Parsed before the try, so a version that isn't a plain float makes
					// applyDispatch throw; loadDispatchCache then falls back to the resource
					// addresses, and handleResponse drops the error after the cache is saved.
					float version = Float.parseFloat(versionRaw);
					needUpdate = false;
					try {
						if(TextUtils.isEmpty(versionrange)){
							if(Functions.isNewVersion(versionRaw, updateMsg.getSjbb())){
								needUpdate = true;
							}
						}else{
							// Ranges are comma-separated and either "a-b" inclusive or a single
							// value. For "6.1-6.5,7.0", version 6.3 matches the range and 7.0
							// matches exactly; any match sets needUpdate.
							String[] versionsPice = versionrange.split(",");
							for(int i=0;i<versionsPice.length;i++){
								if(versionsPice[i].contains("-")){
									String[] range = versionsPice[i].split("-");
									float startRange = Float.parseFloat(range[0]);
									float endRange = Float.parseFloat(range[1]);
									if((version>=startRange)&&(version<=endRange)){
										needUpdate = true;
									}
								}else{
									float versionElement = Float.valueOf(versionsPice[i]);
									if(versionElement==version){
										needUpdate = true;
									}
								}
							}
						}

					} catch (Exception e) {
						needUpdate = false;
						e.getMessage();
					}
					// forceUpdate follows qz == 1 only on this path, whatever needUpdate ended as.
					if (updateMsg.getQz() == 1){
						forceUpdate = true;
					}else {
						forceUpdate = false;
					}
				}else{
					needUpdate = false;
				}

			} else {
				needUpdate = false;
			}
		}

		List<DispatchBean.DisPatchAdd> list = dispatchInfo.getDddz();
		List<DispatchBean.DisPatchAdd> listNew = dispatchInfo.getXdddz();
		if (AppConfig.isNewDispatchEnabled() && listNew != null && !listNew.isEmpty()) {
			list = listNew;
		}
		// Both arrays are rebuilt at the list's size, so stale entries from an earlier, longer
		// list are dropped.
		serverAddrs = new String[list.size()];
		serverNames = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			serverAddrs[i] = list.get(i).getDspip() +getAddrSeparator(list.get(i).getDspip())+ list.get(i).getDspport();
			serverNames[i] = list.get(i).getDspname();
		}

		//缓存启动广告
		try {
			// The returned merged JSON is not used here; the call is made for its side effects of
			// downloading the image and saving the time and link.
			selectAndCacheAds(dispatchInfo.getStartimg(), localDataStore);

			// This save runs after selectAndCacheAds so that call compares the new ads against the
			// previous config.
			if(dispatchInfo.getStartimg()!=null && dispatchInfo.getStartimg().getData() !=null && dispatchInfo.getStartimg().getData().size()>0) {
				// 缓存全商启动图片的数据配置
				localDataStore.saveString("OPEN_ADS_PICTURE_CONFIG", new Gson().toJson(dispatchInfo.getStartimg().getData().get(0).getQuanshang()));
			}

		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * 选出与屏幕比例最接近的启动广告，需要时下载图片，返回合并本地缓存后的广告配置
	 */
	public final String selectAndCacheAds(DispatchBean.StartImg startimg, LocalDataStore localDataStore) throws JSONException, IOException {
		// Only the first data element's full-market list is used; with no start image data nothing
		// is cached or requested.
		if(startimg==null || startimg.getData() ==null || startimg.getData().size() ==0) return "";
		List<DispatchBean.ImgBean> beanList = startimg.getData().get(0).getQuanshang();

		// is_ads_local_cache_has_change 表示传进来的数据和缓存的不一样
		boolean is_ads_local_cache_has_change = false;

		// 使用全商启动图片
		{
			// 若本地缓存数据为空则取当前最新数据
			List<DispatchBean.ImgBean> ads_config_list = null;
			String ads_config_string = localDataStore.getData("OPEN_ADS_PICTURE_CONFIG");
			// With no cached config the incoming list is compared against itself, so nothing
			// counts as changed and a download happens only if no picture is stored yet.
			if (ads_config_string == null) {
				ads_config_list = startimg.getData().get(0).getQuanshang();
			} else {
				ads_config_list = new Gson().fromJson(ads_config_string, new TypeToken<List<DispatchBean.ImgBean>>() {}.getType());
			}

			// 根据当前高宽比选出差值最小的广告图片
			float proportion = (float) AppSettings2.getInstance().screenHeight / AppSettings2.getInstance().screenWidth;
			int suit_length_index = -1;
			float suit_length = 0;
			for (int i = 0; i < beanList.size(); i++) {
				DispatchBean.ImgBean imgBean = beanList.get(i);

				// 找出显示在 Android 平台的广告
				List<Integer> plats = imgBean.getPlat();
				// Only beans whose plat list contains 1 are candidates for display here.
				boolean is_android_platform = false;
				for (int j = 0; j < plats.size(); j++) {
					int plat = plats.get(j);
					if (plat == 1) {
						is_android_platform = true;
						break;
					}
				}
				if (!is_android_platform) {
					continue;
				}
				// 获取图片指定高宽比
				String picType = imgBean.getPi();
				// pi is "width*height"-style text split on "*"; "16*9" gives about 1.78, which
				// differs from 2.17 by 0.39.
				String[] proportion_split = picType.split("\\*");
				float imgbean_proportion = Float.parseFloat(proportion_split[0]) / Float.parseFloat(proportion_split[1]);
				float current_suit_length = Math.abs(imgbean_proportion - proportion);

				// 第一个直接选中，之后差值更小则替换（差值为 0 时直接选中）
				if (suit_length_index == -1) {
					suit_length_index = i;
					suit_length = current_suit_length;
				} else if (current_suit_length < suit_length) {
					if (current_suit_length == 0) {
						suit_length_index = i;
						break;
					}
					suit_length_index = i;
					suit_length = current_suit_length;
				}
			}

			// 拿到符合要求的元素
			if (suit_length_index == -1) return "";
			DispatchBean.ImgBean imgBean_suit = beanList.get(suit_length_index);

			// Entries whose pi and vs both match a cached entry are replaced in place by the
			// cached bean, so the returned JSON keeps earlier local values.
			for (int i = 0; i < beanList.size(); i++) {
				DispatchBean.ImgBean imgBean_inlist = beanList.get(i);
				boolean is_local_cache_this = false;
				// 图片比例和版本都相同则使用缓存的配置
				for (int j = 0; j < ads_config_list.size(); j++) {
					DispatchBean.ImgBean item_local = ads_config_list.get(j);
					if (imgBean_inlist.getPi().equals(item_local.getPi()) && imgBean_inlist.getVs().equals(item_local.getVs())) {
						beanList.set(i, item_local);
						is_local_cache_this = true;
					}
				}

				// 判断合适的全商广告本地缓存有没有改变
				if (imgBean_inlist == imgBean_suit) {
					// The change flag reflects only the chosen ad: it is true when no cached entry
					// has the same pi and vs.
					is_ads_local_cache_has_change = !is_local_cache_this;
				}
			}

			// 缓存有变化或还没有缓存图片时下载广告图片
			if (is_ads_local_cache_has_change || localDataStore.getBlob("OPEN_ADS_PICTURE") == null) {
				// Starting the ad request stores it in adsRequest so handleResponse can recognise
				// the reply.
				String fullMarketPictureUrl = imgBean_suit.getUrl();
				adsRequest = new MapRequest();
				adsRequest.label = fullMarketPictureUrl;
				adsRequest.setListener(this);
				NetworkManager.getInstance().sendRequest(adsRequest);
			}

			// 缓存显示时间和广告链接
			LocalDataStore localData = LocalDataStore.getInstance();
			// Saved every time, even when no new download is needed, so the link and show time
			// follow the chosen ad.
			localData.saveString("OPEN_ADS_PICTURE_TIME_AND_LINK", imgBean_suit.getShowtime() + "," + "," + ","
					+ imgBean_suit.getAdlink());
			localData.closeCursorAndDatabase();
		}

		// Serializes the list after cached entries have been merged in.
		return new Gson().toJson(beanList);
	}
}
