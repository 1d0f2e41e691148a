/*
 * Defines the control-character delimiters used to split responses: character 4 separates blocks,
 * 3 separates items, and 2 separates fields.
 */
package app.quote.parse;

/**
 * 字串封包分隔符號
 */
public class SeparatorConstants {
    public static final String SEPARATOR_1 = String.valueOf((char) 1);
    public static final String SEPARATOR_2 = String.valueOf((char) 2); // field separator
    public static final String SEPARATOR_3 = String.valueOf((char) 3); // item separator
    public static final String SEPARATOR_4 = String.valueOf((char) 4); // block separator

    static {
        String.valueOf((char) 5);
        String.valueOf((char) 6);
    }
}
