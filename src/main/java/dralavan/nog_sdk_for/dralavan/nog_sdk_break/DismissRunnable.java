/*
 * Dismisses the given login dialog, allowing state loss, when run; it is posted to delay that
 * dismissal.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

public class DismissRunnable implements Runnable{

    public final LoginDialogFragment dialog;

    public DismissRunnable(LoginDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissAllowingStateLoss();
    }
}
