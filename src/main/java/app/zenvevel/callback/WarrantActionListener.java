/*
 * Click handler that resets the warrant form by passing its screen to ZenveVelWarrant.clearInputs.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;

public class WarrantActionListener implements View.OnClickListener {
    public final ZenveVelWarrant warrant;


    public WarrantActionListener(ZenveVelWarrant warrant) {
        this.warrant = warrant;
    }

    public void onClick(View view) {
        ZenveVelWarrant.clearInputs(this.warrant);
    }
}
