/*
 * Holds eleven public string fields, each with a getter and setter. Implementing Serializable lets
 * an instance be written with Java serialization, for example into a Bundle or Intent extra. Every
 * field is a String, so the whole object serializes without further work.
 */
package com.android.melnero.ui.delegate.domain;

import java.io.Serializable;

public class FundCommitmentData implements Serializable {
	
	// 基金代码
	public String fundCode;
	
	// 基金名称
	public String fundName;
	
	// 发行机构
	public String qsCode;
	
	// 发行机构名称
	public String qsName;
	
	// 基金类型	
	public String qsType;
	
	// 风险等级
	public String riskLevel;
	
	// 适用投资人群
	public String generalInfo;
	
	// 基金合同/招募说明书
	public String signStatement;
	
	// 风险提示
	public String tips;
	
	// 合同编号
	public String agreementNum;
	
	// 调用参数 
	public String callArg;

	/**
	 * Accessors only read and write the public fields; nothing is trimmed, defaulted or checked,
	 * so an unset field returns null.
	 */
	public String getAgreementNum() {
		return agreementNum;
	}

	public String getCallArg() {
		return callArg;
	}

	public String getFundCode() {
		return fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public String getGeneralInfo() {
		return generalInfo;
	}

	public String getQsCode() {
		return qsCode;
	}

	public String getQsName() {
		return qsName;
	}

	public String getQsType() {
		return qsType;
	}

	public String getRiskLevel() {
		return riskLevel;
	}

	public String getSignStatement() {
		return signStatement;
	}

	public String getTips() {
		return tips;
	}

	public void setAgreementNum(String agreementNum) {
		this.agreementNum = agreementNum;
	}

	/**
	 * callArg is stored as one opaque string; any structure inside it is left to the caller to
	 * parse.
	 */
	public void setCallArg(String callArg) {
		this.callArg = callArg;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public void setGeneralInfo(String generalInfo) {
		this.generalInfo = generalInfo;
	}

	public void setQsCode(String qsCode) {
		this.qsCode = qsCode;
	}

	public void setQsName(String qsName) {
		this.qsName = qsName;
	}

	public void setQsType(String qsType) {
		this.qsType = qsType;
	}

	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}

	public void setSignStatement(String signStatement) {
		this.signStatement = signStatement;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
	
}
