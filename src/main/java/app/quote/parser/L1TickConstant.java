package app.quote.parser;

import java.util.HashMap;

/**
 * The level-1 quote push: which of its numbered fields "0" to "38" carry Base93 numbers (the ones
 * QuoteParser2.applyValue decodes whole), and the parsed push itself.
 */
public class L1TickConstant {
    public static final boolean[] decodeFlags = new boolean[39];

    static {
        int[] encoded = {3, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 20, 22, 23, 24, 25, 26, 27, 31, 32};
        for (int index : encoded) {
            decodeFlags[index] = true;
        }
    }

    /**
     * One quote push: its fields by key, the code it is for (market), and the decoded last and
     * previous close (fields 7 and 11) when both came.
     */
    public static class QuoteRequest {
        public HashMap<String, String> fields;
        public String market;
        public String bid;
        public String ask;
    }
}
