package app.fund.filter.model;

import java.util.List;

/**
 * One group of the fund filter: its name (key) and the options the user can tick.
 */
public class FilterGroup {
    public String key;
    public List<FilterOption> options;
}
