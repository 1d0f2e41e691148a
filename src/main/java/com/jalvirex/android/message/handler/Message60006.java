/*
 * Handles a framework message that opens the offline video screen. It reads seven string fields
 * from the message's JSON content and rejects the request with one shared error code as soon as
 * any field is empty. Otherwise it asks for camera and microphone permissions. When they are
 * granted, it posts a task on the framework handler that starts OfflineVideoActivity with the
 * fields as intent extras. The success reply is built right after the permission request is
 * issued, so the caller gets code 1 before any permission outcome or launch.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.mobile.account.base.grant.PermissionsManager;
import com.jalvirex.mobile.account.base.grant.PermissionsResultAction;
import com.jalvirex.mobile.video.activities.OfflineVideoActivity;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 视频开户
 *
 */

public class Message60006 implements IMessageHandler{

	             public String handlerMessage(final Context context,
				AppMessage message) {
			// optString gives an empty string for an absent key, so the checks below reject
			// missing fields as well as empty ones.
			JSONObject jObject = message.getContent();
			final String userId = jObject.optString("userId");
			final String userName = jObject.optString("userName");
			final String shortestTime = jObject.optString("shortestTime");
			final String longestTime = jObject.optString("longestTime");
			final String jsessionId = jObject.optString("jsessionId");
			final String url = jObject.optString("url");
			final String autenticationType = jObject.optString("autenticationType");
			// The checks run in this fixed order and the first empty field decides the reply; if
			// both userName and url are empty, only userName is reported.
			if (TextUtils.isEmpty(userName)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"userName不能为空",null);
			}
			if (TextUtils.isEmpty(shortestTime)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"shortestTime不能为空",null);
			}
			if (TextUtils.isEmpty(userId)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"userId不能为空",null);
			}
			if (TextUtils.isEmpty(longestTime)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"longestTime不能为空",null);
			}
			if (TextUtils.isEmpty(jsessionId)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"jsessionId不能为空",null);
			}
			if (TextUtils.isEmpty(url)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"url不能为空",null);
			}
			if (TextUtils.isEmpty(autenticationType)) {
				return MessageManager.getInstance(context).buildMessageReturn(-6000601,"autenticationType不能为空",null);
			}


		// The context is cast to Activity, so this handler must be invoked with an Activity
		// context for the permission request to be made.
		PermissionsManager.getInstance()
				.requestPermissionsIfNecessaryForResult(
						(Activity) context,
						new String[] { Manifest.permission.CAMERA,
								Manifest.permission.RECORD_AUDIO }, new PermissionsResultAction() {
							@Override
							public void onGranted() {
								// The launch runs as a task posted to the framework's handler
								// rather than directly inside the grant callback.
								ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
									@Override
									public void run() {
										// Some extra keys differ from the JSON names (user_id,
										// jsessionid, user_name, autentication_type) while
										// longestTime, shortestTime and url keep theirs; the
										// receiving activity must read exactly these keys.
										Intent waitRoomIntent = new Intent(context, OfflineVideoActivity.class);
										waitRoomIntent.putExtra("user_id", userId);
										waitRoomIntent.putExtra("longestTime", longestTime);
										waitRoomIntent.putExtra("shortestTime", shortestTime);
										waitRoomIntent.putExtra("jsessionid",jsessionId);
										waitRoomIntent.putExtra("user_name",userName);
										waitRoomIntent.putExtra("autentication_type",autenticationType);
										waitRoomIntent.putExtra("url", url);
										context.startActivity(waitRoomIntent);
									}
								});
							}

							@Override
							public void onDenied(String permission) {
								// A denial is only shown to the user, because the caller already
								// received its reply when the request was issued.
								Toast.makeText(
										context,
										String.format(
												Locale.getDefault(),
												"Permission %s has been denied.",
												permission), Toast.LENGTH_SHORT)
										.show();
							}
						});


		return MessageManager.getInstance(context).buildMessageReturn(1,null,null);
	}

}
