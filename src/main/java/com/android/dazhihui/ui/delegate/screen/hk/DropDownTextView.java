package com.android.dazhihui.ui.delegate.screen.hk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A text that drops a list of its items down when tapped (while it may): the item picked shows
 * and the listener hears it with its position.
 */
public class DropDownTextView extends TextView implements View.OnClickListener {
    public ArrayList<String> itemsList = new ArrayList<>();
    public int currentPosition = -1;
    public OnPickListener listener;
    public ListPopupWindow popup;
    public boolean canDropDown = true;
    public boolean canDelItem;

    public interface OnPickListener {
        void onPick(String item, int position);
    }

    public DropDownTextView(Context context) {
        this(context, null);
    }

    public DropDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCanDropDown(boolean canDropDown) {
        this.canDropDown = canDropDown;
    }

    /** Whether an item may be taken off the list (the HK order form's lists keep theirs). */
    public void setCanDelItem(boolean canDelItem) {
        this.canDelItem = canDelItem;
    }

    @Override
    public void onClick(View view) {
        if (!canDropDown || itemsList.isEmpty()) {
            return;
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, itemsList));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                currentPosition = position;
                setText(itemsList.get(position));
                if (listener != null) {
                    listener.onPick(itemsList.get(position), position);
                }
                popup.dismiss();
            }
        });
        popup.show();
    }
}
