package com.ixriza.sdk.user.base.model

/** States of one security-password request, published by SecurityPasswordViewModel. */
data class SecurityVerifyPasswordResult(
    val loading: Boolean = false,
    val complete: Boolean = false,
    val success: Boolean = false,
    val showVerify: Boolean = false,
    val identifier: String? = null
)

data class SecuritySetPasswordResult(val loading: Boolean = false, val complete: Boolean = false, val success: Boolean = false)

data class SecurityModifyPasswordResult(val loading: Boolean = false, val complete: Boolean = false, val success: Boolean = false)

data class SecurityClosePasswordResult(val loading: Boolean = false, val complete: Boolean = false, val success: Boolean = false)

data class SecurityClosePasswordByEmailResult(val loading: Boolean = false, val complete: Boolean = false, val success: Boolean = false)

data class SecurityResetPasswordResult(val loading: Boolean = false, val complete: Boolean = false, val success: Boolean = false)

/** The security-password switch changed (set or closed). */
data class SecurityPwdSwitchChangedResult(val changed: Boolean)

/** Result of re-reading the account (flag = the asking screen's tag). */
data class SyncUserInfoResult(val flag: String, val isSuccess: Boolean, val isAccountDelete: Boolean = false)

/** Whether the system's save-password (autofill) prompt is to be committed or cancelled. */
data class SaveAutofillDialogToggle(val isCommit: Boolean)
