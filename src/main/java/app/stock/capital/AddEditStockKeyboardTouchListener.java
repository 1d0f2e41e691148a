/*
 * Hides the activity's custom keyboard view whenever a touch arrives while it is visible.
 */
package app.stock.capital;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.profit.AddEditStockActivity;

public class AddEditStockKeyboardTouchListener implements View.OnTouchListener {
    private final AddEditStockActivity activity;

    public AddEditStockKeyboardTouchListener(AddEditStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if(this.activity.keyboard.isKeyboardVisible()) {
         this.activity.keyboard.hideKeyboardView();
      }

      // Returning false lets the touched view still handle the event normally after the keyboard
      // closes.
      return false;
   }
}
