/*
 * A row that shows which email or mobile number an account is bound to, or a prompt when nothing
 * is bound. setAccountInfo chooses the text for tvEmail and the background together. The choice
 * depends on which login types LoginTypeMananger reports as integrated and on whether the
 * AccountInfo has a bound email or mobile. A null or bound account gets the disabled drawable, and
 * every other case keeps the normal one, so each call fully resets how the view looks.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.util.getStringById

class EmailAccountStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.uc_bind_email_account_status_view, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        background = resources.getDrawable(R.drawable.uc_bind_button_normal)
    }

    fun setAccountInfo(info: AccountInfo?) {
        // Starts as the normal drawable, and only the bound branches replace it, so an unbound
        // account leaves the row looking enabled.
        var dr = resources.getDrawable(R.drawable.uc_bind_button_normal)
        var text: String? = null

        if (LoginTypeMananger.hasEmailIntegrated() && LoginTypeMananger.hasMobileIntegrated()) {
            if (info == null || info.hasBoundEmail() || info.hasBoundMobile()) {
                dr = resources.getDrawable(R.drawable.uc_bind_button_disabled)
                val tvEmail = findViewById<TextView>(R.id.tvEmail)
                if (tvEmail != null) {
                    // When both types are integrated, a non-empty name is shown in preference to
                    // the mobile number. For example, an empty name with areaCode 86 and mobile
                    // 12345 shows "86 12345".
                    if (TextUtils.isEmpty(info?.name)) {
                        text = if (info == null) null else "${info.areaCode} ${info.mobile}"
                    } else {
                        text = info?.name
                    }
                    tvEmail.text = text
                }
            } else {
                val tvEmail = findViewById<TextView>(R.id.tvEmail)
                tvEmail?.text =
                    context.getStringById(R.string.sdk_uc_bind_placeholder_title)
            }
        } else if (LoginTypeMananger.hasEmailIntegrated()) {
            if (info == null || info.hasBoundEmail()) {
                dr = resources.getDrawable(R.drawable.uc_bind_button_disabled)
                val tvEmail = findViewById<TextView>(R.id.tvEmail)
                tvEmail?.text = info?.name ?: text
            } else {
                val tvEmail = findViewById<TextView>(R.id.tvEmail)
                tvEmail?.text =
                    context.getStringById(R.string.sdk_uc_bind_btn_email)
            }
        } else if (LoginTypeMananger.hasMobileIntegrated()) {
            if (info == null || info.hasBoundMobile()) {
                dr = resources.getDrawable(R.drawable.uc_bind_button_disabled)
                val tvEmail = findViewById<TextView>(R.id.tvEmail)
                tvEmail?.text = if (info == null) text else "${info.areaCode} ${info.mobile ?: text}"
            } else {
                val tvEmail = findViewById<TextView>(R.id.tvEmail)
                tvEmail?.text =
                    context.getStringById(R.string.sdk_status_unbound_info)
            }
        } else {
            val tvEmail = findViewById<TextView>(R.id.tvEmail)
            tvEmail?.text = context.getStringById(R.string.sdk_status_unbound_info)
        }

        // Assigned last, so the drawable picked above replaces the one set in init.
        background = dr
    }
}
