package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

/**
 * When run, dismisses owner's host dialog, allowing state loss.
 */
public class DismissDialogRunnable implements Runnable {

	public final RegisterResultListener owner;

	public DismissDialogRunnable(RegisterResultListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.host.dismissAllowingStateLoss();
	}
}
