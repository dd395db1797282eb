package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * Opens the user-center screens by route name. A route is a fragment of user.ui; it is shown in the
 * given activity, added on the back stack over the screen below (which keeps its view), or, when
 * [newPage] is set or the context can't host fragments, in a new UCProxyActivity (extras "tag" =
 * route, "extra" = arguments) that opens it in turn.
 */
object RouteUtil {

    private const val PROXY_ACTIVITY = "com.ixriza.sdk.user.ui.UCProxyActivity"
    private const val UI = "com.ixriza.sdk.user.ui."

    private val routes = mapOf(
        "login_dialog" to UI + "LoginFragment",
        "login_switch_fragment" to UI + "LoginFragment",
        "usercenter" to UI + "UserCenterFragment",
        "account_setting" to UI + "AccountSettingFragment",
        "register_step_one" to UI + "RegisterStepOneFragment",
        "register_email_step_one" to UI + "RegisterEmailStepOneFragment",
        "register_email_step_two" to UI + "RegisterEmailStepTwoFragment",
        "register_mobile_step_one" to UI + "RegisterMobileStepOneFragment",
        "register_mobile_step_two" to UI + "RegisterMobileStepTwoFragment",
        "email_reset_pwd_step_one" to UI + "ResetEmailPwdStepOneFragment",
        "email_reset_pwd_step_two" to UI + "ResetEmailPwdStepTwoFragment",
        "mobile_reset_pwd_step_one" to UI + "ResetMobilePwdStepOneFragment",
        "mobile_reset_pwd_step_two" to UI + "ResetMobilePwdStepTwoFragment",
        "country_area_code_picker" to UI + "CountryAreaCodePickerFragment"
    )

    @JvmStatic
    @JvmOverloads
    fun open(context: Context, route: String, bundle: Bundle? = null, newPage: Boolean = false) {
        if (newPage || context !is FragmentActivity) {
            val intent = Intent().setClassName(context, PROXY_ACTIVITY)
                .putExtra("tag", route)
                .putExtra("extra", bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return
        }
        val fragment = create(route, bundle) ?: return
        val manager = context.supportFragmentManager
        if (fragment is DialogFragment) {
            fragment.show(manager, route)
        } else {
            manager.beginTransaction()
                .add(android.R.id.content, fragment, route)
                .addToBackStack(route)
                .commitAllowingStateLoss()
        }
    }

    /**
     * The child fragment of [parent] with this route as its tag, else a new one for the route
     * (taking the parent's arguments); null for an unknown route.
     */
    @JvmStatic
    fun findOrCreateSubFragmentByTag(parent: Fragment, tag: String): Fragment? {
        return parent.childFragmentManager.findFragmentByTag(tag) ?: create(tag, parent.arguments)
    }

    private fun create(route: String, bundle: Bundle?): Fragment? {
        val className = routes[route] ?: return null
        return try {
            val fragment = Class.forName(className).getDeclaredConstructor().newInstance() as Fragment
            fragment.arguments = bundle
            fragment
        } catch (e: ReflectiveOperationException) {
            e.printStackTrace()
            null
        }
    }
}
