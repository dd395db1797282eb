/*
 * An email (or mobile) input: the etEmail field with a clear button and a drop-down of the accounts
 * that logged in on this device. Picking one reports it to the EmailSelectedListener, then puts its
 * name into the field; every text change goes to the EditTextAfterTextChanged listener.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.UserLoginCacheManager
import com.ixriza.sdk.user.base.model.UserListInfo
import com.ixriza.sdk.user.base.util.EditTextUtil
import com.ixriza.sdk.user.ui.ItemClickListener

open class EmailInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    interface EditTextAfterTextChanged {
        fun onAfterTextChanged(s: String?)
    }

    interface EmailSelectedListener {
        fun onEmailSelected(userListInfo: UserListInfo)
    }

    private var afterTextChanged: EditTextAfterTextChanged? = null
    private var emailSelectedListener: EmailSelectedListener? = null

    init {
        inflate(context, R.layout.uc_common_input_email, this)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<View>(R.id.ivDel)?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                afterTextChanged?.onAfterTextChanged(s?.toString())
            }
        })
        findViewById<View>(R.id.ivDel)?.setOnClickListener { setEmail("") }
        findViewById<ImageView>(R.id.ivPull)?.setOnClickListener { showUserList() }
        importantForAutofill()
    }

    /** The default keeps the field out of autofill; subclasses opt in. */
    open fun importantForAutofill() {
        EditTextUtil.setAutoFill(getEditText(), View.IMPORTANT_FOR_AUTOFILL_NO)
    }

    fun getEditText(): EditText? = findViewById(R.id.etEmail)

    fun getEmail(): String? = getEditText()?.text?.toString()?.trim()

    fun setEmail(email: String?) {
        getEditText()?.setText(email)
        getEditText()?.setSelection(getEditText()?.text?.length ?: 0)
    }

    fun setEditTextAfterTextChanged(listener: EditTextAfterTextChanged?) {
        afterTextChanged = listener
    }

    fun setEmailSelectedListener(listener: EmailSelectedListener?) {
        emailSelectedListener = listener
    }

    /** Whether the drop-down of saved accounts is offered (a register screen takes a new address). */
    fun toggleExpand(expandable: Boolean) {
        findViewById<View>(R.id.ivPull)?.visibility = if (expandable) View.VISIBLE else View.GONE
    }

    private fun showUserList() {
        val users = UserLoginCacheManager.getUserList()
        if (users.isEmpty()) {
            return
        }
        EmailListPopupWindow(context, this, users, object : ItemClickListener<UserListInfo> {
            override fun onItemClicked(index: Int, item: UserListInfo) {
                emailSelectedListener?.onEmailSelected(item)
                setEmail(item.name)
            }
        }) {
            findViewById<View>(R.id.ivPull)?.visibility = View.GONE
        }.showAsDropDown(this)
    }
}
