/*
 * Shows a full-screen, dialog-style fragment in which the user picks email or mobile as the way to
 * reset a password, and reports the pick through a callback. The companion show() stores the
 * options on a new instance and adds it over android.R.id.content on the back stack. setup() reads
 * those fields later, so they must be set before the transaction runs. Picking a row finishes the
 * fragment and then calls the callback. Closing through the icon or an outside tap first brings
 * back the previous back-stack entry.
 */
package com.ixriza.sdk.user.ui

import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getScreenWidth
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.JvmStatic

/**
 * 重置密码入口选择弹窗
 */
class UCResetPwdSelectorFragment : BaseUCFragment() {

    /**
     * Set only by show(); when it is null, a choice just closes the dialog and reports nothing.
     */
    private var resultCallback: ((UCResetMode) -> Unit)? = null
    private var cancelable = true  //是否可以关闭弹窗
    private var source: String? = null  //弹窗显示来源
    /**
     * When null, the subtitle text from the layout itself stays unchanged.
     */
    private var phoneSubTitleRes: Int? = null //手机号方式的提示文案
    private var emailSubTitleRes: Int? = null //邮箱方式的提示文案

    override fun isDialogStyle(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.uc_reset_pwd_selector_dialog
    }

    /**
     * Back presses only log a line, so the dialog can be left only through the close icon, an
     * outside tap, or a choice.
     */
    override fun handleBackPressed() {
        LogUtil.d("弹窗拦截返回键，禁止关闭弹窗")
    }

    /**
     * The outer container fills the screen as a tap-catching mask, while the card takes 41% of the
     * screen width in landscape and 71% in portrait; for example, a 2400 px wide landscape screen
     * gives 984 px.
     */
    override fun resetDimension() {
        view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.run {
            height = LinearLayout.LayoutParams.MATCH_PARENT
        }
        view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.run {
            width = LinearLayout.LayoutParams.MATCH_PARENT
        }
        if (isLandscape()) {
            view?.findViewById<LinearLayout>(R.id.llSubContent)?.layoutParams?.run {
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            view?.findViewById<LinearLayout>(R.id.llSubContent)?.layoutParams?.run {
                width = (requireActivity().getScreenWidth() * 0.41).toInt()
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.llSubContent)?.layoutParams?.run {
                height = LinearLayout.LayoutParams.WRAP_CONTENT
            }
            view?.findViewById<LinearLayout>(R.id.llSubContent)?.layoutParams?.run {
                width = (requireActivity().getScreenWidth() * 0.71).toInt()
            }
        }
    }

    override fun setup() {
        // show() sets no arguments, so on that path source stays null.
        source = arguments?.getString("key_fragment_source")
        mRootView?.setBackgroundColor(resources.getColor(R.color.uc_login_dialog_mask_bg_color))
        view?.findViewById<LinearLayout>(R.id.llContent)?.setBackgroundResource(0)
        hideHeader()

        phoneSubTitleRes?.let { view?.findViewById<TextView>(R.id.tvPhoneSubTitle)?.text = getStringById(it) }
        emailSubTitleRes?.let { view?.findViewById<TextView>(R.id.tvEmailSubTitle)?.text = getStringById(it) }

        view?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { closeDialog() }
        view?.findViewById<RelativeLayout>(R.id.rlEmail)?.setOnClickListener {
            finish()
            resultCallback?.invoke(UCResetMode.RESET_FROM_EMAIL)
        }
        view?.findViewById<RelativeLayout>(R.id.rlMobile)?.setOnClickListener {
            finish()
            resultCallback?.invoke(UCResetMode.RESET_FROM_MOBILE)
        }
        // 消费内容区域的触摸事件，避免触发外层的关闭点击
        view?.findViewById<LinearLayout>(R.id.llSubContent)?.setOnTouchListener { _, _ -> true }
        // Only taps outside the card reach llContent, because the card consumes its own touches;
        // with cancelable false these taps are ignored.
        view?.findViewById<LinearLayout>(R.id.llContent)?.setOnClickListener {
            if (cancelable) {
                closeDialog()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Brings back the fragment beneath on the back stack before finishing, unlike the choice
     * handlers, which finish without doing so.
     */
    private fun closeDialog() {
        showPreviousFromBackStack()
        finish()
    }

    enum class UCResetMode {
        RESET_FROM_EMAIL,  //邮箱重置密码
        RESET_FROM_MOBILE, //手机重置密码
    }

    companion object {
        /**
         * 显示弹窗
         * @param activity activity
         * @param cancelable 是否可以关闭弹窗
         * @param mobileSubTitleRes 用于自定义手机号样式修改密码弹窗副标题
         * @param emailSubTitleRes 用于自定义邮箱样式修改密码弹窗副标题
         * @param resultCallback 弹窗交互事件返回结果
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity,
            cancelable: Boolean,
            mobileSubTitleRes: Int? = null,
            emailSubTitleRes: Int? = null,
            resultCallback: ((UCResetMode) -> Unit)? = null,
        ) {
            val fragment = UCResetPwdSelectorFragment()
            fragment.cancelable = cancelable
            fragment.resultCallback = resultCallback
            fragment.phoneSubTitleRes = mobileSubTitleRes
            fragment.emailSubTitleRes = emailSubTitleRes
            // The tag and the back-stack name are the same string, so the entry can be found or
            // popped by either.
            activity.supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment, "reset_password_selector")
                .addToBackStack("reset_password_selector")
                .commit()
        }
    }
}
