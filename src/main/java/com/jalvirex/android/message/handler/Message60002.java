/*
 * Opens the photo page once storage and camera permissions are granted. Fields are checked in a
 * fixed order, and each missing one returns its own code. After the permissions are granted,
 * CameraActivity is started on the framework handler with the fields as extras. Code 1 is returned
 * as soon as the request is made, before the user answers, so it means only that the request was
 * accepted.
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
import com.jalvirex.mobile.account.activitys.CameraActivity;
import com.jalvirex.mobile.account.base.grant.PermissionsManager;
import com.jalvirex.mobile.account.base.grant.PermissionsResultAction;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 申请存储和相机权限后打开拍照/选择照片页面
 */
public class Message60002 implements IMessageHandler {

	@Override
	public String handlerMessage(final Context context, final AppMessage appMessage) {
		final JSONObject json = appMessage.getContent();
		final String photoType = json.optString("photoType");
		final String action = json.optString("action");// 拍照或从本地选择(phone)
		final String uuid = json.optString("uuid");
		final String userId = json.optString("userId");
		final String rodam = json.optString("");
		final String md5 = json.optString("key");
		final String imgType = json.optString("imgType");
		// The session id is appended to the request URL in the ";jsessionid=" form. The raw id is
		// also passed separately as its own extra.
		final String url = json.optString("url")+";jsessionid="+json.optString("jsessionId");//开户过程中的请求链接
		final String funcNo = json.optString("funcNum");
		final String jsessionId = json.optString("jsessionId");
		final String clientInfo = json.optString("clientInfo");


		// The first failing check decides the code: with both uuid and userId missing, only
		// -6000201 is returned.
		if(TextUtils.isEmpty(uuid)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000201, "", null);
		}

		if(TextUtils.isEmpty(userId)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000202, "", null);
		}

		if(TextUtils.isEmpty(rodam)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000203, "", null);
		}

		if(TextUtils.isEmpty(imgType)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000204, "", null);
		}
		if(TextUtils.isEmpty(funcNo)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000205, "", null);
		}
		if(TextUtils.isEmpty(photoType)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000206, "", null);
		}

		if(TextUtils.isEmpty(action)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000207, "", null);
		}

		if(TextUtils.isEmpty(url)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000208, "", null);
		}

		// Shares -6000208 with the URL check but carries its own message. Per the field's comment,
		// "phone" means choosing a local photo.
		if(!action.equals("") && !action.equals("phone")) {
			return MessageManager.getInstance(context).buildMessageReturn(-6000208, "选择照片选项不能为空", null);
		}

		final int finalIntType = action.equals("")?8437760:8437761;

		// context must be an Activity for this cast. Both permissions are requested together.
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity)context,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//关联权限组：存储
						Manifest.permission.CAMERA},
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(context, CameraActivity.class);
								intent.putExtra("CAMERA_TYPE", finalIntType);
								intent.putExtra("uuid", uuid);
								intent.putExtra("user_id", userId);
								intent.putExtra("rodam", rodam);
								intent.putExtra("", md5);
								intent.putExtra("img_type", imgType);
								intent.putExtra("url", url);
								intent.putExtra("jsessionid", jsessionId);
								intent.putExtra("clientinfo", clientInfo);
								intent.putExtra("funcNo", funcNo);
								// isUpload is read from the message when the activity starts, and
								// it defaults to 1 when absent.
								intent.putExtra("isUpload",json.optInt("isUpload", 1));
								context.startActivity(intent);
							}
						});
					}

					@Override
					public void onDenied(String permission) {
						// A denial only shows a short toast naming the permission. The camera page
						// is not opened and no message is sent back.
						String  message= String.format(Locale.getDefault(),"Permission %s has been denied.", permission);
						Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
					}

				});
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
