package com.android.thinkive.framework.message;

import android.content.Context;

import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Thinkive framework's MessageManager (com.android.thinkive.framework, an SDK no registry
 * serves): delivers a message to its target module, or else to the framework's handler
 * for its number (class message.handler.Message<number>, the framework's or the account SDK's
 * com.jalvirex.android.message.handler), and builds the JSON answers handlers
 * return: error_no, error_info and the results as an array.
 */
public class MessageManager {
    public static final String HANDLER_PREFIX = "com.android.thinkive.framework.message.handler.Message";
    public static final String OPEN_HANDLER_PREFIX = "com.jalvirex.android.message.handler.Message";

    public final Context context;

    public MessageManager(Context context) {
        this.context = context;
    }

    public static MessageManager getInstance(Context context) {
        return new MessageManager(context);
    }

    /** The target module's or handler's answer; a message nobody handles gets error -1. */
    public String sendMessage(AppMessage message) {
        if (message.getTargetModule() != null) {
            IModule module = ModuleManager.getInstance().getModule(message.getTargetModule());
            if (module != null) {
                return module.onMessageReceive(message);
            }
        }
        for (String prefix : new String[]{HANDLER_PREFIX, OPEN_HANDLER_PREFIX}) {
            try {
                Object handler = Class.forName(prefix + message.getMsgId()).getDeclaredConstructor().newInstance();
                if (handler instanceof IMessageHandler) {
                    return ((IMessageHandler) handler).handlerMessage(context, message);
                }
            } catch (ReflectiveOperationException e) {
                // no handler for this number here
            }
        }
        return buildMessageReturn(-1, "no handler for message " + message.getMsgId(), null);
    }

    /** results may be a JSONArray, a JSONObject (one row) or any other value (one row). */
    public String buildMessageReturn(int errorNo, String errorInfo, Object results) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("error_no", errorNo);
            answer.put("error_info", errorInfo == null ? "" : errorInfo);
            JSONArray rows;
            if (results instanceof JSONArray) {
                rows = (JSONArray) results;
            } else {
                rows = new JSONArray();
                if (results != null) {
                    rows.put(results);
                }
            }
            answer.put("results", rows);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }
}
