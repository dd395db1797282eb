/*
 * A password input whose etPwd field opts into autofill with the password hint. It replaces the
 * base EmailPasswordView hook, which marks the field as not important for autofill.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.EditTextUtil

class EmailPasswordEnableAutofillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    EmailPasswordView(context, attrs, defStyle) {
    override fun importantForAutofill() {
        EditTextUtil.setAutoFill(
            findViewById<EditText?>(R.id.etPwd), View.IMPORTANT_FOR_AUTOFILL_YES,
            View.AUTOFILL_HINT_PASSWORD
        )
    }
}
