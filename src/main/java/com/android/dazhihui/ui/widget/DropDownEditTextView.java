/*
 * All selection changes go through select. It remembers the previous index, sets the three
 * position fields to the new one, writes the choice into the box (and into destEditText if set),
 * and calls the listener when asked. The many setData-style and initDisplay-style methods are
 * aliases of those two. onClick builds the ListPopupWindow over dataList on first use after each
 * setData, and picking an item dismisses it and selects with notification.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit box with a drop-down list of choices (accounts, banks, price types...). Picking a
 * choice shows it in the box and tells the OnItemChangeListener (text, position). With
 * setEditable(false) the box only shows the choice and a tap opens the list.
 */
public class DropDownEditTextView extends LinearLayout implements View.OnClickListener {

    public interface OnItemChangeListener {
        void onItemChange(String text, int position);
    }

    public EditText editText;
    public EditText destEditText;
    public ImageView arrowView;
    /**
     * setData replaces this list's contents but never the object itself, so items below always
     * names the same list.
     */
    public ArrayList<String> dataList = new ArrayList<>();
    public ArrayList<String> items = dataList;
    /**
     * selectedIndex, selectedPosition and realPosition are always set together, and -1 means no
     * choice.
     */
    public int selectedIndex = -1;
    public int selectedPosition = -1;
    public int realPosition = -1;
    /**
     * Holds selectedIndex as it was before the latest select.
     */
    public int previousIndex = -1;
    public boolean canDropDown = true;
    public OnItemChangeListener listener;
    public ListPopupWindow popup;

    public DropDownEditTextView(Context context) {
        this(context, null);
    }

    public DropDownEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        // A weight of 1 gives the box all the width the arrow leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        arrowView.setOnClickListener(this);
        addView(arrowView);
        // Taps on the row or on the arrow open the list.
        setOnClickListener(this);
    }

    /**
     * Replaces the choices and selects index; notify passes the selection to the listener.
     */
    public void setData(List<String> list, int index, boolean notify) {
        // When the caller passes dataList itself, clearing first would empty it before the copy,
        // so the copy is skipped. A null list leaves no choices.
        if (list != dataList) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }
        // Dropping the popup makes the next tap build one for the new choices.
        popup = null;
        // Any index outside the new list, -1 included, clears the selection and the box; for
        // example, reset passes null and -1.
        if (index >= 0 && index < dataList.size()) {
            select(index, notify);
        } else {
            selectedIndex = selectedPosition = realPosition = -1;
            editText.setText("");
        }
    }

    public void setDataList(List<String> list, int index, boolean notify) {
        setData(list, index, notify);
    }

    public void setItems(List<String> list, int index, boolean notify) {
        setData(list, index, notify);
    }

    public void setList(List<String> list, int index, boolean notify) {
        setData(list, index, notify);
    }

    public void selectItem(List<String> list, int index, boolean notify) {
        setData(list, index, notify);
    }

    public void setSelectedItem(List<String> list, int index, boolean notify) {
        setData(list, index, notify);
    }

    public void updateItems(List<String> list, int index, boolean notify) {
        // Copies the list first, so the caller may go on changing its own.
        setData(new ArrayList<>(list), index, notify);
    }

    /**
     * Selects index of the current choices and shows it in target as well.
     */
    public void setSelection(EditText target, int index, boolean notify) {
        // An out-of-range index changes nothing, and target is left as it was.
        if (index >= 0 && index < dataList.size()) {
            select(index, notify);
            if (target != null) {
                target.setText(dataList.get(index));
            }
        }
    }

    public void select(int index, boolean notify) {
        previousIndex = selectedIndex;
        selectedIndex = selectedPosition = realPosition = index;
        String text = dataList.get(index);
        editText.setText(text);
        if (destEditText != null) {
            destEditText.setText(text);
        }
        // With notify false, or with no listener, the selection changes silently.
        if (notify && listener != null) {
            listener.onItemChange(text, index);
        }
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < dataList.size()) {
            select(index, true);
        }
    }

    /** Marks index as chosen without telling the listener (its own listener calls it). */
    public void setCurrentPositon(int index) {
        if (index >= 0 && index < dataList.size()) {
            select(index, false);
        }
    }

    /**
     * Shows text with hint and no choice selected.
     */
    public void setEntry(String text, String hint) {
        // The choices stay and only the selection is cleared, so getCurrentItem returns this text.
        selectedIndex = selectedPosition = realPosition = -1;
        editText.setText(text);
        editText.setHint(hint);
    }

    public void setCurrentItem(String text, String hint) {
        setEntry(text, hint);
    }

    public void setDefaultItem(String text, String hint) {
        setEntry(text, hint);
    }

    public void selectItem(String text, String hint) {
        setEntry(text, hint);
    }

    public void setTip(String text, String hint) {
        setEntry(text, hint);
    }

    public void setText(String text) {
        // Only the box text changes; a selected choice stays selected and getCurrentItem still
        // returns it.
        editText.setText(text);
    }

    /**
     * Shows the selected choice again (the first one when none is selected) without telling the
     * listener.
     */
    public void initDisplay() {
        if (!dataList.isEmpty()) {
            // No selection (-1) becomes 0, the first choice; an empty list shows nothing.
            select(Math.max(selectedIndex, 0), false);
        }
    }

    public void initDropDown() {
        initDisplay();
    }

    public void loadItems() {
        initDisplay();
    }

    public void setupList() {
        initDisplay();
    }

    public void reset() {
        setData(null, -1, false);
    }

    public String getCurrentItem() {
        // Falls back to the box text when nothing valid is selected, for example after setEntry.
        return selectedIndex >= 0 && selectedIndex < dataList.size() ? dataList.get(selectedIndex)
                : editText.getText().toString();
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public EditText getEditText() {
        return editText;
    }

    public int getSelectedItemPosition() {
        return selectedIndex;
    }

    public int getRealPosition() {
        return realPosition;
    }

    public void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        // When not editable, the box takes no focus and a tap on it opens the list as the row
        // does; when editable, taps on the box only edit.
        editText.setOnClickListener(editable ? null : this);
    }

    public void setCanDropDown(boolean canDropDown) {
        this.canDropDown = canDropDown;
        // Hiding the arrow matches onClick refusing to open the list.
        arrowView.setVisibility(canDropDown ? VISIBLE : GONE);
    }

    public void setSelectIcon(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setDestET(EditText editText) {
        destEditText = editText;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Nothing opens while dropping down is off or there are no choices.
        if (!canDropDown || dataList.isEmpty()) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_list_item_1, dataList));
            popup.setAnchorView(this);
            popup.setModal(true);
            // The popup lists dataList, so position is an index into it.
            popup.setOnItemClickListener((parent, v, position, id) -> {
                popup.dismiss();
                select(position, true);
            });
        }
        popup.show();
    }
}
