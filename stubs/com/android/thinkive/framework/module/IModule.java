package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

/**
 * Stand-in for the Thinkive framework's IModule (com.android.thinkive.framework, an SDK no registry
 * serves): a part of the app that receives messages addressed to it by name.
 */
public interface IModule {
    String onMessageReceive(AppMessage appMessage);
}
