package com.ixriza.sdk.user.base.account.data;

import java.util.List;

/**
 * The server's login history of this device (user/getLatestLogin).
 */
public class AccountListResponse {
    private List<StoredAccount> users;

    public List<StoredAccount> getUsers() {
        return users;
    }
}
