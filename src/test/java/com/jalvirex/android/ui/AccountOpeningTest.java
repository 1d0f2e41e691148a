/*
 * Checks the account opening plugin from both ends. Starting the plugin from an activity launches
 * OpenMainActivity with the module name as its url extra. That screen's fragment is a web fragment
 * registered with the module manager under the same name. Message 60099 passes the page's action
 * name and parameters to the delegate set on TKOpenPluginManager, records the target module and
 * answers with error_no 1. Static plugin state changed by the test is put back in finally.
 */
package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.ModuleManager;
import com.jalvirex.android.common.TKOpenPluginManager;
import com.jalvirex.android.message.handler.Message60099;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

    @Test
    public void thePluginOpensTheOpeningScreenOnItsWebModule() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TKOpenPluginManager.start(caller, "open", Collections.singletonMap("channel", "app"));
        // The plugin starts the screen from the caller, so the caller's next started intent is the
        // one it sent.
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(OpenMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("open", opened.getStringExtra(OpenMainActivity.EXTRA_URL));

        // Builds the screen from the captured intent so it opens with the same extras.
        ActivityController<OpenMainActivity> controller = Robolectric.buildActivity(OpenMainActivity.class, opened).setup();
        try {
            OpenMainActivity screen = controller.get();
            assertTrue(screen.mOpenFragment instanceof OpenWebFragment);
            // assertSame requires the module manager to hold this exact fragment under "open".
            assertSame(screen.mOpenFragment, ModuleManager.getInstance().getModule("open"));
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void message60099HandsThePagesActionToTheOpeningDelegate() throws Exception {
        // Saves the current target module so finally can restore it.
        String target = TKOpenPluginManager.s_targetModule;
        // A two-slot array lets the lambda record the action name and the fund account it
        // received.
        String[] heard = new String[2];
        TKOpenPluginManager.setDelegate((context, name, params) -> {
            heard[0] = name;
            heard[1] = params.optString("fund_account");
        });
        try {
            JSONObject content = new JSONObject().put("moduleName", "open").put("actionType", "login")
                    .put("params", new JSONObject().put("fund_account", "310001"));
            // Calls the handler directly rather than through the message manager.
            String answer = new Message60099().handlerMessage(RuntimeEnvironment.getApplication(), new AppMessage(60099, content));
            assertEquals("login", heard[0]);
            assertEquals("310001", heard[1]);
            assertEquals("open", TKOpenPluginManager.s_targetModule);
            assertEquals(1, new JSONObject(answer).getInt("error_no"));
        } finally {
            // Resets the delegate, target module and s_temp_content so later tests start without
            // them.
            TKOpenPluginManager.setDelegate(null);
            TKOpenPluginManager.s_targetModule = target;
            TKOpenPluginManager.s_temp_content = null;
        }
    }
}
