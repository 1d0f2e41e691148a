/*
 * Holder of tag, url, text and title strings; defaultValue starts as "0".
 */
package app.net.protocol;

public class Settings2 {
    public String defaultValue = "0";
    public String tag;
    public String url;
    public String text;
    public String title;
}
