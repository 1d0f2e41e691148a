package app.fund.filter.model;

/**
 * One option of a fund filter group: the code sent in the filter, the name shown, and whether it
 * is ticked.
 */
public class FilterOption {
    public String code;
    public String name;
    public boolean selected;
}
