package app.fund.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;

/**
 * The arrow of the transfer form's code: opens the fund list (11916, the fund category page) to
 * pick from; the picked code comes back as result 2 with "code", which the form's
 * onActivityResult types in.
 */
public class TransferGotoClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public TransferGotoClickListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 11916);
        bundle.putInt("mark_type", 33);
        bundle.putString("name_Mark", "选择基金");
        Intent intent = new Intent(fragment.getActivity(), FundFragmentActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1);
    }
}
