/*
 * Describes one trade menu function. Every constructor stores the id and then fills the display
 * name and tip text from TradeManager by that id. The tip lookup uses the application context from
 * DzhApplication.instance, which must already be set.
 */
package com.android.dazhihui.ui.delegate.domain;

import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;

public class TradeFunction {
    public String function_id;
    public String function_name;
    /**
     * Stays -1 when a constructor without an icon argument is used.
     */
    public int function_icon_res = -1;
    public boolean is_selected = false;
    public String function_tip;

    public TradeFunction(String function_id, boolean is_selected) {
        this.function_id = function_id;
        this.is_selected = is_selected;
        initFunctionNameAndExplain();
    }

    /**
     * Overwrites function_name, so it must run before any caller-supplied name is stored.
     */
    private void initFunctionNameAndExplain() {
        this.function_name = TradeManager.functionName(function_id);
        this.function_tip = TradeManager.functionTip(DzhApplication.instance
                .getApplicationContext(), function_id);
    }

    public int getFunctionIconRes() {
        return function_icon_res;
    }

    public String getFunctionId() {
        return function_id;
    }

    public String getFunctionName() {
        return function_name;
    }

    public String getFunctionTip() {
        return function_tip;
    }

    public boolean isIsSelected() {
        return is_selected;
    }

    public void setFunctionIconRes(int function_icon_res) {
        this.function_icon_res = function_icon_res;
    }

    public void setFunctionName(String function_name) {
        this.function_name = function_name;
    }

    public void setIsSelected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public TradeFunction(String function_id, int function_icon_res, boolean is_selected) {
        this.function_id = function_id;
        this.function_icon_res = function_icon_res;
        this.is_selected = is_selected;
        initFunctionNameAndExplain();
    }

    /**
     * is_selected keeps its false default in this constructor.
     */
    public TradeFunction(String function_id, int function_icon_res) {
        this.function_id = function_id;
        this.function_icon_res = function_icon_res;
        initFunctionNameAndExplain();
    }

    /** A function by the name a menu lists it under and its id. */
    public TradeFunction(String function_name, String function_id) {
        // The id has to be set before the lookup, and the given name is stored afterwards so that
        // the looked-up name does not replace it.
        this.function_id = function_id;
        initFunctionNameAndExplain();
        this.function_name = function_name;
    }
}
