package app.fund.dispatch;

/**
 * One trade login account as the login screens fill it in and the login flow reads it back:
 * the account itself, its branch and market, the password and verification of this login, and
 * how it is shown in the account lists.
 */
public class AccountInfo implements Cloneable {
    public String accountId = "";
    public String accountKey = "";
    public String accountName = "";
    public String accountNo = "";
    public String accountNumber = "";
    public String acct = "";
    public int accountType;
    public String accountTypeName = "";
    public String accountTypeText = "";
    public String appVersion = "";
    public String bourseId = "";
    public String branch = "";
    public String brokerName = "";
    public String captcha = "";
    public String clientId = "";
    public String clientName = "";
    public String depart = "";
    public String departCode = "";
    public String departId = "";
    public String departName = "";
    public int entrustMode;
    public String extraParam = "";
    public String loginTag = "";
    public String macAddress = "";
    public String market = "";
    public String marketKey = "";
    public int mode;
    public String password = "";
    public String phone = "";
    public String prefix = "";
    public String remark = "";
    public String seed = "";
    public String serverName = "";
    public String subName = "";
    public String subType = "";
    public int type;
    public String verifyCode = "";
    public String verifyType = "";

    /** A copy to change a few fields of (the credit account made from the first login account). */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
