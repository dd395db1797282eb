@file:JvmName("FragmentUtilKt")

package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import com.ixriza.sdk.base.util.NetworkInfo
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.ui.UCResetPwdSelectorFragment

/**
 * Closes this user-centre screen: a dialog is dismissed, a routed screen leaves the back stack
 * (or is removed). The screen-hosting UCProxyActivity closes with its last screen.
 */
fun Fragment.finish() {
    if (this is DialogFragment && showsDialog) {
        dismissAllowingStateLoss()
        return
    }
    val manager = fragmentManager ?: return
    // The screens below stay added with their views (one hidden in landscape is being shown again).
    val lastScreen = manager.fragments.none { it !== this && it.isAdded && it.view != null }
    if (tag != null && (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == tag }) {
        manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    } else {
        manager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
    val host = activity
    if (lastScreen && host != null && host.javaClass.name == "com.ixriza.sdk.user.ui.UCProxyActivity") {
        host.finish()
    }
}

/** Hides this screen (in landscape the next screen opens beside it and this one steps back). */
fun Fragment.hide() {
    fragmentManager?.beginTransaction()?.hide(this)?.commitAllowingStateLoss()
}

/** Shows again the screen below this one that an earlier [hide] hid. */
fun Fragment.showPreviousFromBackStack() {
    val manager = fragmentManager ?: return
    val fragments = manager.fragments
    val index = fragments.indexOf(this)
    val previous = (if (index > 0) fragments.subList(0, index) else fragments.filter { it !== this })
        .lastOrNull { it.isHidden } ?: return
    manager.beginTransaction().show(previous).commitAllowingStateLoss()
}

/** Closes the soft keyboard. */
fun Fragment.closeInput() {
    val window = activity?.window ?: return
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow((view ?: window.decorView).windowToken, 0)
}

/** Hides the navigation bar again (full-screen game). */
fun Fragment.hideNavigation() {
    activity?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
}

/** Whether a network is up; says so in a toast when it isn't. */
fun Fragment.isNetworkConnected(): Boolean {
    val context = context ?: return false
    if (NetworkInfo.isNetworkAvailable(context)) {
        return true
    }
    ToastUtil.showToastShort(context, R.string.sdk_network_unavailable_tooltip)
    return false
}

/** Asks the system to save the typed account (autofill commit). */
fun Fragment.showSaveAutofillDialog() {
    autofillManager(activity)?.commit()
}

/** Drops the pending save-account prompt (autofill cancel). */
fun Fragment.cancelSaveAutofillDialog() {
    autofillManager(activity)?.cancel()
}

private fun autofillManager(activity: Activity?): AutofillManager? {
    if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return null
    }
    return activity.getSystemService(AutofillManager::class.java)
}

/**
 * Shows the child screen of route [showTag] in this screen's subContainer (made on first use) and
 * hides the child screens of [hideTags].
 */
fun Fragment.showSubFragmentAndHideOthersByTag(showTag: String, vararg hideTags: String) {
    val manager = childFragmentManager
    val transaction = manager.beginTransaction()
    for (hideTag in hideTags) {
        manager.findFragmentByTag(hideTag)?.let { transaction.hide(it) }
    }
    val fragment = RouteUtil.findOrCreateSubFragmentByTag(this, showTag)
    if (fragment != null) {
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.subContainer, fragment, showTag)
        }
    }
    transaction.commitAllowingStateLoss()
}

/**
 * Opens password reset with [bundle]: by email or by mobile, as integrated; with both, the user
 * picks the way first.
 */
fun Fragment.showResetPassword(bundle: Bundle?) {
    val host = activity as? androidx.fragment.app.FragmentActivity ?: return
    val email = LoginTypeMananger.hasEmailIntegrated()
    val mobile = LoginTypeMananger.hasMobileIntegrated()
    if (email && mobile) {
        UCResetPwdSelectorFragment.show(host, true) { mode ->
            RouteUtil.open(host, if (mode == UCResetPwdSelectorFragment.UCResetMode.RESET_FROM_MOBILE) "mobile_reset_pwd_step_one" else "email_reset_pwd_step_one", bundle)
        }
    } else {
        RouteUtil.open(host, if (mobile) "mobile_reset_pwd_step_one" else "email_reset_pwd_step_one", bundle)
    }
}
