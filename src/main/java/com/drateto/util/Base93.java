package com.drateto.util;

/**
 * Whole numbers as the quote feed sends them: base 93, most significant digit first. The digits
 * are the printable characters '!' to '~' without '-', which stands before a negative number.
 */
public class Base93 {
    private static final String DIGITS;

    static {
        StringBuilder digits = new StringBuilder();
        for (char c = '!'; c <= '~'; c++) {
            if (c != '-') {
                digits.append(c);
            }
        }
        DIGITS = digits.toString();
    }

    /**
     * The decimal text of value. Null and empty text come back as they are, and so does text
     * holding a character that is no digit.
     */
    public static String getDecodeNumber(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        boolean negative = value.charAt(0) == '-';
        int start = negative ? 1 : 0;
        if (start == value.length()) {
            return value;
        }
        long number = 0;
        for (int i = start; i < value.length(); i++) {
            int digit = DIGITS.indexOf(value.charAt(i));
            if (digit < 0) {
                return value;
            }
            number = number * DIGITS.length() + digit;
        }
        return Long.toString(negative ? -number : number);
    }
}
