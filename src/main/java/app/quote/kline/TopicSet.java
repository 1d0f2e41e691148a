/*
 * Builds a set of TopicPair entries topic by topic. addTopic returns false for topics containing
 * "tcp" or equal to "auth" or "echo", and for a null or empty value array. Otherwise it records
 * the topic in nameMap, created on first use, and adds a pair for each non-empty value without
 * "tcp". It returns true even when no pair was added.
 */
package app.quote.kline;

import android.text.TextUtils;

import app.cache2.model.TopicPair;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class TopicSet  extends HashSet<TopicPair> {
	
	public ConcurrentHashMap<String, String> nameMap;

    public boolean addTopic(String topic, String[] values) {
        boolean addSucceeded = false;
        if (!topic.contains("tcp") && !topic.equals("auth") && !topic.equals("echo")) {
            addSucceeded = true;
        }

        if (addSucceeded && values != null && values.length != 0) {
            if (this.nameMap == null) {
                this.nameMap = new ConcurrentHashMap();
            }

            this.nameMap.put(topic, topic);
            String[] va = values;
            int len = values.length;

            for(int i = 0; i < len; ++i) {
                String symbol = va[i];
                if (!TextUtils.isEmpty(symbol) && !symbol.contains("tcp")) {
                    addSucceeded = true;
                } else {
                    addSucceeded = false;
                }

                if (addSucceeded) {
                    TopicPair gp = new TopicPair(topic, symbol);
                    super.add(gp);
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
