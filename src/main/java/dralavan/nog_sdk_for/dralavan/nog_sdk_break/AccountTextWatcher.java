package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.graphics.Color;

import com.eldafen.nog_sdk.view.EditTextDeleteOrLook;

public class AccountTextWatcher implements EditTextDeleteOrLook.nog_sdk_if {
    public final nog_sdk_try owner;

    public AccountTextWatcher(nog_sdk_try owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 11) {
            owner.nog_sdk_for.setTextColor(Color.parseColor("#2874FF"));
            owner.nog_sdk_for.setEnabled(true);
            owner.nog_sdk_int.setBgColor(Color.parseColor("#2874FF"));
            owner.nog_sdk_int.setEnabled(true);
        } else {
            owner.nog_sdk_for.setTextColor(Color.parseColor("#93B9FF"));
            owner.nog_sdk_int.setBgColor(Color.parseColor("#93B9FF"));
            owner.nog_sdk_int.setEnabled(false);
            owner.nog_sdk_for.setEnabled(false);
        }
    }
}
