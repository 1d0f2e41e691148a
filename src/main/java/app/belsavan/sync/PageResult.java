/*
 * Holds one page of stock items: a count plus a list of entries, each carrying name, url, level,
 * category, tags and two long time values, with helpers for checking tag membership and joining
 * tags into text.
 */
package app.belsavan.sync;

import java.util.List;

public class PageResult {

    public int count;

    public List<StockItem> items;

    public static class StockItem {
        public String name;
        public String url;
        public int level;
        public int category;
        public List<String> tags;
        public long timestamp;
        public long expireTime;


        /**
         * A null or empty tag list returns false instead of throwing.
         */
        public boolean hasTag(String tag) {
            if (tags == null || tags.isEmpty())
                return false;

            return tags.contains(tag);
        }

        /**
         * Commas go only between tags, so ["a","b"] gives "a,b"; null or empty tags give an empty
         * string.
         */
        public String joinTags() {
            StringBuilder builder = new StringBuilder();
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    builder.append(tags.get(i));
                    if (i != tags.size() - 1)
                        builder.append(",");
                }
            }
            return builder.toString();
        }

    }
}
