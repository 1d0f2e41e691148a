/*
 * Holds the colors for the bond push-bar detail: detail text, buy and sell text, buy and sell
 * backgrounds, and the move background. It shares one instance through getInstance, which builds
 * it on first use and reloads every color when a different LookFace is requested. Colors are read
 * from the application-wide Resources, so no Context is passed in.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/** 文件说明：
 * 功能描述：推栏效果的颜色管理
 */

public class BondMoveDetailColor {
    //详情文字颜色
    public int detailColor;
    //买，卖方文字颜色
    public int buyTextColor;
    public int sellTextColor;
    //买，卖背景颜色
    public int buyBackgroundColor;
    public int sellBackgroundColor;
    public int moveBackgroundColor;

    /**
     * The theme last applied; getInstance compares against it by reference to decide whether to
     * reload.
     */
    public LookFace lookFace;
    /**
     * Created by getInstance on first use; instances built with the public constructor are
     * separate and not tracked here.
     */
    public static BondMoveDetailColor instance;
    public BondMoveDetailColor(LookFace lookFace) {
        changeLookFace(lookFace);
    }
    /**
     * Example: a first call with WHITE loads the white set; a later call with any other face
     * reloads the black set into the same object, so every holder of the reference sees the new
     * colors.
     */
    public static BondMoveDetailColor getInstance(LookFace lookFace) {
        if (instance == null) {
            instance = new BondMoveDetailColor(lookFace);
        }
        if (instance.lookFace != lookFace) {
            instance.changeLookFace(lookFace);
        }
        return instance;
    }

    /**
     * Any face other than WHITE, including null, takes the black resource set.
     * DzhApplication.instance must already exist when this runs.
     */
    public void changeLookFace(LookFace newFace) {
        this.lookFace = newFace;
        Resources resources = DzhApplication.instance.getResources();
        if (lookFace == LookFace.WHITE) {
            detailColor = ResourcesCompat.getColor(resources, R.color.bond_detail_text_white, null);
            buyTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_white, null);
            sellTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_white, null);

            buyBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_buy_background_white, null);
            sellBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_sell_background_white, null);
            moveBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_background_white, null);

        } else {
            detailColor = ResourcesCompat.getColor(resources, R.color.bond_detail_text_black, null);
            buyTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_buy_black, null);
            sellTextColor = ResourcesCompat.getColor(resources, R.color.bond_detail_sell_black, null);

            buyBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_buy_background_black, null);
            sellBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_sell_background_black, null);
            moveBackgroundColor = ResourcesCompat.getColor(resources, R.color.bond_move_background_black, null);
        }
    }

    public int getDetailColor() {
        return detailColor;
    }

    public int getBuyTextColor() {
        return buyTextColor;
    }

    public int getSellTextColor() {
        return sellTextColor;
    }

    public int getBuyBackgroundColor() {
        return buyBackgroundColor;
    }

    public int getSellBackgroundColor() {
        return sellBackgroundColor;
    }

    public int getMoveBackgroundColor() {
        return moveBackgroundColor;
    }
}
