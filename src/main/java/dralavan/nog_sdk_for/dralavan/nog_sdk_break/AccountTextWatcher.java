/*
 * Gives the owning BindPhoneDialog's verify and login buttons the #2874FF colour and enables them
 * once the watched field holds at least 11 characters, and on every shorter change switches them
 * to #93B9FF and disables them.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.graphics.Color;

import com.eldafen.nog_sdk.view.EditTextDeleteOrLook;

public class AccountTextWatcher implements EditTextDeleteOrLook.OnEditListener {
    public final BindPhoneDialog owner;

    public AccountTextWatcher(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length is checked, not the characters: 10 characters disables both buttons,
        // while 11 or 12 enable them.
        if (s.length() >= 11) {
            owner.verifyButton.setTextColor(Color.parseColor("#2874FF"));
            owner.verifyButton.setEnabled(true);
            owner.loginButton.setBgColor(Color.parseColor("#2874FF"));
            owner.loginButton.setEnabled(true);
        } else {
            owner.verifyButton.setTextColor(Color.parseColor("#93B9FF"));
            owner.loginButton.setBgColor(Color.parseColor("#93B9FF"));
            owner.loginButton.setEnabled(false);
            owner.verifyButton.setEnabled(false);
        }
    }
}
