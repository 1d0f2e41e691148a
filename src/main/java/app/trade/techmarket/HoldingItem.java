/*
 * Plain holding record with public fields; displayText renders value at the given scale through
 * PriceFormat, or "--" when value is 0.
 */
package app.trade.techmarket;

import app.format.PriceFormat;

import java.util.List;

public class HoldingItem {
    public int code;
    public int count;
    public String name;
    public boolean selected;
    public int type;
    public int value;
    public int scale;
    public String text;
    public List<int[]> ranges;

    public String displayText() {
        return this.value == 0 ? "--" : PriceFormat.format(this.value, this.scale);
    }
}
