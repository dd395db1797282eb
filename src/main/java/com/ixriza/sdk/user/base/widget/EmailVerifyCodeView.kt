/*
 * Wraps an inflated layout holding a verification-code EditText and a CountDownButton whose label
 * shows remaining seconds and then switches to a resend label. Each method looks the child views
 * up by id on every call instead of caching them. Tapping the button only runs the callback passed
 * to setSendVerifyAction, so the caller decides when to call start() or stop().
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.EditTextUtil

/**
 * Verification code input with a count-down resend button.
 */
class EmailVerifyCodeView : LinearLayout {

    private val countDownTextColor: String = "#FF6633"
    private var sendVerifyCode: (() -> Unit)? = null
    private val resendText = resources.getString(R.string.sdk_resend_linkbutton)

    /**
     * The initial 60 is assigned straight to the backing field without running this setter, which
     * is why the constructor pushes countDownSec to the button itself.
     */
    var countDownSec: Int = 60
        set(value) {
            field = value
            findViewById<CountDownButton>(R.id.btnCountDown)?.setCountDownSecs(value)
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.uc_common_input_code, this)
        findViewById<CountDownButton>(R.id.btnCountDown)?.setCountDownSecs(countDownSec)
        findViewById<CountDownButton>(R.id.btnCountDown)?.setAction(object : CountDownButton.Action {
            override fun format(millisUntilFinished: Long): CharSequence {
                // Integer division truncates, so 59400 ms remaining shows as "59s".
                return "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                // When the countdown ends, the seconds label is replaced by the resend text read
                // once at construction.
                findViewById<CountDownButton>(R.id.btnCountDown)?.text = resendText
            }
        })
        findViewById<CountDownButton>(R.id.btnCountDown)?.setOnClickListener {
            // Clicking does not start the countdown; the callback or caller must call start(), and
            // nothing happens while no callback is set.
            sendVerifyCode?.invoke()
        }
        findViewById<EditText>(R.id.etVerifyCode)?.hint = resources.getString(R.string.sdk_uc_emailCode_inputbox)
        EditTextUtil.setAutoFill(findViewById<EditText>(R.id.etVerifyCode), 2)
    }

    fun setSendVerifyAction(sendVerifyCode: (() -> Unit)?) {
        this.sendVerifyCode = sendVerifyCode
    }

    fun setSendText(sendText: String?) {
        findViewById<CountDownButton>(R.id.btnCountDown)?.text = sendText
    }

    fun setEnable(enable: Boolean) {
        findViewById<CountDownButton>(R.id.btnCountDown)?.isEnabled = enable
    }

    fun start() {
        findViewById<CountDownButton>(R.id.btnCountDown)?.start()
    }

    fun stop() {
        findViewById<CountDownButton>(R.id.btnCountDown)?.stop()
    }

    /**
     * Yields an empty string when the input view is absent or has no text.
     */
    fun getVerifyCode(): String =
        findViewById<EditText>(R.id.etVerifyCode)?.text?.toString() ?: ""

    val editText: EditText?
        get() = findViewById<EditText>(R.id.etVerifyCode)

}
