/*
 * A password row with a show/hide CheckBox and a clear icon. init inflates the layout and applies
 * the optional pwdHint attribute. It then wires the toggle, the clear button, a text watcher and a
 * focus listener; the last two together show the clear icon only while the field has focus and
 * holds text. Copy and paste are disabled. Last, init calls the open importantForAutofill hook, so
 * a subclass override runs before that subclass's own initializers. No view is cached in a field:
 * every method looks etPwd up by id.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixriza.sdk.component.util.ViewUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.EditTextUtil

open class EmailPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.uc_common_input_pwd, this)
        val typeArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.EmailPasswordView
            )
        // The TypedArray is recycled in finally even if reading throws. A missing attribute
        // becomes an empty string, which leaves the layout's hint unchanged.
        val pwdHint = try {
            val pwdHint =
                typeArray.getString(R.styleable.EmailPasswordView_pwdHint) ?: ""
            pwdHint
        } finally {
            typeArray.recycle()
        }

        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        // Checked means masked: a checked box applies PasswordTransformationMethod.
        findViewById<CheckBox>(R.id.cbToggle)?.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                setVisiblePassword(checked)
            }
        })

        // Hidden at start because the field begins empty.
        findViewById<ImageView>(R.id.ivClose)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<EditText>(R.id.etPwd)?.setText("")
            }

        })

        if (!pwdHint.isNullOrEmpty()) {
            findViewById<EditText>(R.id.etPwd)?.hint = pwdHint
        }
        findViewById<EditText>(R.id.etPwd)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Hidden whenever the text is empty or the field is unfocused. For example,
                // setPassword on an unfocused field keeps the icon hidden.
                if (TextUtils.isEmpty(text?.toString()) || findViewById<EditText?>(R.id.etPwd)?.hasFocus() == false) {
                    findViewById<ImageView?>(R.id.ivClose)?.visibility = View.GONE
                } else {
                    findViewById<ImageView?>(R.id.ivClose)?.visibility = View.VISIBLE
                }
            }
        })

        findViewById<EditText>(R.id.etPwd)?.onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    // Gaining focus shows the icon only if text is present, and losing focus
                    // always hides it.
                    findViewById<ImageView?>(R.id.ivClose)?.visibility =
                        if (hasFocus) {
                            if (findViewById<EditText>(R.id.etPwd)?.text?.toString()
                                    .isNullOrEmpty()
                            ) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        } else {
                            View.GONE
                        }
                }
            }
        ViewUtil.disableCopyAndPaste(findViewById<EditText>(R.id.etPwd))
        // Runs last, after etPwd has been inflated and configured, so the override can find the
        // field.
        importantForAutofill()
    }

    /**
     * true masks the text and false shows it plainly. Afterwards the caret is put at the end of
     * the current text, or at 0 when there is no text.
     */
    private fun setVisiblePassword(checked: Boolean) {
        if (checked) {
            findViewById<EditText?>(R.id.etPwd)?.transformationMethod =
                PasswordTransformationMethod.getInstance()
        } else {
            findViewById<EditText?>(R.id.etPwd)?.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
        if (findViewById<EditText?>(R.id.etPwd)?.text != null) {
            findViewById<EditText?>(R.id.etPwd)?.setSelection(
                findViewById<EditText?>(R.id.etPwd)?.text?.toString()?.length
                    ?: 0
            )
        }
    }

    fun getEditText(): EditText? {
        return findViewById(R.id.etPwd)
    }

    fun getPassword(): String? {
        return findViewById<EditText>(R.id.etPwd)?.text?.toString()
    }

    /**
     * The default opts the field out of autofill, and subclasses override it to opt in.
     */
    open fun importantForAutofill() {
            EditTextUtil.setAutoFill(
                findViewById<EditText>(R.id.etPwd),
                View.IMPORTANT_FOR_AUTOFILL_NO
            )
    }

    /**
     * Inverts the flag because checked means masked, so true leaves the box unchecked and the text
     * plain. setVisiblePassword is called directly because the change listener fires only when the
     * checked state actually changes.
     */
    fun setDefaultVisible(isPwdVisible: Boolean) {
        findViewById<CheckBox>(R.id.cbToggle)!!.isChecked = !isPwdVisible
        setVisiblePassword(findViewById<CheckBox>(R.id.cbToggle)!!.isChecked)
    }

    fun setEditTextKeyListener(keyListener: OnKeyListener) {
        findViewById<EditText?>(R.id.etPwd)?.setOnKeyListener(keyListener)
    }

    /**
     * Returns null when etPwd is absent, otherwise the result of requestFocus.
     */
    fun setEditTextRequestFocus(): Boolean? {
        return findViewById<EditText?>(R.id.etPwd)?.requestFocus()
    }

    /**
     * Setting text triggers the watcher, so the clear icon appears only if the field currently has
     * focus.
     */
    fun setPassword(pwd: String?) = findViewById<EditText>(R.id.etPwd)?.setText(pwd)

    fun setTextHint(text: String?) {
        findViewById<EditText>(R.id.etPwd)?.hint = text
    }

    /**
     * Only shows or hides the toggle; the current masking state stays as it is.
     */
    fun setToggleVisible(isShow: Boolean) {
        if (findViewById<CheckBox>(R.id.cbToggle) != null) {
            findViewById<CheckBox>(R.id.cbToggle)?.visibility =
                if (isShow) View.VISIBLE else View.GONE
        }

    }


}
