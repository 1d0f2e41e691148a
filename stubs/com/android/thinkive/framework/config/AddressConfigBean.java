package com.android.thinkive.framework.config;

import java.util.ArrayList;

/**
 * Stand-in for the Thinkive framework's AddressConfigBean (com.android.thinkive.framework, an SDK no registry
 * serves): one configured server address entry: its name, socket type, the candidate addresses and the one preferred.
 */
public class AddressConfigBean {
    public String name;
    public String socketType;
    public ArrayList<String> value = new ArrayList<>();
    public String priorityValue;

    public AddressConfigBean(String name, String socketType, ArrayList<String> value) {
        this.name = name;
        this.socketType = socketType;
        setValue(value);
    }

    public String getSocketType() {
        return socketType;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value == null ? new ArrayList<String>() : value;
    }

    public void setPriorityValue(String priorityValue) {
        this.priorityValue = priorityValue;
    }
}
