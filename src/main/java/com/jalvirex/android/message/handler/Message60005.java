/*
 * Starts video verification once camera and audio permissions are granted. userId, userName,
 * orgId, jsessionId and url are required, checked in that order with codes -6000501 to -6000505.
 * netWorkStatus and userType are optional and reach the activity as empty strings when absent.
 * After the grant, a runnable on the framework handler registers a VideoReceiver and starts
 * ApplyVideoActivity. Code 1 returns right after the request, before the user answers.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.mobile.account.base.grant.PermissionsManager;
import com.jalvirex.mobile.account.base.grant.PermissionsResultAction;
import com.jalvirex.mobile.account.receivers.VideoReceiver;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 申请相机和录音权限后发起视频认证
 */
public class Message60005 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, final AppMessage appMessage) {

        JSONObject json = appMessage.getContent();
        final String userId = json.optString("userId");//用户id
        final String userName = json.optString("userName");
        final String orgId = json.optString("orgId");
        final String jsessionId = json.optString("jsessionId");
        final String netWorkStatus = json.optString("netWorkStatus");
        final String url = json.optString("url");
        final String userType = json.optString("userType");
        // The first missing field decides the code: a message lacking both userName and orgId
        // returns -6000502.
        if (TextUtils.isEmpty(userId)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000501, "", null);
        }

        if (TextUtils.isEmpty(userName)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000502, "", null);
        }

        if (TextUtils.isEmpty(orgId)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000503, "", null);
        }

        if (TextUtils.isEmpty(jsessionId)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000504, "", null);
        }

        if (TextUtils.isEmpty(url)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000505, "", null);
        }

        // context must be an Activity for this cast. Both permissions are asked for in one
        // request.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity)context,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                // The receiver is registered before the activity starts, so
                                // broadcasts with the action "com.jalvirex.mobile.video" sent from
                                // then on reach it. Each grant registers a new instance on
                                // context.
                                IntentFilter intentFilter = new IntentFilter("com.jalvirex.mobile.video");
                                VideoReceiver videoReceiver = new VideoReceiver();
                                context.registerReceiver(videoReceiver,intentFilter);
                                Intent intent = new Intent(context, ApplyVideoActivity.class);
                                // Extras use their own key names, such as "user_id" and "org_id",
                                // which differ from the message field names.
                                intent.putExtra("user_id", userId);
                                intent.putExtra("user_name", userName);
                                intent.putExtra("org_id", orgId);
                                intent.putExtra("jsessionid", jsessionId);
                                intent.putExtra("netWorkStatus", netWorkStatus);
                                intent.putExtra("user_type", userType);
                                intent.putExtra("url", url);
                                context.startActivity(intent);
                            }
                        });

                    }

                    @Override
                    public void onDenied(final String permission) {
                        // A denial only shows a short toast naming the permission, and the video
                        // page is not opened.
                        String  message= String.format(Locale.getDefault(),"Permission %s has been denied.", permission);
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                });


        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }

}
