/*
 * Holds one cash-treasure status reply in final fields. The constructor copies its eight inputs,
 * then mirrors the first seven into a second set of fields, so each pair holds the same value;
 * extraPermission has no mirror. Being Serializable, it can be put into an Intent or Bundle whole.
 */
package galvilia.listeners;

import java.io.Serializable;

public class GalviLiaStatus implements Serializable {
    public final String productCode;
    public final String amount;
    public final String account;
    public final boolean enabled;
    public final boolean extraPermission;
    public final boolean openPermission;
    public final boolean redeemPermission;
    public final boolean purchasePermission;
    // The one-key sign screen reads the same reply fields under its own names: the fund
    // (1090/1115/1800) and the TA, e-sign, contract and cash-treasure states (1863/6041/6154/6156).
    public final String fundCode;
    public final String fundName;
    public final String brokerCode;
    public final boolean taSigned;
    public final boolean elecSigned;
    public final boolean contractSigned;
    public final boolean cashSigned;
    /**
     * Parameter order differs from field order: extraPermission comes last, after
     * purchasePermission. Swapping two boolean arguments still compiles but sets the wrong flags.
     */
    public GalviLiaStatus(String fundProdCode, String fundBalance, String enableBalance, boolean enabled,
                         boolean openPermission, boolean redeemPermission, boolean purchasePermission, boolean extraPermission) {
        this.productCode = fundProdCode;
        this.amount = fundBalance;
        this.account = enableBalance;
        this.enabled = enabled;
        this.extraPermission = extraPermission;
        this.openPermission = openPermission;
        this.redeemPermission = redeemPermission;
        this.purchasePermission = purchasePermission;
        this.fundCode = fundProdCode;
        this.fundName = fundBalance;
        this.brokerCode = enableBalance;
        this.taSigned = enabled;
        this.elecSigned = openPermission;
        this.contractSigned = redeemPermission;
        this.cashSigned = purchasePermission;
    }
}
