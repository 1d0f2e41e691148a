/*
 * Holds a response made of a dsName list, the error_info and error_no strings, and a list of
 * ProductItem records, each of which is a flat set of String fields. Nothing in the class assigns
 * a value, so every field starts null until a setter or a direct field write fills it. The getters
 * return exactly what was stored.
 */
package com.android.melnero.ui.model.stock;

import java.util.List;

public class FinancialProducts {

    /**
     * The lists are held by reference: setDsName and setResults store the caller's list, and the
     * getters hand back that same object, so changes made through either side show up in both.
     */
    public List<String> dsName;
    /**
     * error_info and error_no are kept as plain strings, and this class gives them no meaning and
     * no checking.
     */
    public String error_info;
    public String error_no;
    public List<ProductItem> results;

    public List<String> getDsName() {
        return dsName;
    }

    public String getError_info() {
        return error_info;
    }

    public String getError_no() {
        return error_no;
    }

    public List<ProductItem> getResults() {
        return results;
    }

    public void setDsName(List<String> dsName) {
        this.dsName = dsName;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public void setResults(List<ProductItem> results) {
        this.results = results;
    }

    /**
     * Because ProductItem is a static nested class, it can be created on its own without a
     * FinancialProducts instance. Each of its fields is public and also has a getter and setter
     * pair, and both touch the same field.
     */
    public static class ProductItem {
        /**
         * Every value, including current_price and the yieldrate fields, is kept as text. Any
         * numeric use therefore needs parsing, and a null or blank field needs handling before
         * that parse.
         */
        public String subscribe_start_time;
        public String cumulative_net;
        public String inst_invst_time;
        public String fund_belongs;
        public String inst_invst_cls;
        public String display_yieldrate;
        public String profit_type;
        public String yieldrate3m;
        public String tags;
        public String subscribe_end_time;
        public String label_content_m;
        public String risk_level;
        public String per_buy_limit;
        public String label_type;
        public String buy_add_pace;
        public String product_sub_type;
        public String incomeunit;
        public String product_name;
        public String com_id;
        public String label_content;
        public String inst_expect_income;
        public String yieldratety;
        public String investment_horizon;
        public String current_price;
        public String m_com_name;
        public String m_com_sub_type_title;
        public String m_com_desc;
        public String m_com_reason;

        /**
         * product_id and product_status sit apart from the fields above but behave the same way:
         * they are public and null until set.
         */
        public String product_id;
        public String product_status;

        public String annual_profit;                                   //年交流分红
        public String profit_of_10_thousands;                          //每万份收益
        public String product_code;                                    //基金编号
        public String fina_type;
        public String product_abbr;                                    //基金简称
        public String yieldrate1y;
        public String h5_detail_url;
        public String main_desc;
        public String main_rm_type;
        public String main_name;
        public String earnings;
        public String com_title;
        public String com_label;//标签
        public String main_id;
        public String product_description;
        public String fina_belongs;
        public String yieldrate6m;
        public String yieldrate1m;
        public String yieldrate1d;
        public String yieldrate;
        public String fund_type;

        /**
         * The getters run in alphabetical order of field name and only return the field, with no
         * defaulting, so a missing value reaches the caller as null.
         */
        public String getAnnual_profit() {
            return annual_profit;
        }

        public String getBuy_add_pace() {
            return buy_add_pace;
        }

        public String getCom_id() {
            return com_id;
        }

        public String getCom_label() {
            return com_label;
        }

        public String getCom_title() {
            return com_title;
        }

        public String getCumulative_net() {
            return cumulative_net;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public String getDisplay_yieldrate() {
            return display_yieldrate;
        }

        public String getEarnings() {
            return earnings;
        }

        public String getFina_belongs() {
            return fina_belongs;
        }

        public String getFina_type() {
            return fina_type;
        }

        public String getFund_belongs() {
            return fund_belongs;
        }

        public String getFund_type() {
            return fund_type;
        }

        public String getH5_detail_url() {
            return h5_detail_url;
        }

        public String getIncomeunit() {
            return incomeunit;
        }

        public String getInst_expect_income() {
            return inst_expect_income;
        }

        public String getInst_invst_cls() {
            return inst_invst_cls;
        }

        public String getInst_invst_time() {
            return inst_invst_time;
        }

        public String getInvestment_horizon() {
            return investment_horizon;
        }

        public String getLabel_content() {
            return label_content;
        }

        public String getLabel_content_m() {
            return label_content_m;
        }

        public String getLabel_type() {
            return label_type;
        }

        public String getM_com_desc() {
            return m_com_desc;
        }

        public String getM_com_name() {
            return m_com_name;
        }

        public String getM_com_reason() {
            return m_com_reason;
        }

        public String getM_com_sub_type_title() {
            return m_com_sub_type_title;
        }

        public String getMain_desc() {
            return main_desc;
        }

        public String getMain_id() {
            return main_id;
        }

        public String getMain_name() {
            return main_name;
        }

        public String getMain_rm_type() {
            return main_rm_type;
        }

        public String getPer_buy_limit() {
            return per_buy_limit;
        }

        public String getProduct_abbr() {
            return product_abbr;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getProduct_description() {
            return product_description;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_status() {
            return product_status;
        }

        public String getProduct_sub_type() {
            return product_sub_type;
        }

        public String getProfit_of_10_thousands() {
            return profit_of_10_thousands;
        }

        public String getProfit_type() {
            return profit_type;
        }

        public String getRisk_level() {
            return risk_level;
        }

        public String getSubscribe_end_time() {
            return subscribe_end_time;
        }

        public String getSubscribe_start_time() {
            return subscribe_start_time;
        }

        public String getTags() {
            return tags;
        }

        public String getYieldrate() {
            return yieldrate;
        }

        public String getYieldrate1d() {
            return yieldrate1d;
        }

        public String getYieldrate1m() {
            return yieldrate1m;
        }

        public String getYieldrate1y() {
            return yieldrate1y;
        }

        public String getYieldrate3m() {
            return yieldrate3m;
        }

        public String getYieldrate6m() {
            return yieldrate6m;
        }

        public String getYieldratety() {
            return yieldratety;
        }

        /**
         * The setters mirror the getters field for field and store the argument unchanged, null
         * included, replacing any earlier value.
         */
        public void setAnnual_profit(String annual_profit) {
            this.annual_profit = annual_profit;
        }

        public void setBuy_add_pace(String buy_add_pace) {
            this.buy_add_pace = buy_add_pace;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public void setCom_label(String com_label) {
            this.com_label = com_label;
        }

        public void setCom_title(String com_title) {
            this.com_title = com_title;
        }

        public void setCumulative_net(String cumulative_net) {
            this.cumulative_net = cumulative_net;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public void setDisplay_yieldrate(String display_yieldrate) {
            this.display_yieldrate = display_yieldrate;
        }

        public void setEarnings(String earnings) {
            this.earnings = earnings;
        }

        public void setFina_belongs(String fina_belongs) {
            this.fina_belongs = fina_belongs;
        }

        public void setFina_type(String fina_type) {
            this.fina_type = fina_type;
        }

        public void setFund_belongs(String fund_belongs) {
            this.fund_belongs = fund_belongs;
        }

        public void setFund_type(String fund_type) {
            this.fund_type = fund_type;
        }

        public void setH5_detail_url(String h5_detail_url) {
            this.h5_detail_url = h5_detail_url;
        }

        public void setIncomeunit(String incomeunit) {
            this.incomeunit = incomeunit;
        }

        public void setInst_expect_income(String inst_expect_income) {
            this.inst_expect_income = inst_expect_income;
        }

        public void setInst_invst_cls(String inst_invst_cls) {
            this.inst_invst_cls = inst_invst_cls;
        }

        public void setInst_invst_time(String inst_invst_time) {
            this.inst_invst_time = inst_invst_time;
        }

        public void setInvestment_horizon(String investment_horizon) {
            this.investment_horizon = investment_horizon;
        }

        public void setLabel_content(String label_content) {
            this.label_content = label_content;
        }

        public void setLabel_content_m(String label_content_m) {
            this.label_content_m = label_content_m;
        }

        public void setLabel_type(String label_type) {
            this.label_type = label_type;
        }

        public void setM_com_desc(String m_com_desc) {
            this.m_com_desc = m_com_desc;
        }

        public void setM_com_name(String m_com_name) {
            this.m_com_name = m_com_name;
        }

        public void setM_com_reason(String m_com_reason) {
            this.m_com_reason = m_com_reason;
        }

        public void setM_com_sub_type_title(String m_com_sub_type_title) {
            this.m_com_sub_type_title = m_com_sub_type_title;
        }

        public void setMain_desc(String main_desc) {
            this.main_desc = main_desc;
        }

        public void setMain_id(String main_id) {
            this.main_id = main_id;
        }

        public void setMain_name(String main_name) {
            this.main_name = main_name;
        }

        public void setMain_rm_type(String main_rm_type) {
            this.main_rm_type = main_rm_type;
        }

        public void setPer_buy_limit(String per_buy_limit) {
            this.per_buy_limit = per_buy_limit;
        }

        public void setProduct_abbr(String product_abbr) {
            this.product_abbr = product_abbr;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_status(String product_status) {
            this.product_status = product_status;
        }

        public void setProduct_sub_type(String product_sub_type) {
            this.product_sub_type = product_sub_type;
        }

        public void setProfit_of_10_thousands(String profit_of_10_thousands) {
            this.profit_of_10_thousands = profit_of_10_thousands;
        }

        public void setProfit_type(String profit_type) {
            this.profit_type = profit_type;
        }

        public void setRisk_level(String risk_level) {
            this.risk_level = risk_level;
        }

        public void setSubscribe_end_time(String subscribe_end_time) {
            this.subscribe_end_time = subscribe_end_time;
        }

        public void setSubscribe_start_time(String subscribe_start_time) {
            this.subscribe_start_time = subscribe_start_time;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setYieldrate(String yieldrate) {
            this.yieldrate = yieldrate;
        }

        public void setYieldrate1d(String yieldrate1d) {
            this.yieldrate1d = yieldrate1d;
        }

        public void setYieldrate1m(String yieldrate1m) {
            this.yieldrate1m = yieldrate1m;
        }

        public void setYieldrate1y(String yieldrate1y) {
            this.yieldrate1y = yieldrate1y;
        }

        public void setYieldrate3m(String yieldrate3m) {
            this.yieldrate3m = yieldrate3m;
        }

        public void setYieldrate6m(String yieldrate6m) {
            this.yieldrate6m = yieldrate6m;
        }

        /**
         * yieldratety closes the list, and its setter stores the value just like the others.
         */
        public void setYieldratety(String yieldratety) {
            this.yieldratety = yieldratety;
        }
    }



}
