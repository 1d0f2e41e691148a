/*
 * Selection listener for HKEntrust whose callbacks are empty. The constructor keeps no reference
 * to the screen, so selecting an item has no effect here.
 */
package app.ui.hk.listener;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;

public class EntrustItemSelectedListener implements AdapterView.OnItemSelectedListener {
   public EntrustItemSelectedListener(HKEntrust entrust) {
   }

   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
   }

   public void onNothingSelected(AdapterView<?> parent) {
   }
}
