/*
 * Opens the detail screen for a tapped empty-stock entry by passing that row's data as a
 * Parcelable extra to EmptyStockMsgActivity, started from the held activity.
 */
package app.emptystock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.melnero.ui.delegate.domain.EmptyAccountData;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.EmptyStockActivity;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.EmptyStockMsgActivity;

public class EmptyStockItemClickListener implements AdapterView.OnItemClickListener {

    public final EmptyStockActivity activity;

    public EmptyStockItemClickListener(EmptyStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter behind the list must hold EmptyAccountData items, or this cast throws
        // ClassCastException.
        EmptyAccountData data = (EmptyAccountData) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The record is stored under the "emptydata" key, so the receiving screen must read it by
        // that key.
        bundle.putParcelable("emptydata", data);
        intent.putExtras(bundle);
        intent.setClass(activity, EmptyStockMsgActivity.class);
        activity.startActivity(intent);
    }
}
