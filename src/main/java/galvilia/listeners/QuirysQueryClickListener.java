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
        quirys.queryValue = quirys.queryInput.getText().toString();
        quirys.requestQuery(true);
    }
}
