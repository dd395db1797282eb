package com.ixriza.sdk.user.ui

import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.showSubFragmentAndHideOthersByTag

/**
 * The user centre's home ("usercenter" route): titled with the logged-in account's name, it shows
 * the account settings as its child screen.
 */
class UserCenterFragment : BaseUCFragment() {

    override fun layoutId(): Int {
        return R.layout.uc_user_center_fragment
    }

    override fun setup() {
        setTitle(accountInfo?.name)
        showSubFragmentAndHideOthersByTag("account_setting")
    }
}
