package com.android.thinkive.framework.compatible;

import java.util.HashMap;

/**
 * Stand-in for the Thinkive framework's Parameter (com.android.thinkive.framework, an SDK no
 * registry serves): named request parameters, strings and other values (such as files), of which
 * getParams gives the strings.
 */
public class Parameter {
    public final HashMap<String, Object> values = new HashMap<>();

    public void addParameter(String name, Object value) {
        values.put(name, value);
    }

    public void addParameter(String name, String value) {
        values.put(name, value);
    }

    /** The value as text ("" when absent). */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? "" : value.toString();
    }

    public Object getObject(String name) {
        return values.get(name);
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        for (java.util.Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof String) {
                params.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return params;
    }
}
