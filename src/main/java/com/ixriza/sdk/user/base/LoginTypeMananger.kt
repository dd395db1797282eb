package com.ixriza.sdk.user.base

import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.model.LoginTypeInfo

/**
 * Which login types this app has, from the login methods registered in UserInstanceManager: the
 * passport (registered under no name) carries email and mobile accounts, an "email" instance
 * email accounts; every AbsThirdPartyUserInstance is a third party, offered with the texts and
 * logo named after its platform (sdk_uc_bind_btn_<platform>, sdk_uc_login_btn_<platform>,
 * sdk_uc_reg_btn_<platform>, uc_register_icon_<platform>).
 */
object LoginTypeMananger {

    private fun hasPassportInstance() = UserInstanceManager.getInstance().getUserInstance(null) != null

    fun hasPassportIntegrated() = hasEmailIntegrated() || hasMobileIntegrated()

    fun hasEmailIntegrated() = hasPassportInstance() || UserInstanceManager.getInstance().getUserInstance("email") != null

    fun hasMobileIntegrated() = hasPassportInstance()

    fun hasThirdPartyIntegrated() = getIntegratedThirdParties().isNotEmpty()

    fun getIntegratedThirdParties(): List<LoginTypeInfo> {
        val context = IxriZaCore.getApplicationContext()
        fun id(type: String, name: String) =
            context?.resources?.getIdentifier(name, type, context.packageName) ?: 0
        return UserInstanceManager.getInstance().userInstances
            .filterIsInstance<AbsThirdPartyUserInstance>()
            .mapIndexed { index, instance ->
                val platform = instance.name
                LoginTypeInfo(
                    index.toFloat(),
                    platform,
                    bindStringId = id("string", "sdk_uc_bind_btn_$platform"),
                    loginStringId = id("string", "sdk_uc_login_btn_$platform"),
                    registerStringId = id("string", "sdk_uc_reg_btn_$platform"),
                    logoResId = id("drawable", "uc_register_icon_$platform"),
                    buttonLogoResId = id("drawable", "uc_register_icon_$platform")
                )
            }
    }
}
