/*
 * Picks the enter or exit Animation for a fragment transaction, in a horizontal or a vertical
 * variant. Each builder first asks isAddTransitAnimation, which decides by fragment tag and
 * orientation. It then maps the transit type and the enter flag to one of four anim resources. A
 * null result means no animation plays, which also happens for other transit types and when
 * loading fails.
 */
package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentTransaction
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.user.base.R
import kotlin.jvm.JvmStatic

object FragmentAnimationUtil {

    @JvmStatic
    fun createHorizontalTransitAnimation(
        activity: Activity,
        fragmentTag: String?,
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // 是否添加动画参考 isAddTransitAnimation
        if (!isAddTransitAnimation(activity, fragmentTag)) {
            return null
        }
        try {
            // Each transit and enter pair maps to its own resource; for example, OPEN with
            // enter=false loads uc_open_horizontal_out_to_left.
            if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                return if (enter) {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_open_horizontal_in_from_right)
                } else {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_open_horizontal_out_to_left)
                }
            } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                return if (enter) {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_close_horizontal_in_from_left)
                } else {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_close_horizontal_out_to_right)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
        }
        // Reached for any transit other than OPEN or CLOSE, such as TRANSIT_NONE or
        // TRANSIT_FRAGMENT_FADE, and after a load failure has been logged.
        return null
    }

    @JvmStatic
    fun createVerticalTransitAnimation(
        activity: Activity,
        fragmentTag: String?,
        transit: Int,
        enter: Boolean,
        nextAnim: Int
    ): Animation? {
        // 是否添加动画参考 isAddTransitAnimation
        if (!isAddTransitAnimation(activity, fragmentTag)) {
            return null
        }
        try {
            // Same mapping as the horizontal builder, using the vertical resources.
            if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
                return if (enter) {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_open_vertical_in_from_bottom)
                } else {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_open_vertical_out_to_top)
                }
            } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
                return if (enter) {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_close_vertical_in_from_top)
                } else {
                    AnimationUtils.loadAnimation(activity, R.anim.uc_close_vertical_out_to_bottom)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(Log.getStackTraceString(e))
        }
        return null
    }

    @JvmStatic
    fun isAddTransitAnimation(activity: Activity, fragmentTag: String?): Boolean {
        // Tags are checked before orientation, so "usercenter" animates even in landscape and the
        // four listed tags never animate. For example, "login_dialog" in portrait gives false,
        // while a null or unknown tag in portrait gives true.
        return if ("usercenter" == fragmentTag) {
            // 用户中心始终添加动画
            true
        } else if (("verify_security_pwd" == fragmentTag)
            || ("login_dialog" == fragmentTag)
            || ("show_common_services" == fragmentTag)
            || ("reset_password_selector" == fragmentTag)
        ) {
            // 安全密码验证、登录选择框、更多服务弹框、账号重置提示框设置为无动画
            false
        } else {
            // 横屏，则fragment不需要动画，垂直则需要动画
            !activity.isLandscape()
        }
    }
}
