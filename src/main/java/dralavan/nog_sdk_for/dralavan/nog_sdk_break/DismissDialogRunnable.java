package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

/**
 * When run, dismisses owner's nog_sdk_if dialog, allowing state loss.
 */
public class DismissDialogRunnable implements Runnable {

	public final nog_sdk_import owner;

	public DismissDialogRunnable(nog_sdk_import owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.nog_sdk_if.dismissAllowingStateLoss();
	}
}
