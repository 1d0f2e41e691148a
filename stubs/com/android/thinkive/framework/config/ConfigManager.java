package com.android.thinkive.framework.config;

import android.content.Context;

import com.android.thinkive.framework.ThinkiveInitializer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Thinkive framework's ConfigManager (com.android.thinkive.framework, an SDK no registry
 * serves): the framework's configuration, read once from the app's assets file
 * configuration.xml: <item name=".." value=".."/> entries under <system> are the system values,
 * and under <address> (with a "type" attribute, several addresses split by "|") the server
 * addresses. Without the file every value is absent.
 */
public class ConfigManager {
    public static final String FILE = "configuration.xml";
    private static ConfigManager instance;

    public final Map<String, String> systemConfig = new LinkedHashMap<>();
    public final Map<String, AddressConfigBean> addressConfig = new LinkedHashMap<>();

    /** Without a context (before the application exists) an empty configuration that is not kept. */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return new ConfigManager();
            }
            instance = new ConfigManager();
            instance.load(context.getApplicationContext());
        }
        return instance;
    }

    public static ConfigManager getInstance() {
        return getInstance(ThinkiveInitializer.getInstance().getContext());
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            String section = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("system".equals(tag) || "address".equals(tag)) {
                    section = tag;
                } else if ("item".equals(tag) && section != null) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if (name == null) {
                        continue;
                    }
                    if ("system".equals(section)) {
                        systemConfig.put(name, value);
                    } else {
                        ArrayList<String> addresses = new ArrayList<>();
                        if (value != null && !value.isEmpty()) {
                            addresses.addAll(Arrays.asList(value.split("\\|")));
                        }
                        addressConfig.put(name, new AddressConfigBean(name, parser.getAttributeValue(null, "type"), addresses));
                    }
                }
            }
        } catch (Exception e) {
            // no configuration file (or an unreadable one): every value stays absent
        }
    }

    public String getSystemConfigValue(String name) {
        return systemConfig.get(name);
    }

    public AddressConfigBean getAddressConfigBean(String name) {
        return addressConfig.get(name);
    }

    public Collection<AddressConfigBean> getAddressConfig() {
        return addressConfig.values();
    }
}
