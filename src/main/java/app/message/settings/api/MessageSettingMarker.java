package app.message.settings.api;

/**
 * 消息设置标记接口
 */
public interface MessageSettingMarker {
}
