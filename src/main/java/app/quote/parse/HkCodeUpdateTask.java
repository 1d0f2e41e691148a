/*
 * Applies one JSON configuration object. It stores a config string in AppConfig and sets two
 * DeviceInfo options. It then builds HkCodes rows from four comma-separated code lists and writes
 * them to CacheManager in a single putList call. Codes from the first two lists go into a set, so
 * the last list adds only codes not already seen. The index list is tagged HK_INDEX and is not
 * checked against the set. Any exception stops the run silently, so the cache is written only when
 * every earlier step succeeds.
 */
package app.quote.parse;

import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.format.AppConfig;
import app.cache.core.CacheManager;

import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public final class HkCodeUpdateTask implements Runnable {
    public final JSONObject config;

    public HkCodeUpdateTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        try {
            // optString without a default yields an empty string for a missing key, so setConfig
            // never receives null from here.
            String configText = config.optString("");
            AppConfig.getInstance().setConfig(configText);
            //shanghai_option
            DeviceInfo.setOption(config.optString("shopt", null), "shopt");
            DeviceInfo.setOption(config.optString("", null), "");

            ArrayList<HkCodes> infos = new ArrayList<HkCodes>();
            // Holds codes from the first two lists, used only to filter the extra-codes list
            // below.
            HashSet<String> hashSet = new HashSet<String>();
            String codes = config.optString("");
            if (!TextUtils.isEmpty(codes)) {
                String[] codeArray = codes.split(",");
                for (String el : codeArray) {
                    infos.add(new HkCodes(el, ""));

                    hashSet.add(el);
                }
            }

            String hh = config.optString("hh");
            if (!TextUtils.isEmpty(hh)) {
                String[] hhs = hh.split(",");
                for (String el : hhs) {
                    infos.add(new HkCodes(el, ""));
                    hashSet.add(el);
                }
            }
            String indexCodes = config.optString("");
            if (!TextUtils.isEmpty(indexCodes)) {
                String[] indexCodeArray = indexCodes.split(",");
                for (String el : indexCodeArray) {
                    infos.add(new HkCodes(el, "HK_INDEX"));
                }
            }
            String extraCodes = config.optString("");
            if (!TextUtils.isEmpty(extraCodes)) {
                String[] extraCodeArray = extraCodes.split(",");
                for (String el : extraCodeArray) {
                    String temp = el+"";
                    // Duplicates within the extra list itself are not filtered, because only the
                    // first two lists fill the set.
                    if (!hashSet.contains(temp)) {
                        infos.add(new HkCodes(temp, ""));
                    }
                }
            }

            // Runs only if nothing above threw, so a failure leaves the cache untouched rather
            // than partly updated.
            CacheManager.getInstance().putList(null, infos, HkCodes.class);
        } catch (Exception e) {
        }
    }
}
