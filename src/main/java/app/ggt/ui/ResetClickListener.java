/*
 * On each click, clears the declare code on the owning BehaviorDeclare screen through
 * clearDeclareCode.
 */
package app.ggt.ui;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorDeclare;

public class ResetClickListener implements View.OnClickListener {
    public final BehaviorDeclare declare;

    public ResetClickListener(BehaviorDeclare behaviorDeclare) {
        this.declare = behaviorDeclare;
    }

    @Override
    public void onClick(View view) {
        this.declare.clearDeclareCode();
    }
}
