/*
 * Mutable holder of three int fields and a label, all zero or empty by default.
 */
package app.format;

public class QuoteInfo {
    public int code = 0;
    public String label = "";
    public int count = 0;
    public int level = 0;
}
