/*
 * Holds process-wide static settings shared by the bank transfer screens, plus a nested record for
 * one bank or fund account row. The static fields are plain mutable globals with no locking, so
 * the last writer wins. BankAccountInfo keeps each value as the string it was given and derives
 * two yes/no answers from flag fields. Each answer is true only for the exact text "1".
 */
package app.cardstack.view;

import app.trade.args.CommonHelper;

public class BankAccountData {
  public static Integer defaultCount = Integer.valueOf(1);
  
  public static String defaultValue = "1";
  
  public static String errorMessage;
  
  /** The bank code the trade login reply sets. */
  public static String bankCode;
  
  /**
   * Starts off, and nothing in these files turns it on.
   */
  public static boolean debugEnabled = false;
  
  /**
   * One account entry; every field is a nullable string kept as received, with no parsing or
   * validation.
   */
  public static class BankAccountInfo {
    public String queryBankPassword;
    
    public String bankId;
    
    public String accountNo;
    
    public String currency;
    
    public String bankToSecPassword;
    
    public String remark;
    
    public String accountType;
    
    public String secToBankPassword;
    
    public String activeFlag;
    
    public String status;
    
    public String extraInfo;
    
    public String level;
    
    public String balance;

    // a fund account's bank account, as the fund transfer screen lists them
    public String accountNumber;
    public String accountName;
    public String formattedBalance;
    public String bankCode;
    public String bankName;
    public String availableAmount;
    public String transferableAmount;
    public String moneyType;
    public String fundAccount;
    public String customerId;
    public String branchId;

    /** The main fund account: its status flag is 1. */
    public boolean isPrimary() {
      // Calling equals on the literal means a null status gives false instead of throwing.
      return "1".equals(this.status);
    }
    
    /**
     * Null-safe: a missing flag counts as inactive, and only the exact string "1" counts as
     * active, so " 1" or "Y" give false.
     */
    public boolean isActive() {
      if (this.activeFlag == null)
        return false; 
      if (this.activeFlag.equals("1"))
        return true; 
      return false;
    }
    
    @Override
    public String toString() {
      // Appends fields in a fixed order, with separators between some of them; the fund transfer
      // fields (accountNumber through branchId) are not part of this text.
      return CommonHelper.newBuilder("")
        .append(this.bankId).append("")
        .append(this.accountNo).append("")
        .append(this.accountType).append("")
        .append(this.currency).append("\t银行转证券需要密码：")
        .append(this.bankToSecPassword).append("\t证券转银行需要密码：")
        .append(this.secToBankPassword).append("\t查询银行需要密码：")
        .append(this.queryBankPassword).append("")
        .append(this.balance).append("")
        .append(this.status).append("")
        .append(this.remark).append("Level:")
        .append(this.level).toString();
    }
  }
}
