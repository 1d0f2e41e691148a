/*
 * Click handler that copies the code field's current text into codeValue and then calls
 * refreshList with true, so codeValue is already updated when the refresh starts.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;

public class QuirysQueryClickListener implements View.OnClickListener {
    public final GalviLiaQuirys quirys;

    public QuirysQueryClickListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onClick(View view) {
        quirys.codeValue = quirys.codeEdit.getText().toString();
        quirys.refreshList(true);
    }
}
