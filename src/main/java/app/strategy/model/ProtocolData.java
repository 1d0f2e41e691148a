/*
 * Plain holder of five public string fields, with no behavior.
 */
package app.strategy.model;

public class ProtocolData {
    public String title;
    public String content;
    public String url;
    public String mode;
    public String remark;
}
