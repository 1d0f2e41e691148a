package galvilia.listeners;

import java.io.Serializable;

/**
 * Holds one permission reply. amount carries field 1115 and account carries field 1800, as
 * PermissionLoader passes them. It is Serializable.
 */
public class GalviLiaStatus implements Serializable {
    public final String productCode;
    public final String amount;
    public final String account;
    public final boolean enabled;
    public final boolean extraPermission;
    public final boolean openPermission;
    public final boolean redeemPermission;
    public final boolean purchasePermission;
    /**
     * The parameter order differs from the field order. extraPermission is the last argument.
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
    }
}
