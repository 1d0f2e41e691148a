package app.core.client.ui.trade.screen.structuredfund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fund.autoinvest.ui.FundEntrustFragment;

/**
 * A tab of the structured fund on-exchange subscription screen: the fund order page, as the
 * subscription ("tag" shengou, order page 0) or the offering subscription ("rengou", page 2).
 */
public class StructuredFundIssueFragment extends FundEntrustFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("id_Mark")) {
            args.putInt("id_Mark", "rengou".equals(args.getString("tag")) ? 2 : 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
