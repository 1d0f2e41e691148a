/*
 * Callback through which TKOpenPluginManager hands an action code and its parameters to the host.
 */
package com.jalvirex.android.common;

import android.content.Context;

import org.json.JSONObject;

public interface TKOpenDelegate {
    public void onStartAction(Context context,String moduleName,JSONObject jsonParams);
}
