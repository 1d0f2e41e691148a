/*
 * Keeps one WebSocket push connection open, sends URL-style text requests over it and routes the
 * JSON replies back to the requests that asked for them. connect() builds a signed URL, opens the
 * socket, resends every active subscription and installs a frame handler; each frame goes to
 * dispatchData, which posts a message to PushHandler so callbacks run on the handler's thread.
 * Each of the five request kinds has a single subscription slot, while one-shot requests wait in
 * pendingRequests under a numeric qid until their reply arrives. The handler also runs a 60-second
 * ping cycle, delayed reconnects after a failure, and a delayed cancel-and-resend after error code
 * 104.
 */
package app.push;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.ads.AppSettings2;
import app.ads.TokenManager;
import app.request.NetworkManager;
import app.request.UrlConstants;

import com.google.gson.Gson;
import app.push.AppContext;
import lib.net.FrameData;
import lib.net.Session;
import lib.net.callback.ExceptionCallback;
import lib.net.callback.MessageCallback;
import lib.net.http.HttpClient2;
import lib.net.http.PushChannel;
import lib.net.http.PushSocket;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.ZhuBiDataVo;
import com.android.dazhihui.util.Functions;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushClient {

	/**
	 * Control message codes. dispatchData and handleMessage use the literal codes 105 to 110 for
	 * data delivery, so any new control code must not fall in that range.
	 */
	public static int MSG_PING = 100;
	public static int MSG_RECONNECT = 101;
	public static int MSG_RELOGIN = 103;
	public static int MSG_CANCEL_REQUESTS = 104;

	/**
	 * Created lazily by getInstance, but the constructor is public, so other instances can exist
	 * and all of them share the static socket.
	 */
	public static PushClient instance;

	/**
	 * Static, so every instance and DataRequest.cancel use the same connection; the connect
	 * callback closes the old value and replaces it.
	 */
	public static PushChannel socket;

	/**
	 * Liveness flag. It is set on a successful connect and by the text-message listener, and
	 * cleared before each ping and on close; if it is still false at the next ping tick, the
	 * client reconnects.
	 */
	public boolean connected = false;
	/**
	 * connect() does nothing while this is false, and nothing in this class sets it.
	 */
	public boolean enabled = false;

	/**
	 * connect() fills the seven %s slots in this order: token, encoded user name, first channel
	 * id, platform, app version, device id, latest channel id.
	 */
	public String wsUrl = "ws://" + UrlConstants.PUSH_HOST + "/ws?token=%s&username=%s&firstchannelid=%s&platform=%s&appversion=%s&deviceid=%s&latestchannelid=%s";

	public TokenManager.TokenCallback tokenCallback;
	public NetworkManager.ConfigItem settings;

	public String userName = "";
	public String token = "";

	/**
	 * Posted 60 s after each ping. It only queues MSG_PING, so the liveness check always runs
	 * inside handleMessage; cancelPending removes it.
	 */
	public Runnable pingRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = MSG_PING;
			handler.sendMessage(msg);
		}
	};

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * client, so that thread must have a Looper.
	 */
	public PushHandler handler = new PushHandler(this);
	/**
	 * Holds one-shot requests keyed by the same hash that appears as the qid in their URL; message
	 * 107 looks them up by that key and removes them. A later request with the same key replaces
	 * an earlier one.
	 */
	public SparseArray<DataRequest> pendingRequests;
	/**
	 * Subscription slots, one per request type, resent on reconnect and after error 104 while
	 * their cancel flag is false; handleMessage delivers to whichever request is in the slot when
	 * the message is handled.
	 */
	public DataRequest shuangTuRequest;
	public DataRequest boDuanWangRequest;
	public DataRequest jiuZhuanRequest;
	public DataRequest gcRequest;
	public DataRequest aceRequest;

	/**
	 * 收到错误码104后执行：取消未结束的请求并重新发送
	 */
	public Runnable cancelRunnable = new Runnable() {
		@Override
		public void run() {
			// 未结束的双图指标请求请求
			if (shuangTuRequest != null && !shuangTuRequest.isCancel()) {
				// cancel() sets the flag and sends /cancel for this qid, then the original URL is
				// sent again; setNotCancel must come last because cancel() left the flag true, and
				// clearing it keeps the request eligible for resend on the next reconnect.
				shuangTuRequest.cancel();
				if (socket != null && shuangTuRequest != null) {
					String url = shuangTuRequest.getRequestUrl();
					((PushSocket) socket).send(url);
				}
				shuangTuRequest.setNotCancel();
			}

			// 未结束的逐笔大单分时请求
			if (aceRequest != null && !aceRequest.isCancel()) {
				// The same cancel, resend and restore sequence runs for each remaining slot in
				// turn.
				aceRequest.cancel();
				if (socket != null && aceRequest != null) {
					String url = aceRequest.getRequestUrl();
					((PushSocket) socket).send(url);
				}
				aceRequest.setNotCancel();
			}

			// 未结束的九转指标请求请求
			if (jiuZhuanRequest != null && !jiuZhuanRequest.isCancel()) {
				jiuZhuanRequest.cancel();
				if (socket != null && jiuZhuanRequest != null) {
					String url = jiuZhuanRequest.getRequestUrl();
					((PushSocket) socket).send(url);
				}
				jiuZhuanRequest.setNotCancel();
			}

			// 未结束的波段王指标请求
			if (boDuanWangRequest != null && !boDuanWangRequest.isCancel()) {
				boDuanWangRequest.cancel();
				if (socket != null && boDuanWangRequest != null) {
					String url = boDuanWangRequest.getRequestUrl();
					((PushSocket) socket).send(url);
				}
				boDuanWangRequest.setNotCancel();
			}

			// 未结束的GC指标请求
			if (gcRequest != null && !gcRequest.isCancel()) {
				gcRequest.cancel();
				if (socket != null && gcRequest != null) {
					String url = gcRequest.getRequestUrl();
					((PushSocket) socket).send(url);
				}
				gcRequest.setNotCancel();
			}
		}
	};

	public static PushClient getInstance() {
		if (instance == null) {
			synchronized (PushClient.class) {
				if (instance == null) {
					instance = new PushClient();
				}
			}
		}
		return instance;
	}

	/**
	 * Log tag used by the debug logging in this class.
	 */
	public static String getTag() {
		return "c";
	}

	/**
	 * Each construction registers its settings item with NetworkManager, and the callbacks receive
	 * this instance.
	 */
	public PushClient() {
		tokenCallback = new LoginSuccessHandler(this);
		settings = new StateChangeHandler(this);
		NetworkManager.getInstance().addConfigItem(settings);
		new HashMap<>();
		pendingRequests = new SparseArray<DataRequest>();
	}

	/**
	 * 连接
	 */
	public final void connect() {
		// A no-op until enabled is set, and this also stops the ping and reconnect paths, which
		// both call this method.
		if (!enabled) {
			return;
		}
		// Closes any previous socket and clears queued ping and reconnect work first, so only one
		// connection cycle is ever active.
		disconnect();
		if (UserManager.getInstance().isLogin()) {
			userName = UserManager.getInstance().getUserName();
		}else{
			userName = "";
		}
		String deviceId = AppSettings2.getInstance().deviceId;
		String firstChannelid = AppSettings2.getInstance().firstChannelId;
		String appVersion = AppSettings2.getInstance().getAppVersion();
		String latestChannelId = AppSettings2.getInstance().latestChannelId + "";
		// A fresh signature is built on every connect and kept in token, so a reconnect after a
		// 401 uses a new one.
		token = TokenManager.getInstance().buildSignature();
		String url = String.format(wsUrl, token, Functions.encode(userName), firstChannelid, "Gphone", appVersion, deviceId, latestChannelId);
		// The default HTTP client is created on first use with the application context.
		if (HttpClient2.defaultClient == null) {
			HttpClient2.defaultClient = new HttpClient2(AppContext.defaultInstance);
		}
	    HttpClient2.defaultClient.connectWebSocket(url,null,new HttpClient2.HttpCallback() {
            @Override
            public void onComplete(Exception e, PushChannel webSocket, int resposeCode) {
                // Runs on both success and failure: the stored socket is closed and replaced by
                // webSocket, which may be null.
                if (null != PushClient.socket) {
                    PushClient.socket.close();
                }
                PushClient.socket = webSocket;
                // Success needs both no exception and a non-null socket; any other case goes to
                // the delayed-retry branch.
                if (null == e&&
                    null != socket) {
					// Subscriptions that are still active are resent so the server restores them
					// on the new connection; one-shot requests in pendingRequests are not resent.
					if (shuangTuRequest != null && !shuangTuRequest.isCancel()) {
						((PushSocket) socket).send(shuangTuRequest.getRequestUrl());
					}
					if (aceRequest != null && !aceRequest.isCancel()) {
						((PushSocket) socket).send(aceRequest.getRequestUrl());
					}
					if (jiuZhuanRequest != null && !jiuZhuanRequest.isCancel()) {
						((PushSocket) socket).send(jiuZhuanRequest.getRequestUrl());
					}
					if (boDuanWangRequest != null && !boDuanWangRequest.isCancel()) {
						((PushSocket) socket).send(boDuanWangRequest.getRequestUrl());
					}
					if (gcRequest != null && !gcRequest.isCancel()) {
						((PushSocket) socket).send(gcRequest.getRequestUrl());
					}
                    ((PushSocket) socket).messageListener = new PushChannel.MessageListener() {
                        @Override
                        public void onMessage(String s) {
                            PushClient.this.connected = true;
                        }
                    };

                    ((PushSocket) socket).transport.setCloseCallback(new ExceptionCallback() {
                        @Override
                        public void onDone(Exception ex) {
                            PushClient.this.connected = false;
                        }
                    });

                    // Each frame is decoded as UTF-8 JSON carrying Qid and Err. A frame with
                    // either key missing throws, and the catch below drops it.
                    socket.setDataHandler(new MessageCallback() {
						@Override
						public void onData(Session webSocket, FrameData frame) {
							try {
								String data = new String(frame.toByteArray(), "UTF-8");
								Functions.logDebug(PushClient.getTag(), "requestPushData --------->data" + data);
								JSONObject jsonObject = new JSONObject(data);
								String qid = jsonObject.getString("Qid");
								int err = jsonObject.getInt("Err");
								// 请求失败
								if (err != 0) {
									Functions.logDebug(PushClient.getTag(), "requestPushData ---------> error --->" + qid);
									// On error, Data holds a nested JSON string whose code field
									// is read.
									String errorData = jsonObject.getString("Data");
									JSONObject errorObject = new JSONObject(errorData);
									int code = errorObject.getInt("code");
									// 错误码104：延时取消并重发未结束的请求
									if (code == 104) {
										// Posting a message rather than acting directly lets the
										// handler debounce: several 104 errors within one second
										// lead to a single cancel-and-resend run.
										handler.sendEmptyMessage(MSG_CANCEL_REQUESTS);
									}
									return;
								}
								// dispatchData parses the whole frame again and reads its Data
								// object.
								dispatchData(PushClient.this, data, qid);
							} catch (JSONException e) {
							} catch (UnsupportedEncodingException ex) {
							}
						}
					});
                    connected = true;
                    // Because connected was just set, this first MSG_PING sends a ping at once and
                    // starts the 60-second cycle.
                    PushClient.this.handler.sendMessage(PushClient.this.handler.obtainMessage(PushClient.MSG_PING));
                }else {
                    // 连接失败，延时重连
                    int msg = PushClient.MSG_RECONNECT;
                    if(null == e){
						Functions.logDebug(PushClient.getTag(),"Exception --------->mWebSocket == null" + "resposeCode:" + resposeCode);
                    }
                    // An HTTP 401 selects MSG_RELOGIN, which handleMessage handles by calling
                    // connect() again, and that rebuilds the token.
                    if(401 == resposeCode){
                        msg = PushClient.MSG_RELOGIN;
                    }
                    // Clears any queued retry so that at most one is pending.
                    handler.cancelPending();
					// If the network is reported unavailable, no retry is queued, and the client
					// stays down until connect() is called again.
					if(NetworkManager.getInstance().networkAvailable){
						handler.sendEmptyMessageDelayed(msg, 60 * 1000);
					}
                }
            }
        });
	}

	/**
	 * Closes and clears the shared socket and stops the ping and retry cycle; the subscription
	 * slots and pendingRequests are kept, so a later connect resends the active subscriptions.
	 */
	public void disconnect() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
		connected = false;
		handler.cancelPending();
	}

	/**
	 * 发送九转指标请求，并设置回调
	 */
	public void setJiuZhuanCallback(DataRequest request) {
		// A null request is ignored. A subscribing request replaces the jiuZhuan slot and cancels
		// the previous one on the server; a one-shot request goes into pendingRequests under
		// getIntQid, the same number used as its qid. It is sent only if the socket is open and
		// its type is JiuZhuan. Otherwise a slotted request goes out at the next connect, and a
		// one-shot request is never sent.
		if (request == null) {
			return;
		}

		if (request.isSubscribe()) {
			if (jiuZhuanRequest != null && !jiuZhuanRequest.isCancel()) {
				jiuZhuanRequest.cancel();
			}
			jiuZhuanRequest = request;
		} else {
			pendingRequests.put(request.getIntQid(), request);
		}
		String url = request.getRequestUrl();
		if (socket != null && request.getType() == RequestType.JiuZhuan && url != null) {
			Functions.logDebug(getTag(), "setJiuZhuanDataCallBack send\t" + url);
			((PushSocket) socket).send(url);
		}
		request.cancel = false;
	}

	/**
	 * 发送波段王指标请求，并设置回调
	 */
	public void setBoDuanWangCallback(DataRequest request) {
		// Same flow as setJiuZhuanCallback, for the boDuanWang slot with the LDS qid hash.
		if (request == null) {
			return;
		}

		if (request.isSubscribe()) {
			if (boDuanWangRequest != null && !boDuanWangRequest.isCancel()) {
				boDuanWangRequest.cancel();
			}
			boDuanWangRequest = request;
		} else {
			pendingRequests.put(request.getBoDuanWangIntQid(), request);
		}
		String url = request.getRequestUrl();
		if (socket != null && request.getType() == RequestType.BoDuanWang && url != null) {
			Functions.logDebug(getTag(), "setBoDuanWangDataCallBack send\t" + url);
			((PushSocket) socket).send(url);
		}
		request.cancel = false;
	}

	/**
	 * GC指标请求
	 */
	public void setGcCallback(DataRequest request) {
		// Same flow as setJiuZhuanCallback, for the gc slot with the GC qid hash.
		if (request == null) {
			return;
		}

		if (request.isSubscribe()) {
			if (gcRequest != null && !gcRequest.isCancel()) {
				gcRequest.cancel();
			}
			gcRequest = request;
		} else {
			pendingRequests.put(request.getGCIntQid(), request);
		}
		String url = request.getRequestUrl();
		if (socket != null && request.getType() == RequestType.GC && url != null) {
			Functions.logDebug(getTag(), "setGCDataCallBack send\t" + url);
			((PushSocket) socket).send(url);
		}
		request.cancel = false;
	}

	/**
	 * 发送逐笔大单分时请求
	 */
	public void setAceCallback(DataRequest request) {
		// Unlike the indicator setters, this one ignores the subscribe flag and always uses the
		// single slot. The previous request is cancelled even when the same object is passed
		// again, and null just empties the slot. The cancel flag is cleared only when the request
		// is actually sent.
		if (aceRequest != null) {
			aceRequest.cancel();
		}
		if (request == null) {
			aceRequest = null;
			return;
		}

		if (socket != null && request.getType() == RequestType.ACE) {
			String url = request.getRequestUrl();
			if (url != null) {
				Functions.logDebug(getTag(), "send\t" + url);
				((PushSocket) socket).send(url);
			}
			request.cancel = false;
		}
		aceRequest = request;
	}

	/**
	 * 发送双图指标请求
	 */
	public void setShuangTuCallback(DataRequest request) {
		// Same slot handling as setAceCallback, for the shuangTu slot with type ShuangTu.
		if (shuangTuRequest != null) {
			shuangTuRequest.cancel();
		}
		if (request == null) {
			shuangTuRequest = null;
			return;
		}

		if (socket != null && request.getType() == RequestType.ShuangTu) {
			String url = request.getRequestUrl();
			if (url != null) {
				Functions.logDebug(getTag(), "send\t" + url);
				((PushSocket) socket).send(url);
			}
			request.cancel = false;
		}
		shuangTuRequest = request;
	}

	/**
	 * 处理返回数据
	 */
	public static void dispatchData(PushClient pushClient, String data, String qid) {
		// Empty data or qid is ignored. Any parse, cast or number error is caught at the end, so a
		// bad frame produces no callback.
		if (TextUtils.isEmpty(data) || TextUtils.isEmpty(qid)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject dataObject = jsonObject.getJSONObject("Data");
			if (dataObject == null) {
				return;
			}
			// ACE replies are read along the path Data.JsonTbl.data[0][0].data[0]. That row holds
			// the stock code first and, second, an object whose data array has one entry per time
			// point.
			if (qid.equals("ACE")) {
				JSONObject jsonTbl = dataObject.optJSONObject("JsonTbl");
				if (jsonTbl != null) {
					JSONArray data_array = jsonTbl.optJSONArray("data");
					if (data_array != null && data_array.length() > 0) {
						JSONArray data_array_first = data_array.optJSONArray(0).optJSONObject(0).optJSONArray("data");
						if (data_array_first != null && data_array_first.length() > 0) {
							// 第一行的第一个元素是股票代码
							String code = data_array_first.optJSONArray(0).optString(0);
							// 第一行的第二个元素中存放分时大单数据
							JSONArray sale_array = data_array_first.optJSONArray(0).optJSONObject(1).optJSONArray("data");

							// 数据类
							ZhuBiDataVo dataVo = new ZhuBiDataVo();
							dataVo.mCode = code;

							if (sale_array != null && sale_array.length() > 0) {
								//数据得组成一个max*max2的double[][]数组。（里面的值）
								int max = sale_array.length();
								int max2 = 4;
								// Each time point gives one row of four columns. For example, the
								// entry [t, 0.12, 0.08] becomes {t, 0.12, 0.08, 0.0}; the fourth
								// column stays 0.0 unless the entry has more than three values.
								double[][] value = new double[max][max2];
								// 装载分时日期时间、买入大单比例、卖出大单比例数据
								for (int i = 0; i < sale_array.length(); i++) {
									//装载买入大单比例、卖出大单比例数据
									JSONArray sale_s = sale_array.optJSONArray(i);
									//第一位日期时间
									value[i][0] = sale_s.getInt(0);
									//第二位买入大单比例 (根据index 0= WeiTuoMaiRuDaDanBiLi , 1=WeiTuoMaiChuDaDanBiLi)),
									//第三位卖出大单比例
									value[i][1] = sale_s.getDouble(1);
									value[i][2] = sale_s.getDouble(2);
									if(sale_s.length() > 3){
										value[i][3] = sale_s.getDouble(3);
									}
								}
								dataVo.mData = value;

								ArrayList<ZhuBiDataVo> zhuBiDataVoList = new ArrayList<ZhuBiDataVo>();
								zhuBiDataVoList.add(dataVo);

								Message msg = pushClient.handler.obtainMessage();
								// Message 109 tells handleMessage to deliver the list to the
								// current ace slot.
								msg.what = 109;
								msg.obj = zhuBiDataVoList;
								pushClient.handler.sendMessage(msg);
							}
						}
					}
				}
				return;
			}
			// Every other qid carries an indicator array, which Gson deserializes into the list
			// type given by DataContentListToken; an empty or missing array produces no message.
			JSONArray array = dataObject.getJSONArray("RepDataZhiBiaoShuChu");
			ArrayList list = null;
			if (array != null && array.length() > 0) {
				String json = array.toString();
				Gson mapper = new Gson();
				Type listType = new DataContentListToken(pushClient).getType();
				list = (ArrayList) mapper.fromJson(json, listType);
			}
			if (list != null && list.size() > 0) {
				Message msg = pushClient.handler.obtainMessage();
				// Fixed qids map to their slots: TT to 105, TS to 106, LDS to 108 and GC to 110.
				// Any other qid is taken as a one-shot hash, so for example qid "-1234567" becomes
				// message 107 with arg1 -1234567, which keys the pendingRequests lookup.
				if (qid.equals("TT")) {
					msg.what = 105;
				} else if (qid.equals("TS")) {
					msg.what = 106;
				} else if (qid.equals("LDS")) {
					msg.what = 108;
				} else if (qid.equals("GC")) {
					msg.what = 110;
				} else {
					msg.what = 107;
					msg.arg1 = Integer.parseInt(qid);
				}
				msg.obj = list;
				pushClient.handler.sendMessage(msg);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 以弱引用持有PushClient，避免Handler导致内存泄露
	 */
	public static class PushHandler extends Handler {

		/**
		 * Held weakly so that queued messages do not keep the client alive; every message is
		 * ignored once the client has been collected.
		 */
		public WeakReference<PushClient> outer;

		public PushHandler(PushClient pushClient) {
			outer = new WeakReference<PushClient>(pushClient);
		}

		/**
		 * Removes the ping runnable and the four control messages. Data messages 105 to 110 and a
		 * posted cancelRunnable stay queued.
		 */
		public void cancelPending() {
			PushClient pushClient = outer.get();
			if (pushClient != null) {
				removeCallbacks(pushClient.pingRunnable);
			}
			removeMessages(MSG_PING);
			removeMessages(MSG_RECONNECT);
			removeMessages(MSG_RELOGIN);
			removeMessages(MSG_CANCEL_REQUESTS);

		}

		@Override
		public void handleMessage(Message msg) {
			PushClient pushClient = outer.get();
			if (pushClient == null) {
				return;
			}
			// 每60秒PING一次，ping不到或者异常，则重连。
			if (msg.what == MSG_PING) {
				// If a message arrived since the last ping, the flag is cleared, a new ping is
				// sent and the next check is scheduled in 60 s. If the flag is still false, the
				// client reconnects instead. With no socket, no further ping is scheduled.
				pushClient.handler.removeCallbacks(pushClient.pingRunnable);
				if (pushClient.connected) {
					Functions.logInfo("pushService",  "ping --------->"+pushClient.hashCode());
					pushClient.connected = false;
					if (socket != null) {
						((PushSocket) socket).ping("");
						pushClient.handler.postDelayed(pushClient.pingRunnable, 60 * 1000);
					}
					return;
				}
				pushClient.connect();
			}else if (msg.what == MSG_RECONNECT) {
				pushClient.connect();
			}else if (msg.what == MSG_RELOGIN) {
				pushClient.connect();
			}else if(msg.what == MSG_CANCEL_REQUESTS){
				// 这里延时一秒执行
				pushClient.handler.removeCallbacks(pushClient.cancelRunnable);
				pushClient.handler.postDelayed(pushClient.cancelRunnable, 1000);
			} else if (msg.what == 105) {
				if (pushClient.shuangTuRequest != null) {
					pushClient.shuangTuRequest.onCallBack(msg.obj);
				}
			} else if (msg.what == 109) {
				if (pushClient.aceRequest != null) {
					pushClient.aceRequest.onCallBack(msg.obj);
				}
			} else if (msg.what == 106) {
				if (pushClient.jiuZhuanRequest != null) {
					pushClient.jiuZhuanRequest.onCallBack(msg.obj);
				}
			} else if (msg.what == 108) {
				if (pushClient.boDuanWangRequest != null) {
					pushClient.boDuanWangRequest.onCallBack(msg.obj);
				}
			} else if (msg.what == 110) {
				if (pushClient.gcRequest != null) {
					pushClient.gcRequest.onCallBack(msg.obj);
				}
			} else if (msg.what == 107) {
				// The entry is removed after delivery, and also when it is missing, so a repeated
				// reply with the same qid finds nothing.
				DataRequest request = pushClient.pendingRequests.get(msg.arg1);
				if (request != null) {
					request.onCallBack((ArrayList) msg.obj);
				}
				pushClient.pendingRequests.remove(msg.arg1);
			}
		}
	}

	/**
	 * The request kind chooses the URL path, the qid and the slot used in PushClient; a null type
	 * in the DataRequest constructor becomes JiuZhuan.
	 */
	public enum RequestType {
		/**
		 * 九转
		 */
		JiuZhuan,
		/**
		 * 双图
		 */
		ShuangTu,
		/**
		 * 波段王
		 */
		BoDuanWang,
		
		/**
		 * 逐笔大单分时（ACE）
		 */
		ACE,

		/**
		 * GC指标
		 */
		GC;
	}

	/**
	 * K线周期
	 */
	public enum Period {

		/**
		 * value is placed directly into the period parameter of the indicator URLs; a null period
		 * becomes DAY.
		 */
		MIN_1("1min"), MIN_5("5min"), MIN_15("15min"), MIN_30("30min"), MIN_60("60min"), DAY("1day"), WEEK("week"), MONTH(
				"month"), SEASON("season"), HALF_YEAR("halfyear"), YEAR("year");

		public String value;

		Period(String value) {
			this.value = value;
		}
	}

	/**
	 * K线复权：0-不复权，1-前复权，2-后复权
	 */
	public enum SplitMode {
		/**
		 * code is placed into the split parameter of the indicator URLs; a null mode becomes NONE.
		 */
		NONE(0), BEFORE(1), AFTER(2);
		public int code;

		SplitMode(int code) {
			this.code = code;
		}
	}

	/**
	 * 请求参数。
	 */
	public static abstract class DataRequest implements DataCallback {

		public static final String url_ace = "/zhubi/min?obj=%s&field=%s&bigorder=20&start=%d&qid=%s";
		public static final String url_ace_sub = "/zhubi/min?obj=%s&field=%s&bigorder=20&sub=1&start=%d&qid=%s";
		public static final String url_bdw = "/indicator/calc?obj=%s&name=LDS&period=%s&start=%d&count=%d&split=%d&qid=%s";
		public static final String url_bdw_sub = "/indicator/calc?obj=%s&name=LDS&period=%s&start=%d&count=%d&split=%d&sub=1&qid=%s";
		public static final String url_gc = "/indicator/calc?obj=%s&name=GC&period=%s&start=%d&count=%d&split=%d&qid=%s";
		public static final String url_gc_sub = "/indicator/calc?obj=%s&name=GC&period=%s&start=%d&count=%d&split=%d&sub=1&qid=%s";
		public static final String url_jz = "/indicator/calc?obj=%s&name=TS&period=%s&start=%d&count=%d&split=%d&qid=%s";
		public static final String url_jz_sub = "/indicator/calc?obj=%s&name=TS&period=%s&start=%d&count=%d&split=%d&sub=1&qid=%s";
		public static final String url_st = "/indicator/calc?obj=%s&name=TT&period=min&start=%d&submod=2&qid=%s";
		public static final String url_st_sub = "/indicator/calc?obj=%s&name=TT&period=min&start=%d&submod=2&sub=1&qid=%s";

		public String stockCode;
		public int start;
		public boolean subscribe;
		public int count;
		public Period period;
		public RequestType type;
		public SplitMode split;

		/**
		 * Set by cancel() and cleared by setNotCancel and by the PushClient setters. While it is
		 * false, a slotted request is resent on reconnect and after error 104.
		 */
		public boolean cancel = false;

		/**
		 * This shorter form gives period DAY, split NONE and count 0, and a count of 0 is sent as
		 * 150.
		 */
		public DataRequest(String stockCode, int start, boolean subscribe, RequestType type) {
			this(stockCode, start, subscribe, null, type, null, 0);
		}

		public DataRequest(String stockCode, int start, boolean subscribe, Period period, RequestType type, SplitMode split, int count) {
			this.stockCode = stockCode;
			this.start = start;
			this.subscribe = subscribe;
			this.period = period;
			this.type = type;
			this.split = split;

			if (period == null) {
				this.period = Period.DAY;
			}
			if (type == null) {
				this.type = RequestType.JiuZhuan;
			}
			if (split == null) {
				this.split = SplitMode.NONE;
			}
			this.count = count;
		}

		/**
		 * The hash covers the code, period, start and split, with count fixed at 150 and no sub or
		 * qid, so requests that differ only in count share a qid. For example, obj X, DAY, start
		 * 0, NONE gives the hash of
		 * "/indicator/calc?obj=X&name=LDS&period=1day&start=0&count=150&split=0".
		 */
		public int getBoDuanWangIntQid() {
			String url = String.format(Locale.getDefault(), "/indicator/calc?obj=%s&name=LDS&period=%s&start=%d&count=%d&split=%d", stockCode, period.value,
					start, 150, split.code);
			return url.hashCode();
		}

		public int getGCIntQid() {
			String url = String.format(Locale.getDefault(), "/indicator/calc?obj=%s&name=GC&period=%s&start=%d&count=%d&split=%d", stockCode, period.value,
					start, 150, split.code);
			return url.hashCode();
		}

		public int getIntQid() {
			String url = String.format(Locale.getDefault(), "/indicator/calc?obj=%s&name=TS&period=%s&start=%d&count=%d&split=%d", stockCode, period.value,
					start, 150, split.code);
			return url.hashCode();
		}

		public Period getPeriod() {
			return period;
		}

		/**
		 * Subscribed requests use fixed names, which matches the single slot per type. One-shot
		 * requests use the decimal hash, which dispatchData parses back into arg1. ShuangTu and
		 * ACE always use fixed names.
		 */
		public String getQid() {
			if (type == RequestType.JiuZhuan) {
				if (subscribe) {
					return "TS";
				} else {
					return String.valueOf(getIntQid());
				}
			} else if (type == RequestType.BoDuanWang) {
				if (subscribe) {
					return "LDS";
				} else {
					return String.valueOf(getBoDuanWangIntQid());
				}
			} else if (type == RequestType.GC) {
				if (subscribe) {
					return "GC";
				} else {
					return String.valueOf(getGCIntQid());
				}
			} else if (type == RequestType.ShuangTu) {
				return "TT";
			} else if (type == RequestType.ACE) {
				return "ACE";
			}

			return null;
		}

		public String getRequestUrl() {
			return getRequestUrl(stockCode, start, subscribe);
		}

		/**
		 * Returns null for an empty stock code, and then no setter sends anything. For example, a
		 * one-shot JiuZhuan request with obj X, DAY, start 0 and count 0 gives
		 * "/indicator/calc?obj=X&name=TS&period=1day&start=0&count=150&split=0&qid=" followed by
		 * its hash. ShuangTu ignores period, count and split.
		 */
		public String getRequestUrl(String stockcode, int start, boolean subscribe) {
			if (TextUtils.isEmpty(stockcode)) {
				return null;
			}
			if (this.type == RequestType.JiuZhuan) {
				String url = "/indicator/calc?obj=%s&name=TS&period=%s&start=%d&count=%d&split=%d";
				if (subscribe) {
					url += "&sub=1";
				}
				url += "&qid=%s";
				return String.format(Locale.getDefault(), url, stockcode, period.value, start, count != 0 ? count : 150, split.code, getQid());
			} else if (type == RequestType.ShuangTu) {
				String url = "/indicator/calc?obj=%s&name=TT&period=min&start=%d&submod=2";
				if (subscribe) {
					url += "&sub=1";
				}
				url += "&qid=%s";
				return String.format(Locale.getDefault(), url, stockcode, start, getQid());
			}

			else if (type == RequestType.BoDuanWang) {

				String url = "/indicator/calc?obj=%s&name=LDS&period=%s&start=%d&count=%d&split=%d";
				if (subscribe) {
					url += "&sub=1";
				}
				url += "&qid=%s";
				return String.format(Locale.getDefault(), url, stockcode, period.value, start, count != 0 ? count : 150, split.code, getQid());
			} else if (type == RequestType.GC) {

				String url = "/indicator/calc?obj=%s&name=GC&period=%s&start=%d&count=%d&split=%d";
				if (subscribe) {
					url += "&sub=1";
				}
				url += "&qid=%s";
				return String.format(Locale.getDefault(), url, stockcode, period.value, start, count != 0 ? count : 150, split.code, getQid());
			}

			else if (type == RequestType.ACE) {
				// The field list depends on whether the stock supports entrust ratios, which
				// changes how many columns each ACE row carries.
				String bigField = "DaDanMaiRuE,DaDanMaiChuE";
				if (Functions.isEntrustRatioSupported(stockcode)) {
					bigField = "WeiTuoMaiRuDaDanBiLi,WeiTuoMaiChuDaDanBiLi,ZongChengJiaoE";
				}
				String url = "/zhubi/min?obj=%s&field=%s&bigorder=" + 20;
				if (subscribe) {
					url += "&sub=1";
				}
				url += "&start=%d&qid=%s";
				return String.format(Locale.getDefault(), url, stockcode, bigField, start, getQid());
			}
			return null;
		}

		public SplitMode getSplit() {
			return split;
		}

		public int getStart() {
			return start;
		}

		public RequestType getType() {
			return type;
		}

		public boolean isCancel() {
			return cancel;
		}

		public boolean isSubscribe() {
			return subscribe;
		}

		public void setNotCancel() {
			this.cancel = false;
		}

		/**
		 * The flag is set even when no socket is open; the server-side /cancel for this qid is
		 * sent only while connected.
		 */
		public void cancel() {
			this.cancel = true;
			if (socket != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("/cancel");
				sb.append("?qid=");
				sb.append(getQid());
				String url = sb.toString();
				Functions.logDebug(PushClient.getTag(), "cancel:\t"+url+"\t" + toString());
				((PushSocket) socket).send(url);
			}
		}

		public int getCount() {
			return count;
		}

		@Override
		public boolean equals(Object o) {
			// count and cancel are left out, so requests that differ only in those fields are
			// equal; hashCode uses the same fields, which keeps the two consistent.
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			DataRequest that = (DataRequest) o;

			if (start != that.start) {
				return false;
			}
			if (subscribe != that.subscribe) {
				return false;
			}
			if (stockCode != null ? !stockCode.equals(that.stockCode) : that.stockCode != null) {
				return false;
			}
			if (period != that.period) {
				return false;
			}
			if (type != that.type) {
				return false;
			}
			return split == that.split;

		}

		@Override
		public int hashCode() {
			int result = stockCode != null ? stockCode.hashCode() : 0;
			result = 31 * result + start;
			result = 31 * result + (subscribe ? 1 : 0);
			result = 31 * result + (period != null ? period.hashCode() : 0);
			result = 31 * result + (type != null ? type.hashCode() : 0);
			result = 31 * result + (split != null ? split.hashCode() : 0);
			return result;
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("DataCallBack{");
			sb.append("stockCode='").append(stockCode).append('\'');
			sb.append(", start=").append(start);
			sb.append(", subscribe=").append(subscribe);
			sb.append(", period=").append(period);
			sb.append(", type=").append(type);
			sb.append(", split=").append(split);
			sb.append(", cancel=").append(cancel);
			sb.append('}');
			return sb.toString();
		}

	}

	/**
	 * For indicators, data is the Gson-built ArrayList; for ACE, it is an ArrayList holding one
	 * ZhuBiDataVo.
	 */
	public interface DataCallback {
		/**
		 * 数据返回回调。
		 */
		public void onCallBack(Object data);
	}
}
