/*
 * A plain holder for a product's code, name, price, label and option arrays, limit and type.
 */
package app.trade.otc.model;

public class OtcProductForm {
    public String code;
    public String name;
    public String price;
    public String[] labels;
    public String[] options;
    public String limit;
    public String type;
}
