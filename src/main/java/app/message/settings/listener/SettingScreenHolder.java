/*
 * Keeps a final reference to a MessageSettingScreen and is tagged with the empty
 * MessageSettingMarker interface, which adds no methods.
 */
package app.message.settings.listener;

import app.message.settings.api.MessageSettingMarker;

import com.android.melnero.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;

/**
 * 持有消息设置界面的引用
 */
public class SettingScreenHolder implements MessageSettingMarker {
    public final MessageSettingScreen screen;

    public SettingScreenHolder(MessageSettingScreen screen) {
        this.screen = screen;
    }
}
