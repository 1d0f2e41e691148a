/*
 * Describes one category of trade functions, holding its id, display name, explanation, function
 * list, expand flag and point tip. The name and explanation are not passed in: both constructors
 * look them up from TradeManager using the category id. The remaining fields are plain state that
 * callers read and set through the accessors.
 */
package com.android.melnero.ui.delegate.domain;

import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;

import java.util.ArrayList;

public class TradeFunctionCategory {
    public String explain_tip;  // 解释提示信息
    public String function_category_id;  // 分类id
    public String function_category_name;  // 分类名称
    public ArrayList<TradeFunction> functions_list;  // 业务列表
    public boolean is_need_expand = false;   // 默认不展开
    public String ponit_tip;     // 提示信息

    public TradeFunctionCategory(String categoryId) {
        this.function_category_id = categoryId;
        // The function list stays null with this constructor until setFunctionsList is called.
        initFunctionCategoryNameAndExplain();
    }

    public TradeFunctionCategory(String categoryId, ArrayList<TradeFunction> functionsList) {
        this.function_category_id = categoryId;
        this.functions_list = functionsList;
        initFunctionCategoryNameAndExplain();
    }

    /**
     * Needs DzhApplication.instance to be set before any category is built, since its application
     * context is read here.
     */
    private void initFunctionCategoryNameAndExplain() {
        this.function_category_name = TradeManager.getCategoryName(this.function_category_id);
        this.explain_tip = TradeManager.getExplain(DzhApplication.instance.getApplicationContext(), this.function_category_id);
    }

    public String getExplainTip() {
        return this.explain_tip;
    }

    public String getFunctionCategoryId() {
        return this.function_category_id;
    }

    public String getFunctionCategoryName() {
        return this.function_category_name;
    }

    public ArrayList<TradeFunction> getFunctions() {
        // Returns the stored list itself, so changes made by the caller show up in this category.
        return this.functions_list;
    }

    public String getPonitTip() {
        return this.ponit_tip;
    }

    public boolean isNeedExpand() {
        return this.is_need_expand;
    }

    /**
     * Only replaces the id; name and explanation keep the values looked up from the id given at
     * construction.
     */
    public void setFunctionCategoryID(String categoryId) {
        this.function_category_id = categoryId;
    }

    public void setFunctionsList(ArrayList<TradeFunction> functionsList) {
        this.functions_list = functionsList;
    }

    public void setIsNeedExpand(boolean needExpand) {
        this.is_need_expand = needExpand;
    }

    public void setPonitTip(String ponitTip) {
        this.ponit_tip = ponitTip;
    }
}
