package com.ixriza.sdk.user.base.model

/**
 * A login type offered on the login, register and bind screens: "email", "mobile" (the passport
 * types) or a third-party platform, with its texts and logos.
 */
data class LoginTypeInfo(
    val sort: Float,
    val platform: String,
    val bindStringId: Int = 0,
    val loginStringId: Int = 0,
    val registerStringId: Int = 0,
    val logoResId: Int = 0,
    val buttonLogoResId: Int = 0,
    val normalTextColor: Int = android.R.color.black,
    val normalBackground: Int = android.R.color.transparent
) {
    val isEmailPassport: Boolean
        get() = platform == "email"

    val isMobilePassport: Boolean
        get() = platform == "mobile"

    val isPassport: Boolean
        get() = isEmailPassport || isMobilePassport
}
