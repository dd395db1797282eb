package com.ixriza.sdk.user.ui

import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showSubFragmentAndHideOthersByTag

/**
 * The user centre's home ("usercenter" route): it shows the account settings as its child screen.
 * In portrait the settings bring their own header, so this one is hidden; in landscape the
 * settings hide their back button and this header, titled with the account's name, is the one.
 */
class UserCenterFragment : BaseUCFragment() {

    override fun layoutId(): Int {
        return R.layout.uc_user_center_fragment
    }

    override fun setup() {
        if (isLandscape()) setTitle(accountInfo?.name) else hideHeader()
        showSubFragmentAndHideOthersByTag("account_setting")
    }
}
