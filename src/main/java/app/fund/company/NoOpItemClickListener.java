/*
 * Item click listener whose constructor ignores its fragment and whose onItemClick does nothing,
 * so taps on list items have no effect.
 */
package app.fund.company;

import android.view.View;
import android.widget.AdapterView;

public class NoOpItemClickListener implements AdapterView.OnItemClickListener {

   public NoOpItemClickListener(FundCompanyFragment fragment) {
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }
}
