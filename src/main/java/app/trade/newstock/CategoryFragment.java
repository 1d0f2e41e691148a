package app.trade.newstock;

/**
 * 中签放弃: the subscription list of the "category" argument (12926, 12940 for margin accounts),
 * queried and shown as FilteredQueryFragment does for these categories.
 */
public class CategoryFragment extends FilteredQueryFragment {
}
