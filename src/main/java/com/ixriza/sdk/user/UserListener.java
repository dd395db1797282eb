/*
 * Callback for account changes, carrying the new user info, and for logout.
 */
package com.ixriza.sdk.user;

import com.ixriza.sdk.IxriZaUserInfo;

public interface UserListener {

    void onUserChanged(IxriZaUserInfo userInfo);

    void onLogout();
}
