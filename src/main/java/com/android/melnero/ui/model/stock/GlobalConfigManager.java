/*
 * Keeps one shared copy of the global menu config, taken from memory, then the file cache, then
 * the network. loadGlobalMenuConfig adopts a cached copy with header and data, and requests a new
 * one when none exists or it was cached on an earlier day. handleResponse parses the JSON reply,
 * sets its header time to now and writes it back under the same key that loading reads.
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

public class GlobalConfigManager implements RequestListener {
	public static GlobalConfigManager s_Instance;
	public MapRequest globalMenuConfigRequest;
	public GlobalMenuVo mGlobalMenuVo;

	public static GlobalConfigManager getInstace() {
		if (s_Instance == null) {
			s_Instance = new GlobalConfigManager();
		}
		return s_Instance;
	}

	public GlobalMenuVo getGlobalMenu() {
		if (mGlobalMenuVo != null && mGlobalMenuVo.data != null) {
			return mGlobalMenuVo;
		} else {
			// This branch returns null; an object filled from the cache or the network is only
			// returned by a later call.
			loadGlobalMenuConfig();
			return null;
		}
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		if (request == globalMenuConfigRequest) {
			try {
				String jsonString = new String(
						((BinaryResponse) response).bytes);
				if (TextUtils.isEmpty(jsonString)) {
					return;
				}
				Gson mapper = new Gson();
				mGlobalMenuVo = mapper.fromJson(jsonString, GlobalMenuVo.class);
				if (mGlobalMenuVo != null && mGlobalMenuVo.header != null) {
					// This receive time drives isSameDay, so a reply cached today is reused until
					// local midnight.
					mGlobalMenuVo.header.time = System.currentTimeMillis();
					FileCache.getInstance(DzhApplication.instance).writeObject(
							"GlobalMenuConfigVo", null, mGlobalMenuVo);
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

	public void loadGlobalMenuConfig() {
		GlobalMenuVo cached = FileCache.getInstance(
				DzhApplication.instance).readObject("GlobalMenuConfigVo",
				new TypeToken<GlobalMenuVo>() {
				});
		if (cached != null && cached.header != null && cached.data != null) {
			this.mGlobalMenuVo = cached;
		} else {
			this.mGlobalMenuVo = null;
		}
		// Example: a copy cached yesterday at 18:00 fails isSameDay today and triggers a request,
		// but stays in memory until a parsed reply replaces it.
		if (mGlobalMenuVo == null || !mGlobalMenuVo.isSameDay()) {
			sendGlobalMenuConfigRequest();
		}
	}

	public void sendGlobalMenuConfigRequest() {
		globalMenuConfigRequest = new MapRequest();
		globalMenuConfigRequest.label = UrlConstants.GLOBAL_MENU_CONFIG;
		globalMenuConfigRequest.setListener(this);
		NetworkManager.getInstance().sendRequest(globalMenuConfigRequest);
	}
}
