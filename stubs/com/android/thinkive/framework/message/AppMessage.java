package com.android.thinkive.framework.message;

import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONObject;

/**
 * Stand-in for the Thinkive framework's AppMessage (com.android.thinkive.framework, an SDK no registry
 * serves): a numbered message with JSON content, for a target module or a handler; a message
 * that came from a page also knows the module and web view it came from.
 */
public class AppMessage {
    public final String targetModule;
    public final int msgId;
    public final JSONObject content;
    public String sourceModule;
    public MyWebView webView;

    public AppMessage(int msgId, JSONObject content) {
        this(null, msgId, content);
    }

    public AppMessage(String targetModule, int msgId, JSONObject content) {
        this.targetModule = targetModule;
        this.msgId = msgId;
        this.content = content;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public int getMsgId() {
        return msgId;
    }

    public JSONObject getContent() {
        return content;
    }

    public String getSourceModule() {
        return sourceModule;
    }

    public MyWebView getWebView() {
        return webView;
    }

    /** Set by whatever delivers a page's message: the module and web view it came from. */
    public void setSource(String sourceModule, MyWebView webView) {
        this.sourceModule = sourceModule;
        this.webView = webView;
    }
}
