/*
 * Opens the fund history search screen with fuzzy matching off, passing the activity's selectMode
 * as "jumpflag" and autoMode as "type".
 */
package app.fund.company;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundHistorySearch;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;

public class HistorySearchClickListener implements View.OnClickListener {
   public final FundProductInfoActivity activity;

   public HistorySearchClickListener(FundProductInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("isFuzzy", false);
      // Both flags are read at click time, so any later change on the activity is picked up.
      bundle.putBoolean("jumpflag", this.activity.selectMode);
      bundle.putBoolean("type", this.activity.autoMode);
      this.activity.startActivity(FundHistorySearch.class, bundle);
   }
}
