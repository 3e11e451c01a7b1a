// Stand-in for TapCommon's SafeDialogFragment: a DialogFragment that shows and dismisses after state loss too.
package com.tds.common.widgets.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class SafeDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            dismissAllowingStateLoss();
        }
    }
}
