/*
 * Handles a tap on one document item in the commitment detail screen. It marks that item as
 * viewed, turns its text gray, and then opens the document in a way chosen by its type. One
 * listener is built per row and holds the screen, the row position and that row's text view.
 */
package app.trade.cancel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;
import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import app.format.StockNavigator;
import app.trade.packet.TradeManager;

public class AgreementItemClickListener implements View.OnClickListener {
    public final FundsCommitmentDetail detail;
    public final int position;
    public final TextView textView;

    public AgreementItemClickListener(FundsCommitmentDetail detail, int position, TextView textView) {
        this.detail = detail;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The checked flag and the gray color are set before the type check. An item whose type is
        // not "0", "1" or "5" is therefore still marked as viewed, even though nothing opens.
        detail.checkedStates[position] = true;
        textView.setTextColor(detail.getResources().getColor(R.color.text_gray));
        FundsCommitmentDetail.Document document = (FundsCommitmentDetail.Document) detail.items.get(position);
        // The document type decides how the item is opened
        if (document.type.equals("0")) {
            // Type "0" opens the single-document screen with signing turned off. It passes the
            // document itself and forwards the "data" extra unchanged from the detail screen's own
            // launch intent.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isneedsign", false);
            bundle.putSerializable("document", document);
            bundle.putSerializable("data", detail.getIntent().getExtras().getSerializable("data"));
            detail.startActivity(FundsSingleCommitmentDetail.class, bundle);
        } else if (document.type.equals("1")) {
            StockNavigator.openLink(detail, null, document.url, null);
        } else if (document.type.equals("5")) {
            TradeManager.openDocument((Activity) detail, document.url);
        }
    }
}
