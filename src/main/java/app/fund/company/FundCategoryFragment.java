package app.fund.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fund list of a category to pick from: a tap on a row hands its fund code back to the
 * screen that asked (result 2 with "code", as the trade query lists do).
 */
public class FundCategoryFragment extends FundQueryFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter.codeKey = "1090";
        return view;
    }
}
