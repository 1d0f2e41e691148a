package com.android.thinkive.framework.module;

import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Thinkive framework's ModuleManager (com.android.thinkive.framework, an SDK no registry
 * serves): the registered modules by name (a web fragment by its module name, any other
 * module by its class name), and delivery of messages to the web modules' pages.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public final Map<String, IModule> modules = new LinkedHashMap<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public static String nameOf(IModule module) {
        if (module instanceof BaseWebFragment && ((BaseWebFragment) module).getModuleName() != null) {
            return ((BaseWebFragment) module).getModuleName();
        }
        return module.getClass().getName();
    }

    public synchronized void registerModule(IModule module) {
        modules.put(nameOf(module), module);
    }

    public synchronized void unregisterModule(IModule module) {
        modules.values().remove(module);
    }

    public synchronized IModule getModule(String name) {
        return modules.get(name);
    }

    /** To every web module's page. */
    public void sendMessageByWebModule(AppMessage message) {
        for (IModule module : snapshot()) {
            if (module instanceof BaseWebFragment) {
                ((BaseWebFragment) module).sendMessageToH5(message);
            }
        }
    }

    /** To the page of the web module with that name, or to every web module when there is none. */
    public void sendMessageByWebModule(String moduleName, AppMessage message) {
        IModule module = getModule(moduleName);
        if (module instanceof BaseWebFragment) {
            ((BaseWebFragment) module).sendMessageToH5(message);
        } else {
            sendMessageByWebModule(message);
        }
    }

    private synchronized ArrayList<IModule> snapshot() {
        return new ArrayList<>(modules.values());
    }
}
