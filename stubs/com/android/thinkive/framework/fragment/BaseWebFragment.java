package com.android.thinkive.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.view.MyWebView;

/**
 * Stand-in for the Thinkive framework's BaseWebFragment (com.android.thinkive.framework, an SDK no registry
 * serves): a fragment showing a web page (its "url" argument) that is a module: it is
 * registered by its module name (the "moduleName" argument, else the "url" one) while it lives,
 * and passes messages to the page's callMessage function.
 */
public class BaseWebFragment extends Fragment implements IModule {
    public MyWebView webView;

    public String getModuleName() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        return args.getString("moduleName", args.getString("url"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleManager.getInstance().registerModule(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new MyWebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        if (args != null && args.getString("url") != null) {
            webView.loadUrl(args.getString("url"));
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ModuleManager.getInstance().unregisterModule(this);
    }

    public void reloadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /** Calls the page's callMessage with the content and its funcNo. */
    public void sendMessageToH5(AppMessage message) {
        if (webView == null || message.getContent() == null) {
            return;
        }
        try {
            message.getContent().put("funcNo", message.getMsgId());
        } catch (org.json.JSONException e) {
            return;
        }
        final String script = "javascript:callMessage(" + message.getContent() + ")";
        webView.post(() -> webView.loadUrl(script));
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        sendMessageToH5(appMessage);
        return null;
    }
}
