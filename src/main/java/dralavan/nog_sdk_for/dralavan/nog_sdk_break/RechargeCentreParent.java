/*
 * Lets an ExitRechargeDialog reach the RechargeCentreDialog it belongs to, through the public
 * final owner field.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

/**
 * Holds a fixed reference to the RechargeCentreDialog given at construction.
 */
public class RechargeCentreParent implements ExitRechargeDialog.ParentDialog {
    public final RechargeCentreDialog owner;

    public RechargeCentreParent(RechargeCentreDialog owner) {
        this.owner = owner;
    }
}
