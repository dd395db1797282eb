package com.ixriza.sdk.user.email.dialog.fragment;

/**
 * Switching account is logging in with another saved or typed email account: the login page,
 * which refuses the account already logged in.
 */
public class SwitchFragment extends LoginFragment {
}
