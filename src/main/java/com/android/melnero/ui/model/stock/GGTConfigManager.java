/*
 * Serves the menu list through one shared instance, taking it from memory, then the file cache,
 * then the network. loadGGTMenuConfig adopts a cached copy that has a header and data, and sends a
 * request only when there is none or it was cached on an earlier day. handleResponse later parses
 * the JSON reply, stamps its header with the receive time and caches it under the same key.
 */
package com.android.melnero.ui.model.stock;

import android.text.TextUtils;

import app.request.NetworkManager;
import app.request.UrlConstants;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.cache.FileCache;

import com.android.dazhihui.DzhApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GGTConfigManager implements RequestListener {
	public static GGTConfigManager s_Instance;
	public MapRequest mGGTMenuConfigRequest;
	public GGTMenuVo mGGTMenuVo;

	public static GGTConfigManager getInstace() {
		if (s_Instance == null) {
			s_Instance = new GGTConfigManager();
		}
		return s_Instance;
	}

	public List<GGTMenuVo.MenuItem> getGlobalMenu() {
		if (mGGTMenuVo != null && mGGTMenuVo.data != null
				&& mGGTMenuVo.data.hgtIndex != null) {
			return mGGTMenuVo.data.hgtIndex;
		} else {
			// Returns null even when the cache load has just filled mGGTMenuVo, so callers must
			// ask again to get the list.
			loadGGTMenuConfig();
			return null;
		}
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		if (request == mGGTMenuConfigRequest) {
			try {
				String jsonString = new String(
						((BinaryResponse) response).bytes);
				if (TextUtils.isEmpty(jsonString)) {
					return;
				}
				Gson mapper = new Gson();
				mGGTMenuVo = mapper.fromJson(jsonString, GGTMenuVo.class);
				if (mGGTMenuVo != null && mGGTMenuVo.header != null) {
					// isSameDay compares this local receive time, not any time sent by the server.
					mGGTMenuVo.header.time = System.currentTimeMillis();
					FileCache.getInstance(DzhApplication.instance).writeObject(
							"GGTMenuVo", null, mGGTMenuVo);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void netException(Requestable request, Exception ex) {
	}

	@Override
	public void handleTimeout(Requestable request) {
	}

	public void loadGGTMenuConfig() {
		GGTMenuVo cached = FileCache.getInstance(
				DzhApplication.instance).readObject("GGTMenuVo",
				new TypeToken<GGTMenuVo>() {
				});
		if (cached != null && cached.header != null && cached.data != null) {
			this.mGGTMenuVo = cached;
		} else {
			this.mGGTMenuVo = null;
		}
		// Example: cached at 23:50 and loaded at 00:10 the next day, the dates differ, so a
		// request is sent while the older cached menu stays in use.
		if (mGGTMenuVo == null || !mGGTMenuVo.isSameDay()) {
			sendGGTMenuConfigRequest();
		}
	}

	public void sendGGTMenuConfigRequest() {
		mGGTMenuConfigRequest = new MapRequest();
		mGGTMenuConfigRequest.label = UrlConstants.GGT_MENU_CONFIG;
		mGGTMenuConfigRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(mGGTMenuConfigRequest);
	}
}
