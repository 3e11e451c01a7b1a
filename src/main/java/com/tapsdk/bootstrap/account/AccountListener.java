package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.e.TapException;
import com.tds.common.entities.AccessToken;

/**
 * Callbacks for an account operation: cancel, success with its token, or failure.
 */
public interface AccountListener {

    void onCancel();

    void onSuccess(AccessToken accessToken);

    void onError(TapException tapException);
}
