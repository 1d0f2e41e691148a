/*
 * A LinearLayout that inflates the trade_edit_selecter layout into itself on construction and has
 * no further behaviour.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;

public class HKQueueLayout extends LinearLayout {


    public HKQueueLayout(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0 so that XML inflation runs the same setup.
        this(context, attrs, 0);
    }

    public HKQueueLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getResources();
        LookFace faceTheme = AppSettings2.getInstance().lookFace;
        faceTheme = LookFace.WHITE;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly as children.
        inflater.inflate(R.layout.trade_edit_selecter, this);
    }
}
