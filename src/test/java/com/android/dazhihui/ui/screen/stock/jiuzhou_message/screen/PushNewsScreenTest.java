package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNewsScreenTest {

    @Test
    public void systemNewsWithoutALoginShowTheEmptyView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushNewsScreen.class)
                .putExtra("type", 14).putExtra("name", "系统消息");
        ActivityController<PushNewsScreen> controller = Robolectric.buildActivity(PushNewsScreen.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PushNewsScreen screen = controller.get();
        screen.refreshList();
        assertEquals(View.VISIBLE, screen.noNewsLayout.getVisibility());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        assertEquals(14, screen.type);
        controller.destroy();
    }
}
